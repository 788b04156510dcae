/**
 * Emulates a C random number generator: a lagged Fibonacci table combined
 * with a linear congruential generator.
 *
 *	  rnd_01d() - returns a double in the range [0, 1).
 *	  rnd_i()   - returns a long in the range [0, 2^23).
 *	  rnd_ri(n) - returns a long in the range [0, n).
 *	  rnd_ned() - returns a value from an exponential distribution.
 */

public class Xrand {

   // Static and final data representing constants used to 
   // emulate the C random number generator
   public static final long LOW_BYTE 		= 0xffL;		 /* bits	 0 -	 7 */
   public static final long LOW_2_BYTES 	= 0xffffL;       /* bits	 0 -	15 */
   public static final long LOW_3_BYTES 	= 0xffffffL;     /* bits	 0 -	23 */
   public static final long RETURN_MASK  	= 0x7fffffL;	 /* bits	 0 -	22 */
   /**
    * Upper bound for rnd_ri; draws whose rounded-up multiple reaches it are retried.
    */
   public static final long RI_MAXVAL		= 0x07FFFFFFL;

   /**
    * Java longs have no unsigned 32-bit type, so results are masked to the low 32 bits to behave
    * like C arithmetic.
    */
   public static final long MAX_C_UNSIGNED_LONG		= 0xFFFFFFFFL;
   public static final long LC_A 					= 0x00010201L;
   public static final long LC_C 					= 0xe8ed4801L;	

   /* Private data */
   private double man;

   private long Fib[] = new long[55];
   private int Fib_ind;
   private long Xrnd_var;
   private long auxtab[] = new long[256];
   private long prmtab[];

