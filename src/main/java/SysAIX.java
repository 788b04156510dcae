/**
 * Reports free bytes from the third field on the second line of df output.
 */
public class SysAIX extends Sys {
  public long getDiskFree(String path) {
    return getDiskFree(path, 1, 2);
  }

  public static void main(String theArgs[]) {
    Sys test = new SysAIX();
    System.out.println("/tmp is this big: " + test.getDiskFree("/tmp"));
  }
}
