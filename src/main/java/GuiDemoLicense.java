/*
 * Collects a date, a version and a key in a modal dialog and stores them in a DemoLicenseInfo.
 * Button actions that fail validation, clear the fields or have a cancel declined set cont to
 * false and leave the dialog open. Done with all values present, or a confirmed cancel, keeps cont
 * true and disposes the dialog. readScreen shows the dialog again whenever it closes while cont is
 * false, for example when the window is closed after a clear.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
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

public class GuiDemoLicense
    extends JDialog
    implements ActionListener, FocusListener
{

    /**
     * Returned to the caller by readScreen; it holds the entered values or the canceled flag.
     */
    private DemoLicenseInfo result;
    private JTextField dateFld;
    private JTextField versionFld;
    private JTextField keyFld;
    private JTextField defaultField;

    private Ui currentUi;
    /**
     * True after a confirmed cancel or an accepted done; false after clear, a declined cancel, a
     * failed check or an unknown command. It starts true, so closing the window before any button
     * press ends readScreen.
     */
    private boolean cont;

    /**
     * Initial text for each field; newField puts the caret at its end.
     */
    private static final String NONE = "";


    /**
     * accept only chooses the label of the done button (b16 or b17).
     */
    public GuiDemoLicense(Ui ui, JFrame parent, boolean accept)
    {
        super(parent, true);
        defaultField = null;
        currentUi = ui;
        cont = true;
        result = new DemoLicenseInfo();

        setTitle(Msgs.getMsg("t13"));
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        JLabel header = new JLabel(Msgs.getMsg("m34"));
        Font tempFont = header.getFont();
        header.setFont(new Font(tempFont.getName(), Font.BOLD, 18));
        contentPanel.add(header, BorderLayout.NORTH);

        JPanel fieldGrid = new JPanel();
        // Two columns: each newField call adds a right-aligned label cell and a left-aligned field
        // cell, and blank label pairs pad the top and bottom.
        fieldGrid.setLayout(new GridLayout(0, 2));
        fieldGrid.add(new JLabel("  "));
        fieldGrid.add(new JLabel("  "));
        dateFld = newField(fieldGrid, tempFont, "m89", 10, Msgs.getMsg("m90"), NONE);
        // The date field receives focus whenever the dialog gains it.
        defaultField = dateFld;
        versionFld = newField(fieldGrid, tempFont, "m39", 8, Msgs.getMsg("m68"), NONE);
        keyFld = newField(fieldGrid, tempFont, "m40", 20, Msgs.getMsg("m69"), NONE);
        fieldGrid.add(new JLabel("  "));
        fieldGrid.add(new JLabel("  "));
        contentPanel.add(fieldGrid, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        JButton jbutton;
        if (accept)
        {
            jbutton = new JButton(Msgs.getMsg("b16"));
        }
        else
        {
            jbutton = new JButton(Msgs.getMsg("b17"));
        }
        jbutton.setActionCommand("done");
        jbutton.addActionListener(this);
        buttonPanel.add(jbutton);

        jbutton = new JButton(Msgs.getMsg("b4"));
        jbutton.setActionCommand("cancel");
        jbutton.addActionListener(this);
        buttonPanel.add(jbutton);

        jbutton = new JButton(Msgs.getMsg("b18"));
        jbutton.setActionCommand("clear");
        jbutton.addActionListener(this);
        buttonPanel.add(jbutton);

        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(contentPanel);
        pack();
        setLocation(parent.getLocation().x + 100, parent.getLocation().y + 100);
        addFocusListener(this);
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        int num = 0;

        // Reset for every action so a value from an earlier press does not carry over.
        cont = true;
        if (actionevent.getActionCommand().equals("cancel"))
        {
            // If the user declines the confirmation, the dialog stays open and the result is not
            // marked canceled.
            boolean yes = currentUi.confirmLicCancel();
            if (yes)
            {
                result.setCanceled(true);
            }
            else
            {
                cont = false;
                return;
            }
        }
        else if (actionevent.getActionCommand().equals("done"))
        {
            // The values are stored before they are checked. Each check stops at the first value
            // the DemoLicenseInfo reports as null, shows the matching message and keeps the dialog
            // open.
            result.setDate(dateFld.getText());
            result.setVersion(versionFld.getText());
            result.setKey(keyFld.getText());
            if (result.getDate() == null)
            {
                currentUi.inform(Msgs.getMsg("t12"), Msgs.getMsg("m91"));
                cont = false;
                return;
            }
            if (result.getVersion() == null)
            {
                currentUi.inform(Msgs.getMsg("t12"), Msgs.getMsg("m92"));
                cont = false;
                return;
            }
            if (result.getKey() == null)
            {
                currentUi.inform(Msgs.getMsg("t12"), Msgs.getMsg("m93"));
                cont = false;
                return;
            }
        }
        else if (actionevent.getActionCommand().equals("clear"))
        {
            dateFld.setText("");
            versionFld.setText("");
            keyFld.setText("");
            cont = false;
            return;
        }
        else
        {
            cont = false;
            return;
        }
        // Reached only by a confirmed cancel or a done with all three values present.
        dispose();
    }

    public void focusGained(FocusEvent focusevent)
    {
        if (defaultField != null)
        {
            defaultField.requestFocus();
        }
    }

    public void focusLost(FocusEvent focusevent)
    {
    }

    /**
     * Standalone run: sets up messages and a Gui for error dialogs, reads one entry, prints it and
     * exits.
     */
    public static void main(String args[])
    {
	    Msgs.init();

	    //Create a gui so that error messages can be displayed.
	    Gui gui = new Gui();
        Utility.getUtility().setUi(gui);


        GuiDemoLicense guidemolicense = new GuiDemoLicense(gui, gui.jframe, false);
        DemoLicenseInfo tempinfo = guidemolicense.readScreen();
        System.out.println("Date: " + tempinfo.getDate() + " Vers: " + tempinfo.getVersion() + " Code: " + tempinfo.getKey());
        System.exit(0);
    }


    /**
     * Adds a bold right-aligned label and a left-aligned field as two cells of the two-column
     * grid; labelMsgID is a message key, width the column count.
     */
    private JTextField newField(JPanel panel, Font font, String labelMsgID, int width,
                                String toolTip, String initialValue)
    {
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel jlabel = new JLabel(Msgs.getMsg(labelMsgID));
        jlabel.setFont(new Font(font.getName(), Font.BOLD, 16));
        jlabel.setToolTipText(toolTip);
        JTextField jtextfield = new JTextField(initialValue, width);
        jtextfield.setToolTipText(toolTip);
        jtextfield.setCaretPosition(initialValue.length());
        jlabel.setLabelFor(jtextfield);
        labelPanel.add(jlabel);
        fieldPanel.add(jtextfield);
        panel.add(labelPanel);
        panel.add(fieldPanel);
        return jtextfield;
    }

    /**
     * Loops because the dialog can be closed through the window itself while cont is false; it
     * returns only after an action that left cont true.
     */
    public DemoLicenseInfo readScreen()
    {
        do
        {
            show();
        }
        while (!cont);
        return result;
    }
}
