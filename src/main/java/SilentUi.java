import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 The UI to run an install, uninstall, EBF install or backout with no user
 present.  The answers come from a response file of key=value lines, in the
 form that InstallRequest.saveCmdFile and saveCmdFileWithLoc write.  A key
 that is absent or empty takes the program's own default, and every
 question is printed and logged with the answer it was given.
 */
public class SilentUi extends Ui {
    /**
     * Set by askTargetDir, askUnInstallTargetDir and askEbfInstallMediaDir and returned by getDir.
     */
    String dir;
    /**
     * Null until setInputFile has read the whole file; showSplashScreen prints it.
     */
    private String cmdFileName;
    /**
     * The last value of each single key, and the ids of the component lines in file order.
     */
    private Hashtable values = new Hashtable();
    private Vector components = new Vector();
    /**
     * Questions that may be asked only once, because nobody can give a second answer.
     */
    private Hashtable asked = new Hashtable();
    /**
     * The last percentage printed; showProgressScreen sets it back to 0.
     */
    int lastMsg = 0;

    /**
     Constructor to create a non-interactive UI
     */
    public SilentUi() {
    }

    /**
     * The value after the first '=' of the key's line, or null when the key is absent or empty.
     */
    private String getValue(String key) {
        String val = (String) values.get(key);
        if (val == null || val.length() == 0) {
            return null;
        }
        return val;
    }

    /**
     * Reads the response file. Locale keys are applied at once and the messages reloaded.
     */
    public boolean setInputFile(String fname) {
        File in = new File(fname);
        if (!in.isFile()) {
            System.out.println(Msgs.getMsg("m21") + " " + fname);
            return false;
        }
        String str;
        try {
            BufferedReader br = new BufferedReader(new FileReader(in));
            while ((str = br.readLine()) != null) {
                // Splits at the first '=', so a value may hold '=' itself: "targetdir=/opt/a=b"
                // gives "/opt/a=b". A line with no '=' is skipped.
                int eq = str.indexOf("=");
                if (eq < 0) {
                    continue;
                }
                // Component lines are kept in file order, duplicates included. For every other key
                // the last line wins.
                if (str.startsWith("component=")) {
                    components.addElement(str.substring(eq + 1));
                }
                else {
                    // The key is not trimmed and is case-sensitive: "targetdir = /opt" stores the
                    // key "targetdir " and is never found.
                    values.put(str.substring(0, eq), str.substring(eq + 1));
                }
            }
            br.close();
        }
        catch (IOException x) {
            System.out.println(Msgs.getMsg("m22") + x.getMessage());
            return false;
        }
        cmdFileName = in.getAbsolutePath();

        String lang = getValue("localelang");
        String country = getValue("localecountry");
        // Either key alone changes only its half of the locale; the other half comes from the
        // current default. Messages printed before this point use the old locale.
        if (lang != null || country != null) {
            Locale.setDefault(new Locale(lang != null ? lang : Locale.getDefault().getLanguage(),
                    country != null ? country : Locale.getDefault().getCountry()));
            // Reloads the messages so every later question is printed in the new locale.
            Msgs.init();
        }
        return true;
    }

    public String getCmdFileName() {
        return cmdFileName;
    }

    /**
     * Prints and logs a question with the answer the file gave it.
     */
    private void answer(String question, String ans) {
        System.out.println(question + " >>> " + ans);
        Logfile.println(question + " >>> " + ans);
    }

    /**
     * Gives up when the same question comes back, since the file holds only one answer and the
     * installer's state loops would otherwise ask it forever.
     */
    private void askOnce(String question) {
        // informAbort exits, so the put below is reached only on the first ask.
        if (asked.containsKey(question)) {
            informAbort(Msgs.getMsg("t11"), Msgs.getMsg("m177"));
        }
        asked.put(question, question);
    }

