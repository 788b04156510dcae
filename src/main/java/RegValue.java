/**
 * One value of a registry entry: the value text and the OS it applies to.
 */
public class RegValue {
  /**
   * Written as the OS when setOSName is never called.
   */
  private String osName = "Windows";
  private String value  = null;

  public String getValue() { return value; }
  public void setOSName(String osName) { this.osName = osName; }
  public void setValue(String value) { this.value = value; }
  /**
   * Written inside RegEntry's record, one level deeper than the entry.
   */
  public String toString() {
    // A value never set is written as the text null.
    return "\t\t<reg_value OS=\"" + osName + "\">" + value + "</reg_value>\n";
  }
}
