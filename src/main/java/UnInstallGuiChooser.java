/*
 * Shows a modal dialog that lists installed components as check boxes, each with its version and
 * install date. The list holds regular components or EBF components, depending on Utility's
 * current uninstall mode. The constructor builds the component list, the check boxes in the same
 * order, and the buttons. getResult then shows the dialog and returns the code that
 * actionPerformed stored before disposing it. With a null parent the dialog is the top level: it
 * initializes media selections on entry and commits them on leaving by any button other than
 * cancel. With a parent id it lists that component's children at a deeper screen offset and only
 * records the check box states on the components.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class defines a dialog screen that allows the user to select one
 * or more installed components for uninstallation, taken from an
 * InstallRequest object. getResult returns one of the Ui navigation codes.
 */
public class UnInstallGuiChooser extends JDialog
    implements ActionListener,FocusListener {
    /**
     * Stays 0 if the window is closed without a button press, and 0 is a value none of Ui's codes
     * uses.
     */
    int returnCode;
    InstallRequest uReq;
    /**
     * compCheckBoxes is filled in the same loop as compList is read, so index i in each refers to
     * the same component. Every loop in actionPerformed relies on that pairing.
     */
    Vector compList,
        compCheckBoxes;
    String parent;
    JFrame frame;
    JButton defaultButton;
    /**
     * Nesting depth, used only to shift each deeper dialog 20 pixels right and down from the
     * frame.
     */
    int level;

    DetailHandler detailHandler = new DetailHandler();

    // enables the detail button while its check box is selected
    private class BoxHandler implements ActionListener {
        JCheckBox box;
        JButton detailButton;

        /**
         * detailButton starts null, so actionPerformed changes nothing until setDetailButton
         * supplies a button.
         */
        public BoxHandler(JCheckBox b) {
            box = b;
            detailButton = null;
        }

        public void actionPerformed(ActionEvent e) {
            if ( detailButton != null ) {
                detailButton.setEnabled( box.isSelected() );
            }
        }

        public void setDetailButton(JButton b) {
            detailButton = b;
        }
    }

    private class DetailHandler implements ActionListener {
        DetailHandler() { }

        /**
         * Opens a nested chooser one level deeper for the component whose id is the action
         * command, and blocks until it closes. Its return code is ignored, but any selections made
         * there stay on the components through setChooserSelection.
         */
        public void actionPerformed(ActionEvent e) {
            UnInstallGuiChooser chsr;
            chsr = new UnInstallGuiChooser(frame,uReq,e.getActionCommand(),level+1);
            chsr.getResult();
        }
    }

    public UnInstallGuiChooser(JFrame f,InstallRequest req,
            String prnt,int lvl) {
        super(f,true);
        frame = f;
        uReq = req;
        parent = prnt;
        level = lvl;
        if ( Utility.doingUnInstall() )
        	makeComponentList();
        else if ( Utility.doingEbfUnInstall() )
        	makeEbfComponentList();
        // Initialization must run before the loop below, because each check box takes its starting
        // state from getChooserSelection.
        if ( parent == null )
            uReq.initMediaSelections();
        compCheckBoxes = new Vector();
        if ( parent != null ) {
            // If no component matches the parent id, no title is set.
            InstallComponent tComp = uReq.getMediaComponent(parent);
            if ( tComp != null )
                setTitle(tComp.getTitle());
        } else {
            setTitle(Msgs.getMsg("t24"));
        }
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new GridLayout(0,1,0,0));
        int size = compList.size();
        for ( int i = 0; i < size; i++ ) {
            InstallComponent tComp = (InstallComponent)compList.elementAt(i);
            JPanel tempPanel = new JPanel();
            tempPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            JCheckBox box = new JCheckBox(tComp.getTitle());
            // The component id becomes the action command, which is the value DetailHandler passes
            // on as the nested dialog's parent.
            box.setActionCommand(tComp.getId());
            BoxHandler handler = new BoxHandler(box);
            box.addActionListener(handler);
            box.setSelected(tComp.getChooserSelection());
            Dimension dim = box.getPreferredSize();
            // Fixed widths of 250, 80 and 80 pixels line up the title, version and date columns
            // across rows, while each row keeps its natural height.
            box.setPreferredSize(new Dimension(250,dim.height));
            tempPanel.add(box);
            compCheckBoxes.addElement(box);
            JLabel label = new JLabel(tComp.version);
            dim = label.getPreferredSize();
            label.setPreferredSize(new Dimension(80,dim.height));
            tempPanel.add(label);
            label = new JLabel(tComp.getInstallDate());
            dim = label.getPreferredSize();
            label.setPreferredSize(new Dimension(80,dim.height));
            tempPanel.add(label);
            listPanel.add(tempPanel);
        }
        JScrollPane scrollBox = new JScrollPane(listPanel);
        scrollBox.setPreferredSize(new Dimension(500,300));
        scrollBox.getVerticalScrollBar().setUnitIncrement(10);
        scrollBox.getHorizontalScrollBar().setUnitIncrement(10);
        JPanel buttonPanel = new JPanel();
        JButton tButton;
        tButton = new JButton(Msgs.getMsg("b23"));
        tButton.setActionCommand("check");
        tButton.addActionListener(this);
        buttonPanel.add(tButton);
        // see if nav buttons are to put in
        if ( parent == null ) {
        	// A top-level EBF uninstall offers no back button, so only next and cancel can close
        	// that dialog.
        	if ( ! Utility.doingEbfUnInstall() ) {
        		tButton = new JButton(Msgs.getMsg("b3"));
        		tButton.setActionCommand("back");
        		tButton.addActionListener(this);
        		buttonPanel.add(tButton);
        	}
            tButton = new JButton(Msgs.getMsg("b2"));
            tButton.setActionCommand("next");
            tButton.addActionListener(this);
            buttonPanel.add(tButton);
            defaultButton = tButton;
        } else {
            // A nested dialog's button carries a different label but the same "next" command. It
            // therefore saves the check box states and returns NEXT without committing media
            // selections.
            tButton = new JButton(Msgs.getMsg("b1"));
            tButton.setActionCommand("next");
            tButton.addActionListener(this);
            buttonPanel.add(tButton);
            defaultButton = tButton;
        }
        buttonPanel.add(new JLabel("   "));
        tButton = new JButton(Msgs.getMsg("b4"));
        tButton.setActionCommand("cancel");
        tButton.addActionListener(this);
        buttonPanel.add(tButton);
        // When the dialog gains focus, the listener passes it on to the default button.
        addFocusListener(this);
        getRootPane().setDefaultButton(defaultButton);
        JPanel tPanel = new JPanel();
        tPanel.setLayout(new GridLayout(0,1));
        JLabel title;
        if ( Utility.doingEbfUnInstall())
        	title = new JLabel(Msgs.getMsg("m167"));
        else
        	title = new JLabel(Msgs.getMsg("m9"));
        Font font = title.getFont();
        title.setFont(new Font(font.getName(),Font.BOLD,18));
        tPanel.add(new JLabel(" "));
        tPanel.add(title);
        tPanel.add(new JLabel(" "));
        panel.add(tPanel,BorderLayout.NORTH);
        panel.add(scrollBox,BorderLayout.CENTER);
        panel.add(buttonPanel,BorderLayout.SOUTH);
        panel.setPreferredSize(Gui.standardDimension);
        getContentPane().add(panel);
        pack();
        // For example, a level-2 dialog is placed 140 pixels right of and below the frame's
        // corner.
        setLocation(f.getLocation().x+100+(level*20),
            f.getLocation().y+100+(level*20) );
    }

    public void actionPerformed(ActionEvent e) {
        // doClick is used instead of setSelected because it fires the box's action listeners,
        // keeping any linked detail button in step with the new state.
        if ( e.getActionCommand().equals("uncheck") ) {
            int size = compList.size();
            for ( int i = 0; i < size; i++ ) {
                InstallComponent comp = (InstallComponent)compList.elementAt(i);
                JCheckBox box = (JCheckBox)compCheckBoxes.elementAt(i);
                if ( box.isSelected() )
                    box.doClick();
            }
            return;
        } else if ( e.getActionCommand().equals("check") ) {
            int size = compList.size();
            for ( int i = 0; i < size; i++ ) {
                InstallComponent comp = (InstallComponent)compList.elementAt(i);
                JCheckBox box = (JCheckBox)compCheckBoxes.elementAt(i);
                if ( ! box.isSelected() )
                    box.doClick();
            }
            // Selecting everything also marks the run as a full uninstall in Utility. The dialog
            // stays open, because this branch returns before dispose.
            Utility.getUtility().setFullUnInstall();
            return;
        } else if ( e.getActionCommand().equals("cancel") ) {
            // Cancel closes the dialog without copying the check box states to the components.
            returnCode = Ui.CANCEL;
        } else {
            // Copies each box's state to its paired component for every remaining command, whether
            // next, back or anything else.
            int size = compList.size();
            for ( int i = 0; i < size; i++ ) {
                InstallComponent comp = (InstallComponent)compList.elementAt(i);
                JCheckBox box = (JCheckBox)compCheckBoxes.elementAt(i);
                comp.setChooserSelection(box.isSelected());
            }
            // Only the top-level dialog commits, so nested dialogs cannot commit a partial set of
            // selections.
            if ( parent == null )
                uReq.commitMediaSelections();
            if ( e.getActionCommand().equals("next") ) {
                returnCode = Ui.NEXT;
            } else if ( e.getActionCommand().equals("back") ) {
                returnCode = Ui.BACK;
            } else {
                returnCode = Ui.CANCEL;
            }
        }
        dispose();
    }

    public void focusGained(FocusEvent e) {
        if ( defaultButton != null )
            defaultButton.requestFocus();
    }

    public void focusLost(FocusEvent e) { }

    public int getResult() {
        // show blocks until dispose because the dialog is modal, so returnCode already holds the
        // code that actionPerformed set.
        show();
        return ( returnCode );
    }

    private void makeComponentList() {
        compList = new Vector();
        Enumeration e = uReq.getMediaEnumeration();
        while ( e.hasMoreElements() ) {
            InstallComponent comp = (InstallComponent)e.nextElement();
            if ( comp.isHidden() )
                continue;
            // Components with a nonzero EBF value belong to the EBF list and are left out here.
            if ( comp.getEbf() != 0 )
            	continue;
            String myParent = comp.getParentId();
            boolean include;
            // The top level keeps only components without a parent id. A nested dialog for parent
            // "A" keeps only components whose parent id equals "A".
            if ( parent == null )
                include = (myParent == null) ? true : false;
            else
                include = (myParent != null && parent.equals(myParent));
            if ( include ) {
                Logfile.printTrace("current comp being added: " + comp.getTitle());
                compList.addElement(comp);
            }
        }
    }

    private void makeEbfComponentList() {
        compList = new Vector();
        Enumeration e = uReq.getMediaEnumeration();
        while ( e.hasMoreElements() ) {
            InstallComponent comp = (InstallComponent)e.nextElement();
            // Keeps only visible components with a nonzero EBF value. No parent filtering is done,
            // so a nested dialog in EBF mode lists the same set as the top level.
            if ( comp.isHidden() || ( ! comp.isHidden() && comp.getEbf() == 0 ) )
                continue;
            if ( comp.getEbf() == 0 )
            	continue;
            compList.addElement(comp);
        }
    }
}
