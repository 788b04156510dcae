/*
 * Acts as a process-wide holder for installer state and as a front for the user interface. Static
 * fields keep one Ui, Executor, Terminator and InstallRequest, each stored by a setter that
 * assigns only while the field is still null. Most static helpers forward straight to thisUi or
 * thisIReq, many without a null check, so setUi and setIReq must run before them. Progress calls
 * go to the executor when one is set, otherwise to the terminator. Public flags record which
 * install or uninstall mode is running, and a current component and RegMap are shared with code
 * that reads them later; the rest are string, path and file helpers.
 */
import java.awt.Container;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.StringTokenizer;

public class Utility {

    // Start of interesting strings for forming pathnames
    //
    public static final String DOT = "^";
    // the default/unknown version
    public static final String UNKNOWN = "UNKNOWN";

    // file names
    public static final String PERMS_CSH    = "perms.csh";
    public static final String PERMS_SH     = "perms.sh";
    public static final String CHMOD        = "chmod 777 ";
    public static final String JARSUFFIX    = ".jar";

    public static final String COMPDIR      = "compdir";
    public static final String SYBASE       = "sybase";
    public static final String LOCALE       = "locale";
    public static final String DRIVE        = "drive";
    public static final String DATE         = "date";
    public static final String COMPID       = "compid";
    public static final String VERSION      = "version";
    public static final String LICENSE      = "license";

    public static final String OVERWRITEALWAYS  = "always";
    public static final String OVERWRITE_YES    = "true";
    public static final String OVERWRITE_NO     = "false";

    // Constants for UI Type
    public static final int UNKNOWNUI  = 0;
    public static final int UI_GUI     = 1;
    public static final int UI_CLUI    = 2;
    public static final int UI_SILENT  = 3;

    // public static constants throughout the Installer
    // Constants for the Installer State
    public static final int INSTALL_NEW   = 0;
    public static final int UNINSTALL     = 1;
    public static final int INSTALL_EBF   = 2;
    public static final int UNINSTALL_EBF = 3;

    /**
     * Set by the constructor, so the most recently created Utility is remembered. getUtility and
     * the setters create one only when none exists.
     */
    private static Utility thisUtil = null;
    private static Ui thisUi = null;
    private static Executor thisExec = null;
    private static Terminator thisTerminator = null;
    private static InstallRequest thisIReq = null;
    private static InstallComponent comp = null;
    private static RegMap map = null;
    /**
     * Written by the setters below; nothing in this class clears them once they are set.
     */
    public static boolean installing = false;
    public static boolean ebfInstall = false;
    public static boolean ebfuninstall = false;
    public static boolean uninstalling = false;
    public static boolean fullUnInstall = false;
    public static boolean oneoptionInstall = false;

    public Utility() {
        thisUtil = this;
    }

    // Convert a String to a long.
    // If the conversion fails, return a -1;
    public static long atol(String srcStr) {
        long retVal;
        try
        {
            // Any text Long.parseLong rejects, such as 12x or a number beyond the long range, is
            // logged and yields -1.
            retVal = Long.parseLong(srcStr);
        }
        catch (NumberFormatException nfe)
        {
            Logfile.println("*** Couldn't convert '" + srcStr +
                            "' to an long");
            retVal = -1;
        }
        return (retVal);
    }

    public static boolean cancelRequested() {
        // Like most forwarding helpers here, this throws if no Ui has been set; only
        // confirmCancel, confirmLicCancel and overwriteComp check for null.
        return (thisUi.cancelRequested());
    }

    // Case-insensitive string comparison
    public static int compareStr(String one, String two) {
        // Both strings are lower-cased and then compared char by char. On a shared prefix the
        // longer string is greater: "ABc" against "ab" leaves the loop at position 2 and returns
        // 1, while "ab" against "abc" returns -1.
        String source = one.toLowerCase();
        String target = two.toLowerCase();
        int position  = 0;

        for (position = 0; (position < source.length() &&
                              position < target.length());
                              position++) {
            if(source.charAt(position) < target.charAt(position)) {
                return -1;
            }
            else if(source.charAt(position) > target.charAt(position)) {
                return 1;
            }
        }
        if((position == source.length()) && (position == target.length())) {
            return 0;
        }
        if(position < source.length()) {
            return 1;
        }
        return -1;
    }

