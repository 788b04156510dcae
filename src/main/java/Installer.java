import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Drives the install, uninstall, browse and EBF modes chosen in main, and filters XML descriptor
 * files for parseDirectory.
 */
public class Installer implements FilenameFilter {

  /*
   *  Variable declarations
   */
  Ui ui ; 
  String  defaultMediaDir;
  String defaultTargetDir;
  Executor exec;
  Terminator texec;
  int splashTime = 5000;
  long fgfactor = 0L;
  Utility util;
  Cas cas;
  boolean forceCas;
  boolean useCfg;
  static boolean forceCustom;

  /*
   *   Static constants
   */
  final static int STATE_TARGET_DIR = 2;
  final static int STATE_TYPE = 3;
  final static int STATE_SELECT = 4;
  final static int STATE_SUMMARY = 5;
  final static int STATE_EXECUTE = 6;
  final static int STATE_SOURCE_DIR = 7;
  final static int STATE_CONFIG = 8;

  final static int INSTALL_UNKNOWN = 1;
  final static int INSTALL_NEW = 2;
  final static int INSTALL_RESTART = 3;
  final static int INSTALL_BROWSE = 4;
  final static int INSTALL_VERSION = 5;
  final static int UNINSTALL = 6;
  final static int INSTALL_EBF = 7;
  final static int EBF_BACKOUT = 8;

  final static int DEBUG_UNKNOWN = 0;
  final static int DEBUG_ON = 1;
  final static int DEBUG_OFF = 2;

  private static final String CFG_PATH = "$(CFG-1_0^COMPDIR)";
  private static final String LIB = "lib";
  private static final String COM = "com";
  private static final String SYBASE = "sybase";
  private static final String CONFIGURATOR = "configurator";
  private static final String CONFIG = "RunCfg";
  private static final String NTCFG =
    "bat:$(SYBASE)\\CFG-1_0\\bin\\cfg.bat ";
  private static final String UNIXCFG =
    "sh: cd $(SYBASE); . ./SYBASE.sh; $(SYBASE)/CFG-1_0/bin/cfg";




  /*
   * Constructor
   */
  public Installer() {
    
    // A SYBASE property that is missing or only whitespace both fall back to the platform default
    // target directory.
    defaultTargetDir = System.getProperty("SYBASE");
    if (defaultTargetDir == null){
      defaultTargetDir = OpSys.getDefaultTargetDir();
    } else if (defaultTargetDir.trim().length() == 0) {
	  defaultTargetDir = OpSys.getDefaultTargetDir();
    }
    // Media defaults to the working directory; preInstall asks for another source until its XML
    // directory exists.
    defaultMediaDir = System.getProperty("user.dir");
  }

  /**
   * Get only those components that have ebf != 0
   */
  public Vector EbfComponents(Vector c){

    // Returns a new Vector, so the caller's list is left unchanged; an empty input gives an empty
    // result.
    Vector ebfcomps = new Vector();

    for (Enumeration e = c.elements() ; e.hasMoreElements() ;) {	    
	    InstallComponent comp = (InstallComponent) e.nextElement();	 	
	    if (comp.getEbf() != 0) {		
		   ebfcomps.addElement(comp);
	    }
    }
	return ebfcomps;
  }

  /**
   * Accept only XML files
   */
  public boolean accept(File dir, String name) {
    // Case-sensitive match, so "A.XML" is not parsed.
    if (name.endsWith(".xml")) {
      return true;
    }
    return false;
  }

  /**
   * Browse an existing installation
   */
  public boolean browseInstall() {

    boolean rc = false;
    /*
     * Populate component table
     */
    ui.showSplashScreen();
    /*
     * Make XML directory
     */
    File inst = new File(System.getProperty("user.dir") +
                         File.separator + "installed");
    // Returns true here, which main treats as a cancelled run and reports with its cancellation
    // message.
    if (!inst.exists()) {
      /*
       * Cannot browse installation when the installation
       * directory does not exist
       */
      ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m7"));
      Logfile.println(Msgs.getMsg("m7"));
      return true;
    }
    Vector allComps = new Vector();
    Vector allStudios = new Vector();
    parseDirectory(inst,allComps,allStudios);
    /*
      * Remove splash screen
      */
    ui.dropSplashScreen();
    ui.doBrowser(allComps);
    return rc;
  }


  /**
   * Returns -1 when EBF and non-EBF components are mixed, 1 when all have an EBF above 0,
   * otherwise INSTALL_NEW. An empty list gives INSTALL_NEW. A negative EBF value counts as
   * non-EBF.
   */
  public int checkInstallType(Vector comps) {

     /**
      * Check if the install type is EBF or install
      * if there is a mix type of component then
      * return -1 for error and if only ebf is inferred
      * then return 1 otherwise install type
      * inferred which is INSTALL_NEW.
      */
     boolean ebfSeen = false;
     boolean nonEbfSeen = false;
	 int retVal = 0;

	  	// check for EBF components and non-ebf components
		for (Enumeration e = comps.elements() ; e.hasMoreElements() ;) {
	      InstallComponent comp = (InstallComponent) e.nextElement();
		  int ebfVal = comp.getEbf();
		  if (ebfVal > 0) {
		  	ebfSeen = true;
		  } else {
		  	nonEbfSeen = true;
		  }
	    }

		// Both set means at least one component of each kind was seen.
		if (ebfSeen && nonEbfSeen ){
			// it is a mix - consititutes invalid state as far
			// as we are concerned
			retVal = -1;
		} else if (ebfSeen){
			// The value 1 is not one of the INSTALL_ constants; preInstall tests for it directly.
			retVal = 1;
		} else {
			retVal = INSTALL_NEW;
		}

		return retVal;

  }


