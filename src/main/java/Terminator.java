import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Class that does the uninstall/EBF backout work 
 *
 */
public class Terminator {

    public static final String SYSDLL = "SYSDLL";
    /**
      * a value that specifies the number of bytes for a single file tick
      */
    public static final int CHUNKSIZE = 10 * 1024;
    private InstallRequest uninstallReq;
    public static Terminator thisTerminator = null;
    public static final String RUNONCE = "Sybase Studio Installer";
    /**
      * name of the file listing the registry keys to remove
      */
    public static final String REGKEYFILE = "RegKeyfile";

    /** Total work represents the total steps in the process. */
    private int totalWork;
    /** Bytes counted toward the next progress step. */
    private int currentBytes;
    /** Current work complete. */
    private int currentWork;
    /** Files counted toward the next progress step. */
    private int currentFiles;

    /** the phase of the execution. */
    private String phase;
    /** temporary holder for a local permissions filename. */
    private String permsFile;

    /**
     * boolean indicating if the directory
     * cannot be removed during setup 
     */
    private boolean unableToRemove;

    /**
     * Creates a new Terminator from an InstallRequest.
     * The terminator calculates the number of steps that will 
     * be performed.
     *
     * @param r an InstallRequest used by the uninstall process  
     */
    public Terminator(InstallRequest r) {
        uninstallReq = r;
        // totalWork is computed before the Utility singleton is given this Terminator, so
        // calculateWork relies only on uninstallReq and Utility's static state.
        totalWork = calculateWork();
        currentBytes = 0;
        currentFiles = 0;
        // Publishes this instance through the static field read by getTerminator; a later
        // Terminator replaces it.
        thisTerminator = this;
        unableToRemove = false;
        Utility thisUtility = Utility.getUtility();
        thisUtility.setTerminator(this);
        thisUtility.setIReq(uninstallReq);
    }

    /**
     * build up the archive from the unInstallRequest
     *
     */    
    public String buildArchiveFileName() {
        String archiveFile;
        archiveFile =
            uninstallReq.getTargetDir()
                + OpSys.separator
                + "EBFBackup"
                + OpSys.separator
                + "EBF"
                + Utility.getCurrentComp().getEbfVar();
        // Appends ".jar" only when the EBF variable does not already end with it, so "123" and
        // "123.jar" both give "EBF123.jar".
        if (!archiveFile.endsWith(".jar"))
            archiveFile += ".jar";
        return archiveFile;
    }

    /**
     * This method calculates the total number of steps 
     * that will be performed. It looks at the total number of 
     * files and directories configured for this uninstall 
     * as well as any archived files if this is a backout
     * 
     * @return number of steps that uninstall will perform
     */
    private int calculateWork() {
        int tWork = 0;
        int tBytes = 0;
        Vector executableList = new Vector();

        // enumerate through each component
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
        while (compEnum.hasMoreElements()) {
            InstallComponent c = (InstallComponent) compEnum.nextElement();
            // The current component is set globally before each check, because other Utility calls
            // read it; every loop over the media enumeration repeats this.
            Utility.setCurrentComp(c);
            if (c.requiresUnInstall()) {
                // add the number of files to the total count
                // also, add the size of the compressed file
                tWork += c.getFileListCount();
                // Archive size only counts toward the total during an EBF backout, where
                // execUnloadEbfJar reports unzipped bytes through updateByteWork.
                if (Utility.doingEbfUnInstall()) {
                    tBytes +=
                        Zipper.getArchiveSize(
                            uninstallReq.getTargetDir()
                                + File.separator
                                + "EBFBackup"
                                + File.separator
                                + "EBF"
                                + c.getEbfVar()
                                + ".jar");
                }
                tWork += c.shortcuts.size();
                tWork += c.regKeys.size();
            }
        }
        // Archive bytes are converted to steps by rounding up to whole CHUNKSIZE chunks: 25,000
        // bytes gives 2 full chunks plus a remainder, so 3 steps.
        tWork += tBytes / CHUNKSIZE;
        if ((tBytes % CHUNKSIZE) > 0) {
            tWork++;
        }

        return tWork;
    }

    /**
     * check to see if the user wishes to cancel
     * the setup; if so, call the utility method
     * that will pop up the dialog and will exit
     * on confirm
     */
    public static void checkCancel() {
        if (Utility.cancelRequested()) {
            Utility.confirmCancel();
        }
    }

    /**
     * clear the local storage permissions file
     */
    public void clearPermsFile() {
        permsFile = null;
    }

