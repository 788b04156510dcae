import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class SysWin9x extends SysWindows {

  public String getShortCutDirectory(boolean personal, String subKey, int id) {

    // personal selects publicFolder and not personal selects privateFolder, the reverse of what
    // the names suggest.
    String dir = regGetValue(personal?publicFolder:privateFolder, subKey);
    String windowsDir;

    //
    // Make up a default folder name if
    // invalid information is returned.
    //
    if (dir == null || dir.length()==0 || dir.equals("Initialization") || dir.equals("Query_Error")) {
      String folderName = "Desktop";
      // id 3 gives Start Menu, id 2 gives Start Menu\Programs, and any other id keeps Desktop.
      switch (id) {
	case 3:
	  folderName = "Start Menu";
	  break;
	case 2:
	  folderName = "Start Menu" + OpSys.separator + "Programs";
	  break;
      }
      //
      // Remove trailing path separator ("\") that is returned
      // by getWindowsDirectory() and then use it to create our
      // fictitious path that realistically represents where these
      // things will be located on a Win95 system.
      //
      windowsDir = GetWindowsDirectory();
      // Assumes GetWindowsDirectory returns a non-empty string; an empty one throws at charAt(-1).
      int len = windowsDir.length() - 1;
      if (windowsDir.charAt(len) == File.separatorChar)
	windowsDir = windowsDir.substring(0, len);
      dir = windowsDir + OpSys.separator + folderName;
    }
    return dir;
  }

  public String getSysDLLSubDir() {
    return "\\Windows95";
  }

  public String getWinSysDir() {
    return "Windows";
  }

  public boolean isWinNT() {
    return false;
  }

  public boolean moveOrCopyFile(String source, String destination) {

    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    byte[] b;
    b=new byte[10000];
    int i;

    try {
  	  bis = new BufferedInputStream(new FileInputStream(source), 10000);
  	  bos = new BufferedOutputStream(new FileOutputStream(destination), 10000);
  	  // Copies in 10000-byte chunks; a read of 0 or -1 ends the loop.
  	  while ((i=bis.read(b, 0, 10000)) > 0)
  	  {
  		  bos.write(b, 0, i);
  	  }
  	  bis.close();
  	  bos.close();
    }catch(IOException rl)
    {
      // On failure the streams are closed and the source is kept.
      try { if (bis != null) bis.close(); if (bos != null) bos.close(); } catch (IOException e2) {}
      return false;
    }
    //
    // Delete source file
    //
    File f = new File(source);
    // The delete result is ignored, so true is returned even when the source remains, which leaves
    // a copy instead of a move.
    f.delete();
    return true;
  }

  //
  // Setup renames to happen via wininit.ini.
  //

  public boolean setupFileRenames() {
    Profile profile = new Profile();
    String section = "rename";
    profile.newSection(section);

    Enumeration k = renameList.keys();
    Enumeration e = renameList.elements();

    String ssps = null;
    String lpps = null;

    // The keys and elements Enumerations are advanced together and assumed to stay paired; the
    // value is the source and the key is the target.
    while (k.hasMoreElements()) {
      ssps = (String)e.nextElement();
      lpps = (String)k.nextElement();
      ssps = getShortName(ssps);
      lpps = getShortName(lpps);
      // Entries whose short name comes back empty are skipped silently.
      if (ssps.length() > 0 && lpps.length() > 0) {
	Logfile.println("Delayed Rename From: " + ssps + " To: " + lpps);
	// Adds the entry as target=source under the [rename] section of WinInit.Ini.
	profile.addEntry(section, lpps, ssps);
      }
    }

    String filename = GetWindowsDirectory() + OpSys.separator + "WinInit.Ini";
    Logfile.println("Writing: " + filename);
    profile.merge(filename);
    return true;
  }

}
