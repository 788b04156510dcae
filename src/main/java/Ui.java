/*
 * Declares what every installer front end must provide: confirmations, text input, license
 * prompts, install and uninstall choosers and summaries, and paired show, update and drop calls
 * for the splash and progress screens. Screen methods that return an int report the user's choice
 * as one of the codes declared below, so callers compare against those codes rather than against
 * widgets. isGui lets callers tell a windowed implementation apart from any other.
 */
import java.util.Vector;

public abstract class Ui {
	/**
	 * Navigation codes. UnInstallGuiChooser.getResult reports BACK, NEXT or CANCEL. All eight
	 * codes are distinct, so a single int return value can carry any one of them without
	 * ambiguity.
	 */
	public static final int BACK = 1;
	public static final int NEXT = 2;
	public static final int CANCEL = 3;
	/**
	 * FULL, STANDARD and CUSTOM are a second group, numbered after the navigation codes so that
	 * they never collide with BACK, NEXT or CANCEL.
	 */
	public static final int FULL = 4;
	public static final int STANDARD = 5;
	public static final int CUSTOM = 6;
	public static final int YES = 7;
	public static final int NO = 8;

	public abstract boolean cancelRequested();

	public abstract boolean confirm(String msg, boolean def);

	public abstract void confirmCancel();

	public abstract boolean confirmDemoLicense() ;

	public abstract boolean confirmDirCreate(String msg);

	public abstract boolean confirmFileOverwrite(String nFile,String oFile) ;

	public abstract boolean confirmLicCancel();

	public abstract boolean confirmNoLicInfo() ;

	public abstract int confirmOverwrite(String msg) ;

	public abstract boolean confirmWarning(String msg, String title);

	public abstract int doBrowser(Vector alist) ;

	public abstract int doInstallChooser(InstallRequest mReq);

	public abstract int doInstallSummary(InstallRequest mReq) ;

	public abstract int doUnInstallChooser(InstallRequest uReq);

	public abstract int doUnInstallSummary(InstallRequest uReq);

	public abstract void dropProgressScreen();

	public abstract void dropSplashScreen();

	public abstract void dropUnIProgressScreen();

	public abstract String getCasStr(String msg, String instructions, String defName) ;

	public abstract DemoLicenseInfo getDemoLicense(boolean saveFound) ;

	public abstract String getDir();

	public abstract String getInput(String msg,String def);

	public abstract LicenseData getLicenseData(boolean saveFound);

	public abstract NetLicenseInfo getNetLicenseInfo(String product,
			int defPort);

	public abstract void inform(String msg,String err);

	public abstract void informAbort(String msg,String err);

	/**
	 * Lets shared installer code decide whether window-based behaviour such as dialogs can be used
	 * with the current implementation.
	 */
	public abstract boolean isGui();

	public abstract void notEnoughSpace();

	public abstract int purchasedOptions();

	public abstract boolean retryOrCancel(String msg,String err);

	public abstract void setProgressUpdate(String s,int i);

	public abstract void setUnIProgressUpdate(String s,int i);

	public abstract void showProgressScreen();

	public abstract void showSplashScreen();

	public abstract void showUnIProgressScreen();

	public abstract boolean acceptLicense(String eula);

	public abstract int allowEbf(InstallComponent ebfComp,
			InstallComponent mComp);

	public abstract int allowUnInstall(String mediaTitle, String hostName);

	public abstract int askEbfInstallMediaDir(String dirName);

	public abstract int askInstallType(int maxType,boolean useCas,InstallRequest mReq);

	public abstract String askLicenseType(String licType);

	public abstract String askSourceDir(String dirName);

	public abstract int askTargetDir(String dirName);

	public abstract int askUnInstallTargetDir(String dirName);

	public abstract int askUnInstallType(int maxUnInstallOpt);

	public abstract int getConfigRepository(ConfigRepository fileLocs);

	public abstract int usingNetworkLicMgmt();

	public abstract void abortXmlError(String fname);
}
