import java.util.Hashtable;

/**
* Keeps a cache of installer variables and expands '$(name)'
* references in strings to their values.
*/

public class Variables {

	private static Variables thisVar = null;
	public static final String VARTAGSTART = "$(";
	public static final String VARTAGEND = ")";
	
	private Hashtable vars;
	
	// Breakdown of a variable, as 'modifier^variable'
	private String modifier;
	private String variable;

	/**
	* Constructor.
	*/
	public Variables() {
		// Only the first instance gets a table; any later instance keeps 'vars' null, so calling
		// addVar or getVar on it directly would throw.
		if (thisVar == null) {
			vars = new Hashtable();
			thisVar = this;
		}
	}

	/** 
	* Adds a new variable, and its value, to the table of variables.
	* 
	* @param  name  Name of the variable.
	* @param  value	String that contains the variables value.
	* @return  	Value of the variable, or an empty string if 'name'
	*		is one of the built-in variables.
	*/ 
	public String addVar(String name, String value) {

		// Sets the 'modifier' and 'variable' fields, so the built-in check below looks only at the
		// part after '^'; 'abc^date' is refused as well.
		splitName(name);
		/* 
		 * This is a check to make sure that the built-in variables
		 * cannot be set.
		 */
		if (!variable.equalsIgnoreCase("sybase") 
			&& !variable.equalsIgnoreCase("date") 
			&& !variable.equalsIgnoreCase("locale")
			&& !variable.equalsIgnoreCase("compid")
			&& !variable.equalsIgnoreCase("compdir")
			&& !variable.equalsIgnoreCase("version")
			&& !variable.equalsIgnoreCase("drive")) {
			// The full name, modifier included, is the key, so 'abc^x' and 'x' are stored as
			// separate entries.
			vars.put(name, value);
			return(value);
		}
		else
			return("");
	}

	/** 
	* Expands a string, replacing any '$(name)' references
	* with the values of the variables.
	* 
	* @param  line 	String to be expanded.
	* @return  	The expanded string. If a reference is not closed
	*		the value of the parameter 'line' is returned unchanged.
	*/ 
	public static String expand(String line) {
		int start=0,stop;
		int start_ix = 0;
		int len = line.length();
		StringBuffer result = new StringBuffer(len);

		// Check if the string is of 0 length
		if (len == 0)
			return(result.toString());

		// Where no '$(' is found the loop is skipped and the whole line is copied unchanged below.
		start = line.indexOf(VARTAGSTART,start);

		Logfile.printTrace("expanding string '"+line+"'");
		while ( start >= 0 ) {
			// Copies the literal text between the end of the previous reference and this '$('.
			result.append(line.substring(start_ix,start));
			stop = line.indexOf(VARTAGEND,start+1);

			// An unclosed reference drops everything built so far; with start_ix reset to 0 the
			// code below copies the whole line unchanged, even when earlier references were
			// expanded.
			if ( stop == -1 ) {
				start = -1;
				start_ix = 0;
				result = new StringBuffer(len);
			}
			else {
				// Skips the two characters of '$('; for "a$(x)b" start is 1 and stop is 4, so tmp
				// is "x".
				String tmp = line.substring(start+2,stop);
				Logfile.printTrace("Located var '" + tmp + "'");
				// An unknown variable expands to nothing.
				String value = xlateVar(tmp);
				if (value != null)
					result.append(value);
				start_ix = stop + 1;
				start = line.indexOf(VARTAGSTART,start_ix);
			}
		}
		if ( start_ix < len )
			result.append(line.substring(start_ix,len));

		Logfile.printTrace("Expanded string: '" + result + "'");
		return(result.toString());
	}

