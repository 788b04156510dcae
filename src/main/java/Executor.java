/*
 * Drives an installation run for the components of an InstallRequest. It decides which installed
 * components may be overwritten, runs pre-unload commands and unpacks each component's jar archive
 * into the target tree. It then applies registry entries, shortcuts and system DLLs, and handles
 * licensing, pre-config, a possible reboot, and optional config and startup commands. execute and
 * executeEbf fix the order of these phases, and progress is tracked in work units fixed in the
 * constructor and advanced through incrementWork and updateWork. The current component is shared
 * through Utility, so each loop sets it before calling helpers that read it.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance registers itself with Utility and as thisExec in its constructor. The
 * yes/no-to-all answers, overwrite lists and progress counters it holds carry across all the
 * phases of that run.
 */
public class Executor

{
        /**
         * Component id of the system DLL archive: calculateWork adds its archive file count to the
         * work total, and execSysDLLs does nothing unless a media component has this id.
         */
        public final static String SYSDLL = "SYSDLL";
        public final static String SAVETAG = "-restartfile=";
        public final static String REBOOT  = "-reboot";
        public final static String RESTART  = "restart.bat";
        public final static String REBOOTSAVE  = "reboot.sav";
        /**
         * 10 KiB: the read buffer size in copyFile and the number of bytes that make one progress
         * unit in calculateWork and updateWork.
         */
        public final static int    CHUNKSIZE = 10*1024;
    
        /**
         * Holds the most recently constructed Executor; getExecutor returns it, or null before any
         * is built.
         */
        public static Executor thisExec = null;
    
        // Strings - note that these are NOT messages
        public final static String RUNONCEKEY = 
            "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\RunOnce";
        public final static String RUNONCE    = "Sybase Studio Installer";
        
        /**
         * Placeholders replaced by buildMsg; each must stand as its own token in a message,
         * bounded by spaces, periods or the ends of the text.
         */
        public final static String COMPHOLDER    = "%C";
        public final static String EXISTVERHOLDER = "%EV";
        public final static String NEWVERHOLDER   = "%NV";
        public final static String EXISTEBFHOLDER = "%EE";
        public final static String NEWEBFHOLDER   = "%NE";

        /**
         * Each is passed to Command with a file path appended: the SET pair makes a file writable
         * before overwrite and the UNSET pair restores it; the NT forms are chosen on Windows.
         */
        public final static String SETPERMS       = "sh:chmod +wx ";
        public final static String NTSETPERMS     = "bat:attrib -r ";
        public final static String UNSETPERMS     = "sh:chmod -wx ";
        public final static String NTUNSETPERMS   = "bat:attrib +r ";
    
        public final static String    BAGFILE      = "CFG89163.bag";
    
        /**
         * Request being executed; its media enumeration supplies the components that every phase
         * loops over.
         */
        private InstallRequest   instReq;
        /**
         * Total progress units, fixed at construction: archive bytes rounded up to whole CHUNKSIZE
         * units, plus one unit per counted pre-unload command, system DLL file, shortcut and
         * registry key.
         */
        private int totalWork;
        /**
         * Progress in hundredths of a unit, so currentWork / totalWork reads as a percentage.
         */
        private int currentWork;
        /**
         * Bytes reported through updateWork that have not yet filled a whole CHUNKSIZE unit.
         */
        private int currentBytes;
        /**
         * Sticky answers from the overwrite dialog; once set, allowOverwrite applies them to later
         * components without asking.
         */
        private boolean yesToAll = false;
        private boolean noToAll = false;
        private boolean doingLicenses = false;
        /**
         * Text sent with each progress update; each phase method sets it before it adds work.
         */
        private String  phase;
        /**
         * Script that execPermsFile runs on each unpacked component directory; null means none.
         */
        private String  permsFile;
        /**
         * rebootFlag comes from execSysDLLs and compRebootFlag from a component's reboot tag in
         * execPreLoad; execute reboots if either is set.
         */
        private boolean rebootFlag = false;
        private boolean compRebootFlag = false;
        /**
         * Command line stored under the RunOnce key by execReboot.
         */
        private String restart;
        /**
         * Full paths of installed files that approved overwrites will replace; checkAndSetPerms
         * makes them writable.
         */
        private Vector  overwriteFiles;
        /**
         * Files from overwriteFiles that existed but were not writable; filled by checkAndSetPerms
         * and made read-only again by resetPerms.
         */
        private Vector  checkAgain;
        /**
         * Set by checkEbfOverwrite so allowOverwrite compares EBF numbers instead of versions.
         */
        private boolean useEbf = false;
        /**
         * totalWork is computed once here, from the components marked for install at this moment.
         * Components cancelled later still count in it. The dialog flags start cleared, so answers
         * never carry over from another Executor.
         */
        public Executor(InstallRequest ireq)
        {
            yesToAll = false;
            noToAll = false;
            doingLicenses = false;
    
            instReq = ireq;
            // calculateWork runs before Utility is given this Executor, and it leaves Utility's
            // current component set to the last component in the media list.
            totalWork = calculateWork();
            currentWork = 0;
            currentBytes = 0;
            thisExec = this;
            overwriteFiles = new Vector();
            checkAgain = new Vector();
            Utility u = Utility.getUtility();
            u.setExecutor(this);
            u.setIReq(instReq);
        }
        /**
         * Case-sensitive: "a.xml" passes and "a.XML" does not; dir is ignored.
         */
        public boolean accept(File dir, String filename)
        {
            if (filename.endsWith(".xml"))
                return(true);
            else
                return(false);
        }
        /**
         * Each name is resolved under the top-level parent component's directory, not under the
         * component's own id: target T, parent P and name bin/a give T/P/bin/a. Duplicates are not
         * filtered out.
         */
        private void addOverwriteFiles(String overCompId, Enumeration fileList)
        {
            Logfile.printTrace("Adding files to overwrite vector");
            while (fileList.hasMoreElements())
            {
                String fName = instReq.getTargetDir() + File.separator + 
                    instReq.getUltimateParentId(overCompId) + File.separator +
                    (String) fileList.nextElement();
                overwriteFiles.addElement(fName);
            }
        }
        /**
         * Returns true when existingComp may be replaced. Approval adds existingComp's files to
         * overwriteFiles. Refusal clears newComp's install flags and passes its archive size,
         * which totalWork counted, to Utility.updateWork. A dialog answer other than the four
         * handled ones counts as approval.
         */
        private boolean allowOverwrite(InstallComponent newComp,
            InstallComponent existingComp)
        {
            String msg = " ";
            int ans = 0;
            // An earlier yes-to-all or no-to-all answer short-circuits before any message is
            // built, so it holds for every later component in both version and EBF mode.
            if (yesToAll == true)
            {
                addOverwriteFiles(existingComp.getId(), existingComp.getFileNames());
                return(true);
            }
            if (noToAll == true)
            {
                Logfile.println("Re-install of " + newComp.getTitle() + " canceled by user");
                newComp.setInstallRequested(false);
                newComp.setInstallRequired(false);
                Utility.updateWork(newComp.getArchiveSize());
                return(false);
            }
            
            // Version mode picks one of three messages. The default case passes the new version
            // before the existing one, unlike the other two cases.
            if (useEbf == false)
            {
                switch (newComp.compareVersions(existingComp))
                {
                // compareVersions returns LT here when the new version is newer, so only this case
                // marks the component as an upgrade.
                case InstallComponent.LT:
                    msg = 
                        buildMsg("m155", newComp.getTitle(),
                            existingComp.getVersion(), newComp.getVersion());
                    newComp.setUpgrade(true);
                    break;

                case InstallComponent.GT:
                    msg = 
                        buildMsg("m156", newComp.getTitle(),
                            existingComp.getVersion(), newComp.getVersion());
                    break;

                default:
                    msg = 
                        buildMsg("m154", newComp.getTitle(),
                            newComp.getVersion(), existingComp.getVersion());
                    break;
                }
            }
            else
            {
                // EBF mode asks only when the new EBF number is lower or equal; a strictly higher
                // number is approved without a dialog. Example: existing 3 and new 5 approve at
                // once, while existing 5 and new 5 build m164 and ask.
                if (newComp.getEbf() < existingComp.getEbf())
                {
                    msg = buildMsg("m163", newComp.getTitle(),
                        new Integer(existingComp.getEbf()).toString(), 
                        new Integer(newComp.getEbf()).toString());
            
                    Logfile.println("User request a install of lower EBF over a existing EBf");
                }
                else if (newComp.getEbf() == existingComp.getEbf())
                {
                    msg = buildMsg("m164", newComp.getTitle(),
                        new Integer(existingComp.getEbf()).toString(), 
                        new Integer(newComp.getEbf()).toString()); 
                    Logfile.println("User requested the same EBF reinstalled. ");
                }
                else if (newComp.getEbf() > existingComp.getEbf())
                {
                    addOverwriteFiles(existingComp.getId(), existingComp.getFileNames());
                    return(true);
                }
            }
            
            // Shows msg and waits for the user's answer, which chooses among the cases below.
            ans = Utility.overwriteComp(msg);
            switch (ans)
            {
            case GuiYesNoToAll.YES:
                addOverwriteFiles(existingComp.getId(), existingComp.getFileNames());
                return(true);

            // Besides approving this component, sets yesToAll so later calls return at the top
            // without asking.
            case GuiYesNoToAll.YESTOALL:
                addOverwriteFiles(existingComp.getId(), existingComp.getFileNames());
                yesToAll = true;
                return(true);

            case GuiYesNoToAll.NO:
                Logfile.println("Re-install of " + newComp.getTitle() + " canceled by user");
                newComp.setInstallRequested(false);
                newComp.setInstallRequired(false);
                Utility.updateWork(newComp.getArchiveSize());
                return(false);

            // Sets noToAll so later calls cancel without asking.
            case GuiYesNoToAll.NOTOALL:
                noToAll = true;
                Logfile.println("Re-install of " + newComp.getTitle() + " canceled by user");
                newComp.setInstallRequested(false);
                newComp.setInstallRequired(false);
                Utility.updateWork(newComp.getArchiveSize());
                return(false);

            default:
                break;
            }
            return(true);
        }
        /**
         * Reads Utility's current component, so callers must set it first. Example: archive name
         * core gives <archiveDir>/core.jar, and core.jar is kept as it is.
         */
        public String buildArchiveFileName()
        {
            String fName = instReq.getArchiveDir() + OpSys.separator + 
                Utility.getCurrentComp().getArchiveName();
        
            if (fName.endsWith(".jar") == false)
                fName += ".jar";
        
            return(fName);
        }
        /**
         * Only fetches the current component's environment variable enumeration and returns;
         * nothing is written in either branch.
         */
        public void buildEnvironmentScript(String scriptDir)
        {
            Enumeration     varList = null;
    
            varList = Utility.getCurrentComp().getEnvironmentEnum();
    
            if (varList.hasMoreElements() == false)
                return;
        }
    
