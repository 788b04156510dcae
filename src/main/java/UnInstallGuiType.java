/*
 * Builds a modal chooser over the given frame and turns the user's button press into one int code.
 * The constructor lays out a bold heading at the top, two grouped radio buttons in the centre,
 * Next and Cancel at the bottom and an image on the right. It then packs the dialog and offsets it
 * from the frame. actionPerformed stores the code and disposes the dialog, which ends the blocking
 * show() inside getSelection so it can return that code.
 */
import java.awt.BorderLayout;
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

/**
 * Modal dialog asking for a full or custom uninstall. getSelection() shows it and blocks until a
 * button disposes it, then returns Ui.FULL, Ui.CUSTOM, Ui.BACK or Ui.CANCEL.
 */
public class UnInstallGuiType extends JDialog
    implements ActionListener, FocusListener {

    /**
     * Image file name, joined below onto the media directory and the parts directory to give the
     * path of the picture shown on the right side.
     */
    public static final String ENTERPRISE = "enterprise.gif";

    // instance variables
    private boolean canceled;
    private ButtonGroup boxGroup;
    /**
     * Written only in actionPerformed. It stays 0 if the window is closed without a button, or if
     * Next is pressed while neither radio button is selected.
     */
    private int selection;
    private JPanel screenPanel;
    private JRadioButton boxFull;
    private JRadioButton boxCustom;
    // member for the default button
    private JButton defaultButton = null;

    public UnInstallGuiType(JFrame frame, int unIType) {
        // The true argument makes the dialog modal, which is what lets getSelection block in
        // show() until a button disposes it.
        super(frame, true);
        JButton aButton;
        canceled = false;
        JLabel label;
        Font font;
        // Path of the side image: media dir, parts dir and ENTERPRISE joined with OpSys.separator.
        String str = Utility.getMediaDir() + OpSys.separator + OpSys.getPartsDir()
                     + OpSys.separator + ENTERPRISE;

        setTitle(Msgs.getMsg("t27"));
        screenPanel = new JPanel();
        JPanel panel;
        screenPanel.setLayout (new BorderLayout());
        panel = new JPanel();
        panel.setLayout (new GridLayout(0, 1));
        panel.add(new JLabel(" "));
        label = new JLabel(Msgs.getMsg("m150"));
        // set the font to bold
        font = label.getFont();
        // Only the style and size change and the label's own font family is kept, so the heading
        // is bold at 18 points.
        label.setFont(new Font(font.getName(), Font.BOLD, 18));
        panel.add(label);
        screenPanel.add(panel, BorderLayout.NORTH);

        boxGroup = new ButtonGroup();
        boxFull = new JRadioButton(Msgs.getMsg("b24"));
        boxCustom = new JRadioButton(Msgs.getMsg("b25"));
        // set the initial state of the UnInstallGuiType dialog
        if (unIType == Ui.FULL) {
            boxFull.setSelected(true);
        } else if (unIType == Ui.CUSTOM) {
            boxCustom.setSelected(true);
        }
        boxFull.setToolTipText(Msgs.getMsg("m16"));
        boxCustom.setToolTipText(Msgs.getMsg("m18"));
        // Putting both buttons in one group makes the two choices exclusive. An unIType other than
        // FULL or CUSTOM leaves neither selected until the user clicks one.
        boxGroup.add(boxFull);
        boxGroup.add(boxCustom);

        JPanel gridPanel = new JPanel();
        // Six rows but only five components are added, so the last row stays empty and the radio
        // buttons sit toward the top of the centre area.
        gridPanel.setLayout(new GridLayout(6, 1));
        gridPanel.add(new JLabel(" "));
        gridPanel.add(boxFull);
        gridPanel.add(boxCustom);
        gridPanel.add(new JLabel(" "));
        gridPanel.add(new JLabel(" "));
        screenPanel.add(gridPanel, BorderLayout.CENTER);

        panel = new JPanel();
        aButton = new JButton(Msgs.getMsg("b2"));
        // actionPerformed tests this command string, not the button text, so the translated label
        // can differ freely.
        aButton.setActionCommand("next");
        aButton.addActionListener(this);
        panel.add(aButton);
        // set default button
        this.getRootPane().setDefaultButton(aButton);
        defaultButton = aButton;
        panel.add(new JLabel("   "));
        aButton = new JButton(Msgs.getMsg("b4"));
        aButton.setActionCommand("cancel");
        aButton.addActionListener(this);
        panel.add(aButton);
        screenPanel.add(panel, BorderLayout.SOUTH);
        label = new JLabel("     ",new ImageIcon(str), JLabel.LEFT);
        screenPanel.add(label, BorderLayout.EAST);
        screenPanel.add(new JLabel("    "), BorderLayout.WEST);
        this.addFocusListener(this);

        // The fixed preferred size of the panel, not its contents, decides the size pack() gives
        // the dialog.
        screenPanel.setPreferredSize(Gui.standardDimension);
        getContentPane().add(screenPanel);
        pack();
        // Placed 100 pixels right of and below the frame's corner; frame must be non-null here and
        // in super().
        setLocation(frame.getLocation().x+100, frame.getLocation().y+100);
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("next")) {
            if (boxFull.isSelected()) {
                selection = Ui.FULL;
            } else if (boxCustom.isSelected()) {
                selection = Ui.CUSTOM;
            }
        }
        else if (evt.getActionCommand().equals("back")) {
            selection = Ui.BACK;
        }
        else if (evt.getActionCommand().equals("cancel")) {
            selection = Ui.CANCEL;
        }
        // Every command, including one not matched above, disposes the dialog, so any button press
        // ends the wait in getSelection.
        dispose();
    }

    public void focusGained(FocusEvent e) {
        if (defaultButton != null) {
            // Whenever the dialog window itself gains focus, focus is handed on to the Next button
            // so keyboard input starts there.
            defaultButton.requestFocus();
        }
    }

    public void focusLost(FocusEvent e) {
    }

    public int getSelection() {
        // Blocks here because the dialog is modal; the value read next is the one actionPerformed
        // stored just before disposing.
        show();
        return selection;
    }
}
