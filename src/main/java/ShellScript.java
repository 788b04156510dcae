/**
 * Install-time base of the environment script generators. It shares the variable merge rules and
 * file naming of its uninstall-time twin UnIShellScript, but reports through the Executor and
 * also writes the configuration script.
 */
public abstract class ShellScript extends UnIShellScript {
    protected Executor exec;

    public ShellScript(String loc,String fName) {
        super(loc,fName);
        // exec may be null; subclasses then skip the user-facing error message and only log it.
        exec = Executor.getExecutor();
    }

    /**
     * Each platform subclass writes its own form of the configuration script.
     */
    public abstract boolean generateConfigScript();

    /**
     * Chosen from the running OS and nothing else, so the generated scripts always match the
     * machine the installer runs on.
     */
    public static ShellScript getScriptGenerator(String loc,String fName) {
        ShellScript gen;
        // Windows gets the batch generator; every other platform gets the Unix sh/csh pair.
        if ( OpSys.isThisTheCurrentOS(OpSys.WINDOWS) )
            gen = new WinShell(loc,fName);
        else
            gen = new UnixShell(loc,fName);
        return gen;
    }
}