        /**
         * Fills in the text for key: tokens starting with % are matched against the five
         * placeholders, and unknown % tokens are copied unchanged. The EBF placeholders take the
         * same ev and nv values as the version ones.
         */
        private String buildMsg(String key, String comp, String ev, String nv)
        {
            // Spaces and periods come back as tokens, so "%NV." splits into "%NV" and "." and
            // still matches. "%NV," stays one token and is copied literally.
            StringTokenizer st = new StringTokenizer(Msgs.getMsg(key)," .", true);
            StringBuffer msg = new StringBuffer();
    
            while (st.hasMoreTokens())
            {
                String s = st.nextToken();
                // Tokens from StringTokenizer are never empty, so charAt(0) always has a character
                // to read.
                if (s.charAt(0) == '%')
                {
                    if (s.equals(COMPHOLDER))
                        msg.append(comp);
                    else if (s.equals(EXISTVERHOLDER))
                        msg.append(ev);
                    else if (s.equals(NEWVERHOLDER))
                        msg.append(nv);
                    else if (s.equals(EXISTEBFHOLDER))
                        msg.append(ev);
                    else if (s.equals(NEWEBFHOLDER))
                        msg.append(nv);
                    else
                        msg.append(s);
                }
                else
                    msg.append(s);
            }
    
            return(msg.toString());
        }
        /**
         * Example: 25000 archive bytes give 25000 / 10240 = 2 with remainder 4520, rounded up to 3
         * units. With 4 pre-unload commands for this OS, 2 shortcuts and 1 registry key, the total
         * is 10. Only components whose requiresInstall is true count.
         */
        private int calculateWork()
        {
            Enumeration comps = instReq.getMediaEnumeration();
            int work = 0;
            int preLoad = 0;
            InstallComponent current = null;
            Vector pl;
            
            while (comps.hasMoreElements())
            {
                current = (InstallComponent) comps.nextElement();
                // Set before the requiresInstall check because buildArchiveFileName below reads
                // the current component.
                Utility.setCurrentComp(current);

                if (current.requiresInstall() == false)
                    continue;

                pl = current.getPreUnloadCmds();
                for (int i=0; i < pl.size(); i++)
                {
                    // Pre-unload commands meant for other operating systems are not counted.
                    if (OpSys.isThisTheCurrentOS(((Command)pl.elementAt(i)).getOSName()))
                        preLoad++;
                }

                work += current.getArchiveSize();

                // For EBF installs, the sizes of existing target files named in the archive are
                // added as well.
                if (Utility.doingEbfInstall() == true)
                {
                    Vector filesZipped = null;
                    String archiveFile = buildArchiveFileName();
                    Zipper zippy = new Zipper(archiveFile, this);

                    filesZipped = new Vector();
                    Enumeration filenames = zippy.buildFileNameList().elements();
                
                    while (filenames.hasMoreElements())
                    {
                        String name = (String) filenames.nextElement();

                        // Each entry resolves to <targetDir>/<component id>/<entry>. A trailing
                        // separator marks a directory entry and is stripped, and only regular
                        // files add their length.
                        name = Utility.getTargetDir() + OpSys.separator
                            + Utility.getCurrentComp().getId()+ OpSys.separator + name;

                        if (name.endsWith(File.separator))
                        {
                            name = name.substring(0,name.length() - 1);                        
                        }
                                              
                        File f = new File(name);
                        
                        if (f.isFile() == true)
                        {
                            work += (int) f.length();
                        }
                    }                    
                }

                if (SYSDLL.equals(current.getId()))
                    preLoad += current.getArchiveFileCount();
                preLoad += current.shortcuts.size();
                preLoad += current.regKeys.size();
            }
            // Rounds bytes up to whole CHUNKSIZE units before the per-item counts are added.
            int workTemp = work / CHUNKSIZE;

            if ((work % CHUNKSIZE) > 0)
                workTemp++;

            workTemp += preLoad;

            return(workTemp);
        }
        /**
         * Works in three passes over overwriteFiles: collect files that exist but are not
         * writable, run the set-permission command on each, then check them again. Returns false
         * if any is still unwritable and logs each one. Missing files are skipped, and an empty
         * list returns true.
         */
        private boolean checkAndSetPerms()
        {
            String cmd = SETPERMS;
            boolean rc = true;
        
            Logfile.printTrace("Checking overwrite file permissions");

            // On Windows the attrib form replaces the chmod default.
            if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS))
                cmd = NTSETPERMS;

            // Emptied so checkAgain holds only this call's files when resetPerms later walks it.
            checkAgain.removeAllElements();
        
            Enumeration fileList = overwriteFiles.elements();
            while (fileList.hasMoreElements())
            {                
                File f = new File((String) fileList.nextElement());
            
                Logfile.printTrace("Checking file " + f.getAbsolutePath());

                if (f.exists() && f.canWrite() == false)
                {
                    Logfile.printTrace("No write persms on " + f.getAbsolutePath());

                    checkAgain.addElement(f);
                }
            }
        
            fileList = checkAgain.elements();
            while (fileList.hasMoreElements())
            {                
                File f = (File) fileList.nextElement();
            
                Command command = new Command(Command.DEFAULT_PHASE);
                // The command runs quietly. Success is judged by the canWrite check in the third
                // pass, not by the command's outcome.
                command.setQuiet();

                command.cmdLine = cmd + f.getAbsolutePath();
                command.execute(false);
            }
        
            fileList = checkAgain.elements();
            while (fileList.hasMoreElements())
            {                
                File f = (File) fileList.nextElement();
            
                if (f.canWrite() == false)
                {
                    rc = false;
                    Logfile.println("* * * * Error - unable to overwrite file '" +
                    f.getAbsolutePath() + "'");
                }
            }
        
        
            return(rc);
        }
        /**
         * Static so any phase can poll it between steps. It does nothing unless the user asked to
         * cancel, and then leaves the decision to Utility.confirmCancel.
         */
        public static void checkCancel()
        {    
            if (Utility.cancelRequested())
            {
                Utility.confirmCancel();
            }
        }
        /**
         * EBF counterpart of checkOverwrite: each component to install that ExistingComps already
         * knows goes through allowOverwrite in EBF mode. Components not found are installed
         * without asking. Ends with the same permission check and abort as checkOverwrite.
         */
        public void checkEbfOverwrite()
        {
            Enumeration comps = instReq.getMediaEnumeration();
            InstallComponent newComp = null;
            // Stays true for the rest of this Executor's life, so allowOverwrite keeps using the
            // EBF comparison.
            useEbf = true;

            while (comps.hasMoreElements())
            {
                newComp = (InstallComponent) comps.nextElement();
                if (newComp.requiresInstall() == false)
                {
                    continue;
                }

                InstallComponent existingComp = 
                    ExistingComps.findComp(newComp.getId());

                if (existingComp != null)
                {                    
                    // A refused component has its install flags cleared inside allowOverwrite, so
                    // later phases skip it.
                    if (allowOverwrite(newComp, existingComp) == true)
                    {
                        Logfile.println("User requested install of " + newComp.getTitle());
                    }
                    
                }
            }
            
            if (checkAndSetPerms() == false)
            {
                Utility.informAbort(Msgs.getMsg("t11"), Msgs.getMsg("m157"));
            }
        }
        /**
         * Decides which already installed components are re-installed. Components to install are
         * split into new, visible existing and hidden existing. A visible one follows its
         * OVERWRITE value or asks the user. A hidden one is kept only when something still
         * requires it or it is forced. Refused components have their install flags cleared, and
         * approved ones add their existing files to overwriteFiles before the permission check.
         */
        public void checkOverwrite()
        {
            Vector comps = new Vector();        // overwrite
            Vector newComps = new Vector();
            Vector hiddenComps = new Vector();
            Hashtable requiredCrefs = new Hashtable();
            Studio studio = instReq.getStudio();
            InstallComponent newComp = null;
            InstallComponent existingComp = null;

            Enumeration mediaEnum = instReq.getMediaEnumeration();
            while (mediaEnum.hasMoreElements())
            {
                newComp = (InstallComponent) mediaEnum.nextElement();
                if (newComp.requiresInstall() == false)
                    continue;

                // Components not installed yet need no decision; they only add their requirements
                // below.
                if (ExistingComps.installed(newComp.getId()) == false)
                {
                    newComps.addElement(newComp);
                    continue;
                }

                if (newComp.isHidden() == true)
                    hiddenComps.addElement(newComp);
                else
                    comps.addElement(newComp);
            }

            //---------- Get list of what the new comps require. If the user
            // wants to re-install the existing component, it should only be an
            // overwrite if the component is required by the new item.

            Enumeration newnEnum = newComps.elements();
            while (newnEnum.hasMoreElements())
            {
                InstallComponent c = (InstallComponent) newnEnum.nextElement();
            
                Enumeration reqs = c.getRequiresEnumeration();
                while (reqs.hasMoreElements())
                {
                    Requires r = (Requires) reqs.nextElement();
                    // requiredCrefs serves as a set of required component ids; the empty string
                    // value carries nothing.
                    requiredCrefs.put(r.getCref(), "");
                }
            }

            //---------- Handle the components

            boolean overwrite;
            // Visible components are handled before the hidden ones because each approved visible
            // component adds its requirements to requiredCrefs, and the hidden loop reads that
            // set.
            Enumeration overEnum = comps.elements();
            while (overEnum.hasMoreElements())
            {
                overwrite = true;
                newComp = (InstallComponent) overEnum.nextElement();
                existingComp = ExistingComps.findComp(newComp.getId());

                String ow = newComp.getOverWrite();
                // Compared case-insensitively: "always" forces the overwrite, "false" refuses it,
                // and any other value asks through allowOverwrite.
                if (ow.equalsIgnoreCase("always"))
                {
                    overwrite = true;
                    addOverwriteFiles(existingComp.getId(), existingComp.getFileNames());
                    Logfile.printTrace("XML Forced overwrite of " + newComp.getTitle());
                }
                else if (ow.equalsIgnoreCase("false"))
                {
                    overwrite = false;
                    Logfile.printTrace("XML Canceled overwrite of " + newComp.getTitle());
                }
                else 
                {                    
                    overwrite = allowOverwrite(newComp, existingComp);
                    Logfile.println("User requested overwrite of " + newComp.getTitle() +
                        "? = " + overwrite);
                }

                if (overwrite == true)
                {
                    Enumeration reqs = newComp.getRequiresEnumeration();
                    while (reqs.hasMoreElements())
                    {
                        Requires r = (Requires) reqs.nextElement();
                        requiredCrefs.put(r.getCref(), "");
                    }
                }
                else
                {
                    newComp.setInstallRequested(false);
                    newComp.setInstallRequired(false);
                }
            }

            // Requirements of the request's studio object count as well, so a hidden component it
            // needs is not dropped.
            if (studio != null)
            {
                Enumeration reqs = studio.getRequiresEnumeration();
                while (reqs.hasMoreElements())
                {
                    Requires r = (Requires) reqs.nextElement();
                    requiredCrefs.put(r.getCref(), "");
                }
            }
    
            //---------- Handle the hidden components
            Enumeration hiddenEnum = hiddenComps.elements();
            while (hiddenEnum.hasMoreElements())
            {
                newComp = (InstallComponent) hiddenEnum.nextElement();
                // Checks run in this order: forced overwrite, then no longer required, then
                // refused by a false value, then version. A forced hidden component skips the
                // requirement and version tests.
                if ("always".equalsIgnoreCase(newComp.getOverWrite()))
                {
                    existingComp = ExistingComps.findComp(newComp.getId());
                    addOverwriteFiles(existingComp.getId(), existingComp.getFileNames());
                    Logfile.println("Forced by user request OVERWRITE=ALWAYS to overwrite " +
                        "hidden component " + newComp.getTitle());
                    continue;
                }

                if (requiredCrefs.containsKey(newComp.getId()) == false)
                {
                    Logfile.println("Re-install of hidden component " + newComp.getTitle()
                        + " canceled - no longer required");
                    newComp.setInstallRequested(false);
                    newComp.setInstallRequired(false);
                    continue;
                }
            
                if ("false".equalsIgnoreCase(newComp.getOverWrite()))
                {
                    Logfile.println("Re-install of hidden component" + newComp.getTitle()
                        + " canceled - already exists");
                    newComp.setInstallRequested(false);
                    newComp.setInstallRequired(false);
                    continue;
                }

                // Only a newer hidden component replaces the existing one.
                existingComp = ExistingComps.findComp(newComp.getId());
                // EQ means equal versions and GT means the installed copy is newer. Both keep the
                // existing copy.
                switch (newComp.compareVersions(existingComp))
                {
                case InstallComponent.EQ:
                case InstallComponent.GT:
                    Logfile.println("Re-install of hidden component" +
                        newComp.getTitle() + " canceled - older version");
                    newComp.setInstallRequested(false);
                    newComp.setInstallRequired(false);
                    break;

                // Approved without a dialog; hidden components never reach allowOverwrite in this
                // method.
                default:
                    addOverwriteFiles(existingComp.getId(), existingComp.getFileNames());
                    Logfile.println("Implied User request to overwrite hidden component "
                        + newComp.getTitle());
                    break;
                }
            }
        
            // Aborts the run when a file to be overwritten cannot be made writable.
            if (checkAndSetPerms() == false)
            {
                Utility.informAbort(Msgs.getMsg("t11"), Msgs.getMsg("m157"));
            }
        }
    
        /**
         * After this call, execPermsFile does nothing for the following components.
         */
        public void clearPermsFile()
        {
            permsFile = null;
        }
    
        /**
         * Copies old to next in CHUNKSIZE reads, creating or truncating next. Paths that are equal
         * as strings return at once, but different spellings of one file are not detected. Errors
         * are printed and not rethrown, so the method returns normally even after a partial copy.
         */
        public void copyFile(String old, String next)
            {
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            
            if (old.equals(next) == true)
                return;
            
            try
            {
                byte buffer[] = new byte[CHUNKSIZE];
        
                in =  new BufferedInputStream(new FileInputStream(old));
                out = new BufferedOutputStream(new FileOutputStream(next));
            
                int rc;
                while ((rc = in.read(buffer)) > -1)
                {
                    out.write(buffer, 0, rc);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    // Input is closed before output is flushed and closed; errors while closing
                    // are ignored.
                    if (in != null)
                        in.close();
                    if (out != null)
                    {
                        out.flush();
                        out.close();
                    }
                }
                catch (IOException e)
                {
                }
            }
        }
        /**
         * Acts only when the studio uses the configuration runtime. It then writes fixed
         * eight-character content to BAGFILE in the directory named by the expanded variable. A
         * failure logs a warning and does not stop the run.
         */
        private void createBagFile()
        {            
            if (instReq.getStudio().getUseCfgRt())
            {
                OutputStreamWriter out = null;
                
                try
                {
                    String fname = "$(SYBASE)" + File.separator + BAGFILE;
                    // Variables.expand replaces the variable reference with its value before the
                    // file is opened.
                    fname = Variables.expand(fname);
                    
                    out = new FileWriter(fname);
                    out.write("AE7239BF", 0, 8);
                }
                catch (Exception e)
                {
                    Logfile.println("WARNING: Unable to create bagfile");
                }
                finally
                {
                    if (out != null)
                    {
                        try
                        {
                            out.flush();
                            out.close();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }
        }
        /**
         * Returns true when dir already exists, even as a plain file. Otherwise, with verify set,
         * the user must confirm first. A refusal or a failed mkdirs returns false, and mkdirs also
         * creates missing parents.
         */
        private boolean createDir(String dir, boolean verify)
        {
            boolean rc = true;

            File f = new File(dir);

            if (f.exists() == false)
            {
                if (verify == true)
                {
                    rc = Utility.confirmDirCreate(f.toString());
                }

                if (rc == true)
                    rc = f.mkdirs();
            }
            
            return(rc);
        }
    
        /**
         * Status codes: 2 means the directory exists or was created, and 3 means the user refused
         * or creation failed. execute turns 3 into its own return value of 1.
         */
        public int createTargetDir(String destDir)
        {
            int rc = 2;
        
            if (createDir(destDir, true) == false)
                rc = 3;
        
            return(rc);
        }
    
        /**
         * Debug dump: the values of rMap must be Vectors of RegMap, and the keys are ignored. Each
         * entry logs its key name, entry name and action, value and count, between two banner
         * lines.
         */
        public void dumpRegMap(Hashtable rMap)
        {
            Logfile.println("**********\n**********");

            Enumeration required = rMap.elements();
            while (required.hasMoreElements())
            {
                Enumeration map = ((Vector) required.nextElement()).elements();

                while (map.hasMoreElements())
                {
                    RegMap m = (RegMap) map.nextElement();
                    RegKey k = m.getRegKey();
                    RegEntry e = m.getRegEntry();
                    String s = m.getRegValue();
                
                    Logfile.println("Reg map:\t" + k.getName() + "\n\t" + e.getName() +
                        " ( action = " + e.getAction() + ") value = '" + s +
                        "' count = " + m.getCount() + "\n");
                }
            }

            Logfile.println("**********\n**********");
        }
    
        /**
         * Before an EBF is unpacked, saves each component's existing files that the archive will
         * replace into <targetDir>/EBFBackup/EBF<ebfVar>.jar. Aborts through Utility.informAbort
         * when the archive directory is missing or the backup directory cannot be created;
         * otherwise it returns 2.
         */
        public int execBackup()
        {
            int rc = 5;
            Vector filesZipped = null;
            phase = "Backing up files...";
            Logfile.println("Phase: " + phase);
            
            String arcDir = instReq.getArchiveDir();
            
            if (verifyDir(arcDir) == false)
            {
                Utility.informAbort("Execution Aborted",
                    ("Archive Directory\n" + arcDir + "\ndoes not exist"));
            }
            
            checkCancel();
            Enumeration comps = instReq.getMediaEnumeration();
            while (comps.hasMoreElements())
            {
                InstallComponent currentComp = (InstallComponent) comps.nextElement();
                Utility.setCurrentComp(currentComp);
                
                if (currentComp.requiresInstall() == false)
                {
                    continue;
                }
                
                phase = "Backing up..: " + currentComp.getTitle();
                Logfile.println("Phase: " + phase);
                
                // Created without asking; the same directory holds the backup jars of every
                // component.
                String backupDir = instReq.getTargetDir()+ OpSys.separator + "EBFBackup";
                
                if (createDir(backupDir, false) == false)
                {
                    Utility.informAbort("Execution Aborted",
                        ("Unable to create directory\n" + backupDir));
                }
                
                String fName = buildArchiveFileName();
                
                Zipper zippy = new Zipper(fName, this);
                
                filesZipped = new Vector();               
                filesZipped = zippy.buildFileNameList();
                
                Logfile.printTrace("Before checking fileList: "
                    + filesZipped.toString());
                
                Vector zipThese = new Vector();
                
                // An empty file named dummy is created in the current component's directory and
                // always listed. Each backup jar therefore gets at least one entry even when none
                // of the archive's files exist yet. The file is deleted after zipping, and a
                // failed create is only logged.
                String s = Utility.getCompDir() + OpSys.separator + "dummy";
                
                
                File f = new File(s);
                
                try
                {
                    f.createNewFile();
                }
                catch(IOException e)
                {
                    Logfile.println("caught IOException during dummy creation");
                }
                
                zipThese.addElement("dummy");
                
                Enumeration fileList = filesZipped.elements();
                while (fileList.hasMoreElements())
                {
                    String fn = (String) fileList.nextElement();
                    
                    // Only entries already present under the top-level parent's directory are
                    // backed up; files new in the EBF have nothing to save.
                    File file = new File(instReq.getTargetDir()+  File.separator +
                        instReq.getUltimateParentId(currentComp.getId()) + File.separator+ fn);
                    Logfile.printTrace("checking file: " + file);
                    
                    if (file.exists())
                        zipThese.addElement(fn);
                }
                // One jar per component, named from its EBF variable, so two components with the
                // same value write the same path.
                zippy.zipIt(zipThese, 
                    backupDir + OpSys.separator + "EBF" + currentComp.getEbfVar() + ".jar");
                f.delete();
                checkCancel();
                // Each component gets a new Zipper, which is cleaned up once its backup jar is
                // written.
                zippy.cleanup();
            }
            checkCancel();
            
            return(2);
        }
        /**
         * Skipped entirely when the studio uses the configuration runtime. Otherwise each config
         * command of each component to install runs only if it targets this OS and the user
         * confirms; the question defaults to no.
         */
        public void execConfig()
        {
            InstallComponent currentComp = null;
            Command         command = null;
        
            Logfile.println("Phase: Config");
            
            if (instReq.getStudio().getUseCfgRt() == false)
            {
                Enumeration comps = instReq.getMediaEnumeration();
                while (comps.hasMoreElements())
                {
                    currentComp = (InstallComponent) comps.nextElement();
                    // Set before the requiresInstall check because shouldWeConfigure reads the
                    // current component's title for its question.
                    Utility.setCurrentComp(currentComp);
                
                    if (currentComp.requiresInstall() == false)
                    {
                        continue;
                    }
                
                    Enumeration configEnum = currentComp.getConfigEnumeration();
                    while (configEnum.hasMoreElements())
                    {
                        command = (Command) configEnum.nextElement();
                    
                        if (shouldWeConfigure(command) == true)
                        {
                            Logfile.printTrace("Config Command: " + command.cmdLine);
                            command.execute(false);
                        }
                    }
                }
            }
            else
            {
                Logfile.println("Config phase skipped - will be performed by the configurator");
            }
        
        }
        /**
         * Runs only on Windows 95. Backs up autoexec.bat, removes any block an
         * earlier run wrote, then appends the lines of SYBASE.bat plus the end marker. The
         * original file is deleted and rewritten, and blank lines are dropped in the process.
         */
        public void execCopyAutoexec()
        {
            if (OpSys.getCurrentOS() != OpSys.WIN95)
                return;

            Logfile.printTrace("Modifying autoexec.bat file...");
            String AUTOEXEC = "autoexec.bat";
            BufferedWriter writer = null;
            Vector fileByLines = new Vector();
            int index = 0;
            String sold = "REM *** ENVIRONMENT SETTING SCRIPT ***";
            String snew = "REM *** END OF SYBASE BLOCK ***";
            int sybblockLoc = 0;
            boolean sybblock = false;
            String tmpLine = "";
        
            String fileSep = OpSys.separator;
            SysWindows wind = (SysWindows)OpSys.getSys();
            // The file is looked for only on drive c:, and the backup auto.old sits beside it.
            // copyFile replaces any earlier backup.
            String rootDir = "c:";
            Logfile.printTrace("roor dir: " + rootDir);
            String fullPathName = rootDir + fileSep + AUTOEXEC;
            Logfile.printTrace("Autoexec.bat full path: " + fullPathName);
    
            String autoexecBackup = rootDir+ fileSep +"auto.old";
            Logfile.printTrace("backing up autoexec.bat file...");
            copyFile(fullPathName, autoexecBackup);        
            // The lines to append come from the environment batch file in the target directory.
            File Sybfile = new File(instReq.getTargetDir() + OpSys.separator +
                "SYBASE.bat");
            
            Logfile.printTrace("SYBASE.bat file location: " + Sybfile);
        
            BufferedReader breader = null;
            try
            {
                breader = new BufferedReader(new FileReader(fullPathName));
            
                Logfile.printTrace("Reading form autoexec.bat...");
            
                // index counts kept lines only, so sybblockLoc is the start marker's position in
                // fileByLines, not in the file. With several start markers, the last one found
                // wins.
                while ((tmpLine = breader.readLine()) != null)
                {
                    if (tmpLine.equalsIgnoreCase(sold))
                    {
                        sybblock = true;
                        Logfile.printTrace("found sybase vars.");
                        sybblockLoc = index;
                    }
                    
                    if(tmpLine == null)
                        break;
            
                    if (tmpLine.length() != 0)
                    {
                        fileByLines.insertElementAt(tmpLine,index);
                        index++;
                    }
                }
                breader.close();
            }
            catch (FileNotFoundException e)
            {
                // A missing autoexec.bat is not fatal: fileByLines stays empty, and the file is
                // created from the batch lines alone.
                Logfile.println("Error: " + e.toString());
            }
            catch (IOException e)
            {
                // A partly read file is left as it is rather than rewritten without its lost lines.
                Logfile.println("Error: " + e.toString());
                return;
            }
    
            // Drop the previously written block so it can be replaced
            if (sybblock == true)
            {
                // Removes from the last end marker back to the start marker. Example: kept lines
                // A, start, X, end, B give sybblockLoc 1 and r 3, so 3, 2 and 1 are removed and A,
                // B remain. With no end marker, r is -1 and nothing is removed.
                int r = fileByLines.lastIndexOf(snew);
                
                for (int ind = r; ind >= sybblockLoc; ind--)
                {
                    fileByLines.removeElementAt(ind);
                }
            }
            
            (new File(fullPathName)).delete();
            // autoexec.bat has just been deleted. If the batch file cannot be read, the error is
            // logged and the rewrite still goes ahead with the kept lines.
            try
            {
                breader = new BufferedReader(new FileReader(Sybfile));
            
                Logfile.printTrace("Reading from SYBASE.bat...");
            
                while ((tmpLine = breader.readLine()) != null)
                {
                    if (tmpLine == null)
                        break;
                
                    if (tmpLine.length() != 0)
                        fileByLines.addElement(tmpLine);
                
                }
                breader.close();
            }
            catch (FileNotFoundException e1)
            {
                Logfile.println("Error while reading SYBASE.bat : "+ e1.toString() );
            }
            catch (IOException e1)
            {
                Logfile.println("Error : " + e1.toString());
            }
    
            try
            {
                Logfile.printTrace("Writing to autoexec.bat file...");
                // Opened in append mode, but the file was deleted above, so it ends up holding
                // exactly the lines written here.
                writer = new BufferedWriter(
                    new FileWriter(fullPathName, true));
            
                Enumeration lines = fileByLines.elements();
                while (lines.hasMoreElements())
                {
                    String line = (String) lines.nextElement();
                    // readLine strips line ends, so each stored line yields one token; blank lines
                    // were dropped while reading.
                    StringTokenizer token = new StringTokenizer(line,"\n");
                    try
                    {
                        while (token.hasMoreTokens())
                        {
                            String nextToken = token.nextToken();
                            Logfile.printTrace("writing line: " + nextToken);
                            writer.write(nextToken, 0, nextToken.length());
                            writer.newLine();
                        }
                    }
                    catch (java.util.NoSuchElementException e)
                    {
                        Logfile.println("Error : "+ e.toString());
                    }
                }
                try
                {
                    // Only the end marker is written here, with no newline after it. The start
                    // marker comes back only if the batch lines contain it.
                    writer.write(snew, 0, snew.length());
                }
                catch (java.util.NoSuchElementException e2)
                {
                    Logfile.println("Error : "+ e2.toString());
                }
            }
            catch (IOException e)
            {
                Logfile.println("Error : "+ e.toString());
            }
            finally
            {
                if (writer != null)
                {
                    try
                    {        
                        writer.flush();        
                        writer.close();
                    }
                    catch (java.io.IOException ex1)
                    {
                        Logfile.println("Error : " + ex1.toString());
                    }
                }
            }
        }
        /**
         * Gathers the distinct license types of components to install, with the Hashtable used as
         * a set, and runs the License dialog only if there is at least one. A failed key check
         * aborts through Utility.informAbort; otherwise it returns 2.
         */
        public int execLicense()
        {
            Hashtable licTyp = new Hashtable();
            int index=0;
        
            phase = "License Entry";
            Logfile.println("Phase: " + phase);
        
            Enumeration comps = instReq.getMediaEnumeration();
            while (comps.hasMoreElements() == true)
            {
                InstallComponent current = (InstallComponent) comps.nextElement();
                Utility.setCurrentComp(current);
            
                if (current.requiresInstall() == false)
                {
                    continue;
                }
            
                String licType = current.getLicenseType();
                if (licType != null)
                    licTyp.put(licType, licType);
            }
            boolean keyGood = true;
        
            if (licTyp.isEmpty() == false)
            {
                keyGood = new License(Utility.getUi()).run(OpSys.host, 
                    Utility.getTargetDir(), 29722, licTyp);
                         
            }

            if (keyGood == false)
            {
                Utility.informAbort("Execution Aborted", 
                    Msgs.getMsg("m179"));
            }

            return(2);
        }
        /**
         * Does nothing without a perms file. Otherwise it makes the file executable with chmod 755
         * and runs it with targetDir as its only argument. execUnloadJar calls it once per
         * unpacked component.
         */
        public void execPermsFile(String targetDir)
        {
            if (this.permsFile == null)
                return;
        
            String last = "chmod 755 " + permsFile;
            Utility.execCommand(last);
        
            last = permsFile + " " + targetDir;
            Utility.execCommand(last);
        }
        /*
        ** Pre-config phase
        */
        public void execPreConfig()
        {
            InstallComponent    currentComp = null;
            Command             command = null;
            
            Logfile.println("Phase: Pre-Config");
            
            Enumeration comps = instReq.getMediaEnumeration();
            while (comps.hasMoreElements())
            {
                currentComp = (InstallComponent) comps.nextElement();
                Utility.setCurrentComp(currentComp);
                
                if (currentComp.requiresInstall() == false)
                    continue;

                Enumeration preConfigEnum = currentComp.getPreConfigEnumeration();
                if (preConfigEnum.hasMoreElements() == true)
                {
                    Logfile.println("Processing pre-config commands for " + currentComp.getId());

                    while (preConfigEnum.hasMoreElements())
                    {
                        command = (Command) preConfigEnum.nextElement();
                        
                        Logfile.printTrace("Pre-config Command: " + command.cmdLine);

                        command.execute(false);
                    }
                }
                else
                {
                    Logfile.println("No pre-config commands found for " + currentComp.getId());
                }
            }
        }
        /*
        ** Runs the pre-unload commands of the components to install
        */
        public int execPreLoad()
        {
            Vector                  cmds = null;
            Command                 command = null;
        
            phase = "Pre-Unload";
            Logfile.println("Phase: " + phase);
        
            Enumeration comps = instReq.getMediaEnumeration();
            while (comps.hasMoreElements() == true)
            {
                InstallComponent current = (InstallComponent) comps.nextElement();
                Utility.setCurrentComp(current);
            
                if (current.requiresInstall() == false)
                {
                    continue;
                }
            
                if (current.getRebootTag() == true)
                    compRebootFlag = true;
            
                cmds = current.getPreUnloadCmds();

                for (int i=0; i < cmds.size(); i++)
                {
                    checkCancel();
                    command = (Command) cmds.elementAt(i);
                    Logfile.println("Pre-Load Command: " + command.cmdLine);
                    command.execute(true);
                }
            }
        
            return(2);
        }
        /**
         * Saves the request to reboot.sav and registers restart.bat under RunOnce, so the install
         * resumes after the next logon with the same UI mode and trace/debug flags. This method
         * always ends the JVM. Windows 95 exits after telling the user, without rebooting.
         */
        public void execReboot()
        {
        
            String arg = "";
            SysWindows sys = (SysWindows) OpSys.getSys();
            // Saves the request under REBOOTSAVE; the restart line below passes
            // <targetDir>/REBOOTSAVE to restart.bat.
            instReq.saveCmdFile(REBOOTSAVE);
            String logoutArgs  = "";
        
            // CLUI mode restarts with -nogui and silent mode with -f plus the command file; any
            // other UI adds a single space.
            switch (Utility.getUiType())
            {
            case Utility.UI_CLUI:
                logoutArgs = " -nogui ";
                break;

            case Utility.UI_SILENT:
                logoutArgs = " -f " + Utility.getCmdFileName() + " ";
                break;

            default:
                logoutArgs = " ";
                break;
            }

            if (Logfile.traceIsOn())
                arg = arg + " -trace ";

            if (Logfile.loggingToScreen())
                arg = arg + " -debug ";

            // Argument order matters: the media drive, media path and saved request path are
            // passed positionally to restart.bat. Paths are quoted, as they may hold spaces.
            restart =
                "\"" + Utility.getMediaDir() + OpSys.separator + RESTART + "\"" +
                    " " + Utility.getMediaDrive() +
                " \"" + Utility.getMediaPath() + "\"" +
                " \"" + Utility.getTargetDir() + OpSys.separator + REBOOTSAVE + "\"" +
                logoutArgs + arg;

            Logfile.printTrace("Run Once key = '" + restart + "'");

            sys.regSetValue(RUNONCEKEY, RUNONCE, restart);
        
            // Windows 95 gets no automatic restart: the user is told, and the JVM exits.
            if (OpSys.isThisTheCurrentOS(OpSys.WIN95))
            {
                    Utility.inform(Msgs.getMsg("t12"),
                        Msgs.getMsg("m81")+"\n\n" +
                        Msgs.getMsg("m119")+"\n"+
                        Msgs.getMsg("m120"));
        
                    System.exit(0);
            }
        
        
            // With forceReboot the system is restarted, and a failed restart aborts. Otherwise the
            // user is asked to reboot.
            if (Utility.forceReboot())
            {
                Logfile.println("Rebooting");

                if (sys.RestartSystem(sys.isWinNT()) == false)
                {
                    Logfile.println("**** Reboot failed");

                    Utility.informAbort(Msgs.getMsg("t18"),
                        Msgs.getMsg("m81"));
                }
            }
            else
            {
                Utility.inform(Msgs.getMsg("t12"),
                    Msgs.getMsg("m119")+"\n"+
                    Msgs.getMsg("m120"));
            }
            // Also reached when the restart call returns, so execReboot does not return normally
            // to its caller.
            System.exit(0);                
        }
        /**
         * Windows only. sanitizeRegistry turns the media components into a Vector of Vectors of
         * RegMap. Each map is applied with Utility's current reg map set to it, and one work unit
         * is added per map. Afterwards the registry key log goes to the target XML directory.
         */
        public void execRegistry()
        {
            if (OpSys.isThisTheCurrentOS(OpSys.UNIX))
                return;

            SysWindows sys = (SysWindows) OpSys.getSys();
            phase = "Updating Registry";
            Logfile.println("Phase: " + phase);

            Enumeration regMaps = sys.sanitizeRegistry(instReq.getMediaEnumeration()).elements();
            int rc = 0;
            while (regMaps.hasMoreElements())
            {
                Enumeration maps = ((Vector) regMaps.nextElement()).elements();
                while (maps.hasMoreElements())
                {
                    RegMap map = (RegMap) maps.nextElement();
                    Utility.setCurrentRegMap(map);
                    
                    sys.processRegMap(map);
                    checkCancel();
                    
                    incrementWork();
                }                
            }
            RegKeyfile.setLogDirectory(instReq.getTargetXmlDir());
        }
        /**
         * Windows only: applies each shortcut of each component to install, polling for cancel and
         * adding one work unit per shortcut.
         */
        public void execShortcuts()
        {
			if (OpSys.isThisTheCurrentOS(OpSys.UNIX))
				return;
            
            SysWindows sys = (SysWindows) OpSys.getSys();
            phase = "Installing Shortcuts";
            Logfile.println("Phase: " + phase);
        
            Enumeration comps = instReq.getMediaEnumeration();
            while (comps.hasMoreElements())
            {
                InstallComponent current = (InstallComponent) comps.nextElement();
                Utility.setCurrentComp(current);
                
                if (current.requiresInstall() == false)
                {
                    continue;
                }
                
                Enumeration scuts = current.getShortcutEnumeration();
                while (scuts.hasMoreElements())
                {
                    ShortcutType sType = (ShortcutType) scuts.nextElement();
                    sys.processShortCuts(sType);
                    checkCancel();
                    incrementWork();
                }
            }
        }
        /**
         * Mirrors execConfig for startup commands: it asks with message m43 and the component id,
         * and it is also skipped when the studio uses the configuration runtime.
         */
        public void execStartup()
        {
            InstallComponent    currentComp = null;
            Command             command = null;
    
        
            Logfile.println("Phase: Startup");
    
            if (instReq.getStudio().getUseCfgRt() == false)
            {
                Enumeration comps = instReq.getMediaEnumeration();
                while (comps.hasMoreElements())
                {
                    currentComp = (InstallComponent) comps.nextElement();
                    Utility.setCurrentComp(currentComp);

                    if (currentComp.requiresInstall() == false)
                        continue;

                    Enumeration startEnum = currentComp.getStartupEnumeration();
            
                    while (startEnum.hasMoreElements())
                    {
                        command = (Command) startEnum.nextElement();

                        if (shouldWeStartup(command) == true)
                        {
                            Logfile.printTrace("Startup Command: " + command.cmdLine);
                            
                            command.execute(false);
                        }
                    }
                }
            }    	
            else
            {
                Logfile.println("Config phase skipped - will be performed by the configurator");
            }
        }
        /**
         * Returns true only when the copied system DLLs need a reboot to take effect. Returns
         * false on UNIX or when there is no SYSDLL component.
         */
        public boolean execSysDLLs()
        {
            if (OpSys.isThisTheCurrentOS(OpSys.UNIX))
                return(false);

            	if (instReq.getMediaComponent(SYSDLL) == null)
            		return(false);
            
            	phase = "Moving System DLLs";
            	Logfile.println("Phase: " + phase);
		Logfile.println("Starting SysDLL copy");

		SysWindows sys = (SysWindows) OpSys.getSys();
            	sys.copySysDLL();
            	sys.setupFileRenames();
		sys.writeValidList();

            	if (sys.mustReboot() == true)
		{
			return(true);
		}
		else
		{
			return(false);
 		}	
        }
        /**
         * Unpacks each component's archive into its directory under the target and records the
         * unpacked file names. For a plain install that is not an EBF, it also writes a
         * per-component environment script and gathers every component's variables into one master
         * script, generated at the end. Aborts if the archive directory is missing or a component
         * directory cannot be created.
         */
        public void execUnloadJar()
        {
            InstallComponent componentToBeInstalled = null;
            String archiveDir = null;
            String fName = null;
            String baseDir = null;
            ShellScript script = null;
            int rc = 5;

            archiveDir = instReq.getArchiveDir();
            
            if (verifyDir(archiveDir) == false)
            {
                    Utility.informAbort("Execution Aborted",
                        ("Archive Directory\n" + archiveDir + "\ndoes not exist"));
            }
            
            checkCancel();
        
            // The master script is created before the loop so the configuration repository's
            // variables, then each component's, can be added to it.
            script = ShellScript.getScriptGenerator(instReq.getTargetDir(),
                ("sybase".toUpperCase())); 
    	
    	    ConfigRepository configRep = instReq.getStudio().getConfigRep();
    	    if (configRep != null)
    	    	script.addVariables(
    	    		configRep.getEnvironmentEnum());
            
            Enumeration comps = instReq.getMediaEnumeration();
            while (comps.hasMoreElements())
            {
                componentToBeInstalled = (InstallComponent) comps.nextElement();
                Utility.setCurrentComp(componentToBeInstalled);
                 
                if (componentToBeInstalled.requiresInstall() == false)
                    continue;

                phase = Msgs.getMsg("m151")+componentToBeInstalled.getId();
                Logfile.println("Phase: " + phase);
                
                baseDir = Utility.getCompDir(componentToBeInstalled.getId());
                
                // EBF installs unpack into the existing directory and write no scripts.
                if ((Utility.doingInstall()) && !(Utility.doingEbfInstall()))
                {
                	if (createDir(baseDir, false) == false)
                	{
                  		Utility.informAbort("Execution Aborted",
                  			("Unable to create directory\n" + baseDir));
                	}
                }
                
                fName = buildArchiveFileName();

        		Zipper zippy = new Zipper(fName, this);
        		zippy.unZipIt(baseDir);

                // The same unpacked names are added to the component and to its getOrgComp record.
                componentToBeInstalled.addToFileList(zippy.getFileNames());
                    
                InstallComponent orgComp = componentToBeInstalled.getOrgComp();
                
                orgComp.addToFileList(zippy.getFileNames());
                
                // Runs after each unpack, so the perms script sees that component's new files.
                execPermsFile(baseDir);
                
                if ((Utility.doingInstall()) && !(Utility.doingEbfInstall()))
                {
                    ShellScript component = ShellScript.getScriptGenerator(baseDir, 
                                                    componentToBeInstalled.getId());
                    component.addVariables(
                        componentToBeInstalled.getEnvironmentEnum());
                    script.addVariables(
                        componentToBeInstalled.getEnvironmentEnum());
                	component.generate();
                }
                
                componentToBeInstalled.setInstalled();
                checkCancel();
                zippy.cleanup();
            }
            // Makes the files that checkAndSetPerms made writable read-only again, now that all
            // archives are unpacked.
            resetPerms();

            if ((Utility.doingInstall()) && !(Utility.doingEbfInstall()))
            {
                script.generate();
	        	script.generateConfigScript();
            }

            // Counts a final partial chunk, matching the rounding up in calculateWork; for
            // example, 2520 leftover bytes add one unit.
            if (currentBytes > 0)
            {
                    incrementWork();
            }            

            checkCancel();
        }
    
        /**
         * Full install. With restarting false it runs every phase in order, from the target
         * directory through pre-config and saving the request, and ends in execReboot when a
         * reboot is needed. A restarted run, or one that needs no reboot, continues with config
         * and startup in GUI mode and then the marker file. Returns 1 when the target directory is
         * refused or cannot be created; otherwise it returns 2.
         */
        public int execute(boolean restarting)
        {
            Logfile.printTrace("Beginning execute, reboot = " + restarting);
            int rc = 2;
    
            if (restarting == false)
            {
                // Emptied before checkOverwrite refills it for this run.
                overwriteFiles.removeAllElements();

                Utility.showProgressScreen();
                rc = createTargetDir(instReq.getTargetDir());
                if (rc == 3)
                    return(1);
                    
                checkCancel();
                Logfile.println("Phase: verifying overwrite");
                // Must come before the unpack: it cancels refused components and makes the files
                // to be overwritten writable.
                checkOverwrite();

                Studio studio = instReq.getStudio();
                if (studio != null)
                {
                    Logfile.println("Phase: writing Studio version");
                    studio.writeVersionTxt(instReq.getTargetDir());
                }

               
                rc = execPreLoad();
                execUnloadJar();
                execRegistry();
                execShortcuts();    
                
            	execCopyAutoexec();

                rebootFlag = execSysDLLs();
                // Brings progress to 100 before the progress screen is dropped, whatever units
                // remain.
                finishWork();
            	
                Utility.dropProgressScreen();            
                
                rc = execLicense();
                execPreConfig();
                // The request is saved before a possible execReboot, which does not return.
                instReq.saveXml();	

                if ((compRebootFlag == true) || (rebootFlag == true))
                    execReboot();
            }

            if (Utility.isGui() == true)
            {
                execConfig();
                execStartup();
            }
            else
            {
                Logfile.println("Config bypassed - NoGui mode");
                Logfile.println("Startup bypassed - NoGui mode");
            }
    
            createBagFile();

            Logfile.println("Execute completed");

            return(2);
        }
        /**
         * EBF install, like execute but with EBF-mode overwrite decisions and a backup of replaced
         * files before the unpack. It has no target directory step, autoexec edit, license,
         * reboot, startup or marker file, and config still runs only in GUI mode. A restarted run
         * only logs, and the method always returns 2.
         */
        public int executeEbf(boolean restarting)
        {
            Logfile.printTrace("Beginning executeEbf, reboot = " + restarting);
            int rc = 2;
            
            if (restarting == false)
            {            
                Utility.showProgressScreen();

                checkCancel();
                Logfile.println("Phase: verifying Ebf overwrite");
                checkEbfOverwrite();
                
                rc = execBackup();
                rc = execPreLoad();
                execUnloadJar();
                execRegistry();
                execShortcuts();    
                
                // Saved here before execSysDLLs, whereas execute saves after pre-config.
                instReq.saveXml();
                
                rebootFlag = execSysDLLs();
                finishWork();
                Utility.dropProgressScreen();            
                
                execPreConfig();

                if (Utility.isGui() == true)
                {
                    execConfig();
                }
                else
                {
                    Logfile.println("Config bypassed - NoGui mode");
                }
            }

            Logfile.printTrace("EBF Install completed");


            return(2);
        }
    
    
        //returns the component pointer from mediaList given the name
        private InstallComponent findComponent(String compName)
        {
            InstallComponent currentComp = null;
            InstallComponent foundComp = null;
    
            Enumeration comps = instReq.getMediaEnumeration();
            
            while (comps.hasMoreElements())
            {
                currentComp = (InstallComponent) comps.nextElement();
                if(compName.equals(currentComp.getId()))
                {
                    foundComp = currentComp;
                    break;
                }
            }
    
            return foundComp;
        }
    
        /**
         * Called on both install paths just before the progress screen is dropped.
         */
        public void finishWork()
        {
            // currentWork moves in steps of 100 per chunk, so this loop runs until every chunk of
            // totalWork is counted and progress shows 100. It never moves progress backwards.
            while (currentWork < totalWork * 100)
            {
                    incrementWork();
            }
        }
        public static Executor getExecutor()
        {
            return(thisExec);
        }
        /**
         * Progress is currentWork / totalWork in integer division, a percentage: with totalWork
         * 40, the tenth call gives 1000 / 40 = 25. totalWork must not be zero.
         */
        public void incrementWork()
        {
            currentWork += 100;
            Utility.setProgressUpdate(phase, (currentWork/totalWork) );
        }
        public boolean installingLicenses()
        {
            return(doingLicenses);
        }
        /**
         * Rebuilds the file lists of components to install from their archives' entry names
         * without unpacking anything, and aborts if the archive directory is missing. The name
         * list is built twice, once for the component and once for its getOrgComp record.
         */
        public void recoverFileNames()
        {
            InstallComponent componentToBeInstalled = null;
            String archiveDir = null;
            String fName = null;
            int rc = 5;

            archiveDir = instReq.getArchiveDir();
            
            if (verifyDir(archiveDir) == false)
            {
                    Utility.informAbort("Execution Aborted",
                        ("Archive Directory\n" + archiveDir + "\ndoes not exist"));
            }
            
            
            Enumeration comps = instReq.getMediaEnumeration();
            while (comps.hasMoreElements())
            {
                componentToBeInstalled = (InstallComponent) comps.nextElement();
                Utility.setCurrentComp(componentToBeInstalled);
                 
                if (componentToBeInstalled.requiresInstall() == false)
                    continue;
                
                fName = buildArchiveFileName();

        		Zipper zippy = new Zipper(fName, this);

                componentToBeInstalled.addToFileList(zippy.buildFileNameList());
                    
                InstallComponent orgComp = componentToBeInstalled.getOrgComp();
                
                orgComp.addToFileList(zippy.buildFileNameList());
                
                zippy.cleanup();
            }

        }
        
        /**
         * Returns at once on UNIX; Windows uses the attrib form, and any other system the chmod
         * form. Each file in checkAgain is made read-only again, and any file still writable
         * afterwards is logged as an error.
         */
        private void resetPerms()
        {
            String cmd = UNSETPERMS;
        
            if (OpSys.isThisTheCurrentOS(OpSys.UNIX))
                return;
        
            if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS))
                cmd = NTUNSETPERMS;
        
            Enumeration files = checkAgain.elements();
            while (files.hasMoreElements())
            {                
                File f = (File) files.nextElement();
            
                Command command = new Command(Command.DEFAULT_PHASE);
                command.setQuiet();
                command.cmdLine = cmd + f.getAbsolutePath();
                command.execute(false);
            }
        
            files = checkAgain.elements();
            while (files.hasMoreElements())
            {                
                File f = (File) files.nextElement();
            
                if (f.canWrite())
                {
                    Logfile.println("* * * * Error - unable to set readonly attribute on '" +
                    f.getAbsolutePath() + "'");
                }
            }
            
        }
        
        public void setInstallingLicenses(boolean flag)
        {
            doingLicenses = flag;
        }

    
        public void setPermsFile(String fName)
        {
            permsFile = fName;
        }

        /**
         * Returns false without asking when the command is for another OS; otherwise it returns
         * the user's answer, which defaults to no. Reads Utility's current component for the
         * title.
         */
        private boolean shouldWeConfigure(Command command)
        {
            boolean shouldBeExecuted = false;
    
            if (OpSys.isThisTheCurrentOS(command.getOSName()))
                shouldBeExecuted = Utility.confirm(Msgs.getMsg("m42")+
                    Utility.getCurrentComp().getTitle()+"?", false);
    
            return(shouldBeExecuted);
        }
        /**
         * Same rule as shouldWeConfigure, but the question names the component by its id.
         */
        private boolean shouldWeStartup(Command command)
        {
            boolean shouldBeExecuted = false;
        
            if (OpSys.isThisTheCurrentOS(command.getOSName()))
                shouldBeExecuted = Utility.confirm(Msgs.getMsg("m43")+
                    Utility.getCurrentComp().getId()+"?", false);
    
            return(shouldBeExecuted);
        }
        /**
         * Adds blocks bytes and turns each whole CHUNKSIZE into one incrementWork call. Example:
         * 8000 bytes held plus 15000 gives 23000, which makes 2 units and carries 2520 bytes;
         * execUnloadJar counts any remainder at its end.
         */
        public void updateWork(int blocks)
        {
            currentBytes += blocks;
            int temp = currentBytes / CHUNKSIZE;
            if (temp != 0)
            {
                currentBytes -= (temp*CHUNKSIZE);
                for (int i=0; i < temp; i++)
                {
                    incrementWork();
                }
            }
        }
    
        /**
         * True when the path exists, whether as a directory or as a file.
         */
        private boolean verifyDir(String arcDir) 
        {
            boolean rCode = false;
            
            File fArcDir = new File(arcDir);
            
                if (fArcDir.exists())
                {
                    rCode = true;
            }
            
            return rCode;
        }
}
