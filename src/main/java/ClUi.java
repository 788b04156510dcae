/*
 * Runs the installer's dialogs on a text console: each method prints a prompt built from Msgs keys
 * to standard output and reads the answer from System.in, mostly through getInput. Yes/no style
 * prompts compare the answer, ignoring case, against pairs of Msgs answer texts and repeat until
 * one matches; the one-key menus read a single byte after discarding pending input. The
 * target-directory prompts store their answer in dir, which getDir returns afterwards. Both
 * progress update methods share lastPercent and lastMsg, which the two show*ProgressScreen methods
 * reset to 0. The summary screens print the selected components as a tree through addChildNodes,
 * and fatal answers end the JVM with System.exit.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 The UI to run a command line for installs
 of the product.  Based on User responses, the
 install will either exit or proceed.
 All UI methods are implemented here.
 */
public class ClUi extends Ui {
    /**
     * Directory from the last askTargetDir or askUnInstallTargetDir call, after an empty answer
     * has been replaced by the default; getDir returns it.
     */
    String dir;
    //Input buffer of 500 bytes.
    private static final int UIbufSize = 500;
    byte[] input = new byte[UIbufSize];
    /**
     * Last percent value passed to either progress update method; a dot is printed only when a new
     * value differs from it.
     */
    int lastPercent = 0;
    /**
     * Last percent value printed as a number; the next number is printed once a value is at least
     * 10 above it.
     */
    int lastMsg = 0;

    /**
     Constructor to create a command line UI
     */
    public ClUi() {
    }

    public void abortXmlError(String detail) {
        String msg = Msgs.getMsg("m96");
        // The m96 text is placed above the caller's detail, separated by a blank line.
        detail = msg + "\n\n" + detail;

        // Exits with status 1 only when the answer matches m49 or m52, ignoring case; any other
        // answer, including an empty line, returns normally.
        String choice = getInput("", detail + "\n\n" + Msgs.getMsg("m97"));
        if (choice.equalsIgnoreCase(Msgs.getMsg("m49")) || choice.equalsIgnoreCase(Msgs.getMsg("m52")))  {
            System.exit(1);
        }
    }
    /**
     * Returns true without prompting; the license file text is printed separately by
     * showSplashScreen.
     */
    public boolean acceptLicense(String license) {
        return true;
    }

    /**
     * Prints the visible components that need installing, or uninstalling, as a tree. It starts at
     * the entries with no parent id and recurses into each entry's children.
     */
    private void addChildNodes(InstallComponent parent, int level, InstallRequest req) {

        int finalSub = 0;
        // Stops recursion past depth 20, so a parent chain that leads back to itself cannot
        // recurse without end; levels 0 through 20 are printed.
        if (level > 20) return;
        // Each call walks the whole media list again and keeps only entries whose parent id equals
        // this parent's id, so children print right under their parent in media order.
        for (Enumeration e = req.getMediaEnumeration(); e.hasMoreElements();) {
            InstallComponent component = (InstallComponent)e.nextElement();
            // In uninstall or EBF uninstall mode the filter is requiresUnInstall, otherwise
            // requiresInstall; children of a skipped entry are never reached, since recursion only
            // starts from printed entries.
            if (!component.isHidden() && (Utility.doingUnInstall() || Utility.doingEbfUnInstall() ?
                                          component.requiresUnInstall() : component.requiresInstall())) {
                String parentId = component.getParentId();
                boolean match;
                // A null parent means the top level: only entries with no parent id match there.
                if (parent == null) {
                    match = parentId == null;
                }
                else {
                    // The null check keeps a top-level entry from matching under any parent.
                    match = parentId != null && parent.getId().equals(parentId);
                }
                if (match) {
                    finalSub++;
                    StringBuffer str = new StringBuffer();
                    // Six spaces per level; level 2 gives twelve spaces before the title.
                    for (int x = 0; x < level; x++) {
                        str = str.append("      ");
                    }
                    str.append(component.getTitle());
                    str.append("  (" + component.getVersion() + ")");
                    str.append("    ");
                    // The size is the integer kilobytes plus one: 1536 bytes gives 1 + 1 = 2KB,
                    // and 0 bytes still shows 1KB.
                    System.out.println(str.toString() + "\t" + (((component.getArchiveSize()/1024) + 1) + "KB)"));
                    // Recurse with this component as parent to print its children one level
                    // deeper.
                    addChildNodes(component, level+1, req);
                }
            }
        }
    }
    public int allowEbf(InstallComponent installedComp, InstallComponent newerComp) {
        // Returns CANCEL without prompting.
        return CANCEL;
    }

