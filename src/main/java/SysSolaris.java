/**
 * Reports free bytes from the fourth field on the second line of df output.
 */
public class SysSolaris extends Sys {
  public long getDiskFree(String path) {
    return getDiskFree(path, 1, 3);
  }

  public static void main(String theArgs[]) {
    Sys test = new SysSolaris();
    System.out.println("/tmp is this big: " + test.getDiskFree("/tmp"));
  }
}
