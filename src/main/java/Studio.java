/*
 * Holds one parsed studio definition: id, name, version, title, lists of Contains and Product
 * entries, a config repository, a config XML file name and a second Studio set by the caller.
 * Setters and add methods fill it in any order. getInstallOption then reads the product and
 * install-type flags to choose how installation proceeds, and sets Utility.oneoptionInstall or
 * defaultopt on the way. toString renders a short XML form, and writeVersionTxt saves id, title
 * and version to a text file.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 Studio is a class used for Java definition files.  The Java definition files
 consist of XML elements.

 @see Component
 @see Product
 */

public class Studio {
  //
  // Constants.
  //
  public static final String VERTXT      = "studio_version.txt";
  public static final String TAB         = "\t";
  public static final String CR          = "\n";
  /**
   * Install option codes returned by getInstallOption; TAB and CR above separate the fields of the
   * version text file.
   */
  public static final int    GUITYPE     = 1;
  public static final int    PRODUCT     = 2;
  public static final int    FULL        = 3;
  public static final int    CUSTOM      = 4;
  public static final int    STANDARD    = 5;
  //
  // Initializable members.
  //
  public boolean productopt = false;
  /**
   * Counts Product entries added through addProducts; getInstallOption compares it with 1 to
   * choose between product selection and a single product.
   */
  public int productoptnum = 0;
  public boolean standardopt = false;
  public boolean defaultopt = false;
  public boolean full = false;
  public boolean standard = false;
  public boolean custom = false;
  //
  // Members.
  //
  String id, name, version, title;
  /**
   * Untyped vectors: contains holds Contains objects and products holds Product objects, in the
   * order they were added.
   */
  Vector contains, requires, products;
  boolean useCfgRt;
  //
  // Special internal members:
  //
  private int installOption;
  private ConfigRepository cfgRep;
  private String _cfgFileName;
  private Studio oStudio;
  //
  // Ctor, empty class.  Accessors add to internal Vector.
  //
  public Studio() {
    // Placeholder values so that toString and writeVersionTxt print text rather than null until
    // the setters run.
    id = "noid";
    name = "noname";
    version = "noversion";
    title = "notitle";
    contains = new Vector();
    requires = new Vector();
    products = new Vector();
    useCfgRt = false;
    oStudio = null;
    cfgRep = null;
  }
  //
  // Accessors.
  //
  public void addContains(Contains xml) {
    contains.addElement(xml);
  }

  public void addProducts(Product xml) {
    products.addElement(xml);
    // Each call raises the count, so adding the same product twice counts as two products.
    productoptnum++;
  }

  public ConfigRepository getConfigRep() {
    return cfgRep;
  }

  public String getConfigXmlFileName() {
    return _cfgFileName;
  }
  //
  // Enumeration.
  //
  public Enumeration getContainsEnumeration() {
    // Each call returns a fresh enumerator that starts at the first element.
    return new containsEnum();
  }

  public Product getFirstProduct() {
    // Throws ArrayIndexOutOfBoundsException if no product has been added.
    return (Product)products.elementAt(0);
  }

  public String getId() {
    return id;
  }