    public int allowUnInstall(String defaultInstallDir, String defaultErrorLog) {
        return CANCEL;
    }

    public int askEbfInstallMediaDir(String defaultDir) {
        // Returns 0 without prompting.
        return 0;
    }

    /**
     * Menu choices map to return codes: '1' gives FULL, '2' gives STANDARD, and '3' gives CANCEL.
     * End of input and read errors also give CANCEL, the same as choosing option 3.
     */
    public int askInstallType(int defaultMediaType, boolean includeFromWeb, InstallRequest req) {
        while (true) {
            try {
                System.out.println(" ");
                System.out.println(" ");
                // Discards bytes already waiting, such as the line end left after an earlier
                // one-key answer, so they are not taken as the menu choice.
                System.in.skip(System.in.available());
                System.out.println(Msgs.getMsg("m31"));
                System.out.println(" ");
                System.out.println("1) " + Msgs.getMsg("b9"));
                System.out.println("2) " + Msgs.getMsg("b10"));
                System.out.println("3) " + Msgs.getMsg("b4"));
                System.out.println(" ");
                System.out.print(">>> ");
                System.out.flush();
                // Reads a single byte; any byte other than '1', '2' or '3', including a line end,
                // falls through and the menu is shown again, while -1 marks end of input.
                int choice = System.in.read();
                if (choice == -1) {
                    return CANCEL;
                }
                if (choice == '1') {
                    return FULL;
                }
                if (choice == '2') {
                    return STANDARD;
                }
                if (choice == '3') {
                    return CANCEL;
                }
            }
            catch (IOException ex) {
                return CANCEL;
            }
        }
    }

    public String askLicenseType(String desc) {
        // Returns the same fixed string whatever desc holds.
        return "ASE";
    }

    public String askSourceDir(String defaultMediaDir) {
        System.out.println(" ");
        System.out.println(" ");
        String temp = getInput("", Msgs.getMsg("m33")
                     + "\n>>> (" + defaultMediaDir + ") ");
        // An empty line takes the default shown in brackets; any other text is returned unchanged,
        // without checks.
        if (temp.length() == 0) {
            return defaultMediaDir;
        }
        return temp;
    }

    /**
     * Repeats until Utility.targetDirIsBad rejects nothing, then returns NEXT. An empty answer uses
     * defaultInstallDir, which is checked the same way.
     */
    public int askTargetDir(String defaultInstallDir) {
        // Reset so that dir only holds an answer from this call once it returns.
        dir = null;

        while (true) {
            System.out.println(" ");
            System.out.println(" ");
            dir = getInput("", Msgs.getMsg("m32")
                  + "\n>>> (" + defaultInstallDir + ") ");

            if (dir.length() == 0) {
                dir = defaultInstallDir;
            }
            // On rejection the m95 message is shown under the t11 title and the prompt repeats;
            // the loop ends only with an accepted directory.
            if (Utility.targetDirIsBad(dir) == false) {
                return NEXT;
            }
            Utility.inform(Msgs.getMsg("t11"), Msgs.getMsg("m95"));
        }
    }

