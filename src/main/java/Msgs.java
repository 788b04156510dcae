/*
 * Loads the locale-specific "messages" resource bundle once and hands out its strings by key
 * through the static getMsg. The constants only name keys, grouped by prefix letter: m, t, b, c, f
 * and r. init must run before any getMsg call, since getMsg reads the static instance that init
 * creates; if no bundle can be found, construction prints a notice and exits the JVM with status
 * 1. Callers may also pass key literals directly, as the license type dialog does with "t29" and
 * "b28", so changing a constant's value does not move such callers to the new key.
 */
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds a single instance in a static field; that instance wraps the bundle, and all public access
 * is static.
 */
public class Msgs {


    // statics

    private static Msgs msgs;

    // instance variables

    private ResourceBundle rb;

    // message keys

    public static final String
	Complete = "m1",
	Canceled = "m2",
	ChooseMediaDir = "m3",
	ChooseTargetDir = "m4",
	SpaceRequired = "m5",
	SpaceAvailable = "m6",
	InstalledNotFound = "m7",
	FollowingAreInstalled = "m8",
	SelectComponents = "m9",
	AcceptLicense = "m10",
	Working = "m11",
	FollowingWillInstall = "m12",
	RequestedComponents = "m13",
	RequiredComponents = "m14",
	WhatInstallType = "m15",
	TipFullMonty = "m16",
	TipStandard = "m17",
	TipCustom = "m18",
	TipSave = "m19",
	SilentStartup = "m20",
	NoCommandFile = "m21",
	FileError = "m22",
	NoTargetDir = "m23",
	NoXmlDir = "m24",
	ConfirmCreateDirectory = "m25",
	ConfirmFileOverwrite = "m26",
	NotEnoughSpace = "m27",
	InfoSaved = "m28",
	UnableToCreateTarget = "m29",
	TipMore = "m30",
	EnterSelection = "m31",
	EnterTarget = "m32",
	EnterSource = "m33",
	LicenseExplain = "m34",
	LicenseHost = "m35",
	LicFileLocation = "m36",
	LicExecLocation = "m37",
	FeatureName = "m38",
	SoftwareVersion = "m39",
	LicKey = "m40",
	OrderNumber = "m41",
	ConfigConfirm = "m42",
	StartupConfirm = "m43",
	UsingNetLicence = "m44",
	OptionalLicences = "m45",
	YesNo = "m46",
	YesNoCancel = "m47",
	YesStr = "m48",
	NoStr = "m49",
	CancelStr = "m50",
	YesChar = "m51",
	NoChar = "m52",
	CancelChar = "m53",
	NetLicenseInfo = "m54",
	NetLicensePort = "m55",
	OkStr = "m56",
	OkChr = "m57",
	OkCancel = "m58",
	BadPortNumber = "m59",
	BadLicenseType = "m60",
	LicenseCancel = "m61",
	SybaseUndefined = "m62",
	HostNameUndefined = "m63",
	TipLicenseHost = "m64",
	TipLicensePort = "m65",
	TipLicenseDir = "m66",
	TipLicFeature = "m67",
	TipLicVersion = "m68",
	TipLicKey = "m69",
	TipLicOrder = "m70",
	CasPrompt = "m71",
	BlankCas = "m72",
	BadCasLen = "m73",
	InvalidCas = "m74",
	Default = "m75",
	ConfirmCompOverwrite = "m76",
	ConfirmCompOverwrite2 = "m77",
	FileSizesDiffer = "m78",
	FileRenameError = "m79",
	ForceReboot = "m80",
	CantReboot = "m81",
	BadReboot = "m82",
	FeatureCount = "m83",
	TipLicCount = "m84",
	BadLicCount = "m85",
	ConfirmCancel = "m86",
	ConfirmLicCancel = "m87",
	NoStudioVerTxt = "m88",
	ExpireDate = "m89",
	TipLicExpire = "m90",
	InvalidDate = "m91",
	InvalidVersion = "m92",
	InvalidKey = "m93",
	EmptyLicInfo = "m94",
	BadTarget = "m95",
	XMLParseError = "m96",
	WantToContinue = "m97",
	NoCasMap = "m98",
	GetCmdFileName1 = "m99",
	GetCmdFileName2 = "m100",
	TryCmdFileAgain = "m101",
	ExplainSave1 = "m102",
	ExplainSave2 = "m103",
	AfterSave = "m104",
	NothingSelected = "m105",
	BadSetEnvironment = "m106",
	BadUnSetEnvironment = "m107",
	BadAddEnvironment = "m108",
	YesToAllStr = "m109",
	NoToAllStr = "m110",
	YesNoAndToAll = "m111",
	YesToAllChar = "m112",
	NoToAllChar = "m113",
	NoLicenseInfo = "m114",
	InvalidType = "m115",
	InvalidLen = "m116",
	Hexidecimal = "m117",
	Numeric = "m118",
	InstallSuspended = "m119",
	DontDoAnything = "m120",
	InvalidInput = "m121",
	EnterYN = "m122",
	EnterYNC = "m123",
	EnterYNAO = "m124",
	CustomJavaError = "m125",
	ExplainMore = "m126",
	ExplainContinue = "m127",
	ExplainDone = "m128",
	InvalidComponent = "m129",
	ComponentAborted = "m130",
	Warning = "m131",
	ChooseUnInstallTargetDir = "m132",
	FollowingWillUnInstall = "m133",
	UCanceled = "m134",
	CUinstall = "m135",
	URequest = "m136",
	RequiredFor = "m137",
	Sure = "m138",
	RemoveFilesDirs = "m139",
	Removing = "m140",
	RebootInfo = "m141",
	EBFCancel = "m142",
	EBFUnICancel = "m143",
	EBFComplete = "m144",
	EBFBComplete = "m145",
	EBFWarning = "m146",
	EBFConformation = "m147",
ChooseSourceDir = "m148",
	EBFUnWarning = "m149",
	WhatUnInstallType = "m150",
	Unloading = "m151",
	AdminPrev = "m152",
	RemoveManualInfo = "m153",
	WishOverwrite = "m154",
	WishUpgrade = "m155",
	WishDownGrade = "m156",
	CannotWriteFiles = "m157",
	MissingArg = "m158",
	RegistryErrorInfo = "m159",
	UseConfigurator = "m160",
WinConfig = "m161",
UnixConfig = "m162",
	WishOverwriteEbf = "m163",
	WishOverwriteEbf2 = "m164",
	FollowingEBFWillInstall = "m165",
	SelectEbfComponents = "m166",
	SelectEbfBackoutComponents = "m167",
	FollowingEbfWillUnInstall = "m168",
	UnKnownInstallType = "m169",
	NestedProdTag = "m170",
	VersionNotAvailable = "m171",
	MissingComp = "m172",
	MissingParent = "m173",
	MissingSub = "m174",
	MissingRequired = "m175",
	Cannotfind = "m176",
	ExecutionAborted = "m177",
	DefCannotFind = "m178",
	InvalidLicense = "m179",
confirmDemoLicense = "m180",
        WhatLicenseType = "m181";