    public static boolean confirm(String msg, boolean defaultVal) {

        return (thisUi.confirm(msg, defaultVal));
    }

    public static void confirmCancel() {
        if (thisUi != null) {
           thisUi.confirmCancel();
        }
    }

    public static boolean confirmDirCreate(String dirPath) {

        return (thisUi.confirmDirCreate(dirPath));
    }

    public static boolean confirmFileOverwrite(String filename, String comp) {

        return (thisUi.confirmFileOverwrite(filename, comp));
    }

    /**
     * With no Ui set, the cancel counts as confirmed.
     */
    public static boolean confirmLicCancel() {
        if (thisUi != null) {
           return (thisUi.confirmLicCancel());
        }
        else {
           return true;
        }
    }

    public static boolean doingEbfInstall() {
        return (ebfInstall);
    }

    public static boolean doingEbfUnInstall() {
        return (ebfuninstall);
    }

    public static boolean doingFullUnInstall() {
        return (fullUnInstall);
    }

    public static boolean doingInstall() {
        return (installing);
    }

    public static boolean doingUnInstall() {
        return (uninstalling);
    }

    public static void dropProgressScreen() {
        thisUi.dropProgressScreen();
    }

    public static void dropUnIProgressScreen() {
        thisUi.dropUnIProgressScreen();
    }

    public static int execCommand(String command) {
        // Runs the command line in the default phase with tracing on, and returns the int from
        // execute(false) unchanged.
        Command cmd = new Command(Command.DEFAULT_PHASE);
        cmd.cmdLine = command;
        cmd.setTrace();
        return (cmd.execute(false));
    }

    public static boolean forceReboot() {
        return (thisUi.confirm(Msgs.getMsg("m80"), true));
    }

    public static String getArchiveDir() {
        // Returns an empty string rather than null when no request is set, unlike getMediaDir and
        // getTargetDir.
        if( thisIReq != null ) {
            return (thisIReq.getArchiveDir());
        } else {
            return("");
        }
    }

    public static String getCasString() {
        String casStr = null;
        Cas cas = Cas.getCas();

        if( cas != null ) {
            casStr = cas.GetCASString();
        }
        return (casStr);
    }

    public static String getCmdFileName() {
        String cmdFileName = "";
        // Only a SilentUi supplies a command file name; any other Ui, or none, gives an empty
        // string.
        if ((thisUi instanceof SilentUi)) {
           cmdFileName = ((SilentUi) thisUi).getCmdFileName();
        }
        return (cmdFileName);
    }

    public static String getCompDir() {
        String compDir = null;

        // Depends on the component set by setCurrentComp and returns null when none is set. For id
        // x the result is the target dir, the separator and the id of x's ultimate parent, so
        // components with the same ultimate parent get the same directory.
        if( comp != null ) {

            compDir = thisIReq.getTargetDir() + OpSys.separator +
                      thisIReq.getUltimateParentId(comp.getId());
        }

        return (compDir);
    }

    public static String getCompDir( String parentId ) {
        // Same result as getCompDir() but for the given id, with no dependence on the current
        // component; setIReq must have run.
        return( thisIReq.getTargetDir() + OpSys.separator +
                thisIReq.getUltimateParentId(parentId) );
    }

    public static String getCompId() {
        String id = null;
        if( comp != null ) {
            id = comp.getId();
        }
        return (id);
    }

    public static InstallComponent getCurrentComp() {
        return (comp);
    }

    public static RegMap getCurrentRegMap() {
        return (map);
    }