    /**
     * Same loop as askTargetDir, storing the answer in dir for getDir.
     */
    public int askUnInstallTargetDir(String defaultInstallDir) {
        dir = null;
        while (true) {
            System.out.println(" ");
            System.out.println(" ");
            dir = getInput("", Msgs.getMsg("m32")
                  + "\n>>> (" + defaultInstallDir + ") ");

            if (dir.length() == 0)
                dir = defaultInstallDir;
            if (Utility.targetDirIsBad(dir) == false) {
                return NEXT;
            }
            Utility.inform(Msgs.getMsg("t11"), Msgs.getMsg("m95"));
        }
   }

    public int askUnInstallType(int defaultMediaType) {
        return CANCEL;
    }

    /**
     * Joins server and port behind the fixed JDBC prefix with colons; server host1 and port 5000
     * end the URL with :host1:5000, and neither part is checked.
     */
    private String buildRepURL(String server, String port) {
        StringBuffer buff = new StringBuffer();
        buff.append("jdbc:sybase:Tds:").append(server).append(":").append(port);
        return buff.toString();
    }

    public boolean cancelRequested() {
        // Returns false on every call.
        return false;
    }

    public boolean confirm(String msgTxt, boolean yesIsDefault) {
        while (true) {
            // The m46 text is appended to the caller's message as the answer hint; an empty line
            // matches neither answer set and repeats the prompt.
            String input = getInput("", msgTxt + Msgs.getMsg("m46"));
            if (input.equalsIgnoreCase(Msgs.getMsg("m48")) || input.equalsIgnoreCase(Msgs.getMsg("m51"))) {
                return true;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m49")) || input.equalsIgnoreCase(Msgs.getMsg("m52"))) {
                return false;
            }
            else {
                // Unknown answers print m121 and m122, then loop.
                System.out.println(Msgs.getMsg("m121"));
                System.out.println(Msgs.getMsg("m122"));
            }
        }
    }

    public void confirmCancel() {
        // The m46 hint follows the m86 text directly, with no separator.
        String message = Msgs.getMsg("m86") + Msgs.getMsg("m46");

        while (true) {
            String input = getInput("", message);
            if (input.equalsIgnoreCase(Msgs.getMsg("m49")) || input.equalsIgnoreCase(Msgs.getMsg("m52"))) {
                // This answer set returns to the caller with no effect.
                break;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m48")) || input.equalsIgnoreCase(Msgs.getMsg("m51"))) {
                // The other answer set logs the cancel and ends the JVM with status 0.
                Logfile.println("Execution canceled");
                System.exit(0);
            }
            else {
                System.out.println(Msgs.getMsg("m121"));
                System.out.println(Msgs.getMsg("m122"));
            }
        }
    }

    public boolean confirmDemoLicense() {
        return true;
    }

    public boolean confirmDirCreate(String dirName) {
        // Prompts with m25, the directory name and a trailing space, and returns confirm's result.
        return confirm(Msgs.getMsg("m25") + dirName + " ",
                false);
    }

    public boolean confirmFileOverwrite(String srcFileName, String targFileName) {
        // Returns true on every call, so no overwrite question is asked here.
        return true;
    }

    public boolean confirmLicCancel() {
        String message = Msgs.getMsg("m87") + Msgs.getMsg("m46");

        while (true) {
            String input = getInput("", message);
            // True for the m48/m51 answers, false for m49/m52; anything else repeats the prompt.
            if (input.equalsIgnoreCase(Msgs.getMsg("m48")) || input.equalsIgnoreCase(Msgs.getMsg("m51"))) {
                return true;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m49")) || input.equalsIgnoreCase(Msgs.getMsg("m52"))) {
                return false;
            }
            else {
                System.out.println(Msgs.getMsg("m121"));
                System.out.println(Msgs.getMsg("m122"));
            }
        }
    }

