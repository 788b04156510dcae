/**
 * Command-line tool that parses a one-byte key from its first argument, joins the remaining
 * arguments into a single string, builds a Cas from the two and, if it is valid, prints its string
 * form, key, site, tape id, non-zero product codes and enabled products. The argument "help"
 * prints the syntax instead.
 */
public class  casint
{    
  public static void main(String args[])
  {
     
     
     StringBuffer src;
      byte key =0;
      
      src = new StringBuffer(17);
      
      
      
      // The "help" check runs before key parsing; printhelp ends the process, so the return after
      // it is never reached.
      if ( args[0].equalsIgnoreCase("help"))
      {
	printhelp();
	return;
      }
      
      
      
      
      // Integer.decode accepts the "0x" prefix, and byteValue keeps only the low 8 bits, so "0xb9"
      // gives 185, stored as the byte -71.
      if ( args[0].startsWith("0x"))
      {
 	try {
	  key = Integer.decode(args[0]).byteValue();
	}
	catch (NumberFormatException e) {
	  System.err.println("Invalid key specification: " + args[0]);
	  System.exit(-1);
	}
      }
      else if( args[0].startsWith("#"))
      {
 	try {
	  key = Integer.decode(args[0]).byteValue();
	}
	catch (NumberFormatException e) {
	  System.err.println("Invalid key specification: " + args[0]);
	  System.exit(-1);
	}


      }
      else
      {
	// A key without a prefix is read as hex: "1ff" becomes "0x1ff" = 511, and byteValue keeps
	// 0xff, which is -1.
	StringBuffer temp;
	
	temp = new StringBuffer(4);
	
	
	temp.append("0x");
	temp.append(args[0]);
	try {
	  key = Integer.decode(temp.toString()).byteValue();
	}
	catch (NumberFormatException e) {
	  System.err.println("Invalid key specification: " + args[0]);
	  System.exit(-1);
	}

      }

      
      // Remaining arguments are joined with no separator, so "ab" "cd" gives "abcd"; a quoted
      // argument keeps its inner spaces.
      for( int i=1;i < args.length;i++)
	src.append(args[i]);
      
    
      Cas cas = new Cas(key,src.toString());

      if ( cas.IsValid() )
      {
	System.out.println("pcas is " + cas.GetCASString());
	System.out.print( Integer.toHexString(cas.getKey())+", " );
	System.out.print( cas.getSite() + ", "  );
	System.out.print( cas.getTapeid() + ", "  );
	
	// Indexes 0 to 39 are read, but printed 1-based; only non-zero codes are shown.
	for( int i=0;i<40;i++)
	{
	  byte product = cas.GetProductCodeAt(i);
	  if ( product != 0)
	  {
	    System.out.print((i+1) + ":" + product + ", ");
	  }
	}
	System.out.println("");
	
	// isProductEnabled takes the 1-based product number, unlike GetProductCodeAt.
	for( int i=0;i<40;i++)
	{
	  boolean bEnabled = cas.isProductEnabled(i+1);
	  if ( bEnabled )
	  {
	    System.out.println("Product " + (i+1) + " is enabled");
	  }
	}
	
	System.out.println(" END OF CAS");
      }
      else
      {
 
	System.out.println("\nInvalid CAS\n");
      }



    }
  public static void printhelp()
    {
      System.out.println("\n\nCAS Interpreter");
      System.out.println("Syntax:");
      System.out.println("casint key \" <cas str> \" ");
      System.out.println("e.g. casgen 0xb9 \"bcdef ddkie dkieg dkite kspte\"\n\n");
      System.exit(0);
      return;
    }
}
