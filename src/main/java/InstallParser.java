/*
 * Builds install descriptions from an XML file through SAX 1 callbacks. parseFile creates a parser
 * with this object as both document and error handler. startElement creates model objects and
 * reads their attributes, characters collects element text into a buffer, and endElement finishes
 * each object and attaches it to its parent when the OS filter allows. Each model object is built
 * twice, once with values passed through Tags.getTag and once with the raw text, and parseFile
 * links the raw copy to the translated one before returning a Studio, an InstallComponent or null.
 * Per-document state lives in fields, so one instance parses one file at a time, and parseFile
 * resets most of that state at each call.
 */
import com.sun.xml.parser.Resolver;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.ParserFactory;

/**
 * Extends HandlerBase so SAX callbacks not overridden here do nothing; error and warning are
 * overridden to rethrow, so any parser warning also ends the parse.
 */
public class InstallParser
extends HandlerBase
implements DocumentHandler
{
   /**
    * Component being built with translated values. It is non-null once a component element starts,
    * and endElement uses that to decide whether title and version belong to the component or to
    * the studio.
    */
   private InstallComponent ic;
   /**
    * Twin of ic holding untranslated attribute and text values; parseFile attaches it to ic with
    * setOrgComp.
    */
   private InstallComponent oc;
   /**
    * Studio being built with translated values; when it is set at the end of parsing, parseFile
    * returns it in preference to ic.
    */
   private Studio studio;
   /**
    * Twin of studio holding raw values, attached with setOrgStudio before the studio is returned.
    */
   private Studio oStudio;
   /**
    * Tag numbers of the open elements. endElement pops one per close and only checks that the
    * stack is not empty, so it catches an end with no open element but never compares tag names.
    */
   private Stack  tagStack; 
   /**
    * Command opened by one of the five command tags; its cmdLine is filled from the element text
    * at the close.
    */
   private Command currentCmd; 
   private Command orgCmd;
   private Requires currentRequires;
   private Requires orgRequires;
   private Subcomponent currentSubcomponent;
   private Subcomponent orgSubcomponent;
   private Environment currentEnvironment;
   private Environment orgEnvironment;
   private Contains currentContains;
   private Contains orgContains;
   /**
    * Shortcut group opened by desktop, program_group or start_menu. Shortcuts inside it are added
    * to it, and it is attached to ic at its close only if it holds at least one shortcut.
    */
   private ShortcutType currentSC;
   private ShortcutType orgSC;
   private Shortcut sc;
   private Shortcut osc;

   /**
    * Archive name taken from the NAME attribute; when that attribute is absent, endElement fills
    * it from the element text.
    */
   private String	currentArchiveName;
   private String	orgArchiveName;
   /**
    * OS filter shared by archive and productopt elements. It defaults to ANY and is set back to
    * ANY after each of those elements is handled.
    */
   private String  tempOS;
   /**
    * Message from the last failed parse, or null after a parse that raised nothing.
    */
   private String  errorMessage;
   /**
    * Open reg_key elements, pushed in pairs with the translated key first and the raw key on top,
    * so a nested key can build its full name from its parent.
    */
   private Stack  keyStack;  
   /**
    * reg_value being filled; its value is set from the element text, and it is added to the
    * current entry at the close.
    */
   private RegValue  tmpValue;
   private RegValue  tmpValue2;
   /**
    * Entry most recently opened by reg_entry; reg_value elements add their values to it.
    */
   private RegEntry tmpEntry;
   private RegEntry tmpEntry2;
   /**
    * Key that reg_entry elements attach to.
    */
   private RegKey	tmpKey;
   private RegKey	tmpKey2;
   /**
    * Product opened by the latest productopt; member elements add their IDs to it.
    */
   private Product  tmpProduct;
   private Product  tmpProduct2;
   /**
    * Set once a productopt start has been handled and cleared at the productopt end. A productopt
    * start while it is still set calls Utility.informAbort.
    */
   private boolean inProductOpt=false;

   /**
    * Supplied by the parser; used only for line numbers in log messages.
    */
   private Locator docLocator;

   private StringBuffer charbuff; // used for reading stuff like <title>ASE-12.5</title>

   /*
   **  Tags
   */
   private static final int TAG_COMPONENT = 1;
   private static final int TAG_TITLE = 2;
   private static final int TAG_ARCHIVE = 3;
   private static final int TAG_SUBCOMPONENT = 4;
   private static final int TAG_REQUIRES = 5;
   private static final int TAG_PRE_UNLOAD = 6;
   private static final int TAG_PRE_CONFIG = 7;
   private static final int TAG_CONFIG = 8;
   private static final int TAG_STARTUP = 9;
   private static final int TAG_REG_KEY = 10;
   private static final int TAG_REG_ENTRY = 11;
   private static final int TAG_REG_VALUE = 12;
   private static final int TAG_ENVIRONMENT = 13;
   private static final int TAG_SHORTCUTS = 14;
   private static final int TAG_SHORTCUT = 15;
   private static final int TAG_START_MENU = 16;
   private static final int TAG_PROGRAM_GROUP = 17;
   private static final int TAG_DESKTOP = 18;
   private static final int TAG_RELNOTES = 19;
   private static final int TAG_VERSION = 20;
   private static final int TAG_ACTIONS = 21;
   private static final int TAG_STUDIO = 22;
   private static final int TAG_CONTAINS = 23;
   private static final int TAG_LICENSE = 24;
   private static final int TAG_REBOOT = 25;
   private static final int TAG_FILE = 26;
   private static final int TAG_DATE = 27;
   private static final int TAG_UNINSTALL = 28;
   private static final int TAG_CONFIGURATOR = 29;
   private static final int TAG_CONFIGREP = 30;
   private static final int TAG_PRODUCTOPT = 31;
   private static final int TAG_STANDARDOPT = 32;
   private static final int TAG_MEMBER = 33;
   

   /**
    * Indexed by the TAG_ constants, because getTag returns the array position of a match. A new
    * tag needs a constant and a name at the same position. Index 0 is also what unmatched names
    * map to, so they land in the default branch of both switches.
    */
   private static final String tagNames[] =
   {
      /* 0 */  "garbage",
      /* 1 */  "component",
      /* 2 */  "title",
      /* 3 */  "archive",
      /* 4 */  "subcomponent",
      /* 5 */  "requires",
      /* 6 */  "pre_unload",
      /* 7 */  "pre_config",
      /* 8 */  "config",
      /* 9 */  "startup",
      /*10 */  "reg_key",
      /*11 */  "reg_entry",
      /*12 */  "reg_value",
      /*13 */  "environment",
      /*14 */  "shortcuts",
      /*15 */  "shortcut",
      /*16 */  "start_menu",
      /*17 */  "program_group",
      /*18 */  "desktop",
      /*19 */  "relnotes",
      /*20 */  "version",
      /*21 */  "actions",
      /*22 */  "studio",
      /*23 */  "contains",
      /*24 */  "license",
      /*25 */  "reboot",
      /*26 */  "file",
      /*27 */  "installdate",
      /*28 */  "uninstall",
      /*29 */  "configurator",
      /*30 */  "configrep",
      /*31 */	 "productopt",
      /*32 */	 "standardopt",
      /*33 */	 "member"
   };

   /*
   **  Attributes
   */
   private static final int AT_LANG = 1;
   private static final int AT_ID = 2;
   private static final int AT_CREF = 3;
   private static final int AT_INSTALL = 4;
   private static final int AT_OS = 5;
   private static final int AT_KEY = 6;
   private static final int AT_ACTION = 7;
   private static final int AT_NAME = 8;
   private static final int AT_TYPE = 9;
   private static final int AT_VAR = 10;
   private static final int AT_VALUE = 11;
   private static final int AT_SYSTEM = 12;
   private static final int AT_PATH = 13;
   private static final int AT_PUBLIC = 14;
   private static final int AT_PARENT = 15;
   private static final int AT_FAMILY = 16;
   private static final int AT_HIDDEN = 17;
   private static final int AT_FILE = 18;
   private static final int AT_ARGS = 19;
   private static final int AT_DESCR = 20;
   private static final int AT_ICONPATH = 21;
   private static final int AT_ICONNUM = 22;
   private static final int AT_STARTIN = 23;
   private static final int AT_RUN = 24;
   private static final int AT_EBF = 25;
   private static final int AT_URL = 26;
   private static final int AT_USER = 27;
   private static final int AT_PASSWORD = 28;
   private static final int AT_OVERWRITE = 29;
   private static final int AT_CUSTOM = 30;
   private static final int AT_FULL = 31;
   private static final int AT_STANDARD = 32;

   /**
    * Indexed by the AT_ constants in the same way as tagNames. Matching is exact and
    * case-sensitive, so a lowercase attribute name counts as unknown.
    */
   private static final String attributeNames[] =
   {
      /* 0 */  "garbage",
      /* 1 */  "LANG",
      /* 2 */  "ID",
      /* 3 */  "CREF",
      /* 4 */  "INSTALL",
      /* 5 */  "OS",
      /* 6 */  "KEY",
      /* 7 */  "ACTION",
      /* 8 */  "NAME",
      /* 9 */  "TYPE",
      /*10 */  "VAR",
      /*11 */  "VALUE",
      /*12 */  "SYSTEM",
      /*13 */  "PATH",
      /*14 */  "PUBLIC",
      /*15 */  "PARENT",
      /*16 */  "FAMILY",
      /*17 */  "HIDDEN",
      /*18 */  "FILE",
      /*19 */  "ARGS",
      /*20 */  "DESCR",
      /*21 */  "ICONPATH",
      /*22 */  "ICONNUM",
      /*23 */  "STARTIN",
      /*24 */  "RUN",
      /*25 */  "EBF",
      /*26 */  "URL",
      /*27 */  "USER",
      /*28 */  "PASSWORD",
      /*29 */  "OVERWRITE",
      /*30 */	 "CUSTOM",
      /*31 */  "FULL",
      /*32 */  "STANDARD",
      
   };

   /**
    * Values that checkOsName accepts for any OS attribute; the match is exact and case-sensitive.
    */
   private static final String osNames[] =
   {
      /* 0 */   "garbage",
      /* 1 */   "Windows",
      /* 2 */   "WinNT",
      /* 3 */   "Win95",
      /* 4 */   "UNIX",
      /* 5 */   "Solaris",
      /* 6 */   "HP-UX",
      /* 7 */   "AIX",
      /* 8 */   "Digital_UNIX",
      /* 9 */   "ANY",
   };

   //**************************************************************

	public InstallParser() 
	{
		// tempOS starts at ANY, the value used when an archive or productopt has no OS attribute.
		super();
		tagStack = new Stack();
		keyStack = new Stack();
		charbuff = null;
		tempOS="ANY";
	}

	public void characters(char ch[], int start, int length)
			throws SAXException 
	{
			// Text for one element may arrive in several calls, so each chunk is appended. Outside
			// text-bearing elements charbuff is null and the text is dropped, including whitespace
			// between child elements.
			String chars = new String(ch, start, length);

		if( charbuff != null )
			charbuff.append( chars );
	}

	private static boolean checkOsName( String name, int line )
	{
		// Linear, case-sensitive search. On no match it logs the value with its line and returns
		// false, and most callers then leave the OS unset.
		for(int i = 0;  i < osNames.length; i++ )
		{
			if( name.equals( osNames[i] ) )
				return( true );
		}
		Logfile.println("*** Ignoring invalid OS attribute value ("+name+")"+" at line "+line);
		return( false );
	}

	public void endDocument()
			throws SAXException 
	{
	}

	public void endElement(String name)
			throws SAXException 
	{

		// An unknown name gives 0 and falls to the default branch; the pop still happens, so the
		// stack depth stays in step with the pushes in startElement.
		int tag = getTag(name);

		// An end with no open element is logged and otherwise ignored.
		if(tagStack.empty())
		{
			Logfile.println("Tag " + name + " never started");
			return;
		}
		tagStack.pop();

		switch( tag )
		{
		// The title goes to the component when one was started, otherwise to the studio. charbuff
		// is cleared so that later text is not collected.
		case TAG_TITLE:
			if( ic != null )
			{
				ic.setTitle( xlatePropString(charbuff) );
				oc.setTitle( charbuff.toString());
			}
			else
			{
				studio.setTitle( xlatePropString(charbuff) );
				oStudio.setTitle( charbuff.toString());
			}
			charbuff = null;
			break;

		case TAG_ARCHIVE:
			// The NAME attribute wins over body text. For an archive with NAME="a" and body text
			// b, the name stays a.
			if (currentArchiveName == null) {
				currentArchiveName = xlatePropString(charbuff);
				orgArchiveName = charbuff.toString();
			}
			
			// tempOS holds the archive's OS attribute, or UNKNOWN if that value was not a listed
			// name, or ANY if it was absent. The archive is applied only when OpSys accepts that
			// value, and the reset to ANY stops it carrying into the next element.
			if(OpSys.isThisTheCurrentOS(tempOS))
			{
				ic.setArchiveName(currentArchiveName);
				oc.setArchiveName(orgArchiveName);
			}
			currentArchiveName = null;
			orgArchiveName=null;
			charbuff = null;
			tempOS="ANY";
			break;

		case TAG_SUBCOMPONENT:
			
			// Subcomponents are kept only when their OS matches the running OS according to OpSys.
			// Either way the pair is dropped, so the next element starts fresh.
			if(OpSys.isThisTheCurrentOS(currentSubcomponent.getOs()))
			{
				ic.subcomponents.addElement(currentSubcomponent);
				oc.subcomponents.addElement(orgSubcomponent);
			}
			currentSubcomponent = null;
			orgSubcomponent=null;
			break;

		case TAG_REQUIRES:
			if(OpSys.isThisTheCurrentOS(currentRequires.getOs()))
			{
				// requires can appear in a component or in a studio; when neither has been
				// started, the element is dropped.
				if (ic!=null)
				{
					ic.requires.addElement(currentRequires);
					oc.requires.addElement(orgRequires);
				}
				else if (studio!=null)
				{
					studio.requires.addElement(currentRequires);
					oStudio.requires.addElement(orgRequires);
				}
			}
			currentRequires = null;
			orgRequires=null;
			break;

		case TAG_UNINSTALL:
			// The five command tags close the same way. The buffered text becomes the command line
			// in both copies, and the command is appended to the list for its phase only if its OS
			// matches.
			if(OpSys.isThisTheCurrentOS(currentCmd.osName))
			{
				currentCmd.cmdLine = xlatePropString(charbuff);
				orgCmd.cmdLine = charbuff.toString();

				ic.uninstallCmds.addElement( currentCmd );
				oc.uninstallCmds.addElement( orgCmd );
			}
			charbuff = null;
			currentCmd = null;
			orgCmd=null;
			break;

		case TAG_PRE_UNLOAD:
			if(OpSys.isThisTheCurrentOS(currentCmd.osName))
			{
				currentCmd.cmdLine = xlatePropString(charbuff);
				orgCmd.cmdLine = charbuff.toString(); 
				ic.preUnloadCmds.addElement( currentCmd );
				oc.preUnloadCmds.addElement( orgCmd );
			}
			charbuff = null;
			currentCmd = null;
			orgCmd = null;
			break;

		case TAG_PRE_CONFIG:
			if(OpSys.isThisTheCurrentOS(currentCmd.osName))
			{
				currentCmd.cmdLine = xlatePropString(charbuff);
				orgCmd.cmdLine = charbuff.toString(); 
				ic.preConfigCmds.addElement( currentCmd );
				oc.preConfigCmds.addElement( orgCmd );
			}
			charbuff = null;
			currentCmd = null;
			orgCmd = null;
			break;

		case TAG_CONFIG:
			if(OpSys.isThisTheCurrentOS(currentCmd.osName))
			{
				currentCmd.cmdLine = xlatePropString(charbuff);
				orgCmd.cmdLine = charbuff.toString();
				ic.configCmds.addElement( currentCmd );
				oc.configCmds.addElement( orgCmd );
			}
			charbuff = null;
			currentCmd = null;
			orgCmd = null;
			break;

		case TAG_STARTUP:
			if(OpSys.isThisTheCurrentOS(currentCmd.osName))
			{
				currentCmd.cmdLine = xlatePropString(charbuff);
				orgCmd.cmdLine = charbuff.toString();
				ic.startupCmds.addElement( currentCmd );
				oc.startupCmds.addElement( orgCmd );
			}
			charbuff = null;
			currentCmd = null;
			orgCmd = null;
			break;

		case TAG_REG_KEY:
			// Pops the pair pushed at this key's start in reverse order, the raw copy first
			// because it is on top, and leaves both in tmpKey2 and tmpKey.
			tmpKey2 = (RegKey) keyStack.pop(); // pop the original back out
			tmpKey = (RegKey) keyStack.pop();
			break;

		case TAG_REG_VALUE:
			// The element text becomes the value, which then joins the entry opened by the
			// enclosing reg_entry; no OS check is made at this point.
			tmpValue.setValue( xlatePropString(charbuff) );
			tmpValue2.setValue( charbuff.toString() );

			tmpEntry.addRegValue( tmpValue );
			tmpEntry2.addRegValue( tmpValue2 );
			tmpValue = null;
			tmpValue2 = null;
			charbuff = null;
			break;

		case TAG_REG_ENTRY:
			break;

		case TAG_ENVIRONMENT:
			
			// Environment settings follow the same OS rule as subcomponents and are dropped when
			// the OS does not match.
			if (OpSys.isThisTheCurrentOS(currentEnvironment.getOS()))
			{
				ic.environments.addElement(currentEnvironment);
				oc.environments.addElement(orgEnvironment);
			}
			currentEnvironment = null;
			orgEnvironment = null;
			break;

		case TAG_DESKTOP:
		case TAG_START_MENU:
		case TAG_PROGRAM_GROUP:
			// A group is attached to the component only if at least one shortcut inside it passed
			// the OS check. The fields are cleared so that a shortcut outside any group is
			// reported by startElement.
			if( !currentSC.isShortcutsEmpty() )
			{
				ic.addShortCut( currentSC );
				oc.addShortCut( orgSC );
			}
			currentSC = null;
			orgSC = null;
			break;
		case TAG_SHORTCUT:
			// A shortcut whose OS matches joins the enclosing group in both the translated and the
			// raw form.
			if(OpSys.isThisTheCurrentOS(sc.getOS()))
			{
				currentSC.addShortCut( sc );
				orgSC.addShortCut( osc );
			}
			break;
		case TAG_SHORTCUTS:
			break;
		case TAG_VERSION:
			// Version follows the same component-or-studio choice as title.
			if( ic != null )
			{
				ic.setVersion( xlatePropString( charbuff ) );
				oc.setVersion( charbuff.toString() );
			}
			else
			{
				studio.setVersion( xlatePropString( charbuff ) );
				oStudio.setVersion( charbuff.toString() );
			}
			charbuff = null;
			break;
		case TAG_ACTIONS:
			break;
		case TAG_STUDIO:
			break;
		case TAG_CONTAINS:
			// contains is attached only to the studio, and only when its OS matches.
			if (OpSys.isThisTheCurrentOS(currentContains.getOs()))
			{
				studio.addContains(currentContains);
				oStudio.addContains(orgContains);
			}
			currentContains = null;
			orgContains = null;
			break;

			case TAG_LICENSE: // ignore the license tag
				break;

		case TAG_REBOOT:
			break;

		case TAG_FILE:
			// File names go through Tags and then Utility.xlateFileNames for the translated
			// component; the raw component keeps the untranslated text.
			String transitoryFileName = xlatePropString(charbuff); 		// extract filename info
			ic.addToFileList(Utility.xlateFileNames(transitoryFileName));  // xlate and store
			oc.addToFileList(charbuff.toString());
			charbuff = null;
			break;

		case TAG_DATE:
			// The install date is set only on the component.
			ic.setDate( xlatePropString(charbuff) );
			oc.setDate( charbuff.toString() );
			charbuff = null;
			break;

		case TAG_CONFIGURATOR:
			break;

		case TAG_CONFIGREP:
			break;
			
		case TAG_PRODUCTOPT:
			// Because the flag is cleared at the close, the abort in startElement is reached only
			// for a productopt that starts while another productopt is still open.
			inProductOpt=false; //We want to allow two productopt tags.
			break;
		case TAG_STANDARDOPT:
			break;
		case TAG_MEMBER:
			break;
		
		default:
			break;
		}
	}

	/**
	 * Rethrowing stops the parse; parseFile catches the exception and records its system id and
	 * line.
	 */
	public void error(SAXParseException e)
			throws SAXParseException 
	{
		throw e;
	}

	/**
	 * Returns the index in attributeNames, which equals the matching AT_ constant, or 0 when no
	 * name matches. For example, ID gives 2, while id gives 0 and is logged as unknown by the
	 * caller.
	 */
	private static int getAttribute(String attrName)
	{
		for(  int i = 0;  i < attributeNames.length;  i++ )
		{
			if( attrName.equals( attributeNames[i] ) )
				return( i );
		}
		return( 0 );
	}

	/**
	 * Meaningful after parseFile returns. A null message with a null result means the parse
	 * succeeded but the component's OS did not match.
	 */
	public String getParseError()
	{
		return( errorMessage );
	}

	/**
	 * Returns the index in tagNames, which equals the TAG_ constant. For example, reg_key gives
	 * 10, TAG_REG_KEY, and any unlisted name gives 0.
	 */
	private static int getTag(String tagName)
	{
		for(  int i = 0;  i < tagNames.length; i++  )
		{
			if( tagName.equals( tagNames[i] ) )
				return( i );
		}
		return( 0 );
	}

	public void ignorableWhitespace(char ch[], int start, int length)
			throws SAXException 
	{
	}

	/**
	 * Test driver that parses each argument in order and prints the result; -OS consumes the next
	 * argument and overrides the current OS for every file after it.
	 */
	public static void main(String argv[])
			throws IOException 
	{
		if (argv.length == 0) {
			System.err.println("Usage: java InstallParser [-OS os-name] filename [ filename [...]]");
			System.exit(1);
		}

		Logfile.setLogToScreen(true);
		Logfile.setLogToFile(false);

		InstallParser ip = new InstallParser();
		// One parser is reused for every file, which relies on parseFile resetting its
		// per-document state.
		for (int i = 0; i < argv.length; i++) {
			// The -OS switch specifies a different OS than is currently running.
			// This is a useful to test things out when running on a different platform.
			if (argv[i].equals("-OS"))
				OpSys.setCurrentOS(OpSys.convOSName(argv[++i]));
			else {
				System.out.println("Parsing '" + argv[i] + "'");
				Object obj = ip.parseFile(argv[i]);
				// The error and the result are printed independently, since a parse can return
				// null with no error when the OS does not match.
				if (ip.getParseError() != null) {
					System.out.println("\tError:");
					System.out.println("\t" + ip.getParseError());
				}
				if (obj != null) {
					System.out.println("\tParse successful\n");
					System.out.println( obj.toString() );
				}
			}
		}
	}


	/* Parses a file, returning the Studio or InstallComponent on success, or null on error.
	 * Calls method getParseError() to get specific parsing error msgs. */
	public Object parseFile(String fname)
	{
		InputSource is;
		// Resets the per-document state so that objects from a previous file are not returned for
		// this one.
		errorMessage = null;
		ic = null;
		oc = null;
		studio = null;
		oStudio = null;
		tagStack = new Stack();
		keyStack = new Stack();
		inProductOpt = false;

		try {
			is = Resolver.createInputSource( new File(fname) );

			// ParserFactory.makeParser picks the SAX 1 parser class named by the
			// org.xml.sax.parser system property.
			Parser xp = ParserFactory.makeParser();
			xp.setDocumentHandler(this);
			// This object is also the error handler, so warnings and recoverable errors end the
			// parse by rethrowing.
			xp.setErrorHandler(this);
			xp.parse(is);
		}
		catch (SAXParseException e) {
			// Parse errors include the system id and line number; other errors leave their own
			// message.
			errorMessage = e.getSystemId() + " line " + e.getLineNumber() + " " + e.getMessage();
			// Any failure discards the partial results, so the method returns null with
			// errorMessage set.
			ic = null;
			oc = null;
			studio = null;
			oStudio = null;
		}
		catch (SAXException e) {
			// SAX failures without a position, such as exceptions raised inside the handler, keep
			// only their message and print a stack trace.
			errorMessage = e.getMessage();
			e.printStackTrace();
			ic = null;
			oc = null;
			studio = null;
			oStudio = null;
			Logfile.println("Continuing...");
		}
		catch (Throwable t) {
			// Any other failure, including runtime exceptions raised while handling elements, is
			// reported by its toString, and parsing of later files can continue.
			errorMessage = t.toString();
			t.printStackTrace();
			ic = null;
			oc = null;
			studio = null;
			oStudio = null;
			Logfile.println("Continuing...");
		}

		// A studio takes priority over a component, and its raw twin is attached before it is
		// returned.
		if (studio != null) {
			studio.setOrgStudio(oStudio);
			return studio;
		}
		else if (ic != null )
		{
			// Check that the OS will work for this component
			if (OpSys.isThisTheCurrentOS(ic.getOs()))
			{
				if (oc != null)
					ic.setOrgComp(oc);
				return( ic );
			}
			else
			{
				Logfile.println(">>> Skipping component " + ic.getId() +
						" because OS (" + OpSys.osToString(ic.getOs()) +
						") is not compatible with current OS (" +
						OpSys.osToString(OpSys.getCurrentOS()) + ")" );
			}
		}

		return( null );
	}

	public void processingInstruction(String target, String data)
			throws SAXException 
	{
	}

	public void setDocumentLocator(Locator locator) 
	{
		// SAX parsers supply the locator before document events; line numbers in the log messages
		// come from it.
		docLocator = locator;
	}

	public void startDocument()
			throws SAXException 
	{
	}

	public void startElement(String tagName, AttributeList attrs)
			throws SAXException {

		// Every start pushes a tag number, 0 for unknown tags, so that each endElement pop matches
		// a start.
		int tag = getTag(tagName);
		tagStack.push(new Integer(tag) );
		int length = attrs.getLength();

		switch( tag )
		{
		case TAG_COMPONENT:
			// A new component replaces any earlier one. Each attribute is applied to both copies,
			// translated for ic and raw for oc.
			ic = new InstallComponent();
			oc = new InstallComponent();
			for (int i=0;i<length;i++)
			{
				switch (getAttribute(attrs.getName(i)))
				{
				case AT_ID:
					ic.setId(xlateAttribute(attrs,i));
					oc.setId(attrs.getValue(i));
					break;

				case AT_OS: 
					// The OS check uses the translated value, while oc stores the raw value; an OS
					// outside osNames leaves both unset.
					if (checkOsName( xlateAttribute(attrs,i), docLocator.getLineNumber() ))
					{
						ic.setOs( xlateAttribute(attrs,i) );
						oc.setOs(attrs.getValue(i));
					}
					break;

				case AT_HIDDEN:
					// Only an exact YES or NO is accepted; anything else is logged and leaves
					// hidden unchanged.
					if( xlateAttribute(attrs, i).equals("YES") )
					{
						ic.setHidden( true );
						oc.setHidden( true);
					}
					else if( xlateAttribute(attrs, i).equals("NO") )
					{
						ic.setHidden( false );
						oc.setHidden( false );
					}
					else
						Logfile.println("*** Ignoring in valid <component> HIDDEN attribute value (" + xlateAttribute(attrs, i) + ") at line " + docLocator.getLineNumber() );
					break;

				case AT_PARENT:
					ic.setParentId(xlateAttribute(attrs,i));
					oc.setParentId(attrs.getValue(i));
					break;

				case AT_FAMILY:
					ic.setFamily(xlateAttribute(attrs,i));
					oc.setFamily(attrs.getValue(i));
					break;

				case AT_EBF:
					ic.setEbfVar( xlateAttribute(attrs,i) );
					oc.setEbfVar( attrs.getValue(i));
					break;

				case AT_OVERWRITE:
					// Maps YES, NO and ALWAYS to the strings true, false and always in both
					// copies; other values are logged and ignored.
					String val = xlateAttribute(attrs, i);
					if( val.equals("YES") )
					{
						ic.setOverWrite("true");
						oc.setOverWrite("true");
					}
					else if( val.equals("NO") )
					{
						ic.setOverWrite("false");
						oc.setOverWrite("false");
					}
					else if (val.equals("ALWAYS"))
					{
						ic.setOverWrite("always");
						oc.setOverWrite("always");
					}
					else
					{
						Logfile.println("*** Ignoring invalid <component> OVERWRITE attribute value (" +
								xlateAttribute(attrs,i) + ") at line " + docLocator.getLineNumber() );
					}
					break;

				default:
					Logfile.println("*** Ignoring unknown < component> attribute " +
							attrs.getName(i) + " at Line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

		case TAG_TITLE:
			// Creating a buffer turns on text collection in characters; endElement reads the
			// buffer and clears it.
			charbuff = new StringBuffer();
			break;

		case TAG_STUDIO:
			// Only the ID attribute is read for a studio; its content arrives as separate child
			// elements.
			studio = new Studio();
			oStudio = new Studio();
			for (int i=0;i<length;i++)
			{
				switch (getAttribute(attrs.getName(i)))
				{
				case AT_ID:
					studio.setId(xlateAttribute(attrs,i));
					oStudio.setId(attrs.getValue(i));
					break;

				default:
					Logfile.println("*** Ignoring unknown <studio> attribute " +
							attrs.getName(i) + " at line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

	


		case TAG_ARCHIVE:
			// Clearing the name first lets endElement tell whether NAME was given.
			currentArchiveName = null;
			orgArchiveName=null;
			
			for (int i=0;i<length;i++) {
				switch (getAttribute(attrs.getName(i))) {
				case AT_OS:
							// A listed OS is kept for the check at the close. An unlisted one
							// becomes UNKNOWN, so the archive is judged against that value instead
							// of ANY.
							if (checkOsName(xlateAttribute(attrs, i), docLocator.getLineNumber())) {
								tempOS = xlateAttribute(attrs, i);
							}
							else
								tempOS="UNKNOWN";
							break;
				case AT_NAME:	currentArchiveName = xlateAttribute(attrs,i);
						orgArchiveName = attrs.getValue(i);
						break;

				default:
					Logfile.println("*** Ignoring unknown < archive> attribute " +
							attrs.getName(i) + " at line " + docLocator.getLineNumber());
					break;
				}
			}
			// Text is always collected, but endElement uses it only when NAME was absent.
			charbuff = new StringBuffer();
			break;

		case TAG_SUBCOMPONENT:
			currentSubcomponent = new Subcomponent();
			orgSubcomponent = new Subcomponent();
			for (int i=0;i<length;i++) {
				switch (getAttribute(attrs.getName(i))) {
				case AT_CREF:
					currentSubcomponent.setCref(xlateAttribute(attrs,i));
					orgSubcomponent.setCref(attrs.getValue(i));
					break;

				case AT_INSTALL:
					// Install type accepts only lowercase standard or full; other values are
					// logged and leave the type unset.
					if (xlateAttribute(attrs,i).equals("standard"))
					{
						currentSubcomponent.setInstallType(Subcomponent.STANDARD);
						orgSubcomponent.setInstallType(Subcomponent.STANDARD);
					}
					else if (xlateAttribute(attrs,i).equals("full"))
					{
						currentSubcomponent.setInstallType(Subcomponent.FULL);
						orgSubcomponent.setInstallType(Subcomponent.FULL);
					}
					else
						Logfile.println("*** Ignoring invalid <subcomponent> INSTALL attribute value (" +
								xlateAttribute(attrs,i) + ") at line " + docLocator.getLineNumber());
					break;

				case AT_OS:
					if (checkOsName( xlateAttribute(attrs,i), docLocator.getLineNumber() ))
					{
						// If the OS is valid, it decides at the close whether the subcomponent is
						// kept.
						currentSubcomponent.setOs( xlateAttribute(attrs,i) );
						orgSubcomponent.setOs( attrs.getValue(i));
					}
					break;

				default:
					Logfile.println("*** Ignoring unknown <subcomponent> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
				break;
				}
			}
			break;

		case TAG_REQUIRES:
			// requires reads CREF and OS in the same way as subcomponent, without an install type.
			currentRequires = new Requires();
			orgRequires = new Requires();
			for (int i=0;i<length;i++) {
				switch (getAttribute(attrs.getName(i))) {
				case AT_CREF:
					currentRequires.setCref(xlateAttribute(attrs,i));
					orgRequires.setCref(attrs.getValue(i));
					break;

				case AT_OS:			
					if (checkOsName( xlateAttribute(attrs,i), docLocator.getLineNumber() ))
					{
						currentRequires.setOs( xlateAttribute(attrs,i) );
						orgRequires.setOs(attrs.getValue(i));
					}
					break;

				default:
					Logfile.println("*** Ignoring unknown <requires> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

		case TAG_CONTAINS:
			// contains mirrors subcomponent, with CREF, INSTALL and OS, but is attached to the
			// studio at its close.
			currentContains = new Contains();
			orgContains = new Contains();
			for (int i=0;i<length;i++) {
				switch (getAttribute(attrs.getName(i))) {
				case AT_CREF:
					currentContains.setCref(xlateAttribute(attrs,i));
					orgContains.setCref(attrs.getValue(i));
					break;

				case AT_INSTALL:
					if (xlateAttribute(attrs,i).equals("standard"))
					{
						currentContains.setInstallType(Contains.STANDARD);
						orgContains.setInstallType(Contains.STANDARD);
					}
					else if (xlateAttribute(attrs,i).equals("full"))
					{
						currentContains.setInstallType(Contains.FULL);
						orgContains.setInstallType(Contains.FULL);
					}
					else
						Logfile.println("*** Ignoring invalid <contains> INSTALL attribute value (" +
								xlateAttribute(attrs,i) + ") at line " + docLocator.getLineNumber());
					break;

				case AT_OS:
					if (checkOsName( xlateAttribute(attrs,i), docLocator.getLineNumber() ))
					{
						currentContains.setOs( xlateAttribute(attrs,i) );
						orgContains.setOs(attrs.getValue(i));
					}
					break;

				default:
					Logfile.println("*** Ignoring unknown <contains> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

		case TAG_LICENSE:
			for (int i=0;i<length;i++) {
				switch (getAttribute(attrs.getName(i))) {
				case AT_TYPE:
					// Only two TYPE values are accepted and the others are logged. The setter is
					// called on ic, so this element is expected inside a component.
					if (xlateAttribute(attrs, i).equals("ASE") || xlateAttribute(attrs, i).equals("ASE_DEMO"))
					{
					 	ic.setLicenseType(xlateAttribute(attrs,i));
						oc.setLicenseType(attrs.getValue(i));
					}
					else
						Logfile.println("*** Ignoring invalid <license> TYPE attribute value (" +
									xlateAttribute(attrs, i) + ") at line " + docLocator.getLineNumber());
					break;
					
				default:
					Logfile.println("*** Ignoring unknown <license> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
				
			break;

		case TAG_REBOOT:
			// reboot takes no attributes, and each one given is logged as unknown.
			for (int i=0;i<length;i++)
			{
				switch (getAttribute(attrs.getName(i)))
				{

				default:
					Logfile.println("*** Ignoring unknown <reboot> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			// The reboot flag is set only on Windows.
			if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS))
			{
				ic.setRebootTag(true);
				oc.setRebootTag(true);
			}
			break;

		case TAG_VERSION:
			charbuff = new StringBuffer();
			break;

		case TAG_FILE:
			charbuff = new StringBuffer();
			break;

		case TAG_DATE:
			charbuff = new StringBuffer();
			break;

		case TAG_ACTIONS:
			break;

		case TAG_SHORTCUTS:
			break;

		case TAG_DESKTOP:
			// Desktop groups are ShortcutType 1. PUBLIC is true only for an exact YES; any other
			// value, including NO, gives false without a log entry.
			currentSC = new ShortcutType( 1 );
			orgSC = new ShortcutType( 1 );
			for(  int i = 0;  i < length;   i++  )
			{
				switch( getAttribute( attrs.getName(i) ) )
				{
				case AT_PUBLIC:
					if( "YES".equals( xlateAttribute( attrs, i ) ) )
						{
						currentSC.setPublic( true );
						orgSC.setPublic( true );
						}
					else
						{
						currentSC.setPublic( false );
						orgSC.setPublic( false );
						}
					break;

				default:
					Logfile.println("*** Ignoring unknown <desktop> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

		case TAG_PROGRAM_GROUP:
			// Program groups are ShortcutType 2. Unlike desktop and start_menu, PUBLIC values
			// other than YES and NO are logged and ignored.
			currentSC = new ShortcutType( 2 );
			orgSC = new ShortcutType( 2 );
			for(  int i = 0;  i < length;   i++  )
			{
				switch( getAttribute( attrs.getName(i) ) )
				{
				case AT_PATH:
					currentSC.setPath( xlateAttribute( attrs, i ) );
					orgSC.setPath( xlateAttribute( attrs, i ) );
					break;

				case AT_PUBLIC:
					if( "YES".equals( xlateAttribute( attrs, i ) ) )
					{
						currentSC.setPublic( true );
						orgSC.setPublic( true );
					}
					else if( "NO".equals( xlateAttribute( attrs, i ) ) )
					{
						currentSC.setPublic( false );
						orgSC.setPublic( false );
					}
					else
					{
						Logfile.println("*** Ignoring invalid <program_group> PUBLIC attribute value (" +
								xlateAttribute(attrs, i) + ") at line " + docLocator.getLineNumber());
					}
					break;

				default:
					Logfile.println("*** Ignoring unknown <program_group> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

		case TAG_START_MENU:
			// Start menu groups are ShortcutType 3, with PUBLIC handled as for desktop.
			currentSC = new ShortcutType( 3 );
			orgSC = new ShortcutType( 3 );
			for(  int i = 0;  i < length;  i++  )
			{
				switch( getAttribute( attrs.getName(i) ) )
				{
				case AT_PATH:
					currentSC.setPath( xlateAttribute( attrs, i ) );
					orgSC.setPath( attrs.getValue( i ) );
					break;

				case AT_PUBLIC:
					if( "YES".equals( xlateAttribute( attrs, i ) ) )
					{
						currentSC.setPublic( true );
						orgSC.setPublic( true );
					}
					else
					{
						currentSC.setPublic( false );
						orgSC.setPublic( false );
					}
					break;

				default:
					Logfile.println("*** Ignoring unknown <start_menu> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

		case TAG_SHORTCUT:
			// A shortcut outside a group is logged and its attributes are not read.
			if( currentSC == null )
			{
				Logfile.println("**** ERROR - shortcut without shortcut type" );
				break;
			}

			// Each attribute is copied to both shortcuts; the OS is checked against the running OS
			// at the close.
			sc = new Shortcut();
			osc = new Shortcut();
			for (int i=0;i<length;i++)
			{
				switch (getAttribute(attrs.getName(i)))
				{
				case AT_OS:
					if (checkOsName( xlateAttribute(attrs,i), docLocator.getLineNumber() ))
					{
						sc.setOs( xlateAttribute(attrs,i) );
						osc.setOs(attrs.getValue(i));
					}
					break;

				case AT_ARGS:
					sc.setArgs( xlateAttribute(attrs,i) );
					osc.setArgs(attrs.getValue(i));
					break;

				case AT_DESCR:
					sc.setDescr( xlateAttribute(attrs,i) );
					osc.setDescr(attrs.getValue(i));
					break;

				case AT_ICONPATH:
					sc.setIconPath( xlateAttribute(attrs,i) );
					osc.setIconPath(attrs.getValue(i));
					break;

				case AT_ICONNUM:
					sc.setIconNum( xlateAttribute(attrs,i) );
					osc.setIconNum(attrs.getValue(i));
					break;

				case AT_NAME:
					sc.setName( xlateAttribute(attrs, i) );
					osc.setName(attrs.getValue(i));
					break;

				case AT_FILE:
					sc.setFile( xlateAttribute(attrs, i) );
					osc.setFile(attrs.getValue(i));
					break;

				case AT_STARTIN:
					sc.setStartIn( xlateAttribute(attrs, i) );
					osc.setStartIn(attrs.getValue(i));
					break;

				case AT_RUN:
					sc.setRun( xlateAttribute(attrs, i) );
					osc.setRun(attrs.getValue(i));
					break;

				default:
					Logfile.println("*** Ignoring unknown <shortcut> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

		case TAG_CONFIGURATOR:
			// The file name defaults to empty when FILE is absent. The values are stored only on a
			// studio, and outside a studio the whole element is logged as an unknown tag.
			String configxmlfilename = "";
			for (int i=0;i<length;i++) {
				switch (getAttribute(attrs.getName(i))) {
				case AT_FILE: 
					configxmlfilename = xlateAttribute(attrs,i);
					break;

				default:
					Logfile.println("*** Ignoring unknown <<configurator> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			if (studio != null)
			{
				studio.setUseCfgRt(true);
				oStudio.setUseCfgRt(true);
				studio.setConfigXmlFileName(configxmlfilename);
				oStudio.setConfigXmlFileName(configxmlfilename);
				Logfile.printTrace ("Use configurator? " +studio.getUseCfgRt());
			}
			else
			{
				Logfile.println("*** Ignoring unknown tag " + tagName +
							" at line " + docLocator.getLineNumber());
			}
			break;

		case TAG_CONFIGREP:
			if (studio != null)
			{
				// The URL has a default, while user, password and cref stay null unless given;
				// each repository is built from its own copies after all attributes are read.
				String url  = "jdbc:sybase:Tds:localhost:2638"; // default
				String user = null;
				String pwd  = null;
				String cref = null;
				String orgUrl  = "jdbc:sybase:Tds:localhost:2638"; // default
				String orgUser = null;
				String orgPwd  = null;
				String orgCref = null;
				for (int i=0;i<length;i++)
				{
					switch (getAttribute(attrs.getName(i)))
					{
					case AT_URL: 
						url = xlateAttribute(attrs,i);
						orgUrl = attrs.getValue(i);
						break;

					case AT_USER: 
						user = xlateAttribute(attrs,i);
						orgUser = attrs.getValue(i);
						break;

					case AT_PASSWORD: 
						pwd = xlateAttribute(attrs,i);
						orgPwd = attrs.getValue(i);
						break;

					case AT_CREF: 
						cref = xlateAttribute(attrs,i);
						orgCref = attrs.getValue(i);
						break;

					default:
						Logfile.println("*** Ignoring unknown <contains> attribute " + attrs.getName(i) +
								" at line " + docLocator.getLineNumber());
						break;
					}
				}
				
				studio.setConfigRep( new ConfigRepository(url, user, pwd, cref) );
				oStudio.setConfigRep( new ConfigRepository(orgUrl, orgUser, orgPwd, orgCref) );
			} else {
				Logfile.println("*** Ignoring unknown tag " + tagName +
							" at line " + docLocator.getLineNumber());
			}
			break;

		case TAG_ENVIRONMENT:
			// TYPE accepts ADD, UNSET and SET, and SYSTEM accepts YES and NO; VAR and VALUE are
			// copied without checks.
			currentEnvironment = new Environment();
			orgEnvironment = new Environment();
			for (int i=0;i<length;i++) {
				switch (getAttribute(attrs.getName(i))) {
				case AT_OS: 
					if (checkOsName( xlateAttribute(attrs,i), docLocator.getLineNumber() ))
					{
						currentEnvironment.setOs(xlateAttribute(attrs,i));
						orgEnvironment.setOs(attrs.getValue(i));
					}
					break;

				case AT_TYPE: 
					if (xlateAttribute(attrs,i).equals("ADD"))	{
						currentEnvironment.setType(Environment.ADD);
						orgEnvironment.setType(Environment.ADD);
					}
					else if (xlateAttribute(attrs,i).equals("UNSET")) {
						currentEnvironment.setType(Environment.UNSET);
						orgEnvironment.setType(Environment.UNSET);
					}
					else if (xlateAttribute(attrs,i).equals("SET")) {
						currentEnvironment.setType(Environment.SET);
						orgEnvironment.setType(Environment.SET);
					}
					else
						Logfile.println("*** Ignoring invalid <environment> TYPE attribute value (" +
								xlateAttribute(attrs,i) + ") at line " + docLocator.getLineNumber() );
					break;

				case AT_SYSTEM: 
					if (xlateAttribute(attrs,i).equals("YES"))
					{
						currentEnvironment.setSystem(true);
						orgEnvironment.setSystem(true);
					}
					else if (xlateAttribute(attrs,i).equals("NO"))
					{
						currentEnvironment.setSystem(false);
						orgEnvironment.setSystem(false);
					}
					else
						Logfile.println("*** Ignoring invalid <environment> SYSTEM attribute value (" +
								xlateAttribute(attrs,i) + ") at line " + docLocator.getLineNumber());
					break;

				case AT_VAR:
					currentEnvironment.setVar( xlateAttribute(attrs, i) );
					orgEnvironment.setVar( attrs.getValue(i));
					break;

				case AT_VALUE:
					currentEnvironment.setValue( xlateAttribute(attrs, i) );
					orgEnvironment.setValue( attrs.getValue(i));
					break;

				default:
					Logfile.println("*** Ignoring unknown <environment> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			break;

		case TAG_REG_KEY:
			// Keys are attached to the component at their start, before their attributes are read,
			// so the objects filled below are the ones already in its list.
			tmpKey = new RegKey();
			tmpKey2 = new RegKey();
			ic.addRegKey( tmpKey );
			oc.addRegKey( tmpKey2 );
			String tmpKeyName2 = null;
			String tmpKeyName = null;

			for (int i=0; i<length; i++) {
				switch (getAttribute(attrs.getName(i))) {
				case AT_OS:
					if (checkOsName(xlateAttribute(attrs, i), docLocator.getLineNumber() ))
						{
						tmpKey.setOSName(xlateAttribute(attrs,i));
						}
					// The raw key receives the OS value even when checkOsName rejects it, while
					// the translated key receives only a listed name.
					tmpKey2.setOSName(attrs.getValue(i));
					break;

				case AT_KEY:
										

					if( keyStack.isEmpty() ) {	// this key entry does *not* have a parent key
						tmpKeyName = xlateAttribute(attrs, i);
						tmpKeyName2=attrs.getValue(i);
					}
					else
					{	// this key entry does have a parent key		
						// parent keys are pushed in pairs (translated, then original); peek without popping so others can still use them
						RegKey orgRegent =(RegKey) keyStack.peek();
						// Example: with an open parent key named A\B and KEY=C, the new key is
						// named A\B\C; the raw copy joins the raw parent's name with the raw
						// value.
						RegKey regent = (RegKey) keyStack.elementAt(keyStack.size() - 2); 
						tmpKeyName = regent.getName() + "\\" + xlateAttribute(attrs, i);
						tmpKeyName2=orgRegent.getName() + "\\" + attrs.getValue(i);
						

					}
					// If KEY is absent, setName is never called and the key keeps whatever name it
					// starts with.
					tmpKey.setName(tmpKeyName);
					tmpKey2.setName(tmpKeyName2);
					break;

				case AT_ACTION:
					tmpKey.setAction(xlateAttribute(attrs, i));
					tmpKey2.setAction(attrs.getValue(i));
					break;

				default:
					Logfile.println("*** Ignoring unknown <reg_key> attribute " + attrs.getName(i) +
							" at line " + docLocator.getLineNumber());
					break;
				}
			}
			// Pushed translated first and raw second, the order that endElement pops in reverse
			// and that nested keys read by position.
			keyStack.push( tmpKey );
			keyStack.push( tmpKey2 );
			break;


			case TAG_REG_ENTRY:

				// Entries attach to tmpKey, the key most recently opened or closed, and are added
				// to it before their attributes are read.
				tmpEntry = new RegEntry();
				tmpEntry2 = new RegEntry();
				tmpKey.addEntry( tmpEntry );
				tmpKey2.addEntry( tmpEntry2 );
						for (int i=0; i<length; i++) {
							switch (getAttribute(attrs.getName(i))) {
							case AT_ACTION:
								tmpEntry.setEntryAction(xlateAttribute(attrs, i));
								tmpEntry2.setEntryAction(attrs.getValue(i));
								break;

							case AT_NAME:
								tmpEntry.setEntryName( xlateAttribute(attrs, i) );
								tmpEntry2.setEntryName( attrs.getValue(i));
								break;

							case AT_TYPE:
								tmpEntry.setEntryType(xlateAttribute(attrs, i));
								tmpEntry2.setEntryType(attrs.getValue(i));
								break;

							case AT_OS:
								if (checkOsName(xlateAttribute(attrs, i), docLocator.getLineNumber() )) {
									tmpEntry.setOSName( xlateAttribute(attrs, i) );
									tmpEntry2.setOSName( attrs.getValue(i));
								}
								break;
										
							default:
								Logfile.println("*** Ignoring unknown <reg_entry> attribute " + attrs.getName(i) +
																	" at line " + docLocator.getLineNumber());
								break;
							}
						}
						break;

		
			case TAG_REG_VALUE:
				
				// Values are not attached here; endElement adds them to tmpEntry once the text has
				// been read.
				tmpValue = new RegValue();
				tmpValue2 = new RegValue();
							
				for (int i=0; i<length; i++) {
					switch (getAttribute(attrs.getName(i))) {
					case AT_OS:
						if (checkOsName( xlateAttribute( attrs, i ), docLocator.getLineNumber() ))
							{
								tmpValue.setOSName( xlateAttribute( attrs, i ) );
								tmpValue2.setOSName( attrs.getValue(i));
							}
						break;

					default:
						Logfile.println("*** Ignoring unknown <<reg_value> attribute " + attrs.getName(i) +
																			" at line " + docLocator.getLineNumber());
						break;
					}
				}
				charbuff = new StringBuffer();
				break;

		
			case TAG_PRE_UNLOAD:
			case TAG_UNINSTALL:
			case TAG_PRE_CONFIG:
			case TAG_CONFIG:
			case TAG_STARTUP:
				// Each command kind gets its own phase. The final else is never
				// reached, because only these five tags reach this case.
				if (tag == TAG_PRE_UNLOAD) {
							currentCmd = new Command( Command.PRE_UNLOAD );
							orgCmd = new Command( Command.PRE_UNLOAD );
						}
						else if (tag == TAG_PRE_CONFIG) {
							currentCmd = new Command( Command.PRE_CONFIG );
							orgCmd = new Command( Command.PRE_CONFIG );
						}
						else if (tag == TAG_CONFIG) {
							currentCmd = new Command( Command.CONFIG );
							orgCmd = new Command( Command.CONFIG );
						}
						else if (tag == TAG_STARTUP) {
							currentCmd = new Command( Command.STARTUP );
							orgCmd = new Command( Command.STARTUP );
						}
						else if (tag == TAG_UNINSTALL) {
							currentCmd = new Command( Command.UN_INSTALL );
							orgCmd = new Command( Command.UN_INSTALL );
						}
						else
							return;

						// Only OS is read; an unlisted value leaves osName unset, and the OS check
						// at the close then uses that unset value.
						for (int i=0; i<length; i++) {
							switch (getAttribute(attrs.getName(i))) {
							case AT_OS:
								if (checkOsName( xlateAttribute( attrs, i ), docLocator.getLineNumber() ))
								{
									currentCmd.osName = xlateAttribute( attrs, i );
									orgCmd.osName = attrs.getValue(i);
								}
								break;

							default:
								Logfile.println("*** Ignoring unknown <" + tagName + "> attribute " + attrs.getName(i) +
																		" at line " + docLocator.getLineNumber());
								break;
							}
						}
						// The buffer collects the command line from the element text.
						charbuff = new StringBuffer();
						break;

			case TAG_PRODUCTOPT:
				
				if(inProductOpt)  // we only allow one subsection productopt
				{
					// The two message texts come from Msgs. The break skips the rest of this
					// element, so member elements inside it go to the product of the enclosing
					// productopt.
					Utility.informAbort (Msgs.getMsg("t11"), Msgs.getMsg("m170"));
					break;
				}
				
				Logfile.printTrace("We have identified productopt TAG");
				Logfile.printTrace("tempOS is"+tempOS);
				// The product's OS comes from its attribute, or from the current tempOS when the
				// attribute is absent or unlisted.
				tmpProduct = new Product();
				tmpProduct2 = new Product();
				for (int i=0; i<length; i++) {
					switch (getAttribute(attrs.getName(i))) {
					case AT_OS:
						if (checkOsName( xlateAttribute( attrs, i ), docLocator.getLineNumber() ))
							{
								tempOS = xlateAttribute( attrs, i );
								
							}
						break;
						
					case AT_NAME:
						tmpProduct.setName (xlateAttribute( attrs, i ));
						tmpProduct2.setName (attrs.getValue(i));
						break;
					default:
						Logfile.println("*** Ignoring unknown <productopt> attribute " + attrs.getName(i) +
								" at line " + docLocator.getLineNumber());
						break;
					}
				}
				
				// The product is added when a studio exists and the OS is accepted by OpSys or is
				// ANY. Either way tmpProduct stays set, so member elements still fill it.
				if (studio != null && (OpSys.isThisTheCurrentOS(tempOS) || tempOS.equals("ANY") ))
					{
					  studio.addProducts(tmpProduct);
					  oStudio.addProducts(tmpProduct2);
					  studio.setProductOpt(true);
					  oStudio.setProductOpt(true);
					  Logfile.printTrace("Add product: "+tmpProduct.toString()+"  to studio");
					  					  
					}
				else if (studio==null)
					
					Logfile.printTrace("Product: "+tmpProduct.toString()+" is not added to studio due to no studio");
				else
					Logfile.printTrace("Product: "+tmpProduct.toString()+" is not added to studio due to different os");
				// tempOS goes back to ANY so this product's OS does not carry into the next
				// archive or productopt.
				inProductOpt = true;
				tempOS="ANY";
				break;
				
			case TAG_STANDARDOPT:
				//setup default, custom, full, standard from standardopt's attribute 
				boolean custom=false;
					boolean full=false;
					boolean standard=false;
					
					// Options can only be turned on. defaultopt is set when none of custom, full
					// or standard is set on the studio after this element, counting settings from
					// earlier standardopt elements; outside a studio the element is ignored.
					if (studio != null)
					{
						studio.standardopt=true;
					
					
					// Values are compared ignoring case, so yes and YES both count, and anything
					// else leaves the option off.
					for (int i=0; i<length; i++) {
						switch (getAttribute(attrs.getName(i))) {
						case AT_CUSTOM:
							if (xlateAttribute( attrs, i ).equalsIgnoreCase("YES"))
								custom=true;
							break;
							
						case AT_FULL:
							if (xlateAttribute( attrs, i ).equalsIgnoreCase("YES"))
								full=true;
						    break;
						    
						case AT_STANDARD:
							if (xlateAttribute( attrs, i ).equalsIgnoreCase("YES"))
								standard=true;
						    break;
						    
						default:
							Logfile.println("*** Ignoring unknown <standardopt> attribute " + attrs.getName(i) +
									" at line " + docLocator.getLineNumber());
							break;
					}}
					
					if (custom)
						studio.custom=true;
					
					if (full)
						studio.full=true;
					
					if (standard)
						studio.standard=true;
					
					if (!studio.custom && !studio.full && !studio.standard)
						studio.defaultopt=true;
					}

				break;
			case TAG_MEMBER:
				// Member IDs go to the product from the latest productopt, whether or not that
				// product was added to the studio.
				for (int i=0; i<length; i++) {
					switch (getAttribute(attrs.getName(i))) {
					case AT_ID:
						tmpProduct.addMembers (xlateAttribute( attrs, i ));
						tmpProduct2.addMembers (attrs.getValue(i));
						Logfile.println(" member "+xlateAttribute( attrs, i )+" has been added");
						break;
						
					default:
						Logfile.println("*** Ignoring unknown <member> attribute " + attrs.getName(i) +
								" at line " + docLocator.getLineNumber());
						break;
				}}
				
				break;
			default:
				// Unknown tags are logged together with each attribute's translated value, and
				// nothing is built for them.
				Logfile.println("*** Ignoring unknown tag " + tagName + " at line " + docLocator.getLineNumber());
				if( attrs != null )
				for (int i=0; i<attrs.getLength(); i++)
					Logfile.println("      " + attrs.getName(i) + "   "+ xlateAttribute(attrs,i));
				break;
			}
		}

		public void warning(SAXParseException e)
				throws SAXParseException 
		{
			// Warnings are treated like errors and end the parse.
			throw e;
		}

		private String xlateAttribute(AttributeList a, int i)
		{
			// Looks up the raw attribute value through Tags.getTag. Each attribute is read this
			// way for the translated copy and through getValue for the raw copy.
			return Tags.getTag( a.getValue(i) );
		}

		private String xlatePropString( String s )
		{
			return Tags.getTag( s );
		}

		private String xlatePropString( StringBuffer s )
		{
			// Translates the whole text collected in the buffer that the matching start element
			// created.
			return Tags.getTag( s.toString() );
		}



}
