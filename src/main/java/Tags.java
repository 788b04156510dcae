/*
 * Translates tag ids into text from the locale's tags resource bundle, through one shared instance
 * created when the class loads. Ids that are not tags, or that cannot be found, come back
 * unchanged, so callers always get a string to show.
 */
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

//
// Looks up language specific tag strings in the "tags" properties bundle.
//

public class Tags {
  public static final String PROPERTIESNAME = "tags";
  public static final char TAGPREFIX = 'U';

  private static Tags tags;

  private ResourceBundle rb;

  static {
    tags = null;
    // Created at class load; if the bundle is missing, the constructor ends the whole process with
    // status 1.
    tags = new Tags();
  }

  public Tags() {
    rb = null;
    try {
      rb = ResourceBundle.getBundle(PROPERTIESNAME, Locale.getDefault());
    } catch (MissingResourceException mre) {
      Logfile.println("Tags Initialization Error: " + mre.getMessage());
      System.out.println("Tags Initialization Error: " + mre.getMessage());
      System.exit(1);
    }
  }
  //
  // Public accessor.
  //
  public static String getTag(String id) {

    String msg = null;
    // Only ids of at least two characters that start with U or u followed by a digit are looked
    // up; for example, "U12" is translated while "X12" or "U" is returned as is.
    if (id != null && id.length()>1 &&
	 Character.toUpperCase(id.charAt(0)) == TAGPREFIX &&
	 Character.isDigit(id.charAt(1)))
      try {
	if (tags.rb == null)
	  msg = id;
	else
	  msg = tags.rb.getString(id);
	Logfile.printTrace("Translated '" + id + "' to '" + msg + "'");
      } catch (Exception e) {
	Logfile.printTrace("Unable to localize tag '" + id + "'");
	Logfile.printTrace("\tReason: " + e.getMessage());
	msg = id;
      } catch (Error e) {
	Logfile.printTrace("Unable to localize tag '" + id + "'");
	Logfile.printTrace("\tReason: " + e.getMessage());
	msg = id;
      }
    else
      msg = id;
    return msg;
  }
}