    public boolean confirmNoLicInfo() {
        // Puts m114 and m87 on separate lines, then the m46 hint after a space.
        String message = Msgs.getMsg("m114") + "\n" + Msgs.getMsg("m87") + " " + Msgs.getMsg("m46");

        while (true) {
            String input = getInput("", message);
            if (input.equalsIgnoreCase(Msgs.getMsg("m48")) || input.equalsIgnoreCase(Msgs.getMsg("m51"))) {
                return true;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m49")) || input.equalsIgnoreCase(Msgs.getMsg("m52"))) {
                return false;
            }
            else {
                System.out.println(Msgs.getMsg("m121"));
                System.out.println(Msgs.getMsg("m122"));
            }
        }
   }

    /**
     * Maps the answer sets m48/m51, m49/m52, m109/m112 and m110/m113 to YES, NO, YESTOALL and
     * NOTOALL respectively. Any other answer prompts again.
     */
    public int confirmOverwrite(String existingProductName) {
        // The product name sits on its own line above m77, followed by the m111 answer hint.
        String message = existingProductName + "\n" + Msgs.getMsg("m77") +
              Msgs.getMsg("m111");

        while (true) {
            String input = getInput("", message);
            if (input.equalsIgnoreCase(Msgs.getMsg("m48")) || input.equalsIgnoreCase(Msgs.getMsg("m51"))) {
                return GuiYesNoToAll.YES;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m49")) || input.equalsIgnoreCase(Msgs.getMsg("m52"))) {
                return GuiYesNoToAll.NO;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m109")) || input.equalsIgnoreCase(Msgs.getMsg("m112"))) {
                return GuiYesNoToAll.YESTOALL;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m110")) || input.equalsIgnoreCase(Msgs.getMsg("m113"))) {
                return GuiYesNoToAll.NOTOALL;
            }
            else {
                // Unknown answers print m121 and m124, then loop.
                System.out.println(Msgs.getMsg("m121"));
                System.out.println(Msgs.getMsg("m124"));
            }
        }
    }

    public boolean confirmWarning(String message, String title) {
        // Asks once: only m48 or m51 gives true; an empty line or any other answer gives false
        // with no repeat, and title is not shown.
        String input = getInput("", message + Msgs.getMsg("m46"));
        if (input.equalsIgnoreCase(Msgs.getMsg("m48")) || input.equalsIgnoreCase(Msgs.getMsg("m51"))) {
            return true;
        }
        else {
            return false;
        }

    }
    public int doBrowser(Vector integratedProducts) {
        System.out.println(" ");
        System.out.println(" ");
        System.out.println(Msgs.getMsg("m8"));
        System.out.println("------------------------------------------------");
        // Prints each title in list order under the m8 heading; an element that is not an
        // InstallComponent fails the cast with ClassCastException.
        for (int x = 0; x < integratedProducts.size(); x++) {
            InstallComponent component = (InstallComponent)integratedProducts.elementAt(x);
            System.out.println(component.getTitle());
        }
        System.out.println(" ");
        // Returns NEXT without reading any input.
        return NEXT;

    }
    public int doInstallChooser(InstallRequest request) {
        // Returns CANCEL without showing anything.
        return CANCEL;
    }

