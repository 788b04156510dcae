import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

//----------------------------------------------------------------------------
// Modeless dialog that shows a message, a progress bar and a cancel button.
//----------------------------------------------------------------------------
public class GuiProgress extends JDialog implements ActionListener, Runnable {
    /**
     * Set on the event thread and read by the worker through cancelRequested.
     */
    private volatile boolean cancel = false;
    JProgressBar progressBar;
    JPanel panel;
    JLabel message;
    String newText;
    int newValue;

    public GuiProgress (JFrame frame) {
        // Modeless, so the caller's loop keeps running while the dialog is on screen.
        super(frame, false);

	setTitle(Msgs.getMsg("t4")); // Progress

        // Main window.
        Container c = new JPanel();
        c.setLayout(new GridLayout(0, 1));

        // Initially having the top label here.
        //
        message = new JLabel(" ", SwingConstants.CENTER);
        c.add(message);

        // Panel in the middle
        progressBar = new JProgressBar();
        progressBar.setBorder(BorderFactory.createEtchedBorder());
        progressBar.setStringPainted(true);
        progressBar.setBorderPainted(true);
        progressBar.setForeground(Color.red);

        panel = new JPanel();
        panel.add(progressBar);
        c.add(panel);


        // Panel at the bottom
        panel = new JPanel();
        panel.add(new JLabel(" "));

        JButton button = new JButton(Msgs.getMsg("b4")); // Cancel
        button.setActionCommand("cancel");
        button.addActionListener(this);
        panel.add(button);

        panel.add(new JLabel(" "));

        c.add(panel);
        c.setPreferredSize(new Dimension(300, 150));

        getContentPane().add(c);

        setLocation (frame.getLocation().x + 100,
                     frame.getLocation().y + 100);
        pack();
        // Shown from the constructor, so creating the object is enough to put it on screen.
        show(); // since it is modeless, the constructor returns immediately.

    } // constructor

    //-------------------------------------------------------------------------
    // Handle the buttons
    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals("cancel")) {
            // Remember the request until it is polled.
            cancel = true;
        }
    }

    //-------------------------------------------------------------------------
    // Did the user hit cancel?
    //-------------------------------------------------------------------------
    public boolean cancelRequested () {
        // Reading clears the flag: each Cancel press is reported to exactly one call.
        boolean result = cancel;
        cancel = false;
        return result;
    } // cancelRequested

    //-------------------------------------------------------------------------
    // Dispose of the dialog.
    //-------------------------------------------------------------------------
    public void drop() {
        dispose();
    } // drop

    //-------------------------------------------------------------------------
    // for testing only.
    //-------------------------------------------------------------------------
    static public void main(String args[]) {
        Msgs.init(); // language messages.

        JFrame frame = new JFrame();

        GuiProgress dialog = new GuiProgress(frame);

        for (int i = 0; i < 100; i++) {
            dialog.updateProgress("i is " + i, i);
            try {
                Thread.sleep (100);
            } catch (InterruptedException e) {;}

            if (dialog.cancelRequested())
                break;
        }

        System.exit(0);

    } // main

    //--------------------------------------------------------------------------
    // Execute the runnable part and actually update the gui.
    //--------------------------------------------------------------------------
    public void run() {
        // Runs on the event thread and reads whatever newText and newValue hold at that moment, so
        // several quick updates may collapse into one repaint showing the latest values.
        message.setText(newText);
        progressBar.setValue(newValue);
    }

    public void updateProgress(String text, int newValue) {
        // Skips the call when the value is unchanged, so a text change alone at the same value is
        // not shown. Because newValue starts at 0, a first call with 0 is also skipped.
        if (newValue == this.newValue)
            return;

        newText = text;
        this.newValue = newValue;
        // The Swing components are updated only on the event thread; this call queues run() there
        // instead of touching them from the caller's thread.
        SwingUtilities.invokeLater (this); // run the thread
        java.lang.Thread.yield();
    } // updateProgress

} // class
