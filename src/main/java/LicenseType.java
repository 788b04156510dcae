/*
 * Shows a modal dialog that asks the user to pick one of two license options, Ase or its demo, and
 * reports the answer as a string. The constructor lays out a heading, two radio buttons, Next and
 * Cancel buttons and an image, and preselects whichever option matches the carried-over choice.
 * getSelection shows the dialog and blocks until actionPerformed records the answer and disposes
 * it. Every label comes from Msgs.getMsg, so Msgs.init must run before the constructor.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/*
   graphic UI to acquire license type
*/

public class LicenseType extends JDialog 
implements ActionListener, FocusListener
{

    // control package file names

    public static final String
	ENTERPRISE = "enterprise.gif";

    // instance variables

    // A closed window, or Next with no option selected, answers CANCEL.
    private String selection = "CANCEL";
    private boolean canceled = false;
    private ButtonGroup boxGroup;
    private JRadioButton boxAse;
    private JRadioButton boxAseDemo;
    private JPanel screenPanel;

    private JButton defaultButton = null;  // to make sure default fires

    /******************************************************************
    *  constructor
    *
    *  <param> owner frame
    *
    ******************************************************************/

    public LicenseType(JFrame frame, String carryOverChoice) {

	// The true flag makes the dialog modal, which is what lets getSelection block in show until a
	// button disposes it.
	super(frame, true);
	String gifFile = Utility.getMediaDir() +
	    OpSys.separator + OpSys.getPartsDir() +
	    OpSys.separator  + ENTERPRISE;


	setTitle(Msgs.getMsg("t29"));
	
	screenPanel = new JPanel();
	screenPanel.setLayout(new BorderLayout());
	Container pn = new JPanel();
	// Zero rows with one column stacks each added component in its own equal-height row; the blank
	// labels serve as spacer rows.
	pn.setLayout(new GridLayout(0,1));
	pn.add(new JLabel(" "));
	JLabel jl = new JLabel(Msgs.getMsg("m181"));
	Font f = jl.getFont();
        jl.setFont(new Font(f.getName(), f.BOLD, 18));
	pn.add(jl);
	screenPanel.add(pn, BorderLayout.NORTH);

	pn = new JPanel();
	pn.setLayout(new GridLayout(0,1));
	pn.add(new JLabel(" "));
	boxGroup = new ButtonGroup();
	boxAse = new JRadioButton(Msgs.getMsg("b28"));
	boxAseDemo = new JRadioButton(Msgs.getMsg("b29"));
	// Matching ignores case, so a value that getSelection returned earlier, such as "Ase_Demo",
	// reselects its button; any other value leaves both unselected, and a null carryOverChoice
	// throws NullPointerException.
	if (carryOverChoice.equalsIgnoreCase("Ase")) {
	    boxAse.setSelected(true);
	} else if (carryOverChoice.equalsIgnoreCase("Ase_demo")) {
	    boxAseDemo.setSelected(true);
	}
	boxGroup.add(boxAse);
	pn.add(boxAse);
	boxGroup.add(boxAseDemo);
	pn.add(boxAseDemo);
	pn.add(new JLabel(" "));
	pn.add(new JLabel(" "));
	screenPanel.add(pn, BorderLayout.CENTER);

	pn = new JPanel();
	JButton jb = new JButton(Msgs.getMsg("b2"));
	jb.setActionCommand("next");
	jb.addActionListener(this);
	pn.add(jb);
	getRootPane().setDefaultButton(jb);
	defaultButton = jb;
	pn.add(new JLabel("   "));
	jb = new JButton(Msgs.getMsg("b4"));
	jb.setActionCommand("cancel");
	jb.addActionListener(this);
	pn.add(jb);
	screenPanel.add(pn, BorderLayout.SOUTH);

	JLabel gifLabel =
	    new JLabel("     ",
                new ImageIcon(gifFile),
                SwingConstants.LEFT);
	
	screenPanel.add(gifLabel, BorderLayout.EAST);
	screenPanel.add(new JLabel("    "), BorderLayout.WEST);

	addFocusListener(this);


	screenPanel.setPreferredSize(Gui.standardDimension);

	getContentPane().add(screenPanel);
	pack();	
	// Places the dialog 100 pixels right of and below the owner's corner, e.g. an owner at (50,
	// 40) puts it at (150, 140); frame must not be null.
	setLocation(frame.getLocation().x + 100, frame.getLocation().y + 100);

    }


    public void actionPerformed(ActionEvent ae) {

	if (ae.getActionCommand().equals("next")) {
	    if (boxAse.isSelected()) {
		selection = "Ase";
	    } else if (boxAseDemo.isSelected()) {
		selection = "Ase_Demo";
	    }
	} else if (ae.getActionCommand().equals("cancel")) {
	    selection = "CANCEL";
	}
	// Both commands dispose the dialog, which ends the modal show call in getSelection.
	dispose();
    }

    // required by FocusListener

    public void focusGained(FocusEvent fe) {
	if (defaultButton != null) {
	    // Whenever the dialog itself gains focus, focus moves on to Next, so the keyboard reaches
	    // the default button.
	    defaultButton.requestFocus();
	}
    }

    public void focusLost(FocusEvent fe) {}

    /*****************************************************************
    *  getSelection
    *
    *  <desc>  display screen to choose license type
    *
    *  <return> selection by user(Ase OR Ase_Demo OR CANCEL)
    *
    *****************************************************************/

    public String getSelection() {

	// Returns only after actionPerformed has disposed the dialog, so the value read is the one set
	// by the button pressed.
	show();
	return selection;
    }

}
