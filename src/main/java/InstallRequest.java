/*
 * Holds the components on the install media, the components already installed and the media
 * studio, and turns the current selection into per-component install or uninstall flags and the
 * files that record them. Setup calls store the UI, the directories, the studio and then the media
 * components. The studio must come first, because setMediaComponents reads it to reorder the
 * array. sanitizeMediaSelections or sanitizeUnInstallMediaSelections clears the unselected
 * subcomponent trees and then adds dependencies. The save methods write the command file and XML
 * records from the resulting flags. Most lookups by id search the media array first and then the
 * installed array.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The data model  for the Installation and Unistallation process.
 *
 */
public class InstallRequest
{
    /**
     * Walks mediaComponents by position and reads the field on every call, so it follows whatever
     * order setMediaComponents left in the array. Calling nextElement after hasMoreElements has
     * turned false throws ArrayIndexOutOfBoundsException.
     */
    private class mediaEnum implements Enumeration
    {
        
        /**
         * Position of the next element to return; each new enumeration starts at zero, so every
         * getMediaEnumeration call begins at the first component.
         */
        int index = 0;
        
        public boolean hasMoreElements()
        {
            if (index < mediaComponents.length) {
                return true;
            }
            else return false; }
        
        public Object nextElement()
        {
            return mediaComponents[index++]; }
    }
    
    
    /** The default command file name for saveCmdFile
     */
    public static final String DEFCMDFILE = "cmdfile";
    /**
     * Receives informAbort calls for missing ids and allowUnInstall questions during the
     * dependency passes, so setUserInterface must run before those passes.
     */
    private Ui ui;
    private String mediaDir;
    /**
     * Null until setMediaStudio runs, and never null after it. Its CONTAINS list drives the
     * component order and the standard install, and its REQUIRES list feeds calcDependency.
     */
    private Studio mediaStudio;
    /**
     * Install order after setMediaComponents. Nearly every method iterates this array, so it must
     * be set before they are called.
     */
    private InstallComponent mediaComponents[];
    /**
     * Assigned in saveXml from getOrgStudio; when non-null it is written to the studio file in
     * place of mediaStudio.
     */
    private Studio oStudio;
    /**
     * Stays null until setInstalledComponents runs; getInstalledComponent returns null for every
     * id while it is null.
     */
    private InstallComponent installedComponents[];
    /**
     * When non-null, saveCmdFileWithLoc adds the four repository lines; saveCmdFile never reads
     * it.
     */
    private ConfigRepository configRep = null;
    /**
     * Base for the installed XML directory and the default command file location.
     */
    private String targetDir;

    /**
     * Create an InstallRequest to represent the software on install media
     * and software being installed on the target node.
     *
     */
    public InstallRequest()
    {
        // Both studios start null. The remaining fields keep their defaults until the setters run.
        mediaStudio = null;
        oStudio = null;
    }
    
    /**
     * Recomputes the installRequired flags from scratch in three steps. It clears them, marks the
     * components the studio requires, and then repeats passes over every component needing
     * install, marking its required components and its parent, until a pass adds nothing. Each id
     * is looked up on the media first and then among installed components; an id found in neither
     * goes to ui.informAbort.
     */
    private void calcDependency()
    {

            Logfile.println("Adding component dependencies");
            
            // first, set installRequired to false and check if it was selected
            for (int i = 0; i < mediaComponents.length; i++) {
                InstallComponent mediaComp = mediaComponents[i];
                mediaComp.setInstallRequired(false);
                if (mediaComp.requiresInstall()) {
                    Logfile.println("Component " + mediaComp.getId() + " was selected.");
                }
            }

            // second, if studio had REQUIRES line, add that component to install process
            if (mediaStudio != null) {
                // Studio requirements are marked before the pass loop, so their own requirements
                // and parents are picked up by the passes below.
                Enumeration studioReqList = mediaStudio.getRequiresEnumeration();
                while (studioReqList.hasMoreElements()) {
                    Requires r = (Requires)studioReqList.nextElement();
                    InstallComponent reqComp = getMediaComponent(r.getCref());
                    if (reqComp == null) {
                        reqComp = getInstalledComponent(r.getCref());
                        if (reqComp == null)
                            ui.informAbort(Msgs.getMsg("m175"), Msgs.getMsg("m176") + r.getCref());
                    }

                    Logfile.println("Adding component " + reqComp.getId() + " required by studio " + mediaStudio.getId());
                    reqComp.setInstallRequired(true);
                }
            }

            // lastly, walk the requires list to find all components needed in the process
            boolean addedComponent = true;
            // Example: A is selected, A requires B, and B's parent is P. If B follows A in the
            // array, the first pass marks B and then, on reaching B, marks P; the second pass adds
            // nothing and ends the loop. If B comes before A, P is only added on the second pass.
            // Each addition turns a flag from false to true, so the number of passes is bounded.
            while (addedComponent) {
                addedComponent = false;
                for (int i = 0; i < mediaComponents.length; i++) {
                    InstallComponent mediaComp = mediaComponents[i];
                    if (mediaComp.requiresInstall()) {
                        Enumeration cr = mediaComp.getRequiresEnumeration();
                        while (cr.hasMoreElements()) {
                            Requires r = (Requires)cr.nextElement();
                            InstallComponent reqComp = getMediaComponent(r.getCref());
                            if (reqComp == null) {
                                reqComp = getInstalledComponent(r.getCref());
                                if (reqComp == null)
                                    ui.informAbort(Msgs.getMsg("m175"), Msgs.getMsg("m176") + r.getCref());
                            }
                            // Only a newly marked component sets addedComponent; meeting an
                            // already required component does not force another pass.
                            if (!reqComp.requiresInstall()) {
                                Logfile.println("Adding component " + reqComp.getId() + " required by " + mediaComp.getId());
                                reqComp.setInstallRequired(true);
                                addedComponent = true;
                            }
                        }
                        // The parent is marked as well, so installing a subcomponent also brings
                        // in its parent, and later passes bring in the parent's requirements and
                        // its own parent.
                        String parId = mediaComp.getParentId();
                        if (parId != null) {
                            InstallComponent pComp = getMediaComponent(parId);
                            if (pComp == null) {
                                pComp = getInstalledComponent(parId);
                                if (pComp == null)
                                    ui.informAbort(Msgs.getMsg("m173"), Msgs.getMsg("m176") + parId);
                            }
                            if (!pComp.requiresInstall()) {
                                Logfile.println("Adding component " + parId + " parent of " + mediaComp.getId());
                                pComp.setInstallRequired(true);
                                addedComponent = true;
                            }
                        }
                    }
                }
            }
    }
    
