import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// This is the GMS's dialog for the parameters for a REMOTE license install.
public class GuiNetLicense extends JDialog implements ActionListener {

    // Contains the values that were read from the dialog.
    private NetLicenseInfo result;
    private JTextField hostField;
    private JTextField portField;
    private JTextField sybaseField;

    private Ui currentUi;

    // Build the dialog with the given initial host and port.
    public GuiNetLicense (Ui currentUi, JFrame frame, String host, int port) {
        // Modal, so readScreen blocks inside show() until one of the buttons disposes the dialog.
        super(frame, true);
        String strPort = String.valueOf(port);

        this.currentUi = currentUi;
        result = new NetLicenseInfo();

        setTitle(Msgs.getMsg("t13"));

        // Main window.
        Container c = new JPanel();
        c.setLayout(new BorderLayout());

        // Initially having the top label here.
        //
        JLabel label1 = new JLabel(Msgs.getMsg("m54"));
        Font font = label1.getFont();
        // Copy the font and change it.
        Font newfont = new Font(font.getName(),
                                font.BOLD, 18);
        label1.setFont(newfont);

        c.add(label1, BorderLayout.NORTH);


        // panel in the middle
        JPanel middle = new JPanel();
        middle.setLayout (new GridLayout(0,2));  // 2 columns

        // Add filler label so as to move the text closer to the middle.
        middle.add(new JLabel("  ")); middle.add(new JLabel("  "));

        // The host name.
        hostField = newField(middle, font, "m35", 16, "m64", host, License.ALPHNUM);

        // The port.
        portField = newField(middle, font, "m55", 5, "m65", strPort, License.NUMERIC);

        // Filler label
        middle.add(new JLabel("  ")); middle.add(new JLabel("  "));

        c.add(middle, BorderLayout.CENTER);

        // Contains the buttons.
        JPanel buttonPanel = new JPanel ();
        JButton button = new JButton(Msgs.getMsg("b1")); // OK
        button.setActionCommand("ok");
        button.addActionListener(this);
        buttonPanel.add(button);

        button = new JButton(Msgs.getMsg("b4"));  // Cancel
        button.setActionCommand("cancel");
        button.addActionListener(this);
        buttonPanel.add(button);

        c.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(c);

        pack();
        // Offset 100 pixels right and down from the owner frame; the frame must not be null.
        setLocation (frame.getLocation().x + 100,
                     frame.getLocation().y + 100);
    } // constructor

    //----------------------------------------------------------------
    // Handle the buttons
    //----------------------------------------------------------------
    public void actionPerformed(ActionEvent e) {

	// Only the OK path validates; any action other than "cancel" falls through to dispose() with
	// the result still holding its defaults.
	if (e.getActionCommand().equals("ok")) {
            result.setHost(hostField.getText());

            try {
                int n = Integer.parseInt(portField.getText());
                // Accepted ports run from 1025 to 65535 inclusive, so 1024 or 70000 is rejected
                // the same way as a non-number.
                if (n < 1025 || n > 65535) {
                    // Invalid port.
                    result.setBadPort();
                    // A rejected port leaves 0 in the result, so a later reader never sees the bad
                    // number that was typed.
                    result.setPort(0);
                }
                else {
                    result.setPort(n);
                }
            }
            catch (NumberFormatException nfe) {
                result.setBadPort();
                result.setPort(0);
            }

            // The flag is cleared before returning so that the next press of OK starts from a
            // clean state; the dialog stays open for the user to correct the port.
            if (result.isBadPort()) {
                // Tell the user.
                result.resetBadPort();
                // The range shown to the user is built from the same bounds as the check above;
                // change both together.
                currentUi.inform(Msgs.getMsg("t14"),
                                     Msgs.getMsg("m59") + " "
                                     + 1025 + " - " + 65535);
                return;
            }
        }
	else if (e.getActionCommand().equals("cancel")) {

            // Declining the confirmation keeps the dialog open and leaves the result not canceled.
            if (!currentUi.confirmLicCancel())
                return;
            result.setCanceled();
        }
        dispose();
    }

    static public void main(String args[]) {
        JFrame frame = new JFrame();

        Msgs.init(); // language messages.
        GuiNetLicense dialog = new GuiNetLicense(null, frame,
                                           "JACARANDA", 22799);
        // A null Ui is passed here, so entering a bad port or pressing Cancel in this test run
        // would call through a null reference.
        dialog.readScreen();
        System.exit(0);

    } // main

    private JTextField newField (JPanel middle,
                                 Font font,
                                 String labelMsgID,
                                 int widthLabel,
                                 String tooltipMsgID,
                                 String sInitialValue,
                                 int filterID) {

        JTextField f;

        // filterID picks the filter mode: HEX and NUMERIC each switch on one of the two boolean
        // options, any other value (the host uses ALPHNUM) switches on neither. widthLabel is also
        // handed to the filter.
        FieldFilter filter =  new FieldFilter(currentUi, 
                                              filterID == License.HEX,
                                              filterID == License.NUMERIC,
                                              widthLabel);


        JPanel subPanel = new JPanel();
        subPanel.setLayout (new FlowLayout(FlowLayout.RIGHT));
        JPanel subPanel2 = new JPanel();
        subPanel2.setLayout (new FlowLayout(FlowLayout.LEFT));

        JLabel label = new JLabel(Msgs.getMsg(labelMsgID));
        label.setFont(new Font(font.getName(), font.BOLD, 16));

        String sToolTip = Msgs.getMsg(tooltipMsgID);

        label.setToolTipText(sToolTip);

        f = new JTextField(filter, sInitialValue, widthLabel);

        f.setToolTipText(sToolTip);
        // Places the caret after the initial text, so sInitialValue must not be null.
        f.setCaretPosition(sInitialValue.length()); 
        label.setLabelFor(f);
        subPanel.add(label);
        subPanel2.add(f);
        // The label panel and the field panel fill one row of the two-column grid, in that order;
        // adding them the other way round would swap the columns.
        middle.add(subPanel);
        middle.add(subPanel2);

        return f;
    } //newField
    

    //----------------------------------------------------------------
    // Show the dialog and return the values that were entered.
    //----------------------------------------------------------------
    public NetLicenseInfo readScreen () {

	// Returns only after the modal dialog is disposed, so result holds what OK or Cancel set.
	show();

        return result;
    }

} // class