   /** 
    * This is the constructor.
    */
   public Xrand(long seed_var)
   {
	double two = 2.0e0;
	double min, max, prev;

	/* Initialize prmtab */
	prmtab = new long[64];

	prmtab[0] = 0xffffffffL;	/* bits	 0 -	31 */
	prmtab[4] = LOW_2_BYTES;	/* bits	 0 -	15 */
	prmtab[5] = 0xff0000L;	    /* bits	16 -	23 */
	prmtab[7] = 0xff000000L;	/* bits 24 -    31 */
	prmtab[8] = prmtab[7] |	   LOW_BYTE;	/* bits	24 -   31, 0 -    7 */
	prmtab[9] = 0xff00L;		/* bits	 8 -	15 */
	prmtab[11] = prmtab[5];	    /* bits	16 -	23 */
	prmtab[12] = prmtab[11]|   LOW_BYTE;/* bits 16 -	23, 0 -	  7 */
	prmtab[14] = prmtab[7] | prmtab[9];	/* bits	24 -	31, 8 -	  15 */
	prmtab[16] = (prmtab[4] << 16);	/* bits	16 -	31 */
	prmtab[17] = 0xff;			/* bits	 0 -	 7 */
	prmtab[19] = prmtab[9];	 	/* bits	 8 -	15 */
	prmtab[21] = prmtab[12];	/* bits	16 -	23, 0 -	  7 */
	prmtab[23] = prmtab[14];	/* bits	24 -	31, 8 - 15 */
	prmtab[24] = prmtab[7];		/* bits	 24 -	31 */
	prmtab[26] = prmtab[17];	/* bits	 0 -	 7 */
	prmtab[27] = prmtab[9]|	prmtab[5];	/* bits 8-15, 16-23 */
	prmtab[31] = prmtab[0];		/* bits	 0 -	31 */
	prmtab[32] = prmtab[7]|	prmtab[9];	/* bits 8-15, 24-31 */
	prmtab[34] = prmtab[12];	/* bits 0-7, 16-23 */
	prmtab[36] = prmtab[19];		/* bits	 8 -	15 */
	prmtab[38] = prmtab[5];			/* bits	16 -	23 */
	prmtab[39] = prmtab[8];			/* bits	24 -	31, 0 -	  7 */
	prmtab[42] = prmtab[0];			/* bits	 0 -	31 */
	prmtab[45] = prmtab[9];			/* bits	 8 -	15 */
	prmtab[46] = prmtab[16];		/* bits	16 - 31 */
	prmtab[47] = prmtab[17];		/* bits	 0 - 7 */
	prmtab[49] = prmtab[0];			/* bits	 0 - 31 */
	prmtab[52] = prmtab[27];		/* bits 8 - 15, 16 - 23 */
	prmtab[53] = prmtab[24];		/* bits 24 - 31 */
	prmtab[55] = prmtab[17];		/* bits	 0 - 7 */
	prmtab[57] = prmtab[7];			/* bits 24 - 31 */
	prmtab[58] = prmtab[4];			/* bits 0 - 15 */
	prmtab[59] = prmtab[5];			/* bits 16 - 23 */
	prmtab[61] = prmtab[14];		/* bits 24 - 31, 8 - 15 */
	prmtab[63] = prmtab[12];		/* bits 16 - 23, 0 - 7 */

	/* First initialize the Fibonacci table */
	long t;
	/* Seed table; the seed either indexes it or is XORed with an entry */
	long m[] = { (long)3184281573L, (long)1420731485L, (long)3960338521L, (long)3666109307L,
			 	 (long)3368471375L, (long)894913281L, (long)673581949L, (long)218627519L,
				 (long)2678779568L, (long)1631441257L, (long)1558370328L, (long)2243553030L,
				 (long)2871290331L, (long)3657609436L, (long)1170607470L, (long)4293172496L,
				 (long)1915027107L, (long)4184362953L, (long)4236173428L, (long)845998378L,
				 (long)913118133L, (long)397059889L, (long)3951273589L, (long)2004994866L,
				 (long)1321716013L, (long)2132309281L, (long)754140852L, (long)2903716111L,
				 (long)3097296683L, (long)303451617, (long)2825197197L, (long)850750687L };
	// Seeds below 32 pick a table entry directly; larger seeds are XORed with the entry chosen by
	// their low five bits. A negative seed passes this test and then fails on the array index.
	if (seed_var < 32L)
		t = m[(int)seed_var];
	else
		t = seed_var ^ m[(int)(seed_var & 31L)];
	// Each value steps the linear congruential generator from the previous one, filling the lag
	// table from the top down, then the aux table.
	for (int i = 54; i >= 0; i--)
		Fib[i] = t = Xrnd(t) & MAX_C_UNSIGNED_LONG;	/* MAX_C_UNSIGNED_LONG */
	
	for (int i = 255; i >= 0; i--)
		auxtab[i] = t = Xrnd(t) & MAX_C_UNSIGNED_LONG;
	// The last generated value picks the start position in the lag table and seeds the generator
	// state.
	Fib_ind = (int)(t % 55L);
	Xrnd_var = t;

	/* Now initialize the mantisa: find the largest double below two */
	max = 1.0e0;
	min = 0.5e0;
	// Adds ever smaller halves to 1.0 until adding one changes nothing, leaving 'prev' as the
	// largest double below 2.
	do {
		prev = max;
		max += min;
		min *= 0.5e0;
	} while (max != prev && max < two);

	DoubleBytes dblmax = new DoubleBytes(prev);
	DoubleBytes dblone = new DoubleBytes(1.0e0);
	// XOR with 1.0 keeps only the mantissa bits, giving a mask that selects fraction bits while
	// leaving sign and exponent alone.
	long lowbits = (dblone.getLowOrderBytes() ^
			dblmax.getLowOrderBytes());

	long highbits = (dblone.getHighOrderBytes() ^
			dblmax.getHighOrderBytes());

	long newlongbits = (highbits << (long)32) + lowbits;

	/* return an assignment to the double */
	man = Double.longBitsToDouble(newlongbits);
   }

   /**
    * Static helper functions used to emulate C random number generator
    */
   public static final long Xrnd(long rnd)
   {
	// Not masked here; callers mask the result to 32 bits.
	return((rnd * LC_A + LC_C));
   }


   public void dumpvalues() {
	System.out.println("LC_A = " + LC_A); 
	System.out.println("LC_C = " + LC_C);
	System.out.println("man = " + man);
	for (int i = 0; i < 55; i++)
		System.out.println("Fib[" + i + "] = " + Fib[i]);
	System.out.println("Fib_ind = " + Fib_ind);
	System.out.println("Xrnd_var = " + Xrnd_var);
	for (int i = 0; i < 256; i++)
		System.out.println("auxtab[" + i + "] = " + auxtab[i]);
	for (int i = 0; i < 64; i++)
		System.out.println("prmtab[" + i + "] = " + prmtab[i]);
   }

   /**
    * This function is the emulation of the C function rnd_01d
    */
   public double rnd_01d()
   {
   	DoubleBytes dbl = new DoubleBytes(1.0e0);
	DoubleBytes dblman = new DoubleBytes(man);
        // ORing random mantissa bits into 1.0 gives a double in [1, 2); subtracting 1 below maps
        // it to [0, 1).
        long highbits = ( (dbl.getHighOrderBytes() | (rnd_u() &
                        dblman.getHighOrderBytes() )));

        long lowbits = ( (dbl.getLowOrderBytes() | (rnd_u() &
                                dblman.getLowOrderBytes() )));

        long newlongbits = (highbits << (long)32) + lowbits;

        /* return an assignment to the double */
	double retval = 0.0;
        retval = Double.longBitsToDouble(newlongbits) - 1.0;
        return(retval);
   }

