import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/*
**  Class for storing the command elements of
**  an install list.
*/

public class Command
{

    public static final String WINNTCMD      = "cmd";            // Name of Shell to use
    public static final String WIN95CMD      = "Command.com";    // Name of Shell to use
    public static final String QUIET         = "/Q";             // Directs Command to not echo or prompt user.

    public static final String NOTHING       = " ";
	public static final String TMPBAT        = "C:\\TEMP.BAT";

    	/* The Win95/NT redirection to eliminate the dos window pop-ups. */
	public static final String WINREDIR      = Utility.getMediaDir() + OpSys.separator + "Installer\\lib\\winredir";

    public static final int DEFAULT_PHASE    = 0;        // DEFAULT phase
    public static final int PRE_CONFIG       = 1;        // Before installing phase
    public static final int PRE_UNLOAD       = 2;        // After install phase and before component reload
    public static final int CONFIG           = 3;        // At configure time
    public static final int STARTUP          = 4;        // At system startup
    public static final int UN_INSTALL       = 5;        // During uninstall phase



    public static final String BSH           = "sh:";
    public static final String JAVA          = "java:";
    public static final String NT_BATCH      = "bat:";

    public static final String SHELL         = "/bin/sh";
    public static final String SHELLCMD      = "-c";
    public static final String DBLQUOTE      = "\"";

    public static final char   FORSLASH      = '/';
    public static final char   BACKSLASH     = '\\';

    public static final int    BSH_LEN       = 3;
    public static final int    BAT_LEN       = 4;
    public static final int    JAVA_LEN      = 5;

    public static final int    EXECBSHCMD    = 1;
    public static final int    EXECWINCMD    = 2;
    public static final int    EXECJAVACMD   = 3;

		/*
		** Command Return codes
		*/
	public static final int SI_SUCCESS			= 0;		// CMD was successful
	public static final int SI_ABORT_COMPONENT	= 1;		// CMD was unsuccessful, component abortted
	public static final int SI_ABORT_INSTALL	= 2;		// CMD requested that install abort
	public static final int SI_FAILURE			= 3;		// CMD was unsuccessful.

    public String osName;       // The os that the command is valid for
    public String cmdLine;      // The command line to pass to the system
    public int    cmdType;      // Phase when the command must be executed

	private String className;
	private String classPath;
	private String argList;
	private boolean background;
	private boolean quiet;
	private boolean doTrace;

/* ---------------------------- Constructor --------------------------*/
	/*
	** Default Constructor
	*/
	public Command(int cmdPhase)
	{
        cmdType = cmdPhase;
		osName = "ANY";
		className = null;
		classPath = null;
		argList   = null;
		background = false;
		quiet      = false;
		doTrace    = false;
	}


    /**
    **  Command:execute
	**
	**  This is the main processing method for executing Command objects.
	**  Every command  has the ability to be a:
	**      o Java Class
	**      o BSH Script
	**      o NT bat file
	**
	**  A java class will be loaded from the extended installer classpath
	**  via a class loader. Once loaded, the object  will be executed directly.
	**
	**  A BSH script or a Windows Bat file is executed by passing them to
	**  the system commands "/bin/sh" or "cmd" (Command.com if Win95)
	**
	**  This method decides the type of command and routes execution to
	**  the correct method.
	**
	**  RETURN VALUES:  the SI_ code of the command, as executeCmd
	**  returns it.
	**
	*/
    public int execute(boolean bSetFlags)
	{
		//
		// Expand variables BEFORE executing the command.
		//

		int nExit = executeCmd( Variables.expand(cmdLine.trim()) );

		trace("\tCommand Return code = "+nExit+" (0x"+ Integer.toHexString(nExit) + ")");

		if (bSetFlags == true)
			Utility.incrementWork();
		return nExit;

	} //  End execute(boolean bFlags)

