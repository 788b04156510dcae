/**
 * One shortcut of a shortcut group: the file it starts and how it is shown. Every getter returns
 * "" for an attribute that was not given, because the values are passed to Variables.expand.
 */
public class Shortcut {
  /**
   * Defaults to OpSys.ALL, so a shortcut with no OS attribute applies on every OS.
   */
  private int os = OpSys.ALL;
  /**
   * The text attributes start as "" rather than null. An attribute never set reads back as "" and
   * is written as an empty attribute by toString.
   */
  private String name = "";
  private String file = "";
  private String args = "";
  private String descr = "";
  private String iconPath = "";
  private String iconNum = "";
  private String startIn = "";
  private String run = "";

  public String getArgs()     { return args;     }
  public String getDescr()    { return descr;    }
  public String getFile()     { return file;     }
  public String getIconNum()  { return iconNum;  }
  public String getIconPath() { return iconPath; }
  public String getName()     { return name;     }
  public int getOS()          { return os;       }
  public String getRun()      { return run;      }
  public String getStartIn()  { return startIn;  }

  public void setArgs(String args)         { this.args = args;         }
  public void setDescr(String descr)       { this.descr = descr;       }
  public void setFile(String file)         { this.file = file;         }
  public void setIconNum(String iconNum)   { this.iconNum = iconNum;   }
  public void setIconPath(String iconPath) { this.iconPath = iconPath; }
  public void setName(String name)         { this.name = name;         }
  /**
   * Takes the OS name as text and stores the int from OpSys.convOSName. toString turns it back
   * into a name with OpSys.osToString.
   */
  public void setOs(String osName)         { os = OpSys.convOSName(osName); }
  public void setRun(String run)           { this.run = run;           }
  public void setStartIn(String startIn)   { this.startIn = startIn;   }

  /**
   * Writes every attribute, empty ones included, on one self-closing element. The leading tab
   * nests it one level inside the group element that ShortcutType.toString writes around it.
   */
  public String toString() {
    StringBuffer buff = new StringBuffer("\t<shortcut");
    buff.append(" OS=\"" + OpSys.osToString(os) + "\"");
    buff.append(" NAME=\"" + name + "\"");
    buff.append(" FILE=\"" + file + "\"");
    buff.append(" ARGS=\"" + args + "\"");
    buff.append(" DESCR=\"" + descr + "\"");
    buff.append(" ICONPATH=\"" + iconPath + "\"");
    buff.append(" ICONNUM=\"" + iconNum + "\"");
    buff.append(" STARTIN=\"" + startIn + "\"");
    buff.append(" RUN=\"" + run + "\"");
    buff.append("/>\n");
    return buff.toString();
  }
}
