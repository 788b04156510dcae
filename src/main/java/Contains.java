/*
**	Class contains data needed
**	to store and retrieve the information about an install list component's components.
*/
public class Contains
{

    private String cref;
    /**
     * New entries default to a FULL install on any OS until the setters change them.
     */
    private int install = Contains.FULL;
    private int os = OpSys.ALL;

	public static final int FULL = 1;
    public static final int STANDARD = 2;

	/*---------------------- Constructor -----------------------------*/
	/*
	**	Default constructor
	*/
	public Contains()
    {
    }

	/*------------------- Public Methods ---------------------------------*/
    /**
    **  Accessor to get contains's cref field.
    */
	public String getCref()
	{
		return(cref);
	}


    /**
    **  Accessor to get contains's install type field.
    */
    public int getInstallType()
    {
        return(install);
    }


    /**
    **  Accessor to get contains's os field.
    */
    public int getOs()
    {
        return(os);
    }


	/**
    **  Mutator to set contains's cref field.
	**
	**  @param newCref   Cref of component description
	*/
    public void setCref(String newCref)
    {
        cref = newCref;
	}


    /**
    **  Mutator to set contains's install type field.
    **  @param newInstall    The type of install
    */
    public void setInstallType(int newInstall)
    {
        install = newInstall;
	}


    /**
    **  Mutator to set component's os field
	**
	**  @param name      New OS name
    */
    public void setOs(String name)
    {
        // The name is turned into the int code by OpSys.convOSName; getOs returns that code, not
        // the name.
        os = OpSys.convOSName( name );
	}

	/*
	**	Return the string equiv of contains
	*/
	public String toString()
	{
		StringBuffer buffer = new StringBuffer("<contains");

		buffer.append(" CREF=\""+ cref + "\"");

		//
		// Convert the i'type to a string, anything other than full is written as standard
		//

		if ( install == Contains.FULL )
        {
			buffer.append(" INSTALL=\"full\"/>");
        }
        else
        {
			buffer.append(" INSTALL=\"standard\"/>");
        }

		return(buffer.toString());
	}	//	End of Contains.toString()

} // End of Contains
