/*
 * Writes text lines to a file named RegKeyfile inside a chosen directory, holding them in memory
 * while no file is open. println routes through one static instance. Lines that arrive before
 * setLogDirectory, or after a write error closed the file, wait in vector. setLogDirectory opens
 * the file in append mode, writes the waiting lines in order and empties the buffer.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class RegKeyfile {
  private Vector  vector;
  private RandomAccessFile out;
  private static RegKeyfile lf;

  public RegKeyfile() {
    // Each construction replaces the shared instance, so lines buffered by an earlier instance are
    // no longer flushed.
    lf     = this;
    vector = new Vector();
    out    = null;
  }

  public static void println(String s)
  {
    if (lf == null) lf = new RegKeyfile();
    lf.writeLine(s);
  }

  public static void setLogDirectory(String baseDir)
  {
    Logfile.printTrace("We are in RegKeyfile:");
    if (lf == null)
      lf = new RegKeyfile();
    File f = new File(baseDir);
    if (!f.exists())
    {
      Logfile.println("Creating " + f);
      // mkdir creates only the last directory level; if a parent is missing, the failure is logged
      // and opening the file below then falls into the catch.
      if (!f.mkdir())
        Logfile.println("Unable to create " + f);
    }
    Logfile.printTrace("before create file");
    File logfile = new File(baseDir+File.separator+"RegKeyfile");
    Logfile.printTrace("after create file" + logfile.getAbsolutePath());
    try
    {
      if (lf.out != null)
        lf.out.close();
      // Mode "rw" creates the file when it is absent, and seeking to its length makes each run
      // append rather than overwrite.
      lf.out = new RandomAccessFile(logfile, "rw");
      lf.out.seek(lf.out.length());
      Logfile.printTrace("We are dump out all of the messages to RegKeyfile:+"+lf.vector.size());
      for(int i=0; i<lf.vector.size(); i ++)
        lf.out.writeBytes((String) lf.vector.elementAt(i));
      // The buffer is emptied once flushed; lines after a write error are buffered again.
      lf.vector.removeAllElements();
    }
    catch(IOException e)
    {
      System.out.println("Error writing to "+logfile.toString());
      System.out.println(e.getMessage());
      try { if (lf.out != null) lf.out.close(); } catch (IOException e2) {}
      lf.out = null;
    }
  }

  private void  writeLine(String s)
  {
    s = s+"\n";
    if (out == null)
    {
      vector.addElement(s);
      Logfile.printTrace("RegKeyfile"+", Write "+s+" to vector, size="+vector.size());
      return;
    }
    try
    {
      out.writeBytes(s);
    }
    catch(IOException e)
    {
      // After a write error out is cleared, so later lines go to vector.
      try
      {
        if (out != null) out.close();
      }
      catch(IOException e2)
      {
      }
      out = null;
      System.out.println("Error writing to logfile");
      System.out.println(e.getMessage());
    }
  }
}