    /**
     * Marks every media component as required.
     *
     */
    public void calcFullUnInstallDependency()
    {
            
            // This sets only the install-required flag; uninstall flags and requests are left
            // untouched, and an empty array just logs.
            Logfile.println("Adding component dependencies");
            
            for (int i = 0; i < mediaComponents.length; i++) {
                mediaComponents[i].setInstallRequired(true);
            }
    }

    private void calcUnInstallDependency()
    {
                
            // Runs two passes. The first clears every unInstallRequired flag and requests
            // uninstall of the whole subcomponent tree of each component still reporting
            // requiresUnInstall. The second asks the user, through allowUnInstall, about each
            // media component that a staying component requires and that is marked for removal.
            // Required ids missing from the media are logged and skipped instead of aborting,
            // unlike in calcDependency.
            Logfile.println("Checking component dependencies ...");
            
                for (int i = 0; i < mediaComponents.length; i++) {
                    InstallComponent mediaComp = mediaComponents[i];
                    mediaComp.setUnInstallRequired(false);
                    if (mediaComp.requiresUnInstall()) {
                        Logfile.println("Component " + mediaComp.getId() + " was selected for uninstall.");
                        // filter is false, so every subcomponent is selected whatever its install
                        // type, with the same depth limit used by unselectSubcomponents.
                        selectSubcomponents(mediaComp,0,false);
                    }
                }
                for (int i = 0; i < mediaComponents.length; i++) {
                    InstallComponent mediaComp = mediaComponents[i];
                    // Only components that stay are checked, because a component being removed has
                    // no need to keep what it requires.
                    if (!mediaComp.requiresUnInstall()) {
                        Enumeration cr = mediaComp.getRequiresEnumeration();
                        while (cr.hasMoreElements()) {
                            Requires r = (Requires)cr.nextElement();
                            // Only the media array is searched here. A requirement met by an
                            // installed component is logged as not found and produces no question.
                            InstallComponent reqComp = getMediaComponent(r.getCref());
                            if (reqComp == null) {
                                Logfile.println("Could not find " + r.getCref());
                                continue;
                            }                                
                            if (reqComp.requiresUnInstall()) {
                                int uninstallReq = 0;
                                // The answers from allowUnInstall are handled as follows: cancel
                                // exits the program, yes confirms the removal, no keeps the
                                // component, and any other code marks it for install instead.
                                switch(ui.allowUnInstall(reqComp.getTitle(),mediaComp.getTitle())) {
                                    case Ui.CANCEL:
                                        // System.exit(0) ends the JVM with status zero at once, so
                                        // nothing after this point runs.
                                        System.exit(0);
                                        break;
                                    case Ui.YES:
                                        Logfile.println("You have requested Uninstall of  " + reqComp.getTitle() + " required for " + mediaComp.getTitle());
                                        reqComp.setUnInstallRequired(true);
                                        break;
                                    // default is written before case NO, but Java matches cases by
                                    // value, so a NO answer still reaches its own case; only codes
                                    // other than the three named ones land here.
                                    default:
                                        reqComp.setInstallRequired(true);
                                        break;
                                    case Ui.NO:
                                        Logfile.println("Selected not to uninstall required component: " + reqComp.getTitle());
                                        reqComp.setUnInstallRequested(false);
                                        break;

                                }
                            }
                        }
                    }
                }
    }

    /**
     * For each media component not selected in the current mode, clears the matching request on
     * its whole subcomponent tree. As a result, a request on a listed subcomponent does not
     * outlive the unselected component that lists it. When neither mode is active, nothing
     * changes.
     */
    private void cascadeUnselects()
    {
            for (int i = 0; i < mediaComponents.length; i++) {
                InstallComponent mediaComp = mediaComponents[i];
                
                // The install test comes first, so if an install mode and an uninstall mode both
                // report true, only install requests are cleared.
                if (Utility.doingInstall() || Utility.doingEbfInstall()) { 
                    if (!mediaComp.installCuzSelected()) { 
                        unselectSubcomponents(mediaComp,0); }}
                else
                    if (Utility.doingUnInstall() || Utility.doingEbfUnInstall()) {                   
                        if (!mediaComp.uninstallCuzSelected()) {
                            unselectSubcomponents(mediaComp,0); }}
            }
    }

    /**
     * Clears the install requests of all media components.
     *
     */
    public void clearFullInstall()
    {

            // Resets the requested, required and custom flags so that a later standard or custom
            // selection starts from nothing; uninstall flags are left as they are.
            for (int i = 0; i < mediaComponents.length; i++) {
                mediaComponents[i].setInstallRequested(false);
                mediaComponents[i].setInstallRequired(false);
                mediaComponents[i].setCustomRequested(false);
            }
    }

    /**
     * Commit the Chooser selection for the mediaComponents
     *
     */
    public void commitMediaSelections()
    {
        // The current mode picks between the install and uninstall commit methods; with neither
        // mode active, no component changes.
        if (Utility.doingInstall() || Utility.doingEbfInstall())
        
            
                for (int i = 0; i < mediaComponents.length; i++) {
                    mediaComponents[i].commitChooserSelection();
                }
        else if (Utility.doingUnInstall() || Utility.doingEbfUnInstall())
            
                for (int i = 0; i < mediaComponents.length; i++) {
                    mediaComponents[i].commitUnIChooserSelection();
                }
    }

