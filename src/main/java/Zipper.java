/*
 * Extracts a zip archive into a target directory and builds zip archives from lists of files. Each
 * instance opens one forward-only ZipInputStream in its constructor; buildFileNameList and unZipIt
 * both consume that same stream, so an instance can walk its entries only once. During extraction,
 * filterNames turns each entry into a target path and, on UNIX, hands META-INF perms scripts to
 * whichever Executor or Terminator was supplied. unZipIt checks that each path stays inside the
 * target, creates the needed directories, streams file data through writeOutFile and records entry
 * names. Static helpers count the archive's files or estimate its size from the central directory.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** 
 *
 * Class to unzip a zip file
 */


public class Zipper {

	/**
	 * Size of each read in writeOutFile, so cancel checks and progress updates happen at most this
	 * many bytes apart.
	 */
	public static final int BUFFSIZE = 2048;
	/**
	 * Stays null when the archive cannot be opened; cleanup checks for that case.
	 */
	private ZipInputStream zipInput = null;
	/**
	 * At most one of these two is set, depending on the constructor; filterNames chooses between
	 * them with Utility.doingEbfUnInstall().
	 */
	private Executor        currentExec       = null;
        private Terminator currentTerminator = null;
	/**
	 * Filled by unZipIt with the translated name of every extracted entry, directories included,
	 * and handed out by getFileNames.
	 */
	private Vector          compFileNames    = new Vector();

	
	/**
	 * Opens the stream only; neither Executor nor Terminator is set.
	 */
	public Zipper (String zipFileName) {
				
		try {
			FileInputStream fIn = new FileInputStream(zipFileName);
			zipInput = new ZipInputStream(fIn);
		} catch (FileNotFoundException e) {
		    Utility.informAbort("Execution Aborted", "File Not found\n" + e.getMessage());
		}
	}

	public Zipper (String zipFileName, Executor executor) { 
		
		try {
			FileInputStream fIn = new FileInputStream(zipFileName);
			zipInput = new ZipInputStream(fIn);
			currentExec=executor;
                        
                        // Runs right after opening and before any entry is read, so any perms file
                        // that filterNames sets afterward comes from this archive.
                        currentExec.clearPermsFile();
		} catch (FileNotFoundException e) {
		    Utility.informAbort("Execution Aborted", "File Not found\n" + e.getMessage());
		}
	}
	
	public Zipper (String zipFileName, Terminator terminator) { 
		
		try {
			FileInputStream fIn = new FileInputStream(zipFileName);
			zipInput = new ZipInputStream(fIn);
                        currentTerminator=terminator;
                        
                        currentTerminator.clearPermsFile();
		} catch (FileNotFoundException e) {
		    Utility.informAbort("Execution Aborted", "File Not found\n" + e.getMessage());
		}
	}


	/**
	 * Consumes the instance's stream, so a later unZipIt on the same object sees no entries.
	 * filterNames is called only to drop the manifest and record perms scripts; the list keeps raw
	 * entry names, for example "lib/a.jar" and not a joined path.
	 */
	public Vector buildFileNameList() {

        	ZipEntry zipEntry = null;
	    	Vector tempNames = new Vector();
	    	
	    	try {
	    	    	// map all entries in the zip file to store file names
           		zipEntry = zipInput.getNextEntry();
	    		while (zipEntry != null) {
				// filter the MANIFEST for bookkeeping
				if (filterNames(" ", zipEntry.getName()) != null) {
					tempNames.addElement(zipEntry.getName());
				}
				zipInput.closeEntry();
	    			zipEntry = zipInput.getNextEntry();	
	    		}
	    		return tempNames;
	   	} catch (IOException e) {
	   	    Utility.informAbort("Execution Aborted", "I/O Exception\n" + e.getMessage());
	   	}
	   	// Reached only after an IOException; returns whatever names were collected before the
	   	// failure.
	   	return tempNames;
	}

    /**
     * Does nothing when the constructor could not open the file; an error on close is ignored.
     */
    public void cleanup() {
	if (null != this.zipInput) {
	    try {
		this.zipInput.close();
	    } catch (IOException ioe) { }
	}
    }

    
    public void dumpCompVector() {
    	String tmpStr;
    	
    	for (int i = 0; i < compFileNames.size(); i++) {
    	    tmpStr = (String) compFileNames.elementAt(i);
    	    System.out.println("Loaded file " + tmpStr);
    	}
    }
    
