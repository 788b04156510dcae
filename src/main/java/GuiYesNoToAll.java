import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal four-way question dialog. readScreen() blocks and returns YES, YESTOALL, NO or NOTOALL.
 * Closing the window without pressing a button leaves the initial NO.
 */
public class GuiYesNoToAll extends JDialog implements ActionListener {

    public static final int YES = 1;

    public static final int YESTOALL = 2;

    public static final int NO = 3;

    public static final int NOTOALL = 4;

    public static final String CR = "\n";

    private String icon = "javax/swing/plaf/metal/icons/Question.gif";

    private int result = NO;

    public GuiYesNoToAll(JFrame frame, String title, String message) {
        super(frame, true);
        int iconWidth;
        int iconHeight;
        boolean firstLineDone = false;
        int frameX;
        int frameY;
        int loc;

        Toolkit.getDefaultToolkit();
        setTitle(title);
        JPanel panelTop = new JPanel();
        panelTop.setLayout(new BorderLayout());
        Container panel = new JPanel();
        panel.setLayout(new GridLayout(0, 1));

        panel.add(new JLabel(" "));
        // Reuses the Metal look-and-feel question icon from the class path. If it is not found,
        // the message is drawn without an icon and without the indent.
        URL iconURL = ClassLoader.getSystemResource(icon);
        if (iconURL != null) {
            ImageIcon iconFile = new ImageIcon(iconURL);

            // loop through message to get all lines
            loc = message.indexOf(CR); // try to find new line character

            // Each newline-separated line becomes its own label in the one-column grid. The first
            // line carries the icon, and later lines are padded so they roughly align under its
            // text.
            while (loc != -1) { // Keep on looping till there is no new line
                // character

                if (firstLineDone) {
                    JLabel label3 = new JLabel("           "
                            + message.substring(0, loc));
                    label3.setForeground(Color.black);
                    panel.add(label3);
                } else {
                    firstLineDone = true;
                    JLabel label1 = new JLabel(" " + message.substring(0, loc),
                            iconFile, JLabel.LEFT);
                    label1.setForeground(Color.black);
                    panel.add(label1);
                }
                // Now strip off that line and new line character
                // and keep looking...
                message = message.substring(loc + 1);
                loc = message.indexOf(CR);

            } // end of while loop
            // The text after the last newline, or the whole message if it has none. With an icon
            // but no newline, this line is shown without the icon.
            JLabel label2 = new JLabel("           " + message);
            label2.setForeground(Color.black);
            panel.add(label2);
        } else {
            // loop through message to get all lines
            loc = message.indexOf(CR); // try to find new line character
            while (loc != -1) { // Keep on looping till there is no new line
                // character
                JLabel label3 = new JLabel(message.substring(0, loc));
                label3.setForeground(Color.black);
                panel.add(label3);
                // Now strip off that line and new line character and keep looking...
                message = message.substring(loc + 1);
                loc = message.indexOf(CR);

            } // end of while loop
            JLabel label2 = new JLabel(message);
            label2.setForeground(Color.black);
            panel.add(label2);
        }
        // add space below the message
        panel.add(new JLabel(" "));
        panelTop.add("Center", panel);
        // Now add our buttons
        Container bottomPanel = new JPanel();
        bottomPanel.add(new JLabel(" "));
        JButton buttonYes = new JButton(Msgs.getMsg("b6"));
        buttonYes.setActionCommand("yes");
        buttonYes.addActionListener(this);
        bottomPanel.add(buttonYes);
        bottomPanel.add(new JLabel(" "));
        JButton buttonYesToAll = new JButton(Msgs.getMsg("b21"));
        buttonYesToAll.setActionCommand("yestoall");
        buttonYesToAll.addActionListener(this);
        bottomPanel.add(buttonYesToAll);
        bottomPanel.add(new JLabel(" "));
        JButton buttonNo = new JButton(Msgs.getMsg("b7"));
        buttonNo.setActionCommand("no");
        buttonNo.addActionListener(this);
        bottomPanel.add(buttonNo);
        bottomPanel.add(new JLabel(" "));
        JButton buttonNoToAll = new JButton(Msgs.getMsg("b22"));
        buttonNoToAll.setActionCommand("notoall");
        buttonNoToAll.addActionListener(this);
        bottomPanel.add(buttonNoToAll);
        bottomPanel.add(new JLabel(" "));
        panelTop.add(bottomPanel, "South");
        // locating this copy of the panel in the center of the main frame
        // and not in the center of the screen
        Rectangle rect0 = frame.getBounds(); // rect of frame put this behind.
        // panelTop has not been laid out yet, so its bounds are zero and the offsets come from the
        // frame size alone. The position is later overridden by the content pane's layout.
        Rectangle rect1 = panelTop.getBounds(); // rect of panel going in front.

        iconWidth = (rect0.width - rect1.width) / 2;
        iconHeight = (rect0.height - rect1.height) / 2;
        panelTop.setLocation(iconHeight, iconWidth);
        this.getContentPane().add(panelTop);
        this.pack();
        // The final placement is a fixed 100-pixel offset from the owner frame, the same as the
        // other dialogs.
        frameX = frame.getLocation().x + 100;
        frameY = frame.getLocation().y + 100;
        this.setLocation(frameX, frameY);
        return;
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals("yes")) {
            result = YES;
        } else if (e.getActionCommand().equals("yestoall")) {
            result = YESTOALL;
        } else if (e.getActionCommand().equals("notoall")) {
            result = NOTOALL;
        } else {
            result = NO;
        } // endif
        dispose();
    }

    /**
     * Manual test entry point. Msgs must be initialised before the button labels are looked up.
     */
    public static void main(String[] arg) {
        Msgs.init();
        JFrame frame = new JFrame();
        GuiYesNoToAll yesNoToAll = new GuiYesNoToAll(frame, "TestTitle",
                "To be, or not to be..." + "\n"
                        + "That IS the question!");
        int result = yesNoToAll.readScreen();
        if (result == YES) {
            System.out.println("Yes selected");
        } else if (result == NO) {
            System.out.println("NO selected");
        } else if (result == YESTOALL) {
            System.out.println("Yes to all selected");
        } else if (result == NOTOALL) {
            System.out.println("NO to all selected");
        } else {
            System.out.println("Can never get here!");
        }
        System.exit(0);
    }

    public int readScreen() {

        show();
        return (result);
    }

}
