import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Collects environment settings by variable name and writes them out as a shell script for the
 * current platform. Each variable has at most one entry, because later settings are merged into
 * the first one stored.
 */
public abstract class UnIShellScript {
    public static String EQUALS = "=";
    public static String CR = "\n";
    public static String DOLLAR = "$";
    public static String EXPORT = "export ";
    protected String fileLocation,
    	fileName;
    protected Hashtable vars;
    protected Terminator exec;

    public UnIShellScript(String loc,String fName) {
        fileLocation = loc;
        fileName = fName;
        // exec may be null; subclasses then skip the user-facing error message and only log it.
        exec = Terminator.getTerminator();
        vars = new Hashtable();
        if ( exec == null )
        	Logfile.printTrace("Null executor in ShellScript - no substitutions performed");
    }

    public abstract String addSystemOption(boolean theSystem,String var) ;

    public void addVariable(Environment env) {
    	// Entries meant for a different OS are dropped silently, so one list of settings can be
    	// shared across platforms.
    	if ( ! OpSys.isThisTheCurrentOS(env.getOS()) )
    		return;
        Environment oEnv = (Environment)vars.get(env.getEnvVar());
        if ( oEnv == null ) {
            // The first setting of a name is stored as a copy with its value expanded, so later
            // merges change the copy and not the caller's object.
            Environment tEnv = env.getCopy();
            if ( tEnv.getValue() != null )
                tEnv.setValue(Variables.expand(env.getValue()));
            vars.put(tEnv.getEnvVar(),tEnv);
        } else {
            String newval = env.getValue();
            if ( newval == null )
                return;
            String oldval = oEnv.getValue();
            newval = Variables.expand(newval);
            // Used to find newval as a whole element, e.g. old "/a:/b" and new "/a" match ":/a:"
            // and nothing is added.
            String tVal = File.pathSeparator + newval + File.pathSeparator;
            int type = env.getType();
            // SET overrides the value, UNSET unsets the variable
            if ( type == Environment.SET ) {
                // For SET, a differing value only triggers a warning and the stored value is
                // kept; oldval is null after an unset.
                if ( ! newval.equals(oldval) )
                    Utility.inform(Msgs.getMsg("t11"),Msgs.getMsg("m106") + " " +
                        env.getEnvVar());
            }
            else if ( type == Environment.UNSET ) {
                if ( oEnv.getType() != Environment.UNSET ) {
                    Utility.inform(Msgs.getMsg("t11"),Msgs.getMsg("m106") + " " +
                        env.getEnvVar());
                }
            }
            else {
                // Appending to a variable that was already unset is refused with a warning.
                if ( oEnv.getType() == Environment.UNSET ) {
                    Utility.inform(Msgs.getMsg("t11"),Msgs.getMsg("m108") + " " +
                        env.getEnvVar());
                    return;
                }
                // Skips duplicates already anywhere in the list, so running twice does not grow the
                // path. For example, "/x:/y" plus "/z" gives "/x:/y:/z".
                if ( (File.pathSeparator + oldval + File.pathSeparator).indexOf(tVal) != -1 )
                    return;
                oldval += File.pathSeparator + newval;
                oEnv.setValue(oldval);
                // The system flag is sticky: once any merged entry sets it, it stays set.
                if ( env.getSystem() )
                    oEnv.setSystem(true);
            }
        }
    }

    public void addVariables(Enumeration e) {
        while ( e.hasMoreElements() ) {
            addVariable((Environment)e.nextElement());
        }
    }

    /**
     * For example, location "/opt", name "env" and ".sh" give "/opt" + separator + "env.sh".
     */
    public String genFName(String ext) {
        return fileLocation + OpSys.separator + fileName + ext;
    }

    public abstract boolean generate();

    public static UnIShellScript getScriptGenerator(String loc,String fName) {
        UnIShellScript gen;
        // Windows gets the batch generator; every other platform gets the Unix sh/csh pair.
        if ( OpSys.isThisTheCurrentOS(OpSys.WINDOWS) )
            gen = new UnIWinShell(loc,fName);
        else
            gen = new UnIUnixShell(loc,fName);
        return gen;
    }
}