    /**
     * Returns null for the manifest, else targetDir joined with the entry name. On UNIX a
     * META-INF perms script is also recorded, which needs the terminator during uninstall and the
     * executor otherwise, or it fails with a null reference.
     */
    private String filterNames(String targetDir, String zipFName) {
    	String zipFileName = null;
    	String inFName = zipFName;
        
    	// Exact, case-sensitive match, so only that exact path is skipped.
    	if (inFName.equals("META-INF/MANIFEST.MF")) { // skip the manifest
    	    return zipFileName;
    	} else {
	    // For example, with targetDir "/opt/x" and "/" as OpSys.separator, "bin/run" becomes
	    // "/opt/x/bin/run".
	    zipFileName = targetDir + OpSys.separator + zipFName;
        }
        
        // perms scripts are only tracked on UNIX
        if ( (OpSys.isThisTheCurrentOS(OpSys.UNIX))
            && ( inFName.indexOf("META-INF") == 0) ) {
	    // Filter the perms file if present
	    if ( inFName.endsWith("perms.csh") ) {
                if (Utility.doingEbfUnInstall()) {
		    currentTerminator.setPermsFile(zipFileName);
                } else {
		    currentExec.setPermsFile(zipFileName);
                }
	    } else if ( inFName.endsWith("perms.sh") ) {
                if (Utility.doingEbfUnInstall()) {
		    currentTerminator.setPermsFile(zipFileName);
                } else {
		    currentExec.setPermsFile(zipFileName);
                }
	    }
    	} // endif perms file processing
        
        // Every non-manifest entry gets a path, META-INF ones included, so a perms script is
        // extracted as well as recorded.
        return zipFileName;
    }
    
    
    /**
     * Counts only non-directory entries in the central directory: "a/", "a/x" and "a/y" give 2.
     * Returns -1 if the file cannot be opened as a zip, and always closes the ZipFile.
     */
    public static int getArchiveFileCount(String fname) {
        ZipFile zf=null;
        int count=0;
	try {
	    zf = new ZipFile(fname);
	    Enumeration fE = zf.entries();
	    while (fE.hasMoreElements()) {
		ZipEntry entry = (ZipEntry) fE.nextElement();
		if (!entry.isDirectory())
		    count++;
	    }
	    return count;
	} catch (ZipException ze) {
	    Logfile.println("getArchiveSize exception:"+ze);
	    return(-1);
	} catch (IOException ioe) {
	    Logfile.println("getArchiveSize exception:"+ioe);
	    return(-1);
	} finally {
	    try {
		if (null != zf)
		    zf.close();
	    } catch (IOException ioe) { }
	}
    }
        
    /**
     * Opens the file, delegates to the ZipFile overload and closes the file in finally; an open
     * failure gives -1, which is also traced.
     */
    public static int getArchiveSize(String fname) {
	ZipFile zf = null;
	int filesize;
	try {
	    zf = new ZipFile(fname);
	    filesize=getArchiveSize(zf);
	} catch (ZipException ze) {
	    Logfile.println("getArchiveSize exception on file "+fname+":"+ze);
	    filesize=-1;
	} catch (IOException ioe) {
	    Logfile.println("getArchiveSize exception on file "+fname+":"+ioe);
	    filesize=-1;
        } finally {
            try {
                if (null != zf)
                    zf.close();
            } catch (IOException ioe) { }
	}
	
	Logfile.printTrace("Size of archive "+fname+ " is " +filesize);
	return filesize;
    }
    
    
    /**
     * Rounds each file's uncompressed size up to a multiple of 1024 and adds them up: sizes 1,
     * 1024 and 1500 give 1024 + 1024 + 2048 = 4096. One entry with an unknown size, reported as
     * negative, makes the whole result -1.
     */
    public static int getArchiveSize(ZipFile zf) {
	int total = 0;
	int count = 0;
	int remainder = 0; // bytes past the last whole 1K (1024 bytes) cluster
	Enumeration fE = zf.entries();
	while (fE.hasMoreElements()) {
	    ZipEntry entry = (ZipEntry) fE.nextElement();
	    if (!entry.isDirectory()) {
		count = (int) entry.getSize();
		// Negative number means the the zip file is bad.
		if (count < 0) {
		    Logfile.println("getArchiveSize: Bad file size " +
				    "(" + count + ") for file " + entry);
		    return -1;
		}
		// round each file up to a whole cluster
		remainder = count % 1024;
		if ( remainder > 0 ) {
		    count += (1024 - remainder);
		}
		total += count;
	    }
	}
	return total;
    }
    