    /**
     * Selects exactly the components of the file's component lines. With no such line the
     * request keeps the selection it has.
     */
    private boolean applySelections(InstallRequest req) {
        // False tells askInstallType to keep the standard install.
        if (components.size() == 0) {
            return false;
        }
        for (Enumeration e = req.getMediaEnumeration(); e.hasMoreElements();) {
            InstallComponent comp = (InstallComponent) e.nextElement();
            // Ids that match no media component are ignored; media components not listed are
            // deselected.
            comp.setChooserSelection(components.contains(comp.getId()));
        }
        // Committed once, after every component has been marked.
        req.commitMediaSelections();
        return true;
    }

    public void abortXmlError(String detail) {
        informAbort(Msgs.getMsg("t22"), Msgs.getMsg("m96") + "\n\n" + detail);
    }

    public boolean acceptLicense(String license) {
        return true;
    }

    public int allowEbf(InstallComponent installedComp, InstallComponent newerComp) {
        answer(newerComp.getTitle() + " EBF " + newerComp.getEbf(), Msgs.getMsg("b7"));
        // An EBF is never put over an installed component.
        return NO;
    }

    public int allowUnInstall(String reqTitle, String compTitle) {
        answer(Msgs.getMsg("m136") + reqTitle + " " + Msgs.getMsg("m137") + compTitle,
               Msgs.getMsg("b6"));
        return YES;
    }

    public int askEbfInstallMediaDir(String defaultDir) {
        // The EBF media directory is always the offered default.
        dir = defaultDir;
        return NEXT;
    }

    /**
     * The component lines make a custom selection; without them the standard install is kept.
     */
    public int askInstallType(int defaultMediaType, boolean includeFromWeb, InstallRequest req) {
        if (applySelections(req)) {
            answer(Msgs.getMsg("m15"), Msgs.getMsg("b11"));
            return NEXT;
        }
        answer(Msgs.getMsg("m15"), Msgs.getMsg("b10"));
        return STANDARD;
    }

    public String askLicenseType(String desc) {
        return "ASE";
    }

    public String askSourceDir(String defaultMediaDir) {
        // The once-only key is the message key, not the printed text.
        askOnce("m33");
        answer(Msgs.getMsg("m33"), defaultMediaDir);
        return defaultMediaDir;
    }

    public int askTargetDir(String defaultInstallDir) {
        askOnce("m32");
        // An absent or empty targetdir line takes the offered directory.
        dir = getValue("targetdir");
        if (dir == null) {
            dir = defaultInstallDir;
        }
        answer(Msgs.getMsg("m32"), dir);
        if (Utility.targetDirIsBad(dir)) {
            informAbort(Msgs.getMsg("t11"), Msgs.getMsg("m95"));
        }
        return NEXT;
    }

    public int askUnInstallTargetDir(String defaultInstallDir) {
        // Shares the m32 once-only key with askTargetDir, so only one of the two can be answered
        // in a run.
        return askTargetDir(defaultInstallDir);
    }

    public int askUnInstallType(int defaultMediaType) {
        return CUSTOM;
    }

    public boolean cancelRequested() {
        return false;
    }

    public boolean confirm(String msgTxt, boolean yesIsDefault) {
        answer(msgTxt, Msgs.getMsg(yesIsDefault ? "b6" : "b7"));
        // Every confirmation takes the side the program offers as default.
        return yesIsDefault;
    }

    public void confirmCancel() {
        System.out.println(Msgs.getMsg("m2"));
        Logfile.println("Execution canceled");
        // The same exit code as informAbort.
        System.exit(1);
    }

    public boolean confirmDemoLicense() {
        return true;
    }

    public boolean confirmDirCreate(String dirName) {
        answer(Msgs.getMsg("m25") + dirName, Msgs.getMsg("b6"));
        return true;
    }

    public boolean confirmFileOverwrite(String srcFileName, String targFileName) {
        return true;
    }

    public boolean confirmLicCancel() {
        return true;
    }

