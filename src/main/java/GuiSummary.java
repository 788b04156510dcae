import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

//
// Allow the user to know how much space is needed, what is going to be
// installed, and how much space is available.
//

public class GuiSummary extends JDialog
    	implements ActionListener, FocusListener
{
    /**
     * Receives focus again whenever the dialog itself gains focus, so Enter and the keyboard land
     * on the "next" button.
     */
    private JButton defaultButton;
    private JFrame frame;
    /**
     * 1 = back, 2 = next, 3 = cancel or any other command; stays 0 if the dialog closes without a
     * button press.
     */
    private int returnCode;
    private InstallRequest iReq;
    
    /**
     * Counts grid rows added by addChildNodes; reset before the walk and used to pad the list to
     * at least 15 rows.
     */
    private int count;

    public GuiSummary (JFrame frame, InstallRequest iReq)
    {
	super(frame, true);

	// Space fudge factor applied to the required-space figure.
	long overHeadFud = 0;  

	// Must be set before addChildNodes runs, which reads the media list through it.
	this.iReq = iReq;
	this.frame = frame;
	setTitle (Msgs.getMsg("t6"));

	JPanel p = new JPanel();
	p.setLayout (new BorderLayout());
	
	//
	// Place installable components into gridlayout-ed panel.
	//
	
	JPanel p1 = new JPanel();
	// Two columns per row, title and size, so every row must add exactly two components or later
	// rows shift.
	p1.setLayout (new GridLayout(0,2));

	count= 0;
	// A null parent with level 0 starts at top-level components, those whose parent id is null.
	addChildNodes (p1, null, 0);	// recursively add components

	// Tack on some blank lines, so the display sits more in the
	// center of the scrollpane... otherwise depending on framesize,
	// there may be empty space at the top of the visible area.

	while (count<15) {
	    // Two labels per padding row keep the two-column pairing intact.
	    p1.add(new JLabel(" "));
	    p1.add(new JLabel(" "));
	    count++;
	}
	
	JScrollPane scrollPane = new JScrollPane(p1);
	scrollPane.setPreferredSize (new Dimension (500, 300));
	scrollPane.getVerticalScrollBar().setUnitIncrement(10);
	scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
	p.add ("Center", scrollPane);

	//
	// Add buttons at the bottom
	//

	JPanel q = new JPanel();
	q.setLayout (new GridLayout (0,1));

	// add in a message about the commands file.
	JPanel pmsg = new JPanel();
	pmsg.setLayout (new GridLayout (0,1));
	pmsg.add (new JLabel(" "));
	JLabel l1 = new JLabel ("        " + Msgs.getMsg("m102"));
	l1.setForeground (Color.black);
	pmsg.add (l1);
	JLabel l2 = new JLabel ("        " + Msgs.getMsg("m103"));
	l2.setForeground (Color.black);
	pmsg.add (l2);
	pmsg.add (new JLabel(" "));

	q.add ("Center",pmsg);
	
	JComponent buttons = new JPanel();

	JButton b = new JButton(Msgs.getMsg("b12"));
	b.setActionCommand("save");
	b.addActionListener(this);
	buttons.add(b);

	buttons.add (new JLabel (" "));
	
	b = new JButton(Msgs.getMsg("b3"));
	b.setActionCommand("back");
	b.addActionListener(this);
	buttons.add(b); 

	b = new JButton(Msgs.getMsg("b2"));
	b.setActionCommand("next");
	b.addActionListener(this);
	buttons.add(b); 
	getRootPane().setDefaultButton(b);
	defaultButton = b;
	defaultButton.requestFocus(); 
	addFocusListener(this);

	buttons.add (new JLabel (" "));

	b = new JButton(Msgs.getMsg("b4"));
	b.setActionCommand ("cancel");
	b.addActionListener(this);
	buttons.add(b);
	
	q.add ("South", buttons);

	p.add("South", q);

	//
	// Set the headers
	//

	JPanel pb = new JPanel();
	pb.setLayout (new GridLayout (0,1));
	pb.add (new JLabel (" "));	// the "GridLayout" here does not
	    				// actually grid much...

	StringBuffer spacemsg = new StringBuffer();
	spacemsg.append (Msgs.getMsg("m5") + " ");
	// Integer division truncates to whole megabytes, then 1 is added: 5,500,000 bytes gives 5 + 1
	// = 6Mb. With the factor at 0 the multiplier is 1.
	spacemsg.append ( (((iReq.getSpaceRequired()/(1024*1024)) * (1L+overHeadFud))+1) + "Mb   ");
	spacemsg.append (Msgs.getMsg("m6") + " ");
	// Free space is truncated to whole megabytes, so the shown figure can read lower than the
	// exact byte count compared below.
	spacemsg.append ((OpSys.getSys().getDiskFree(iReq.getTargetDir()))/(1024*1024)+"Mb    ");
	JComponent jcd = new JLabel(spacemsg.toString());
	// The colour test compares exact byte counts, not the rounded Mb figures shown, so the text
	// may show equal numbers in red or black.
	if (iReq.getSpaceRequired() * (1+overHeadFud)
	> OpSys.getSys().getDiskFree(iReq.getTargetDir())) {
	    jcd.setForeground (Color.red);
	}
	else {
	    jcd.setForeground (Color.black);
	}
	pb.add (jcd);

	pb.add (new JLabel (" "));  

	int base_pointsize;
	JLabel jl;
	if (Utility.doingEbfInstall()) {
	    jl = new JLabel (Msgs.getMsg("m165"));
	}
	else {
	    jl = new JLabel (Msgs.getMsg("m12"));
	}
	// make it bigger
        // make it bold
	Font f = jl.getFont();
	base_pointsize = 18;
	jl.setFont(new Font(f.getName(), Font.BOLD, base_pointsize));
	pb.add (jl);

	p.add (pb, BorderLayout.NORTH);
	    
	//
	// Install frame
	//
	p.setPreferredSize (Gui.standardDimension);
	getContentPane().add (p);
	pack();
	// Offsets the dialog 100 pixels right and down from the owning frame.
	setLocation (frame.getLocation().x+100, frame.getLocation().y+100);
    }
    
    /**
     * Save keeps the dialog open; every other command sets returnCode and closes it.
     */
    public void actionPerformed (ActionEvent e)
    {
	if (e.getActionCommand().equals("back")) {
	    returnCode = Ui.BACK;
	}
    	else if (e.getActionCommand().equals("next")) {
	    returnCode = Ui.NEXT;
    	}
    	else if (e.getActionCommand().equals("save")) {
	    saveCommandFile();
	    return;	// not (currently) a final answer
    	}
	else {
	    returnCode = Ui.CANCEL;
	}
	dispose();	// make the dialog go away.
    }
    
    //
    // Add install components that require install to the list.
    // Called recursively. Be careful about messing with the list.
    //
    
    private void addChildNodes (JPanel p, InstallComponent parent, int level)
    {
	InstallComponent ic;
	// Caps recursion depth so a parent-id cycle in the media list cannot recurse without end.
	if (level > 20) return;		// just to be on the safe side

	for (Enumeration e = iReq.getMediaEnumeration(); e.hasMoreElements(); ) {
   	    ic = (InstallComponent) e.nextElement();
	    if (ic.isHidden()) continue;
	    if (!ic.requiresInstall()) continue;
	    
	    //
	    // Add this component in the indented position, based on its parent.
	    //

	    String id = ic.getParentId();
	    // A component is shown under this parent only when its parent id matches; at top level
	    // only components with no parent id qualify.
	    boolean add = (parent==null) ? (id==null) : (id!=null&&parent.getId().equals(id));
	    if (!add) continue;
	    
	    count++;	// bookkeeping
	    // the cute-if-a-few-years-ago method of indenting
	    StringBuffer label = new StringBuffer();
	    // Six spaces of indentation per nesting level.
	    for (int i=0;  i<level;  i++) {
		label = label.append ("      ");  
	    }
	    label.append(ic.getTitle());
	    label.append("  (" + ic.getVersion() + ")");
	    label.append ("    ");
	    JComponent jk = new JLabel (label.toString());
	    jk.setForeground (Color.black);
	    p.add (jk);
	    // Whole kilobytes plus one, so any nonzero size shows at least 1K: 2048 bytes shows 3K,
	    // and 0 bytes shows 1K.
	    JComponent jc = new JLabel ((ic.getArchiveSize()/1024+1) + "K");
	    p.add (jc);

	    //
	    // Now recursively find my children.
	    //

	    addChildNodes (p, ic, level+1); 
	}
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

    public int getResult ()
    {
	// Modal, so this blocks until actionPerformed disposes the dialog.
	show();
	return returnCode;
    }

    //
    // This is an aid to cmdline installers.
    //
    // Write out file to ID disk locations.
    //

    public void saveCommandFile()
    {
	String startpos = iReq.getTargetDir() + File.separator + "cmdfile";
	// Repeats until a file is written, the name prompt is dismissed, or the user declines to
	// retry.
	while (true) {

	    String key = null;
	    // Display a modal dialog box to get the file name:
	    String hint = Msgs.getMsg("m99") + "\n" + Msgs.getMsg("m100");
	    key = (String) JOptionPane.showInputDialog(frame, hint, Msgs.getMsg("t23"), 
					JOptionPane.QUESTION_MESSAGE, null, null,startpos);

	    // Null means the input dialog was cancelled or closed.
	    if (key == null) {
		return;
	    }

	    Logfile.println ("Creating install command file");
	    if (iReq.saveCmdFileWithLoc(key)) {

		//
		// Get the full path of the file that was created:
		//

		key = (new File (key)).getAbsolutePath();

		//
		// Show a popup message that tells the user the name of 
		// the file that was created:
		//

		String title = Msgs.getMsg("t12");
		String msg = Msgs.getMsg("m28") + " " + key + "\n\n";
		msg = msg + Msgs.getMsg("m104") + "\n";
		JOptionPane.showMessageDialog( frame,msg, title, JOptionPane.INFORMATION_MESSAGE );
		break;
	    }

	    // couldnt write to that location.  Ask whether to try again.

	    String msg = Msgs.getMsg("m101");	
	    String title = Msgs.getMsg("t23");
	    int answer = JOptionPane.showConfirmDialog(frame, msg, title, JOptionPane.YES_NO_OPTION );
	    // YES_OPTION and OK_OPTION share the same value, so Yes retries.
	    if (answer != JOptionPane.OK_OPTION) {
		return;
	    }
	}
    }
}
