import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class SysWindows extends Sys {
	public static final String RENAMESECT = "TempNames";
	public static final String VALIDATERENAME = "rename.tmp";

	// Files that could not be replaced directly, keyed by target name
	protected Hashtable renameList;
	public static final String INI = "WinInit.Ini";
	public static final int INVALID_FILE_HANDLE = -1;
	public static final String DLL = "Installer\\lib\\SI.dll";
	public static final String NOMEMORY = "Insufficient Memory";
	public static final String INITIALIZATION = "Initialization";
	public static final String QUERY_ERROR = "Query_Error";
	public static final int BUFFSIZE = 10000;
	public static final String DIRDRIVESEP = ":\\";
	public static final String WRITE = "W";
	public static final String READ = "R";

	public static final String PROGRAMGROUPSTR = "Programs";
	public static final String STARTMENUSTR = "Start Menu";
	public static final String DESKTOPSTR = "Desktop";
	public static final String COMMON = "Common ";
	public static final String LNK = ".LNK";
	public static final String DLLDIR = "$(SYSDLL^COMPDIR)";

	/*
	 *  Registry paths of the shell folders, the shared dll counts and
	 * the pending file renames.
	 */
	public static String privateFolder =
		"HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\"
			+ "Explorer\\Shell Folders";
	public static String publicFolder =
		"HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Windows\\CurrentVersion\\"
			+ "Explorer\\Shell Folders";
	public static String SHAREDDLLS =
		"HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Windows\\CurrentVersion\\SharedDLLs";
	public static String RENAMEKEY =
		"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\FileRenameOperations";
	public static String RENAMENAME = "PendingFileRenameOperation";
	public static String RUNONCEKEY =
		"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\RunOnce";
	private static String RUNONCENAME = "ExampleCorp Installer";
	private static String REBOOTINFOKEY =
		"HKEY_LOCAL_MACHINE\\SOFTWARE\\ExampleCorp\\SI";

	public SysWindows() {
		// The native library must be loaded before any native method is called, including
		// RunningNT below.
		System.load(
			Utility.getMediaDir() + OpSys.separator + DLL);
		renameList = new Hashtable();
		// The native layer is told whether this is NT before any other call relies on that
		// setting.
		RunningNT(OpSys.isThisTheCurrentOS(OpSys.WINNT));
	}

	/////////////////////////////////////////////////////////////////////////////
	//                                                                          //
	//    NATIVE METHOD DECLARATIONS                                            //
	//                                                                          //
	/////////////////////////////////////////////////////////////////////////////
	public native void CloseKey(long keyHandle);
	public native long CreateKey(long key, String keyName);
	public native boolean CreateLink(
		String linkTarget,
		String linkFileName,
		String description,
		String argv,
		String iconFile,
		int iconIndex,
		String workingDir,
		String showCmd);
	public native boolean DeleteKey(long key, String keyName);
	public native boolean DeleteValue(long key, String valueName);
	public native String DllTest();
	public native String GetBinValue(long key, String name);
	public native boolean GetDiskFreeSpace(String dir);
	public native long GetDiskFreeSpaceAll();
	public native String GetDllVersion(String file);
	public native String GetEnv(String name);
	public native long GetIntValue(long key, String name);
	public native String GetLastErrorMsg();
	public native String GetLinkErrorMsg();
	public native String GetShortPathName(String longPath);
	public native String GetSystemDirectory();
	public native String GetValue(long key, String name);
	public native String GetWindowsDirectory();
	public native boolean Ivalue(long key, String name);
	public native long LockFileSys(String file);
	public native boolean MoveFileSys(String old, String newName, boolean exist);
	public native long OpenKey(long key, String keyName, String access);
	public native long OpenRoot(String root);
	public native boolean RestartSystem(boolean forceClose);
	public native void RunningNT(boolean winNT);
	public native boolean SetBinValue(long key, String name, String value);
	public native boolean SetIntValue(long key, String valueName, long value);
	public native boolean SetValue(long key, String name, String value);
	public native boolean UnlockFileSys(long handle);
	/////////////////////////////////////////////////////////////////////////////
	//                                                                          //
	//    END NATIVE METHOD DECLARATIONS                                        //
	//                                                                          //
	/////////////////////////////////////////////////////////////////////////////

	/**
	 *  Add the specified keys and entries to the registry.
	 */
	public boolean addRegKey(RegKey key) {
		long keyHdl = 0L;
		// Returns false only when the key cannot be opened or created. Failures of single entries
		// are logged and do not change the result.
		if ((keyHdl = getKey(key)) == 0) {
			return false;
		}
		RegEntry curEntry;
		Enumeration entries = key.getEntries();
		while (entries.hasMoreElements()) {
			boolean retval = false;
			curEntry = (RegEntry) entries.nextElement();
			// Entries for another OS are skipped silently. Unknown action codes leave retval false
			// and are logged.
			if (OpSys.isThisTheCurrentOS(curEntry.getOSName())) {
				switch (curEntry.getAction()) {
					case RegEntry.SET :
						retval = processSetEntry(curEntry, keyHdl);
						break;
					case RegEntry.APPEND :
						retval = processAppendEntry(curEntry, keyHdl);
						break;
					case RegEntry.DELETE :
						retval = processDeleteEntry(curEntry, keyHdl);
						break;
					case RegEntry.PREPEND :
						retval = processPrependEntry(curEntry, keyHdl);
						break;
					default :
						break;
				}
				if (!retval) {
					Logfile.println(
						"**** Unable to process RegEntry '" + curEntry.getName() + "'");
				}
			}
		}
		CloseKey(keyHdl);
		return true;
	}

	/**
	 * Add the specified file to the rename list
	 */
	private boolean addToRenameList(String source, String target) {
		String tFile = "";
		int index = target.lastIndexOf(".");
		if (index == -1)
			index = target.length();
		String targetBaseName = target.substring(0, index);
		int i;
		// Try the names base.0 through base.99 and take the first one that is not an existing
		// file. For example, "C:\WIN\A.DLL" gives "C:\WIN\A.0", or "C:\WIN\A.1" if that is taken.
		// A target with no dot uses the whole name as the base, so "README" gives "README.0".
		for (i = 0; i < 100; ++i) {
			tFile = targetBaseName + "." + i;
			if (!new File(tFile).isFile())
				break;
		}
		// The loop exits with i == 100 only when all 100 candidate names already exist as files.
		if (i > 99) {
			Logfile.println("File rename error - unable to locate valid destination name");
			return false;
		}
		// The target-to-intermediate mapping is recorded before the move is attempted. The entry
		// therefore stays in renameList, and keeps mustReboot() true, even when the move below
		// fails.
		renameList.put(target, tFile);
		Logfile.println("Renaming '" + source + "' to '" + tFile + "'");
		if (!moveOrCopyFile(source, tFile)) {
			Logfile.println("File rename error - unable to save to intermediate name");
			return false;
		}
		return true;
	}

	/**
	 *  Copy the SysDLL information and copy it to the windows system directory.
	 *  DLL's will only be overwriten if the new file is newer than the
	 *  one that exists.
	 */
	public boolean copySysDLL() {
		// Each file found under the SYSDLL source tree is copied into the Windows directory.
		// Existing files are kept when their version is not newer or the user declines. Files in
		// use are staged for a later rename. The method always returns true; problems are logged
		// or reported through Utility.
		String winSysDir = getWinSysDir();
		String newVersion = "", oldVersion = "";
		String relPath = null;
		String SysDLLdir =
			Variables.expand(DLLDIR) + "" + getSysDLLSubDir();
		File newFile;
		File oldFile;
		int letver = 0, subPathLen = 0;
		Vector v = new Vector();
		File dlldir = new File(SysDLLdir);
		// A missing source directory or an empty one is not an error; there is simply nothing to
		// copy.
		if (dlldir.isDirectory() == false)
			return true;
		// The +1 skips the separator after the root, so listFiles returns paths relative to
		// SysDLLdir. For example, a root of "D:\dll\win95" (12 chars) gives rootLen 13.
		subPathLen = SysDLLdir.length() + 1;
		// Get list of files to copy
		listFiles(SysDLLdir, subPathLen, v);
		if (v.size() == 0)
			return true;
		Logfile.println("Copying " + v.size() + " files for SYSDLL");
		String winDir = GetWindowsDirectory();
		for (Enumeration f = v.elements(); f.hasMoreElements();) {
			/* check whether the user cancelled */
			Executor.checkCancel();
			relPath = (String) f.nextElement();
			letver = 0;
			Utility.incrementWork();
			String relCopy = relPath.toUpperCase();
			// The comparison is done in upper case so the system directory name matches regardless
			// of letter case.
			int winIndex = relCopy.indexOf(winSysDir.toUpperCase());
			// if the dll is in windows system driectory
			if (winIndex != -1) {
				// This strips everything up to and including the system directory name and the
				// separator that follows it. For example, with winSysDir "system", relPath
				// "SYSTEM\a.dll" becomes "a.dll". When there is no match, relCopy stays the
				// upper-cased relPath.
				relCopy =
					relPath.substring(winIndex + (winSysDir.length() + 1));
			} // if - is in the windows system driectory
			String newFileName =
				SysDLLdir + OpSys.separator + relPath;
			String oldFileName =
				winDir + OpSys.separator + relCopy;
			newFile = new File(newFileName);
			oldFile = new File(oldFileName);
			if (newFile.exists() == true) {
				newVersion = getDllVersion(newFileName);
			}
			if (oldFile.exists() == true) {
				oldVersion = getDllVersion(oldFileName);
			}
			//if either one is null that means the dll version
			// is not set at all
			if (newVersion == null || oldVersion == null) {
				// A null version from either file switches the decision below from version
				// comparison to a size-only confirmation.
				letver = 1;
			}
			//If the oldVersion dll exists
			if (oldFile.exists() == true) {
				// If new file check have the version
				if (letver == 0) {
					// If old File is newer from the available new file,
					// then no need to overwrite old file
					if (Utility.compareStr(newVersion, oldVersion) <= 0) {
						if (Utility.compareStr(newVersion, oldVersion) < 0) {
							Logfile.println(
								"Ignoring Overwrite of existing DLL \t"
									+ oldFileName
									+ " = "
									+ oldVersion
									+ "\t\t"
									+ "with old version"
									+ "\t"
									+ newFileName
									+ " = "
									+ newVersion);
							continue;

						} else {
							Logfile.println(
								">>> Skipping existing DLL overwrite because files "
									+ "are exactly the same version ("
									+ newVersion
									+ " another "
									+ oldVersion
									+ ")");

							continue;
						}
					} else {
						Logfile.println(
							"Overwriting existing DLL \t"
								+ oldFileName
								+ " = "
								+ oldVersion
								+ "\t"
								+ "with new version"
								+ "\t"
								+ newFileName
								+ " = "
								+ newVersion);

						// The following may require a confirmation window
						if (Utility
							.confirmFileOverwrite(
								"Overwriting existing DLL \n"
									+ oldFileName
									+ " = "
									+ oldVersion
									+ "\n\n"
									+ "with new version"
									+ "\n"
									+ newFileName
									+ " = "
									+ newVersion
									+ "\n\n",
								oldFileName)
							== false) {
							continue;
						}
					}
				} else if (letver == 1) {
					long oldSize = oldFile.length();
					long newSize = newFile.length();
					Logfile.println(
						"*** DLL version Information Not Available ***");
					Logfile.println(
						"Overwriting existing DLL \t"
							+ oldFileName
							+ "="
							+ oldSize
							+ "with new size"
							+ newFileName
							+ "="
							+ newSize);
					// The following may require a confirmation window
					if (Utility
						.confirmFileOverwrite(
							Msgs.getMsg("m171")
								+ "\n\n"
								+ Msgs.getMsg("m78")
								+ "\n\n"
								+ newFileName
								+ " = "
								+ newFile.length()
								+ "\n"
								+ "\n"
								+ oldFileName
								+ " = "
								+ oldFile.length()
								+ "\n\n",
							oldFileName)
						== false) {
						continue;
					}
				}
			}
			//If the old file exists and is locked on ANY windows platform
			//then we always add it to the rename list
			if (oldFile.exists() && (oldFile.canWrite() == false || fileIsLocked(oldFileName))) {
				if (addToRenameList(newFileName, oldFileName) == false)
					// Major abort in case of error on the rename.
					Utility
						.informAbort(
							Msgs.getMsg("t17"),
							(Msgs.getMsg("m79") + " " + oldFileName));
				continue;
			} // if old file exists - is locked, add to rename list
			// otherwise we just copy it, falling back to the rename list
			if (moveOrCopyFile(newFileName, oldFileName) == false) {
				if (addToRenameList(newFileName, oldFileName) == false) {
					// Major abort in case of error on the rename.
					Utility
						.informAbort(
							Msgs.getMsg("t17"),
							(Msgs.getMsg("m79") + " " + oldFileName));
				}
				continue;
			} // if move or copy file ok
			// Increment the shared DLL reference count
			incSharedCount(oldFileName);
		} // while there are files to copy
		return true;
	}

	/**
	 *  Create the necessary ShortcutType in the applicable directory.
	 */
	public boolean createShortcut(Shortcut s, String path) {
		if (!OpSys.isThisTheCurrentOS(s.getOS())) {
			return true;
		}
		boolean retVal = false;
		String fileName = Variables.expand(s.getFile());
		String shortcutName = Variables.expand(s.getName());
		String comment = Variables.expand(s.getDescr());
		String params = Variables.expand(s.getArgs());
		String iconFile = Variables.expand(s.getIconPath());
		String workingDir = Variables.expand(s.getStartIn());
		String showCmd = Variables.expand(s.getRun());
		String iconIndex = Variables.expand(s.getIconNum());
		long i = Utility.atol(iconIndex);
		if (shortcutName.length() == 0) {
			// If not shortcut name is present - then use it's file name as defined
			// in the source
			int lsepos = fileName.lastIndexOf(OpSys.separator);
			if (lsepos == -1)
				lsepos = 0;
			else
				lsepos += OpSys.separator.length();
			// With no name given, the text after the last separator is used. For example,
			// "C:\App\run.exe" becomes the shortcut "run.exe.LNK".
			shortcutName = fileName.substring(lsepos);
		} // if there's no name present...
		// Nothing is created without both a target file and a folder. That case is logged and
		// returns false.
		if (fileName.length() > 0 && path.length() > 0) {
			retVal =
				CreateLink(
					fileName,
					path + OpSys.separator + shortcutName + LNK,
					comment,
					params,
					iconFile,
					(int) i,
					workingDir,
					showCmd);
			if (retVal == false) {
				Logfile.println(
					"**** shortcut creation error -" + GetLinkErrorMsg() + " - " +

				shortcutName);
			} // if there was an error
		} // if there's enough to create a shortcut...
		else {
			Logfile.println(
				"**** Invalid shortcut - " + "filename = '" + fileName + "' path = '" + path + "'");
		}
		return retVal;
	} // end - createShortcut

	/**
	 *  Delete the current registry entry - based upon the object that
	 * was built by the xml config file processing.
	 */
	public boolean deleteRegEntry(RegKey k, RegEntry entry) {
		long keyHdl = 0L;
		String keyName = k.getName();
		boolean retval = false;
		// The handle is closed only when the open succeeded.
		if ((keyHdl = openKey(keyName, WRITE)) != 0) {
			retval = processDeleteEntry(entry, keyHdl);
			CloseKey(keyHdl);
		} else {
			String msg = GetLastErrorMsg();
			Logfile.println("**** Delete RegEntry Error - " + msg);
		}
		return retval;
	}

	/**
	 *  Delete all registry keys and values that are in the list
	 */
	public boolean deleteRegKey(RegKey k) {
		long keyHdl = 0L;
		boolean retval = false;
		int lsepos;
		String keyName = k.getName();
		String root;
		String parent = keyName;
		// The last separator splits the path into a parent key and the child to delete. A name
		// with no separator past the first character, such as a bare root, is never deleted.
		if ((lsepos = keyName.lastIndexOf(OpSys.separator)) > 0) {
			parent = keyName.substring(0, lsepos);
			root = keyName.substring(lsepos + 1);
			if ((keyHdl = openKey(parent, WRITE)) != 0) {
				retval = DeleteKey(keyHdl, root);
				if (retval == false) {
					String msg = GetLastErrorMsg();
					Logfile.println("**** Delete Reg Key Error - " + msg);
				}
				CloseKey(keyHdl);
			} else {
				String msg = GetLastErrorMsg();
				Logfile.println("**** Delete Reg Key Error - " + msg);
			}
		} else {
			String msg = GetLastErrorMsg();
			Logfile.println("**** Delete Reg Key Error - " + msg);
		} // else the key name has no parent key
		return retval;
	} // deleteRegKey

	//DEBUG 
	/**
	 * This can used after the sanitation of the regsiter.
	 */
	public void dumpRegMap(Hashtable regValueMap) {
		RegKey key;
		RegEntry entry;
		Logfile.println("**********\n**********");
		for (Enumeration e = regValueMap.elements(); e.hasMoreElements();) {
			Vector vect = (Vector) e.nextElement();
			for (Enumeration e1 = vect.elements();
				e1.hasMoreElements();
				/* we left it blank */
			) {
				RegMap regMap = (RegMap) e1.nextElement();
				key = regMap.getRegKey();
				entry = regMap.getRegEntry();
				String value = regMap.getRegValue();
				Logfile.println(
					"Reg map:\t"
						+ key.getName()
						+ "\n\t"
						+ entry.getName()
						+ " ( action = "
						+ entry.getAction()
						+ ") value = '"
						+ value
						+ "' count = " + regMap.getCount() + "\n");
			} // for - each mapping for this key\entry value
		} // for - each key\entry
		Logfile.println("**********\n**********");
	} // dumpRegMap

	/**
	 * Returns true if object is locked (ie in use)
	 */
	private boolean fileIsLocked(String fileName) {
		// A file that cannot be locked is in use
		long fh = LockFileSys(fileName);
		if (fh == INVALID_FILE_HANDLE) {
			return true;
		}
		UnlockFileSys(fh);
		return false;
	}

	/**
	 *  Decrement the usage counts of the registry maps used by the
	 * components being uninstalled.
	 */
	public Hashtable finalizeUnIRegistry(
		Enumeration comps,
		Hashtable regValueMap) {
		Vector regMapList = null;
		RegMap regMap = null;
		RegEntry entry = null;
		String value = null;
		InstallComponent comp = null;
		RegKey key = null;
		Logfile.printTrace("Finalizing regMaps for uninstall...");
		while (comps.hasMoreElements()) {
			comp = (InstallComponent) comps.nextElement();
			Utility.setCurrentComp(comp);
			if (comp.requiresUnInstall() == false) {
				continue;
			}
			for (Enumeration keys = comp.getRegKeyEnumeration();
				keys.hasMoreElements();
				) {
				key = (RegKey) keys.nextElement();
				for (Enumeration regEntries = key.getEntries();
					regEntries.hasMoreElements();
					) {
					entry = (RegEntry) regEntries.nextElement();
					String oneKey = key.getName() + "\\" + entry.getName();
					// This expects regValueMap to hold every key and entry of the components, as
					// built by sanitizeRegistry. A missing name yields a null list here.
					regMapList = (Vector) regValueMap.get(oneKey);
					// Like validateRegValue, each value of the entry scans the maps from the start.
					Enumeration regMapEnum = regMapList.elements();
					Enumeration regValueEn = entry.getValues();
					while (regValueEn.hasMoreElements()) {
						regMapEnum = regMapList.elements();
						String regValue =
							((RegValue) regValueEn.nextElement()).getValue();
						String expandedValue = Variables.expand(regValue);
						while (regMapEnum.hasMoreElements()) { // find match
							regMap = (RegMap) regMapEnum.nextElement();
							String value0 = regMap.getRegValue();
							if (expandedValue.equals(value0) == true) {
								// A set entry releases one use of the map. Append and prepend
								// entries drop the count to 0 outright.
								if (entry.getAction() == RegEntry.SET) {
									regMap.decrementCount();
								} else if (
									entry.getAction()
										== RegEntry.PREPEND
										|| entry.getAction() == RegEntry.APPEND) {
									regMap.setCount(0);
								}
							}
						}
					} // while-enum-regvalues
				} //while-enum-entries
			} // while-enum-keys
		} //while-enum-comps
		return regValueMap;
	}

	/**
	 * getDiskFree returns the amount of available disk
	 * space at location fileName
	 */
	public long getDiskFree(String fileName) {
		long diskFree = 0;
		// Only the first character of the path is used, as the drive letter. For example,
		// "C:\Program" queries "C:\". A path without a leading drive letter gives a wrong drive.
		if (GetDiskFreeSpace(fileName.substring(0, 1) + DIRDRIVESEP)) {
			diskFree = GetDiskFreeSpaceAll();
		} else {
			String msg = GetLastErrorMsg();
			Logfile.println("**** WinDiskSize Error " + msg);
		}
		// 0 is returned both for a full disk and for a failed query.
		return diskFree;
	}

	/**
	 * Returns the current version of the passed in DLL
	 */
	public String getDllVersion(String fileName) {
		Logfile.printTrace("before calling GetDllVersion ");
		String version = GetDllVersion(fileName);
		// null and an empty string are both logged as failures but passed back unchanged.
		// copySysDLL treats null as "no version".
		if (version == null) {
			String msg = GetLastErrorMsg();
			Logfile.println("**** Get DLL Version error - " + msg);
			Logfile.println("****\tName = '" + fileName + "'");
			return (version);
		}
		if (version.length() == 0) {
			String msg = GetLastErrorMsg();
			Logfile.println("**** Get DLL Version error - " + msg);
			Logfile.println("****\tName = '" + fileName + "'");
		} //if - their was an error
		return version;
	} //getDllVersion

	/////////////////////////////////////////////////////////////////////////////
	//                                                                          //
	//    Registry functions                                                    //
	//                                                                          //
	/////////////////////////////////////////////////////////////////////////////

	/**
	 *  Returns the handle to the supplied Key.
	 * If the Key is not present it will be created.
	 */
	public long getKey(RegKey k) {
		// Returns an open handle for the key, creating each missing level of the path. The caller
		// owns the handle, and 0 means it could not be opened or created.
		long key = 0L, retVal = 0L, tmpkey = 0L; // as in WIN SDK, NULL == 0 (int)
		String tmptok;
		String tmpstr = null;
		if ((key = openKey(k.getName(), "W")) != 0L) {
			if (Utility.installing)
				Logfile.printTrace(
					"During install, RegKey+"
						+ k.getName()
						+ " already exists");
			return key;
		}
		StringTokenizer tokens =
			new StringTokenizer(k.getName(), OpSys.separator);
		Logfile.printTrace(
			"During install, RegKey+" + k.getName() + "+ will be  created");
		if (tokens.hasMoreTokens()) {
			tmptok = tokens.nextToken();
			Logfile.printTrace(
				"During install, first tmptok is+" + tmptok);
			// The first path token must be a root name such as HKEY_LOCAL_MACHINE. That token is
			// opened with OpenRoot rather than OpenKey.
			retVal = OpenRoot(tmptok);
			tmpstr = tmptok;
		} // if - this should be the hk****
		while (tokens.hasMoreTokens()) {
			// tmpstr is the full key path, tmptok is the subkey name
			tmptok = tokens.nextToken();
			tmpstr = tmpstr + OpSys.separator + tmptok;
			Logfile.printTrace(
				"During install, next tmptok is + " + tmptok);
			if ((tmpkey = openKey(tmpstr, "W")) != 0L) {
				Logfile.printTrace(
					"During install, RegKey + "
						+ tmpstr
						+ "+ already exists");
				CloseKey(tmpkey);
			} else if (Utility.installing == true) {
				Logfile.printTrace(
					"During install, RegKey + "
						+ tmpstr
						+ "+ is created"
						+ " with retVal is+"
						+ retVal
						+ " and wrote to RegKeyfile");
				// During install, each key level that did not already exist is written to
				// RegKeyfile.
				RegKeyfile.println(tmpstr);
			}; // else-else let create key do it's thing
			// CreateKey is applied to every level, including levels that already exist, whose test
			// handle is closed first. The parent handle is closed as soon as the child is obtained,
			// so only one handle is held while walking the path.
			tmpkey = CreateKey(retVal, tmptok);
			CloseKey(retVal);
			retVal = tmpkey;
		} // while - there are tokens
		return retVal;
	} // getKey

	// get the short cut directory from the windows system.
	public abstract String getShortCutDirectory(
		boolean isCommon,
		String type,
		int regType);

	public String getShortName(String longName) {
		String shortName;
		shortName = GetShortPathName(longName);
		// An empty result means the short name could not be obtained; it is still returned.
		if (shortName.length() == 0) {
			String msg = GetLastErrorMsg();
			Logfile.println("**** Get short name error - " + msg);
			Logfile.println("****\tName = '" + longName + "'");
		}
		return shortName;
	}

	// get the sysdll sub dir name either win 95 or win nt
	public abstract String getSysDLLSubDir();

	public static SysWindows getSysWindows() {
		// Windows NT gets the NT implementation; every other OS gets the 9x one.
		if (OpSys.isThisTheCurrentOS(OpSys.WINNT)) {
			return new SysWinNT();
		}
		return new SysWin9x();
	}

	// Return the name of the windows system directory.
	public abstract String getWinSysDir();

	/**
	 *  Increment the count for this reference.
	 * The shared DLL count section in the registry.
	 * Return value is the incremented value or
	* -1 if it could not update.
	 */
	public int incSharedCount(String fileName) {
		// The count is stored under the full file name in the SharedDLLs key, and the new count is
		// returned. -1 means the write failed. The long is cast to int on return.
		long key = openKey(SHAREDDLLS, WRITE);
		long refCount = GetIntValue(key, fileName);
		refCount++;
		if (SetIntValue(key, fileName, refCount) == false) {
			refCount = -1;
		}
		CloseKey(key);
		return (int) refCount;
	} // incSharedCount

	// check if it is now running on any windows nt system
	public abstract boolean isWinNT();
	/////////////////////////////////////////////////////////////////////////////
	//                                                                          //
	//    END Registry access functions                                         //
	//                                                                          //
	/////////////////////////////////////////////////////////////////////////////

	// lists all files in a given directory - used by copySysDLL
	public static boolean listFiles(
		String parent,
		int rootLen,
		Vector files) {
		String f;
		File dir = new File(parent);
		// Returns false for a missing path or one that is not a directory. Subdirectories are
		// walked after the files of the current level, in reverse listing order. Returned paths
		// drop the first rootLen characters of the full path.
		if (dir.isDirectory() == false || dir.exists() == false)
			return false;
		String[] contents = dir.list();
		Stack dirs = new Stack();
		for (int i = 0; i < contents.length; i++) {
			if (new File(
				parent + File.separator + contents[i]).isDirectory() == true) {
				dirs.push(
					parent + File.separator + contents[i]);
			} else {
				// Files directly in the root directory have no prefix to strip, so the bare name
				// is used.
				if (parent.length() > rootLen) {
					f =
						parent.substring(rootLen)
							+ File.separator
							+ contents[i];
				} else {
					f = contents[i];
				}
				files.addElement(f);
			} // else -it's a file
		} // for - each element in the dir
		while (dirs.size() > 0) {
			String subdir = (String) dirs.pop();
			listFiles(subdir, rootLen, files);
		}
		return true;
	} // listfiles - validate files to copy

	/**
	 * Move the specified file to the specified destination
	 */
	public abstract boolean moveOrCopyFile(String source, String target);

	public boolean mustReboot() {
		// mustReboot and needReboot agree: both are true exactly when at least one file was staged
		// for a later rename.
		return renameList.size() != 0;
	}
	/**
	 *  Indicates whether a reboot should occur
	 */
	public boolean needReboot() {
		return renameList.size() > 0 ? true : false;
	}

	/**
	 *  Open the designated key with the given access. May be a nested key path.
	 */
	private long openKey(String keyName, String access) {
		// Only the first separator is used to split the root from the subkey path. For example,
		// "HKEY_CURRENT_USER\Software\X" gives the root "HKEY_CURRENT_USER" and the subkey
		// "Software\X".
		int index = keyName.indexOf(OpSys.separator);
		if (index == -1)
			index = keyName.length();
		long root = OpenRoot(keyName.substring(0, index));
		if (root == 0) {
			Logfile.println("**** Requested root doesn't exist " + keyName);
		} else {
			// A bare root name returns the root handle itself. Any other path closes the root
			// after opening the subkey.
			if (index == keyName.length())
				return root;
			long key =
				OpenKey(root, keyName.substring(index + 1), access);
			CloseKey(root);
			if (key == 0) {
				String msg = GetLastErrorMsg();
				// A failed open is logged only when the native layer supplies a non-blank message.
				// A missing key is a normal case for callers such as getKey.
				if (msg.trim().length() > 0) {
					Logfile.println("**** Open Key Error - " + msg);
				}
			}
			return key;
		}
		// 0 is the failure value for every path through this method.
		return 0L;
	}

	/**
	 *  DESCRIPTION: Processes an entry that appends data.
	 */
	public boolean processAppendEntry(RegEntry entry, long keyHdl) {
		String errmsg;
		String entryName = Variables.expand(entry.getName());
		boolean retval = true;
		String value = "";
		switch (entry.getType()) { // switch - type of data to modify
			case RegEntry.STRING :
				{
					StringBuffer currentValue =
						new StringBuffer(GetValue(keyHdl, entryName));
					String currentVal = currentValue.toString();
					Logfile.printTrace(
						"Processing APPEND RegValue for entry: " + entry);
					Logfile.printTrace(
						"Actual RegValue : " + currentVal);
					// GetValue reports problems by returning marker strings instead of data.
					// QUERY_ERROR and NOMEMORY abort the entry; INITIALIZATION is treated as
					// having no current value.
					if (currentVal.equalsIgnoreCase(QUERY_ERROR)) {
						Logfile.println(
							"***Error: RegQueryValue error, " + "unable to process Registry Entry***");
						Logfile.println(
							"Handle : " + keyHdl + "\nEntry : " + entryName);
						Utility.inform(
							Msgs.getMsg("t12"),
							Msgs.getMsg("m159"));
						return false;
					} // if - there was an error
					if (currentVal.equals(NOMEMORY)) {
						Logfile.println("**** Registry Memory Allocation Error");
						Logfile.println(
							"Handle : " + keyHdl + "\nEntry : " + entryName);
						Utility.inform(
							Msgs.getMsg("t12"),
							Msgs.getMsg("m159"));
						return false;
					}
					// The appended text comes from the current RegMap set through Utility, not
					// from the entry. The caller must therefore set the current map before calling
					// this.
					String newStrValue =
						Utility.getCurrentRegMap().getRegValue();
					// An INITIALIZATION result is replaced by the new value alone. The containment
					// test below then finds it, so it is not added a second time.
					if (currentVal.equalsIgnoreCase(INITIALIZATION)) {
						currentValue = new StringBuffer();
						currentValue.append(newStrValue);
						currentVal = currentValue.toString();
					}
					// Appending is skipped when the new text already occurs anywhere in the value.
					// This is a plain substring test, so "ab" is treated as present in "xabc".
					if (currentVal.indexOf(newStrValue) == -1)
						currentValue.append(newStrValue).toString();
					value = currentValue.toString();
					Logfile.println("Modified value: " + value);
					retval = SetValue(keyHdl, entryName, value);
					errmsg = GetLastErrorMsg();
					if ((errmsg != null) && errmsg.length() != 0) {
						Logfile.println(
							"**** Append Reg Entry error - " + errmsg);
					} // if there was an error setting the data
				}
				break;
			case RegEntry.INTEGER : // if it is a dword
				long dword = GetIntValue(keyHdl, entryName);
				// For a DWORD, append means numeric addition. For example, a stored 5 plus a map
				// value of "3" writes 8.
				dword += Utility.atol(Utility.getCurrentRegMap().getRegValue());
				value = Long.toString(dword);
				retval = SetIntValue(keyHdl, entryName, dword);
				break;
			case RegEntry.BINARY :
				StringBuffer bin = new StringBuffer(GetBinValue(keyHdl, entryName));
				String newBinValue =
					Utility.getCurrentRegMap().getRegValue();
				// Binary data is kept as text, and pieces are joined with a space. For example,
				// "01 02" with "03" appended becomes "01 02 03".
				bin = bin.append(" ");
				bin = bin.append(newBinValue);
				value = bin.toString();
				retval = SetBinValue(keyHdl, entryName, value);
				break;
			default :
				value = "Unknown Type " + entry.getType();
				break;
		} // switch - data type

		if (retval == false) {
			Logfile.println(
				"**** APPEND RegEntry Error '"
					+ entryName
					+ "' = "
					+ value);
		} // if there were errors...
		return retval;
	} // processAppendEntry()

	/**
	 *  DESCRIPTION: Processes a delete registry key
	 */
	public boolean processDeleteEntry(RegEntry entry, long keyHdl) {
		return DeleteValue(keyHdl, Variables.expand(entry.getName()));
	}

	/**
	 *  DESCRIPTION: Processes an entry that will have data prepended to
	 * it. Scope exists in a tagged component object.
	 */
	public boolean processPrependEntry(RegEntry entry, long keyHdl) {
		String errmsg;
		boolean retval = true;
		String value = "";
		String entryName = Variables.expand(entry.getName());
		switch (entry.getType()) {
			case RegEntry.STRING :
				{
					StringBuffer currentValue =
						new StringBuffer(GetValue(keyHdl, entryName));
					String currentVal = currentValue.toString();
					Logfile.printTrace(
						"Processing PREPEND RegEntry for entry : " + entry);
					Logfile.printTrace(
						"\nActual RegValue: " + currentVal);
					if (currentVal.equalsIgnoreCase(QUERY_ERROR)) {
						Logfile.println(
							"**** Error: ReqQueryValue, " + "unable to process Registry Entry ****");
						Logfile.println("Handle : " + keyHdl);
						Logfile.println("Entry: " + entryName);
						Utility.inform(
							Msgs.getMsg("t12"),
							Msgs.getMsg("m159"));
						return false;
					}
					if (currentVal.equals(NOMEMORY)) {
						Logfile.println("**** Registry Memory Allocation Error");
						Logfile.println("Handle: " + keyHdl + "\nEntry : " + entryName);
						Utility.inform(
							Msgs.getMsg("t12"),
							Msgs.getMsg("m159"));
						return false;
					}
					String newStrValue =
						Utility.getCurrentRegMap().getRegValue();
					// Prepend follows the same rules as append, except that new text goes in
					// front. For example, "B" with "A" prepended gives "AB" when "A" is not
					// already present.
					if (currentVal.equalsIgnoreCase(INITIALIZATION)) {
						currentValue = new StringBuffer();
						currentValue.insert(0, newStrValue);
						currentVal = currentValue.toString();
					}
					if (currentVal.indexOf(newStrValue) == -1)
						currentValue.insert(0, newStrValue).toString();
					value = currentValue.toString();
					Logfile.printTrace("Modified RegValue : " + value);
					retval = SetValue(keyHdl, entryName, value);
					errmsg = GetLastErrorMsg();
					if (errmsg != null && errmsg.length() != 0) {
						Logfile.println(
							"**** Prepend Reg Entry error - " + errmsg);
					} // if there was an error setting the data
				}
				break ;
			case RegEntry.INTEGER : // if it is a dword
				long dword = GetIntValue(keyHdl, entryName);
				// For a DWORD, prepend is the same numeric addition as append.
				dword += Utility.atol(Utility.getCurrentRegMap().getRegValue());
				value = Long.toString(dword);
				retval = SetIntValue(keyHdl, entryName, dword);
				break;
			case RegEntry.BINARY:
				StringBuffer bin = new StringBuffer(GetBinValue(keyHdl, entryName));
				String newBinValue =
					Utility.getCurrentRegMap().getRegValue();
				// The space is inserted first and the value in front of it, so "03" prepended to
				// "01 02" gives "03 01 02".
				bin = bin.insert(0, " ");
				bin = bin.insert(0, newBinValue);
				value = bin.toString();
				retval = SetBinValue(keyHdl, entryName, value);
				break;
			default :
				value = "Unknown Type " + entry.getType();
				break;
		} // switch - data type

		if (retval == false) {
			Logfile.println(
				"**** APPEND RegEntry Error '" + entry.getName() + "' = " + value);
		} // if there was an error
		return retval;
	} // processPrependEntry

	/**
	 *  Process the supplied registry key. This is a high-level
	 * method which processes the descendents of the key.
	 */
	public boolean processRegKey(RegKey key) { // start processRegKey
		boolean retval = true;
		if (!OpSys.isThisTheCurrentOS(key.getOSName())) {
			return retval;
		}
		switch (key.getAction()) {
			case RegKey.ADD :
				retval = addRegKey(key);
				break;
			case RegKey.DELETE :
				retval = deleteRegKey(key);
				break;
			default :
				Logfile.println(
					"**** processRegKey Error - invalid action " + key.getAction());
				retval = false;
				break;
		} // switch
		return retval;
	} // processRegKey

	/**
	 *  Set the value of the supplied registry configuration information.
	 */
	public boolean processRegMap(RegMap regMap) { // start processRegMap
		boolean retval = false;
		RegKey key = regMap.getRegKey();
		// The handle is used even when getKey returns 0. Both the install and uninstall map
		// methods always return true; failures are only logged.
		long keyHdl = getKey(key);
		RegEntry entry = regMap.getRegEntry();
		switch (entry.getAction()) {
			case RegEntry.SET :
				retval = processSetEntry(entry, keyHdl);
				break;
			case RegEntry.APPEND :
				retval = processAppendEntry(entry, keyHdl);
				break;
			case RegEntry.DELETE :
				retval = processDeleteEntry(entry, keyHdl);
				break;
			case RegEntry.PREPEND :
				retval = processPrependEntry(entry, keyHdl);
				break;
			default :
				break;
		} // switch conting type of entry
		if (retval == false) {
			Logfile.println(
				"**** Unable to process RegEntry '"
					+ entry.getName()
					+ "'");
		} //if - there was an error
		if (keyHdl != 0)
			CloseKey(keyHdl);
		return true;
	} // processRegMap


	/////////////////////////////////////////////////////////////////////////////
	//                                                                          //
	//    ShortcutType manipulation methods are next                                        //
	//                                                                          //
	/////////////////////////////////////////////////////////////////////////////

	/**
	 *  Entry point for removing shortcut - based upon the object that
	 * was built by the xml config file processing
	 */
	public boolean processRemoveShortCuts(ShortcutType sCutType) {
		boolean retval = true, createdDir = false;
		String type = DESKTOPSTR;
		if (OpSys.isThisTheCurrentOS(sCutType.getOS()) == false) {
			return retval;
		}
		switch (sCutType.getType()) {
			case 2 :
				type = PROGRAMGROUPSTR;
				break;
			case 3 :
				type = STARTMENUSTR;
				break;
			case 1 :
				type = DESKTOPSTR;
				break;
			default :
				break;
		} // switch
		if (sCutType.getPubFlag()) {
			// Public shortcuts use the "Common " prefixed folder name, for example "Common
			// Programs".
			type = COMMON + type;
		}
		String path =
			getShortCutDirectory(
				sCutType.getPubFlag(),
				type,
				sCutType.getType());
		// The desktop has no subfolder. Every other type adds the configured subfolder, which must
		// already exist. A missing subfolder skips removal but still returns true.
		if (!type.equals(DESKTOPSTR)) {
			createdDir = true;
			path += (OpSys.separator + sCutType.getPath());
			Logfile.println("ShortCutType -" + path);
			if (!new File(path).isDirectory()) {
				Logfile.println(
					"**** Error finding "
						+ path
						+ " - Ignoring shortcut");
				return true;
			}
		}
		Shortcut s;
		for (Enumeration e = sCutType.getShortcutList();
			e.hasMoreElements();
			) {
			s = (Shortcut) e.nextElement();
			retval = removeShortcut(s, path);
		} // for - shortcuts
		Logfile.println("**** Begin remove ShortCutType -" + path);
		try {
			if (createdDir == true) {
				File shortcutDir = new File(path);
				// File.delete removes only an empty folder. Any leftover file keeps the folder,
				// and that is logged.
				retval = shortcutDir.delete();
				if (!retval) {
					Logfile.println(
						"**** unable to remove ShortCutType -" + path);
				}
			}
		} catch (SecurityException se) {
			Logfile.println(
				"File delete Error: " + se.getMessage());
		}
		return true;
	} //processRemoveShortCuts

	/**
	 *  DESCRIPTION: Processes an entry that sets data. New value
	 * will overwrite old value. Scope exists in a tagged component
	 * object.
	 */
	public boolean processSetEntry(RegEntry entry, long keyHdl) {
		String errmsg;
		boolean retval = true;
		String value = "";
		String entryName = Variables.expand(entry.getName());
		switch (entry.getType()) {
			case RegEntry.STRING :
				// For string data, a set is skipped when the entry is for another OS, and retval
				// stays true.
				if (OpSys.isThisTheCurrentOS(entry.getOSName())) {
					value = Utility.getCurrentRegMap().getRegValue();
					retval = SetValue(keyHdl, entryName, value);
					errmsg = GetLastErrorMsg();
					if (errmsg != null && errmsg.length() != 0) {
						Logfile.println(
							"**** Set Reg Entry error - " + errmsg);
					} // if there was an error setting the data
				}
				break;
			case RegEntry.INTEGER :
				value = Utility.getCurrentRegMap().getRegValue();
				// The DWORD text is converted with Utility.atol before it is written.
				long dword = Utility.atol(value);
				retval = SetIntValue(keyHdl, entryName, dword);
				break;
			case RegEntry.BINARY :
				value = Utility.getCurrentRegMap().getRegValue();
				retval = SetBinValue(keyHdl, entryName, value);
				break;
			default :
				value = "Unknown Type " + entry.getType();
				break;
		} // switch - data type

		if (retval == false) {
			Logfile.println(
				"**** SET RegEntry Error '" + entryName + "' = " + value);
		} // if there were errors...
		return retval;
	} // processSetEntry

	/**
	 *  Entry point for creating shortcut - based upon the object that
	 * was built by the xml config file processing
	 */
	public boolean processShortCuts(ShortcutType sCutType) {
		boolean retval = true;
		String type = DESKTOPSTR;
		if (!OpSys.isThisTheCurrentOS(sCutType.getOS())) {
			return retval;
		}
		switch (sCutType.getType()) {
			case 2 :
				type = PROGRAMGROUPSTR;
				break;
			case 3 :
				type = STARTMENUSTR;
				break;
			case 1 :
				type = DESKTOPSTR;
				break;
			default :
				break;
		} // switch
		if (sCutType.getPubFlag()) {
			type = COMMON + type;
		}
		String path =
			getShortCutDirectory(
				sCutType.getPubFlag(),
				type,
				sCutType.getType());
		if (!type.equals(DESKTOPSTR)) {
			path = path + OpSys.separator + sCutType.getPath();
			File shortcutDir = new File(path);
			if (shortcutDir.isDirectory() == false) {
				// A missing shortcut subfolder is created together with its parents. If that
				// fails, the whole type is skipped but true is still returned.
				retval = shortcutDir.mkdirs();
				if (!retval) {
					Logfile.println(
						"**** Error creating "
							+ path
							+ " - Ignoring shortcut");
					return true;
				}
			}
		}
		Shortcut s;
		for (Enumeration e = sCutType.getShortcutList();
			e.hasMoreElements();
			) {
			s = (Shortcut) e.nextElement();
			createShortcut(s, path);
		} // for - shortcuts
		return true;
	} // processShortCuts

	/**
	 *  DESCRIPTION: Remove a specific registry key from a component object.
	 */
	public boolean processUnIAPEntry(RegEntry entry, long keyHdl) {
		String errmsg;
		boolean retval = true;
		String value = "";
		String entryName = Variables.expand(entry.getName());
		value = GetValue(keyHdl, entryName);
		// Only the NOMEMORY marker is checked here. Any other marker string is treated as ordinary
		// data.
		if (value.equals(NOMEMORY)) {
			Logfile.println("**** Registry Memory Allocation Error");
			return false;
		}
		// The value to strip comes from the current RegMap set through Utility.
		String regValue = Utility.getCurrentRegMap().getRegValue();
		// Only the first occurrence of the value is removed, and nearby separators are left in
		// place. For example, removing "C:\b" from "C:\a;C:\b" leaves "C:\a;".
		if (value.indexOf(regValue) != -1) {
			int index = value.indexOf(regValue);
			String tmpvalue1 = value.substring(0, index);
			String tmpvalue2 = value.substring(index + regValue.length());
			value = tmpvalue1 + tmpvalue2;
		}
		retval = SetValue(keyHdl, entryName, value);
		errmsg = GetLastErrorMsg();
		if ((errmsg != null) && (errmsg.length() != 0)) {
			Logfile.println(
				"**** Prepend Reg Entry error - " + errmsg);
		} // if there was an error
		return retval;
	}

	/**
	 *  UnInstall - Set the value of the supplied registry configuration
	 */
	public boolean processUnIRegMap(RegMap regMap) {
		boolean retval = false;
		RegKey key = regMap.getRegKey();
		long keyHdl = getKey(key);
		RegEntry entry = regMap.getRegEntry();
		// On uninstall, set and delete remove the value entirely, while append and prepend strip
		// only this map's text.
		switch (entry.getAction()) {
			case RegEntry.SET :
				retval = deleteRegEntry(key, entry);
				break;
			case RegEntry.APPEND :
				retval = processUnIAPEntry(entry, keyHdl);
				break;
			case RegEntry.DELETE :
				retval = deleteRegEntry(key, entry);
				break;
			case RegEntry.PREPEND :
				retval = processUnIAPEntry(entry, keyHdl);
				break;
			default :
				break;
		}
		if (retval == false) {
			Logfile.println(
				"**** Unable to process RegEntry '"
					+ entry.getName()
					+ "'");
		}
		if (keyHdl != 0)
			CloseKey(keyHdl);
		return true;
	}

	protected String regGetValue(String key, String entry) {
		long keyHandle = openKey(key, READ);
		String value = "";
		if (keyHandle != 0) {
			value = GetValue(keyHandle, entry);
		} //if something was open
		// A missing value gives "", and a NOMEMORY marker gives null. Callers must handle both
		// cases.
		if (value.length() == 0) {
			Logfile.printTrace(
				"   regGetValue returned no value for (" + key + "\\" + entry + ")");
			Logfile.printTrace(
				"    " + GetLastErrorMsg());
		} // if-we got it
		else if (value.equals(NOMEMORY)) {
			Logfile.println("**** Registry Memory Allocation Error");
			value = null;
		}
		// CloseKey is called even when the open failed and keyHandle is 0.
		CloseKey(keyHandle);
		return value;
	} //regGetValue

	public boolean regSetValue(String key, String entry, String value) {
		long keyHandle = openKey(key, WRITE);
		boolean result = false;
		String errmsg;
		if (keyHandle != 0) {
			result = SetValue(keyHandle, entry, value);
		} //if we could open the key
		// The error message is checked even when no set was attempted, so a failed open is also
		// logged here.
		errmsg = GetLastErrorMsg();
		if (errmsg != null && errmsg.length() != 0) {
			Logfile.println("**** regSetValue error - " + errmsg);
		} //if there was an error
		CloseKey(keyHandle);
		return (result);
	} // end - RegSetValue

	/**
	 *  Removes the shortcut that has been requested.
	 */
	public boolean removeShortcut(Shortcut s, String path) {
		if (!OpSys.isThisTheCurrentOS(s.getOS())) {
			return true;
		}
		boolean retVal = false;
		String fileName = Variables.expand(s.getFile());
		String shortcutName = Variables.expand(s.getName());
		String comment = Variables.expand(s.getDescr());
		String params = Variables.expand(s.getArgs());
		String iconFile = Variables.expand(s.getIconPath());
		String workingDir = Variables.expand(s.getStartIn());
		String showCmd = Variables.expand(s.getRun());
		String iconIndex = Variables.expand(s.getIconNum());
		long i = Utility.atol(iconIndex);
		if (shortcutName.length() == 0) {
			// If not shortcut name is present - then use it's file name as defined
			// in the source
			int lsepos = fileName.lastIndexOf(OpSys.separator);
			if (lsepos == -1)
				lsepos = 0;
			else
				lsepos += OpSys.separator.length();
			// The link name is derived the same way as in createShortcut, so the file removed
			// matches the one created.
			shortcutName = fileName.substring(lsepos);
			Logfile.printTrace(
				"Begin to delete shortcut: +" + shortcutName);
		} // if there's no name present...
		if (fileName.length() > 0 && path.length() > 0) {
			String name = path + OpSys.separator + shortcutName + LNK;
			Logfile.printTrace("Begin to delete shortcut: +" + name);
			File shortcutFile = new File(name);
			try {
				if (!shortcutFile.delete()) {
					Logfile.println(
						"**** unable to remove ShortCut -" + shortcutName);
				}
			} catch (SecurityException se) {
				Logfile.println(
					"File delete Error: " + se.getMessage());
			}
		} // if there's enough to remove a shortcut...
		else {
			Logfile.println(
				"**** Invalid shortcut - "
					+ "filename = '"
					+ fileName
					+ "' path = '"
					+ path
					+ "'");
		}
		// This always returns false unless the OS check above returned early. Delete failures are
		// only logged.
		return retVal;
	} //end - removeShortcut

	/**
	 *  This method will return a map of RegKey-> RegEntry->value
	 * entries that LOOK like a conflict. Immdiately after
	 * updating a registry entry, call this subroutine on
	 * regValueMap to make sure there are no conflicts.
	 *
	 */
	public Hashtable sanitizeRegistry(Enumeration comps) {
		RegEntry entry = null;
		String value = null;
		InstallComponent comp = null;
		RegKey key = null;
		// A fresh map is built on every call, so its counts reflect only the components passed in.
		Hashtable regValueMap = new Hashtable();
		Vector regMapList = null;
		RegMap regMap = null;

		while (comps.hasMoreElements()) {
			comp = (InstallComponent) comps.nextElement();
			Utility.setCurrentComp(comp);
			// During install, components that do not require install are skipped. Otherwise every
			// component is scanned.
			if (Utility.doingInstall()) {
				if (!comp.requiresInstall()) {
					continue;
				}
			}
			for (Enumeration keys = comp.getRegKeyEnumeration();
				keys.hasMoreElements();
				) {
				key = (RegKey) keys.nextElement();
				for (Enumeration regEntries = key.getEntries();
					regEntries.hasMoreElements();
					) {
					entry = (RegEntry) regEntries.nextElement();
					validateRegValue(key, entry, regValueMap);
				}
			}
		}
		return regValueMap;
	}

	/**
	 * Rename files that failed in the previous part of the install.
	 */
	public abstract boolean setupFileRenames();

	public boolean validateAction(RegEntry oldRegEntry, RegEntry newRegEntry) {
		// Identical actions never conflict, and append and prepend may be mixed on the same
		// entry. Any other pairing, such as set with delete, is a conflict.
		if (oldRegEntry.getAction() == newRegEntry.getAction()) {
			return true;
		}
		// prepend and append may be combined
		if (oldRegEntry.getAction() == RegEntry.PREPEND
			&& newRegEntry.getAction() == RegEntry.APPEND) {
			return true;
		}
		if (oldRegEntry.getAction() == RegEntry.APPEND
			&& newRegEntry.getAction() == RegEntry.PREPEND) {
			return true;
		}
		return false;
	}

	/**
	 * Verify that a reboot succeeded
	 */
	public static boolean validateReboot() {
		String defDir = Utility.getTargetDir();
		String iset[];
		Profile prof;
		int failures = 0;
		boolean success = true;
		String renameFile =
			defDir + OpSys.separator + VALIDATERENAME;
		prof = new Profile(renameFile);
		// Each entry name in the TempNames section is an intermediate file. After a successful
		// reboot none of these should remain as files.
		iset = prof.getEntryNames(RENAMESECT);
		// scan through and make sure they're dead
		if (iset != null && iset.length > 0) {
			for (int i = 0; i < iset.length; ++i) {
				File f = new File(iset[i]);
				if (f.isFile()) {
					++failures;
					Logfile.println("**** File rename failed for " + iset[i]);
				}
			}
			success = (failures == 0);
		} // if there was an iset
		// remove the temp file if we can
		if (success == true) {
			File f = new File(renameFile);
			f.delete();
		}
		return success;
	} // validateReboot

	/**
	 * Validate RegEntires in the hashTable regValueMap.
	 * regValueMap contains key(RegKey value-> RegEntry
	 *  value)->RegMap.
	 */
	public void validateRegValue(
		RegKey key,
		RegEntry entry,
		Hashtable regValueMap) {
		String value = null;
		boolean found = false;
		boolean regSet, regDelete;
		// Entries are mapped by "key\entry" name to a Vector of RegMaps

		String oneKey = key.getName() + "\\" + entry.getName();
		if (regValueMap.containsKey(oneKey) == true) {
			Enumeration regEnum = entry.getValues();
			RegMap regMap = null;
			Vector regMapList = (Vector) regValueMap.get(oneKey);
			RegEntry regEntry = null;
			// Each value scans the list from its start.
			Enumeration regMapEnum = regMapList.elements();
			while (regEnum.hasMoreElements() == true) { // for
				regMapEnum = regMapList.elements();
				// regSet and regDelete only reflect the maps scanned for this value before a match
				// was found or the list ran out.
				regSet = false;
				regDelete = false;
				found = false;
				RegValue regValue = (RegValue) regEnum.nextElement();
				value = Variables.expand(regValue.getValue());

				while (regMapEnum.hasMoreElements() == true) { // for
					regMap = (RegMap) regMapEnum.nextElement();
					byte action = regMap.getRegEntry().getAction();
					regEntry = regMap.getRegEntry();
					if (action == RegEntry.SET) {
						regSet = true;
					} else if (action == RegEntry.DELETE) {
						regDelete = true;
					}
					if (regMap.getRegValue().equals(value)) {
						found = true;
						break;
					}
				} // End-for: look regMapMapList

				if (found == true) {
					if (validateAction(entry, regEntry) == true) {
						// Increment the count for the duplicated entry found in tha above loop.
						Logfile.printTrace("Duplicate Registry found for regKey: " + oneKey);
						// A duplicate with a compatible action is not stored again; the existing
						// map's usage count is increased instead.
						regMap.incrementCount();
					} // End-if: regEntry action confict
					else {
						Utility.inform(
							"Conflict",
							"Registry key: "
								+ oneKey
								+ "\n"
								+ "requested multiple "
								+ "times with different action");
						Logfile.println(
							"Registry key: "
								+ oneKey
								+ "\n\t"
								+ "requested with different actions");
					} // Else - regEntry Action not match
				} // End - if: regMap Found
				// If regMap regEntry not found
				else { // if-else
					// if not pending set  or delete add it to the vector
					if (entry.getAction() == RegEntry.SET
						|| entry.getAction() == RegEntry.DELETE) {
						if (regSet == true || regDelete == true) {
							Logfile.println(
								"RegEntry: "
									+ entry.getName()
									+ " \nfound with conflict actions");
							Utility.inform(
								"conflict in Registry",
								entry.getName()
									+ "\n"
									+ "requested multiple times with conflicting action."
									+ "\n Please correct Xml file.");
						} // End-If:regSet or regDelete found
					} // If action Set or Delete
					else {
						// Only append and prepend values are added alongside existing maps for the
						// same key and entry.
						RegMap newRegMap = new RegMap();
						String newValue = Variables.expand(regValue.getValue());

						newRegMap.setRegkey(key);
						newRegMap.setRegEntry(entry);
						newRegMap.setRegValue(newValue);
						regMapList.addElement(newRegMap);
						regValueMap.put(oneKey, regMapList);
					} // ElseIf: Action is not Set or Delete
				} // Else: regMap regEntry not found
			} // End: for
		} // End: if RegEntry containKey
		else {
			Vector regMapList = new Vector();
			RegMap newRegMap = new RegMap();
			String regValue = null;

			// Only the last value of the entry is kept when the first map is created. For example,
			// values "a" and "b" give a map holding "b". Zero values store null.
			for (Enumeration enumx = entry.getValues();
				enumx.hasMoreElements();
				) {
				RegValue tmpval = (RegValue) enumx.nextElement();
				regValue = Variables.expand(tmpval.getValue());
			} // enumx

			newRegMap.setRegkey(key);
			newRegMap.setRegEntry(entry);
			newRegMap.setRegValue(regValue);
			regMapList.addElement(newRegMap);
			regValueMap.put(oneKey, regMapList);
		} // Else: RegEntry does not exist
	} // End: method

	/**
	 * Writes the list of files that have been replaced to the
	 * rename validation file in the target directory.
	 */
	public void writeValidList() {
		String fName;
		Profile prof = new Profile();
		for (Enumeration e = renameList.elements(); e.hasMoreElements();) {
			fName = (String) e.nextElement();
			// The intermediate names, not the targets, are written in short-path form. These are
			// the names validateReboot later expects to have disappeared.
			prof.addEntry(RENAMESECT, getShortName(fName), "");
		}
		prof.write(Utility.getTargetDir() + OpSys.separator + VALIDATERENAME);
	}
}
