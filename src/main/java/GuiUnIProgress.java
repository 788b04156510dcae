import java.awt.Color;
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
import javax.swing.SwingUtilities;

//
// This class provides a window with a progress bar and a simple message.
//

public class GuiUnIProgress extends JDialog implements ActionListener, Runnable {

    /**
     * Set on the event thread, read and cleared by the polling worker.
     */
    private volatile boolean cancel = false;
    
    JProgressBar	progressBar;
    JPanel		panel;

    JLabel		message;
    String	newText;
    int		newValue;

    //
    // Constructor
    //
    public GuiUnIProgress (JFrame frame) {
	// Non-modal, so the constructor's show() returns and the worker can keep running.
	super (frame, false);
	
	this.setTitle (Msgs.getMsg("t26"));
	
	JPanel p = new JPanel ();
	p.setLayout (new GridLayout (0, 1)); 
	
	//
	// Add message at top 
	//
	
	message = new JLabel(" ", JLabel.CENTER);
	p.add (message);
	
	//
	// Add the progress bar
	//
	progressBar = new JProgressBar ();
	progressBar.setBorder (BorderFactory.createEtchedBorder ());
	progressBar.setStringPainted (true);
	progressBar.setBorderPainted (true);
	progressBar.setForeground (Color.red);
	
	panel = new JPanel ();
	panel.add (progressBar);
	p.add (panel);
	
	//
	// Add cancel button at bottom
	//
	
	panel = new JPanel ();
	panel.add (new JLabel (" "));
	
	JButton cancelButton = new JButton(Msgs.getMsg("b4"));
	cancelButton.setActionCommand ("cancel");
    	cancelButton.addActionListener(this);
	panel.add (cancelButton);
	
	panel.add (new JLabel (" "));
	
	p.add (panel);
	
	//
	// add in the panel
	//
	
	p.setPreferredSize (new Dimension (300, 150));
	getContentPane().add (p);
	setLocation (frame.getLocation().x+100, frame.getLocation().y+100);
	
	pack ();
	
	this.show ();
    }
    
    public void actionPerformed (ActionEvent e)
    {
	if (e.getActionCommand().equals("cancel")) {
	cancel = true;
	}
    }

/** Returns true if the 'cancel' button has been pressed.  
    Once the cancel button has been pressed, the value returned becomes
    false until it is pressed again.
*/
    public boolean cancelRequested ()
    {
	// Reading clears the flag, so each press is reported once.
	boolean b = cancel;
	cancel = false;
	return b;
    }

/** Once done, artifact should be dropped. */
    public void drop()
    {
	dispose ();
    }

	//
	// For testing.
	//
	public static void main (String args [])
	{
		Msgs.init();
		JFrame	frame = new JFrame();
		GuiUnIProgress au;

		au = new GuiUnIProgress (frame);
		for (int i = 0; i < 100; i++) {

			au.updateProgress ("i is " + i, i);

			try {
			Thread.sleep (100);
			}	catch (InterruptedException e) {}
			if (au.cancelRequested()) {
				break;
			}
		}
		System.exit (0);
	}
	
    /**
     * Runs on the event thread via invokeLater and applies the most recent text and value.
     */
    public void run ()
    {
    	message.setText (newText);
	progressBar.setValue (newValue);
    }
    
    public void updateProgress (String message, int percent)
    {
	// Calls with an unchanged percent are dropped, and the text is not updated either.
	if (percent == newValue) {
	    return;
    	}
	// These fields are shared with run(); a later call can overwrite them before the queued run
	// executes, so only the latest values show.
	newText = message;
	newValue = percent;
	SwingUtilities.invokeLater (this);
    	Thread.yield();
    }
}