    /**
     * Returns NEXT for '1', BACK for '2', and CANCEL for '3', end of input or a read error. Any
     * other key shows the summary again.
     */
    public int doInstallSummary(InstallRequest request) {

        int res;

        // Stays 0, so the factor (expSize + 1) below is 1.
        long expSize = 0;

        do {
            System.out.println(" ");
            System.out.println(" ");
            StringBuffer buff = new StringBuffer();
            // Integer division runs first: 5,000,000 bytes required gives 4882 * 1 = 4882K; free
            // space for the target directory comes from OpSys, also in whole kilobytes.
            buff.append(Msgs.getMsg("m5")).append(" ").append(
                    (request.getSpaceRequired()/1024 * (expSize +1))).append("K    ").append(
                    Msgs.getMsg("m6")).append(" ").append(
                    (OpSys.getSys().getDiskFree(request.getTargetDir()) / 1024)).append("K");
            System.out.println(buff.toString());

            System.out.println(request.getTargetDir());

            System.out.println(" ");
            System.out.println(Msgs.getMsg("m12"));

            System.out.println("------------------------------------------------");
            // Prints the component tree from the top level down.
            addChildNodes(null, 0, request);
            try {
                System.out.println(" ");
                // Drops pending input so only a key typed after the menu counts.
                System.in.skip(System.in.available());
                System.out.println(Msgs.getMsg("m31"));
                System.out.println(" ");
                System.out.println("1) " + Msgs.getMsg("b13"));
                System.out.println("2) " + Msgs.getMsg("b14"));
                System.out.println("3) " + Msgs.getMsg("b4"));
                System.out.print(">>> ");
                System.out.flush();
                // One byte decides; anything other than '1', '2', '3' or end of input redraws the
                // whole summary, tree included.
                res = System.in.read();
                if (res == -1) {
                    return CANCEL;
                }
                if (res == '1') {
                    return NEXT;
                }
                if (res == '2') {
                    return BACK;
                }
                if (res == '3') {
                    return CANCEL;
                }
            }
            catch (IOException ex) {
                return CANCEL;
            }
        } while (true);
   }

    /**
     * The console has no chooser screen: every visible component that the request offers is
     * selected, and the summary's Continue, Previous or Cancel decides.
     */
    public int doUnInstallChooser(InstallRequest request) {
        for (Enumeration e = request.getMediaEnumeration(); e.hasMoreElements();) {
            InstallComponent component = (InstallComponent)e.nextElement();
            component.setChooserSelection(!component.isHidden());
        }
        // Selections are committed once, after every component has been marked.
        request.commitMediaSelections();
        return NEXT;
    }

    public int doUnInstallSummary(InstallRequest request) {

        int res = -1;
        StringBuffer buff;

        do {
            System.out.println(" ");
            System.out.println(" ");
            buff = new StringBuffer();
            // Unlike the install summary, the space figure has no (expSize + 1) factor; 3,072
            // bytes required shows 3K.
            buff.append(Msgs.getMsg("m5")).append(" ").append(
                    (request.getSpaceRequired()/1024)).append("K    ").append(
                    Msgs.getMsg("m6")).append(" ").append(
                    (OpSys.getSys().getDiskFree(request.getTargetDir()) / 1024)).append("K");
            System.out.println(buff.toString());

            System.out.println(request.getTargetDir());

            System.out.println(" ");
            // m133 heads the list here instead of m12.
            System.out.println(Msgs.getMsg("m133"));
            System.out.println("------------------------------------------------");
            addChildNodes(null, 0, request);
            try {
                System.out.println(" ");
                System.in.skip(System.in.available());
                System.out.println(Msgs.getMsg("m31"));
                System.out.println(" ");
                System.out.println("1) " + Msgs.getMsg("b13"));
                System.out.println("2) " + Msgs.getMsg("b14"));
                System.out.println("3) " + Msgs.getMsg("b4"));
                System.out.print(">>> ");
                System.out.flush();
                res = System.in.read();
                if (res == -1) {
                    return CANCEL;
                }
                if (res == '1') {
                    return NEXT;
                }
                if (res == '2') {
                    return BACK;
                }
                if (res == '3') {
                    return CANCEL;
                }
            }
            catch (IOException ex) {
                return CANCEL;
            }
        } while (true);
    }

    public void dropProgressScreen() {
        // Prints a space and a line break, which ends any line of dots left by the progress
        // updates.
        System.out.println(" ");
    }

    public void dropSplashScreen() {
    }

    public void dropUnIProgressScreen() {
        System.out.println(" ");
    }

    public String getCasStr(String defaultStr, String prompt, String srvName) {

        // The prompt shows srvName as the default, labelled by m75.
        String userMsg = prompt + " ( " + Msgs.getMsg("m75") + " = " + srvName + " ): ";
        System.out.print(userMsg);

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

        String dirName;
        try {
            // An empty line is returned as the empty string, not as srvName.
            dirName = reader.readLine();
        }
        catch ( IOException ex ) {
            dirName = null;
        }

        // the value shown in the prompt is used when nothing could be read
        if ( dirName == null ) {
            dirName = srvName;
        }

        return dirName;
    }