	/**
	**  Method to execute the different types of commands.
	*/
	public int executeCmd(String cmdLine)
	{
		// An empty line after expansion is treated as success without starting any process.
		if (cmdLine.length() == 0) return SI_SUCCESS;

        int nCmdType = -1;

		String cmdToExecute = cmdLine;

		//
		// Determine the commands type, If no type is specified, the command
		// is executed as a shell command from the system shell under UNIX,
		// Windows cmd/command under Win32.
		//

		if (cmdLine.startsWith(BSH))
		{
            nCmdType = EXECBSHCMD;
			// BSH_LEN, JAVA_LEN and BAT_LEN must equal the length of their prefix strings, or the
			// first characters of the command are lost or the colon is kept; "sh:ls" leaves "ls".
			cmdToExecute = cmdLine.substring(BSH_LEN);
		}
		else if (cmdLine.startsWith(JAVA))
		{
            nCmdType = EXECJAVACMD;
			cmdToExecute = cmdLine.substring(JAVA_LEN);
		}
		else if (cmdLine.startsWith(NT_BATCH))
		{
            nCmdType = EXECWINCMD;
			cmdToExecute = cmdLine.substring(BAT_LEN);
		}
		else
		{
			// With no prefix, the OS check picks cmd on Windows and /bin/sh everywhere else.
			if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS))
				nCmdType = EXECWINCMD;
			else
				nCmdType = EXECBSHCMD;
		}


		///////////////////////////////////
		// execute command based on type //
		///////////////////////////////////

        int nRtn = SI_SUCCESS;

		switch (nCmdType)
        {
            case EXECWINCMD:
		        nRtn = executeNTBatCmd( cmdToExecute );
                break;

            case EXECJAVACMD:
		        nRtn = executeJava( cmdToExecute );
                break;

            case EXECBSHCMD:
            default:
                //
                // Execute shell command
                //

                String shellArgs[] = {SHELL, SHELLCMD, cmdToExecute};
		        nRtn = executeShCmd( shellArgs );
                break;

        } // switch (nCmdType)


		return(nRtn);

	} //  End Method executeCmd()

    /**
    **  Execute a Java object command.
    */
	public int executeJava(String cmdLine)
	{
		int nRtn = SI_SUCCESS;
		CustomObj objCust = null;
		String strErr = null;

		InstallComponent icComp = Utility.getCurrentComp();

		InstallerClassLoader loader = new InstallerClassLoader();

		trace("Command: Java: Loading "+cmdLine );

		//
		//  Extract the class name, input arguments and the class path extension.
		//  If an address of the form \ or / exists in the cmd line, it is
		//  seperated and inserted into the classpath extension, the remaining
		//  classname is used to load the object.
		//

		parseCmdLine(cmdLine);

		//
		//  Extend the classpath;
		//  This has the effect of changing the default
		//  directory in which to look for classes.
		//

		loader.setClassPathExtension( classPath );

		//
		//  Load the class and instantiate an object of that class.
		//
		try
		{
			// A loaded class that does not extend CustomObj throws ClassCastException, which is
			// not caught here.
			objCust = (CustomObj)loader.loadClass(
				  className ).newInstance();
		}
		catch ( IllegalAccessException e )
		{
			strErr = "IllegalAccessException  - "+ e.getMessage();
		}
		catch ( InstantiationException e )
		{
			strErr = "InstantiationException - "+ e.getMessage();
		}
		catch ( ClassNotFoundException e )
		{
			strErr = "ClassNotFoundException - "+ e.getMessage();
		}  // catch

		//
		//  Check to see if object creation failed.
		//

		if (strErr != null)
		{
			Utility.inform(Msgs.getMsg("t11"),
				Msgs.getMsg("m125") + "\n" + strErr);
			Logfile.println("Custom Class Loader error: " + strErr);
			return SI_FAILURE;
		}

		//
		//  Pass relevant data to object before execute file is called.
		//

		objCust.init(objCust, Variables.getVariables(), Utility.getFrame());
		objCust.setArgs(argList);

		// Execute object and return
		// status to the calling method.

		trace("Executing custom object");

		nRtn = objCust.execute();

		// SI_ABORT_COMPONENT and SI_ABORT_INSTALL both only clear the current component's install
		// flags; the two cases act the same here.
		switch(nRtn)
		{
			case SI_SUCCESS:
				trace("Custom Java Command Succeeded");
				break;

			case SI_ABORT_COMPONENT:
				Logfile.println("**** Custom Java Command Failed- component abort requested");
				icComp.setInstallRequested(false);
				icComp.setInstallRequired(false);

				Utility.inform(Msgs.getMsg("t12"), Msgs.getMsg("m130") + " " + icComp.getTitle());
				break;

			case SI_ABORT_INSTALL:
				Logfile.println("**** Custom Java Command Failed- install abort requested");
				icComp.setInstallRequested(false);
				icComp.setInstallRequired(false);
				Utility.inform(Msgs.getMsg("t12"), Msgs.getMsg("m130") + " " + icComp.getTitle());
				break;

			case SI_FAILURE:
				Logfile.println("Custom Java Command Failed");
				break;

			default:
				break;
		} // End switch

		return nRtn;

	} //  End executeJava()

	/*
	**  Method that will execute Windows/NT batch commands.
	*/

	public int executeNTBatCmd(String btCommand)
	{
		int nRtn = SI_SUCCESS;
		String  tmpFName = null;
		boolean isBatchRequired = false;
		StringBuffer buff = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		int i = 0, ndx = 0 ;

		//
		//  Prepare the arguments before execution
		//
		String cmdArgs[] = {Command.WINNTCMD, "/E:32768", "/c", "", "??"};
		Vector vecTmp;

		// If we are running under Win95/98, alter the command.
		//

		if (OpSys.isThisTheCurrentOS(OpSys.WIN95))
			cmdArgs[0] = Command.WIN95CMD;

		// Under Win95/98 the environment is smaller, the command runs
		// through winredir and the instructions go into a tmp batch file.

		if (OpSys.isThisTheCurrentOS(OpSys.WIN95))
		{
			cmdArgs[1] = "/E:4096";
			cmdArgs[3] = Command.WINREDIR;
			vecTmp = new Vector(5);
		}
		else
		{
			cmdArgs[1] = "/E:32768";
			vecTmp = null;
		}

		int nRC = -1;

		//
		// Split btCommand into instructions at each ';'.
		// An instruction ending in '\' is continued by the next one.
		//
		// With a tmp batch file each instruction becomes one line of it,
		// otherwise the instructions are joined with "&&" on the
		// command line.
		//

		trace( "Command: NTBatch: Loading "+ btCommand );

		// i is the position of the next ';' or the string length; ndx moves past the ';', so a
		// string ending in ';' stops without an empty last instruction.
		for (ndx = 0; ndx < btCommand.length(); ndx = (i < btCommand.length()) ? i + 1 : i)
		{
			i = btCommand.indexOf(";", ndx);

			// No more ';', the instruction runs to the end of the string.

			if (i == -1)
				i = btCommand.length();

			// i != 0 keeps charAt(i - 1) from reading index -1 when the string starts with ';'.
			if ( i != 0 && btCommand.charAt(i - 1) == '\\' )
			{

				//
				// Put instructions (spanning across a line) being continued into buffer.
				// We leave off the line continuation character.
				//
				// Need to isolate the command, leaving off the '\'
				//

				if ( btCommand.charAt(i - 1) == '\\' )
				{
					String sTmp = btCommand.substring(ndx, i - 1).trim();

					if (vecTmp != null)
					{
						// The ';' is put back so a continued instruction keeps its separator when
						// joined with the next piece.
						sb.append(sTmp + ";");

						// When the string ends on a continued piece, no later piece flushes sb, so
						// the flag makes the code after the loop add it.
						if ( (i + 1) >= btCommand.length() )
						{
							isBatchRequired = true;
						}
					}
					else
					{
						buff.append(sTmp + ";");
					}
				}
			}
			else
			{
				String sTmp = btCommand.substring(ndx, i).trim();

				if (vecTmp != null)
				{
					// Add this line onto the buffer, and create instruction.

					sb.append(sTmp);
					vecTmp.addElement( sb.toString() );

					// Reset our buffer.

					sb.delete(0, sb.length());
				}
				else
				{
					// Note: We are dealing with chunks of chars between ';'

					buff.append(sTmp);

					// Put "&&" between instructions unless there are no more

					if (i < btCommand.length())
						buff.append("&&");

				}
			}

		} // for

		//
		// If the last instruction was continued, place it into
		// the tmp file.
		//

		if (isBatchRequired == true)
		{
			vecTmp.addElement(sb.toString());
		}

		//
		// Setup the correct command based upon the contents
		// of the vector
		//

		if (vecTmp != null)
		{
			String tmp[] = new String[ vecTmp.size() ];
			vecTmp.copyInto(tmp);

			tmpFName = Command.TMPBAT;
		   // Write this out to the command file before executing.

		   if (Utility.write(tmpFName, tmp) == false)
		   {
			   Logfile.println("**** Error creating batch file");
				return SI_FAILURE;
		   }

		   cmdArgs[4] = tmpFName;
		}
		else
		   cmdArgs[4] = buff.toString();

		Logfile.printTrace("Executing NT Batch: ");

		for (i = 0; i < cmdArgs.length; i++)
		{
			Logfile.printTrace("\t'" + cmdArgs[i] + "'");
		}

		//
		// Execute the command by
		// instantiating the Process object,
		// and handle the return code.
		//

		try
		{
			Process p = Runtime.getRuntime().exec(cmdArgs);
			nRC = handleResults(p);

		}
		catch (java.io.IOException e)
		{
			Logfile.println("I/O Exception: " + e.getMessage());
			nRC = SI_FAILURE;
		}


		//
		// Delete Temp Batch files
		//

		if (tmpFName != null)
		{
			// The batch file is deleted whatever the exit code was, including after an
			// IOException.
			File f = new File(tmpFName);
			f.delete();
		}

		return nRC;

	} //  End executeNTBatCmd()



	/**
	**  Method executes any type of command.
	**
	**  A more universal method for executing UNIX commands.
	**  This is best on UNIX.
	*/

	public int executeShCmd( String cmdArgs[] )
	{
		// -1 is returned when the process cannot be started, which is none of the SI_ codes.
		int nRC = -1;

		String strData = "exec array cmd=";

		for (int i = 0; i < cmdArgs.length; i++)
			strData += " " + cmdArgs[i];

		trace(strData);

		try
		{
			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec(cmdArgs);

			nRC = handleResults(p);
		}
		catch (java.io.IOException e)
		{
			Logfile.printTrace("I/O Exception: " + e.getMessage());
		}

		return nRC;

	}

	//
	// METHODS
	//

	//================================
	// Return the name of the os the command is
	// valid for

	public String getOSName()
	{
		return osName;
	}


	/**
	**  Method displays and handles streams from the command.
	**
	**  Return values:  0=OK, non-0 failed.
	*/

	public int handleResults( Process p)
	{
		int nRtn = -1;
		int nExit = -1;

		// In background mode the streams are never read and the exit code is ignored; success is
		// reported at once.
		if (background == true)
		{
			Logfile.printTrace("Command Successfully executed in background mode");
			return SI_SUCCESS;
		}
		else if (OpSys.getCurrentOS() == OpSys.WIN95)
		{
			Logfile.printTrace("Output Logging Bypassed On Win95/98");

			InputStream stdin, stderr;
			int	nPid = -1;

			try
			{
				//
				// Outstanding issue:
				//   STDERR is read to its end before STDOUT, so a process that
				//   fills the STDOUT pipe buffer blocks on write until STDOUT is read.
				//

				stderr = p.getErrorStream();
				stdin = p.getInputStream();

				InputStreamReader istrErr = new InputStreamReader(stderr);
				InputStreamReader istrIn = new InputStreamReader(stdin);

				BufferedReader brErr = new BufferedReader(istrErr);
				BufferedReader brIn = new BufferedReader(istrIn);

				String strErrLine = null;
				String strInLine = null;
				String strErrOut = null;
				String strInOut = null;

				while ((strErrLine = brErr.readLine()) != null)
				{
				}

				while ((strInLine = brIn.readLine()) != null)
				{
				}

				// Wait for command to complete
				nPid = p.waitFor();
			}
			catch ( Throwable tMain ) { }

			String strRunTimeOut = "";
			String tmpdir;
			// The output file name must match whatever file the redirected command writes to; when
			// TMP is not set, C:\si_out.tmp is used.
			if ((tmpdir = System.getProperty("TMP")) == null || tmpdir.length() == 0)
				strRunTimeOut = "C:\\si_out.tmp";
			else
				strRunTimeOut += tmpdir + OpSys.separator + "si_out.tmp";

			// nPid holds the exit value from waitFor, not a process id; it stays -1 if reading or
			// waiting throws.
			if (nPid != SI_SUCCESS)
			{
				nRtn = SI_FAILURE;
				Logfile.println("Command Failed");
				Logfile.printFile(strRunTimeOut);
			}
			else
			{
				Logfile.printTrace("Command Succeeded");
				nRtn = SI_SUCCESS;
				Logfile.printFile(strRunTimeOut);
			}

			if ((new File(strRunTimeOut)).exists())
				(new File(strRunTimeOut)).delete();

			return nRtn;
		} // End Else

		try
		{
			Logfile.printTrace("**** Executing ");

			InputStream stdin = p.getInputStream();
			InputStream stderr = p.getErrorStream();

			InputStreamReader isrIn = new InputStreamReader(stdin);
			InputStreamReader isrErr = new InputStreamReader(stderr);

			BufferedReader br = new BufferedReader(isrIn);
			BufferedReader ber = new BufferedReader(isrErr);

			String line;
			String stderrLine;

			// The loop polls both streams with ready() so neither pipe fills up; it stops only
			// when no data is waiting and exitValue succeeds.
			while (true)
			{
				if (br.ready())
				{
					line = br.readLine();
					Logfile.println(line);
				}
				else if (ber.ready())
				{
					stderrLine = ber.readLine();
					Logfile.printTrace(stderrLine);
				}
				else
				{
					// See if the command is still processing
					try
					{
						nExit = p.exitValue();

						// If this code is reached, then the process is terminated.
						if (nRtn == -1)
						{
							nRtn = SI_SUCCESS;

							if (nExit != 0)
								nRtn = SI_FAILURE;
						}
						break;
					}
					catch ( IllegalThreadStateException e )
					{
						// Not finished yet, sleep for 0.5sec
						try
						{
							// The half-second sleep keeps the loop from spinning while the process
							// is silent.
							Thread.sleep(500);
						}
						catch (InterruptedException ie)
						{
							// ignore
						}
					}
				}

			} // End While
			br.close();
			ber.close();
		}
		catch ( java.io.IOException e ) { }

        /*
        ** Make exit code 0 for success
        */

        Logfile.printTrace("exit=" + nExit + " nRtn=" + nRtn);


		return nRtn;

	} //  End handleResults();

	/*
	**  Extract the class path & arg list from the given string.
	**/

	private void parseCmdLine( String strFullLine )
	{
		StringTokenizer tk;
		String strLocalLine = "";

		// The first token, split on spaces or tabs, is the class; the rest are joined with one
		// space each, and a trailing space is left on.
		tk = new StringTokenizer(strFullLine, " \t");
		// A blank line leaves className null, and then loadClass is called with null.
		if (tk.countTokens() > 0)
			splitInputClass(tk.nextToken());

		StringBuffer buffer = new StringBuffer();

		while (tk.hasMoreTokens())
			buffer.append(tk.nextToken()+ " ");

		argList = buffer.toString();

	} //  End parseCmdLine()


	/**
	**  Method sets the background mode option of the command.
	*/

	public void setBackground()
	{
		background = true;
	}


	/**
	**  Method sets the quite mode option of the command.
	*/
	public void setQuiet()
	{
	    quiet = true;
    }


	/**
	**  Method causes command to output trace information.
	*/
	public void setTrace()
	{
	    doTrace = true;
    }


	/*
	** Method converts full path to separate class and path and
	** stores them in the className and classPath fields.
	*/

	private void splitInputClass(String strFullClass)
	{
		int nEndClass;

		// Was there an address of the form ../ here?
		int nPos = strFullClass.lastIndexOf('/');
		// A '/' wins over '\': the backslash is only searched when the string has no '/'.
		if (nPos == -1)
			nPos = strFullClass.lastIndexOf('\\');

		//
		// If no '\' or '/' is found, then we have just a className,
		// otherwise the path is split off in front of the class name.
		//

		if (nPos == -1)						// No '/'
		{
			//
			// Class located in cwd or extended CLASSPATH
			//
			classPath = "";

			className = strFullClass;
		}
		else
		{
			nEndClass = strFullClass.length();
			// The separator stays on the path: "lib/Foo" gives classPath "lib/" and className
			// "Foo".
			classPath = strFullClass.substring(0, nPos + 1);
			className = strFullClass.substring(nPos + 1, nEndClass);
		}

		Logfile.printTrace("splitInputClass: className = '" + className + "'");
		Logfile.printTrace("splitInputClass: classpath = '" +  classPath + "'");

	} //  End splitInputClass()


	/**
	**  Format the command object for writing it to a
	**  a Sinstall (XML) file.
	*/

	public String toString()
	{
        String strEndTag = null;
		StringBuffer res = null;

        switch ( cmdType )
        {
          case PRE_CONFIG:
			  res = new StringBuffer("<pre_config");
              strEndTag = "</pre_config>\n";
              break;

          case PRE_UNLOAD:
			  res = new StringBuffer("<pre_unload");
              strEndTag = "</pre_unload>\n";
              break;

          case CONFIG:
			  res = new StringBuffer("<config");
              strEndTag = "</config>\n";
              break;

          case STARTUP:
			  res = new StringBuffer("<startup");
              strEndTag = "</startup>\n";
              break;

          case UN_INSTALL:
			  res = new StringBuffer("<uninstall");
              strEndTag = "</uninstall>\n";
              break;

          default:
              // Unkown phase command
              return ( "\n" );
        };

		// osName is "ANY" from the constructor, so the OS attribute is written unless it is set to
		// null.
		if ( osName != null )
		{
            res.append(" OS=\"" + osName + "\"");
        }
        res.append(">"+Utility.xmlEscape(cmdLine)+strEndTag);

        return ( res.toString() );

	} //  End toString()

	//
	// For tracing
	//
	private void trace( String strData)
	{
		// Both branches trace, so the doTrace setting has no effect on output.
		if (doTrace == true)
		{
			Logfile.printTrace(strData);
		}
		else
		Logfile.printTrace(strData);
    }

} //  End Class Command
