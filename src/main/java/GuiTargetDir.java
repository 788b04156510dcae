/*
 * Shows a modal dialog where the user types the install target directory, starting from a supplied
 * default. getTargetDir shows the dialog, blocks until a button or Enter closes it, and returns
 * the field's text, or null after Back or Cancel. cancelRequested tells those two null cases
 * apart. Next and Enter stay open while Utility.targetDirIsBad rejects the text.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//
// Display a window and allow the user to type in the name of the 
// target directory.  If the install is cancelled, "getTargetDir"
// returns null.
//

public class GuiTargetDir extends JDialog
	implements ActionListener, FocusListener
{
    /**
     * Set only by Cancel, so a caller seeing a null directory can tell Cancel from Back.
     */
    private boolean canceled = false;
    String targetDir;
    JTextField textField;
    JButton defaultButton;

    public GuiTargetDir
    (
	JFrame frame, 
	String windowHeader, 
	String defaultTarget
    )
    {
    	// Modal, so the show() in getTargetDir blocks until actionPerformed calls dispose().
    	super(frame, true);
	targetDir = defaultTarget;
	setTitle (Msgs.getMsg("t5"));

	JPanel p = new JPanel();
	p.setLayout (new BorderLayout());
    	JLabel l = new JLabel (windowHeader, JLabel.CENTER);
	// make it bigger
        // make it bold
	Font f = l.getFont();
	int base_pointsize = 18;
	l.setFont(new Font(f.getName(), Font.BOLD, base_pointsize));
	p.add (l, BorderLayout.NORTH);

	//
	// Put a TextField in the center.
	//
	
	JPanel jp2 = new JPanel();
	jp2.add (new JLabel ("  "));
	textField = new JTextField(targetDir, 30);
	textField.setEditable(true);
	textField.addActionListener(this);
	jp2.add (textField);
	jp2.add (new JLabel ("  "));
	p.add (jp2, BorderLayout.CENTER);
	
	Container buttons = new JPanel();

	// Back is offered only when this is neither an EBF install nor a one-option install.
	if (!Utility.doingEbfInstall() && !Utility.oneoptionInstall) {
	    JButton bb = new JButton(Msgs.getMsg("b3"));
	    bb.setActionCommand ("back");
	    bb.addActionListener(this);
	    buttons.add(bb);
	}

	JButton b = new JButton(Msgs.getMsg("b2"));
	b.setActionCommand ("next");
	b.addActionListener(this);
	buttons.add(b);
	getRootPane().setDefaultButton(b);
	defaultButton = b;

	buttons.add (new JLabel ("   "));

	b = new JButton(Msgs.getMsg("b4"));
	b.setActionCommand("cancel");
	b.addActionListener(this);
	buttons.add(b);

	// When the dialog itself gains focus, focus moves to Next, so Enter advances.
	addFocusListener (this);

	p.add (buttons, BorderLayout.SOUTH);
	
	getContentPane().add(p);
	pack();
	setLocation(frame.getLocation().x + 100, frame.getLocation().y + 100);
    }
    
    public void actionPerformed (ActionEvent e)
    {
	// Enter in the text field checks the text the same way Next does; on bad input the dialog
	// stays open with the typed text left in place.
	if (e.getSource() == textField) {
	    targetDir = textField.getText();
	    if (Utility.targetDirIsBad(targetDir)) {
		Utility.inform (Msgs.getMsg("t11"), Msgs.getMsg("m95"));
		return;  // stay on this dialog window
	    }
	}
	else if (e.getActionCommand().equals("next")) {
	    targetDir = textField.getText();
	    if (Utility.targetDirIsBad(targetDir)) {
		Utility.inform (Msgs.getMsg("t11"), Msgs.getMsg("m95"));
		return;  // stay on this dialog window
	    }
	}

	// Back and Cancel both null the result, so Back does not keep the typed path.
	if (e.getActionCommand().equals ("back")) {
	    targetDir = null;
	}
        else if (e.getActionCommand().equals ("cancel")) {
	    targetDir = null;
	    canceled = true;
	}
	dispose();
    }
    
    public boolean cancelRequested()
    {
	return canceled;
    }
    
    public void focusGained (FocusEvent fe)
    {
	if (defaultButton != null) {
	    defaultButton.requestFocus();
	}
    }
    
    public void focusLost (FocusEvent fe)
    {
    }

    /**
     * Returns only after the dialog is disposed, whatever the outcome.
     */
    public String getTargetDir()
    {
	show();
	return targetDir;
    }

    //
    // T E S T   C O D E
    //

    public static void main (String args[])
    {
	Msgs.init();
	JFrame frame = new JFrame();
	GuiTargetDir n = new GuiTargetDir (frame, "Enter directory", "c:\\sybase");
    	String answer = n.getTargetDir();
    	System.out.println ("Answer: " + answer);
	// A null answer with cancelRequested() false means Back was pressed.
	if (answer==null && n.cancelRequested()) {
	    System.out.println ("canceled");
	}
	System.exit (0);
    }
}
