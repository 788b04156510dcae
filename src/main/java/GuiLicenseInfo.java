/*
 * Collects an order number, feature, feature count, software version and key in a modal dialog and
 * stores them in a LicenseData. Each field gets a FieldFilter document chosen by its type and
 * width. Done and "more" both validate the count, copy every field, mark the data loaded and ask
 * for confirmation if it is partial; only done also calls setDone. Cancel asks for confirmation
 * first. Declined prompts, errors and clear keep the dialog open. readScreen shows the dialog once
 * and returns the same LicenseData, whose state tells the caller which path was taken.
 */
import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.SwingConstants;

public class GuiLicenseInfo
	extends JDialog
	implements ActionListener, FocusListener
{


	/**
	 * Shared with the caller through readScreen. Field values may already have been copied into it
	 * even when the dialog stays open after a declined prompt.
	 */
	private LicenseData result;

    private JTextField featureFld;
    private JTextField swVersionFld;
    private JTextField keyFld;
    private JTextField orderNumFld;
    private JTextField featureCount;
    private JTextField defaultField;

    private Ui currentUi;

    private static final String NONE = "";

    // field types for data validation
    private static final int NUMERIC = 1;
    private static final int HEX = 2;
    private static final int ALPHNUM = 3;



    /**
     * accept chooses both the done button's label and the second warning line below the fields.
     */
    public GuiLicenseInfo(Ui ui, JFrame parent, boolean accept)
    {
        super(parent, true);
        defaultField = null;
        currentUi = ui;
        result = new LicenseData();

        String pressedButton;
        String message;

        if (accept)
        {
            pressedButton = Msgs.getMsg("b16");
            message = Msgs.getMsg("m127");
        }
        else
        {
            pressedButton = Msgs.getMsg("b17");
            message = Msgs.getMsg("m128");
        }


        setTitle(Msgs.getMsg("t13"));
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        JLabel header = new JLabel(Msgs.getMsg("m34"));
        Font tempFont = header.getFont();
        header.setFont(new Font(tempFont.getName(), Font.BOLD, 18));
        contentPanel.add(header, BorderLayout.NORTH);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());

        JPanel fieldGrid = new JPanel();
        fieldGrid.setLayout(new GridLayout(0, 2));
        fieldGrid.add(new JLabel("  "));
        fieldGrid.add(new JLabel("  "));
        orderNumFld = newField(fieldGrid, tempFont, "m41", 12, Msgs.getMsg("m70"), NONE, ALPHNUM);
        defaultField = orderNumFld;
        featureFld = newField(fieldGrid, tempFont, "m38", 25, Msgs.getMsg("m67"), NONE, ALPHNUM);
        featureCount = newField(fieldGrid, tempFont, "m83", 8, Msgs.getMsg("m84"), NONE, NUMERIC);
        swVersionFld = newField(fieldGrid, tempFont, "m39", 8, Msgs.getMsg("m68"), NONE, ALPHNUM);
        keyFld = newField(fieldGrid, tempFont, "m40", 20, Msgs.getMsg("m69"), NONE, HEX);
        fieldGrid.add(new JLabel("  "));
        fieldGrid.add(new JLabel("  "));
        centerPanel.add(fieldGrid, BorderLayout.CENTER);

        // Two centered warning lines, the second depending on accept, followed by a blank spacer
        // row.
        JPanel warnPanel = new JPanel();
        warnPanel.setLayout(new GridLayout(0, 1));
        JLabel tempLabel = new JLabel(Msgs.getMsg("m126"), SwingConstants.CENTER);
        tempLabel.setForeground(Color.black);
        warnPanel.add(tempLabel);
        tempLabel = new JLabel(message, SwingConstants.CENTER);
        tempLabel.setForeground(Color.black);
        warnPanel.add(tempLabel);
        warnPanel.add(new JLabel("  "));
        centerPanel.add(warnPanel, BorderLayout.SOUTH);

        contentPanel.add(centerPanel, BorderLayout.CENTER);


        JPanel buttonPanel = new JPanel();
        // Sends "more", which takes the same path as done except that setDone is not called.
        JButton jbutton = new JButton(Msgs.getMsg("b5"));
        jbutton.setActionCommand("more");
        jbutton.addActionListener(this);
        buttonPanel.add(jbutton);
        jbutton = new JButton(pressedButton);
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

        if (actionevent.getActionCommand().equals("cancel"))
        {
            boolean yes = currentUi.confirmLicCancel();
            if (yes)
            {
                result.setCanceled();
            }
            else
            {
                // A declined cancel returns without disposing, so the dialog stays up and nothing
                // in the result changes.
                return;
            }
        }
        else
        {
            if (actionevent.getActionCommand().equals("clear"))
            {
                featureCount.setText("");
                featureFld.setText("");
                swVersionFld.setText("");
                orderNumFld.setText("");
                keyFld.setText("");
                // Clear empties every field and keeps the dialog open.
                return;
            }
            // A blank count field gives 0. Text that Integer.parseInt rejects shows an error and
            // keeps the dialog open before any field is copied.
            int count = 0;
            try
            {
                if (featureCount.getText().trim().length() != 0)
                {
                    count = Integer.parseInt(featureCount.getText());
                }
            } catch (NumberFormatException e)
            {
                currentUi.inform(Msgs.getMsg("t19"), Msgs.getMsg("m85"));
                return;
            }

            if (actionevent.getActionCommand().equals("done"))
            {
                result.setCount(count);
                result.setFeature(featureFld.getText());
                result.setVersion(swVersionFld.getText());
                result.setOrder(orderNumFld.getText());
                result.setKey(keyFld.getText());
                result.setLoaded();
                if (result.isPartial())
                {
                    // Declining keeps the dialog open, but the values copied above stay in the
                    // result.
                    if (!currentUi.confirm(Msgs.getMsg("m94"), true))
                    {
                        return;
                    }
                }
                result.setDone();
            }
            else
            {
                result.setFeature(featureFld.getText());
                result.setVersion(swVersionFld.getText());
                result.setOrder(orderNumFld.getText());
                result.setKey(keyFld.getText());
                result.setCount(count);
                result.setLoaded();
                if (result.isPartial())
                {
                    if (!currentUi.confirm(Msgs.getMsg("m94"), true))
                    {
                        return;
                    }
                }
            }
        }
        // Reached after a confirmed cancel, or after done or "more" passed every check.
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
     * Standalone run that shows the dialog once with each button label. It passes a null Ui, which
     * the dialog calls on cancel, on a bad count and on the partial-data prompt.
     */
    public static void main(String args[])
    {

        JFrame parent = new JFrame();

        Msgs.init();

        GuiLicenseInfo gui = new GuiLicenseInfo(null, parent, false);

        gui.readScreen();

        gui = new GuiLicenseInfo(null, parent, true);
        gui.readScreen();

        System.exit(0);
    }


    /**
     * width is both the column count and the limit passed to FieldFilter; filterID is NUMERIC, HEX
     * or ALPHNUM.
     */
    private JTextField newField(JPanel panel, Font font, String labelMsgID, int width,
                                String toolTip, String initialValue, int filterID)
    {
        // width serves both as the visible column count and as the limit given to the filter.
        FieldFilter filter = new FieldFilter(currentUi, (filterID == HEX),
                                             (filterID == NUMERIC), width);
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        JLabel jlabel = new JLabel(Msgs.getMsg(labelMsgID));
        jlabel.setFont(new Font(font.getName(), Font.BOLD, 16));
        jlabel.setToolTipText(toolTip);

        // The FieldFilter is given to the text field as its document model, so the field's text is
        // held in the filter.
        JTextField jtextfield = new JTextField(filter, initialValue, width);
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
     * Shows the dialog only once. Because failed actions return without disposing, show returns
     * only after dispose or a window close.
     */
    public LicenseData readScreen()
    {
        show();
        return result;
    }

}
