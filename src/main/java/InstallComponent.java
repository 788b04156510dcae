/*
 * Models one installable component: its identity, version, archive, requires entries,
 * subcomponents, command lists, shortcuts, RegKey entries and installed file list, plus the flags
 * that track whether it is to be installed or uninstalled. A chooser flow first copies the current
 * request into chooserSelection, lets the choice change, then commits it back, and an unauthorized
 * component is forced to false. Install and uninstall are each wanted through either a direct
 * request or a dependency, and setInstalled or setUnInstalled stamp the date. toString writes all
 * of this as an XML fragment, and compareVersions orders two components by dotted numeric version.
 */
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class InstallComponent {

    private String id;
    private String title;
    private String parent;
    private int os;
    private String archiveName;
    String family;
    /**
     * Raw EBF string as given to setEbfVar; ebf holds its leading digits as a number, and toString
     * writes this raw form.
     */
    String ebf_var;
    int ebf;
    boolean authorized;
    boolean hidden;
    String version;
    int archiveSize;
    String licenseType;
    boolean rebootTag;
    String installDate;
    /**
     * Another component held alongside this one; it is only set and returned by these methods.
     */
    InstallComponent orgComp;
    /**
     * Kept as a string; toString maps "true" to YES, "false" to NO and any other value to ALWAYS.
     */
    String overwrite;
    Vector requires = new Vector();
    Vector environments;
    Vector subcomponents = new Vector();
    Vector preUnloadCmds;
    Vector preConfigCmds;
    Vector configCmds;
    Vector startupCmds;
    Vector shortcuts;
    Vector regKeys;
    Vector files;
    Vector uninstallCmds;
    /**
     * Install and uninstall each have a requested flag, gated by authorized, and a required flag,
     * set directly for dependencies; either one makes requiresInstall or requiresUnInstall true.
     */
    boolean installRequested;
    boolean installRequired;
    boolean uninstallRequired;
    boolean uninstallRequested;
    boolean customRequested;
    /**
     * Shared working value for both the install and the uninstall chooser; init copies a request
     * into it and commit copies it back.
     */
    boolean chooserSelection;
    boolean installed;
    boolean uninstalled;
    boolean doingUpgrade;
    /**
     * Results of compareVersions, read from the argument's side: GT means the other component's
     * version is higher, LT that it is lower.
     */
    public static final byte EQ = 0;
    public static final byte GT = 1;
    public static final byte LT = -1;

    /**
     * Every list except requires and subcomponents is created here, so all the Vectors start
     * non-null and empty. authorized starts true, and setUnAuthorized is the only method here that
     * changes it.
     */
    public InstallComponent() {
        environments = new Vector();
        preUnloadCmds = new Vector();
        preConfigCmds = new Vector();
        configCmds = new Vector();
        startupCmds = new Vector();
        shortcuts = new Vector();
        regKeys = new Vector();
        files = new Vector();
        uninstallCmds = new Vector();
        orgComp = null;
        installed = false;
        uninstalled = false;
        installRequested = false;
        uninstallRequested = false;
        installRequired = false;
        uninstallRequired = false;
        // Placeholder title and version until the setters run; compareVersions parses "noversion"
        // as 0 because a non-numeric field counts as 0.
        title = "notitle";
        version = "noversion";
        os = OpSys.convOSName("ANY");
        authorized = true;
        rebootTag = false;
        installDate = null;
        overwrite = "true";
        doingUpgrade = false;
    }

    /**
     * Adds each element of fname that is not already present, using equals through contains; a
     * value repeated inside fname is added once, since the first copy is then present.
     */
    public void addNonDupToFileList(Vector fname) {
        for (int i = 0; i < fname.size(); i++) {
            if (!files.contains(fname.elementAt(i)))
                files.addElement(fname.elementAt(i));
        }
    }


    public void addRegKey(RegKey r) {
        regKeys.addElement(r);
    }


    public void addShortCut(ShortcutType s) {
        shortcuts.addElement(s);
    }


    public void addToFileList(String s) {
        files.addElement(s);
    }


    /**
     * Appends every element in order, duplicates included.
     */
    public void addToFileList(Vector fname) {
        for (int i = 0; i < fname.size(); i++) {
            files.addElement(fname.elementAt(i));
        }
    }


    /**
     * Copies the chooser value into installRequested, but an unauthorized component always ends
     * with installRequested false whatever was chosen.
     */
    public void commitChooserSelection() {
        if (authorized)
            installRequested = chooserSelection;
        else
            installRequested = false;
    }


    /**
     * Same authorized gating as commitChooserSelection, applied to uninstallRequested.
     */
    public void commitUnIChooserSelection() {
        if (authorized)
            uninstallRequested = chooserSelection;
        else
            uninstallRequested = false;
    }


    /**
     * Compares numeric fields left to right, padding the shorter version with zeros and treating
     * any non-numeric field as 0. Example: this "1.2" against "1.10": 1 equals 1, then 2 against
     * 10 gives GT; "1.0" against "1" is EQ because the missing field counts as 0.
     */
    public byte compareVersions(InstallComponent ic) {
        StringTokenizer tok = new StringTokenizer(version, ".");
        StringTokenizer petok = new StringTokenizer(ic.getVersion(), ".");

        int st;
        int pet;
        while ((tok.hasMoreTokens()) || (petok.hasMoreTokens())) {
            if (tok.hasMoreTokens()) {
                st = 0;
                try {
                    st = Integer.parseInt(tok.nextToken());
                }
                catch (NumberFormatException nfe) {
                }
            }
            else st = 0;

            if (petok.hasMoreTokens()) {
                String s = petok.nextToken();
                pet = 0;
                try {
                    pet = Integer.parseInt(s);
                }
                catch (NumberFormatException nfe) {
                }
            }
            else pet = 0;
            // The first differing field decides the result; equal fields move on to the next pair.
            if (pet != st)
                return (pet > st ? GT : LT);
        }
        return EQ;
    }

    public void dumpFileList() {
        int x = 0;
        for (Enumeration filesEnum = files.elements(); filesEnum.hasMoreElements(); ) {
            filesEnum.nextElement();
            x++;
        }
    }

    /**
     * Builds a new Vector with the elements in reverse order and leaves the argument unchanged;
     * [a, b, c] gives [c, b, a].
     */
    public Vector flipVector(Vector v) {
        Vector valt = new Vector();
        for (int x = (v.size() - 1); x > -1; x--) {
            valt.addElement(v.elementAt(x));
        }
        return valt;
    }


    /**
     * Joins the archive directory, OpSys.separator and archiveName into one path and asks Zipper
     * for its file count.
     */
    public int getArchiveFileCount() {
        return Zipper.getArchiveFileCount(Utility.getArchiveDir() + OpSys.separator + archiveName);
    }


    public String getArchiveName() {
        return archiveName;
    }


    public int getArchiveSize() {
        return archiveSize;
    }


    public boolean getChooserSelection() {
        return chooserSelection;
    }


    public Enumeration getConfigEnumeration() {
        return configCmds.elements();
    }


    public boolean getCustomRequested() {
        return customRequested;
    }


    public int getEbf() {
        return ebf;
    }


    public String getEbfVar() {
        return ebf_var;
    }


    public Enumeration getEnvironmentEnum() {
        return environments.elements();
    }

    public String getFamily() {
        return family;
    }


    public int getFileListCount() {
        return files.size();
    }

    /**
     * Returns the file names last-added first by iterating a reversed copy, so later changes to
     * the list are not seen through this enumeration.
     */
    public Enumeration getFileNames() {
        if (files != null)
            return flipVector(files).elements();
        else
            return null;
    }


    /**
     * Returns the live list itself, so a caller that changes it changes this component's files.
     */
    public Vector getFiles() {
        return files;
    }


    public String getId() {
        return id;
    }


    public String getInstallDate() {
        return installDate;
    }


    public String getLicenseType() {
        return licenseType;
    }


    public InstallComponent getOrgComp() {
        return orgComp;
    }


    public int getOs() {
        return os;
    }


    public String getOverWrite() {
        return overwrite;
    }

    public String getParentId() {
        return parent;
    }


    public Enumeration getPreConfigEnumeration() {
        return preConfigCmds.elements();
    }


    public Vector getPreUnloadCmds() {
        return preUnloadCmds;
    }


    public boolean getRebootTag() {
        return rebootTag;
    }


    public Enumeration getRegKeyEnumeration() {
        return regKeys.elements();
    }


    public Enumeration getRequiresEnumeration() {
        return requires.elements();
    }


    public Enumeration getShortcutEnumeration() {
        return shortcuts.elements();
    }

    /**
     * Joins id and the numeric ebf: id "base" with ebf 3 gives "baseEBF3"; ebf is 0 until setEbf
     * or setEbfVar runs.
     */
    public String getSortKey() {
        return id + "EBF" + ebf;
    }


    public Enumeration getStartupEnumeration() {
        return startupCmds.elements();
    }


    /**
     * Returns the install type of the first subcomponent whose cref matches, or Subcomponent.FULL
     * when none does, including when there are no subcomponents.
     */
    public int getSubcompInstallType(String cref) {
        for (int x = 0; x < subcomponents.size(); x++) {
            Subcomponent subcomp = (Subcomponent)subcomponents.elementAt(x);
            if (subcomp.getCref().equals(cref))
                return subcomp.getInstallType();
        }
        return Subcomponent.FULL;
    }


    public Enumeration getSubcomponentEnumeration() {
        return subcomponents.elements();
    }


    public String getTitle() {
        return title;
    }


    public Enumeration getUninstallCmdsEnumeration() {
        return uninstallCmds.elements();
    }


    public boolean getUpgrade() {
        return doingUpgrade;
    }


    public String getVersion() {
        return version;
    }


    public boolean hasSubcomponents() {
        if (subcomponents.size() > 0)
            return true;
        else
            return false;
    }


    /**
     * Resolves each subcomponent's cref through the request's media components; one not found
     * there does not count as visible, so this can be false even when subcomponents exist.
     */
    public boolean hasVisibleSubcomponents(InstallRequest ir) {
        if (subcomponents.size() == 0)
            return false;

        // Subcomponents exist, next verify they are not all hidden
        boolean hasVisible = false;
        for (Enumeration even = getSubcomponentEnumeration(); even.hasMoreElements();) {
            Subcomponent sub = (Subcomponent)even.nextElement();
            InstallComponent subComp = ir.getMediaComponent(sub.getCref());
            if ( (subComp != null) && (!subComp.isHidden())) {
                hasVisible = true;
                break;
            }
        }
        return hasVisible;
    }


    /**
     * Starts a chooser session from the current install request; call it before
     * setChooserSelection and commitChooserSelection.
     */
    public void initChooserSelection() {
        chooserSelection = installRequested;
    }


    public void initUnIChooserSelection() {
        chooserSelection = uninstallRequested;
    }


    public boolean installCuzDependency() {
        return installRequired;
    }


    public boolean installCuzSelected() {
        return installRequested;
    }


    public boolean isAuthorized() {
        return authorized;
    }


    public boolean isHidden() {
        return hidden;
    }


    public boolean isInstalled() {
        return installed;
    }


    public boolean isUnInstalled() {
        return uninstalled;
    }


    /**
     * True when the component was chosen directly or is needed by a dependency.
     */
    public boolean requiresInstall() {
        if ( (installRequested) || (installRequired))
            return true;
        else
            return false;
    }


    public boolean requiresUnInstall() {
        if ( (uninstallRequested) || (uninstallRequired))
            return true;
        else
            return false;
    }


    /**
     * Ensures the name ends in ".jar": "core" becomes "core.jar" while "core.jar" is kept as is.
     */
    public void setArchiveName(String s) {
        archiveName = s;
        if (!archiveName.endsWith(".jar")) {
            archiveName = archiveName + ".jar";
        }
    }


    public void setArchiveSize(int n) {
        archiveSize = n;
    }


    public void setChooserSelection(boolean b) {
        chooserSelection = b;
    }


    public void setCustomRequested(boolean b) {
        customRequested = b;
    }


    public void setDate(String s) {
        installDate = s;
    }


    /**
     * Parses the whole string as a decimal int; a string that is not a number throws
     * NumberFormatException.
     */
    public void setEbf(String s) {
        ebf = (new Integer(s)).intValue();
    }


    /**
     * Stores the raw string, then sets ebf from its leading digits: "12a" gives 12 and "7" gives
     * 7. With no leading digit the whole string is passed to setEbf.
     */
    public void setEbfVar(String s) {
        int i = 0;
        ebf_var = s;

        char[] chars = s.toCharArray();
        Character c;
        // Stops at the first non-digit, leaving i as the length of the digit prefix.
        for (i = 0; i < chars.length; i++) {
            c = new Character(chars[i]);
            if (!Character.isDigit(chars[i]))
                break;
        }
        if (i == 0)
            setEbf(s);
        else
            setEbf(s.substring(0, i));
    }


    public void setFamily(String s) {
        family = s;
    }


    public void setHidden(boolean s) {
        hidden = s;
    }


    public void setId(String s) {
        id = s;
    }


    /**
     * An unauthorized component cannot be requested: the flag is forced to false.
     */
    public void setInstallRequested(boolean b) {
        if (authorized) {
            installRequested = b;
        }
        else
            installRequested = false;
    }


    /**
     * Not gated by authorized, unlike setInstallRequested.
     */
    public void setInstallRequired(boolean b) {
        installRequired = b;
    }


    /**
     * Marks the component installed and overwrites installDate with the current date.
     */
    public void setInstalled() {
        installed = true;
        installDate = DateTime.date();
    }


    public void setLicenseType(String s) {
        licenseType = s;
    }


    public void setOrgComp(InstallComponent comp) {
        orgComp = comp;
    }


    public void setOs(String s) {
        os = OpSys.convOSName(s);
    }


    public void setOverWrite(String s) {
        overwrite = s;
    }


    public void setParentId(String s) {
        parent = s;
    }


    public void setRebootTag(boolean b) {
        rebootTag = b;
    }


    public void setTitle(String s) {
        title = s;
    }


    public void setUnAuthorized() {
        authorized = false;
    }


    public void setUnInstallRequested(boolean b) {
        if (authorized)
            uninstallRequested = b;
        else
            uninstallRequested = false;
    }


    public void setUnInstallRequired(boolean b) {
        uninstallRequired = b;
    }


    /**
     * Also stamps installDate, so after an uninstall the stored date is the uninstall date.
     */
    public void setUnInstalled() {
        uninstalled = true;
        installDate = DateTime.date();
    }


    public void setUpgrade(boolean b) {
        doingUpgrade = b;
    }


    public void setVersion(String s) {
        version = s;
    }


    /**
     * Serializes the component as an XML fragment. The stored installDate is written, or the
     * current date when there is none.
     */
    public String toString() {
        StringBuffer instOut = new StringBuffer("<?xml version= \"1.0\"?>\n");
        instOut.append("<component ID=\"" + id + "\"");
        if (parent != null)
            instOut.append(" PARENT=\"" + parent + "\"");
        if (family != null)
            instOut.append(" FAMILY=\"" + family + "\"");
        if (ebf_var != null)
            instOut.append(" EBF=\"" + ebf_var + "\"");
        if (hidden)
            instOut.append(" HIDDEN=\"YES\"");
        else
            instOut.append(" HIDDEN=\"NO\"");
        // Anything other than exactly "true" or "false", including null, is written as ALWAYS.
        if ("true".equals(overwrite))
            instOut.append(" OVERWRITE=\"YES\"");
        else if ("false".equals(overwrite))
            instOut.append(" OVERWRITE=\"NO\"");
        else
            instOut.append(" OVERWRITE=\"ALWAYS\"");
        instOut.append(">\n");
        // Only the title and the file names are XML-escaped; the other values are written as they
        // are.
        if (title != null)
            instOut.append("<title>" + Utility.xmlEscape(title) + "</title>\n");
        if (version != null)
            instOut.append("<version>" + version + "</version>\n");
        if (archiveName != null)
            instOut.append("<archive NAME=\"" + archiveName + "\"/>\n");
        if (licenseType != null)
            instOut.append("<license TYPE=\"" + licenseType + "\"/>\n");
        if (rebootTag)
            instOut.append("<reboot/>\n");
        // Child elements come from each entry's own toString, in this order: subcomponents,
        // requires, environments, the five command lists, shortcuts, reg keys, then files.
        for (int x = 0; x < subcomponents.size(); x++) {
            instOut.append(((Subcomponent)subcomponents.elementAt(x)).toString());
        }
        for (int x = 0; x < requires.size(); x++) {
            instOut.append(((Requires)requires.elementAt(x)).toString());
        }
        for (int x = 0; x < environments.size(); x++) {
            instOut.append(((Environment)environments.elementAt(x)).toString());
        }
        for (int x = 0; x < preUnloadCmds.size(); x++) {
            instOut.append(((Command)preUnloadCmds.elementAt(x)).toString());
        }
        for (int x = 0; x < preConfigCmds.size(); x++) {
            instOut.append(((Command)preConfigCmds.elementAt(x)).toString());
        }
        for (int x = 0; x < configCmds.size(); x++) {
            instOut.append(((Command)configCmds.elementAt(x)).toString());
        }
        for (int x = 0; x < startupCmds.size(); x++) {
            instOut.append(((Command)startupCmds.elementAt(x)).toString());
        }
        for (int x = 0; x < uninstallCmds.size(); x++) {
            instOut.append(((Command)uninstallCmds.elementAt(x)).toString());
        }
        // The shortcuts wrapper is written only when there is at least one shortcut.
        if (shortcuts.size() > 0) {
            instOut.append("<shortcuts>\n");
            for (int x = 0; x < shortcuts.size(); x++) {
                instOut.append(((ShortcutType)shortcuts.elementAt(x)).toString());
            }
            instOut.append("</shortcuts>\n");
        }
        for (int x = 0; x < regKeys.size(); x++) {
            instOut.append(((RegKey)regKeys.elementAt(x)).toString());
        }
        for (int x = 0; x < files.size(); x++) {
            instOut.append("<file>" + Utility.xmlEscape((String)files.elementAt(x)) + "</file>\n");
        }
        instOut.append("<installdate>");
        instOut.append(installDate != null ? installDate : DateTime.date());
        instOut.append("</installdate>\n");
        instOut.append("</component>\n");
        return instOut.toString();
    }


    public boolean uninstallCuzDependency() {
        return uninstallRequired;
    }


    public boolean uninstallCuzSelected() {
        return uninstallRequested;
    }

}
