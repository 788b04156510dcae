import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

// --------------------------------------------------------
// This dialog queries and handles information about the
// repository
// --------------------------------------------------------
public class GuiRepositoryInfo extends JDialog implements ActionListener, FocusListener {

    // special string delimiters
    public static final String DELIM = ":";

    // error return flag
    private boolean canceled = false;

    // User input
    String user;
    String pwd;
    String host;
    String port;
    String url;
    JTextField hostField;
    JTextField portField;
    JTextField userField;
    JTextField pwdField;
    JButton defaultButton;

    // configuration repository
    ConfigRepository _cr;

    // return code
    int returnCode;


    // --------------------------------------------------------
    // Build and show the modal dialog for the given repository
    // --------------------------------------------------------
    public GuiRepositoryInfo(JFrame frame, ConfigRepository cr) {

        // -- modal dialog
        super(frame, true);

        // default settings; closing the window answers as Back does, so the step is asked again
        returnCode = Ui.BACK;
        user = "";
        pwd = "";
        host = "";
        port = "";
        // Fallback URL, kept only when the repository reports no URL; setDefaults overwrites user,
        // pwd, host and port right after.
        url = "jdbc:sybase:Tds:localhost:2638";

        // -- save configuration repository
        _cr = cr;

        // -- begin dialog window creation
        setTitle(Msgs.getMsg("r6"));

        // set defaults based on connection
        setDefaults();

        // Main window.
        Container c = new JPanel();
        c.setLayout(new BorderLayout());

        // -- heading
        JPanel endlabelp = new JPanel();
        endlabelp.setLayout(new GridLayout(0, 1));
        endlabelp.add(new JLabel(" "));

        String sBlabel = " " + Msgs.getMsg("r12") + " ";
        JLabel eb = new JLabel(sBlabel, SwingConstants.CENTER);
        Font font = eb.getFont();
        Font efont = new Font(font.getName(),
                               font.BOLD, 18);
        eb.setFont(efont);
        endlabelp.add(eb);

        c.add(endlabelp, BorderLayout.NORTH);


        // -- put a nice box in the middle
        // Panel
        JPanel middle = new JPanel();
        middle.setLayout (new GridLayout(0, 2));  // 2 columns

        // -- spacer
        middle.add(new JLabel(" ")); middle.add(new JLabel(" "));

        // -- server panel
        JPanel nlp = new JPanel();
        nlp.setLayout (new FlowLayout(FlowLayout.RIGHT));
        JPanel nfp = new JPanel();
        nfp.setLayout (new FlowLayout(FlowLayout.LEFT));

        font  = new Font(efont.getName(), efont.BOLD, 16);
        JLabel label = new JLabel(Msgs.getMsg("r9"), SwingConstants.RIGHT);
        label.setFont(font);

        // set tool tip for server
        String rhp = Msgs.getMsg("r14");

        label.setToolTipText(rhp);

        hostField = new JTextField(host, 20);
        hostField.setToolTipText(rhp);
        // Caret goes after the text; host stays "" when the repository URL is null or too short.
        hostField.setCaretPosition(host.length());
        label.setLabelFor(hostField);
        nlp.add(label);
        nfp.add(hostField);
        middle.add(nlp);
        middle.add(nfp);

        // -- port panel
        JPanel nlp1 = new JPanel();
        nlp1.setLayout (new FlowLayout(FlowLayout.RIGHT));
        JPanel nfp1 = new JPanel();
        nfp1.setLayout (new FlowLayout(FlowLayout.LEFT));

        label = new JLabel(Msgs.getMsg("r10"), SwingConstants.RIGHT);
        label.setFont(font);

        // set tool tip for repository port
        String rcp = Msgs.getMsg("r15");
        label.setToolTipText(rcp);

        portField = new JTextField(port, 6);
        portField.setToolTipText(rcp);
        portField.setCaretPosition(port.length());
        label.setLabelFor(portField);
        nlp1.add(label);
        nfp1.add(portField);
        middle.add(nlp1);
        middle.add(nfp1);

        // -- user
        JPanel nlp2 = new JPanel();
        nlp2.setLayout (new FlowLayout(FlowLayout.RIGHT));
        JPanel nfp2 = new JPanel();
        nfp2.setLayout (new FlowLayout(FlowLayout.LEFT));

        label = new JLabel(Msgs.getMsg("r3"), SwingConstants.RIGHT);
        label.setFont(font);

        // set tool tip for repository user
        String rup = Msgs.getMsg("r16");
        label.setToolTipText(rup);

        userField = new JTextField(user, 20);
        userField.setToolTipText(rup);
        userField.setCaretPosition(user.length());
        label.setLabelFor(userField);
        nlp2.add(label);
        nfp2.add(userField);
        middle.add(nlp2);
        middle.add(nfp2);

        // -- password
        JPanel nlp3 = new JPanel();
        nlp3.setLayout (new FlowLayout(FlowLayout.RIGHT));
        JPanel nfp3 = new JPanel();
        nfp3.setLayout (new FlowLayout(FlowLayout.LEFT));

        label = new JLabel(Msgs.getMsg("r4"), SwingConstants.RIGHT);
        label.setFont(font);

        // set tool tip for repository password
        String rpp = Msgs.getMsg("r17");
        label.setToolTipText(rpp);

        pwdField = new JTextField(pwd, 20);
        pwdField.setToolTipText(rpp);
        pwdField.setCaretPosition(pwd.length());
        label.setLabelFor(pwdField);
        nlp3.add(label);
        nfp3.add(pwdField);
        middle.add(nlp3);
        middle.add(nfp3);

        // -- spacer
        middle.add(new JLabel(" ")); middle.add(new JLabel(" "));


        c.add(middle, BorderLayout.CENTER);

        // -- buttons panel
        JPanel np = new JPanel ();
        JButton button = new JButton(Msgs.getMsg("b3")); // Back
        button.setActionCommand("back");
        button.addActionListener(this);
        // Each of the three buttons is set in turn as the root pane default, so the last one set,
        // Next, is the one that ends up as the default.
        getRootPane().setDefaultButton(button);
        defaultButton = button;
        np.add(button);

        // set button to Clear
        button = new JButton(Msgs.getMsg("b15")); // Clear
        button.setActionCommand("clear");
        button.addActionListener(this);
        getRootPane().setDefaultButton(button);
        defaultButton = button;
        np.add(button);

        button = new JButton(Msgs.getMsg("b2")); // Next
        button.setActionCommand("next");
        button.addActionListener(this);
        getRootPane().setDefaultButton(button);
        defaultButton = button;
        np.add(button);

        np.add(new JLabel("\t"));

        button = new JButton(Msgs.getMsg("b4")); // Cancel
        button.setActionCommand("cancel");
        button.addActionListener(this);
        np.add(button);

        // When the dialog gets focus, focusGained moves it to the default button.
        addFocusListener(this);

        c.add(np, BorderLayout.SOUTH);

        // add to window
        getContentPane().add(c);

        pack();
        setLocation (frame.getLocation().x + 100,
                     frame.getLocation().y + 100);
        // Modal: the constructor does not return until the dialog is disposed, so getResult is
        // only meaningful afterwards.
        show();

    } // constructor

