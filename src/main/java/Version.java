/** 
* Holds the version string of the Installer.
*/

public class Version {
	/**
	 * Build identification string; it is not parsed here.
	 */
	public static String VERSION="Sybase Studio Installer/2.0 ( Build 79 )/P/Java/79/OPT/06-Jun-2001 15:18:48";
}