    /**
     * Sanity check the collected mediaComponents and mediaStudio information.
     *
     */
    public void consistencyCheck() {
            // Only writes to the log and returns nothing, so callers cannot tell from it whether
            // anything was missing. The else-if chain logs just the first missing field of each
            // component. Parent, subcomponent and requires references are checked only when id,
            // title, version and archive name are all present. A reference counts as found if it
            // is on the media or among installed components.
            InstallComponent mediaComp;
            InstallComponent curMediaComp;

            for (int i = 0; i < mediaComponents.length; i++) {
                mediaComp = mediaComponents[i];
                if (mediaComp.getId() == null) {
                    Logfile.println("Component found without an Id: " + mediaComp.getTitle());
                }
                else if (mediaComp.getTitle() == null) {
                    Logfile.println("Component found without a title: " + mediaComp.getId());
                }
                else if (mediaComp.getVersion() == null) {
                    Logfile.println("Component found without a version: " + mediaComp.getId());
                }
                else if (mediaComp.getArchiveName() == null) {
                    Logfile.println("Component found without an Archive: " + mediaComp.getId());
                }
                else {
                    if (mediaComp.getParentId() != null) {
                        curMediaComp = getMediaComponent(mediaComp.getParentId());
                        if (curMediaComp == null) {
                            curMediaComp = getInstalledComponent(mediaComp.getParentId());
                            if (curMediaComp == null) {
                                Logfile.println("Missing parent " + mediaComp.getParentId() + " of " + mediaComp.getId());
                            }
                        }
                    }

                    Enumeration subComps = mediaComp.getSubcomponentEnumeration();
                    while (subComps.hasMoreElements()) {
                        Subcomponent sub = (Subcomponent)subComps.nextElement();
                        curMediaComp = getMediaComponent(sub.getCref());
                        if (curMediaComp == null) {
                            curMediaComp = getInstalledComponent(sub.getCref());
                            if (curMediaComp == null) {
                                Logfile.println("Missing subcomponent " + sub.getCref() + " of " + mediaComp.getId());
                            }
                        }
                    }

                    Enumeration reqs = mediaComp.getRequiresEnumeration();
                    while (reqs.hasMoreElements()) {
                            Requires r = (Requires)reqs.nextElement();
                            curMediaComp = getMediaComponent(r.getCref());
                            if (curMediaComp == null) {
                                curMediaComp = getInstalledComponent(r.getCref());
                                if (curMediaComp == null) {
                                    Logfile.println("Missing required component " + r.getCref() + " of " + mediaComp.getId());
                                }
                            }
                    }
                }
            }

    }

/*
 * debugging method to dump the titles of all media comps
 */

    public void dumpComps(String location) {
      // Output follows the current array order, so calls before and after setMediaComponents show
      // the reordering.
      Enumeration compsEnum = getMediaEnumeration();
      Logfile.printTrace("Dumping comps at: " + location);
      while (compsEnum.hasMoreElements()) {
        InstallComponent comp = (InstallComponent) compsEnum.nextElement();
        Logfile.printTrace("component  :  " + comp.getTitle());
      }
    }    
    
    /**
     * Returns the directory that contains the media archives.
     * @return Archive directory.
     *
     */
    public String getArchiveDir()
    {
        // Example: mediaDir "/media" on Unix gives "/media/Archives"; if setMediaDir never ran,
        // string concatenation gives "null/Archives".
        return mediaDir + File.separator + "Archives";
    }
    
    /**
     * Returns an installed component using the CREF.
     *
     * @param cref component id
     *
     */
    public InstallComponent getInstalledComponent(String cref)
    {
        
        // A null array means setInstalledComponents has not run yet, and every id is then reported
        // as not installed.
        if (installedComponents == null) {
            return null;
        }
        // Linear search in which the first matching id wins; cref must not be null, because equals
        // is called on it.
        for (int i = 0; i < installedComponents.length; i++) {
            InstallComponent temp = installedComponents[i];
            if (cref.equals(temp.getId())) {
                return temp;
            }
        }
        return null;
    }
    
    /**
     * Returns a component using the cref.
     *
     * @return InstallComponent
     * @param cref component id
     *
     */
    public InstallComponent getMediaComponent(String cref)
    {
        InstallComponent temp;
        
        // Linear search in the current array order, so a duplicated id returns the earlier
        // component; the array must already be set.
        for (int i = 0; i < mediaComponents.length; i++) {
            temp = mediaComponents[i];
            if (cref.equals(temp.getId())) {
                return temp;
            }
        }
        return null;
    }
    
    /**
     * Returns the media directory.
     */
    public String getMediaDir() {
            return mediaDir;
    }


    /**
     * Returns an enumeration with InstallComponent elements
     * in sequential order.
     *
     */
    public Enumeration getMediaEnumeration()
    {
        // Each call gets its own cursor, so nested or repeated walks do not affect each other.
        return new mediaEnum();
    }
    
    /**
     * Return the XML folder on the install media.
     *
     */
    public File getMediaXmlDir() {
            // Example: mediaDir "/media" gives the directory "/media/Xml".
            return new File(mediaDir + File.separator + "Xml");
    }
    
    /**
     * Returns the distribution space required by all archives that
     * require installing.
     *
     */
    public int getSpaceRequired()
    {
            // Adds up getArchiveSize for every component reporting requiresInstall. sizeArchives
            // is the method here that stores those sizes, so it should run first. Example:
            // required archives of 1000 and 2500 give 3500. Components that are not required add
            // nothing, and an empty media set gives 0.
            int totalSize = 0;
            Enumeration compsEnum = getMediaEnumeration();
            while ( compsEnum.hasMoreElements() ) {
                InstallComponent comp = (InstallComponent)compsEnum.nextElement();
                if ( comp.requiresInstall() ) {
                    totalSize += comp.getArchiveSize();
                }
            }
            return totalSize;
    }
    
    /**
     * Returns the studio that was requested for install.
     *
     */
    public Studio getStudio() {
            return mediaStudio;
    }
    
    /**
     * Returns the target directory.
     *
     */
    public String getTargetDir() {
            return targetDir;
    }
    
    /**
     * Returns the directory holding the xml files of installed components.
     *
     */
    public String getTargetXmlDir() {
            // Example: targetDir "/opt/app" gives "/opt/app/installed", the directory that saveXml
            // creates and isComponentInstalled reads.
            return targetDir + File.separator + "installed";
    }
    
    /**
     * Follows the parent chain of a component up to its topmost parent.
     *
     * @return id of the topmost parent
     * @param compId component id
     *
     */
    public String getUltimateParentId(String compId)
    {
            // Example: if E's parent is D, D's parent is A and A has no parent, the loop visits E,
            // D and A and returns "A". A component with no parent returns its own id. Each step
            // searches the media first and then the installed components.
            String tempId = compId;
            String parentId;
            InstallComponent curMediaComp;
            while (true) {
                curMediaComp = getMediaComponent(tempId);
                if (curMediaComp == null) {
                    curMediaComp = getInstalledComponent(tempId);
                    if (curMediaComp == null) {
                        ui.informAbort("MissingComponent", "Cannot find component " + tempId);
                    }
                }
                parentId = curMediaComp.getParentId();
                if (parentId != null) {
                    tempId = parentId;
                }
                else {
                    return tempId;
                }
            }
    }
    
