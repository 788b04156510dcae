import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

/**
   methods for writing to the logfile
*/

public class Logfile {

    // instance variables

    // if we can't write to the log file yet, we will
    // instead save lines to a vector for later writing

    private Vector vector;

    /**
     * Stays null until setLogDirectory opens a file, and is reset to null after any write error.
     */
    private RandomAccessFile out;
    private boolean useScreen;
    private boolean useFile;
    private boolean traceon;

    // single static object

    private static Logfile lf = null;

    /**
    **  default constructor.
    */
    
    public Logfile () {

        // Every static method lazily creates the shared instance, so until a setter runs the
        // defaults are: file on, screen off, trace off. Building a new Logfile replaces the shared
        // instance and its buffer.
        lf = this;
	vector = new Vector();
        
        out = null;
        useScreen = false;
        useFile = true;
        traceon = false;
    }
    

    // static methods only

    public static boolean loggingToScreen() {
        if (lf == null) {
	     lf = new Logfile();
        }
        return lf.useScreen;
    }

    
    /******************************************************************
    *  printFile()
    *
    *  <desc>  optionally copies each non-blank line of the given file
    *          to the log. by default nothing will be copied because
    *          the boolean 'traceon' is off.
    *
    *  <side-effects> writes file to log
    *
    ******************************************************************/

    public static void printFile(String filename) {

        String s = "";
        
	if (lf == null) {
	    lf = new Logfile();
	}
       
        if (lf.traceon) {

	    try {
               
                // Lines go straight to writeLine, so they reach the file or buffer even when
                // useFile is false, and never the screen.
                BufferedReader infile = new BufferedReader(
                    new FileReader(filename));

	        while ((s = infile.readLine()) != null) {
		    if (s == null)  break;

                    // do not print blank lines
		    if (s.length() != 0)
                        lf.writeLine(s);
		}
	        infile.close();
	    }  catch (FileNotFoundException fnfe) {
		// Read errors go through println, so they follow the screen and file settings.
		println("ERROR: " + fnfe.toString());
	    }  catch (IOException ioe) {
		println("ERROR: " + ioe.toString());
            }
        }
    }


    /******************************************************************
    *  printTrace()
    *
    *  <desc>  debugging output, written only when trace is on.
    * 
    *  <side-effects> writes to log
    *
    ******************************************************************/

    public static void printTrace(String s) {

	if (lf == null) {
	    lf = new Logfile();
	}
        
        // if trace is flipped off, then return.

        if (!lf.traceon)  return;

	// write to screen only if we were told to log to screen

        if (lf.useScreen) {
            System.out.println(s);
        }

        // if trace is on and we were told to log to file,
        // then write the info

        if (lf.useFile) {
            lf.writeLine(s);
        }
    }



    /******************************************************************
    * 
    *  method for writing script information to the global Logfile
    *
    *  by default we write to the file but not to the screen.
    *  this may be changed by calling Logfile methods.
    *
    ******************************************************************/

    
    public static void println(String s) {

	if (lf == null) {
	    lf = new Logfile();
	}
       
        if (lf.useScreen) {
            System.out.println(s);
        }

        if (lf.useFile) {
            lf.writeLine(s);
        }
    }

    
    /*****************************************************************
    *
    * 	 static methods for manipulating the logfile options
    * 
    *****************************************************************/


    /******************************************************************
    *  setLogDirectory
    *
    *  opens Installer.log in the given directory and writes any
    *  lines saved so far.
    *
    *  the file is opened 'rw' (read-write) so that we can seek 
    *  to eof BEFORE appending new messages.  this ensures that 
    *  we will append but not overwrite the file.
    *
    ******************************************************************/

    public static void setLogDirectory(String dirname) {
	
	if (lf == null) {
	    lf = new Logfile();
	}

	File out = new File(dirname + File.separator +
                            "Installer.log");

	// Logged before the new file is opened, so this line goes to the previous file if one is open,
	// or to the buffer, which is flushed below.
	if (!out.exists()) {
	    lf.writeLine("Creating " + out.toString());
	}

	// open logfile for writing

	try {
	    // Reopening lets the log move to another directory. Lines already written stay in the old
	    // file.
	    if (lf.out != null) lf.out.close();
	    lf.out = new RandomAccessFile(out, "rw");

		lf.out.seek(lf.out.length());

		lf.out.writeBytes("\n\n\n" + Installer.getCopyright());

	    for (int i=0; i < lf.vector.size(); i++) {
		// Buffered lines already carry their timestamp and newline. writeBytes keeps only the low
		// eight bits of each char.
		lf.out.writeBytes((String)lf.vector.elementAt(i));
	    }

	    // emptied once flushed; lines after a write error are buffered again
	    lf.vector.removeAllElements();


	} catch (IOException ioe) {
	    System.out.println("Error writing to " + out.toString());
	    System.out.println(ioe.getMessage());
	    try { if (lf.out != null) lf.out.close(); } catch (IOException e2) {}
	    // With out null, writeLine buffers again. Lines not yet cleared stay in the vector and are
	    // written again by the next setLogDirectory, including any already written before the
	    // error.
	    lf.out = null;
	}	
    }

    
    
    /******************************************************************
    *  setLogToFile
    *
    ******************************************************************/

    public static void setLogToFile(boolean flag) {

	if (lf == null) {
	    lf = new Logfile();
	}
	lf.useFile = flag;
    }

    /******************************************************************
    *  setLogToScreen
    *
    ******************************************************************/

    public static void setLogToScreen(boolean flag) {

	if (lf == null) {
	    lf = new Logfile();
	}
	lf.useScreen = flag;
    }

    /******************************************************************
    *  setTraceOn
    *
    ******************************************************************/

    public static void setTraceOn(boolean flag) {

	if (lf == null) {
	    lf = new Logfile();
	}
	lf.traceon = flag;
    }



    /******************************************************************
    *  traceIsOn
    *
    *  this should always be called before calling printTrace so that
    *  expensive log messages are not computed before they are thrown
    *  away.
    *
    ******************************************************************/

    public static boolean traceIsOn() {

	if (lf == null) {
	    lf = new Logfile();
	}
        return lf.traceon;
    }



    /*************************************************************
    
      writeLine
    
      <desc>  all writing to file goes through here.
              save to the vector if we have no logfile.
	      otherwise write to file. 
    
    ****************************************************************/
    
    private void writeLine(String s) {
	
	// Each line is prefixed with Date.toString() and ":  " and ends with "\n".
	String t = (new Date()) + ":  " + s + "\n";
	
	// With no open file, lines are kept in memory until setLogDirectory succeeds.
	if (out == null) {
	    vector.addElement(t);
	    return;
	}
	
	try {
	    out.writeBytes(t);
	} catch (IOException ioe) {
	    try {
		if (out != null) out.close();
	    } catch (IOException ioe2) { }
	    
	    // After a failed write the file is dropped and later lines are buffered. The line that
	    // failed is not kept.
	    out = null;
	    System.out.println("Error writing to logfile");    
	    System.out.println(ioe.getMessage()); 
	}
    }
}
