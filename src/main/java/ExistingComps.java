/*
 * Keeps one static registry of installed components keyed by id, which loadInstalledComponents
 * fills from a Vector and findComp and installed query. The filter method accepts file names
 * ending in .xml.
 */
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the already installed components, keyed by component id.
 *
 */

public class ExistingComps implements FilenameFilter
{

	private Hashtable components = new Hashtable();

	private static ExistingComps thisEC = null;

	/**
	 * The single instance is created when the class loads, so the static methods always find it
	 * set.
	 */
	static
	{
		thisEC = new ExistingComps();
	}

	/**
	 * Matching is case-sensitive, so a name ending in .XML is refused.
	 */
	public boolean accept( File dir, String name)
	{
		if ( name.endsWith(".xml"))
			return true;
		else
			return false;
	}

	public static InstallComponent findComp(String id)
	{
		return ((InstallComponent) thisEC.components.get(id));
	}

	public static boolean installed(String id)
	{
		return (thisEC.components.get(id) != null);
	}

	public static void loadInstalledComponents( Vector comps)
	{
		Enumeration elem = comps.elements();
		InstallComponent comp;

		while( elem.hasMoreElements())
		{
			comp = (InstallComponent) elem.nextElement();
			// A later component whose id is already present replaces the earlier one.
			thisEC.components.put(comp.getId(), comp);
		}
	}

}
