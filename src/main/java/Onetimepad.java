public class Onetimepad {

    // instance variables

    public static final int NO_ITEMS = 256;
    private int [] crypt = new int[NO_ITEMS];
    private int [] clear = new int[NO_ITEMS];
    private boolean isvalid = true;

    /*****************************************************************
    *   constructor
    * 
    *  <desc>   fill the arrays with unique random numbers
    * 
    *    <param> the random number generator
    * 
    *    <side-effects> none
    * 
    *****************************************************************/

    public Onetimepad(Xrand rnd) {

	int [] v = new int[NO_ITEMS];
	int w, i, n, k;

	for (k=0; k < NO_ITEMS; k++) {
	    v[k] = 0;
	}

	i = 0;
	n = 0;
        // Caps the draws at 32767 so a poor generator cannot loop forever. rnd_ri(NO_ITEMS) must
        // return 0..255, since k is an index.
        w = 0x7fff;
	while ((i < NO_ITEMS) && (n++ < w)) {
	    k = (int) rnd.rnd_ri(NO_ITEMS);
	    if (v[k] == 0) {
		v[k] = 1;
		crypt[i] = k;
		clear[k] = i;
		i++;
	    }
	}

	// if i < NO_ITEMS of the possible bytes were filled
	// something has gone horribly wrong.

	if (i < NO_ITEMS) {
	    isvalid = false;
	}
    }


    /*****************************************************************
    *  clearAt  (int)
    * 
    *  <desc>   lookup byte in cipher
    * 
    *    <side-effects> none
    * 
    *****************************************************************/
    
    public int clearAt(int i) {

	// i must be 0..255. The result is meaningful only when isValid() is true.
	return clear[i];

    }
    
    public boolean isValid() {

        return isvalid;
    }

}//class
