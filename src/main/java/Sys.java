import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

//
// Generic system supports running a df command and getting the
// free space information back (in bytes).  Subclasses provide
// specific OS implementations.
//

public class Sys {
  //
  // Run a command and collect its output lines.
  //
  private boolean execIt(String command, Vector list) {

    boolean rc = false;
    try  {
      // stdout is read completely before stderr, so a command that fills its stderr pipe first can
      // stall here.
      Process p = Runtime.getRuntime().exec(command);

      InputStream is = p.getInputStream();
      InputStreamReader isr = new InputStreamReader(is);
      BufferedReader br = new BufferedReader(isr);

      InputStream is2 = p.getErrorStream();
      InputStreamReader isr2 = new InputStreamReader(is2);
      BufferedReader br2 = new BufferedReader(isr2);

      String line = null;
      // list may be null, in which case output is read and discarded.
      if (list != null)
	list.removeAllElements();
      while ((line=br.readLine()) != null) {
	if (line != null && list != null)
	  list.addElement(line);
      }

      line = null;
      while ((line=br2.readLine()) != null) {
	if (line != null)
	  Logfile.println("**** df Error: " + line);
      }

      if (p.waitFor() == 0)
	rc = true;
    }  catch  (IOException e)  {
      Utility.informAbort("", e.toString());
    } catch (InterruptedException e) {
      Utility.informAbort("", e.toString());
    }
    return rc;
  }

  //
  // Default method.
  //

  public long getDiskFree(String path) {
    // Reads data row 1, column 3 of df -k output; the subclasses override these for their own df
    // layout.
    return getDiskFree(path, 1, 3);
  }

  //
  // Implementation method for subclasses.
  //

  protected long getDiskFree(String thePath, int row, int column) {
    Vector lines = new Vector(5);
    String number = "0";

    //
    // Strip off everything behind the last path separator. We
    // only want to give df an existing directory, not whatever
    // text was typed in.
    //

    int lastpos = thePath.length();
    String path = thePath;

    // Walks back one separator at a time until a prefix is an existing directory, e.g.
    // "/tmp/new/x" becomes "/tmp".
    while(lastpos != -1) {
      path = thePath.substring(0, lastpos);
      File testFile = new File(path);
      if (testFile.isDirectory() == true)
	break;
      lastpos = thePath.lastIndexOf(File.separator, --lastpos);
    }

    if (lastpos == -1) {
      //
      // Input path does not have any valid directory components!
      //
      Logfile.println("ERR_BADPATH " + thePath);
      // Returns 0 both here and when no number can be parsed, so a return of 0 means either no
      // space or an error.
      return 0;
    }

    if (execIt("/bin/df -k " + path, lines) && lines.size() > 1) {
      Vector vec = new Vector(10);
      StringTokenizer st = new StringTokenizer((String)lines.elementAt(row));
      while (st.hasMoreElements())
	vec.addElement(st.nextToken());

      number = (String)vec.elementAt(column);
    }
    //
    // Convert the number to a true long value.
    //
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
    // If df fails, number stays "0". df -k reports kilobytes, so the result is multiplied by 1024
    // to give bytes.
    return nf.parse(number, new ParsePosition(0)).longValue() * 1024;
  }

  public static void main(String theArgs[]) {
    Sys test = new Sys();
    System.out.println("/tmp is this big: " + test.getDiskFree("/tmp"));
  }
}