    public boolean confirmNoLicInfo() {
        return true;
    }

    /**
     * overwritecomponent=true answers YES; anything else answers NO.
     */
    public int confirmOverwrite(String existingProductName) {
        // Case-insensitive: "TRUE" answers YES; "yes", an empty value or no line answers NO.
        if ("true".equalsIgnoreCase(getValue("overwritecomponent"))) {
            answer(existingProductName, Msgs.getMsg("b6"));
            // Returns the GuiYesNoToAll codes, not the Ui YES and NO.
            return GuiYesNoToAll.YES;
        }
        answer(existingProductName, Msgs.getMsg("b7"));
        return GuiYesNoToAll.NO;
    }

    public boolean confirmWarning(String message, String title) {
        answer(message, Msgs.getMsg("b6"));
        return true;
    }

    public int doBrowser(Vector integratedProducts) {
        System.out.println(Msgs.getMsg("m8"));
        System.out.println("------------------------------------------------");
        for (int x = 0; x < integratedProducts.size(); x++) {
            InstallComponent component = (InstallComponent)integratedProducts.elementAt(x);
            System.out.println(component.getTitle());
        }
        return NEXT;
    }

    public int doInstallChooser(InstallRequest request) {
        applySelections(request);
        return NEXT;
    }

    public int doInstallSummary(InstallRequest request) {
        return summary("m12", request, false);
    }

    public int doUnInstallChooser(InstallRequest uReq) {
        applySelections(uReq);
        return NEXT;
    }

    public int doUnInstallSummary(InstallRequest request) {
        return summary("m133", request, true);
    }

    /**
     * Prints the visible components that the run will install, or remove, and goes on.
     */
    private int summary(String msgKey, InstallRequest request, boolean removing) {
        // Install and uninstall summaries use different keys, so each may be shown once in a run.
        askOnce(msgKey);
        System.out.println(request.getTargetDir());
        System.out.println(Msgs.getMsg(msgKey));
        for (Enumeration e = request.getMediaEnumeration(); e.hasMoreElements();) {
            InstallComponent component = (InstallComponent) e.nextElement();
            // Hidden components are never listed.
            if (!component.isHidden() &&
                (removing ? component.requiresUnInstall() : component.requiresInstall())) {
                System.out.println("      " + component.getTitle() + "  (" + component.getVersion() + ")");
            }
        }
        return NEXT;
    }

    public void dropProgressScreen() {
        System.out.println(" ");
    }

    public void dropSplashScreen() {
    }

    public void dropUnIProgressScreen() {
        System.out.println(" ");
    }

    /**
     * The CAS line, or the CAS the program offers when the file has none.
     */
    public String getCasStr(String defaultStr, String prompt, String srvName) {
        // The only upper-case key; "cas" is not found. Without it the fallback is srvName, not
        // defaultStr.
        String cas = getValue("CAS");
        if (cas == null) {
            cas = srvName;
        }
        // Logged only; nothing is printed.
        Logfile.println(prompt + " >>> " + cas);
        return cas;
    }

    /**
     * Applies the repository lines. An existing repository (newrepository=false) is checked, and
     * a failed check is reported and leaves it to be created, as the console answers by default.
     */
    public int getConfigRepository(ConfigRepository repository) {
        // Each repository line is optional; a missing one keeps the value the repository already
        // has.
        if (getValue("repositoryurl") != null) {
            repository.setURL(getValue("repositoryurl"));
        }
        if (getValue("repositoryuser") != null) {
            repository.setUser(getValue("repositoryuser"));
        }
        if (getValue("repositorypwd") != null) {
            repository.setPassword(getValue("repositorypwd"));
        }
        // Only newrepository=false, in any case, runs the check; an absent line or any other value
        // skips it.
        if ("false".equalsIgnoreCase(getValue("newrepository"))) {
            try {
                repository.checkRepository();
            }
            catch (Exception ex) {
                // inform does not exit, so the run goes on after a failed check.
                inform(Msgs.getMsg("t11"), Msgs.getMsg("r5") + "\n\t" + ex.getMessage());
            }
        }
        return 0;
    }