    /**
     * Returns the same Vector that unZipIt appends to.
     */
    public Vector getFileNames() {
    	return compFileNames;
    }

	/**
	 * main method for testing
	 */
	public static void main(String[] args) {

	// constructs for testing only
	OpSys tmpOS = new OpSys();
	Msgs.init();
	Gui tmplog = new Gui();
	Utility.getUtility().setUi(tmplog);
	InstallRequest installRequest = new InstallRequest();
	installRequest.setUserInterface(new Gui());
	installRequest.setMediaComponents(new Vector());
	Executor tmpExec = new Executor(installRequest);
	
	// Takes the archive and the destination directory, prints the estimated size, extracts through
	// an Executor-backed Zipper and lists the loaded names.
	if (args.length != 2) {
	    System.out.println("Invalid Syntax");
	    System.out.println("Correct Syntax: java Zipper <jar file> <dest>");
	} else {
	    System.out.println("Creating Zipper for '" + args[0] + "'");
				
	    System.out.println("The size of the archive is " + Zipper.getArchiveSize(args[0]));
            Zipper zp = new Zipper(args[0], tmpExec);
	    zp.unZipIt(args[1]);
	    zp.dumpCompVector();
	}
	
	System.exit(0);
    }

    /**
     * Returns the total bytes written for file entries; directories add nothing. Entries are
     * processed in archive order, and a failure stops at that entry, leaving earlier output on
     * disk.
     */
    public int unZipIt(String targetDir) {
	
        int len = 0;
        long startTime;
     
    	startTime = new Date().getTime();
    	
    	// Holds directory paths already created or checked, so files in the same directory skip
    	// the existence check; keys have no trailing separator, matching what File.getParent
    	// returns.
    	Hashtable visitedDirs = new Hashtable();
    	
    	try {
	    // walk the entries in the zip file and unzip each entry
	    // directories are created on the fly for the targetDir
	    File baseDir = new File(targetDir + OpSys.separator).getCanonicalFile();
	    ZipEntry zipEntry = zipInput.getNextEntry();
	    while (zipEntry != null) {
	    
    		String zipFileName = filterNames(targetDir, zipEntry.getName());
    		// With target "/opt/x", the entry "../evil" resolves to "/opt/evil", which is outside
    		// the base, so the whole extraction aborts through the IOException handler below.
    		if (null != zipFileName && !isWithinDir(baseDir, new File(zipFileName))) {
    		    throw new IOException("Invalid entry name: " + zipEntry.getName());
    		}
    		if (null != zipFileName) {	
    		    
				File zfName = new File(zipFileName);		    
	    		if (zipEntry.isDirectory()) {
		    	    // The separator is stripped so the key matches the getParent value of files
		    	    // inside this directory.
		    	    if (zipFileName.endsWith(OpSys.separator)) {
			    		// strip off the trailing separator before trying to make the directory
						zipFileName = zipFileName.substring(0, zipFileName.length() -1);
		    	    }
		    	    visitedDirs.put(zipFileName, zipFileName);
		    	    zfName.mkdirs();
	    		} else {
	    		    String parentDir = zfName.getParent();
	    		    if (!visitedDirs.containsKey(parentDir)) {
						visitedDirs.put(parentDir, parentDir);
						
						File parentDirFile = new File(parentDir);
					
						if (!parentDirFile.exists()) {
							Logfile.printTrace("Make dir: "+parentDir);
		    	   		 	parentDirFile.mkdirs();
		    	    	}
	    		    }
		    	    // Parent directories are created before writing, because an archive may list a
		    	    // file before its directory entry, or without one.
		    	    len += writeOutFile(zipFileName);
	            }

		    	// Records the entry's own name after translation, not the full target path.
		    	String tmpS = zipEntry.getName();
		    	tmpS = Utility.xlateFileNames(tmpS);
		    	compFileNames.addElement(tmpS);
    		}
            	// Skips any unread data of the entry so that getNextEntry starts at the next
            	// header.
            	zipInput.closeEntry();
		    	zipEntry = zipInput.getNextEntry();
            }
	} catch (IOException e) {
		Logfile.println("Execution Abort: " + e.getMessage());
	    Utility.informAbort("Execution Abort", "I/O Exception\n" + e.getMessage());
	}	    
    	return len;
    }

			
	/**
	 * Compares canonical paths; the separator is appended so that "/opt/xy" is not taken as inside
	 * "/opt/x".
	 */
	private static boolean isWithinDir(File baseDir, File f) throws IOException {
	    String basePath = baseDir.getCanonicalPath();
	    String path = f.getCanonicalPath();
	    if (path.equals(basePath)) {
		return true;
	    }
	    if (!basePath.endsWith(File.separator)) {
		basePath = basePath + File.separator;
	    }
	    return path.startsWith(basePath);
	}

