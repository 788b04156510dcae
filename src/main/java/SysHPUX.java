/**
 * Reports free bytes from the first field on the second line of df output.
 */
public class SysHPUX extends Sys {
  public long getDiskFree(String path) {
    return getDiskFree(path, 1, 0);
  }

  public static void main(String theArgs[]) {
    Sys test = new SysHPUX();
    System.out.println("/tmp is this big: " + test.getDiskFree("/tmp"));
  }
}