    /** Get the parent frame or null if non-GUI */
    public static Frame getFrame() {

        Frame frame = null;

        // Walks up from the Gui's jframe through its parents to the first Frame. A non-GUI Ui, or
        // a chain with no Frame, gives null; thisUi must be set.
        if (thisUi.isGui()) {
            Container cont = ((Gui) thisUi).jframe;

            while (cont != null) {
                if (cont instanceof Frame) {
                    frame = (Frame) cont;
                    break;
                } else {
                    cont = cont.getParent();
                }
            }
        }
        return(frame);
    }

    public static InstallRequest getIReq() {
        return thisIReq;
    }

    public static String getInput(String msg, String defaultVal) {
        return (thisUi.getInput(msg, defaultVal));
    }

    public static String getLocale() {
        return (Locale.getDefault()).toString();
    }

    public static String getMediaDir() {

        if (thisIReq != null) {
            String medDir = thisIReq.getMediaDir();
            // Only one trailing separator is cut, so "/media/" becomes "/media" and callers can
            // add their own separator, as UnInstallGuiType does.
            if(medDir.endsWith(File.separator)) {
                medDir = medDir.substring(0,medDir.length()-1);
            }
            return (medDir);
        } else {
            return null;
        }
    }

    public static String getMediaDrive() {

        // On UNIX there is no drive, so "" is returned. Otherwise the first two characters are
        // taken, e.g. "D:" from "D:\\inst"; the media dir must be at least two characters long.
        if(OpSys.isThisTheCurrentOS(OpSys.UNIX)) {
            return ("");
        } else {
            if (thisIReq != null) {
                return (thisIReq.getMediaDir().substring(0,2));
            } else {
                return("");
            }
        }
    }

    public static String getMediaPath() {
        String mediaPath = "";

        if(thisIReq != null) {
            mediaPath = thisIReq.getMediaDir();

            // Everything up to and including the first colon is dropped, so "D:\inst" gives
            // "\inst". A path with no colon is returned whole.
            int index = mediaPath.indexOf(":");

            if(index != -1) {
                mediaPath = mediaPath.substring(index+1);
            }
        }
        return (mediaPath);
    }

    public static String getTargetDir() {

        if (thisIReq != null) {
            return (thisIReq.getTargetDir());
        } else {
            return null;
        }
    }


   public static String getTargetDrive(){

       String drive = "";
       String tDir   = "";

       if (thisIReq != null) {
           String target =  thisIReq.getTargetDir();
           // Returns the text before the first backslash, such as "C:" for "C:\app"; a target with
           // no backslash is returned whole.
           StringTokenizer st = new StringTokenizer(target, "\\");
           drive = st.nextToken();
        } else {
           return null;
        }

      return drive;
    }


    public static Ui getUi() {
        return (thisUi);
    }

    public static int getUiType() {
        int uiVal = UNKNOWNUI;

        // Tests Gui, then ClUi, then SilentUi; a Ui of any other class also yields UNKNOWNUI.
        if (thisUi == null) {
            uiVal = UNKNOWNUI;
        } else if (thisUi instanceof Gui) {
            uiVal = UI_GUI;
        } else if (thisUi instanceof ClUi) {
            uiVal = UI_CLUI;
        } else if (thisUi instanceof SilentUi) {
            uiVal = UI_SILENT;
        }
        return(uiVal);
    }

    public static Utility getUtility() {

        // Lazily creates the shared instance when no constructor call has happened yet.
        if (thisUtil == null) {
            thisUtil = new Utility();
        }
        return (thisUtil);
    }

    /*  Get the version number based on the current componentId
     */
    public static String getVersion() {
        String ver = UNKNOWN;
        if( comp != null ) {
          ver = comp.getVersion();
        }

        return (ver);
    }

    /*  Get the version number of the container specified
     *  via the passed-in mediaComponentId.
     */
    public static String getVersion( String mediaComponentId ) {
        String ver = UNKNOWN;
        // This local comp hides the static current component. The lookup goes through the install
        // request, which must be set, and UNKNOWN is returned when no component matches.
        InstallComponent comp = thisIReq.getMediaComponent(mediaComponentId);

        if( comp != null ) {
          ver = comp.getVersion();
        }
        return (ver);
    }

