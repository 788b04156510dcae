/**
 * Holds the standard directory names for the install.
 *
 */

public class Files
{

	/**
	 * These are bare directory names, not paths; callers join them to a base directory.
	 */
	public static final String installerDir = "Installer";

	public static final String archiveDir = "Archives";

	public static final String installedDir = "installed";

	public static final String mediaXmlDir = "Xml";
}