    public DemoLicenseInfo getDemoLicense(boolean showTryDemoOption) {
        return new DemoLicenseInfo();
    }

    public String getDir() {
        return dir;
    }

    public String getInput(String msg, String def) {
        answer(msg, def);
        return def;
    }

    public LicenseData getLicenseData(boolean demoMode) {
        return new LicenseData();
    }

    /**
     * licensehost and licenseport, each falling back to the offered value. A port outside 1025 -
     * 65535 cannot be asked again, so it ends the run.
     */
    public NetLicenseInfo getNetLicenseInfo(String defaultHost, int defaultPort) {
        NetLicenseInfo info = new NetLicenseInfo();
        String host = getValue("licensehost");
        info.setHost(host == null ? defaultHost : host);
        // The offered port stays unless a licenseport line is given; the offered port is not
        // range-checked.
        info.setPort(defaultPort);
        String port = getValue("licenseport");
        if (port != null) {
            try {
                info.setPort(Integer.parseInt(port));
            }
            catch (NumberFormatException ex) {
                // A value that does not parse becomes 0, so "abc" ends the run through the range
                // check below.
                info.setPort(0);
            }
            // Both bounds are allowed: 1025 and 65535 pass, 1024 and 65536 abort.
            if (info.getPort() < 1025 || info.getPort() > 65535) {
                informAbort(Msgs.getMsg("t14"), Msgs.getMsg("m59") + " " + 1025 + " - " + 65535);
            }
        }
        answer(Msgs.getMsg("m54"), info.getHost() + " " + info.getPort());
        return info;
    }

    public void inform(String title, String message) {
        System.out.println(message);
        Logfile.println(message);
    }

    public void informAbort(String title, String message) {
        System.out.println(message);
        Logfile.println("Execution aborted - " + message);
        // Every abort ends the JVM with exit code 1.
        System.exit(1);
    }

    public boolean isGui() {
        return false;
    }

    public void notEnoughSpace() {
        informAbort(Msgs.getMsg("t11"), Msgs.getMsg("m27"));
    }

    public int purchasedOptions() {
        return NO;
    }

    public boolean retryOrCancel(String message, String title) {
        answer(message, Msgs.getMsg("b4"));
        // Always answers false, whatever the message.
        return false;
    }

    /**
     * Prints a percentage each time progress has moved on by at least 10.
     */
    public void setProgressUpdate(String taskName, int percent) {
        // Updates 0, 5, 12, 15, 22 print 12% and 22%. lastMsg takes the printed value, so the next
        // print needs 10 more than that.
        if ((percent - lastMsg) >= 10) {
            lastMsg = percent;
            System.out.println(percent + "%");
        }
    }

    /**
     * Shares lastMsg with the install progress.
     */
    public void setUnIProgressUpdate(String taskName, int percent) {
        setProgressUpdate(taskName, percent);
    }

    public void showProgressScreen() {
        System.out.println(Msgs.getMsg("m11"));
        // So the next progress screen prints again from 10%.
        lastMsg = 0;
    }

    public void showSplashScreen() {
        System.out.println(Version.VERSION);
        System.out.println(Msgs.getMsg("m20") + " " + cmdFileName);
    }

    public void showUnIProgressScreen() {
        showProgressScreen();
    }

    /**
     * networklm=true answers YES; anything else answers NO.
     */
    public int usingNetworkLicMgmt() {
        if ("true".equalsIgnoreCase(getValue("networklm"))) {
            answer(Msgs.getMsg("m44"), Msgs.getMsg("b6"));
            return YES;
        }
        answer(Msgs.getMsg("m44"), Msgs.getMsg("b7"));
        return NO;
    }
}
