/**
 Subcomponent class is for XML elements describing the subcomponent element.

 @see Product
 */

public class Subcomponent {
  //
  // Members.
  //
  private String cref;
  /**
   * Defaults to the FULL install type; the static constant is set before any instance field, so
   * declaring it below is fine.
   */
  private int install = FULL;
  private int os = OpSys.ALL;

  //
  // Constants.
  //
  public static final int FULL = 1;
  public static final int STANDARD = 2;
  //
  // Accessors:
  //
  public String getCref() {
    return cref;
  }
  public int getInstallType() {
    return install;
  }
  public int getOs() {
    return os;
  }

  public void setCref(String cref) {
    this.cref = cref;
  }
  public void setInstallType(int type) {
    install = type;
  }
  /**
   * Stores the code OpSys.convOSName gives for the name; until this is called, os stays OpSys.ALL.
   */
  public void setOs(String st) {
    os = OpSys.convOSName(st);
  }

  /**
   * Writes only the CREF attribute; install type and os are left out.
   */
  public String toString() {

    StringBuffer buff = new StringBuffer("<subcomponent");
    buff.append(" CREF=\"" + cref + "\"");
    buff.append("/>\n");
    return buff.toString();

  }

}