  /**
   * Back out the most recently applied EBF of each installed component
   */
  public boolean ebfBackout()
  {

    // The backout flow starts at component selection and moves through summary to execute; the
    // chooser and summary return 2 for next and 1 for back.
    boolean rc = false;
    int state = STATE_SELECT;
    boolean done = false;
    InstallRequest ireq = new InstallRequest();
    ireq.setUserInterface(ui);
    ireq.setMediaDir(defaultMediaDir);
    ireq.setTargetDir(defaultTargetDir);

	util = Utility.getUtility();
	// The shared Utility must be switched to EBF uninstall before the chooser and Terminator run.
	util.setEbfUnInstall();
	util.setUi(ui);
	util.setIReq(ireq);

    long start = new Date().getTime();
    ui.showSplashScreen();
    File inst = new File(System.getProperty("user.dir") +
                         File.separator + "installed");
    if (!inst.exists()) {
      /*
       * Cannot backout when the installation
       * directory does not exist
       */
      ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m7"));
      Logfile.println(Msgs.getMsg("m7"));
      // No backout is possible without an installed descriptor directory; main reports the true
      // result as cancelled.
      return true;
    }

    Vector allComps = new Vector();
    Vector allStudios = new Vector();
    parseDirectory(inst,allComps,allStudios);


	//  Show only comps that have ebf != 0
    allComps = EbfComponents(allComps);


	//  out of all available comps in the base install  find the latest Ebf applied
	//  for each component -  Install Date is used each installed ebf version
	// should have unique install date.


	allComps = latestEbfApplied(allComps);

   // The latest applied EBF of each component is treated as the media set to remove.
   ireq.setMediaComponents(allComps);
    /*
     * Make sure the splash screen stays up long enough
     */
    try {
      long now = new Date().getTime();
      // Keeps the splash up for at least splashTime ms. If parsing took 1200 ms, the thread sleeps
      // 3800 ms more with the default of 5000.
      if ((now - start) < splashTime) {
        Thread.sleep(splashTime - (now - start));
      }
    }
    catch (InterruptedException exc) {}
    // The target is always the working directory, whatever was set above.
    ireq.setTargetDir(System.getProperty("user.dir"));
    /*
     * Got all the input. Remove splash screen
     */
    ui.dropSplashScreen();
    String msg = Msgs.getMsg("m146")+ "\n"+
	Msgs.getMsg("m149");
    String header = Msgs.getMsg("t12");
    // The user is warned to stop running processes first; declining goes to confirmCancel.
    boolean doit = ui.confirmWarning(msg,header);
    if (!doit) {
      Logfile.println("User stopped EBF Backout to shutdown running processes.");
      ui.confirmCancel();
    }
    else {
      Logfile.println("Continuing EBF Backout...");
    }


    // The loop ends only when execute is reached; cancel paths rely on confirmCancel to leave.
    while (!done) {
      switch (state) {

        case STATE_SELECT:
		{
		   if (ui.doUnInstallChooser(ireq) == Ui.NEXT) {
              state = STATE_SUMMARY;
           }
		   else {
              ui.confirmCancel();
           }
           break;
		}
		case STATE_SUMMARY:
		{
			int sum;
		    sum = ui.doUnInstallSummary(ireq);
            if (sum == Ui.NEXT) {
              state = STATE_EXECUTE;
            }
            else if (sum == Ui.BACK) {
              state = STATE_SELECT;
            }
            else {
              ui.confirmCancel();
            }
            break;
          
		}

        case STATE_EXECUTE:
        {
            // GUI no long needed - setup Terminator and EXECUTE
            done = true;
            // Logging moves to the target directory before any files are removed.
            Logfile.setLogDirectory(ireq.getTargetDir());
	        texec = new Terminator(ireq);
            texec.executeEbf(false);

            break;
        }
        default:
          ui.confirmCancel();
          break;
	   }

    }

	rc = false;
return  rc;

  }


  /**
   * EBF install flow: target directory, then select, then summary, then execute. STATE_SOURCE_DIR
   * is not entered from the states in this method.
   */
  public boolean ebfInstall(InstallRequest ireq, Vector allComps, Vector allStudios) {

    boolean rc = false;
    int state = STATE_TARGET_DIR;
    boolean done = false;
    
    // The SYBASE property is the first target offered, with no fallback to a default here.
    ireq.setTargetDir(System.getProperty("SYBASE"));
    Vector existingComps = new Vector();
    Vector existingProds = new Vector();
    Vector validatedAllComps = new Vector();

    File inst = new File(System.getProperty("user.dir") +
                         File.separator + "installed");
    // Installed components from the working directory are registered before the target prompt; the
    // chosen target's descriptors are added to the same lists later.
    if (inst.exists()) {
      parseDirectory(inst,existingComps,existingProds);
      ireq.setInstalledComponents(existingComps);
    }

	String msg = Msgs.getMsg("m146")+ "\n"+
	  Msgs.getMsg("m147");
    String header = Msgs.getMsg("t12");
    boolean doit = ui.confirmWarning(msg,header);
    if (!doit) {
      Logfile.println("User stopped EBF Install to shutdown running processes.");
      ui.confirmCancel();
    }
    else {
      Logfile.println("Continuing EBF install...");
    }

    while (!done) {

      switch (state) {
        case STATE_TARGET_DIR:
        {
          int target = ui.askTargetDir(ireq.getTargetDir());
          if (target == Ui.NEXT) {
            ireq.setTargetDir(ui.getDir());
            File targetXmlDir = new File(ireq.getTargetXmlDir());
            // An EBF needs an existing installation, so the target prompt repeats until its XML
            // directory exists.
            if (!targetXmlDir.exists()) {
              /*
               * Cannot install when the installation
               * directory does not exist
               */
              ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m7"));
              Logfile.println(Msgs.getMsg("m7"));
              state = STATE_TARGET_DIR;
              break;
            }
            /*
             * Parse XML files in target
             */
            parseDirectory(targetXmlDir, existingComps, existingProds);
            ireq.setInstalledComponents(existingComps);
            state = STATE_SELECT;
          }
          else if (target == Ui.BACK) {
          	state = STATE_TARGET_DIR;
          }
          else {
            ui.confirmCancel();
          }
          break;
        }

        case STATE_SOURCE_DIR:
		{
			int target = ui.askEbfInstallMediaDir(ireq.getMediaDir());
		    if (target == Ui.NEXT) {
			  ireq.setMediaDir(ui.getDir());

			  File in = ireq.getMediaXmlDir();
			  boolean firstTime = true;
			  // Loops until the media XML directory exists; the error is shown only from the
			  // second attempt on.
			  while (!in.exists() || !in.isDirectory()) {

				if (!firstTime) {
				  ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m24"));
				}
				firstTime = false;
				ui.askEbfInstallMediaDir(ireq.getMediaDir());
				ireq.setMediaDir(ui.getDir());
				in = ireq.getMediaXmlDir();
			  }

			  /*
			  * Parse XML files in media
			  */
			  parseDirectory(ireq.getMediaXmlDir(), allComps, allStudios);

		    } else {
              ui.confirmCancel();
            }
            state=STATE_SELECT;
            break;	      	
        }

        case STATE_SELECT:
        {
		// this method normalizes the list match installed comps with media comps,
		// then drops the EBFs already applied and those the user declines
		validatedAllComps = validateEbf(existingComps, normalizeEbf(existingComps, allComps));
		// Lets ExistingComps see the target's installed components before sizing.
		loadInstalledComps(ireq.getTargetDir());

		ireq.setMediaComponents(validatedAllComps);
        ireq.setMediaStudio(allStudios);
        ireq.sizeArchives();
        state = STATE_SUMMARY;
        break;
        }

        case STATE_SUMMARY:
        {
          int sum;

	 	// turn on the install selections
		ireq.requestFullInstall();
	
		// turn off mis-matched selections

		ireq.sanitizeMediaSelections();

          sum = ui.doInstallSummary(ireq);
          if (sum == Ui.NEXT) {
            state = STATE_EXECUTE;
          }
          else if (sum == Ui.BACK) {
            state = STATE_TARGET_DIR;
          }
          else {
            ui.confirmCancel();
          }
          break;
        }
        case STATE_EXECUTE:
        {
 
          if (!ireq.isANonHiddenSelected()) {
            Logfile.println("No components selected");
            ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m105"));
            state = STATE_SUMMARY;
            break;
          }
	  
          long spaceNeeded;
		  // EBF installs require three times the padded size. For example, 100 required with
		  // fgfactor 0 needs 300 free.
		  spaceNeeded = 3 * (ireq.getSpaceRequired() * (1 + fgfactor));
	 

          // Too little free space returns to the summary instead of failing the install.
          if ( spaceNeeded >
			(OpSys.getSys().getDiskFree(ireq.getTargetDir()))) {
			ui.notEnoughSpace();
			state = STATE_SUMMARY;
			break;
		  }

          // GUI no long needed - setup Executor and EXECUTE
          done = true;
          Logfile.setLogDirectory(ireq.getTargetDir());
	      exec = new Executor(ireq);
          exec.executeEbf(false);

          break;

        }
        default:
          ui.confirmCancel();
          break;
      }
    }
    rc = false;

    return rc;
  }

