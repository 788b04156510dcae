/*
 * Modal dialog that lists the components an uninstall request will remove, as an indented tree of
 * titles and versions, and returns the user's choice of back, next or cancel. The constructor
 * fills a two-column grid by recursing through the request's media components in addChildNodes,
 * pads it with blank rows, and lays out the heading and buttons. getResult blocks in show() until
 * actionPerformed stores a return code and disposes the dialog. The save command runs
 * saveCommandFile and leaves the dialog open.
 */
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GuiUnInstallSummary extends JDialog implements ActionListener,
        FocusListener {
    /**
     * Set by actionPerformed to Ui.BACK, Ui.NEXT or Ui.CANCEL and read by getResult; it stays 0 if
     * the dialog closes without a button action.
     */
    private int returnCode;

    private InstallRequest uReq;

    /**
     * Rows added to the grid so far; addChildNodes adds one per listed component, then the
     * constructor pads with blank rows.
     */
    private int count;

    private JFrame frame;

    /**
     * The button that focusGained gives focus back to whenever the dialog gains focus.
     */
    private JButton defaultButton;

    public GuiUnInstallSummary(JFrame jframe, InstallRequest req) {

        // true makes the dialog modal, so show() in getResult blocks until dispose.
        super(jframe, true);
        uReq = req;
        frame = jframe;
        JPanel contentPane;

        setTitle(Msgs.getMsg("t25"));

        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        // Zero rows means any number of rows; each entry fills both columns with a label and a
        // blank cell, so it takes one row.
        panel.setLayout(new GridLayout(0, 2));
        count = 0;
        // The tree is filled only during an uninstall or EBF uninstall; otherwise the list holds
        // only blank rows.
        if (Utility.doingUnInstall() || Utility.doingEbfUnInstall()) {
            addChildNodes(panel, null, 0);
        } // endif
        // Provide some blank rows...
        while (count < 15) {
            // Pads to at least 15 rows; for example, 4 components get 11 blank rows and 20
            // components get none.
            panel.add(new JLabel(" "));
            panel.add(new JLabel(" "));
            count++;
        }

        JScrollPane scrollPane = new JScrollPane(panel);
        scrollPane.setPreferredSize(new Dimension(500, 300));
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        contentPane.add("Center", scrollPane);

        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayout(0, 1));
        JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayout(0, 1));
        panel3.add(new JLabel(" "));
        JLabel label2 = new JLabel("        ");
        label2.setForeground(Color.black);
        panel3.add(label2);
        JLabel label4 = new JLabel("        ");
        label4.setForeground(Color.black);
        panel3.add(label4);
        panel3.add(new JLabel(" "));
        panel2.add("Center", panel3);

        JPanel buttonPanel = new JPanel();
        JButton button0 = new JButton(Msgs.getMsg("b12"));
        button0.setActionCommand("save");
        button0.addActionListener(this);
        buttonPanel.add(new JLabel(" "));

        JButton button1 = new JButton(Msgs.getMsg("b3"));
        button1.setActionCommand("back");
        button1.addActionListener(this);
        buttonPanel.add(button1);

        JButton button2 = new JButton(Msgs.getMsg("b2"));
        button2.setActionCommand("next");
        button2.addActionListener(this);
        buttonPanel.add(button2);
        // Enter triggers the next button.
        getRootPane().setDefaultButton(button2);
        defaultButton = button2;
        defaultButton.requestFocus();
        // The requestFocus above is repeated by focusGained each time the dialog gains focus.
        addFocusListener(this);
        buttonPanel.add(new JLabel(" "));

        JButton button3 = new JButton(Msgs.getMsg("b4"));
        button3.setActionCommand("cancel");
        button3.addActionListener(this);
        buttonPanel.add(button3);
        panel2.add("South", buttonPanel);
        contentPane.add("South", panel2);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridLayout(0, 1));
        topPanel.add(new JLabel(" "));
        StringBuffer topLine = new StringBuffer();
        topLine.append(" ");
        topLine.append("   ");
        topLine.append(" ");
        topLine.append("    ");
        JLabel label6 = new JLabel(topLine.toString());

        topPanel.add(new JLabel(" "));
        JLabel label7;
        // The heading text depends on which kind of uninstall is running.
        if (Utility.doingEbfUnInstall()) {
            label7 = new JLabel(Msgs.getMsg("m168"));
        } else {
            label7 = new JLabel(Msgs.getMsg("m133"));
        } // endif
        label7.getFont();
        Font fnt = label7.getFont();
        // Keeps the label's font family but makes it bold at 18 point.
        label7.setFont(new Font(fnt.getName(), Font.BOLD, 18));
        topPanel.add(label7);

        contentPane.add(topPanel, "North");
        contentPane.setPreferredSize(Gui.standardDimension);
        this.getContentPane().add(contentPane);
        this.pack();

        // Places the dialog 100 pixels right of and below the owner frame's top-left corner.
        int frameX = frame.getLocation().x + 100;
        int frameY = frame.getLocation().y + 100;
        this.setLocation(frameX, frameY);
    }

    /**
     * Maps the action command to a return code and closes the dialog; any command other than back,
     * next or save counts as cancel.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("back")) {
            returnCode = Ui.BACK;
        } else if (e.getActionCommand().equals("next")) {
            returnCode = Ui.NEXT;
        } else if (e.getActionCommand().equals("save")) { // Save as command
            // file...
            saveCommandFile();
            // Returns without dispose, so the dialog stays open after saving.
            return;
        } else { // Quit...
            returnCode = Ui.CANCEL;
        } // endif
        // dispose ends the modal show() in getResult, which then returns returnCode.
        dispose();
    }

    /**
     * Adds a row for each component that is not hidden, needs uninstall, and whose parent id
     * matches parent (null means top level), then recurses for its children one indent deeper.
     * Each call requests a new enumeration from getMediaEnumeration. Returning once indent exceeds
     * 20 bounds the depth even if parent ids form a cycle.
     */
    private void addChildNodes(JPanel panel, InstallComponent parent, int indent) {
        if (indent > 20) {
            return;
        }
        Enumeration<InstallComponent> comps = uReq.getMediaEnumeration();
        InstallComponent ic;
        while (comps.hasMoreElements()) {
            ic = comps.nextElement();
            if (ic.isHidden() || !ic.requiresUnInstall()) {
                continue;
            }
            String parentId = ic.getParentId();
            // Only components whose parent id matches the given parent
            if (parent == null) {
                if (parentId != null) {
                    continue;
                }
            } else {
                if (parentId == null) {
                    continue;
                } else {
                    if (!parent.getId().equals(parentId)) {
                        continue;
                    }
                }
            }
            // Create node and add it to parent...
            count++;
            StringBuffer nodeLabel = new StringBuffer();
            // Six spaces per level; for example, indent 2 gives 12 spaces before the title, then "
            // (version)".
            for (int i = 0; i < indent; i++) {
                nodeLabel.append("      ");
            }
            nodeLabel.append(ic.getTitle());
            nodeLabel.append("  (" + ic.getVersion() + ")");
            nodeLabel.append("    ");

            JLabel label = new JLabel(nodeLabel.toString());
            label.setForeground(Color.black);
            panel.add(label);
            // The blank second cell keeps each entry on its own grid row.
            panel.add(new JLabel("   "));

            // Add child components...
            addChildNodes(panel, ic, indent + 1);
        } // endwhile
    } // end of addChildNodes method

    public void focusGained(FocusEvent e) {
        if (defaultButton != null) {
            defaultButton.requestFocus();
        } // endif
    } // end of focusGained routine

    public void focusLost(FocusEvent e) {
        // Nothing to do here...
    } // end of focusLost

    /**
     * Blocks in show() until actionPerformed disposes the dialog, then returns the stored code.
     */
    public int getResult() {
        show();
        return (returnCode);
    }

    /**
     * Prompts for a path, defaulting to cmdfile in the target directory, and saves with
     * saveCmdFileWithLoc. On success it reports the absolute path; on failure it asks whether to
     * retry. It loops until a save succeeds, the prompt is cancelled, or the user declines a
     * retry.
     */
    public void saveCommandFile() {
        String defaultCmdFileName = uReq.getTargetDir() + File.separator + "cmdfile";
        String title = Msgs.getMsg("t23");
        while (true) {
            String fileName = null;
            StringBuffer msg = new StringBuffer();
            msg.append(Msgs.getMsg("m99"));
            msg.append("\n");
            msg.append(Msgs.getMsg("m100"));
            fileName = (String) JOptionPane.showInputDialog(frame, msg
                    .toString(), title, JOptionPane.QUESTION_MESSAGE, null, null,
                    defaultCmdFileName);
            // null means the input dialog was cancelled or closed.
            if (fileName == null) {
                return;
            } // endif
            Logfile.println("Creating install command file");
            boolean fileSaved = uReq.saveCmdFileWithLoc(fileName);
            if (fileSaved) { // Everything is ok...
                // Converts to an absolute path so a relative entry is reported in full.
                fileName = (new File(fileName)).getAbsolutePath();
                msg = new StringBuffer();
                msg.append(Msgs.getMsg("m28"));
                msg.append(" ");
                msg.append(fileName);
                msg.append("\n\n");
                msg.append(Msgs.getMsg("m104"));
                msg.append("\n");
                JOptionPane.showMessageDialog(frame, msg.toString(), Msgs
                        .getMsg("t12"), JOptionPane.INFORMATION_MESSAGE);
                break;
            } // endif

            msg = new StringBuffer();
            msg.append(Msgs.getMsg("m101"));
            int result = JOptionPane.showConfirmDialog(frame, msg.toString(), Msgs
                    .getMsg("t23"), JOptionPane.YES_NO_OPTION);
            // Any answer but yes, including closing the confirm dialog, ends without saving.
            if (result != JOptionPane.YES_OPTION) {
                return;
            } // endif
        } // endwhile
        return;
    }
} // end of GuiUnInstallSummary
