/*
 * Writes the collected environment variables as two Unix scripts, one for csh and one for sh, each
 * named from the base class's location and file name. generate walks the variable table once. For
 * each entry it appends a csh line from generateCsh and an sh line from generateBsh, so both files
 * get the same variables in the same order. A script that already exists is appended to, while a
 * new one starts with its interpreter line. addSystemOption supplies the suffix that, for entries
 * marked system, appends the variable's current value.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

public class UnIUnixShell extends UnIShellScript {
    /**
     * For a system variable VAR, these pieces produce "if ( $?VAR == "0" ) then", a tab-indented
     * setenv VAR "", and endif. In csh, $?VAR is 0 when VAR is undefined, so VAR is defined as
     * empty before the following setenv references $VAR.
     */
    public static String C_SHELL_KLUDGE1 = "if ( $?",
        C_SHELL_KLUDGE2 = " == \"0\" ) then\n\tsetenv ",
        C_SHELL_KLUDGE3 = " \"\"\nendif\n";
    public static String B_SHELL_HDR = "#!/bin/sh\n",
        C_SHELL_HDR = "#!/bin/csh\n";
    public static String C_SHELL_EXT = ".csh",
        B_SHELL_EXT = ".sh";
    public static String CSH_SET = "setenv ",
        CSH_UNSET = "unsetenv ",
        BSH_UNSET = "unset ";
    /**
     * Passed as FileWriter's second argument, which makes it add to the end of an existing file
     * instead of truncating it.
     */
    public static final boolean APPEND = true;

    public UnIUnixShell(String loc,String fName) {
        super(loc,fName);
    }

    public String addSystemOption(boolean theSystem,String var) {
        // With a path separator of ":" and var LIB, a system entry gets ":$LIB" and any other
        // entry gets an empty string.
        String ret = "";
        if ( theSystem )
            ret = OpSys.pathSeparator + DOLLAR + var;
        return ret;
    }

    public boolean generate() {
        BufferedWriter cshWriter = null,
            bshWriter = null;
        boolean ret = true;
        // An empty table returns success without creating, opening or touching either script file.
        if ( vars.size() == 0 )
            return ( true );
        try {
            String cshName = genFName(C_SHELL_EXT),
            bshName = genFName(B_SHELL_EXT);
            File cshFile = new File(cshName),
                bshFile = new File(bshName);
            // Each file is checked on its own, and the header is written only on creation, so
            // repeated runs do not repeat the interpreter line. One file can be new while the
            // other is appended to.
            if ( cshFile.exists() ) {
                FileWriter cshFw = new FileWriter(cshName,APPEND);
                cshWriter = new BufferedWriter(cshFw);
            } else {
                FileWriter cshFw = new FileWriter(cshName);
                cshWriter = new BufferedWriter(cshFw);
                cshWriter.write(C_SHELL_HDR,0,C_SHELL_HDR.length());
            }
            if ( bshFile.exists() ) {
                FileWriter bshFw = new FileWriter(bshName,APPEND);
                bshWriter = new BufferedWriter(bshFw);
            } else {
                FileWriter bshFw = new FileWriter(bshName);
                bshWriter = new BufferedWriter(bshFw);
                bshWriter.write(B_SHELL_HDR,0,B_SHELL_HDR.length());
            }
            // Hashtable enumeration does not follow insertion order, so the lines may appear in a
            // different order from the one in which the variables were added.
            Enumeration e = vars.elements();
            while ( e.hasMoreElements() ) {
                Environment tEnv = (Environment)e.nextElement();
                String out = generateCsh(tEnv);
                cshWriter.write(out,0,out.length());
                out = generateBsh(tEnv);
                bshWriter.write(out,0,out.length());
            }
        } catch ( IOException e ) {
            if ( exec != null ) {
                Utility.inform("Generate Shell Script",e.toString());
            }
            // The failure is always logged, but a dialog is shown only when a Terminator exists.
            // Either way generate returns false.
            Logfile.println("I/O Exception: " + e);
            ret = false;
        } finally {
            // Each writer is closed in its own try, so a failure while closing the csh file does
            // not stop the sh file from being flushed and closed.
            try {
                if ( cshWriter != null ) {
                    cshWriter.flush();
                    cshWriter.close();
                }
            } catch ( IOException e ) { ret = false; }
            try {
                if ( bshWriter != null ) {
                    bshWriter.flush();
                    bshWriter.close();
                }
            } catch ( IOException e ) { ret = false; }
        }
        return ( ret );
    }

    private String generateBsh(Environment env) {
        StringBuffer buf = new StringBuffer();
        String var = env.getEnvVar();
        String val = env.getValue();
        switch ( env.getType() ) {
        // UNSET unsets the variable. The value is not used, so it may be null.
        case Environment.UNSET:
            buf.append(BSH_UNSET);
            buf.append(var);
            break;
        default:
            // For example, var FOO with value /opt/x, marked system and using ":", produces
            // "FOO=/opt/x:$FOO", then "export FOO", each on its own line.
            buf.append(var);
            buf.append(EQUALS);
            buf.append(val);
            buf.append(addSystemOption(env.getSystem(),var));
            buf.append(CR);
            buf.append(EXPORT);
            buf.append(var);
            break;
        }
        buf.append(CR);
        return ( buf.toString() );
    }

    private String generateCsh(Environment env) {
        StringBuffer buf = new StringBuffer();
        String var = env.getEnvVar();
        String val = env.getValue();
        switch ( env.getType() ) {
        case Environment.UNSET:
            buf.append(CSH_UNSET);
            buf.append(var);
            break;
        default:
            // For example, a system entry FOO with value /opt/x produces the guard block and then
            // "setenv FOO /opt/x:$FOO".
            if ( env.getSystem() ) {
                buf.append(C_SHELL_KLUDGE1);
                buf.append(var);
                buf.append(C_SHELL_KLUDGE2);
                buf.append(var);
                buf.append(C_SHELL_KLUDGE3);
            }
            buf.append(CSH_SET);
            buf.append(var);
            buf.append(" ");
            buf.append(val);
            buf.append(addSystemOption(env.getSystem(),var));
            break;
        }
        buf.append(CR);
        return ( buf.toString() );
    }
}
