/**
 Requires class is for XML elements describing the requires element: a component that must be
 installed along with the one that names it.

 @see Subcomponent
 */

public class Requires {
  //
  // Members.
  //
  private String cref;
  /**
   * A requires element with no OS attribute applies on every OS.
   */
  private int os = OpSys.ALL;

  //
  // Accessors:
  //
  public String getCref() {
    return cref;
  }
  public int getOs() {
    return os;
  }

  public void setCref(String cref) {
    this.cref = cref;
  }
  public void setOs(String st) {
    // Stores the numeric code from OpSys.convOSName, not the name that was passed in.
    os = OpSys.convOSName(st);
  }

  public String toString() {

    // Only CREF is written; the OS code is left out of the element, so a record read back applies
    // on every OS.
    StringBuffer buff = new StringBuffer("<requires");
    buff.append(" CREF=\"" + cref + "\"");
    buff.append("/>\n");
    return buff.toString();

  }

}
