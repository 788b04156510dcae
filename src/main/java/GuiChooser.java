/*
 * Shows a modal dialog of checkboxes for the install request's visible media components at one
 * level of the component tree: the components with no parent id when no parent id is given,
 * otherwise the direct children of that id. Each row holds a checkbox, a word-wrapped title, a
 * version and either a detail button that opens a nested chooser one level deeper or a blank
 * placeholder of the same width. When any button other than cancel is pressed, the checkbox states
 * are written back into each component's chooser selection. The top-level chooser resets the media
 * selections when built and commits them on leaving. Callers use getResult, which returns only
 * once the modal dialog has been disposed.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GuiChooser
    extends JDialog
	implements ActionListener, FocusListener
{

    /**
     * Character count a wrapped label line may reach; addCheckBoxLabel starts a new line once the
     * text built so far would exceed it.
     */
    public static final int maxlen = 35;


    JFrame frame;
    /**
     * Set by actionPerformed to Ui.CANCEL, Ui.NEXT or Ui.BACK; it keeps its default of 0 if the
     * dialog is closed without pressing a button.
     */
    int returnCode;
    InstallRequest iReq;
    /**
     * One handler is shared by every detail button; the button's action command carries the
     * component id, so the handler needs no per-row state.
     */
    DetailHandler detailHandler = new DetailHandler();
    Vector compList;                       // List of components to install
    /**
     * Filled in the constructor in the same order as compList, so index i of both vectors refers
     * to the same component; actionPerformed depends on that pairing.
     */
    Vector compCheckBoxes;                 // List of checkboxes for components
    /**
     * Null marks the top-level chooser. That null selects parentless components, triggers the
     * reset of selections in the constructor and the commit in actionPerformed.
     */
    String parent;                         // Parent for this chooser
    /**
     * Nesting depth: DetailHandler passes level + 1, and the constructor shifts each dialog 20
     * pixels right and down per level.
     */
    int level;
    /**
     * Receives focus whenever the dialog gains it, and is pressed by the Enter key through the
     * root pane.
     */
    JButton defaultButton;


    /**
     * Keeps a row's detail button enabled only while that row's checkbox is selected; detailButton
     * stays null for rows without subcomponents, and the handler then does nothing.
     */
    private class BoxHandler implements ActionListener
    {
        JCheckBox box;
        JButton detailButton;

        public BoxHandler(JCheckBox box)
        {
            this.box = box;
            detailButton = null;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (detailButton != null)
            {
                // Also runs when actionPerformed toggles the box with doClick, so "uncheck"
                // disables every detail button as well.
                detailButton.setEnabled(box.isSelected());
            }
        }

        public void setDetailButton(JButton detailButton)
        {
            this.detailButton = detailButton;
        }
    }

    /**
     * Opens a modal child chooser for the component whose id is the button's action command. The
     * child's return code is discarded; because its parent id is non-null, it writes its checkbox
     * states into the components but does not commit them.
     */
    private class DetailHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            GuiChooser sub = new GuiChooser(frame, iReq, e.getActionCommand(), level + 1);
            sub.getResult();
        }
    }


    public GuiChooser(JFrame parent, InstallRequest iReq, String parentId, int level)
    {
        super(parent, true);
        this.frame = parent;
        this.iReq = iReq;
        // Must be assigned before makeComponentList runs, because that method filters on this
        // field.
        this.parent = parentId;
        this.level = level;

        // Build the list of components and checkbox components from the install request
        makeComponentList();

        // If this is a new list, reset the selections to the initial values
        if (parentId == null)
        {
            // Runs before the rows are built so that getChooserSelection at checkbox creation
            // reflects the initial values.
            iReq.initMediaSelections();
        }

        compCheckBoxes = new Vector();

        // Set title
        if (parentId != null)
        {
            // If no component matches the id, the dialog is left without a title.
            InstallComponent tempComp = iReq.getMediaComponent(parentId);
            if (tempComp != null)
            {
                setTitle(tempComp.getTitle());
            }
        }
        else
        {
            setTitle(Msgs.getMsg("t2"));
        }


        // Panel to hold list
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());

        // Container for list
        JPanel rowsPanel = new JPanel();
        // Zero rows with one column: the grid grows by one row for each component panel added.
        rowsPanel.setLayout(new GridLayout(0, 1, 0, 0));

        for (int i=0; i<compList.size(); ++i)
        {
            InstallComponent ic = (InstallComponent)compList.elementAt(i);

            // Panel to contain a checkbox, label, version, and detail button
            JPanel rowPanel = new JPanel();
            rowPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            JCheckBox checkBox = new JCheckBox();
            checkBox.setActionCommand(ic.getId());
            BoxHandler boxHandler = new BoxHandler(checkBox);
            checkBox.addActionListener(boxHandler);
            checkBox.setSelected(ic.getChooserSelection());
            rowPanel.add(checkBox);

            addCheckBoxLabel(rowPanel, ic.getTitle());

            // For parentless components the checkbox is disabled whenever the studio's
            // getProductOpt is true, so those rows keep the selection they were initialized with.
            if (ic.getParentId() == null)
            {
                checkBox.setEnabled(!iReq.getStudio().getProductOpt());
            }

            compCheckBoxes.addElement(checkBox);


            // Each row has its own FlowLayout, so fixed widths (100 px here, 90 px for the button
            // column) keep the columns lined up from row to row.
            JLabel version = new JLabel(ic.version);
            Dimension verSize = version.getPreferredSize();
            version.setPreferredSize(new Dimension(100, verSize.height));
            rowPanel.add(version);

            // Make detail button if the component has visible subcomponents
            if (ic.hasVisibleSubcomponents(iReq))
            {
                JButton detailButton = new JButton(Msgs.getMsg("b5"));
                detailButton.setActionCommand(ic.getId());
                detailButton.addActionListener(detailHandler);
                detailButton.setToolTipText(Msgs.getMsg("m30"));
                Dimension dimen = detailButton.getPreferredSize();
                detailButton.setPreferredSize(new Dimension(90, dimen.height));
                // The starting state matches the checkbox; BoxHandler keeps the two in step after
                // that.
                detailButton.setEnabled(ic.getChooserSelection());
                boxHandler.setDetailButton(detailButton);
                rowPanel.add(detailButton);
            }
            else
            {
                // Same 90 px width as a detail button, so rows without one stay aligned with rows
                // that have one.
                JLabel buttonPlaceHolder = new JLabel(" ");
                Dimension dimen = buttonPlaceHolder.getPreferredSize();
                buttonPlaceHolder.setPreferredSize(new Dimension(90, dimen.height));
                rowPanel.add(buttonPlaceHolder);
            }

            rowsPanel.add(rowPanel);
        }

        JScrollPane scroller = new JScrollPane(rowsPanel);
        scroller.setPreferredSize(new Dimension(500, 300));
	    // Scrolls 10 pixels per arrow click instead of the much smaller Swing default.
	    scroller.getVerticalScrollBar().setUnitIncrement(10);
	    scroller.getHorizontalScrollBar().setUnitIncrement(10);

        // Buttons on the bottom
        JPanel buttonPanel = new JPanel();
        // Offered only when getProductOpt is false, matching the case in which the top-level
        // checkboxes are enabled.
        if (!iReq.getStudio().getProductOpt())
        {
            JButton uncheckButton = new JButton(Msgs.getMsg("b20"));
            uncheckButton.setActionCommand("uncheck");
            uncheckButton.addActionListener(this);
            buttonPanel.add(uncheckButton);
        }

        // The top-level chooser gets Back and Next. A nested one gets a single button with a
        // different label that still sends "next", so both paths share the same handling in
        // actionPerformed.
        if (parentId == null)
        {
            JButton backButton = new JButton(Msgs.getMsg("b3"));
            backButton.setActionCommand("back");
            backButton.addActionListener(this);
            buttonPanel.add(backButton);

            JButton nextButton = new JButton(Msgs.getMsg("b2"));
            nextButton.setActionCommand("next");
            nextButton.addActionListener(this);
            buttonPanel.add(nextButton);
            defaultButton = nextButton;
        }
        else
        {
            JButton nextButton = new JButton(Msgs.getMsg("b1"));
            nextButton.setActionCommand("next");
            nextButton.addActionListener(this);
            buttonPanel.add(nextButton);
            defaultButton = nextButton;
        }
        // A blank label used as a gap that sets Cancel apart from the navigation buttons.
        buttonPanel.add(new JLabel("   "));
        JButton cancelButton = new JButton(Msgs.getMsg("b4"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        addFocusListener(this);
        // Pressing Enter anywhere in the dialog activates the Next button.
        getRootPane().setDefaultButton(defaultButton);

        // Header
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new GridLayout(0, 1));

        JLabel header;
        // The header text depends on Utility.doingEbfInstall().
        if (Utility.doingEbfInstall())
        {
            header = new JLabel(Msgs.getMsg("m166"));
        }
        else
        {
            header = new JLabel(Msgs.getMsg("m9"));
        }
        Font hFont = header.getFont();
        header.setFont(new Font(hFont.getName(), Font.BOLD, 18));
        headerPanel.add(new JLabel(" "));
        headerPanel.add(header);
        headerPanel.add(new JLabel(" "));

        jpanel.add(headerPanel, BorderLayout.NORTH);
        jpanel.add(scroller, BorderLayout.CENTER);
        jpanel.add(buttonPanel, BorderLayout.SOUTH);
        jpanel.setPreferredSize(Gui.standardDimension);

        getContentPane().add(jpanel);
        pack();
        // The parent here is the JFrame parameter, which shadows the String field. For example, at
        // level 2 the dialog opens 140 pixels right of and below the frame.
        setLocation(parent.getLocation().x + 100 + (level * 20),  parent.getLocation().y + 100 + (level * 20));    }

    /**
     * Routes button commands. "uncheck" and "check" change the boxes and keep the dialog open.
     * Every other command ends the dialog after setting returnCode.
     */
    public void actionPerformed(ActionEvent e)
    {
        InstallComponent ic;
        JCheckBox jcb;

        // Events for components in the list
        if (e.getActionCommand().equals("uncheck"))
        {
            for (int i=0; i<compList.size(); ++i)
            {
                ic = (InstallComponent)compList.elementAt(i);
                jcb = (JCheckBox)compCheckBoxes.elementAt(i);
                if (jcb.isSelected())
                {
                    // doClick is used rather than setSelected because it fires the box's action
                    // listeners, so BoxHandler updates the matching detail button.
                    jcb.doClick();
                }
            }
            return;
        }

        if (e.getActionCommand().equals("check"))
        {
            for (int i=0; i<compList.size(); ++i)
            {
                ic = (InstallComponent)compList.elementAt(i);
                jcb = (JCheckBox)compCheckBoxes.elementAt(i);
                if (!jcb.isSelected())
                {
                    jcb.doClick();
                }
            }
            return;
        }

        // Events for action buttons on the bottom; result codes: BACK, NEXT, CANCEL
        if (e.getActionCommand().equals("cancel"))
        {
            returnCode = Ui.CANCEL;
        }
        else
        {
            // Selections are copied for any command other than cancel, including back and unknown
            // commands.
            for (int i=0; i<compList.size(); ++i)
            {
                ic = (InstallComponent)compList.elementAt(i);
                jcb = (JCheckBox)compCheckBoxes.elementAt(i);
                ic.setChooserSelection(jcb.isSelected());
            }

            // Only the top-level chooser commits. Nested choosers leave their states in the
            // components for the top level to commit later.
            if (parent == null)
            {
                iReq.commitMediaSelections();
            }

            if (e.getActionCommand().equals("next"))
            {
                returnCode = Ui.NEXT;
            }
            else if (e.getActionCommand().equals("back"))
            {
                returnCode = Ui.BACK;
            }
            else
            {
                // An unrecognized command is treated as cancel, but only after the selections
                // above have already been written.
                returnCode = Ui.CANCEL;
            }
        }
        // Disposing ends the modal show call in getResult, which then returns returnCode.
        dispose();
    }

    /**
     * Word-wraps lab on spaces and tabs into stacked labels. When adding the next word would push
     * the text past maxlen, the text collected so far, with its trailing space, becomes a 200 px
     * line and the word starts a new line. For example, 30 collected characters plus a 6-letter
     * word make 36, so the 30 characters become one line. The last line is 250 px wide. A first
     * word longer than maxlen produces an empty first line. A blank title adds an empty panel.
     */
    public void addCheckBoxLabel(JPanel container, String lab)
    {
        JPanel labPanel = new JPanel();
        labPanel.setLayout(new GridLayout(0, 1, 0, 0));
        StringTokenizer tokens = new StringTokenizer(lab, " \t");
        StringBuffer label = new StringBuffer();

        if (tokens.countTokens() > 0)
        {
            String current;
            do
            {
                String last = label.toString();
                String temp = tokens.nextToken();
                label.append(temp);
                current = label.toString();

                if (current.length() > maxlen)
                {
                    label = new StringBuffer();
                    label.append(temp + " ");
                    current = label.toString();

                    JLabel lineLabel = new JLabel(last);
                    Dimension dimen = lineLabel.getPreferredSize();
                    lineLabel.setPreferredSize(new Dimension(200, dimen.height));
                    labPanel.add(lineLabel);
                }
                else
                {
                    label.append(" ");
                }
            }
            while (tokens.hasMoreTokens());

            JLabel lineLabel = new JLabel(current);
            Dimension labSize = lineLabel.getPreferredSize();
            lineLabel.setPreferredSize(new Dimension(250, labSize.height));
            labPanel.add(lineLabel);
        }
        container.add(labPanel);
    }

    /**
     * Redirects focus that reaches the dialog to the default button.
     */
    public void focusGained(FocusEvent e)
    {
        if (defaultButton != null)
        {
            defaultButton.requestFocus();
        }
    }

    public void focusLost(FocusEvent e)
    {
        // Do nothing
    }

    /**
     * show blocks on this modal dialog until actionPerformed disposes it, so the value read
     * afterwards is the final one.
     */
    public int getResult()
    {
        show();
        return returnCode;
    }

    /**
     * Walks the media enumeration in order and skips hidden components. The top-level chooser
     * keeps components with no parent id, and a nested chooser keeps those whose parent id equals
     * its own. When getProductOpt is true, only components for which getCustomRequested is true
     * are kept.
     */
    private void makeComponentList()
    {
        compList = new Vector();
        Studio studio = iReq.getStudio();
        Enumeration benum = iReq.getMediaEnumeration();

        while (benum.hasMoreElements())
        {
            InstallComponent ic = (InstallComponent)benum.nextElement();

            // If the component is hidden we do not display it.
            if (ic.isHidden())
            {
                continue;
            }

            boolean display = false;
            String parentId = ic.getParentId();
            if (parent == null)
            {
                if (parentId == null)
                {
                    display = true;
                }
            }
            else
            {
                if (parentId != null && parent.equals(parentId))
                {
                    display = true;
                }
            }

            // Check if it was requested for customization
            if (display && studio.getProductOpt())
            {
                display = ic.getCustomRequested();
            }

            if (display)
            {
                compList.addElement(ic);
            }
        }
    }
}