  /**
   * Removes in place from c and returns the same Vector: components with EBF 0 and hidden
   * components are dropped.
   */
  public Vector finalizeEbfComps(Vector c){

    /*
     *  For EBF Install - keep only the visible components
     *  that carry an ebf.
     */
	    Logfile.printTrace(" finalizing EBF components to chooser....");


		// walk a copy so removing from c does not skip elements
		for (Enumeration e = ((Vector) c.clone()).elements(); e.hasMoreElements(); ) {
			InstallComponent filecomp = (InstallComponent) e.nextElement();
			if (filecomp.getEbf() == 0) {
				//  ebf_ver == 0 means ther is no ebf that was applied already
				c.removeElement(filecomp);
				continue;
			}
			if (filecomp.isHidden()){
				c.removeElement(filecomp);
				continue;
			}
			// This case is already removed by the first test, so it never matches here.
			if (!filecomp.isHidden() && filecomp.getEbf() == 0 ){
				c.removeElement(filecomp);
			}
		}
		return c;
  }

  /**
   * Builds the text printed for -v: the version, then the c1..c11 message lines.
   */
  public static String getCopyright() {

    StringBuffer mesg = new StringBuffer();
    mesg.append(Version.VERSION);
    mesg.append("\n\n");
    mesg.append(Msgs.getMsg("c1"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c2"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c3"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c4"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c5"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c6"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c7"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c8"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c9"));
    mesg.append("\n");
    mesg.append(Msgs.getMsg("c10"));
    mesg.append("\n\n");
    mesg.append(Msgs.getMsg("c11"));
    mesg.append("\n");
    return mesg.toString();
  }


  /**
   * Returns, for each component id, the entries whose install date equals the latest date seen for
   * that id. Several entries with the same latest date are all kept.
   */
  public Vector latestEbfApplied(Vector p){

	// this was implemented via hashtable <id, date> where in this case
	// date of the installation is needed to determined which was the last
	// that was applied.

	    Vector allfiles = new Vector();
		Hashtable bookKeeping = new Hashtable();
		String str;
		Date prev_date = null;
        String ebfDate = null;

		Logfile.printTrace("We are checking for recent EBF applied to each comp");

		for (Enumeration e = p.elements(); e.hasMoreElements(); ) {

				InstallComponent target_comp = (InstallComponent) e.nextElement();
				String target_comp_id = target_comp.getId();
				int previousEbf = target_comp.getEbf();
				ebfDate = DateTime.convertDate(target_comp.getInstallDate());
				// SimpleDateFormat is not thread-safe, so a new instance is made for each
				// component.
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy, HH:mm:ss");
				Date currDate = sdf.parse(ebfDate, new ParsePosition(0));
                try {
					// Map keys are case-sensitive ids; the matching loop below compares ids
					// ignoring case.
					if (bookKeeping.isEmpty()) {
						bookKeeping.put(target_comp_id,currDate);
					}
					else  if (bookKeeping.containsKey(target_comp_id)) {
						prev_date =  (Date)bookKeeping.get(target_comp_id);
						// Only a strictly later date replaces the stored one, so for equal dates
						// the first seen stays.
						if (prev_date.compareTo(currDate) < 0 ){
							// new one is more recent of two, thus overwrite the entry.
							bookKeeping.put(target_comp_id,currDate);
						}
					}
					else {
						bookKeeping.put(target_comp_id,currDate);
					}

				}
				catch (NullPointerException ex) {
					Logfile.println("exception :" + ex.getMessage());
				}
	   }

		// now we got a list of components that we can filter through

		Date match_date = null;

		// The output order follows the Hashtable key order, not the input order.
		Enumeration step_enumeration = bookKeeping.keys();

		while (step_enumeration.hasMoreElements()){

			str = (String)step_enumeration.nextElement();
			match_date = (Date)bookKeeping.get(str);
			// now we have seq comp id and its match date; now let's go thoruhg
			//the comp list and see which one matches

			for (Enumeration comp_enum=p.elements(); comp_enum.hasMoreElements();) {
				InstallComponent match_comp = (InstallComponent) comp_enum.nextElement();
				ebfDate = DateTime.convertDate(match_comp.getInstallDate());
				SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy, HH:mm:ss");
				// Must be parsed the same way as above, or compareTo will not find equal dates.
				Date checkDate = sdf2.parse(ebfDate, new ParsePosition(0));

				if ((match_comp.getId().equalsIgnoreCase(str)) && (checkDate.compareTo(match_date) == 0 )) {
					// let's add this to list
					allfiles.addElement(match_comp);
				}
			}

		}

		return allfiles;

  }

  /**
   * Refreshes the ExistingComps registry from targetDir/installed; a missing directory registers
   * an empty list.
   */
  private void loadInstalledComps(String targetDir) {

    /*
     * Parse the existing component files for installed files
     */
    File inst = new File(targetDir + File.separator + "installed");
    Vector comps = new Vector();
    Vector studios = new Vector();
    if (inst.exists()) {
      parseDirectory(inst,comps,studios);
    }
    /*
     * Let ExistingComps know about installed components
     */
    ExistingComps.loadInstalledComponents(comps);
  }