    public static void incrementWork() {
        // Work goes to the executor when one exists, otherwise to the terminator, and is dropped
        // when neither is set. updateWork and updateByteWork follow the same order.
        if (thisExec != null) {
            thisExec.incrementWork();
        } else if (thisTerminator != null) {
            thisTerminator.incrementWork();
        }
    }

    public static void inform(String title, String msg) {
        thisUi.inform(title, msg);
    }

    public static void informAbort(String title, String msg) {
        thisUi.informAbort(title, msg);
    }

    /** see if the silent installer is currently installing licenses,
     *  if there is no executor (i.e. not silent), just exit with false.
     */
    public static boolean installingLicenses() {
        if (thisExec != null) {
            return(thisExec.installingLicenses());
        } else {
            return(false);
        }
    }

    public static boolean isGui() {
        return (thisUi.isGui());
    }

    public static int overwriteComp(String comp) {
        int retVal;
        if (thisUi != null) {
           retVal = thisUi.confirmOverwrite(comp);
        }
        else {
           // With no UI, the answer is No.
           retVal = GuiYesNoToAll.NO;
        }
        return(retVal);
    }

    public static void setCurrentComp(InstallComponent ic) {
        // Global and replaced on each call; UnixShell.generateConfigScript sets it for each media
        // component in turn.
        comp = ic;
    }

    public static void setCurrentRegMap(RegMap rm) {
        map = rm;
    }

    public static void setEbfInstall() {
        if (thisUtil == null) {
           thisUtil = new Utility();
        }
        ebfInstall = true;
    }

    public void setEbfUnInstall() {
        if (thisUtil == null) {
           thisUtil = new Utility();
        }
        ebfuninstall = true;
    }

    public void setExecutor(Executor theExec) {

        // Only the first executor is kept and later calls are ignored; setTerminator, setIReq and
        // setUi follow the same rule.
        if (thisExec == null) {
            thisExec = theExec;
        }
    }

    public void setFullUnInstall() {
        fullUnInstall = true;
    }

    public void setIReq(InstallRequest ir) {

        if (thisIReq == null) {
            thisIReq = ir;
        }
    }

    public static void setInstalling() {
        if (thisUtil == null) {
           thisUtil = new Utility();
        }
        installing = true;
    }

    public static void setInstallingLicenses(boolean licensesFlag) {
        if (thisExec != null) {
            thisExec.setInstallingLicenses(licensesFlag);
        }
    }

    public static void setProgressUpdate(String msg, int val) {
        thisUi.setProgressUpdate(msg, val);
    }

    public void setState(int selectedInstallationType) {
        if (thisUtil == null) {
           thisUtil = new Utility();
        }
        // An unrecognised value sets no flag. This method only ever sets flags, so two calls with
        // different types leave both flags true.
        switch (selectedInstallationType) {
            case INSTALL_NEW:
                installing = true;
                break;
            case UNINSTALL:
                uninstalling = true;
                break;
            case INSTALL_EBF:
                ebfInstall = true;
                break;
            case UNINSTALL_EBF:
                ebfuninstall = true;
                break;
        }
    }

    public void setTerminator(Terminator theTerminator) {

        if (thisTerminator == null) {
            thisTerminator = theTerminator;
        }
    }

    public void setUi(Ui passedUi) {

        if (thisUi == null) {
            thisUi = passedUi;
        }
    }

    public static void setUnIProgressUpdate(String msg, int val) {
        thisUi.setUnIProgressUpdate(msg, val);
    }

    public void setUnInstalling() {
        if (thisUtil == null) {
           thisUtil = new Utility();
        }
        uninstalling = true;
    }

    public static void showProgressScreen() {
        thisUi.showProgressScreen();
    }

    public static void showUnIProgressScreen() {
        thisUi.showUnIProgressScreen();
    }

