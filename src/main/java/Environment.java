/**
 * An Environment is a single environment variable that
 * should be added, set, or unset.
 *
 */

public class Environment
{

	private String envVar;
	private String value;
	/**
	 * Any OS, unless setOs is called.
	 */
	private int os = OpSys.ALL;
	/**
	 * Starts at 0, which matches none of ADD, UNSET or SET; toString writes such a value as SET.
	 */
	private int type;
	private boolean system = false;
	private boolean prvt = false;

	public final static int ADD = 1;
	public final static int UNSET = 2;
	public final static int SET = 3;

	/**
	 * Two environment entries conflict when both SET the same variable.
	 *
	 * @param env
	 * @return true if both entries set the same variable
	 */
	public boolean conflictsWith( Environment env)
	{
		boolean conflict = false;

		// Both entries must be SET, and names compare by value, with two nulls counting as equal;
		// OS, value and system flag are not compared, so two SETs of PATH with different values
		// still conflict.
		if((env.type == SET) && (this.type == SET)
				&& (env.envVar == null ? this.envVar == null : env.envVar.equals(this.envVar)))
		{
			conflict = true;
		}
		return conflict;
	}

	public Environment getCopy()
	{
		// Copies field by field through the setters, so the copy refers to the same String objects
		// as this entry.
		Environment env = new Environment();
		env.setVar(this.getEnvVar());
		env.setValue(this.getValue());
		env.setOs(this.getOS());
		env.setSystem(this.getSystem());
		env.setType(this.getType());
		env.setPrivate(this.getPrivate());

		return env;
	}


	public String getEnvVar()
	{
		return envVar;
	}

	public int getOS()
	{
		return os;
	}

	public boolean getPrivate()
	{
		return prvt;
	}

	public boolean getSystem()
	{
		return system;
	}

	public int getType()
	{
		return type;
	}

	public String getValue()
	{
		return value;
	}

	public void setOs( int os)
	{
		this.os = os;
	}

	public void setOs( String type)
	{
		os = OpSys.convOSName(type);
	}

	public void setPrivate(boolean priv)
	{
		prvt = priv;
	}

	public void setSystem(boolean sys )
	{
		system = sys;
	}

	public void setType( int in)
	{
		type = in;
	}

	public void setValue(String val)
	{
		value = val;
	}

	public void setVar(String val)
	{
		envVar = val;
	}

	public String toString()
	{
		// Builds one self-closing element ending in a newline, with attributes in the order OS,
		// TYPE, SYSTEM, VAR, VALUE; e.g. a system ADD gives TYPE="ADD" and SYSTEM="YES".
		StringBuffer xml = new StringBuffer("<environment");

		xml.append(" OS=\"" +OpSys.osToString(os) +"\"");

		if ( type == ADD)
			xml.append(" TYPE=\"ADD\"" );
		else
			if ( type == UNSET )
				xml.append(" TYPE=\"UNSET\"");
			else
				xml.append(" TYPE=\"SET\"");

		xml.append(" SYSTEM=\"");
		if ( system )
			xml.append("YES\"");
		else
			xml.append("NO\"");


		// Name and value pass through Utility.xmlEscape before being quoted; the OS text and the
		// fixed type and system words are written unescaped.
		xml.append(" VAR=\"" +Utility.xmlEscape(envVar) +"\"");
		xml.append(" VALUE=\"" +Utility.xmlEscape(value) +"\"");
		xml.append("/>\n");

		return xml.toString();
	}
}