    public int getConfigRepository(ConfigRepository repository) {
        int res = 0;
        // Nothing is loaded when the r1 question gets a negative answer; when loadCRInfo fails,
        // revert is called on the repository.
        if (confirm(Msgs.getMsg("r1"), true)) {
            if (loadCRInfo(repository)) {
                res = 0;
            }
            else {
                repository.revert();
            }
        }
        return res;
    }

    public DemoLicenseInfo getDemoLicense(boolean showTryDemoOption) {
        // Returns a new DemoLicenseInfo without prompting; showTryDemoOption is not read.
        DemoLicenseInfo info = new DemoLicenseInfo();
        return info;
   }

    public String getDir() {
        return dir;
    }

    public String getInput(String title, String msg) {
        System.out.print(msg + ": ");

        // A new BufferedReader wraps System.in on every call.
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        try {
            // Discards bytes typed before the prompt; a failure here is ignored and the read goes
            // ahead.
            System.in.skip(System.in.available());
        }
        catch (IOException ex) {
        }
        String userInput;
        try {
            userInput = reader.readLine();
        }
        catch (IOException ex) {
            // A read error is logged and treated as an empty answer.
            Logfile.println("Error: " + ex.getMessage());
            userInput = "";
        }

        // End of input also gives an empty string, so callers never receive null.
        return userInput == null ? "" : userInput;
    }

    public String getInput(String title, String msg, String defaultRet) {
        // The default appears in square brackets right after msg.
        System.out.print(msg + "[" + defaultRet + "]" + ": ");
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        try {
            // discard input already waiting before this read
            System.in.skip(System.in.available());
        }
        catch (IOException ex) {
        }
        String userInput;
        try {
            userInput = reader.readLine();
        }
        catch (IOException ex) {
            Logfile.println("Error: " + ex.getMessage());
            userInput = "";
        }

        // End of input and an empty line both return defaultRet, and the choice is traced with the
        // prompt text.
        if (userInput == null || userInput.length() == 0) {
            Logfile.printTrace("Accepting Default (" + defaultRet + ") for " + msg);
            userInput = defaultRet;
        }
        return userInput;
    }

    public LicenseData getLicenseData(boolean demoMode) {
        return new LicenseData();
    }

    public NetLicenseInfo getNetLicenseInfo(String defaultHost, int defaultPort) {
        NetLicenseInfo info = new NetLicenseInfo();
        String tempServerName = "";
        String tempPortNumString = "";
        tempServerName = getInput("", Msgs.getMsg("m35") + "( " + defaultHost + " )");
        // An empty host answer uses defaultHost; any other text is stored as given.
        if (tempServerName.equals("")) {
            tempServerName = defaultHost;
        }
        info.setHost(tempServerName);

        boolean validated = false;
        //keep asking until user enters a valid port number
        while (!validated) {
            tempPortNumString = getInput("", Msgs.getMsg("m55") + "( " + defaultPort + " )");

            if (tempPortNumString.equals("")) { //user hit enter
                // The default port is stored without the range check applied to typed values.
                info.setPort(defaultPort);
            }
            else {
                try {
                    // Typed values outside 1025 to 65535 and non-numbers both mark the port bad
                    // and store 0; 80 and abc are rejected, 5000 is kept.
                    int portNum = Integer.parseInt(tempPortNumString);
                    if (portNum < 1025 || portNum > 65535) {
                        //port number must be between 1025 & 65535
                        info.setBadPort();
                        info.setPort(0);
                    }
                    else {
                        info.setPort(portNum);
                    } //user entered a valid port num
                }
                catch (NumberFormatException ex) { //user entered invalid port number
                    info.setBadPort();
                    info.setPort(0);
                }
            }
            // A bad port shows the allowed range under t14, clears the flag and asks for the port
            // again; the host is not asked again.
            if (info.isBadPort()) {
                String msg = Msgs.getMsg("m59") + " " + 1025 + " - " + 65535;
                String title = Msgs.getMsg("t14");
                this.inform(title, msg);
                info.resetBadPort();
            }
            else {
                validated = true;
            }
        }
        return info;

    }
    public void inform(String title, String message ) {
        // Only message is printed; title is ignored.
        System.out.println(message);
    }

