/*
 * Borderless window that shows one image, centred on the screen, as a splash. The constructor
 * polls the image's load status with 1 second sleeps for up to TRIES rounds. It shows the window
 * only when loading completes. On abort, error, an unknown status or a timeout it logs and
 * returns, leaving the window built but never shown. The caller ends the splash with drop.
 */
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

// This lets us temporarily emit a bitmap on the screen.
public class GuiSplash extends JWindow {

    ImageIcon splash;

    // Will try to load a few times.
    public static final int TRIES = 15;

    public GuiSplash(JFrame owner) {
        super(owner);
        int tries, success = MediaTracker.LOADING;

        String name = Utility.getMediaDir() +
            OpSys.separator +
            OpSys.getPartsDir() +
            OpSys.separator +
            Msgs.getMsg("f1");

        splash = new ImageIcon(name);

        // Worst case is 15 LOADING results with 1000 ms each, so about 15 seconds in the
        // constructor before the timeout.
        for (tries = 0; tries < TRIES; tries++) {
            
            success = splash.getImageLoadStatus();
            switch (success) 
            {
                case MediaTracker.ABORTED:
                    Logfile.println("Aborted loading " + name);
                    return;
                case MediaTracker.ERRORED:
                    Logfile.println("Error loading " + name);
                    return;
                case MediaTracker.COMPLETE:
                    // tries becomes TRIES, the loop increment then ends the loop, and success
                    // holds COMPLETE for the check below.
                    tries = TRIES; // stop looping
                    continue;
                case MediaTracker.LOADING:
                    // need more time ... spin and wait
                    Logfile.printTrace("Delaying for loading...");
                    try {
                        Thread.sleep (1000);
                    } catch (InterruptedException e) {};
                    continue;
                default:
                    Logfile.println ("Unknown getImageLoadStatus ");
                    Logfile.println("Aborted loading " + name);
                    return;
            } 
        } // for loop
        
        // Only a status still LOADING after all tries reaches this point without COMPLETE.
        if (success != MediaTracker.COMPLETE) {
            Logfile.println("Timeout while loading " + name);
            return;
        }

        JComponent splashPanel;
        splashPanel = new JLabel(splash);
        splashPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        
        getContentPane().add(splashPanel);
        pack();
        Dimension preferredSize = splashPanel.getPreferredSize();
        // h is the width and v the height. For example, a 1280 pixel wide screen and a 400 pixel
        // wide image give x = 640 - 200 = 440.
        int h = preferredSize.width;
        int v = preferredSize.height;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(screenSize.width / 2 - h / 2,
                    screenSize.height / 2 - v / 2);

        // A JWindow is not modal, so show() returns at once and the image stays up until drop is
        // called.
        show();
    }

    // Kill the windows when we are done.
    public void drop() {
        dispose();
    }

}