  /**
   * Parses options, picks the UI and mode, runs it, then always ends the JVM with exit code 0,
   * even after an exception.
   */
  public static void main(String[] args) {
    boolean graphic = true;
    boolean cli = false;
    boolean nonInteractive = false;
    String  filename = null;
    int mode = INSTALL_UNKNOWN;
    boolean localeGiven = false;
    String locale_lang = "en";
    String locale_country = "US";
    boolean forceCas = false;
    String saveFile = "";

    /*
     * Initialize
     *
     */
    Installer inst;
    int debug = DEBUG_UNKNOWN;

    try {
      Logfile.println("Starting");
       
      // Options that take a value advance i inside the loop, so the value is not read again as an
      // option.
      for (int i = 0; i < args.length; i++) {
        String arg = args[i];
        // Prefix matches, so "-language" is treated the same as "-lang".
        if (arg.startsWith("-lang")) {
          if (i != args.length - 1) {
            locale_lang = args[++i]; // two step action intentional, see for loop
            localeGiven = true;
          }
          else {
            System.out.println("missing argument for -lang");
            System.exit(1);
          }
        }
	else if (arg.startsWith("-restartfile=")) {
	  // An empty restart file name remains when -restartfile= has no value.
	  saveFile = args[i].substring("-restartfile=".length());
	}
        else if (arg.startsWith("-coun")) {
          if (i != args.length - 1) {
            locale_country = args[++i]; // two step action intentional, see for loop
            localeGiven = true;
          }
          else {
            System.out.println("missing argument for -coun");
            System.exit(1);
          }
        }
        else if (arg.equals("-c") || arg.equals("-nogui")) {
          graphic = false;
          cli = true;
        }
        else if (arg.startsWith("-v")) {
          graphic = false;
          cli = true;
          mode = INSTALL_VERSION;
        }
        else if (arg.equals("-debug")) {
          debug = DEBUG_ON;
          Logfile.setLogToScreen(true);
        }
	else if (arg.equals("-trace")) {
          Logfile.setTraceOn(true);
        }
        else if (arg.equals("-f")) {
          if (i == args.length-1) {
            System.out.println("missing argument for -f");
            System.exit(1);
          }
          graphic = false;
          nonInteractive = true;
          filename = args[++i]; // two step intentional, see for loop
        }
	else if (arg.equals("-uninstall")) {
	  mode = UNINSTALL;
	}
	else if (arg.equals("-r")) {
	  if (i == args.length-1) {
            System.out.println("missing argument for -r");
            System.exit(1);
          }
	  graphic = false;
          cli = true;
          filename = args[++i]; // two step intentional, see for loop	
	}
	else if (arg.equals("-reboot")) {
          mode = INSTALL_RESTART;
        }
	else if (arg.equals("-browse")) {
          mode = INSTALL_BROWSE;
        }
	else if (arg.equals("-install")) {
	  mode = INSTALL_NEW;
	}
	else if("-cas".equals(arg)) {
		forceCas = true;
	}
	else if (arg.equals("-ebf")) {
	  mode = INSTALL_EBF;
	}
	else if (arg.equals("-ebfbackout")) {
	  mode = EBF_BACKOUT;
	}
	else if (arg.equals("-custom")) {
	  forceCustom = true;
	}
	else if ("-builders".equals(arg)){


        // Prints the builder credits and exits without installing.
        System.out.println("The Studio Installer Builders are/were:");
        System.out.println("  Tom Archer - MGR");
        System.out.println("  Nina Holt - QA");
        System.out.println("  Paul Reyes - Develper");
        System.out.println("  Ian Burke - Developer");
        System.out.println("  Sara Quinn - Developer");
        System.out.println("  Owen Marsh - Developer");
        System.out.println("  Ted Brandt - QA");
        System.out.println("  Gary Lund - QA");

        System.exit(0);
	}
        else {
          System.out.println("    Unrecognized argument (" + arg + ")");
          System.exit(1);
        }
      }

      // From here the debug state is set, so stack traces print only with -debug.
      if (debug == DEBUG_UNKNOWN) {
        debug = DEBUG_OFF;
      }
      // The locale must be set before Msgs.init so messages load in that language.
      if (localeGiven) {
          Locale locale = new Locale(locale_lang, locale_country);
          if (locale != null)
            locale.setDefault(locale);
          else
            Logfile.println("Unable to set locale.");
      }

    
      Msgs.init();
      /*
       * Trace output is only written once the arguments have been parsed.
       */
      Logfile.printTrace("Locale: " + Locale.getDefault());
      Logfile.printTrace("OS: " + System.getProperty("os.name") + "  "
                  + System.getProperty("os.version"));
      Logfile.printTrace("Java version: " +
                  System.getProperty("java.version"));
      Logfile.printTrace("Java directory: " +
                  System.getProperty("java.home"));
      Logfile.printTrace("Java classpath: " +
                  System.getProperty("java.class.path"));
      Logfile.printTrace("Current directory: " +
                  System.getProperty("user.dir"));
      Logfile.printTrace("SYBASE: " + System.getProperty("SYBASE"));
      /*
       * If the installed directory exists, use browse mode
       * otherise use new install
       */
      if (mode == INSTALL_UNKNOWN) {
        String installedDirName = System.getProperty("user.dir") + File.separator + "installed";
        File installed = new File(installedDirName);

	if (installed.exists())
	  mode = INSTALL_BROWSE;
	else
	  mode = INSTALL_NEW;
      }
     
      inst = new Installer();
      inst.forceCas = forceCas;
     

      /*
       * Now create the User Interface - default is graphic, then
       * non-interactive, and lastly command line driven
       */
      if (graphic) {
	inst.ui = new Gui();
	Logfile.println("Using Graphic Interface");
      }
      else if (nonInteractive) {
	SilentUi nonui = new SilentUi() ;
	// An unreadable response file ends main quietly; the finally block still exits.
	if (!nonui.setInputFile(filename)) {
	  return;
	}
	inst.ui = nonui;
	Logfile.println("Using Non-Interactive Interface with file " + filename);
      }
      else if (cli) {
	inst.ui = new ClUi();
	Logfile.println("Using Command Line Interface");
      }
      else {
	return;
      }


  boolean proceed = false;

   switch (mode) {
   
      case INSTALL_NEW:
        Logfile.println("Choosing new install mode");
		proceed = inst.preInstall();

		break;
		   
      case INSTALL_RESTART:
		Logfile.println("Choosing restart mode");
		proceed = inst.restartInstall(saveFile);
		break;
   
      case INSTALL_BROWSE:
		Logfile.println("Choosing browse mode");
		proceed = inst.browseInstall();
		break;
   
      case INSTALL_VERSION:
        System.out.println(getCopyright());
        System.exit(0);
        break;
   
      case UNINSTALL:
		Logfile.println("Choosing uninstall mode");
		proceed = inst.unInstall();
		break;
   
      case INSTALL_EBF:
		Logfile.println("Choosing EBF Install mode...");
		// EBF mode uses preInstall too; preInstall picks the EBF path from the media contents.
		proceed = inst.preInstall();
		break;

      case EBF_BACKOUT:
		Logfile.println("Choosing EBF uninstall/Removal mode...");
		proceed = inst.ebfBackout();
		break;

      default:
		break;
   }
	
   // A true result means the run was cancelled. The last branch also covers browse mode, which
   // returns true when no installation exists.
   if (proceed) {
   if (mode == INSTALL_NEW || mode == INSTALL_RESTART) {
   inst.ui.inform(Msgs.getMsg("t12"),Msgs.getMsg("m2"));
   Logfile.println("Install cancelled");
   }
   else if (mode == INSTALL_EBF) {
   inst.ui.inform(Msgs.getMsg("t12"),Msgs.getMsg("m142"));
   Logfile.println("EBF Install cancelled");
   }
   else if (mode == EBF_BACKOUT){
   inst.ui.inform(Msgs.getMsg("t12"),Msgs.getMsg("m143"));
   Logfile.println("EBF Uninstall cancelled");
   }
   else {
   inst.ui.inform(Msgs.getMsg("t12"),Msgs.getMsg("m134"));
   Logfile.println("Uninstall cancelled");
   }
 }
 else {
    if (mode == INSTALL_NEW || mode == INSTALL_RESTART) {
   inst.ui.inform(Msgs.getMsg("t12"),Msgs.getMsg("m1"));
   Logfile.println("Install complete");
    }
    else if (mode == INSTALL_EBF){
   inst.ui.inform(Msgs.getMsg("t12"),Msgs.getMsg("m144"));
   Logfile.println("EBF Install complete");
    }
    else if (mode == EBF_BACKOUT){
   inst.ui.inform(Msgs.getMsg("t12"),Msgs.getMsg("m145"));
   Logfile.println("EBF Backout/Removal complete");
    }
    else if (mode != INSTALL_BROWSE) {
   inst.ui.inform(Msgs.getMsg("t12"),"Uninstall Complete");
   Logfile.println("Uninstall complete");
    }
 }

    }
    catch (Exception exc) {
      System.out.println("Exception: " + exc);
      // DEBUG_UNKNOWN means argument parsing itself failed, so the trace is printed then too.
      if (debug == DEBUG_ON || debug == DEBUG_UNKNOWN) {
          exc.printStackTrace();
      }
    }
    catch (Error err) {
      System.out.println("Error: " + err);
      if (debug == DEBUG_ON || debug == DEBUG_UNKNOWN) {
          err.printStackTrace();
      }
    }
    finally {
      System.exit(0);
    }
  }

