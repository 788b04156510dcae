import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

/** 
* This class is used to generate a environment setting script on a 
* Windows platform using a BAT extension.
*/

public class WinShell extends ShellScript {

	// Public constants
	public static final String BAT_EXT = ".bat";
	/**
	 * Extension of the plain name=value file written by generateConfigScript.
	 */
	public static final String CONFIG_EXT = ".env";
	public static final String BAT_HDR = "REM *** ENVIRONMENT SETTING SCRIPT ***\n";
	public static final String BAT_SET = "set ";
	public static final String NULLSTR = "";
	public static final String PERCENT = "%"; 
	public static final boolean APPEND = true;  
	
	/** 
	*
	* Constructor.
	* @param path	String containing path to generate script file.
	* @param file	String containing name of file to generate.
	*/	
	public WinShell(String path, String file) {
		super(path, file);
	}	

	/** 
	* If 'systemFlag' is true, returns '<path separator>%<envSet>%'.
	* Otherwise an empty string is returned. For example, if 'systemFlag'
	* is TRUE and 'envSet' is 'PATH' this method will return ';%PATH%'.
	* 
	* @param systemFlag	A flag to indicate whether the 'envSet' reference
	*			is to be returned.
	* @param envSet		The name of the environment variable to be expanded
	*			by the shell script interpreter.
	* @return		The string to append to the value of the variable.
	*/
	public String addSystemOption(boolean systemFlag, String envSet) {

		// For 'PATH' on Windows this gives ';%PATH%', so the new value is placed before the
		// existing one.
		if (systemFlag)
			return(OpSys.pathSeparator+PERCENT+envSet+PERCENT);
		else
			return ("");	
	}	

	/** 
	* Writes the environment settings to the batch file. 
	*/
	public boolean generate() {
		Enumeration e;
		Environment tmpEnv;
		BufferedWriter buff = null;
		boolean retCode = true;

		String generatedFile = genFName(BAT_EXT);

		// With nothing to write, no file is created and the call still counts as successful.
		if ( vars.size() == 0 )
			return(true);

		try {

			// An existing file is appended to without a second header, so repeated runs accumulate
			// settings.
			if ( (new java.io.File(generatedFile)).exists() ) {			
				FileWriter out = new FileWriter(generatedFile,APPEND); 
				buff = new BufferedWriter(out);
			}else {
		    	FileWriter out = new FileWriter(generatedFile); 
				buff = new BufferedWriter(out);
				buff.write(BAT_HDR,0,BAT_HDR.length());
			}
		  		for ( e = vars.elements(); e.hasMoreElements(); ) {
					tmpEnv = (Environment)e.nextElement();
					// Private settings are left out of the batch file but still go into the .env
					// file.
					if ( tmpEnv.getPrivate() == false ) {
						String tmp = generateBat(tmpEnv);
					    buff.write(tmp,0,tmp.length());
					}	
				}
		} catch ( IOException e1 ) {
			// Only shows a message when 'exec' is set; the error is always logged.
			if ( exec != null )
			Utility.inform("Generate Shell Script ",e1.toString());
			Logfile.println("I/O Exception: "+e1);
			retCode = false;
		} finally { 
		  try { 
		     if ( buff != null ) {
				buff.flush(); 	
		        buff.close(); 
			 }	
		  } catch ( IOException e_thrown2 ) { }
	    }	
		return(retCode);
	}
	
	/** 
	* Generate the text that will appear in the shell script
	* that is generated from this install run.
	* 
	* @param	tmpEnv The Environment that we will be
	*			writting data on.
	*/
	private String generateBat(Environment tmpEnv) {

		StringBuffer buff = new StringBuffer();
		String varname = tmpEnv.getEnvVar();
		String value;

		value = quoteValue(tmpEnv.getValue());

		switch (tmpEnv.getType()) {
		// UNSET writes 'set NAME=' with an empty value, which clears the variable in cmd.
		case Environment.UNSET:	// the variable is given an empty value
	  		buff.append(BAT_SET);
	  		buff.append(varname);
	  		buff.append(EQUALS);
			buff.append(NULLSTR);
		break;
		default:
	  		buff.append(BAT_SET);
	  		buff.append(varname);
	  		buff.append(EQUALS);
	  		buff.append(value);
	  		buff.append(addSystemOption(tmpEnv.getSystem(),varname));
		break;
		}
		buff.append(CR);
		return(buff.toString());
	}
	
