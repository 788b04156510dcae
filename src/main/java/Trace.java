/**
 * Keeps trace levels as bits in a long, with one shared instance returned by getTracer; the first
 * object built by the no-argument constructor becomes that instance, and the String constructor
 * never registers one. setTrace turns a level on and traceOn tests it, and both accept only levels
 * 1 to 10 because of the MAXTRACE limit of 11. For example, setTrace(3) sets bit 1L<<3, which is
 * 8, in flag1, so traceOn(3) becomes true, while level 0 is never on. main reads -t followed by
 * numbers, where anything that is not a number turns into -1 and is ignored, and then prints every
 * level that is on.
 */
public class Trace {
  //
  // Counters and defaults go here.
  //
  public static int COMMAND    = 0;
  public static int EXECUTE    = 1;
  public static int TRACE2     = 2;
  public static int TRACE3     = 3;
  public static int TRACE4     = 4;
  public static int TRACE5     = 5;
  public static int TRACE6     = 6;
  public static int TRACE7     = 7;
  public static int TRACE8     = 8;
  public static int TRACE9     = 9;
  public static int TRACE10    = 10;
  private int MAXTRACE         = 11;
  private int FLAG1BOUNDARY    = 64;
  private int FLAG2BOUNDARY    = 128;
  //
  // Members.
  //
  private long flag1, flag2;
  //
  // Internal use fields:
  //
  private static boolean initialized = false;
  private static Trace thisObj       = null;

  //
  // Ctor.
  //
  public Trace() {
    flag1 = flag2 = 0;
    if (! initialized) {
      initialized = true;
      thisObj = this;
    }
  }

  public Trace(String options) {
  	
  }
  //
  // Internal conversion.
  //
  private long convertNumToFlag(int t) {
    return 1L << (t % 64);
  }
  //
  // Static accessor.
  //
  public static Trace getTracer() {
    if (! initialized)
      new Trace();
    return thisObj;
  }
  /**
   * Trace Command Line Interface.
   */

  public static void main(String args[]) {
    boolean man = true;
    Trace trace = new Trace();
    Trace tracer = trace.getTracer();
    for (int i=0; i<args.length; i++) {
      // Arguments other than a dash and an option letter are skipped.
      if (args[i].length() < 2 || args[i].charAt(0) != '-')
	continue;
      char option = args[i].charAt(1);
      switch (option) {
	case 'p':
	case 'P':       // PS Format
	  man = false;
	  break;
	case 'm':
	case 'M':       // Manpage.
	  man = true;
	  break;
	case 't':
	case 'T':
	  for (int j=i+1; j<args.length; j++) {
	    if (args[j].charAt(0) == '-')
	      break;
	    int num = -1;
	    try {
	      num = Integer.parseInt(args[j]);
	    } catch (NumberFormatException e) {
	      num = -1;
	    }
	    tracer.setTrace(num);
	  }
	  break;
      }
    }
    if (man == true) {
      for (int i=0; i<tracer.MAXTRACE; i++)
	tracer.printTrace(i, "Trace " + i + " is turned on");
    } else {
      for (int i=0; i<tracer.MAXTRACE; i++) {
	if (tracer.traceOn(i) == true)
	  System.out.println("Trace " + i + " is turned on");
      }
    }
  }
  //
  // Member methods:
  //
  public void printTrace(int t, String msg) {
    if (traceOn(t))
      System.out.println(msg);
  }

  public void printTrace(String msg) {
    System.out.println(msg);
  }

  public void setTrace(int t) {
    long num = 0;
    int  flagnum = 1;
    if (t > 0 && t < MAXTRACE) {
      if (t >= FLAG1BOUNDARY)
	flagnum = 2;
      num = convertNumToFlag(t);
      if (flagnum == 1)
	flag1 |= num;
      else
	flag2 |= num;
    }
  }

  public boolean traceOn(int t) {
    long num = 0;
    int  flagnum = 1;
    boolean result = false;
    if (t > 0 && t < MAXTRACE) {
      if (t >= FLAG1BOUNDARY)
	flagnum = 2;
      num = convertNumToFlag(t);
      if (flagnum == 1)
	num &= flag1;
      else
	num &= flag2;
      if (num != 0)
	result = true;
    }
    return result;
  }
}