    /**
     * Return the handle to the UI in use.
     *
     */
    public Ui getUserInterface() {
            return ui;
    }
    
    /**
     * Marks all components that are not enabled by the CAS as unauthorized
     * and hides them.
     *
     */
    public void hideUnAuthorizedComponents(Cas cas)
    {
            // When the CAS enables everything, no component is touched. Otherwise each component
            // id is tested against the keys of the enabled table, and unmatched components are
            // marked unauthorized and hidden. Only setHidden(true) is called, so this never makes
            // a hidden component visible.
            if (cas.allProductsEnabled()) return;
            InstallComponent curComp;
            Hashtable enabledComps = cas.getEnabledComps();
            Enumeration compsEnum = getMediaEnumeration();
            while (compsEnum.hasMoreElements()) {
                curComp = (InstallComponent) compsEnum.nextElement();
                if (!enabledComps.containsKey(curComp.getId())) {
                    curComp.setUnAuthorized();
                    curComp.setHidden(true);
                }
            }
    }

    /**
     * Initialize the Chooser selection for the mediaComponents
     *
     */
    public void initMediaSelections() {
        // Mirrors commitMediaSelections: the mode picks the install or uninstall chooser
        // initialisation, and with neither mode active nothing changes.
        if (Utility.doingInstall() || Utility.doingEbfInstall())
            
                for (int i = 0; i < mediaComponents.length; i++) {
                    mediaComponents[i].initChooserSelection();
                }
            else if (Utility.doingUnInstall() || Utility.doingEbfUnInstall()) {
                
                for (int i = 0; i < mediaComponents.length; i++) {
                    mediaComponents[i].initUnIChooserSelection();
                }
            }
    }

    /**
     * Is there an non-hidden component that is marked requesting
     * installation or uninstallation?
     */
    public boolean isANonHiddenSelected() {
        InstallComponent mediaComp;

        // Returns at the first visible component that needs work in the current mode. Hidden
        // components never count, and with neither mode active the result is false.
        for (int i = 0; i < mediaComponents.length; i++) {
            mediaComp = mediaComponents[i];
            if (Utility.doingInstall() || Utility.doingEbfInstall()) {
                if (mediaComp.requiresInstall() && !mediaComp.isHidden())
                    return true;
            }
            else if ((Utility.doingUnInstall() || Utility.doingEbfUnInstall()) &&
                mediaComp.requiresUnInstall() && !mediaComp.isHidden())
                return true;
        }

        return false;
    }


    /**
     * Are all visible components selected?
     */
    public boolean isAllVisibleCompsSelected(){
        // Only the components from makeComponentList are checked, so subcomponents and EBF
        // components play no part. The loop stops at the first visible component whose chooser is
        // not selected. An empty list yields true.
        boolean bSelect = true;
        Vector compsVector = makeComponentList();
        InstallComponent curComp;
        Logfile.printTrace("checking whether all visible comps selects or not");
        Enumeration compsEnum = compsVector.elements();

        while (compsEnum.hasMoreElements() ) {
           curComp = (InstallComponent) compsEnum.nextElement();
           Logfile.printTrace("current comp being checked"+curComp.getTitle());
           if (!curComp.isHidden()) {
               if (!curComp.getChooserSelection()) {
                   bSelect = false;
                   Logfile.printTrace("comp " + curComp.getId() + "is not hidden and not requiresUnInstall");
                   break;
               }
           }
        }
        return bSelect;
    }
            
    /**
     * Search the target XML directory for the xml file of the component
     * specified in componentId (componentId.xml). Returns true when the
     * file exists; version and date are not compared.
     *
     * @param componentId
     * @param version
     * @param date (format yyyy-mm-dd)
     */	

    public boolean isComponentInstalled(String componentId,String version,
                                        String date)
    {
		
        // Example: componentId "core" with targetDir "/opt/app" checks
        // "/opt/app/installed/core.xml". Only the file's existence decides the result. The file is
        // parsed and any parse error is logged, but an error does not turn the answer to false.
        String fileName = getTargetXmlDir() + File.separator +
            componentId + ".xml";
        
		// if the file name does not exist
		if (!(new File(fileName)).exists())
		{
			return (false);
		}

        InstallParser componentParser = new InstallParser();
        InstallComponent comp
            = (InstallComponent)componentParser.parseFile(fileName);
		if (componentParser.getParseError() != null) {
			Logfile.println(componentParser.getParseError());
			Logfile.println("    while reading " + fileName);
        }

		comp.getVersion();
		comp.getInstallDate();
        return (true);
    }

    public boolean isEbfApplied(String cref, int ebf) {
        // Example: ebf 12 checks "EBF12.xml" in the target XML directory. Only that name is
        // tested, and it uses the same EBF prefix that saveEbfXml and saveXml write.
        String fileName = getTargetXmlDir() + File.separator + "EBF" +
                ebf + ".xml";
        if (!(new File(fileName)).exists()) return (false);
        return (true);
    }
    
    public boolean isParent(String componentId)
    {
            InstallComponent mCompTmp;

            // True when any media component names componentId as its parent; installed components
            // are not consulted. setMediaComponents calls this while the array still holds the
            // unsorted copy.
            for (int i = 0; i < mediaComponents.length; i++) {
                mCompTmp = mediaComponents[i];
                if ( mCompTmp.getParentId() != null){
                    if ( mCompTmp.getParentId().equals(componentId))
                        return true;
                }
            }
            return false;
    }
    /**
     * prepares the list of comps to be displayed on the right side panel
     * of install and uninstall screens (displays only the visible comps)
     *
     */
    private Vector makeComponentList(){
       // only visible, non-EBF top level comps are listed
	   String pId = null;
       InstallComponent comp;
       Vector compsVector = new Vector();
       Enumeration compsEnum = getMediaEnumeration();

       // pId stays null, so the conditional always takes its first branch and keeps only
       // components with no parent. Example: visible components A with no parent and B with parent
       // A yield just A.
       while (compsEnum.hasMoreElements()) { 
           comp = (InstallComponent) compsEnum.nextElement();
	       if (! comp.isHidden() && comp.getEbf() == 0)
	           if (pId == null ? comp.getParentId() == null :
		                 comp.getParentId() != null && pId.equals(comp.getParentId()))  
			        compsVector.addElement(comp);
        }

        return compsVector;
    }