    public void informAbort(String title, String message) {
        System.out.println(message);
        // Logs the message, prints a stack trace of a new Throwable to standard error to record
        // the call path that led here, then exits with status 1.
        Logfile.println("Execution aborted - " + message);
        Throwable dbg = new Throwable();
        dbg.printStackTrace();
        System.exit(1);
    }

    public boolean isGui() {
        return false;
    }

    private boolean loadCRInfo(ConfigRepository repository) {
        String currentRepURL = repository.getURL();
        String currentRepUser = repository.getUser();
        String currentRepPA = repository.getPassword();
        String newRepURL;
        String delimiters = new String(":");
        String usrDefaultServerName;
        String usrDefaultPort;
        String usrInputServer;
        String usrInputPort;
        String usrInputUser;
        String usrInputPA;

        //parse Repository URL field to break out the server name and port number
        //for use as default values in the prompts
        StringTokenizer strTokenizer = new StringTokenizer(currentRepURL, delimiters);
        // Counts the colon-separated pieces; a URL such as a:b:c:host1:5000 has five, so three are
        // skipped and host1 and 5000 become the defaults.
        int pos = strTokenizer.countTokens();
        // Fewer than two pieces leaves no server and port; returning false makes
        // getConfigRepository revert the repository.
        if (pos < 2) {
            Logfile.println("Invalid Repository URL received");
            return false;
        }
        for (int x = 0; x < (pos - 2); x++) {
            strTokenizer.nextToken(); //discard all but the last two tokens
        }
        usrDefaultServerName = strTokenizer.nextToken();
        usrDefaultPort = strTokenizer.nextToken();

        // Each prompt shows the current value in brackets and keeps it on an empty answer.
        usrInputServer = getInput("",Msgs.getMsg("r9"), usrDefaultServerName);
        usrInputPort = getInput("",Msgs.getMsg("r10"),usrDefaultPort);
        usrInputUser = getInput("",Msgs.getMsg("r3"), currentRepUser);
        // The current password is neither shown nor traced; an empty answer keeps it.
        usrInputPA = getInput("",Msgs.getMsg("r4"));
        if (usrInputPA.length() == 0) {
            usrInputPA = currentRepPA;
        }

        //construct value of repository URL and set in repository info
        newRepURL = buildRepURL(usrInputServer, usrInputPort);
        // The new URL, user and password are set before the check, so the repository holds them
        // whether or not the check passes.
        repository.setURL(newRepURL);
        repository.setUser(usrInputUser);
        repository.setPassword(usrInputPA);
        try {
            // A failed check shows its message after r5; the positive answer still returns true
            // with the new values, the negative returns false so the caller reverts.
            repository.checkRepository();
            return true;
        }
        catch(Exception ex) {
            if (confirm(Msgs.getMsg("r5") + "\n\t" + ex.getMessage(), true)) {
                return true;
            }
            else {
                return false;
            }
        }

    }

    public void notEnoughSpace() {
        // Prints the t11 title and m27 text on one line and returns; the run is not stopped here.
        System.out.println(Msgs.getMsg("t11") + ": " + Msgs.getMsg("m27"));
    }

    public int purchasedOptions() {
       // Returns NO without prompting.
       return NO;
    }

