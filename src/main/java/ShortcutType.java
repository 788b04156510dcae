import java.util.Enumeration;
import java.util.Vector;

/**
 * A group of shortcuts of one kind: 1 desktop, 2 program_group, 3 start_menu. Nothing sets its
 * OS, so a group applies on every OS and only its shortcuts are filtered by OS.
 */
public class ShortcutType {
  /**
   * Index 0 is empty because types start at 1. A type outside 1 - 3 makes toString throw
   * ArrayIndexOutOfBoundsException.
   */
  private static final String tagNames[] = { "", "desktop", "program_group", "start_menu" };

  private int type;
  /**
   * An unset flag is written as PUBLIC="NO".
   */
  private boolean pubFlag = false;
  private String path = null;
  private Vector shortcuts = new Vector();

  public ShortcutType(int type) {
    this.type = type;
  }

  public void addShortCut(Shortcut s) { shortcuts.addElement(s); }
  public int getOS()                  { return OpSys.ALL;        }
  public String getPath()             { return path;             }
  public boolean getPubFlag()         { return pubFlag;          }
  public Enumeration getShortcutList() { return shortcuts.elements(); }
  public int getType()                { return type;             }
  public boolean isShortcutsEmpty()   { return shortcuts.isEmpty(); }
  public void setPath(String path)    { this.path = path;        }
  public void setPublic(boolean flag) { pubFlag = flag;          }

  /**
   * Writes the group element as InstallParser reads it; the desktop takes no PATH.
   */
  public String toString() {
    StringBuffer buff = new StringBuffer("<" + tagNames[type]);
    if (path != null)
      buff.append(" PATH=\"" + path + "\"");
    // PUBLIC is always written, as YES or NO.
    buff.append(" PUBLIC=\"" + (pubFlag ? "YES" : "NO") + "\">\n");
    // Shortcuts are written in the order they were added, each on its own line.
    for (Enumeration e = shortcuts.elements(); e.hasMoreElements();) {
      buff.append(e.nextElement().toString());
    }
    buff.append("</" + tagNames[type] + ">\n");
    return buff.toString();
  }
}
