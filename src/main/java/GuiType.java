/*
 * Shows a modal dialog for choosing the install type, built in one of two modes from the studio's
 * productopt setting. In product mode each product gets a checkbox, and Next writes every box's
 * state back into its product and commits it to the install request. At least one product must be
 * ticked, and the result is then always CUSTOM. Otherwise standard, full and custom radio buttons
 * are shown according to the studio flags, and Next reports the chosen one. getSelection shows the
 * dialog and returns the result after dispose.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GuiType extends JDialog
	implements ActionListener, FocusListener
{
    private boolean canceled = false;
    private int selection;
    private JButton defaultButton = null;
    private ButtonGroup boxGroup;
    private JPanel pp;
    private JRadioButton boxFull;
    private JRadioButton boxStand;
    private JRadioButton boxCustom;
    /**
     * Kept parallel to productList: the checkbox at index i belongs to the product at index i.
     */
    Vector productBoxes;
    Vector productList;
    InstallRequest iReq;
 	
    public static final String ENTERPRISE = "enterprise.gif";
    
    public GuiType
    (
	JFrame frame, 
	int defaultOpt, 
	boolean backNavigation,
	InstallRequest iReq
    )
    {
    	super(frame, true);

	String pgmDir = Utility.getMediaDir();
	// The logo path is the media dir, then the parts dir, then the gif name, joined with
	// OpSys.separator.
	String logoPathname = pgmDir + OpSys.separator + OpSys.getPartsDir() + OpSys.separator + ENTERPRISE;

	setTitle (Msgs.getMsg("t7"));
	this.iReq = iReq;
	Studio st = this.iReq.getStudio();

	pp = new JPanel();
	pp.setLayout (new BorderLayout());
	
	JPanel p = new JPanel();
	p.setLayout (new GridLayout (0,1));
	p.add (new JLabel (" "));	// the "GridLayout" here does not
	    				// actually grid much...
    	JLabel l = new JLabel (Msgs.getMsg("m15"));
	// make it bigger
        // make it bold
	Font f = l.getFont();
	int base_pointsize = 18;
	l.setFont (new Font(f.getName(), Font.BOLD, base_pointsize));
	p.add (l);
	pp.add (p, BorderLayout.NORTH);

	//
	// Put OPTION buttons in the center
	//
	
	p = new JPanel();
	p.setLayout (new GridLayout (0,1));
	p.add (new JLabel (" "));

	if (st.getProductOpt ()) {

	    Logfile.printTrace ("productopt TAG has been identified");
	    makeProductList ();

	    JCheckBox productBox;

	    productBoxes = new Vector();
	    // Boxes are added in productList order, so actionPerformed can pair them by index.
	    for (int i = 0; i < productList.size(); i++) {
		Product product = (Product)productList.elementAt (i);
		// Each product builds its component list from the request before its checkbox is made.
		product.makeCompList (iReq);

		productBox = new JCheckBox (product.getName());

		p.add (productBox);
		productBox.setSelected (product.getProductSelection());
		productBoxes.addElement (productBox);
	    }
	}

	else {
	    boxGroup = new ButtonGroup();
	    boxStand = new JRadioButton (Msgs.getMsg("b10"));
	    boxFull = new JRadioButton (Msgs.getMsg("b9"));
	    boxCustom = new JRadioButton (Msgs.getMsg("b11"));

	    // defaultopt makes all three radio buttons appear, whatever the individual flags say.
	    if (st.defaultopt) {
		Logfile.printTrace ("Either no option has been specified or options are all set to no");
	    }

	    if (st.standard || st.defaultopt) {
		boxStand.setToolTipText (Msgs.getMsg("m17"));
		// A button is preselected only if it is shown and matches defaultOpt; if none matches, no
		// radio button starts selected.
		if (defaultOpt == Ui.STANDARD) {
		    boxStand.setSelected (true);
		}
		boxGroup.add (boxStand);
		p.add (boxStand);
	    }
	    if (st.full || st.defaultopt) {
		boxFull.setToolTipText (Msgs.getMsg("m16"));
		if (defaultOpt == Ui.FULL) {
		    boxFull.setSelected (true);
		}
		boxGroup.add (boxFull);
		p.add (boxFull);
	    }
	    if (st.custom || st.defaultopt) {
		boxCustom.setToolTipText (Msgs.getMsg("m18"));
		if (defaultOpt == Ui.CUSTOM) {
		    boxCustom.setSelected(true);
		}
		boxGroup.add (boxCustom);
		p.add (boxCustom);
	    }
	}

	p.add (new JLabel (" "));
	p.add (new JLabel (" "));
	pp.add (p, BorderLayout.CENTER);

	//
	// Put control buttons at the bottom
	//

	p = new JPanel();
	
	// Back appears only when the caller allows backward navigation; Next and Cancel always appear.
	if (backNavigation) {
	    JButton b = new JButton(Msgs.getMsg("b3"));
	    b.setActionCommand ("back");
	    b.addActionListener(this);
	    p.add(b);	
	    p.add (new JLabel ("   "));
	}

	JButton b = new JButton(Msgs.getMsg("b2"));
	b.setActionCommand ("next");
	b.addActionListener(this);
	p.add(b);	
	getRootPane().setDefaultButton(b);
	defaultButton = b;

	p.add (new JLabel ("   "));

	b = new JButton(Msgs.getMsg("b4"));
	b.setActionCommand ("cancel");
	b.addActionListener(this);
	p.add(b);	

	pp.add (p, BorderLayout.SOUTH);

	//
	// Add the image
	//

	ImageIcon im = new ImageIcon(logoPathname);
	// The logo goes on the east side, with a few spaces of text beside the icon.
	JLabel jl = new JLabel ("     ", im, JLabel.LEFT);
	pp.add (jl, BorderLayout.EAST);

	// blank area on the left
	pp.add (new JLabel ("    "), BorderLayout.WEST);
    
	// Dialog focus is forwarded to Next, so Enter triggers it.
	addFocusListener (this);
	
	pp.setPreferredSize (Gui.standardDimension);
	getContentPane().add (pp);
	pack();
	setLocation (frame.getLocation().x+100, frame.getLocation().y+100);
    }
    
    public void actionPerformed (ActionEvent e)
    {
	Studio st = iReq.getStudio();
	boolean selected = false;

	if (e.getActionCommand().equals ("next")) {
	    if (st.getProductOpt()) {
		// Every product is updated and committed, even when none ends up selected. For example,
		// two unticked boxes commit both as unselected, then the warning keeps the dialog open.
		for (int i = 0; i < productList.size(); i++) {
		    Product product = (Product)productList.elementAt (i);

		    product.setProductSelection (((JCheckBox)productBoxes.elementAt (i)).isSelected());
		    // Accumulates whether any product is ticked.
		    selected = selected || product.getProductSelection();
		    product.commitProductSelection (iReq);
		    Logfile.printTrace ("Is product " + product.getName() + " selected?" + product.getProductSelection());
		}

		if (!selected) {
		    Utility.inform ("Product Selection", "You should select product to proceed");
		    return;
		}
		// Product mode always reports CUSTOM.
		selection = Ui.CUSTOM;
	    }
	    else {
		// Only one radio button can be selected, since they share boxGroup. If none is selected,
		// selection keeps its previous value.
		if (boxFull.isSelected()) {
		    selection = Ui.FULL;
		}
		else if (boxStand.isSelected()) {
		    selection = Ui.STANDARD;
		}
		else if (boxCustom.isSelected()) {
		    selection = Ui.CUSTOM;
		}
	    }
    	}
        else if (e.getActionCommand().equals ("back")) {
	    selection = Ui.BACK;
	}
        else if (e.getActionCommand().equals ("cancel")) {
	    selection = Ui.CANCEL;
	}
	dispose();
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
     * Blocks in show() until actionPerformed disposes the dialog, then returns the last value
     * stored.
     */
    public int getSelection ()
    {
	show();
	return selection;
    }

    /**
     * Copies the studio's products into a Vector, keeping enumeration order, so they can be
     * indexed alongside productBoxes.
     */
    private void makeProductList ()
    {
	productList = new Vector();
	for (Enumeration e = iReq.getStudio().getProductsEnumeration (); e.hasMoreElements(); ) {
	    Product product = (Product) e.nextElement();
	    productList.addElement (product);
	    Logfile.println ("product's name is:" + product.name);
	}
    }
}
