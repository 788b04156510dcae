/**
 * Detects the running platform when the class loads by matching the os.name property against known
 * prefixes, and keeps the resulting integer code in currentOS, which setCurrentOS may replace.
 * Some codes share values (WIN98 with WIN95, COMPUNIX with DECUNIX). UNIX, WINDOWS and ALL are
 * group codes. The accessors run the constructor once on first use to fill copyCommand, then
 * derive a copy command, a default directory, a path fragment or a cached Sys object from the
 * code. isThisTheCurrentOS tests a requested code or name against it.
 */
public class OpSys
{

  public static final int traceOpSys = 2;

  /**
   * Prefixes are checked in order, so the specific Windows names must come before the bare
   * "Windows" test: "Windows NT 4.0" gives WINNT (0), while a name such as "Windows 10" falls
   * through to WINDOWS (101). A null name throws NullPointerException from startsWith.
   */
  public static int convOSName(String osName)
  {
    int osNameValue;

    if ((osName.startsWith("Windows NT")) || (osName.startsWith("WinNT")))
    {
      osNameValue = OpSys.WINNT;
    }
    else if ((osName.startsWith("Windows 95")) || (osName.startsWith("Win95")))
    {
      osNameValue = OpSys.WIN95;
    }
    else if (osName.startsWith("Windows 98"))
    {
      osNameValue = OpSys.WIN95;
    }
    else if (osName.startsWith("Solaris"))
    {
      osNameValue = OpSys.SOLARIS;
    }
    else if (osName.startsWith("SunOS"))
    {
      osNameValue = OpSys.SOLARIS;
    }
    //
    // Digital UNIX may report its os.name in several
    // forms, so each known prefix is checked.
    //
    else if ((osName.startsWith("Digital Unix") ||
              (osName.startsWith("Digital_UNIX") ||
              (osName.startsWith("OSF1"))))) {
     osNameValue = OpSys.DECUNIX;
    }
    else if
          (osName.startsWith("Compaq's Digital UNIX"))
    {
      // Reached only by names that lack all three Digital Unix prefixes above, and it yields 4,
      // the same code as DECUNIX.
      osNameValue = OpSys.COMPUNIX;
    }
    else if (osName.startsWith("AIX"))
    {
      osNameValue = OpSys.AIX;
    }
    else if (osName.startsWith("HP-UX"))
    {
      osNameValue = OpSys.HPUX;
    }
    else if (osName.startsWith("Linux"))
    {
      osNameValue = OpSys.LINUX;
    }
    else if (osName.startsWith("UNIX"))
    {
      // Only names that start with the literal "UNIX" get group code 100; other Unix-like names
      // not listed above reach the abort branch.
      osNameValue = OpSys.UNIX;
    }
    else if (osName.startsWith("Windows"))
    {
      osNameValue = OpSys.WINDOWS;
    }
    else if (osName.startsWith("ANY"))
    {
      osNameValue = OpSys.ALL;
    }
    else
    {
      // If Utility.informAbort returns, the unsupported name yields ALL (102), which
      // isThisTheCurrentOS treats as matching every platform.
      Utility.informAbort("Execution Aborted",
                          "Unsupported\n Operating System Detected");
      osNameValue = OpSys.ALL;
    }
    return osNameValue;
  }
  /**
   * WIN98 and COMPUNIX reuse the WIN95 and DECUNIX values, so a switch can't list both members of
   * a pair without duplicate case labels; value 2 is unassigned.
   */
  public final static int WINNT   = 0; // win nt
  public final static int WIN95   = 1; // win 95
  public final static int WIN98   = 1; // mapped to win 95
  public final static int SOLARIS = 3; // Solaris
  public final static int DECUNIX = 4; // Digital UNIX
  public final static int COMPUNIX = 4; // Compaq Alpha UNIX
  public final static int AIX = 5;
  public final static int HPUX = 6;
  public final static int LINUX = 7;
  /**
   * The group codes sit above every specific code, and convOSName returns them for the bare
   * "UNIX", "Windows" and "ANY" prefixes.
   */
  public final static int UNIX    = 100; // Any UNIX
  public final static int WINDOWS = 101; // Any Windows
  public final static int ALL     = 102; // Any
  /**
   * Set by the first construction; later constructions skip the body, so copyCommand keeps the
   * choice made from currentOS at that moment.
   */
  private static boolean initialized = false;
  /**
   * System.getProperty returns null when the property is unset, so host may be null.
   */
  public static String host  = System.getProperty("license.host");
  public static String separator = System.getProperty("file.separator");
  public static String pathSeparator = System.getProperty("path.separator");
  /**
   * Evaluated during class initialization; convOSName reads only compile-time constants, so the
   * codes are available even though they are declared above this field.
   */
  public static int currentOS = OpSys.convOSName(System.getProperty("os.name"));
  public static String copyCommand;

  public OpSys()

