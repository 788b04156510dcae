/*
 * Shows license text in a read-only area of a modal dialog with yes and no buttons. getAnswer
 * blocks until a button disposes the dialog, then returns true only if yes was pressed. If the
 * window is closed any other way, the answer stays false.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class GuiLicense
	extends JDialog
	implements ActionListener
{
	private boolean answered = false;
    private boolean answer = false;

	public GuiLicense(JFrame frame, String licenseText)
	{
        super(frame, true);
		setTitle(Msgs.getMsg("t3"));
	    JPanel jpanel = new JPanel();
	    jpanel.setLayout(new BorderLayout());
        jpanel.add(new JLabel(Msgs.getMsg("m10")), BorderLayout.NORTH);

        JTextArea jtext = new JTextArea(licenseText, 5, 40);
        jtext.setEditable(false);
		jpanel.add(jtext, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        JButton jbutton = new JButton(Msgs.getMsg("b6"));
		jbutton.setActionCommand("yes");
        jbutton.addActionListener(this);
		buttonPanel.add(jbutton);
		jbutton = new JButton(Msgs.getMsg("b7"));
        jbutton.setActionCommand("no");
        jbutton.addActionListener(this);
		buttonPanel.add(jbutton);
		jpanel.add(buttonPanel, BorderLayout.SOUTH);
	    jpanel.setPreferredSize(Gui.standardDimension);

        getContentPane().add(jpanel);
	    pack();
	    setLocation(frame.getLocation().x + 100,  frame.getLocation().y + 100);
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// Any other command leaves answer unchanged, but the dialog is still disposed.
		if (actionevent.getActionCommand().equals("yes"))
			answer = true;
		else
		if (actionevent.getActionCommand().equals("no"))
			answer = false;
		dispose();
	}

	public boolean getAnswer()
	{
		show();
		return answer;
	}

    /**
     * Standalone run that shows sample text with a bare frame as the parent and prints the answer.
     */
    public static void main(String args[])
    {
        Msgs.init();
        JFrame jframe = new JFrame();
       	GuiLicense gui = new GuiLicense(jframe, "License Agreement");
        System.out.println("Answer: " + gui.getAnswer());
        System.exit(0);
    }
}