    /**
     * Signals that a complete installation is requested.
     *
     */
    public void requestFullInstall()
    {
            // Only the requested flag is set; required flags are left for calcDependency to
            // compute.
            for (int i = 0; i < mediaComponents.length; i++) {
                mediaComponents[i].setInstallRequested(true);
            }
    }
    
    /**
     * Signals that a complete removal is requested.
     *
     */
    public void requestFullUnInstall() {
            // Only the uninstall request is set; calcUnInstallDependency later spreads it to
            // subcomponents and asks about requirements.
            for (int i = 0; i < mediaComponents.length; i++) {
                mediaComponents[i].setUnInstallRequested(true);
            }
    }
    
    /**
     * Signals that a default studio install is requested.
     *
     */
    public void requestStandardInstall()
    {
            Contains cons;
            InstallComponent compRef;
            // Clears every install request and then sets requests from two sources. The first is
            // the studio's CONTAINS entries of type STANDARD. The second is, for each component
            // whose parent is on the media, the parent's install type for that component. A child
            // is requested when its parent lists it as STANDARD, even if the parent itself was not
            // requested.
            boolean studioSelected = false;
            
            // Check studio containment
            for (int i = 0; i < mediaComponents.length; i++) {
                mediaComponents[i].setInstallRequested(false);
            }
            if (mediaStudio != null) {
                Enumeration compsEnum = mediaStudio.getContainsEnumeration();
                while (compsEnum.hasMoreElements()) {
                    cons = (Contains) compsEnum.nextElement();
                    if (cons.getInstallType() == Contains.STANDARD) {
                        compRef = getMediaComponent(cons.getCref());
                        if (compRef == null) {
                            Logfile.println("Missing component " + cons.getCref());
                            continue;
                        }
                        compRef.setInstallRequested(true);
                    }
                }
            }
            else {
                // studioSelected is set only when there is no studio, and then every top-level
                // component is requested.
                studioSelected = true;
            }
            
            // Check subcomponent containment
            for (int i = 0; i < mediaComponents.length; i++) {
                InstallComponent curComp = mediaComponents[i];
                String parentId = curComp.getParentId();
                if (parentId == null) {
                    if (studioSelected) {
                        curComp.setInstallRequested(true);
                    }
                }
                else {
                    InstallComponent tempComp = getMediaComponent(parentId);
                    // Parents found only among installed components are not searched, so their
                    // subcomponents stay unrequested.
                    if (tempComp != null)
                        if (tempComp.getSubcompInstallType(curComp.getId())
                            == Subcomponent.STANDARD) {
                            curComp.setInstallRequested(true);
                        }
                }
            }
    }
    
    /**
     * Check installation request for conflicting subcomponent and dependency
     * requirements.
     *
     */
    public void sanitizeMediaSelections()
    {
            // Unselects run first, so the dependencies computed afterwards are not undone by the
            // unselect pass.
            cascadeUnselects();
            calcDependency();
    }
    
    /**
     * Check installation request for conflicting subcomponent and dependency
     * requirements.
     *
     */
    public void sanitizeUnInstallMediaSelections() {
            // Same order as for install: subtrees of unselected components are cleared before the
            // requirement questions are asked.
            cascadeUnselects();
            calcUnInstallDependency();
    }
    
    /**
     * Create the default configuration data file and save it in the target
     * diretory.
     *
     * @return boolean indicating success or failure
     *
     */
    public boolean saveCmdFile()
    {
        // DEFCMDFILE is used as a plain name inside the target directory.
        return saveCmdFile(DEFCMDFILE);
    }
    
