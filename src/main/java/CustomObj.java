/*
 * Abstract base for custom steps: a caller calls init, then setArgs, then execute, which returns
 * SUCCESS, ABORT_COMPONENT or ABORT_INSTALL. The helpers show dialogs through Utility, read and
 * set variables through static Variables calls, and log each message or answer with the step's
 * class name.
 */
import java.awt.Frame;

public abstract class CustomObj
{
    private String      sClassName;
	/**
	 * Set by init; its runtime class gives the name written in each log line.
	 */
	private CustomObj	objTarget;
    public final static int SUCCESS = 0;
    public final static int ABORT_COMPONENT = 1;
    public final static int ABORT_INSTALL = 2;

    private Variables   vars;


	private Frame		frame;

//---------------------- writeLog

public void writeLog( String sLogText )
{
    // sClassName stays null until init runs, so earlier lines read "External null: ...".
    Logfile.println( "External " + sClassName + ": " + sLogText );
}



//::::::::::::::: writeMessage

public void writeMessage( String sMsgText )
{
// Same as error: an untitled dialog, then a log line.
error(sMsgText);
}


//---------------------- init
public void init( CustomObj objCaller, Variables varsCaller, Frame frameCaller )
{
	objTarget = objCaller;
    // objCaller must not be null.
    sClassName = objTarget.getClass().getName();
    vars   = varsCaller;
	frame	= frameCaller;
}


//---------------------- setArgs
public void setArgs(String args)
{
}


//---------------------- execute

public abstract int execute();




//======================================================= user methods


//:::::::::::::::::::::: error
public void error( String sMessage )
{
    Utility.inform( "", sMessage );
    writeLog( sMessage );
}


//:::::::::::::::::::::: subsVariables
public String subsVariables( String sInput )
{
    return( Variables.expand( sInput ) );
}


//::::::::::::::::::::::::::::::::::: confirm
public boolean confirm( String sQuestion, boolean bDefault )
{
    boolean bReturn;

    bReturn = Utility.confirm( sQuestion, bDefault );
    // Logged as, for example, "Continue?=true".
    writeLog( sQuestion + "=" + bReturn );

    return( bReturn );
}


//:::::::::::::::::::::: getInput
public String GetInput( String sQuestion, String sDefault )
{
    String sReturn;

    sReturn = Utility.getInput( sQuestion, sDefault );
    writeLog( sQuestion + "=\"" + sReturn + "\"" );

    return( sReturn );
}

//:::::::::::::::::::::: setVariableValue
public String setVariableValue( String sVarName, String sVarValue )
{
    return( Variables.setVar( sVarName, sVarValue ));
}

//:::::::::::::::::::::: getVariableValue
public String getVariableValue( String sVarName)
{
    return(Variables.xlateVar( sVarName ));
}


public Frame getFrame() { return frame; }

} //  End Class CustomObj