  /**
   * Standard install flow: config repository, then type, target, optional select, summary,
   * execute. The chooser results are 1 back, 2 next, 3 cancel.
   */
  public boolean newInstall(InstallRequest ireq, Vector allComps, Vector allStudios) {

    boolean rc = false;
    int mresult;
    int state = STATE_CONFIG;
    boolean done = false;
    int installType = Ui.STANDARD;
    int prevInstallType;
    /*
     * Get all the components
     */
    ireq.setMediaStudio(allStudios);
    ireq.setMediaComponents(allComps);
    ireq.sizeArchives();
    ireq.requestStandardInstall();
    // Components the user is not authorised for are hidden before any prompt.
    cas = Cas.askForCas(ui,forceCas);
    ireq.hideUnAuthorizedComponents(cas);

    while (!done) {
      switch (state) {
        case STATE_TYPE:
        {
          prevInstallType = installType;
          if (forceCustom == true) {
            installType = Ui.CUSTOM;
            state = STATE_TARGET_DIR;
            // util is set in preInstall before newInstall is called.
            util.oneoptionInstall = true;
            break;
          }
          // Cleared so a full selection from an earlier pass does not persist when the user
          // changes type.
          ireq.clearFullInstall();
          installType = ui.askInstallType(installType,useCfg,ireq);
          switch (installType) {
            case Ui.BACK:
              state = STATE_CONFIG;
              break;
            case Ui.NEXT:
              state = STATE_TARGET_DIR;
              break;
            case Ui.CANCEL:
              installType = prevInstallType;
          	  ui.confirmCancel();
          	  break;
            case Ui.FULL:
              ireq.requestFullInstall();
              state = STATE_TARGET_DIR;
              break;
            case Ui.STANDARD:
              ireq.requestStandardInstall();
              state = STATE_TARGET_DIR;
              break;
            case Ui.CUSTOM:
             // Custom keeps the current selections when the studio marks products optional or
             // custom was already chosen; otherwise it starts from standard.
             if (ireq.getStudio().getProductOpt() || prevInstallType == Ui.CUSTOM) {
              // just leave it as is
             }
             else {
              ireq.requestStandardInstall();
             }
              state = STATE_TARGET_DIR;
              break;
            default:
              break;
          }
          break;
        }

        case STATE_CONFIG:
        {
          ConfigRepository con =
            ireq.getStudio().getConfigRep();
          if (con != null) {
            useCfg = true;
            Logfile.printTrace("Repository Requested by the studio");
            ireq.setConfigRepository(con);
            // Back repeats the repository step; any other result goes on to the type step
            // with standard as default.
            installType = ui.getConfigRepository(con);
            if (installType == Ui.BACK)
              state = STATE_CONFIG;
            else {
              state = STATE_TYPE;
              installType = Ui.STANDARD;
            }
          }
          else {
            Logfile.printTrace("Repository not needed");
            state = STATE_TYPE;
            installType = Ui.STANDARD;
          }
          break;
        }

        case STATE_TARGET_DIR:
        {
          int target = ui.askTargetDir(ireq.getTargetDir());
          if (target == Ui.NEXT) {
            ireq.setTargetDir(ui.getDir());
            File inst = new File(ireq.getTargetXmlDir());
	    if (inst.exists()) {
              Vector existingComps = new Vector();
              Vector existingProds = new Vector();
              parseDirectory(inst, existingComps, existingProds);
              ireq.setInstalledComponents(existingComps);
            }
            ireq.consistencyCheck();
            // Only custom installs on a studio without optional products show the chooser.
            if (installType == Ui.CUSTOM && !ireq.getStudio().getProductOpt())
              state = STATE_SELECT;
            else
              state = STATE_SUMMARY;
          }
          else if (target == Ui.BACK) {
          	state = STATE_TYPE;
          }
          else {
            ui.confirmCancel();
          }
          break;
        }

        case STATE_SELECT:
        {
          mresult = ui.doInstallChooser(ireq);
          if (mresult == Ui.NEXT) {
            state = STATE_SUMMARY;
          }
          else if (mresult == Ui.BACK) {
          	state = STATE_TARGET_DIR;
          }
          else {
            ui.confirmCancel();
          }
          break;
        }

        case STATE_SUMMARY:
        {
          // if the studio needs a new configuration repository,
          // request the install of its component.
          ConfigRepository con = ireq.getStudio().getConfigRep();
          // The repository component is requested only when a new repository is to be created; if
          // it is not on the media, the user is told and the install goes on without it.
          if (con != null && con.createNewRepository()) {
            InstallComponent icomp =
              ireq.getMediaComponent(con.getCREF());
            if (icomp == null) {
              ui.inform(Msgs.getMsg("t11"),
                        Msgs.getMsg("r8"));
            }
            else
              icomp.setInstallRequested(true);
          }
	  
	  ireq.sanitizeMediaSelections();
          
          mresult = ui.doInstallSummary(ireq);
          if (mresult == Ui.NEXT) {
            state = STATE_EXECUTE;
          }
          else if (mresult == Ui.BACK) {
	    if (installType == Ui.CUSTOM && !ireq.getStudio().getProductOpt())
              state = STATE_SELECT;
	    else
              state = STATE_TARGET_DIR;
          }
          else {
            ui.confirmCancel();
          }
          break;
        }
        case STATE_EXECUTE:
        {
 
          if (!ireq.isANonHiddenSelected()) {
            Logfile.println("No components selected");
            ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m105"));
            state = STATE_SUMMARY;
            break;
          }
	  
          // Unlike the EBF path, space is checked once against the padded size with no multiplier.
          long spaceNeeded = ireq.getSpaceRequired() * (1 + fgfactor);
	  long diskFree = OpSys.getSys().getDiskFree(ireq.getTargetDir());
	  if (spaceNeeded > diskFree) {
	    ui.notEnoughSpace();
	    state = STATE_SUMMARY;
	    break;
	  }

	  File targ = new File(ireq.getTargetDir());
          if (!targ.exists()) {
            // A missing target is created only with user consent; a refusal or a failed mkdirs
            // returns to the summary.
            if (ui.confirmDirCreate(targ.toString())) {
              Logfile.println("Creating directory " + targ);
              if (!targ.mkdirs()) {
                Logfile.println("Unable to create directory");
                ui.inform(Msgs.getMsg("t11"),
                             Msgs.getMsg("m29"));
                state = STATE_SUMMARY;
                break;
              }
            }
            else {
              state = STATE_SUMMARY;
              break;
            }
          }
          else {
            // Only an existing target can hold installed components to register.
            loadInstalledComps(ireq.getTargetDir());
          }

          // GUI no long needed - setup Executor and EXECUTE
          done = true;
          Logfile.setLogDirectory(ireq.getTargetDir());
	  exec = new Executor(ireq);
          exec.execute(false);

          break;
        }
        default:
          ui.confirmCancel();
          break;
      }
    }
    rc=false;
    // Runs after the Executor finishes, and only if the studio requests the configurator.
    runConfig(ireq.getStudio());
    return rc;
  }


