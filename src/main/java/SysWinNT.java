/*
 * Gives the Windows NT behaviour for shortcut folders, system directory names, file moves and
 * delayed renames. File moves and delayed renames both go through MoveFileSys. Delayed renames are
 * registered from renameList, and errors are logged.
 */
import java.util.Enumeration;

public class SysWinNT extends SysWindows {
  public String getShortCutDirectory(boolean personal, String subKey, int id) {
    // Uses the registry value when one is found; the path is built from the Windows directory only
    // when the lookup returns null or an empty string.
    String dir = regGetValue(personal?publicFolder:privateFolder, subKey);

    //
    // Make up a default folder name if
    // invalid information is returned.
    //
    if (dir == null || dir.length()==0) {
      //default folder is desktop
      String folderName = "Desktop";
      // Chooses the folder by id: 3 gives Start Menu, 2 gives Start Menu\Programs, and any other
      // id keeps Desktop.
      switch (id) {
	case 3:
	  folderName = "Start Menu";
	  break;
	case 2:
	  folderName = "Start Menu" + OpSys.separator + "Programs";
	  break;
      }
      // Example: id 2 with personal false gives <windir>\Profiles\Start Menu\Programs; personal
      // true inserts All Users after Profiles.
      if (personal)
        dir = GetWindowsDirectory() + OpSys.separator + "Profiles" + OpSys.separator + "All Users" + OpSys.separator + folderName;
      else
	dir = GetWindowsDirectory() + OpSys.separator + "Profiles" + OpSys.separator + folderName;
    }
    return dir;
  }

  public String getSysDLLSubDir() {
    return "\\WindowsNT";
  }

  public String getWinSysDir() {
    return "WinNT";
  }

  public boolean isWinNT() {
    return true;
  }

  public boolean moveOrCopyFile(String source, String destination) {
    // The last argument is false here, while setupFileRenames passes true to register a delayed
    // rename.
    if (MoveFileSys(source, destination, false) != true)
      return false;
    return true;
  }

  public boolean setupFileRenames() {
    Enumeration k = renameList.keys();
    Enumeration e = renameList.elements();

    boolean ok = true;
    String ssps = null;
    String lpps = null;

    while (k.hasMoreElements()) {
      // The value of each entry is used as the source and its key as the destination, and the two
      // enumerations are advanced together.
      ssps = (String)e.nextElement();
      lpps = (String)k.nextElement();
      // Entries with an empty source or destination are skipped. A failed entry does not stop the
      // loop; it only makes the method return false.
      if (ssps.length() > 0 && lpps.length() > 0) {
	Logfile.println("Delayed Rename From: " + ssps + " To: " + lpps);
	if (MoveFileSys(ssps, lpps, true) != true) {
	  Logfile.println("**** Error setting up file rename " + GetLastErrorMsg());
	  ok = false;
	}
      }
    }
    return ok;
  }
}