    public boolean retryOrCancel(String message, String title) {
        // Only m56 or m57, ignoring case, gives true; any other answer, including an empty line,
        // gives false without asking again.
        String input = getInput("", message + Msgs.getMsg("m58"));
        if (input.equalsIgnoreCase(Msgs.getMsg("m56")) || input.equalsIgnoreCase(Msgs.getMsg("m57"))) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setProgressUpdate(String taskName, int percent) {
        // Starting from 0, calls with 3, 7, 10, 12, 12 and 25 print a dot, a dot, 10%, a dot,
        // nothing, then 25%.
        if ((percent - lastMsg) >= 10) {
            lastMsg = percent;
            System.out.println(percent + "%");
        }
        else {
            if (percent != lastPercent) { // if repeatedly asking for same value
                System.out.print(".");
            }
        }
        // Recorded on every call, whether or not anything was printed.
        lastPercent = percent;
        // Flushes so dots appear at once, since print adds no line break.
        System.out.flush();
    }

    /**
     * Same rules and shared counters as setProgressUpdate.
     */
    public void setUnIProgressUpdate(String taskName, int percent) {
        // We should only display the progress in an increment of 10 percent.
        if ((percent - lastMsg) >= 10) {
            lastMsg = percent;
            System.out.println(percent + "%");
        }
        else {
            if (percent != lastPercent) { // if repeatedly asking for same value
                System.out.print(".");
            }
        }
        lastPercent = percent;
        System.out.flush();
    }

    public void showProgressScreen() {
        System.out.println(Msgs.getMsg("m11"));
        // Both counters restart from 0, so the first update of 10 or more prints a number.
        lastPercent = 0;
        lastMsg = 0;
    }

    public void showSplashScreen() {
        System.out.println(" ");
        System.out.println(" ");
        // Uninstall mode ends the run with status 1 before the license is shown.
        if (Utility.doingUnInstall()) {
            System.out.println("Command line uninstall is not supported in this build");
            System.exit(1);
        }
        // The license path joins the media dir, the parts dir and the f2 file name with the OpSys
        // separator.
        String licenseFileName = Utility.getMediaDir() + OpSys.separator +
                        OpSys.getPartsDir() + OpSys.separator +
                        Msgs.getMsg("f2");//license file name

        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(licenseFileName));
            String inputLine;
            // Copies the file line by line to standard output.
            while ( (inputLine = reader.readLine()) != null ) {
                System.out.println(inputLine);
            }
            reader.close();
        }
        catch (IOException ex) {
            // An unreadable or missing file prints a notice, and the splash screen still finishes
            // with the version and m11.
            System.out.println("Cannot read license agreement file "
                               + licenseFileName);
        }

        System.out.println(" ");
        System.out.println(" ");

        System.out.println(Version.VERSION);
        System.out.println(Msgs.getMsg("m11"));
    }

    public void showUnIProgressScreen() {
        // Same reset as showProgressScreen, since both kinds of progress share the counters.
        System.out.println(Msgs.getMsg("m11"));
        lastPercent = 0;
        lastMsg = 0;
    }

    /**
     * Returns YES for the m48/m51 answers, CANCEL for m50/m53, and NO for m49/m52. Any other answer
     * prompts again.
     */
    public int usingNetworkLicMgmt() {
        // The m47 hint follows the m44 text directly.
        String message = Msgs.getMsg("m44") + Msgs.getMsg("m47");
        while (true) {
            String input = getInput("", message);
            if (input.equalsIgnoreCase(Msgs.getMsg("m48")) || input.equalsIgnoreCase(Msgs.getMsg("m51"))) {
                return YES;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m50")) || input.equalsIgnoreCase(Msgs.getMsg("m53"))) {
                return CANCEL;
            }
            if (input.equalsIgnoreCase(Msgs.getMsg("m49")) || input.equalsIgnoreCase(Msgs.getMsg("m52"))) {
                return NO;
            }
            else {
                // Unknown answers print m121 and m123, then loop.
                System.out.println(Msgs.getMsg("m121"));
                System.out.println(Msgs.getMsg("m123"));
            }
        }

    }
}