	/** 
	* Generates a *.env file that will can be used at a latter date to set
	* the environment vars.
	* 
	* @return boolean returns TRUE is the generation process was SUCCESSFUL.
	*/
	public boolean generateConfigScript() {
		Enumeration e;
		BufferedWriter buff = null;
		boolean retCode = true;

		String generatedFile = genFName(CONFIG_EXT);
		String tmp;

		try {

			if ((new java.io.File(generatedFile)).exists()) {
				FileWriter out = new FileWriter(generatedFile, APPEND);
				buff = new BufferedWriter(out);
			} else {
				FileWriter out = new FileWriter(generatedFile);
				buff = new BufferedWriter(out);
			}
            for (e = vars.elements(); e.hasMoreElements();) {
                Environment tmpEnv = (Environment) e.nextElement();
				tmp = generateConfigVar(tmpEnv);
				buff.write(tmp,0,tmp.length());
			}

			// Record each component that requires install, and its
			// directory, in the config file.
			InstallComponent comp;
			for (Enumeration z = Utility.getIReq().getMediaEnumeration(); z.hasMoreElements(); ) {
				comp = (InstallComponent)z.nextElement();
				// Set the current component
				Utility.setCurrentComp(comp);

				if (!comp.requiresInstall())
					continue;

				// Writes 'ID.installed=true' and 'ID.dir=...' lines, one pair per component that
				// needs installing.
				tmp = comp.getId() + "." + "installed=true";
				buff.write(tmp,0,tmp.length());
				buff.newLine();

				tmp = comp.getId() + "." + "dir=" + 
					Utility.getCompDir();
				buff.write(tmp,0,tmp.length());
				buff.newLine();
			}
				
		} catch ( IOException e2 ) {
			if ( exec != null )
			Utility.inform("Generate Shell Script ",e2.toString());
			Logfile.println("I/O Exception: "+e2);
			retCode = false;
		} finally { 
		  try { 
		     if ( buff != null ) { buff.flush(); buff.close(); }
		  } catch ( IOException e_thrown1 ) {}
	    }	
		return(retCode);
	}

	/** 
	* Generate the text that will appear in the config file
	* that is generated from this install run.
	* 
	* @param	tmpEnv The Environment that we will be
	*			writting data on.
	*/
	private String generateConfigVar(Environment tmpEnv) {

		StringBuffer buff = new StringBuffer();
		String varname = tmpEnv.getEnvVar();
		String value;

		value = tmpEnv.getValue();

		switch (tmpEnv.getType())  {
		case Environment.UNSET:	// the variable is given an empty value
	  		buff.append(varname);
	  		buff.append(EQUALS);
			buff.append(NULLSTR);
		break;
		default:
	  		buff.append(varname);
	  		buff.append(EQUALS);
	  		buff.append(value);
	  		buff.append(addSystemOption(tmpEnv.getSystem(),varname));
		break;
		}
		buff.append(CR);
		return(buff.toString());
	}		


	/**
	 * If the value of the environment setting has a space
	 * in it, then we will want to surround the value with
	 * quotes, so the interpreter knows it is 1 entry.
	 *
	 */
	public String quoteValue(String value) {
		StringBuffer sb = new StringBuffer();
		String rv = null;
		if (value == null)
			rv = "";
		else
			rv = value;

		/*
		 * Don't quote unless the path is an absolute path.
		 */
		int x = rv.indexOf(":\\");
		// Only values holding a drive path such as 'C:\' are considered; relative values are never
		// quoted.
		if (x == -1)
			return rv;
		/*
		 * See if there is a blank in it.
		 */
		String y = rv.substring(x).trim();
		// Only the text from the drive path onward is checked for blanks; 'a b;C:\x' stays
		// unquoted.
		if (y.indexOf(" ") == -1)
			return rv;
		else {
			sb.append('"');
			sb.append(rv);
			sb.append('"');
			return sb.toString();
		}
	}
	
}