    /**
     * Keys in the t group; the license type dialog passes "t29" to setTitle. Msgs.LicenseType here
     * is a String constant, unrelated to the dialog class of the same name.
     */
    public static final String
	InstalledSummary = "t1",
	ComponentSelection = "t2",
	LicenseAgreement = "t3",
	Installing = "t4",
	ChooseDir = "t5",
	Summary = "t6",
	InstallType = "t7",
	SybaseInstaller = "t8",
	CreateDirectory = "t9",
	FileOverwrite = "t10",
	Error = "t11",
Information = "t12",

	SybaseLicense = "t13",
	InvalidData = "t14",
	CasTitle = "t15",
	CompOverwrite = "t16",
	DLLRename = "t17",
	Reboot = "t18",
	LicCount = "t19",
	CancelInstall = "t20",
	CancelLic = "t21",
	BadXML = "t22",
	SaveCmdFileName = "t23",
	UnInstallCSelection = "t24",
	UnInstallSummary = "t25",
	Uninstalling = "t26",
	UnInstallType = "t27",
	SybaseInstallerConfirm = "t28",
LicenseType = "t29",
DemoLicenseConfirm = "t30";

    /**
     * Keys in the b group; "b2", "b4", "b28" and "b29" label the Next, Cancel and two radio
     * buttons of the license type dialog.
     */
    public static final String
	Ok = "b1",
	Next = "b2",
	Back = "b3",
	Cancel = "b4",
	More = "b5",
	Yes = "b6",
	No = "b7",
	Browse = "b8",
	FullMonty = "b9",
	Standard = "b10",
	Custom = "b11",
	Save = "b12",
	Continue = "b13",
	Previous = "b14",
	Clear = "b15",
	ContinueInstall = "b16",
	Done = "b17",
	Reset = "b18",
	Accept = "b19",
	UnselectAll = "b20",
	YesToAll = "b21",
	NoToAll = "b22",
	SelectAll = "b23",
	FullUnMonty = "b24",
UnCustom = "b25",
	CreateNew = "b26",
	UseExisting = "b27",
Ase = "b28",
AseDemo = "b29";