    // --------------------------------------------------------
    // Event handler
    // --------------------------------------------------------
    public void actionPerformed(ActionEvent e) {
        e.getSource();

        if (e.getActionCommand().equals("clear")) {
            // clear fields
            hostField.setText("");
            portField.setText("");
            userField.setText("");
            pwdField.setText("");
        } else if (e.getActionCommand().equals("back")) {
            // Back leaves the repository object untouched and sets BACK.
            Logfile.println("Hit back value1");
            // go back to previous dialog
            returnCode = Ui.BACK;
            dispose();
        }

        else if (e.getActionCommand().equals("next")) {

            // get text from screen
            host = hostField.getText();
            port = portField.getText();
            user = userField.getText();
            pwd = pwdField.getText();
            // All four fields must be non-empty, or the dialog stays open.
            if (! checkRepInput())
                return;

            // create repository URL
            buildRepURL();

            // The repository is updated before the connection check and is not rolled back when
            // the check fails.
            try {
                // --  set fields in configuration repository object
                _cr.setURL(url);
                _cr.setUser(user);
                _cr.setPassword(pwd);

                // try and connect to repository
                Logfile.printTrace("Check if we can connect to existing repository");
                // Any exception from the check counts as a failed connection; the dialog stays
                // open for another try.
                _cr.checkRepository();
            } catch (Exception ce) {
                Utility.inform (Msgs.getMsg("t11") , // error
                                Msgs.getMsg("r7"));
                return;
            }

            // A successful Next returns 0, also after a declined Cancel.
            returnCode = 0;
            dispose();
        }
        else if (e.getActionCommand().equals("cancel")) {
            // A confirmed Cancel exits; a declined one leaves the dialog open, and closing it
            // then still asks the step again.
            Utility.confirmCancel();
            returnCode = Ui.BACK;
        } else
            returnCode = Ui.CANCEL;

    }