    /** verify that either the target dir or its parent directory exists,
     *  return true if neither does or the target is empty
     */
    public static boolean targetDirIsBad(String target) {
        // Starts as bad, so a null or blank target, or one whose parent is not a directory, stays
        // bad.
        boolean string_is_bad = true;
        int index;
        String parent;

        if (target != null) {
           if (target.trim().length() == 0) {
              string_is_bad = true;
           }
           else {
              File targetDir = new File(target);
              if( !targetDir.isDirectory() ) {
                 /* make sure that parent exist */
                 // append the separator to handle the case of parent being
                 // the root of a drive
                 index = target.lastIndexOf(File.separator);
                 // A target with no separator has no parent to test and stays bad. On Windows,
                 // "C:\new" that does not exist gives parent "C:", which becomes the drive root
                 // below; if that is a directory, the target is accepted.
                 if( index != -1 ) {
                    parent = target.substring(0, index);
                    // On Windows a parent like "C:" becomes "C:" plus the separator, so it names
                    // the drive root rather than the drive's current directory.
                    if( (OpSys.isThisTheCurrentOS(OpSys.WINDOWS)) && (parent.endsWith(":")) ) {
                       parent = parent+OpSys.separator;
                    }
                    File parentDir = new File(parent);
                    if( parentDir.isDirectory() ) {
                       string_is_bad = false;  // parent exists
                    }
                 }
              }
              else {  /* target exist */
                 string_is_bad = false;
              }
           }
        }
        return(string_is_bad);
    }

    public static void updateByteWork(int bytes_written) {
        if (thisExec != null) {
            // The executor receives the byte count through its updateWork method; only the
            // terminator has a separate byte method.
            thisExec.updateWork(bytes_written);
        } else if (thisTerminator != null) {
            thisTerminator.updateByteWork(bytes_written);
        }
    }

    public static void updateWork(int increment) {
        if (thisExec != null) {
            thisExec.updateWork(increment);
        } else if (thisTerminator != null) {
            thisTerminator.updateWork(increment);
        }
    }

    public static void waitForEnter() {
        // Blocks until a line or end of input arrives on standard input. The line is discarded and
        // any read error is ignored; the reader is never closed, so System.in stays open.
        BufferedReader reader = new BufferedReader(
                    new InputStreamReader( System.in )
                );
        try
        {
            reader.readLine();
        }
        catch( IOException e )
        {
        }
    }

    /** Write a String array to a File
     * @param filename the file name to write to
     * @param lines the lines of text to write
     * @return a boolean: true if sucessful, false if could not create a new file and write to it
     */
    public static boolean write(String filename, String [] lines) {
        int j;
        PrintWriter out = null;
        boolean retval = false;

        try {
            // false truncates any existing file, and each array element becomes one line. An
            // IOException can only come from opening the file, since PrintWriter does not throw
            // one from println or close.
            out = new PrintWriter(new FileWriter(filename, false));
            for(j = 0; j < lines.length; j++) {
                out.println(lines[j]);
            }
            out.close();
            retval = true;
        }
        catch(IOException ioe) {
            retval = false;
        }
        return (retval);
    }

    public static String xlateFileNames(String filename) {

        int fromVal = 0;
        int toVal = 0;

        // Converts separators to the native form: '/' to '\\' on Windows, '\\' to '/' otherwise.
        if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS)) {
            fromVal = 47; // forward slash
            toVal = 92; // backward slash
        } else { // 'nix
            fromVal = 92; // backward slash
            toVal = 47; //forward slash
        }

        // Replaces every occurrence, so on Windows "a/b/c" becomes "a\b\c".
        return (filename.replace ( (char) fromVal, (char) toVal));
    }

    /**
     * Escapes the markup characters of a value written into an install record, which the
     * parser turns back into the same text. A null value stays null.
     */
    public static String xmlEscape(String value) {
        if (value == null)
            return null;
        // Only &, <, > and " are replaced, and & is handled like the others so existing entities
        // are escaped again. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '&')
                buff.append("&amp;");
            else if (c == '<')
                buff.append("&lt;");
            else if (c == '>')
                buff.append("&gt;");
            else if (c == '"')
                buff.append("&quot;");
            else
                buff.append(c);
        }
        return buff.toString();
    }
}