  public int getInstallOption() {

    // A single install type needs exactly one of full, custom and standard; for example, full and
    // custom both true gives oneType false, which leads to GUITYPE below.
    boolean onlyFull = full && !custom && !standard;
    boolean onlyCustom = !full && custom && !standard;
    boolean onlyStandard = !full && !custom && standard;
    boolean oneType = onlyFull || onlyCustom || onlyStandard;

    // Product options take precedence over install types: with productopt true and two products
    // the result is GUITYPE (1) whatever the type flags are. With productopt true but no product
    // added, neither product branch matches and the install-type checks decide.
    if (getProductOpt() && productoptnum >1)
      {
        Logfile.printTrace("We are in product selection");
        installOption = GUITYPE;
      }
    //
    // Check if there is just one product and product selection should not defined
    //
    else if(getProductOpt() && productoptnum == 1)
    {
      Logfile.printTrace("Only one product has been defined");
      Utility.oneoptionInstall = true;
      installOption = PRODUCT;
    }
    else if(standardopt)
    {
      // Example: standardopt true with only custom set returns CUSTOM (4) and marks a one-option
      // install.
      if(oneType)
      {
        Utility.oneoptionInstall = true;
        if(onlyFull)
        {
          Logfile.printTrace("We are in full install");
          installOption = FULL;
        }
        else
          if(onlyCustom)
          {
            Logfile.printTrace("We are in custom install");
            installOption = CUSTOM;
          }
          else
            if(onlyStandard)
            {
              Logfile.printTrace("We are in standard install");
              installOption = STANDARD;
            }
      }
      else
      {
        Logfile.printTrace("We are in install type selection");
        installOption = GUITYPE;
      }
    }
    else
    {
      //
      // Default is no install type or product options defined.
      //
      Logfile.printTrace("We are in default installtype selection");
      // Marks that neither product nor install-type options were given; the code returned is the
      // same GUITYPE as a real selection, so callers tell the two apart through defaultopt.
      defaultopt = true;
      installOption = GUITYPE;
    }
    return installOption;
  }

  public Studio getOrgStudio() {
    return oStudio;
  }
  public boolean getProductOpt() {
    return productopt;
  }

  public Enumeration getProductsEnumeration() {
    return products.elements();
  }

  public Enumeration getRequiresEnumeration() {
    return requires.elements();
  }

  public String getTitle() {
    return title;
  }

  public boolean getUseCfgRt() {
    return useCfgRt;
  }

  public void setConfigRep(ConfigRepository r) {
    cfgRep = r;
  }

  public void setConfigXmlFileName(String s) {
    _cfgFileName = s;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOrgStudio(Studio s) {
    oStudio = s;
  }

  public void setProductOpt(boolean productoption) {
    productopt = productoption;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUseCfgRt(boolean useit) {
    useCfgRt = useit;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String toString() {
    // Only id, version and the configurator flag are written; name, title and the vectors are left
    // out.
    StringBuffer buff = new StringBuffer("<?xml version=\"1.0\"?>\n");
    buff.append("<studio ID=\"" + id + "\">");
    buff.append("<version>" + version + "</version>");
    if (useCfgRt)
      buff.append("<configurator/>");
    buff.append("</studio>");
    return buff.toString();
  }

  //
  //	    Write the Studio main version information in a text file.
  //

  public void writeVersionTxt(String localDirectory) {
    File Vfile;
    FileWriter f;
    BufferedWriter bw = null;
    String Studiov,path;
    // Overwrites any existing studio_version.txt in localDirectory with one line holding id, title
    // and version separated by tabs and ending in a newline.
    path=localDirectory+OpSys.separator+VERTXT;
    Vfile = new File(path);
    Studiov = id+TAB+title+TAB+version+CR;
    try
    {
      f = new FileWriter(Vfile);
      bw = new BufferedWriter(f);
      bw.write(Studiov,0,Studiov.length());
      bw.flush();
      bw.close();
    }catch (IOException e)
    {
      // On failure the writer is closed, the user is shown a message and the error is logged; the
      // method returns normally either way.
      try { if (bw != null) bw.close(); } catch (IOException e2) {}
      Utility.inform(Msgs.getMsg("t12"),Msgs.getMsg("m88"));
    Logfile.println("**** Studio Version Error - " + e);
    }
}


  //
  // Contains enumeration support (internal class).
  //
  private class containsEnum implements Enumeration {
    /**
     * Position in contains; the size is read on every check, so elements added during enumeration
     * are still returned.
     */
    int index = 0;
    public boolean hasMoreElements() {
      if (index < contains.size())
	return true;
      return false;
    }
    public Object nextElement() {
      // Past the end, Vector.elementAt throws ArrayIndexOutOfBoundsException.
      return contains.elementAt(index++);
    }
  }
}