    /**
     * Create the configuration data file and save it in the target directory
     * under a given name.
     *
     * @return boolean indicating success or failure
     * @param fname file name
     *
     */
    public boolean saveCmdFile(String fname)
    {
            // Writes key=value lines in a fixed order: the target directory, empty license keys,
            // overwritecomponent=false, the default locale's language and country, the CAS string,
            // the studio id as a component line, and then one component line per component needing
            // install. Returns false when the directory cannot be created or a write throws
            // IOException. The stream is closed either way, and close errors are ignored.
            boolean fOK = true;
            FileOutputStream cmdFile = null;
            File cmdFileName;
            File oDir = new File(getTargetDir());
            
            // try and create the proper directory for for the command file
            if (!oDir.exists()) {
                if (!oDir.mkdirs())
                    return false;
            }
            
            // Example: targetDir "/opt/app" and fname "cmdfile" give "/opt/app/cmdfile".
            cmdFileName = new File(oDir.toString() + File.separator + fname);
            
            if ( cmdFileName.exists() ) {
                Logfile.println("Replacing " + cmdFileName);
                // The result of delete is not checked; opening a FileOutputStream below truncates
                // an existing file in any case.
                cmdFileName.delete();
            }
            
            try {
                // getBytes with no argument encodes each line in the platform default charset, and
                // every line ends in a single \n on any platform.
                cmdFile = new FileOutputStream(cmdFileName);
            
                // targetdir
                byte[] line = ("targetdir=" + oDir + "\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // networklm
                line = ("networklm=\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // licensehost
                line = ("licensehost=\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // licensesybase
                line = ("licensesybase=\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // licenseport
                line = ("licenseport=\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // overwrite component
                line = ("overwritecomponent=false\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // locale lang
                Locale locale = Locale.getDefault();
                // For a default locale of en_US this writes localelang=en and then
                // localecountry=US; a locale without a country writes an empty value.
                line = ("localelang=" +  locale.getLanguage() + "\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // locale country
                line = ("localecountry=" + locale.getCountry() + "\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // CAS IDs
                line = ("CAS=" + Utility.getCasString() + "\n").getBytes();
                cmdFile.write(line,0,line.length);
                
                // studio
                line = ("component=" + mediaStudio.getId() + "\n").getBytes();
                // mediaStudio must be set for this line; the studio id is written before the
                // individual components.
                cmdFile.write(line,0,line.length);
                
                // individual components
                InstallComponent curComp;
                for ( int i = 0; i < mediaComponents.length; i++ ) {
                    curComp = mediaComponents[i];
                    // Only components whose requiresInstall is true get a line, in the array's
                    // install order.
                    if (curComp.requiresInstall() ) {
                        line = ("component=" + curComp.getId() + "\n").getBytes();
                        cmdFile.write(line,0,line.length);
                    }
                }
            } catch (IOException ioe) {
                Logfile.println("File Error: " + ioe.getMessage());
                fOK = false;
            } finally {
                if (cmdFile != null) {
                    try {
                        cmdFile.close();
                    } catch ( IOException ioe2 ) {
                    }
                }
            }
            return fOK;

    }

    /**
     * Create the configuration data file and save it in the target directory
     * under a given name.
     *
     * @param fname String
     * @return boolean indicating success or failure
     */
    public boolean saveCmdFileWithLoc(String fname) {

        // Unlike saveCmdFile, fname is a full path rather than a name inside the target directory,
        // and missing parents of that path are created. The targetdir line uses the stored string.
        // Repository lines take the place of the studio line.
        boolean fOK = true;
        FileOutputStream cmdFile = null;

        File cmdFileName;
        File cmdFileNameObj = new File(fname);
        File cmdParentFile;

        //check for the illegal file name i.e. fname = <directory>
        if (cmdFileNameObj.isDirectory())return false;
        // A relative fname is resolved against the process working directory. Example: "out/cmd"
        // run from "/home/x" becomes "/home/x/out/cmd", and a bare "cmd" gets the working
        // directory as its parent.
        cmdFileName = new File(cmdFileNameObj.getAbsolutePath());

        //check if the directory in given path exists if not create it
        cmdParentFile = new File(cmdFileName.getParent());
        // isDirectory is false both when the parent is missing and when it is a regular file; in
        // the second case mkdirs fails and the method returns false.
        if (!cmdParentFile.isDirectory()) {
            if (!cmdParentFile.mkdirs()) {
                return false;
            }
        }

        if (cmdFileName.exists()) {
            Logfile.println("Replacing " + cmdFileName.getAbsolutePath());
            cmdFileName.delete();
        }

        try {
            cmdFile = new FileOutputStream(cmdFileName);

            // targetdir
            byte[] line = ("targetdir=" + getTargetDir() + "\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // networklm
            line = ("networklm=\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // licensehost
            line = ("licensehost=\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // licensesybase
            line = ("licensesybase=\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // licenseport
            line = ("licenseport=\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // overwrite component
            line = ("overwritecomponent=false\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // locale lang
            Locale locale = Locale.getDefault();
            line = ("localelang=" + locale.getLanguage() + "\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // locale country
            line = ("localecountry=" + locale.getCountry() + "\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // CAS IDs
            line = ("CAS=" + Utility.getCasString() + "\n").getBytes();
            cmdFile.write(line, 0, line.length);

            // Configuration Management
            if (configRep != null) {

              // These four lines are written in this order only when a repository object was set;
              // the boolean is written as true or false.
              boolean createNewRep = configRep.createNewRepository();
              line = ("newrepository=" + createNewRep + "\n").getBytes();
              cmdFile.write(line, 0, line.length);
              line = ("repositoryurl=" + configRep.getURL() + "\n").getBytes();
              cmdFile.write(line, 0, line.length);
              line = ("repositoryuser=" + configRep.getUser() + "\n").getBytes();
              cmdFile.write(line, 0, line.length);
              line = ("repositorypwd=" + configRep.getPassword() + "\n").getBytes();
              cmdFile.write(line, 0, line.length);

            }

            // individual components
            InstallComponent curComp;
            // Component lines end the file, one per component needing install, in array order.
            for (int i = 0; i < mediaComponents.length; i++) {
                curComp = mediaComponents[i];
                if (curComp.requiresInstall()) {
                    line =
                            ("component=" + curComp.getId() + "\n").getBytes();
                    cmdFile.write(line, 0, line.length);
                }
            }
        }
        catch (IOException ioe) {
            Logfile.println("File Error: " + ioe.getMessage());
            fOK = false;
        }
        finally {
            if (cmdFile != null) {
                try {
                    cmdFile.close();
                }
                catch (IOException ioe2) {
                }
            }
        }
        return fOK;

    }

    public boolean saveEbfXml() {
        
         // Writes one EBF<var>.xml file in the target XML directory for each media component
         // reporting isInstalled, using the component's toString text as the content. mkdir
         // creates only the last directory level, so the target directory itself must already
         // exist. A failed write makes the result false, but the loop goes on to the next
         // component.
         boolean fOK = true;
                FileOutputStream oFile = null;
                InstallComponent curMComp;
        
             
                // make sure the target directory exists
                File dir = new File(getTargetXmlDir());
                if (!dir.exists()) {
                    Logfile.println("Creating " + dir);
                        if (!dir.mkdir()) {
                            Logfile.println("Unable to create " + dir);
                            return false;
                        }
                }
        
                // write the object to file
                for (int i = 0; i < mediaComponents.length; i++) {
                    curMComp = mediaComponents[i];
                    if (curMComp.isInstalled()) {
                        try {
                            // Example: getEbfVar returning 7 gives "EBF7.xml".
                            File curComp = new File(getTargetXmlDir() + File.separator + "EBF" + curMComp.getEbfVar() + ".xml");
                            if (curComp.exists()) {
                                Logfile.println("Replacing " + curComp);
                                curComp.delete();
                            }
                            oFile = new FileOutputStream(curComp);
                            byte[] line = curMComp.toString().getBytes();
                            oFile.write(line,0,line.length);
                        } catch ( IOException ioe ) {
                                Logfile.println("File Error: " + ioe.getMessage());
                                fOK = false;
                        } finally {
                                if (oFile != null) {
                                        try {
                                                oFile.close();
                                        } catch ( IOException ioe2 ) {
                                        }
                                }
                        }
                    }
                }

                return fOK;
    } 
    
    /**
     * Create the target xml files and save them in the target directory
     * under a given name.
     *
     * @return boolean indicating success or failure
     *
     */
    public boolean saveXml() {
        
                // Writes the studio record first, during a plain install only, and then one record
                // per component reporting isInstalled. Studio write errors are logged but leave
                // the result true. Component errors make it false, and the loop continues either
                // way.
                boolean fOK = true;
                FileOutputStream oFile = null;
                InstallComponent curMComp;
        Logfile.printTrace("saving xml files");
                // make sure the target directory exists
                File dir = new File(getTargetXmlDir());
                if (!dir.exists()) {
                    Logfile.println("Creating " + dir);
                        if (!dir.mkdir()) {
                            Logfile.println("Unable to create " + dir);
                            return false;
                        }
                }
        
                // write the object to file
                byte[] line = null;
                // Only doingInstall is tested, so a run in which doingInstall is false writes no
                // studio file.
                if (Utility.doingInstall() ) { 
                    if (mediaStudio != null ) {
                        String oStudioFilename = getTargetXmlDir() + File.separator + mediaStudio.getId() + ".xml";
                        File studio = new File(oStudioFilename);
                        try {
                            // oStudio is replaced on every call; when getOrgStudio gives null, the
                            // media studio itself is written.
                            oStudio = mediaStudio.getOrgStudio();
                            oFile = new FileOutputStream(studio);
                            if ( oStudio != null) {
                                line = oStudio.toString().getBytes();
                            } else {
                                line = mediaStudio.toString().getBytes();
                            }
                            oFile.write(line,0,line.length);
                        } catch ( IOException ioe ) {
                            Logfile.println("Studio File Error: " + ioe.getMessage());
                        } finally {
                            if (oFile != null) {
                                try {
                                    oFile.close();
                                } catch ( IOException ioe2 ) {
                                }
                            }
                        }
                    } else {
                        Logfile.println("Studio was non-existant");
                    }
                }
                
                
                for (int i = 0; i < mediaComponents.length; i++) {
                    curMComp = mediaComponents[i];
                    if (curMComp.isInstalled()) {
                        try {
                          String oCompFilename;
                          // A plain install writes <id>.xml, for example "core.xml". Any other
                          // mode, including an EBF install that also reports doingInstall, writes
                          // EBF<var>.xml.
                          if ( (Utility.doingInstall()) && (!Utility.doingEbfInstall()) ) {
                            oCompFilename = getTargetXmlDir() + File.separator + curMComp.getId() + ".xml";
                            Logfile.printTrace("doing install and creating xml file: " + oCompFilename);
                          }
                          else {
                            oCompFilename = getTargetXmlDir() + File.separator + "EBF" + curMComp.getEbfVar() + ".xml";
                            Logfile.printTrace("doing EBF install, saving:" + oCompFilename);
                          }
                            File curComp = new File(oCompFilename);
                            // Upgrades skip the delete and its log line. FileOutputStream still
                            // truncates the file on open, so the merged file list below is what
                            // carries the older entries forward.
                            if (curComp.exists() && !curMComp.getUpgrade()) {
                                Logfile.println("Replacing " + curComp);
                                curComp.delete();
                            }
                            oFile = new FileOutputStream(curComp);
                            // The record written is the getOrgComp object, not curMComp. For
                            // upgrades both objects receive the installed component's file list,
                            // so a component with the same id must be among the installed
                            // components.
                            InstallComponent oComp = curMComp.getOrgComp();
                            if (curMComp.getUpgrade()) {
                                InstallComponent oiComp = getInstalledComponent(curMComp.getId());
                                curMComp.addNonDupToFileList(oiComp.getFiles());
                                oComp.addNonDupToFileList(oiComp.getFiles());
                                Logfile.println("Augmenting... " + oCompFilename);
                            }
                            line = oComp.toString().getBytes();
                            oFile.write(line,0,line.length);
                        } catch ( IOException ioe ) {
                                Logfile.println("File Error: " + ioe.getMessage());
                                fOK = false;
                        } finally {
                                if (oFile != null) {
                                        try {
                                                oFile.close();
                                        } catch ( IOException ioe2 ) {
                                        }
                                }
                        }
                    }
                }

                return fOK;
    }    
    
    /**
     * Mark all subcomponents that have 'standard' as their installation
     * type.
     *
     * @param comp parent component
     *
     */
    public void selectStandardSubcomponents(InstallComponent comp)
    {
        // filter true applies only to comp's direct subcomponents; deeper levels are selected
        // whatever their type, because the recursive calls pass false.
        selectSubcomponents(comp, 0, true);
    }
    
    /**
     * Marks the components subcomponents to for either installation
     * or uninstallation.
     *
     */
    private void selectSubcomponents(InstallComponent comp,
    int level, boolean filter) {
        // Calls at levels 0 to 20 do their work, and a call at level 21 logs and returns. A cycle
        // such as A listing B and B listing A therefore stops after 21 levels instead of recursing
        // without end.
        if (level > 20) {
            Logfile.println("Circular references detected");
            return;
        }
        InstallComponent subComp;
        Enumeration subIds = comp.getSubcomponentEnumeration();
        while (subIds.hasMoreElements()) {
            Subcomponent sub = (Subcomponent)subIds.nextElement();
            subComp = getMediaComponent(sub.getCref());
            if ( subComp == null) {
                subComp = getInstalledComponent(sub.getCref());
            }
            
            // A subcomponent whose type in comp is not STANDARD is skipped together with its whole
            // subtree.
            if ( filter && subComp != null &&
                comp.getSubcompInstallType(subComp.getId()) != Subcomponent.STANDARD) {
                continue;
            }
            if ( subComp != null) {
                if (Utility.doingInstall() || Utility.doingEbfInstall()) {
                    subComp.setInstallRequested(true);
                    // Install mode copies the studio's product option into each selected
                    // subcomponent's custom flag, so mediaStudio must be set here.
                    subComp.setCustomRequested(mediaStudio.getProductOpt());
                    selectSubcomponents(subComp,level+1,false);
                }
                else if (Utility.doingUnInstall() || Utility.doingEbfUnInstall()) {
                    subComp.setUnInstallRequested(true);
                    selectSubcomponents(subComp,level+1,false);
                }
             }
        }
    }
    
    /**
     * Sets the object containing the data for the config repository.
     *
     */
    public void setConfigRepository(ConfigRepository configRep) {
        this.configRep = configRep;
    }
    
    /**
     * Save the installed components in a InstallComponent array.
     *
     * @param compsVector source components
     *
     */
    public void setInstalledComponents(Vector compsVector)
    {
        // Copies the references in the vector's order and leaves the vector unchanged. An empty
        // vector gives an empty array, which getInstalledComponent still searches, unlike null.
        installedComponents = new InstallComponent[compsVector.size()];
        for (int i = 0; i <  installedComponents.length; i++) {
            installedComponents[i] = (InstallComponent)compsVector.elementAt(i);
        }
    }
    
    /**
     * Save the components on the installation media in an array, rearanged
     * in according to the order in the studio.
     *
     * @param compsVector source vector of InstallComponents.
     *
     */
    public void setMediaComponents( Vector compsVector )
    {
        // first save the components sequentially
        mediaComponents = new InstallComponent[compsVector.size()];
        // The sequential copy is stored first because the ordering steps below call
        // getMediaComponent and isParent, which read mediaComponents. Without a studio, the method
        // returns with this order.
        compsVector.copyInto(mediaComponents);
        
        // save the component in the order they are to be installed
        InstallComponent arrayComps[] = new InstallComponent[compsVector.size()];
        if (mediaStudio == null) {
            Logfile.printTrace("No studio - Components in random order");
            return;
        }
        
        // place all toplevel components already being referenced in the CONTAINTS
        // list in the component array first
        Contains mediaStudioConts;
        InstallComponent tempMediaComp;
        Enumeration mediaContains = mediaStudio.getContainsEnumeration();
        int compsPlaced = 0;
        
        // Placed components are removed from the caller's vector, so after the call the vector
        // holds only the components in the last, unsorted group.
        while (mediaContains.hasMoreElements()) {
            mediaStudioConts = (Contains)mediaContains.nextElement();
            tempMediaComp = getMediaComponent(mediaStudioConts.getCref());
            if (tempMediaComp != null) {
                arrayComps[compsPlaced] = tempMediaComp;
                compsPlaced++;
                compsVector.removeElement(tempMediaComp);
            }
        }
        
        if (compsPlaced == 0)
            Logfile.printTrace("No contains exists in studio file");
        
        
        // next, check if there are any remaining components that have
        // no parents.  Next, check if there are any remaining components
        // who are parents.  lastly, place all others
        InstallComponent[] remainingComponents = new InstallComponent[compsVector.size()];
        compsVector.copyInto(remainingComponents);
        // Example: media A, B, C, D and E, where the studio contains C, A has no parent, B and D
        // have parent A, and E has parent D. Step one places C, this loop places A, and the next
        // loop places D because E names it as parent. B and E follow in vector order, giving C, A,
        // D, B, E.
        for (int i = 0; i < remainingComponents.length; i++) {
            InstallComponent curComp = remainingComponents[i];
            if (curComp.getParentId() == null) {
                arrayComps[compsPlaced] = curComp;
                compsPlaced++;
                compsVector.removeElement(curComp);
            }
        }
        
        // The shorter vector overwrites only the front of the old array, leaving stale entries
        // past vectorSize; the loop bound keeps them out.
        compsVector.copyInto(remainingComponents);
        int vectorSize = compsVector.size();
        for (int i = 0; i < vectorSize; i++) {
            InstallComponent curComp = remainingComponents[i];
            if (isParent(curComp.getId())) {
                arrayComps[compsPlaced] = curComp;
                compsPlaced++;
                compsVector.removeElement(curComp);
            }
        }
        
        // Placed components fill the front of the array, and whatever is left in the vector fills
        // the rest in its remaining order.
        for (int i = 0; i < compsPlaced; i++) {
            mediaComponents[i] = arrayComps[i]; }
        for (int i = compsPlaced; i < mediaComponents.length; i++) {
            mediaComponents[i] = (InstallComponent)compsVector.elementAt(i - compsPlaced); }
        
        
    }
    
    /**
     * Save the Media Directory for loading of an Xml file.
     * @param dir media directory
     */
    public void setMediaDir(String dir) {
        mediaDir = dir;
    }
    
    /**
     * Save the first studio of the vector, or a new empty studio if the
     * vector is empty.
     *
     * @param compsVector source vector of Studio objects
     *
     */
    public void setMediaStudio( Vector compsVector )
    {
        // Only the first element is used; after this call mediaStudio is never null.
        if ( compsVector.size() > 0 ) {
            mediaStudio = (Studio)compsVector.elementAt(0);
        }
        else mediaStudio = new Studio();
    }
    
    /**
     * Save the target directory that the archives will be installed.
     * @param dir target directory
     */
    public void setTargetDir(String dir) {
        targetDir = dir;
    }
    
    /**
     * Save the UI object being used.
     *
     * @param ui the UI
     *
     */
    public void setUserInterface(Ui ui) {
        this.ui = ui;
    }
    
    /**
     * Read and record the archive sizes.
     *
     */
    public void sizeArchives()
    {
        InstallComponent curComp;
        Enumeration compsEnum = getMediaEnumeration();
        while (compsEnum.hasMoreElements()) {
            curComp = (InstallComponent)compsEnum.nextElement();
            // Each archive is found as getArchiveDir() plus its archive name; for example, media
            // "/media" and archive "core" give "/media/Archives/core". setMediaDir must run first.
            curComp.setArchiveSize(Zipper.getArchiveSize(getArchiveDir() + File.separator + curComp.getArchiveName()));        }
    }
    
    /**
     * Mark components subcomponents for not being install or uninstalled.
     *
     */
    private void unselectSubcomponents(InstallComponent comp,int level)
    {
        // Mirrors selectSubcomponents without the install-type filter. In install mode it clears
        // install requests and in uninstall mode it clears uninstall requests, recursing through
        // subcomponents found on the media or among installed components, with the same limit of
        // 21 levels.
        if (level > 20) {
            Logfile.println("Circular references detected");
            return;
        }
        InstallComponent subComp;
        Enumeration subIds = comp.getSubcomponentEnumeration();
        while (subIds.hasMoreElements()) {
            Subcomponent sub = (Subcomponent)subIds.nextElement();
            subComp = getMediaComponent(sub.getCref());
            if ( subComp == null) {
                subComp = getInstalledComponent(sub.getCref());
            }
            if ( subComp != null) {
                if (Utility.doingInstall() || Utility.doingEbfInstall()) {
                    subComp.setInstallRequested(false);
                    unselectSubcomponents(subComp,level+1);
                }
                else if (Utility.doingUnInstall() || Utility.doingEbfUnInstall()) {
                    subComp.setUnInstallRequested(false);
                    unselectSubcomponents(subComp,level+1);
                }
            }
        }
    }
}
