/*
 * Modal dialog that asks for a directory path and starts with a default path in the text field.
 * The constructor only builds and places the window; getSourceDir shows it and blocks until a
 * button disposes it, then returns what actionPerformed stored in targetDir. OK stores the field
 * text and Cancel stores null.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Dialog to obtain the path of a source directory.
public class GuiSourceDir extends JDialog implements ActionListener {
    private boolean canceled = false;
    String targetDir; // initially the default directory
    JTextField textField;

    public GuiSourceDir (JFrame frame, String initialMsg,
                         String defaultDir) {
        super(frame, true);

        setTitle(Msgs.getMsg("t5"));
        // targetDir starts as the default, so closing the window by its title bar (a JDialog hides
        // on close by default) makes getSourceDir return this default unchanged.
        this.targetDir = defaultDir;

        // Main window.
        Container c = new JPanel();
        c.setLayout(new BorderLayout());

        // Initially having the top label here.
        //
        JLabel label1 = new JLabel(initialMsg);
        Font font = label1.getFont();
        // Copy the font and change it.
        Font newfont = new Font(font.getName(),
                                font.BOLD, 18);
        label1.setFont(newfont);
        c.add(label1, BorderLayout.NORTH);


        // panel in the middle
        JPanel middle = new JPanel();
        // 30 only sets the field's preferred width in columns; it does not limit how long a typed
        // path can be.
        textField = new JTextField (targetDir, 30);
        textField.setEditable(true);
        middle.add(textField);
        c.add(middle, BorderLayout.CENTER);

        // Contains the buttons.
        JPanel buttonPanel = new JPanel ();
        JButton button = new JButton(Msgs.getMsg("b1")); // OK
        button.setActionCommand("ok");
        button.addActionListener(this);
        buttonPanel.add(button);

        buttonPanel.add (new JLabel("   "));
        buttonPanel.add (new JLabel("   "));

        button = new JButton(Msgs.getMsg("b4"));  // Cancel
        button.setActionCommand("cancel");
        button.addActionListener(this);
        buttonPanel.add(button);

        c.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(c);

        pack();
        setLocation (frame.getLocation().x + 100,
                     frame.getLocation().y + 100);
    } // constructor

    //----------------------------------------------------------------
    // Handle the buttons
    //----------------------------------------------------------------
    public void actionPerformed(ActionEvent e) {

	if (e.getActionCommand().equals("ok")) {
            // The text is taken as typed, with no trimming or check, so an empty field returns ""
            // rather than null.
            targetDir = textField.getText();
        }

	else if (e.getActionCommand().equals("cancel")) {
            // null is the only way the caller of getSourceDir can tell a Cancel from an answer.
            targetDir = null;
            canceled = true;
        }

        // Disposing after either button ends the modal show() that getSourceDir is blocked in.
        dispose();

    }

    //-------------------------------------------------
    // Show the dialog; returns null if canceled.
    //-------------------------------------------------
    public String getSourceDir () {

        // Because the dialog is modal, show() returns only after the window is disposed or hidden,
        // so the next line reads the value set by actionPerformed.
        show();
        return targetDir;
    }

    static public void main(String args[]) {

        Msgs.init(); // language messages.

        JFrame frame = new JFrame();

        GuiSourceDir dialog = new GuiSourceDir(frame, "Enter directory",
                                               "c:\\sybase");

        System.out.println("Answer: " + dialog.getSourceDir());

        System.exit(0);

    } // main

} // class
