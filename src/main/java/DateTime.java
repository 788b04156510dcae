import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//==================================================================== DateTime


public class DateTime
{


//==========================================================
public static Date		referenceDate = new Date();

public static String convertDate(String dateStr)
{
	DateFormat	fmt;
	Date		dt = null;

	boolean bAMPM = false;
	String orgStr = dateStr;
	// Everything from "AM" or "PM" onward is cut off; the cut string is what a failed parse returns.
	int k = dateStr.indexOf("AM");
	if (k >= 0)
	{
		dateStr = dateStr.substring(0, k);
		bAMPM = true;
	}
	k = dateStr.indexOf("PM");
	if (k >= 0)
	{
		dateStr = dateStr.substring(0, k);
		bAMPM = true;
	}
	if (bAMPM)
	{
		// The string is reparsed as day-month-year with its 12-hour clock and marker, and written
		// again as month-day-year with a 24-hour clock; if parsing fails, the cut string is returned.
		fmt = new SimpleDateFormat("dd-MMMMMM-yyyy, hh:mm:ss a");
		try {
			 dt = fmt.parse(orgStr);
		}
		catch (ParseException e) {
			Logfile.println("Invalid date format.");
		}
		fmt = new SimpleDateFormat("MM-dd-yyyy, HH:mm:ss");
		if (dt != null)
			dateStr = fmt.format(dt);
	}
	return dateStr;
}

//::::::::::::::::::::::::::: curDateFmt

public static String curDateFmt()
{
    DateFormat	fmt;

    fmt = new SimpleDateFormat( "MM-dd-yyyy, HH:mm:ss" );


    return( fmt.format( new Date() ) );
}

public static final String date() {
	return(date(null));
}

public static String date(Date dt)
{
	DateFormat	fmt;

	fmt = new SimpleDateFormat("MM-dd-yyyy, HH:mm:ss");

	if (dt == null)
		dt = DateTime.referenceDate;
	return(fmt.format(dt));
}

public static void main(String[] args)
{
	System.out.println("The current date and Time is: " + date());
}

} // class DateTime
