/*
 * Stores a demo license's key, version and expiry date as strings, and accepts a date only if it
 * parses as DD-MMM-YYYY, names a real calendar day and lies after the current time. setDate runs
 * the private check and stores the empty string on failure, so getDate then returns null and
 * isLoaded reports false. The getters return upper-cased values, or null for blank fields. main
 * exercises the class with well-formed, malformed, impossible and past dates.
 */
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Holds the demo license info (key, version and expiry date) and checks
 * that the expiry date is a valid date that has not yet passed.
 **/

public class DemoLicenseInfo {

	/**
	 * Only set and read through setCanceled and isCanceled; nothing else in the class consults it.
	 */
	private boolean canceled = false;

	/**
	 * Empty until setDate accepts a value; the getters treat the empty string as unset.
	 */
	private String date = "";
	private String version = "";
	private String key = "";

///////////////////////////
//
// TEST
//
///////////////////////////


	public static void main( String args[])
		{
			// One instance is reused throughout, so key and version stay set across cases and each
			// isLoaded result turns on the latest date alone.
			DemoLicenseInfo dli = new DemoLicenseInfo();
			Calendar myCal = Calendar.getInstance();

			// getMaximum gives the largest value the field can take in any month, so the month
			// changes below do not change the printed figure.
			System.out.println("Checking default date max - " + myCal.getMaximum(Calendar.DATE));
			myCal.set(Calendar.MONTH, 8);
			System.out.println("Checking Sept date max - " + myCal.getMaximum(Calendar.DATE));

			myCal.set(Calendar.MONTH, 1);
			System.out.println("Checking Sept date max - " + myCal.getMaximum(Calendar.DATE));

			System.out.print("21-Aug-99 ");
			// A two-digit year is taken literally as year 99, which is long past, so the date is
			// rejected and isLoaded prints false.
			dli.setDate("21-Aug-99");
			dli.setKey("TESTTESTTEST");
			dli.setVersion("12.0");

			System.out.print("Is date set? " + dli.isLoaded());
			System.out.print("\tDate: " + dli.getDate());
			System.out.print("\tKey: " + dli.getKey());
			System.out.println("\tVersion: " + dli.getVersion());

			System.out.print("21-Aug-1999 ");
			dli.setDate("21-Aug-1999");
			dli.setKey("TESTTESTTEST");
			dli.setVersion("12.0");

			System.out.print("Is date set? " + dli.isLoaded());
			System.out.print("\tDate: " + dli.getDate());
			System.out.print("\tKey: " + dli.getKey());
			System.out.println("\tVersion: " + dli.getVersion());

			System.out.print("21-Aug-2099 ");
			// A year this far ahead passes the not-yet-passed check, so the date is stored and
			// isLoaded prints true.
			dli.setDate("21-Aug-2099");
			dli.setKey("TESTTESTTEST");
			dli.setVersion("12.0");

			System.out.print("Is date set? " + dli.isLoaded());
			System.out.print("\tDate: " + dli.getDate());
			System.out.print("\tKey: " + dli.getKey());
			System.out.println("\tVersion: " + dli.getVersion());

			System.out.print("21-Aug-1998 ");
			dli.setDate("21-Aug-1998");
			dli.setKey("TESTTESTTEST");
			dli.setVersion("12.0");

			System.out.print("Is date set? " + dli.isLoaded());
			System.out.print("\tDate: " + dli.getDate());
			System.out.print("\tKey: " + dli.getKey());
			System.out.println("\tVersion: " + dli.getVersion());


			System.out.print("31-Aug-2000 ");
			dli.setDate("31-Aug-2000");
			dli.setKey("TESTTESTTEST");
			dli.setVersion("12.0");

			System.out.print("Is date set? " + dli.isLoaded());
			System.out.print("\tDate: " + dli.getDate());
			System.out.print("\tKey: " + dli.getKey());
			System.out.println("\tVersion: " + dli.getVersion());

			// September has 30 days, so the lenient calendar rolls 31 Sep to 1 Oct; the day read
			// back differs and the date is rejected.
			System.out.print("31-Sep-2000 ");
			dli.setDate("31-Sep-2000");
			dli.setKey("TESTTESTTEST");
			dli.setVersion("12.0");

			System.out.print("Is date set? " + dli.isLoaded());
			System.out.print("\tDate: " + dli.getDate());
			System.out.print("\tKey: " + dli.getKey());
			System.out.println("\tVersion: " + dli.getVersion());

			System.out.print("32-Sep-2000 ");
			dli.setDate("32-Sep-2000");
			dli.setKey("TESTTESTTEST");
			dli.setVersion("12.0");

			System.out.print("Is date set? " + dli.isLoaded());
			System.out.print("\tDate: " + dli.getDate());
			System.out.print("\tKey: " + dli.getKey());
			System.out.println("\tVersion: " + dli.getVersion());

			// There is no dash in this string, so the tokenizer yields one token and the check
			// fails at the token count.
			System.out.print("9/18/1992 ");
			dli.setDate("9/18/1992");
			dli.setKey("TESTTESTTEST");
			dli.setVersion("12.0");
		
			System.out.print("Is date set? " + dli.isLoaded());
			System.out.print("\tDate: " + dli.getDate());
			System.out.print("\tKey: " + dli.getKey());
			System.out.println("\tVersion: " + dli.getVersion());

		}
///////////////////////////
//
// END TEST
//
///////////////////////////


