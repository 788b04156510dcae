import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 *	Document that limits input to a maximum length and, optionally,
 *	to hex digits (0-9, a-f, A-F) or decimal digits (0-9).
 */
public class FieldFilter extends PlainDocument {

    private static final String numdigits = "0123456789";
    private static final String hexdigits = "0123456789ABCDEFabcdef";
    private boolean hex;
	private boolean numeric;
	private int length;
	private Ui ui;

    /* usehex set to be true uses a-f as valid input chars */
    public FieldFilter(Ui rui, boolean usehex, boolean usenum, int len) {
       ui = rui;
	   hex = usehex;
	   numeric = usenum;
	   length = len;
    }

    public void insertString(int offs, String str, AttributeSet a) {

		// Reject input that would exceed the maximum length.
		if (getLength() + str.length() > length)
		{
			Toolkit.getDefaultToolkit().beep();
			ui.inform(Msgs.getMsg("t11"),Msgs.getMsg("m116") + " " + length);
			return;
		}

		for ( int i = 0; i < str.length(); i++)
		{
			// With both hex and numeric set, only decimal digits pass, because each filter rejects
			// on its own.
			if ((hex) && (hexdigits.indexOf(str.charAt(i)) == -1))
			{

				Toolkit.getDefaultToolkit().beep();
				ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m115") + " " + Msgs.getMsg("m117"));
				return;
			}

			if ((numeric) && (numdigits.indexOf(str.charAt(i)) == -1))
			{
				Toolkit.getDefaultToolkit().beep();
				ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m115") + " " + Msgs.getMsg("m118"));
				return;
			}
		}

		try
		{
        	// The offset comes from the text component, so a bad location is ignored and the text
        	// is dropped.
        	super.insertString(offs,str,a);
		}
		catch ( BadLocationException ble)
		{
		}
    }
}