    /**
     * copy a file from one location to another
     *
     * @param source the source file to be copied
     * @param destination the destination of the copied file
     */
    public void copyFile(String source, String destination) {
        // Copying a file onto itself is skipped, since opening the destination for output first
        // would truncate the source. Only identical strings are caught; two different paths naming
        // the same file are not.
        if (source.equals(destination))
            return;
        try {
            byte[] data = new byte[CHUNKSIZE];
            int count = 0;
            FilterInputStream fistream =
                new BufferedInputStream(new FileInputStream(source));
            BufferedOutputStream fostream =
                new BufferedOutputStream(new FileOutputStream(destination));
            // read returns -1 only at end of stream; a read of 0 bytes writes nothing and loops
            // again.
            while ((count = fistream.read(data)) > -1) {
                fostream.write(data, 0, count);
            }
            fistream.close();
            fostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  Walk the components that are marked for uninstall
     */
    public void dumpCompTitles() {
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
        while (compEnum.hasMoreElements()) {

            InstallComponent currentComp =
                (InstallComponent) compEnum.nextElement();
            Utility.setCurrentComp(currentComp);
            if (!currentComp.requiresUnInstall())
                continue;
        }
    }

    /**
     * It is a debugging method used to dump 
     * the uninstall registry information.
     * It essentially parses a Hashtable object that 
     * contains RegMap objects and outputs the data
     * to the log file with a debug identifier.
     *
     * @param map the hashtable of regmap objects
     */
    public void dumpRegMap(Hashtable map) {
        Logfile.printTrace("**********\n**********");
        Logfile.printTrace("Uninstall registry");
        /* iterate over each RegKey
         */
        for (Enumeration enumVec = map.elements();
            enumVec.hasMoreElements();
            ) {
            /* get the vector of RegMap objects for the current RegKey
             */
            Vector vRegMap = (Vector) enumVec.nextElement();
            // iterate over all the entries in this RegKey
            for (Enumeration e = vRegMap.elements(); e.hasMoreElements();) {
                RegMap regMap = (RegMap) e.nextElement();
                RegKey regKey = regMap.getRegKey();
                RegEntry regEntry = regMap.getRegEntry();
                String data = regMap.getRegValue();
                StringBuffer msgBuf = new StringBuffer();
                msgBuf.append("Reg map:\t").append(regKey.getName());
                msgBuf.append("\n\t");
                msgBuf.append(regEntry.getName());
                msgBuf.append(" ( action = ");
                msgBuf.append(regEntry.getAction());
                msgBuf.append(") value = '").append(data).append("'");
                msgBuf.append(" count = ").append(regMap.getCount());
                msgBuf.append("\n");
                Logfile.printTrace(msgBuf.toString());
            }
        }
        Logfile.printTrace("**********\n**********");
    }

    /**
     * copy the contents of a backup directory to the
     * provided location
     */
    public void execApplyBackupFiles() {

               int dotCount = 5;
        
        phase = "Copying Backup files...";
        Logfile.println("Phase: " + phase);

        checkCancel();
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
        while (compEnum.hasMoreElements()) {
            InstallComponent c = (InstallComponent) compEnum.nextElement();
            Utility.setCurrentComp(c);
            // This phase handles components marked for install, unlike the removal phases, which
            // select components marked for uninstall.
            if (!c.requiresInstall())
                continue;
            phase = "Copying files for comp..: " + c.getTitle();
            Logfile.println("Phase: " + phase);

            Enumeration fileEnum = c.getFileNames();
            while (fileEnum.hasMoreElements()) {
                File source =
                    new File(fileEnum.nextElement().toString());
                File sourceFile =
                    new File(
                        uninstallReq.getTargetDir()
                            + OpSys.separator
                            + c.getId()
                            + OpSys.separator
                            + "EBF"
                            + c.getEbf()
                            + OpSys.separator
                            + source);
                            checkCancel();
                		    if (sourceFile.exists() && sourceFile.isFile()) {
                            
                            File destination =
                                    new File(
                                        uninstallReq.getTargetDir()
                                            + OpSys.separator
                                            + c.getId()
                                            + OpSys.separator
                                            + source);

                            Logfile.printTrace("Current source file for backup: " + sourceFile);
                            Logfile.printTrace("Current destination file is : " + destination);
                		    copyFile(sourceFile.toString(), destination.toString());
                		}
                
            }
            checkCancel();
        }
        checkCancel();
    }

    /**
     * remove the permissions file if necessary or set 
     * executable permissions on it
     *
     * @param localDir the path to the local component directory
     */
    public void execPermsFile(String localDir) {
        if (permsFile != null) {
            // chmod runs before the script is invoked, because the extracted file may lack execute
            // permission.
            Utility.execCommand("chmod 755 " + permsFile);
            Utility.execCommand(permsFile + " " + localDir);
        }
    }

    /**
     * regenerate the root shell script and contents
     * based upon the components that have been removed
     */
    public void execRegenScript() {

        int dotCount = 5;
        
        checkCancel();

        // A full uninstall drops both environment scripts without regenerating them, since no
        // component remains.
        if (Utility.doingFullUnInstall()) {
            new File(
                uninstallReq.getTargetDir() + File.separator + "SYBASE.csh")
                .delete();
            new File(
                uninstallReq.getTargetDir() + File.separator + "SYBASE.sh")
                .delete();
            return;
        }

        UnIShellScript gen =
            UnIShellScript.getScriptGenerator(
                uninstallReq.getTargetDir(),
                "sybase".toUpperCase());

        // The old scripts are deleted before generation so the new scripts list only the
        // components that stay installed.
        new File(
            uninstallReq.getTargetDir() + File.separator + "SYBASE.csh")
            .delete();
        new File(
            uninstallReq.getTargetDir() + File.separator + "SYBASE.sh")
            .delete();
        phase = "Regenerating SYBASE shell script ";
        Logfile.println("Phase: " + phase);
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
        while (compEnum.hasMoreElements()) {
            InstallComponent c = (InstallComponent) compEnum.nextElement();
            Utility.setCurrentComp(c);
            //
            // if this component is set to be uninstalled,
            // do not update shell script
            //
            if (c.requiresUnInstall())
                continue;
            gen.addVariables(c.getEnvironmentEnum());
        }
        gen.generate();
        incrementWork();
        checkCancel();
    }

    /**
     * remove the archive directory
     *
     * @return the exit code for from thisTerminator
     */
    public int execRemoveArchiveDir() {
        Vector nonEmptyDirs = new Vector();
        Stack dirStack = new Stack();
        phase = Msgs.getMsg("m139");
        Logfile.println("Phase: " + phase);
        File rootDirectory = new File (uninstallReq.getTargetDir());
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
       while (compEnum.hasMoreElements()) {
            InstallComponent c = (InstallComponent) compEnum.nextElement();
            Utility.setCurrentComp(c);
            if (c.requiresUnInstall()) {
                phase = Msgs.getMsg("m140") + c.getTitle();
                Logfile.println("Phase: " + phase);
                File archiveFile = new File(rootDirectory 
                                     + File.separator 
                                     + "EBFBackup"
                                     + File.separator
                                     + "EBF"
                                     + c.getEbfVar()
                                     + ".jar");
                try {
                            if (archiveFile.isFile()) {
                                Logfile.printTrace("Deleting jar file: " + archiveFile);
                                archiveFile.delete();
                                incrementWork();
                            }
                } catch (SecurityException e1) {
                    Logfile.println("File Error while deleting file:  " + archiveFile+e1.getMessage());
                }

            }
        
        }
        checkCancel();
        return 0x02;
    }
    
    /**
     * on a full uninstall, remove the directory of each component
     * being uninstalled; only empty directories get removed
     *
    */
    public void execRemoveCompDir(){
                        
     int result = 1;
     // Only a full uninstall removes component directories; an EBF backout keeps them.
     if (!Utility.doingFullUnInstall())
            return ;
	         
    /** delete all of the empty subdirectories */
    File rootDirectory = new File(uninstallReq.getTargetDir());
    Logfile.printTrace(" Removing all empty dirs");
	        
    Enumeration compEnum = uninstallReq.getMediaEnumeration();
	        while (compEnum.hasMoreElements()) {
	
	        	InstallComponent c = (InstallComponent) compEnum.nextElement();
	            Utility.setCurrentComp(c);
	            if (c.requiresUnInstall()) {	
				    try {
	                    File localDirectory = new File (rootDirectory + OpSys.separator +  c.getId());
	                    // File.delete removes only an empty directory, so a component directory
	                    // that still holds files is left in place.
	                    localDirectory.delete();                    
				    } catch (SecurityException e) {                       
                        Logfile.printTrace("Error while deleting dir:  "+ e.getMessage());
				    } 
				}
	         }
       }
    

    /**
     * delete all of the files and subdirectories
     * in the specified root directory
     *
     * @return the exit code for from thisTerminator
     */
    public int execRemoveDir() {
        Vector failedFiles = new Vector();
        File rmFile = new File (" ");
        
        phase = Msgs.getMsg("m139");
        Logfile.println("Phase: " + phase);
        File rootDirectory = new File (uninstallReq.getTargetDir());
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
	        while (compEnum.hasMoreElements()) {
	
	        	InstallComponent c = (InstallComponent) compEnum.nextElement();
	            Utility.setCurrentComp(c);
	            if (c.requiresUnInstall()) {
	                phase = Msgs.getMsg("m140") + c.getTitle();
                    Logfile.println("Phase: " + phase);
	                
	                // Delete the component's uninstall shell scripts
	                String id = uninstallReq.getUltimateParentId (c.getId());
                    new File(rootDirectory + File.separator + id + File.separator + c.getId() + ".csh")
	                    .delete();
                    new File(rootDirectory + File.separator + id + File.separator + c.getId() + ".sh")
		                    .delete();
                    new File(rootDirectory + File.separator + id + File.separator + c.getId() + ".bat")
		                    .delete();
	                File localDirectory = null;
	                Enumeration fileEnum = c.getFileNames();

	                while (fileEnum.hasMoreElements()) {
	                    String nextFilePath = (String) fileEnum.nextElement();
	                    // A trailing separator marks a directory entry; it is stripped so the File
	                    // names the directory itself and delete works on it.
	                    if (nextFilePath.endsWith(File.separator))
	                         nextFilePath = nextFilePath.substring(0,nextFilePath.length()-1);

	                    // A top-level component's files lie under its own id; a child component's
	                    // files lie under its ultimate parent's directory.
	                    if (c.getParentId() == null)
	                       localDirectory = new File (rootDirectory 
	                                      + File.separator
	                                      + c.getId()
	                                      + File.separator
	                                      + nextFilePath);
	                    else
	                       localDirectory = new File (rootDirectory 
					        	                 + File.separator
					        	                 + uninstallReq.getUltimateParentId(c.getId())
	                                      + File.separator
	                                      + nextFilePath);
	                    
	                    try {
	                            Logfile.printTrace("Deleting file: " + localDirectory);
	                    	    // Deletes that fail on the first pass, such as a directory that
	                    	    // still holds files, are kept for one retry after all of the
	                    	    // component's files are handled.
	                    	    if (!localDirectory.delete()){
	                    	    	failedFiles.addElement(localDirectory);
	                     		    Logfile.println("Error deleting file" + localDirectory);
	                    	    }
	                    	    
	        				    incrementWork();
				    			} catch (SecurityException e) {                       
				    			   Logfile.println("File Error while deleting file:  "+ nextFilePath+e.getMessage());
			         				 }
	                         }             				     

	                    // retry the files that could not be deleted on the first pass
	                    Enumeration FailedFileEnum = failedFiles.elements();
	                     while (FailedFileEnum.hasMoreElements() ){
	                     	    rmFile = (File)FailedFileEnum.nextElement();
	            				rmFile.delete();
	                     }
	                    File parentDir = new File( rootDirectory 
				        	                 + File.separator
				        	                 + uninstallReq.getUltimateParentId(c.getId()));
		            try {
		                 Logfile.printTrace("Deleting parent dir: " + parentDir);
		                 
                        // The parent directory is removed only if it is empty; a failure sets
                        // unableToRemove, which execute reports to the user at the end.
                        if (!parentDir.delete()){
                             	unableToRemove= true;
                        		Logfile.println("unable to delete parent directory: " + parentDir);
                        }
      					     } catch (SecurityException e) {                       
	    				    Logfile.println("File Error while deleting file:  "+ parentDir+e.getMessage());
                  				     }

	        	}		
                	        			
	    }
	           // One extra step after the loop covers the work of this phase as a whole, on top of
	           // the per-file steps.
	           incrementWork();
                    checkCancel();
                    return 0x02;

	}


    /**
     * delete all of the files and subdirectories
     * in the specified root directory
     *
     * @return the exit code for from thisTerminator
     */
    public int execRemoveEbfFiles() {
	    // archiveList is shared across components, so names from one archive also protect files of
	    // later components.
	    Vector archiveList = new Vector();

        phase = Msgs.getMsg("m139");
        Logfile.println("Phase: " + phase);
        File rootDirectory = new File (uninstallReq.getTargetDir());
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
       while (compEnum.hasMoreElements()) {

        	InstallComponent c = (InstallComponent) compEnum.nextElement();
            Utility.setCurrentComp(c);
            if (c.requiresUnInstall()) {
                phase = Msgs.getMsg("m140") + c.getTitle();
                Logfile.println("Phase: " + phase);
                File localDirectory = null;
                Enumeration fileEnum = c.getFileNames();

                // If the archive cannot be read, archiveList stays as it is and every listed file
                // not already in it gets deleted.
                try {
                	// collect the names of the files kept in the backup archive
					ZipFile zf = new ZipFile (buildArchiveFileName());
					Enumeration e = zf.entries();
					while (e.hasMoreElements())
					{
					    ZipEntry entry = (ZipEntry) e.nextElement();
					    String myFile = entry.getName();
					    Logfile.printTrace("Adding file: " + myFile);
						archiveList.addElement (myFile);
					}
					zf.close();
				} catch (ZipException zfe) {
					Logfile.println ("ZipException: " + zfe.getMessage ());
				} catch (IOException ioe) {
					Logfile.println ("IOException: " + ioe.getMessage ());					
	}
			
                while (fileEnum.hasMoreElements()) {
                    String nextFilePath = (String) fileEnum.nextElement();
                    // Files kept in the backup archive are not deleted here, because
                    // execUnloadEbfJar restores them from the archive next.
                    if (archiveList.contains (nextFilePath))
                        	continue;  // Jump to next iteration of loop immediately
                    if (nextFilePath.endsWith(File.separator))
                         nextFilePath = nextFilePath.substring(0,nextFilePath.length()-1);
                    if (c.getParentId() == null)
                       localDirectory = new File (rootDirectory 
                                      + File.separator
                                      + c.getId()
                                      + File.separator
                                      + nextFilePath);
                    else
                       localDirectory = new File (rootDirectory 
				        	                 + File.separator
				        	                 + uninstallReq.getUltimateParentId(c.getId())
                                      + File.separator
                                      + nextFilePath);
                    
    				    try {
	                        Logfile.printTrace("Deleting file: " + localDirectory);
	    				    localDirectory.delete();
	                        incrementWork();
    				     } catch (SecurityException e) {                       
			                       Logfile.println("File Error while deleting file:  "+ nextFilePath+e.getMessage());
                                     	      }

                         }

                } 
        }
           incrementWork();
                    checkCancel();
                    return 0x02;
            }


    /**
     * delete all registry entries that were previously added 
     * or updated by the installer
     *
     * This calls an OpSys specific method to modify the registry,
     *  which is why this is not applicable to Unix. 
     */
    public void execRemoveRegistry() {

        // UNIX is tested by the same check in execRemoveShortcuts and execute; when it matches,
        // the SysWindows cast below is never reached.
        if (OpSys.isThisTheCurrentOS(OpSys.UNIX))
               return ;
        //remove registry keys during uninstall
        SysWindows syswin = (SysWindows) OpSys.getSys();
        Vector rList = new Vector();
        Vector dList = new Vector();
        Vector fList = new Vector();
        Vector deleteList = new Vector();
        Vector keepList = new Vector();

        phase = "Removing Registry Entry";
        Logfile.println("Phase: " + phase);
        // get the keys from the key file
        String listedKey;
        String regkeyfilepath = uninstallReq.getTargetXmlDir();   
        String regkeyfile = regkeyfilepath + OpSys.separator + REGKEYFILE;
        try {
            BufferedReader regkeys =
                new BufferedReader(new FileReader(regkeyfile));
            // A repeated line is loaded once.
            while ((listedKey = regkeys.readLine()) != null) {
                if (!rList.contains(listedKey))
                    rList.addElement(listedKey);
                Logfile.printTrace("RegKey been added to keylist: +" + listedKey);
            }
            regkeys.close();
        } catch (FileNotFoundException fl) {
            Logfile.println("RegKeyfile not found" );
        } catch (IOException ie) {
            Logfile.println("I/O Exception");
            Utility.inform(
                "Execution Aborted",
                "I/O Exception" + ie.getMessage());
        }

        // sanitizeRegistry builds the primary map, and finalizeUnIRegistry merges a second source
        // into it before processing, as the comment below states.
        Hashtable map = syswin.sanitizeRegistry(uninstallReq.getMediaEnumeration());

        // merge all the regmaps from second source to the primary source
        // then go through all the regmaps and process them
        for (Enumeration enumVec = syswin.finalizeUnIRegistry(uninstallReq.getMediaEnumeration(), map).elements();
            enumVec.hasMoreElements();
            ) {

            /* get the vector of RegMap objects for the current RegKey
             */
            Vector vRegMap = (Vector) enumVec.nextElement();
            // iterate over all the entries in this RegKey
            for (Enumeration e = vRegMap.elements(); e.hasMoreElements();) {
                RegMap regMap = (RegMap) e.nextElement();
                /* process the RegKey
                 */
                RegKey regKey = regMap.getRegKey();
                RegEntry regEntry = regMap.getRegEntry();
                String data = regMap.getRegValue();

                String keyName = regKey.getName();
                Utility.setCurrentRegMap(regMap);
                // A usage count of 0 means no remaining component needs this entry, so it is
                // processed for removal and its key becomes a delete candidate if it came from the
                // key file.
                if (regMap.getCount() == 0) {
                    syswin.processUnIRegMap(regMap);
                    //reg key is in rList and dList doesn't contain regkey
                    if (!rList.isEmpty() && rList.contains(keyName) && !dList.contains(keyName)) {
                        dList.addElement(keyName);
                        Logfile.printTrace("Add RegKey+"+ keyName+ " to mapDelList ");
                    }
                }
					
                else {
                    // An entry still in use moves its key out of the delete candidates into fList,
                    // the keys that must stay.
                    if (dList.contains(keyName)) //dList contains reg key
                    {
                        dList.removeElement(keyName);
                        Logfile.printTrace("Remove RegKey+"+keyName+"from mapDelList");
						fList.addElement(keyName);
                    }
                    else 
                        fList.addElement (keyName);
				}	

                checkCancel();
                incrementWork();
            }
        }

        if (!dList.isEmpty()) {

            String fileKey = "";
            String otherKey = "";
            boolean toDelete = false; // true when the key from the key file should be deleted

            // A key from the key file is marked for delete if some candidate key starts with it,
            // but any still-used key with the same prefix overrides that. E.g. key "A\B" with
            // dList "A\B\C" and fList "A\B\D" goes to the keep list.
            for (int i = rList.size() - 1; i >= 0; i--) {
                fileKey = (String) rList.get(i);
                toDelete = false;
                for (int j = dList.size() - 1; j >= 0; j--) { // reg key is currently in the list of dList
                    otherKey = (String) dList.get(j);
                    if (otherKey.startsWith(fileKey))
                        toDelete = true;
                }
                for (int k = fList.size() - 1; k >= 0; k--) { // reg key is currently in the list of fList
                    otherKey = (String) fList.get(k);
                    if (otherKey.startsWith(fileKey))
                        toDelete = false;
                }
                if (toDelete) {
                    deleteList.addElement(fileKey);
                    Logfile.printTrace(fileKey+" is added to delete list");
                } else {
                    keepList.addElement(fileKey);
                    Logfile.printTrace(fileKey+" is added to keep list");
                }
            }

            // the following code make sure which regKey needs to be deleted
            // need to check the sub reg key usage count, if no-one needs it, delete it
            String deleteKey = "";
            String keptKey = "";
            // noKeptKeyBelow is set again for each key, so only keys with a kept key beneath them
            // stay.
            boolean noKeptKeyBelow = true;
            for (int i = 0; i < deleteList.size(); i++) {
                noKeptKeyBelow = true;
                deleteKey = (String) deleteList.get(i);
                for (int j = 0; j < keepList.size(); j++) {
                    keptKey = (String) keepList.get(j);
                    // A key is only deleted when no kept key lies beneath it by prefix, so a
                    // parent of a still-needed key survives.
                    if (keptKey.startsWith(deleteKey)) {
                        noKeptKeyBelow = false;
                        Logfile.printTrace(deleteKey+" is not for delete");
                    }
                }
                if (noKeptKeyBelow) {
                    //need to delete
                    Logfile.printTrace(deleteKey+" is to be deleted");
                    RegKey myregKey = new RegKey();
                    myregKey.setName(deleteKey);
                    syswin.deleteRegKey(myregKey);
                }
            }
        }
    }

    /**
     * delete all shortcuts previously added by the installer
     *
     * This calls an OpSys specific method to delete shortcuts, which is why
     *  this is not applicable to Unix. 
     */
    public void execRemoveShortcuts() {
        if (OpSys.isThisTheCurrentOS(OpSys.UNIX))
            return ;
        SysWindows syswin = (SysWindows) OpSys.getSys();
        phase = "Removing Shortcuts";
        Logfile.println("Phase: " + phase);

        Enumeration compEnum = uninstallReq.getMediaEnumeration();
        while (compEnum.hasMoreElements()) {

            InstallComponent c = (InstallComponent) compEnum.nextElement();
            Utility.setCurrentComp(c);
            if (!c.requiresUnInstall())
                continue;
            Enumeration shortcutEnum = c.getShortcutEnumeration();
            while (shortcutEnum.hasMoreElements()) {

                  syswin.processRemoveShortCuts(
                    (ShortcutType) shortcutEnum.nextElement());
                checkCancel();
                incrementWork();
            }
        }
    }

    /**
     * remove the xml file from the local $SYBASE directory
     * that was created by the Installer 
     *
     * @return the exit code for this method
     */
    public int execRemoveXml() {
       int result = 1;

       File rootDirectory = new File(uninstallReq.getTargetDir());
       phase = "Removing XML files";
       Logfile.println("Phase: " + phase);

        // delete the xml file for this installation if this is an uninstall      	   
       Enumeration compEnum = uninstallReq.getMediaEnumeration();
       while (compEnum.hasMoreElements()) {
	       	   InstallComponent c = (InstallComponent) compEnum.nextElement();
              Utility.setCurrentComp(c);
	       	   if (c.requiresUnInstall()) {	
				    try {
                        File xmlDirectory = null;
						String xmlFile = null;					 
                        if ((Utility.doingUnInstall())){
                            xmlFile = rootDirectory 
                             + File.separator 
                             + "installed" 
                             + File.separator 
                             + c.getId()
                             + ".xml";
                             xmlDirectory = new File(xmlFile);
                             Logfile.printTrace("Doing uninstall and removingXml file : " + xmlFile);
                        } else if ((Utility.doingEbfUnInstall())) {
                            xmlFile = rootDirectory
                             + File.separator
                             + "installed"
                             + File.separator
                             + "EBF"
                             + c.getEbfVar()
                             + ".xml";
                             xmlDirectory = new File(xmlFile);
                             Logfile.printTrace("Doing Ebf backout and removing Xml file: " + xmlFile);
                        }
                        // xmlDirectory stays null when neither uninstall mode is set, and this
                        // call then throws NullPointerException, which the SecurityException
                        // handler does not catch.
                        if (xmlDirectory.exists()){
                             Logfile.println("Deleting xml File" + xmlDirectory);
                             xmlDirectory.delete();

                        }
                       } catch (SecurityException e) {                       
                            Logfile.println("File Error: "+ e.getMessage());
                            result = 0;
                      }
                       incrementWork();
                       checkCancel();
                 }
         }
       if (Utility.doingFullUnInstall()){
             try{
                    Logfile.printTrace(" Removing each file in the installed dir ");
                    String tbdirectory = rootDirectory 
                              + File.separator 
                              + "installed" ;
                    File xmlDirectory = new File(tbdirectory);
                    if (xmlDirectory.exists()){
                         // list returns null when the path cannot be read as a directory, in which
                         // case the loop throws; only direct children are deleted, so a
                         // subdirectory that still holds files remains and the directory delete
                         // after it fails.
                         String[] dirfiles = xmlDirectory.list();
                         for (int i= 0; i<(dirfiles).length; i++){
                               String absoluteFile =  xmlDirectory.getAbsolutePath()
                                                       + File.separator
                                                       + dirfiles[i];
                               new File(absoluteFile).delete();
                         }
                         Logfile.printTrace("Removing installed dir: "+tbdirectory);
                         xmlDirectory.delete();
                  }
       } catch (SecurityException e) {                       
             Logfile.println("File Error: "+ e.getMessage());
             result = 0;
      }
      
     }
   return 0x02;
   }  
  
    /**
     * run the uninstall command for the components during uninstall 
     */
    public void execUnInstallAction() {
        Logfile.println("Phase: uninstall action...");
        
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
        while (compEnum.hasMoreElements()) {
            InstallComponent c = (InstallComponent) compEnum.nextElement();
            Utility.setCurrentComp(c);

            if (!c.requiresUnInstall())
                continue;
            Enumeration cmdEnum = c.getUninstallCmdsEnumeration();
            while (cmdEnum.hasMoreElements()) {
                Command cmd = (Command) cmdEnum.nextElement();
                Logfile.println("Uninstall action Command: " + cmd.cmdLine);
                cmd.execute(false);
            }
        }
    }
    
    /**
     * unzip the jar archive in the Sybase Home directory
     *
     */

    public void execUnloadEbfJar() {

        int dotCount = 5;
        String eBFBackupDir = uninstallReq.getTargetDir() + File.separator + "EBFBackup";
       
         // A missing backup directory aborts through informAbort before any archive is unpacked.
         if (!verifyDir(eBFBackupDir))
            Utility.informAbort(
                "Execution Aborted",
                "Archive Directory\n" + eBFBackupDir + "\ndoes not exist");
        checkCancel();
        Enumeration compEnum = uninstallReq.getMediaEnumeration();
        while (compEnum.hasMoreElements()) {
            InstallComponent c = (InstallComponent) compEnum.nextElement();
            Utility.setCurrentComp(c);
            if (c.requiresUnInstall()) {
                phase = Msgs.getMsg("m151") + c.getTitle();
                Logfile.println("Phase: " + phase);

                String archiveDir = Utility.getCompDir(c.getId());
                String archiveFile = buildArchiveFileName();

                Zipper myZipper = new Zipper (archiveFile, this);
                // Unzipping reports bytes through updateByteWork, which needs this Terminator
                // passed to the Zipper.
                myZipper.unZipIt(archiveDir);

                // Runs the permissions script only when setPermsFile set one during the unzip; it
                // is made executable, then run with the component directory as its argument.
                execPermsFile(archiveDir);
                checkCancel();
                
                myZipper.cleanup();
                String dummyFile = uninstallReq.getTargetDir()
                                + OpSys.separator
                                + c.getId()
                                + OpSys.separator
                                + "dummy";
                File dummyFileName=new File(dummyFile);
                Logfile.printTrace("deleting dummy file: "+ dummyFileName.toString());
                dummyFileName.delete();
            }
        }
        // Any leftover bytes under a full chunk still count as one step, matching the round-up in
        // calculateWork.
        if (currentBytes > 0)
            incrementWork();
        checkCancel();
    }

    /**
     * Begin to run Terminator
     * .
     * @param recordXmlLog not used
     */
    public void execute(boolean recordXmlLog) {
                       Logfile.printTrace("Beginning Terminator..... ");
	                   Utility.showUnIProgressScreen();
	                   dumpCompTitles();
                       // The order matters: uninstall commands run while component files still
                       // exist, registry and shortcuts go next, then files and directories, XML
                       // records and finally the shell script, which is rebuilt from the
                       // components still installed.
                       execUnInstallAction();
	                   execRemoveRegistry();
	                   execRemoveShortcuts();
  	                   execRemoveDir();
	                   execRemoveCompDir();
	                   execRemoveXml();
	                   execRegenScript();
	                   finishWork();
	                   Utility.dropUnIProgressScreen();
                       if (unableToRemove == true)
                           Utility.inform(Msgs.getMsg("t12"), Msgs.getMsg("m153"));
                       if (!OpSys.isThisTheCurrentOS(OpSys.UNIX))
                          Utility.inform(Msgs.getMsg("t12"), Msgs.getMsg("m141"));
    }
    
    /**
     * Begin to run Terminator for EBF uninstallation.
     * .
     * @param recordXmlLog not used
     */
    public void executeEbf(boolean recordXmlLog) {
                        Logfile.printTrace("Beginning EBF backout/Removal ..... ");
										Utility.showUnIProgressScreen();
                   	        // Files not in the backup are deleted before the archive is unpacked,
                   	        // so restored files are not removed; the archive itself is deleted
                   	        // only after it has been unpacked.
                   	        execRemoveEbfFiles();
                   	        execUnloadEbfJar();
                   	        execRemoveArchiveDir();
                            execRemoveRegistry();
                            execRemoveShortcuts();
                            execRemoveXml();
                            finishWork();
											Utility.dropUnIProgressScreen();
                        if (!OpSys.isThisTheCurrentOS(OpSys.UNIX))
                        Utility.inform(
                            Msgs.getMsg("t12"),
                            Msgs.getMsg("m141"));
    }


    /**
     * finish the work for the current Terminator
     */
    public void finishWork() {
        // Each incrementWork adds 100, so this loops until every step of totalWork is counted
        // and the progress value is 100.
        while (currentWork < totalWork * 100) {
            incrementWork();
        }
    }

    /**
     * get a reference to the current Terminator 
     *
     * @return the current Terminator 
     */
    public static Terminator getTerminator() {
        return thisTerminator;
    }

    /**
     * increment the current amount of work done by 
     * one step and alert the progress bar
     */
    public void incrementWork() {
        // Each step adds 100 so that currentWork / totalWork yields a percentage in integer
        // division; e.g. after 3 steps of 12, 300 / 12 = 25. With no work counted it shows 100.
        currentWork += 100;
        // The progress value passes 100 once more steps are counted than calculateWork predicted,
        // since nothing caps currentWork.
        Utility.setUnIProgressUpdate(phase, totalWork == 0 ? 100 : currentWork / totalWork);
    }

    /**
     * set the location of the permissions file
     *
     * @param permsFile the full path to the permissions file
     */
    public void setPermsFile(String permsFile) {
        this.permsFile = permsFile;
    }

    /**
     * sort the files relative to the parent directory 
     * in the ascending order based upon pathname
     * length. Directories are placed after the files.
     *
     * @param files the enumeration of relative file paths
     * @return a vector of File objects sorted in ascending
     *         order by length
     */
    public Vector sortFiles(Enumeration files) {

        // Both vectors start with room for 100 and grow by 1 at a time.
        Vector array = new Vector(100, 1);
        Vector dirArray = new Vector(100, 1);
        int arrayPos = 0;
        int dirPos = 0;

        File rootDirectory = new File(uninstallReq.getTargetDir());
        String ultimateParentId = uninstallReq.getUltimateParentId(Utility.getCurrentComp().getId());

        while (files.hasMoreElements()) {
            /** if the last char is a File.separator, then remove it. */
            String nextFilePath = (String) files.nextElement();
            if (nextFilePath.endsWith(File.separator)) {
                nextFilePath = nextFilePath.substring(0, nextFilePath.length() - 1);
            }
            /* now create the File object */
            File nextFile =
                new File(
                        rootDirectory
                            + File.separator
                            + ultimateParentId
                            + File.separator
                            + nextFilePath);
            Logfile.printTrace("Cuurent file being sorted : "+ nextFile);
            // Sorted insertion starts only after both vectors hold an element; until then every
            // path goes to the first slot of its vector. Each new entry is compared only with the
            // element at the current position, not the whole vector.
            if (!(array.isEmpty()) && !(dirArray.isEmpty())) {
            if (nextFile.isDirectory()) {
                 // File.length compares sizes in bytes, not path length; on a directory its value
                 // depends on the platform.
                 if (nextFile.length()
                      < ((File) dirArray.elementAt(dirPos)).length()) {
                      dirArray.insertElementAt(nextFile, dirPos);
                 } else {
                      dirArray.insertElementAt(nextFile, dirPos + 1);
                      dirPos++;
                 }
            } else {
                 if (nextFile.length()
                      < ((File) array.elementAt(arrayPos)).length()) {
                     array.insertElementAt(nextFile, arrayPos);
                     
                 } else {
                     array.insertElementAt(nextFile, arrayPos + 1);
                     arrayPos++;
                  }
                }
                /** if either of the arrays is empty just add it */
           
            } else {
                  if (nextFile.isDirectory()) {    
                       dirArray.insertElementAt(nextFile, dirPos);
                       System.out.println("added first element: " + dirArray.elementAt(dirPos));
                  } else {
                       array.insertElementAt(nextFile, arrayPos);
                       System.out.println("added first file: " + array.elementAt(dirPos));
                  }
            }
        }
        /** Since dirs array is already sorted, just add at the end. */
        for (Enumeration e = dirArray.elements(); e.hasMoreElements();  ) {
           // Directories are appended after the files so their contents are removed before the
           // directories that hold them.
           array.insertElementAt((File) e.nextElement(), arrayPos + 1);
           arrayPos++;
        }
      return array;
    }
    
    public void test() {
        File read = new File("/work/rama.bat");
        try {
            FileReader read1 = new FileReader(read);
        } catch (FileNotFoundException ExceptinObj) {
            Logfile.println("Error: " + ExceptinObj);
        }
    }

    /**
      * update the current work done for installation by
      * the number of bytes denoted by the parameter
      * and call incrementWork as needed
      *
      * @param bytes the number of bytes unzipped
      */
    public void updateByteWork(int bytes) {
        currentBytes += bytes;
        // Whole chunks are drained into progress steps and the remainder kept: with 4,000 carried
        // and 25,000 added, 29,000 gives 2 steps and 8,904 bytes remain.
        int incBy = currentBytes / CHUNKSIZE;

        if (incBy != 0) {
            currentBytes -= incBy * CHUNKSIZE;
            for (int i = 0; i < incBy; i++) {
                incrementWork();
            }
        }
    }

    /**
     * increase the amount of files unextracted or
     * deleted and call incrementWork as needed
     *
     * @param addBy amount of files to be added to current files
     */
    public void updateWork(int addBy) {
        currentFiles += addBy;
        // Every file counts as one step, so all accumulated files are drained at once and
        // currentFiles returns to zero; a negative addBy calls no steps yet still leaves
        // currentFiles at zero.
        int incBy = currentFiles;
        if (incBy != 0) {
            currentFiles -= incBy;
            for (int i = 0; i < incBy; i++) {
                incrementWork();
            }
        }
    }

    /**
     * check to see if the specified directory exists
     *
     * @param dirPath String directory path name
     * @return true if directory exists
     */
    private boolean verifyDir(String dirPath) {
        // Returns true for any existing path, whether a file or a directory.
        File dir = new File(dirPath);
        return dir.exists();
    }


}
