/*
 * Models one registry key: a key path, an ADD or DELETE action, a target OS name that defaults to
 * "Windows", and an ordered list of RegEntry objects added through addEntry. toString writes a
 * reg_key element with the key's attributes, followed by each entry's own reg_entry rendering in
 * insertion order.
 */
import java.util.Enumeration;
import java.util.Vector;

public class RegKey {
  public static final byte ADD     = 0;
  public static final byte DELETE  = 1;

  private String osName      = "Windows";
  private String key         = null;
  private byte   action      = 0;
  private Vector entries     = new Vector();
  private int count;
  public void addEntry(RegEntry rEntry) {
    entries.addElement(rEntry);
  }
  /**
   * The match is exact and case-sensitive; unknown words and null are logged and fall back to ADD
   * (0).
   */
  public byte convertAction(String action) {
    byte temp = 0;
    if ("ADD".equals(action))         temp = RegKey.ADD;
    else if ("DELETE".equals(action)) temp =  RegKey.DELETE;
    else Logfile.println("*** Invalid RegKey action - "
                           + action + " - Default of ADD used");
    return temp;
  }

  public byte getAction() { return action; }
  public int getCount()        { return count;              }
  public Enumeration getEntries(){ return entries.elements(); }
  public String getName()      { return key;                }
  public String getOSName()    { return osName;             }
  public void setAction(String tAction) {
    this.action = convertAction(tAction);
  }
  public void setName(String key) { this.key = key; }
  public void setOSName(String osName) {
    this.osName = osName;
  }
  public String toString() {
    // Example: key "Software\X" with action DELETE and no entries renders <reg_key
    // KEY="Software\X" ACTION="DELETE" OS="Windows"> on one line and </reg_key> on the next.
    StringBuffer stringBuffer = new StringBuffer ("<reg_key");
    stringBuffer.append(" KEY=\"" + key + "\"");
    stringBuffer.append(" ACTION=");
    switch (action) {
      case RegKey.ADD:
        stringBuffer.append("\"ADD\"");
        break;
      case RegKey.DELETE:
        stringBuffer.append("\"DELETE\"");
        break;
      default:
        stringBuffer.append("\"ADD\"");
        break;
    } 
    stringBuffer.append(" OS=\"" + osName + "\">\n");
    if (entries != null) {
      Enumeration tEntry = entries.elements();
      while (tEntry.hasMoreElements()) {
        stringBuffer.append(((RegEntry) tEntry.nextElement()).toString());
      }
    }
    stringBuffer.append("</reg_key>\n");
    return stringBuffer.toString();
  }
}