  /**
   * Removes in place from mediaComps and returns it. Ids match case-sensitively. Every media
   * component has its chooser selection cleared, including the kept ones.
   */
  public Vector normalizeEbf(Vector existingList, Vector mediaComps) {

	/**
     * Normalize
     * This routine keeps only the media components that have a matching
	 * installed component. The components that have no matching installed
	 * comp are removed.
     */
	Hashtable all = new Hashtable();
	Logfile.printTrace(" Normalizing EBFs....");

    /**
     * Add the components to the Hastable keyed by the compid
     */

    for (Enumeration e = existingList.elements() ; e.hasMoreElements() ;) {
		 InstallComponent comp = (InstallComponent) e.nextElement();
		 all.put(comp.getId(),comp);
	}

	/**
     * Match against hashed components in installed base
     * if the compid matches then we keep otherwise purge.
     * A copy is walked so removals do not skip elements.
     */

	for (Enumeration f = ((Vector) mediaComps.clone()).elements(); f.hasMoreElements();) {
	    InstallComponent vcomp = (InstallComponent) f.nextElement();
		vcomp.setChooserSelection(false);
	    if (!all.containsKey(vcomp.getId())) {
			mediaComps.removeElement(vcomp);
		}
	}

	return mediaComps;
  }

  /**
   * Adds each parsed .xml file to allComps or allStudios by type; other parsed types are dropped.
   * On a parse error, abortXmlError is called for that file.
   */
  private void parseDirectory(File dir, Vector allComps, Vector allStudios) {

    Object xobj;
    InstallParser parser;

    String strArr[] = dir.list(this);
    for (int i = 0; i < strArr.length; i++) {
      parser = new InstallParser();
      String str = dir.getAbsolutePath() + File.separator + strArr[i];
      Logfile.printTrace("Reading XML file " + str);
      xobj = parser.parseFile(str);
      if (parser.getParseError() != null) {
        Logfile.println(strArr[i] + " " + parser.getParseError());
        ui.abortXmlError(parser.getParseError());
      }
      else {
        if (xobj instanceof InstallComponent) {
          allComps.addElement(xobj);
        }
        else if (xobj instanceof Studio) {
          allStudios.addElement(xobj);
        }
      }
    }
  }


  /**
   * tokens are component names from the restart file; ".xml" is appended to each. Parse errors are
   * only logged, and parsed components are marked installed and required.
   */
  private void parseRebootXML(File dir, Vector allComps, Vector allStudios, Vector tokens) {

    Object xobj;
    InstallParser parser;

    for (Enumeration e = tokens.elements(); e.hasMoreElements(); ) {
      parser = new InstallParser();
      String name = String.valueOf(e.nextElement()) + ".xml";
      String str = dir.getAbsolutePath() + File.separator + name;
       Logfile.printTrace("Reading XML file " + str);
      xobj = parser.parseFile(str);
      if (parser.getParseError() != null) {
        Logfile.println(name + " " + parser.getParseError());
      }
      else {
        if (xobj instanceof InstallComponent) {
          InstallComponent comp = (InstallComponent) xobj;
          comp.setInstalled();
          comp.setInstallRequired(true);
          allComps.addElement(xobj);
        }
        else if (xobj instanceof Studio) {
          allStudios.addElement(xobj);
        }
      }
    }
  }


  /**
   * Finds the media, parses it, and sends a pure-EBF media set to ebfInstall, a mixed set to an
   * abort, and anything else to newInstall. Always returns false.
   */
  public boolean preInstall() {
    /*
     * Initialize the means of installation
     */
    InstallRequest ireq = new InstallRequest();
    ireq.setTargetDir(defaultTargetDir);
    ireq.setMediaDir(defaultMediaDir);
    ireq.setUserInterface(ui);

    File in = ireq.getMediaXmlDir();
    String str = null;
    // A null answer goes to confirmCancel; the loop then tests the unchanged media directory
    // again.
    while (!in.exists() || !in.isDirectory()) {

      if (str != null) {
        ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m24"));
      }
      str = ui.askSourceDir(ireq.getMediaDir());
      if (str == null) {
        ui.confirmCancel();
      }
      else
        ireq.setMediaDir(str);
      
      in = ireq.getMediaXmlDir();
    }
    
	util = Utility.getUtility();
	util.setUi(ui);
	util.setIReq(ireq);
 
    ui.showSplashScreen();
    long start = new Date().getTime();

    Vector allComps = new Vector();
    Vector allStudios = new Vector();
    /*
     * Parse XML files in media
     */
    parseDirectory(ireq.getMediaXmlDir(), allComps, allStudios);
    /*
     * Make sure the splash screen stays up long enough
     */
    try {
      long now = new Date().getTime();
      if ((now - start) < splashTime) {
        Thread.sleep(splashTime - (now - start));
      }
    }
    catch (InterruptedException exc) {}
    /*
     * Got all the input. Remove splash screen
     */

    ui.dropSplashScreen();
 
	/***************************
	* once we have the list of components, we can check to see if it is
	* EBF install or Normal Install.
	*/

	int installStatus = checkInstallType(allComps);

	if (installStatus == -1){
		// we have both ebf components and installation components
		ui.informAbort(Msgs.getMsg("t12"),Msgs.getMsg("m169"));
		Logfile.println("Both EBF & Install components detected. Installation aborted.");
	} else if (installStatus == 1) {
		// if the only component that we request is ebf then we go through
		// the EBF install instead of normal install.
		Utility.setEbfInstall();
		ebfInstall(ireq,allComps,allStudios);
	} else {

	  // Utility mode must be set before the install flow reads it.
	  Utility.setInstalling();
	  newInstall(ireq,allComps,allStudios);
	}
   
    return false;
  }

