/*
 * Models one registry value entry: a name, a type code, an action code, a target OS name that
 * defaults to "Windows", and an ordered list of RegValue objects. The keyword setters turn strings
 * into byte codes through convertType and convertAction. toString renders the whole entry as a
 * tab-indented reg_entry element, with each value's own rendering nested inside.
 */
import java.util.Enumeration;
import java.util.Vector;

public class RegEntry {
  /**
   * Type codes; 2 is unassigned. They share numbers with the action codes below, so a byte alone
   * does not say which kind it is.
   */
  public static final byte STRING  = 0;
  public static final byte INTEGER = 1;
  public static final byte BINARY  = 3;

  public static final byte SET     = 0;
  public static final byte APPEND  = 1;
  public static final byte DELETE  = 2;
  public static final byte PREPEND = 3;


  private String osName      = "Windows";
  private String entry       = null;
  /**
   * Both codes start at 0, which means SET and STRING until a setter runs.
   */
  private byte   action      = 0;
  private byte   type        = 0;
  private Vector values      = null;
  public RegEntry() {
    values = new Vector();
  }
  public void addRegValue(RegValue rValue) {
    values.addElement(rValue);
  }
  /**
   * The match is exact and case-sensitive, so "set", an unknown word or null is logged and yields
   * SET (0). Calling equals on the literal keeps a null argument from throwing.
   */
  public byte convertAction(String action) {
    byte temp = 0;
    if ("SET".equals(action))         temp = RegEntry.SET;
    else if ("APPEND".equals(action)) temp = RegEntry.APPEND;
    else if ("DELETE".equals(action)) temp = RegEntry.DELETE;
    else if ("PREPEND".equals(action))temp = RegEntry.PREPEND;
    else Logfile.println("*** Invalid RegEntry action found "
                           + action + " - default of SET assumed");
    return temp;
  }
  /**
   * Follows the same scheme as convertAction: anything other than the three exact keywords, null
   * included, logs a message and returns STRING (0).
   */
  public byte convertType(String tType) {
    byte temp = 0;
    if ("STRING".equals(tType))       temp = RegEntry.STRING;
    else if ("BINARY".equals(tType))  temp = RegEntry.BINARY;
    else if ("INTEGER".equals(tType)) temp = RegEntry.INTEGER;
    else Logfile.println("*** Invalid RegEntry type found "
                           + tType + " - default of STRING assumed");
    return temp;
  }
  public byte getAction() { return action; }
  public String getName() { return entry; }
  public String getOSName() { return osName; }
  public byte getType() { return type; }
  /**
   * Returns the internal vector itself, so changes made through it alter this entry.
   */
  public Vector getValueList() { return values; }
  public Enumeration getValues() { return values.elements(); }
  public void setEntryAction(String tAction) {
    this.action = convertAction(tAction);
  }
  public void setEntryName(String entry) {
    this.entry = entry;
  }
  public void setEntryType(String tType) {
    this.type = convertType(tType);
  }
  public void setOSName(String osName) { this.osName = osName; }
  /**
   * Example: with name "Path", type INTEGER, action APPEND and no values, the result is a tab,
   * <reg_entry NAME="Path" TYPE="INTEGER" ACTION="APPEND" OS="Windows">, a newline, then a tab and
   * </reg_entry> with a newline; a null name prints as "null".
   */
  public String toString() {
     StringBuffer stringBuffer = new StringBuffer("\t<reg_entry"); 
     stringBuffer.append(" NAME=\"" + entry + "\"");
     stringBuffer.append(" TYPE=");
     switch (type) {
       case RegEntry.STRING:
         stringBuffer.append("\"STRING\"");
         break;
       case RegEntry.INTEGER:
         stringBuffer.append("\"INTEGER\"");
         break;
       case RegEntry.BINARY:
         stringBuffer.append("\"BINARY\"");
         break;
       default: 
         stringBuffer.append("\"STRING\"");
         break;
     }
     stringBuffer.append(" ACTION=");
     switch (action) {
       case RegEntry.SET:
         stringBuffer.append("\"SET\"");
         break;
       case RegEntry.APPEND:
         stringBuffer.append("\"APPEND\"");
         break;
       case RegEntry.DELETE:
         stringBuffer.append("\"DELETE\"");
         break;
       case RegEntry.PREPEND:
         stringBuffer.append("\"PREPEND\"");
         break;
       default: 
         stringBuffer.append("\"SET\"");
         break;
     }
     stringBuffer.append(" OS=\"" + osName + "\">\n"); 
     Enumeration tVal = values.elements();
     while (tVal.hasMoreElements()) {
       stringBuffer.append(((RegValue) tVal.nextElement()).toString());
    }
     stringBuffer.append("\t</reg_entry>\n"); 
     return stringBuffer.toString();
  }
}