		public String getDate()
		{
			// Returns the stored date upper-cased, e.g. 21-Aug-2099 becomes 21-AUG-2099; a blank
			// or rejected date yields null.
			if(date.trim().length() > 0)
				return date.toUpperCase();
			else
				return null;
		}

		public String getKey()
		{
			if (key.trim().length() > 0)
				return key.toUpperCase();
			else
				return null;
		}

		public String getVersion()
		{
			if ( version.trim().length() > 0)
				return version.toUpperCase();
			else
				return null;
		}

		public boolean isCanceled()
		{
			return canceled;
		}

		public boolean isLoaded()
		{
			// True when both key and date are non-blank; version is not part of the test.
			if ((getKey() == null ) || (getDate() == null) || (getKey() == null))
				return false;
			else
				return true;
		}

		public void setCanceled( boolean c)
		{
			canceled = c;
		}

		public void setDate(String d)
		{
			// A rejected date replaces any earlier valid one with the empty string rather than
			// keeping it.
			if (valiDate(d))
				date = d;
			else
				date = "";
		}

		public void setKey( String k)
		{
			key = k;
		}


		public void setVersion(String v)
		{
			version = v;
		}


		private boolean valiDate(String d)
		{
			/*
			 * Date will be DD-MMM-YYYY
			 * where MMM is month string "Jan" "Feb" ...
			 *
			 */
			StringTokenizer dateTok = new StringTokenizer(d, "-");
			int day;
			int month;
			int year;
			String as;
			Calendar cal;

			// StringTokenizer drops empty tokens, so 21--Aug-2099 still counts as three parts; any
			// other count fails here.
			if (dateTok.countTokens() != 3)
				return false;
			as = dateTok.nextToken();
			try
			{
				// Non-numeric day text fails here; a zero or negative day parses and is caught
				// later by the read-back comparison.
				day = Integer.parseInt(as);
			}
			catch (NumberFormatException NFE)
			{
				return false;
			}
			as = dateTok.nextToken();
			// Month abbreviations match case-insensitively and map to the zero-based Calendar
			// month constants.
			if (as.equalsIgnoreCase("JAN"))
				month = Calendar.JANUARY;
			else
				if (as.equalsIgnoreCase("FEB"))
					month = Calendar.FEBRUARY;
				else
					if (as.equalsIgnoreCase("MAR"))
						month = Calendar.MARCH;
					else
						if (as.equalsIgnoreCase("APR"))
							month = Calendar.APRIL;
						else
							if (as.equalsIgnoreCase("MAY"))
								month = Calendar.MAY;
							else
								if (as.equalsIgnoreCase("JUN"))
									month = Calendar.JUNE;
								else
									if (as.equalsIgnoreCase("JUL"))
										month = Calendar.JULY;
									else
										if (as.equalsIgnoreCase("AUG"))
											month = Calendar.AUGUST;
										else
											if (as.equalsIgnoreCase("SEP"))
												month = Calendar.SEPTEMBER;
											else
												if (as.equalsIgnoreCase("OCT"))
													month = Calendar.OCTOBER;
												else
													if (as.equalsIgnoreCase("NOV"))
														month = Calendar.NOVEMBER;
													else
														if (as.equalsIgnoreCase("DEC"))
															month = Calendar.DECEMBER;
														else
															return false;

			as = dateTok.nextToken();
			try
			{
				year = Integer.parseInt(as);
			}
			catch (NumberFormatException NFE)
			{
				return false;
			}
			cal = Calendar.getInstance();
			// Clearing removes the current time of day, so the date stands at the start of that
			// day.
			cal.clear();
			// With 32-Sep-2000 the lenient calendar lands on 2 October, so the day read back is 2
			// and the first comparison below fails.
			cal.set(year, month, day);
			// Out-of-range fields roll over, so a mismatch means an invalid date
			if ( cal.get(Calendar.DATE) != day )
				return false;
			if (cal.get(Calendar.MONTH) != month)
				return false;
			if (cal.get(Calendar.YEAR) != year)
				return false;
			// Compared against the current instant, so an expiry date of today, held at midnight,
			// already counts as past.
			if (cal.before(Calendar.getInstance()))
				return false;
			return true;
		}

}