  /**
   * Resumes an install from a save file of key=value lines: targetdir, component (repeatable),
   * localelang and localecountry. A repeated single key keeps its last value. Returns true, which
   * main reports as cancelled, when the save file cannot be read or the source prompt is cancelled.
   */
  public boolean restartInstall(String strFileName) {
   
    /*
     * Initialize and read the save file
     */
    FileReader fr;
    BufferedReader br;
    String   str;
    InstallRequest ireq = new InstallRequest();
    Vector comps = new Vector();
    boolean mc = false;
    String mcLang = null;
    String mcCountry = null;

    Logfile.println("Setting up reboot...");
    Logfile.println("Save file = '" + strFileName + "'");

    ireq.setMediaDir(defaultMediaDir);
    ireq.setUserInterface(ui);

    try {
      File restart  = new File(strFileName);
      if (!restart.exists()) {
	 System.out.println(Msgs.getMsg("m21"));
	 return true;
      }
      fr = new FileReader(restart);
      br = new BufferedReader(fr);
      while((str = br.readLine()) != null) {
	if (str.startsWith("targetdir=")) {
	  // Text after the first '=' is kept, so values may contain '='.
	  str = str.substring(str.indexOf("=")+1);
	  ireq.setTargetDir(str);
	}
	else if (str.startsWith("component=")) {
	  str = str.substring(str.indexOf("=")+1);
	  comps.addElement(str);
	}
	else if (str.startsWith("localelang=")) {
	  str = str.substring(str.indexOf("=")+1);
	  mcLang = str;
	  mc = true;
	}
	else if (str.startsWith("localecountry=")) {
	  str = str.substring(str.indexOf("=")+1);
	  mcCountry = str;
	  mc = true;
	}
      }
      br.close();
    }
    catch (IOException x) {
      System.out.println(Msgs.getMsg("m22") + x.getMessage());
      return true;
    }
    /*
     * Setup the logger
     */
    Logfile.setLogDirectory(ireq.getTargetDir());
    /*
     * Double check that reboot environment is valid
     */
    util = Utility.getUtility();
    util.setUi(ui);
    util.setIReq(ireq);
    boolean valid = SysWindows.validateReboot();
    if (!valid) {
      ui.dropSplashScreen();
      // The reboot environment is checked before the saved locale is applied.
      Utility.informAbort(Msgs.getMsg("t18"),
                          Msgs.getMsg("m82"));
    }
    /*
     * Set message catalog
     */
    if (mc) {
      // A file with only one of the two locale keys passes null for the other part.
      Locale locale = new Locale(mcLang, mcCountry);
      if (locale != null)
        locale.setDefault(locale);
      else
        Logfile.println("Unable to set locale.");
    }
    Msgs.init();
    /*
     * Get new source dir
     */
    File in = ireq.getMediaXmlDir();
    str = null;
    while (!in.exists() || !in.isDirectory()) {

      if (str != null) {
        ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m24"));
      }
      str = ui.askSourceDir(ireq.getMediaDir());
      if (str == null) {
        // Unlike preInstall, cancelling the source prompt returns instead of calling
        // confirmCancel; main reports the run as cancelled.
        return true;
      }
      else
        ireq.setMediaDir(str);
      
      in = ireq.getMediaXmlDir();
    }

    long start = new Date().getTime();
    ui.showSplashScreen();

    Vector allComps = new Vector();
    Vector allStudios = new Vector();
    /*
     * Parse XML files in media
     */
    parseRebootXML(ireq.getMediaXmlDir(), allComps, allStudios, comps);
    ireq.setMediaComponents(allComps);
    ireq.setMediaStudio(allStudios);
    /*
     * Make sure the splash screen stays up long enough
     */
    try {
      long now = new Date().getTime();
      if ((now - start) < splashTime) {
        Thread.sleep(splashTime - (now - start));
      }
    }
    catch (InterruptedException exc) {}
    /*
     * Got all the input. Remove splash screen
     */
    ui.dropSplashScreen();
    // GUI no long needed - setup Executor and EXECUTE
    exec = new Executor(ireq);
    // true marks a restart run for the Executor.
    exec.execute(true);
    runConfig(ireq.getStudio());
      
    return false;
  }