  {
    if (!initialized)
    {
      initialized = true;

      // The three Windows codes pick COPY; every other code, UNIX and ALL included, picks cp.
      switch (currentOS)
      {
        case OpSys.WINNT:
        case OpSys.WIN95:
        case OpSys.WINDOWS:
          OpSys.copyCommand = "COPY";
          break;
        default:
          OpSys.copyCommand = "cp";
      }
    }
  }

  public static String getCopyCmd()
  {
    if (!initialized)
      new OpSys();
    return OpSys.copyCommand;
  } // getCopyCmd

  /**
   * Unlike the other accessors this does not run the constructor, because currentOS is already set
   * when the class loads.
   */
  public static int getCurrentOS()
  {
    return currentOS;
  }

  public static String getDefaultTargetDir()
  {
    if (!initialized)
      new OpSys();

    // Uses the same Windows/other split as the copy command: the three Windows codes get a
    // drive-letter path and all other codes an absolute slash path.
    switch (currentOS)
    {
      case OpSys.WINNT:
      case OpSys.WIN95:
      case OpSys.WINDOWS:
        return "c:\\sybase";
      default:
        return "/usr/sybase";
    }
  }

  public static String getPartsDir()
  {
    if (!initialized)
      new OpSys();

    // A relative path built with the platform separator, e.g. "Installer/lib" where file.separator
    // is "/".
    return "Installer" + OpSys.separator + "lib";
  }

  public static Sys currentSys = null;

  public static Sys getSys()
  {
    if (!initialized)
      new OpSys();

    // The Sys object is built once, from the code current at the first call, and a later
    // setCurrentOS does not replace it. UNIX, WINDOWS, ALL and unassigned codes have no case, so
    // null is returned and the next call tries again.
    if (currentSys == null)
    {
      switch (getCurrentOS())
      {
        case WINNT:
          currentSys = new SysWinNT();
          break;
        case WIN95:
          currentSys = new SysWin9x();
          break;
        case SOLARIS:
          currentSys = new SysSolaris();
          break;
        // Also covers COMPUNIX, which shares value 4.
        case DECUNIX:
          currentSys = new SysDecUnix();
          break;
        case AIX:
          currentSys = new SysAIX();
          break;
        case HPUX:
          currentSys = new SysHPUX();
          break;
        case LINUX:
          currentSys = new SysLinux();
          break;
      }
    }
    return currentSys;
  }

  /**
   * A group value matches by range: UNIX matches any code above WIN98 (1) but WINDOWS, and WINDOWS
   * any code below SOLARIS (3). New platform codes must keep Windows below 3 and UNIX above 1.
   */
  public static boolean isThisTheCurrentOS(int osName)
  {
    if (!initialized)
      new OpSys();

    boolean matches = false;
    // Worked cases: currentOS LINUX (7) with UNIX requested gives 7 > 1 and 7 != 101, so true;
    // WINNT (0) with WINDOWS requested gives 0 < 3, so true; WINNT with UNIX requested gives
    // false.
    if ((osName == OpSys.currentOS) || (osName == OpSys.ALL))
      matches = true;
    else if (osName == OpSys.UNIX)
    {
      // This assumes all unix platforms > WIN98 in value; WINDOWS is the other Windows names.
      if (OpSys.currentOS > WIN98 && OpSys.currentOS != WINDOWS)
        matches = true;
    }
    else if (osName == OpSys.WINDOWS)
    {
      // This assumes all windows platforms < SOLARIS
      if (OpSys.currentOS < SOLARIS)
        matches = true;
    }
    return matches;
  }

  public static boolean isThisTheCurrentOS(String osNameString)
  {
    // The string goes through convOSName, so an unrecognized name triggers the abort prompt; if
    // that returns, the name becomes ALL and matches.
    int osName = OpSys.convOSName(osNameString);
    return isThisTheCurrentOS(osName);
  }

  public static String osToString(int osName)
  {
    // WIN98 and COMPUNIX print under their shared codes' names, "Windows 95" and "Digital Unix".
    // Every returned name except "UNKNOWN" converts back to the same code through convOSName.
    switch (osName)
    {
      case OpSys.WINNT:
        return "Windows NT";
      case OpSys.WIN95:
        return "Windows 95";
      case OpSys.SOLARIS:
        return "Solaris";
      case OpSys.DECUNIX:
        return "Digital Unix";
      case OpSys.AIX:
        return "AIX";
      case OpSys.HPUX:
        return "HP-UX";
      case OpSys.LINUX:
        return "Linux";
      case OpSys.UNIX:
        return "UNIX";
      case OpSys.WINDOWS:
        return "Windows";
      case OpSys.ALL:
        return "ANY";
      default:
        return "UNKNOWN";
    }
  }

  public static void setCurrentOS(int os)
  {
    // No range check is made. If the constructor or getSys has already run, copyCommand and
    // currentSys are not recomputed for the new code.
    currentOS = os;
  }

}