    /**
     * Eleven keys, c1 through c11, in the c group.
     */
    public static final String
	Copyright1 = "c1",
	Copyright2 = "c2",
	Copyright3 = "c3",
	Copyright4 = "c4",
	Copyright5 = "c5",
	Copyright6 = "c6",
	Copyright7 = "c7",
	Copyright8 = "c8",
	Copyright9 = "c9",
	Copyright10 = "c10",
	Copyright11 = "c11";

    public static final String
	SplashFile = "f1",
	SplashText = "f2";


    /**
     * Keys in the r group, r1 through r18; as with every group, each one must exist in the loaded
     * bundle or getMsg throws.
     */
    public static final String
	HaveRepository = "r1",
	RepositoryURL = "r2",
	RepositoryUser = "r3",
	RepositoryPWD = "r4",
	RepositoryProblem = "r5",
	RepositoryScreen = "r6",
	RepositoryProblem2 = "r7",
	MissingRepos = "r8",
	RepositoryHost = "r9",
	RepositoryPort = "r10",
	RepositoryExplain1 = "r11",
	RepositoryExplain2 = "r12",
	RepositoryExplain3 = "r13",
	RepositoryHostTip = "r14",
	RepositoryPortTip = "r15",
	RepositoryUserTip = "r16",
	RepositoryPwdTip = "r17",
        RepositoryProblem3 = "r18";


    // constructor

    public Msgs() {


	try {
	    // Lookup walks from the most specific locale to the base bundle, e.g. a default locale of
	    // fr_FR tries messages_fr_FR, then messages_fr, then messages, and keys missing from a
	    // specific file are taken from its parents.
	    rb = ResourceBundle.getBundle("messages",
		Locale.getDefault());
        } catch (MissingResourceException mre) {
	    // Only a bundle absent for every candidate locale lands here; a single missing key is not
	    // detected now but only when getMsg asks for it.
	    System.out.println("messages.properties file not found");
	    // Exiting means the constructor never returns a Msgs whose rb is unset, but it also ends
	    // the whole program, including any open windows.
	    System.exit(1);
	}
    }

    /*****************************************************************
    *  getMsg()
    *
    *  <desc>  return string associated with key for current locale
    *
    *  <return> String
    *
    *****************************************************************/

    public static String getMsg(String key) {
	// Throws NullPointerException if init has not run, and the unchecked MissingResourceException
	// for a key that the bundle and its parents lack, so a mistyped key fails only at display
	// time.
	return msgs.rb.getString(key);
    }


    /*****************************************************************
    *  initializer
    *
    *  <desc>  loads the message bundle for the default locale
    *
    *****************************************************************/

    public static void init() {

	// Each call builds a fresh instance and replaces the previous one, loading the bundle for
	// whatever the default locale is at that moment.
	msgs = new Msgs();
    }
}//class Msgs