  /**
  *******************************************************
  ** It is time to run the configurtator
  *******************************************************
  */
  public void runConfig(Studio studio) {

    // Does nothing unless the studio asks for the configurator and the user confirms it.
    if (!studio.getUseCfgRt()){
      Logfile.printTrace("Configurator execution not requested");
	  return;
	}
    String configFile = studio.getConfigXmlFileName();
    String args = "";
    // Options are appended to the fixed launch command chosen below, each with a leading space.
    if (configFile.length() > 0) {
      args += " -xml " + configFile;
    }
    /*
     * Are we tracing?
     */
    if (Logfile.traceIsOn()) {
      args += " -trace ";
    }
    if (Logfile.loggingToScreen()) {
      args += " -debug ";
    }
    Logfile.printTrace("Configurator options are:" + args);

    // Declining shows a platform-specific message instead of running the configurator.
    if (!Utility.confirm(Msgs.getMsg("m160"),false)) {
      String str = Msgs.getMsg("m162");
      if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS)) {
        str = Msgs.getMsg("m161");
      }
      Utility.inform(Msgs.getMsg("t12"),str);
      return;
    }
    Logfile.printTrace("Setting up Configurator execution");
    /*
     * Execute the configurator
     */
    StringBuffer sb = new StringBuffer();
    if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS)) {
        sb.append(NTCFG);
    }
    else {
        sb.append(UNIXCFG);
    }
    sb.append(args);
    // Runs without waiting; the result is not checked.
    Command cmd = new Command(Command.CONFIG);
    cmd.cmdLine = sb.toString();
    cmd.execute(false);
  }


  /**
   * Uninstall flow starting at the chooser. The target is always the working directory, and a
   * full-uninstall flag in Utility decides the summary path.
   */
  public boolean unInstall() {

    boolean rc = false;
    int mresult;
    int state = STATE_SELECT;
    boolean done = false;
    int installType = Ui.FULL;
    int prevInstallType;
    InstallRequest ireq = new InstallRequest();
    ireq.setUserInterface(ui);
    ireq.setMediaDir(defaultMediaDir);
    ireq.setTargetDir(System.getProperty("user.dir"));

	util = Utility.getUtility();
	util.setUnInstalling();
	util.setUi(ui);
	util.setIReq(ireq);
 
    long start = new Date().getTime();
    ui.showSplashScreen();
    File inst = new File(System.getProperty("user.dir") +
                         File.separator + "installed");
    if (!inst.exists()) {
      /*
       * Cannot uninstall when the insallation
       * directory does not exist
       */
      ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m7"));
      Logfile.println(Msgs.getMsg("m7"));
      // As in browse mode, main reports the true result as cancelled.
      return true;
    }
    Vector allComps = new Vector();
    Vector allStudios = new Vector();
    parseDirectory(inst,allComps,allStudios);
    ireq.setMediaComponents(allComps);
    /*
     * Make sure the splash screen stays up long enough
     */
    try {
      long now = new Date().getTime();
      if ((now - start) < splashTime) {
        Thread.sleep(splashTime - (now - start));
      }
    }
    catch (InterruptedException exc) {}
    ireq.setTargetDir(System.getProperty("user.dir"));
    /*
     * Got all the input. Remove splash screen
     */
    ui.dropSplashScreen();
    /*
     * Make sure the user wants to continue
     */
    String msg = Msgs.getMsg("m131")+ "\n"+
	Msgs.getMsg("m135");
    String header = Msgs.getMsg("t12");
    boolean doit = ui.confirmWarning(msg,header);
    if (!doit) {
      Logfile.println("User stopped Uninstaller to shutdown running " +
                      "processes.");
      ui.confirmCancel();
    }
    else {
      Logfile.println("Continuing Uninstall...");
    }


    while (!done) {
      switch (state) {
        case STATE_TYPE:
        {
          prevInstallType = installType;
          installType = ui.askUnInstallType(installType);
          switch (installType) {
            case Ui.BACK:
                state = STATE_TYPE;
                break;
            case Ui.CANCEL:
              installType = prevInstallType;
          	  ui.confirmCancel();
          	  break;
            case Ui.FULL:
              ireq.requestFullUnInstall();
	      util.setFullUnInstall();
              state = STATE_SUMMARY;
              break;
            case Ui.CUSTOM:
                state = STATE_SELECT;
                break;
          }
          break;
        }

        case STATE_SELECT:
        {
          mresult = ui.doUnInstallChooser(ireq);
          if (mresult == Ui.NEXT) {
	    // Selecting every visible component makes this a full uninstall, including the dependency
	    // calculation.
	    if (ireq.isAllVisibleCompsSelected()) {
	      util.setFullUnInstall();
	    }
	    else {
	      Utility.fullUnInstall = false;
	    }
	    state = STATE_SUMMARY;
	  }
          else {
            ui.confirmCancel();
          }
          break;
        }

        case STATE_SUMMARY:
        {
	  /*
	   * Get full uninstall from utility
	   */
	  if (Utility.doingFullUnInstall()) { 
	    Logfile.printTrace("Doing full uninstall");
	    ireq.requestFullUnInstall();
	    ireq.calcFullUnInstallDependency();
	  } else {
	    ireq.sanitizeUnInstallMediaSelections();
          }
          mresult = ui.doUnInstallSummary(ireq);
          if (mresult == Ui.NEXT) {
            state = STATE_EXECUTE;
          }
          else if (mresult == Ui.BACK) {
            state = STATE_SELECT;
          }
          else {
            ui.confirmCancel();
          }
          break;
        }
        case STATE_EXECUTE:
        {
 
          if (!ireq.isANonHiddenSelected()) {
            Logfile.println("No components selected");
            ui.inform(Msgs.getMsg("t11"), Msgs.getMsg("m105"));
            state = STATE_SUMMARY;
            break;
          }
	  
          // GUI no long needed - setup Terminator and EXECUTE
          done = true;
          Logfile.setLogDirectory(ireq.getTargetDir());
	  texec = new Terminator(ireq);
          texec.execute(false);
 
          break;
        }
        default:
          ui.confirmCancel();
          break;
      }
    }
    rc=false;
    return rc;
  }

  /**
   * Removes media components whose EBF is already applied or which
   * the user declines to apply.
   */
  public Vector validateEbf(Vector existingList, Vector mediaComps) {

	Logfile.printTrace(" Validating EBFs....");	    
	InstallComponent media_comp;
	boolean compFound;

	for (Enumeration e = existingList.elements(); e.hasMoreElements(); ) {

			InstallComponent current_comp = (InstallComponent) e.nextElement();
			String current_parent_comp_id = current_comp.getId();

			Logfile.printTrace("Validating current comp: " + current_comp.getTitle());

			Logfile.printTrace(" current comp parent Id: " + current_parent_comp_id);

		    compFound = false;
			Enumeration f = mediaComps.elements();

			while (f.hasMoreElements()) {

			   media_comp = (InstallComponent) f.nextElement();
				
			   Logfile.printTrace(" Validating Current media comp : " + media_comp.getTitle());			   

			   Logfile.printTrace(" current media comp Id: " + media_comp.getId());
				
				if (media_comp.getId().equals(current_parent_comp_id)) {

					compFound = true;

					//  two cases that we have to check:
					//  1)  ebf_ver = 0, thus there there is no ebfs to this ebf comp just yet
					//  		in this case let's go ahead and add this as one of our list.
					//  2)  ebf_ver != 0, compare the installed ebf_ver with the media one.


					if (current_comp.getEbf() == 0){
												
						// nothing to check
						
					} else {

							// we have to check to see if our existing ebf is greater than what we have
							// at current count
							if (current_comp.getEbf() == media_comp.getEbf()){
								Utility.inform("Information","EBF" + media_comp.getEbf() + "\n"+ "already applied to " + "\n" + current_comp.getId());
								Logfile.printTrace(" Ignoring current media comp: " + media_comp.getTitle());
								mediaComps.removeElement(media_comp);

							} else {

								if (current_comp.getEbf() > media_comp.getEbf()){

								// ask the user whether the older EBF should be applied

									switch (ui.allowEbf(current_comp, media_comp)){


										case Ui.CANCEL:
										System.exit(0);										
										break;

										case Ui.YES:
										
										// user wants to go ahead and apply it all
										
										Logfile.println("user requested to apply less current EBF: "  + media_comp.getTitle());
										break;

										case Ui.NO:
										// user wants to go with current

										Logfile.printTrace(" user requested not to apply EBF: "  + media_comp.getTitle());							
											mediaComps.removeElement(media_comp);
										break;

										default:
										break;

									}
								} 
							}
						}	

					// compFound was just set true in this branch, so this test is never true here.
					if (compFound == false) {
						// we didn't find matching comp Id, thus not relevant media comp
						Logfile.printTrace(" we didn't find matching comp Id, ignoring media comp: " +  media_comp.getTitle()); 		
						mediaComps.removeElement(media_comp);
					}
				}
			}
		}		


	return mediaComps;

  }


}