   /*
   int rnd_i()
    * RETURNS:
    *  A random integer in the range is [0, 2^23).
    */

   public long rnd_i()
   {
   	return((long)((long)rnd_u() & (long)RETURN_MASK));
   }

   /*
   double rnd_ned(rate)
    * ARGS:
    *  rate - the rate of the exponential density.
    * RETURNS:
    *  A value out of the exponential distribution with the given rate.
    */
   
   public double rnd_ned(double d_rate)
   {
   	double rate;
	double two = 2.0e0;
	long onebits = Double.doubleToLongBits(1.0e0);
	long manbits = Double.doubleToLongBits(man);
	// Builds a uniform value in [1, 2) the same way as rnd_01d, so 2 - rate lies in (0, 1] and the
	// logarithm stays finite.
	long highbits = ( ((onebits >>> 32) & MAX_C_UNSIGNED_LONG) | (rnd_u() &
        	                ((manbits >>> 32) & MAX_C_UNSIGNED_LONG) ));

	long lowbits = ( (onebits & MAX_C_UNSIGNED_LONG) | (rnd_u() &
                                (manbits & MAX_C_UNSIGNED_LONG) ));

	long newlongbits = (highbits << (long)32) + lowbits;

	rate = Double.longBitsToDouble(newlongbits);
	    
	return( - Math.log(two - rate) / d_rate );
   }
    

   /* int rnd_ri(
    *	int n
    * )
    * ARGS:
    *  n - the range on  for the random int is 0 <= I < n.
    * RETURNS:
    *  A random integer in the range is [0, n).
    */

   public long rnd_ri(long n)
   {
	long loopret;	/* this is the int returned in the loop */
	long retval;	/* This is the value returned from the routine */

	do
	{
		loopret = rnd_i();
		// Rounds up to the next multiple of n; discarding multiples at or above RI_MAXVAL keeps
		// every remainder equally likely. For n = 10 and loopret 23 this gives 30, and 30 - 1 - 23
		// = 6.
		retval = ((loopret / n + 1) * n);
	} while ( retval >= RI_MAXVAL );

	return(retval - 1 - loopret);	
   }


   /* 
    * long rnd_u()
    * RETURNS:
    * A random unsigned long in the range 0 <= I < 2^32.
   */
   public long rnd_u()	       
   {
   	long value, returnval, other;


	int  save_Fib_ind = Fib_ind;
	
	// Pairs the current entry with the one 24 places behind it in the circular 55-entry table;
	// below 24 it wraps, since 55 - 34 equals 55 - 24 + 3 only by the stored offset used here.
	if(save_Fib_ind >= 24)
		other = Fib[save_Fib_ind - 24];
	else
		other = Fib[save_Fib_ind + 55  - 34];

	value = Fib[save_Fib_ind] - other;


	value = value & MAX_C_UNSIGNED_LONG;

	Fib[save_Fib_ind] = value;

	save_Fib_ind++;
	if (save_Fib_ind >= 55)
	    save_Fib_ind = 0;

	Fib_ind = save_Fib_ind;

	// Bits 24 to 31 of the new lag value pick the aux entry to return; that entry is then replaced
	// by the next generator output.
	int aux_ind = (int)((value >> 24) & (long)LOW_BYTE);
	returnval = auxtab[aux_ind];

	Xrnd_var = auxtab[aux_ind] = Xrnd(Xrnd_var);

	/* Select a group of four masks and mix rotations of the aux value */
	int prm_ind = (int)(value & (long)0x3c);

	// Each mask keeps different bytes of a different byte rotation of the aux value, mixing them
	// into one 32-bit result; unset table entries are zero and drop that rotation.
	returnval = 

	(long)prmtab[ prm_ind + 0 ]
		&
	returnval
	  |
	(long)prmtab[ prm_ind + 1 ]
		&
	(long)((returnval << (long)24) 
	  |
	(long)((returnval >> (long)8) &
	    ((long)LOW_3_BYTES )))
	  |
	(long)prmtab[ prm_ind + 2 ]
		&
	((long)((returnval << (long)16) 
	  |
	((long)((returnval >> (long)16) &
	  (long)LOW_2_BYTES ))))
	  |
	(long)prmtab[ prm_ind + 3 ]
		&
	((returnval << (long)8) 
	  |
	((long)((returnval >> (long)24) &  
	  (long)LOW_BYTE)));

	return((long)returnval & (long)MAX_C_UNSIGNED_LONG);	

   } // End of rnd_u() function

} // End of the Xrand class