	/** 
	* Checks to see if the variable 'name' is resides 
	* in the Hashtable 'vars'. If not translates it 
	* internally and adds it to the Hashtable 'vars'.
	* 
	* @param  name 	Name of the variable to be translated.
	* @return  	The value of the variable, or null if the value 
	*		of the variable could not be determined.
	*/ 
	public String getVar(String name) {
		String tmp = null;
		boolean addToHash = true;
		
		/* We need to add the current components ID to these variables as
		*  they are not global. That is that the results of these variables change
		*  according to the current component.
		*/
		if (name.equalsIgnoreCase("compid") 
			|| name.equalsIgnoreCase("compdir")
			|| name.equalsIgnoreCase("version"))
			name = Utility.getCompId() + "^" + name;
	
		// Perform a check to see if the variable is already
		// been translated
		if (vars.containsKey(name)) {
			// Translated variables are saved in the vars hash below
			Logfile.printTrace("Variable "+name+" found in cache");
			// Cached values win, including anything stored by addVar under the same name.
			return((String)vars.get(name));
		}
		
		// If the variable is not globaly defined the variable name is split
		// to extract a modifier.
		splitName(name);

		// '$(license)' is replaced with 'TRUE' or 'FALSE'.
		if (variable.equalsIgnoreCase("license")) {
			// Not cached, because the answer can differ from call to call.
			if (Utility.installingLicenses())
				tmp = "TRUE";
			else
				tmp = "FALSE";

			// This specific variable (license) should always be looked up
			addToHash = false;
		}
		else if (variable.equalsIgnoreCase("sybase")) {
			// Return the targetDir as the value for the variable 'sybase'
			tmp = Utility.getTargetDir();
		} else if (variable.equalsIgnoreCase("date")) {
			// Return the date of the machine
			tmp = DateTime.date();
		}
		else if(variable.equalsIgnoreCase("locale")) {
			// Return the encoding of the machine.
			tmp = Utility.getLocale();
		}
		else if(variable.equalsIgnoreCase("drive")) {
			// Return the target drive.
			tmp = Utility.getTargetDrive();
		}
		else if(variable.equalsIgnoreCase("compid")) {
			// Return the Component ID
			tmp = Utility.getCompId();
		}
		else if(variable.equalsIgnoreCase("compdir")) {
			// The modifier, when present, names the component to look up instead of the current
			// one.
			if (modifier != null)
				tmp = Utility.getCompDir(modifier);
			else
				tmp = Utility.getCompDir();
		}
		else if(variable.equalsIgnoreCase("version")) {
			if (modifier != null)
				tmp = Utility.getVersion(modifier);
			else		
				tmp = Utility.getVersion();
		}

		// Unknown names return null and are not cached, so each later call repeats the lookup.
		if (tmp != null) {
			if (addToHash)
				vars.put(name, tmp);
				
			Logfile.printTrace("Variable "+name+" translated to "+tmp);
		}
		else {
			Logfile.printTrace("Variable "+name+" was not translated");
		}
		return(tmp);
	}

	/** 
	* Returns the single Variables object, creating it if needed.
	* 
	* @return  	Pointer to a Variables object.
	*/ 
	public static Variables getVariables() {
		// The constructor registers itself in 'thisVar', so the new object does not need to be
		// kept here.
		if ( thisVar == null )
			new Variables();
		return(thisVar);
	}

	/** 
	* Adds a new variable, and its value, the to
	* Hashtable 'vars'.
	* 
	* @param name	String containing the name of the variable.
	* @param value 	Value of the variable.
	* @return 	Value of the variable, or an empty string if 'name'
	*		is one of the built-in variables.
	*/	
	public static String setVar(String name, String value) {
		return(getVariables().addVar(name, value));
	}

	/** 
	* Splits 'fullName' into a variable name and its modifer. The 'fullName'
	* is expected to be of the format 'modifier^variablename' or just
	* 'variablename'. If there is no '^' the modifier is set to null.
	* 
	* @param fullName	String containing the full variable name.
	*/	
	private void splitName(String fullName) {
	
		// Only the first '^' splits; in 'a^b^c' the modifier is 'a' and the variable is 'b^c'.
		int varIndex = fullName.indexOf("^");
		
		// If the token '^' cannot be located then a modifier does not exist.
		if (varIndex == -1) {
			modifier = null;
			variable = fullName;
		}
		else {
		
			modifier = fullName.substring(0, varIndex);
			variable = fullName.substring(varIndex + 1);
		}
		Logfile.printTrace("Variable name split into modifier = " + modifier 
			+ " and variable = " + variable);
	}

	/** 
	* Looks up 'name' in the managed Hastable 'vars' and returns
	* the resulting value back to the calling routine.
	* 
	* @param  name 	Name of the variable to be looked up.
	* @return  	The value of the variable, or null if the variable
	*		could not be translated.
	*/ 
	public static String xlateVar(String name) {
		return(getVariables().getVar(name));
	}
	
}