	/**
	 * Copies the current entry's data from the stream in BUFFSIZE chunks, checking for cancel and
	 * reporting progress after each chunk. Returns the bytes written; a write error aborts the run.
	 */
	private int writeOutFile(String outFile) {
	
	    int nBytes = 0;
	    int total = 0;
	    BufferedOutputStream writeOut = null;

	    // Generate the file name for the file to be written
	    File outFileName = new File(outFile);
	    byte [] byteBuf = new byte[BUFFSIZE];
	    
	    try {
	    	writeOut = new BufferedOutputStream(new FileOutputStream(outFileName));
                // A result of -1 marks the end of the current entry, not of the archive.
                while( (nBytes = zipInput.read(byteBuf, 0, BUFFSIZE)) != -1) {
                    writeOut.write(byteBuf, 0, nBytes);
		    total += nBytes;
		    // Which class handles cancel checks depends on doingInstall, but the progress counter
		    // below depends on doingEbfUnInstall; the two flags are tested separately.
		    if (Utility.doingInstall()) {
			Executor.checkCancel();
		    } else {
			Terminator.checkCancel();
		    }
		    if (Utility.doingEbfUnInstall()) {
			Utility.updateByteWork(nBytes);
		    } else {
			Utility.updateWork(nBytes);
		    }
                }
    	    	writeOut.flush();
    	    	writeOut.close();
	   	} catch (IOException e) {
		    Logfile.println("Execution Error: "+e.getMessage());
	   	    Utility.informAbort("Execution Error", "I/O Exception\n" + e.getMessage());
    	} finally {
		    try {
			if (null != writeOut) {
			    writeOut.flush();
			    writeOut.close();
			}
		    } catch (IOException ioe) { }
	    }
	    return total;
	}
	
	/**
	 * Paths in the list are relative to the current component's directory, its ultimate parent's;
	 * directories are skipped. A file that cannot be read or written aborts the run.
	 */
	public void zipIt(Vector in, String out) {
		
		Logfile.printTrace("Making jar file ....");
		long startTime, endTime;
     
    	startTime = new Date().getTime();
		
		BufferedOutputStream bufout = null;
		BufferedInputStream bi=null;
		try {
			bufout = new BufferedOutputStream(new FileOutputStream(out));
			ZipOutputStream os = new ZipOutputStream(bufout);
			String s;
			ZipEntry ze = null;
			
			for (Enumeration e = in.elements() ; e.hasMoreElements() ; ) {
				s = (String)e.nextElement();
				
				// Trailing separators are removed so that the entry name and the file path refer
				// to the file itself.
				if (s.endsWith(File.separator))
				    s = s.substring(0, s.length()-1);
					
				String fullPath = Utility.getCompDir() + OpSys.separator + s;
					
				
				if (fullPath.endsWith(File.separator))
				    fullPath = fullPath.substring(0, fullPath.length()-1);
					
				File f = new File(fullPath);
				// Directories get no entry of their own; only regular files are written, each as
				// it is read.
				if (!f.isDirectory()){
					ze = new ZipEntry(s);
					os.putNextEntry(ze);
					bi = new BufferedInputStream(new FileInputStream(fullPath));
					
					byte buf[] = new byte[10240];
					int len = 0;
					
					while ((len = bi.read(buf)) > 0){
						os.write(buf, 0, len);
						Utility.updateByteWork(len);
					}
					bi.close();
				} 
			} 
			
			// Closing the ZipOutputStream writes the central directory, so the archive is only
			// complete after this call.
			os.closeEntry();
			os.close();
				
		   } catch (IOException ie) {
		       Logfile.println(" Zip Error: "+ie.getMessage());
		       // Closes the open streams before reporting the abort; errors while closing are
		       // ignored.
		       try { if (bi != null) bi.close(); if (bufout != null) bufout.close(); } catch (IOException ce) {}
		       Utility.informAbort("Execution Abort", "I/O Exception\n" + ie.getMessage());
		   }	
		   
			// The elapsed milliseconds are logged whether or not zipping succeeded.
			endTime = new Date().getTime();
    
   			long length = endTime - startTime;
		
			Logfile.printTrace("Total time to zip: "+length);
	}
}