    // --------------------------------------------------------
    // Create URL string based upon host and port
    // --------------------------------------------------------
    private void buildRepURL() {

        // Example: host "dbhost" and port "2638" give "jdbc:sybase:Tds:dbhost:2638".
        url = "jdbc:sybase:Tds:" + host + DELIM + port;

    }

    // --------------------------------------------------------
    // Check repository input
    // --------------------------------------------------------
    private boolean checkRepInput() {

        // -- check for blanks
        if ( (host.equals("")) ||
             (port.equals("")) ||
             (user.equals("")) ||
             (pwd.equals("")))
            {
                Utility.inform (Msgs.getMsg("t11") , // error
                                Msgs.getMsg("r18"));         // not complete
                return false;
            }

        // -- valid input
        return true;
    }

    // --------------------------------------------------------
    // FocusListener methods
    // put focus on default button
    // --------------------------------------------------------
    public void focusGained(FocusEvent e) {
        // Null until the constructor has created the buttons.
        if (defaultButton != null)
            defaultButton.requestFocus();
    }

    public void focusLost (FocusEvent e) {
    }

    // --------------------------------------------------------
    // return error code
    // --------------------------------------------------------
    public int getResult() {
        // 0 after a successful Next, BACK for Back or a closed window.
        return returnCode;
    }

    // --------------------------------------------------------
    // for testing only.
    // --------------------------------------------------------
    static public void main(String args[]) {

        Msgs.init(); // language messages.

        JFrame frame = new JFrame();
        ConfigRepository cr = new ConfigRepository("jdbc:sybase:Tds:localhost:2638",
                                         "DBA", "SQL", "CfgRep-1_0");
        GuiRepositoryInfo dialog = new GuiRepositoryInfo(frame, cr);

        System.out.println("URL = " + cr.getURL());
        System.out.println("User = " + cr.getUser());
        System.out.println("Password = " + cr.getPassword());
        System.out.println("create new = " + cr.createNewRepository());

        System.exit(0);

    }

    // --------------------------------------------------------
    // Set defaults from the repository's URL, user and password;
    // host and port are the last two pieces of the URL
    // --------------------------------------------------------
    private void setDefaults() {
        String repregEx = _cr.getURL();
        user = _cr.getUser();
        pwd = _cr.getPassword();

        // With no URL, host and port keep their empty defaults.
        if (repregEx == null)
            return;

        // -- access each piece
        StringTokenizer buffer = new StringTokenizer(repregEx, DELIM);
        int len = buffer.countTokens();
        // At least two tokens are needed, since the last two are read as host and port.
        if (len < 2) {
            Logfile.println("Invalid Repository URL received");
            return;
        }

        // -- dump heading pieces (delims)
        for (int i=0; i < len - 2; i++)
            buffer.nextToken();

        // -- host and port are as follows
        host = buffer.nextToken();
        port = buffer.nextToken();

    }


} // class
