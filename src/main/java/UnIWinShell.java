/*
 * Writes the collected environment variables as a Windows batch file, named from the base class's
 * location and file name plus .bat. generate opens the file for appending when it exists, or
 * otherwise creates it with a REM header. It then writes one set line per table entry, built by
 * generateBat. addSystemOption gives entries marked system a suffix that appends the variable's
 * current value through %VAR% expansion.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

public class UnIWinShell extends UnIShellScript {
    public static final String BAT_EXT = ".bat";
    public static final String BAT_HDR = "REM *** ENVIRONMENT SETTING SCRIPT ***\n";
    public static final String BAT_SET = "set ";
    public static final String NULLSTR = "";
    public static final String PERCENT = "%";
    public static final boolean APPEND = true;

    public UnIWinShell(String loc,String fName) {
        super(loc,fName);
    }

    public String addSystemOption(boolean theSystem,String var) {
        // With ";" as the separator and var PATH, this returns ";%PATH%".
        if ( theSystem )
            return ( OpSys.pathSeparator + PERCENT + var + PERCENT );
        return ( "" );
    }

    public boolean generate() {
        BufferedWriter bWriter = null;
        boolean ret = true;
        String fname = genFName(BAT_EXT);
        // The file name is computed first, but an empty table returns success before any file is
        // opened.
        if ( vars.size() == 0 )
            return ( true );
        try {
            File batFile = new File(fname);
            // The header is written only when the file is created, so appending on a later run
            // does not repeat it.
            if ( batFile.exists() ) {
                FileWriter bFw = new FileWriter(fname,APPEND);
                bWriter = new BufferedWriter(bFw);
            } else {
                FileWriter bFw = new FileWriter(fname);
                bWriter = new BufferedWriter(bFw);
                bWriter.write(BAT_HDR,0,BAT_HDR.length());
            }
            // The lines follow Hashtable enumeration order, which need not match the order in
            // which the variables were added.
            Enumeration e = vars.elements();
            while ( e.hasMoreElements() ) {
                Environment tEnv = (Environment)e.nextElement();
                String out = generateBat(tEnv);
                bWriter.write(out,0,out.length());
            }
        } catch ( IOException e ) {
            // The dialog appears only when a Terminator exists, while the log line is always
            // written.
            if ( exec != null )
                Utility.inform("Generate Shell Script ",e.toString());
            Logfile.println("I/O Exception: " + e);
            ret = false;
        } finally {
            // The writer is closed even after a failure; an error during close returns false.
            try {
                if ( bWriter != null ) {
                    bWriter.flush();
                    bWriter.close();
                }
            } catch ( IOException e ) { ret = false; }
        }
        return ( ret );
    }

    private String generateBat(Environment env) {
        StringBuffer buf = new StringBuffer();
        String var = env.getEnvVar();
        String val = env.getValue();
        switch ( env.getType() ) {
        // cmd treats "set VAR=" with an empty value as removing VAR, so UNSET needs no separate
        // unset command.
        case Environment.UNSET:
            buf.append(BAT_SET);
            buf.append(var);
            buf.append(EQUALS);
            buf.append(NULLSTR);
            break;
        default:
            // For example, PATH with value C:\tools, marked system and using ";", produces "set
            // PATH=C:\tools;%PATH%".
            buf.append(BAT_SET);
            buf.append(var);
            buf.append(EQUALS);
            buf.append(val);
            buf.append(addSystemOption(env.getSystem(),var));
            break;
        }
        buf.append(CR);
        return ( buf.toString() );
    }
}
