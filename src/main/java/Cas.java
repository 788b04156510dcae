/*
 * Decodes a 34-letter code string into a site number, a tape id and a set of enabled product
 * numbers, then reads a map file that turns those products into enabled component names. The
 * constructor runs one fixed chain: strip spaces and uppercase, translate each letter pair into
 * one byte, undo the one-time pad, check a 16-bit CRC, split the fields by a layout byte, and
 * expand the product bitmap. A failed step records its reason for checkFailure() and leaves
 * IsValid() false. Success publishes the object through the static thisCas. askForCas wraps the
 * chain in a prompt loop that repeats until a code decodes or the user quits.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Cas {
	public static final int BADCHAR = -1;
	/**
	 * Decoded length in bytes; the typed string must be twice this, because two letters make one
	 * byte.
	 */
	public static final int MAXCAS = 17;
	public static final int MAXPRODS = 40;
	public static final int HEX = 16;
	public static final int DEFAULTKEY = 91;
	public static final String DFTCAS = "embedded.cas";
	public static final String CASMAP = "disk.map";
	public static final String DELIMS = ":, \t\n";
	public static final String DELIM2 = ":,\t\n";
	public static final String ENABLEALL = "1 *";
	
	// /////////////////////////////////////////////////////////////////////
	//
	// FIELD: failure_reason
	//
	// RETURNED BY: checkFailure()
	//
	// DESCRIPTION: When invalid data is passed during a 'new' creation of Cas, this
	// field is set to indicate the reason. When no failure has occured, the field
	// is set to 'GOODCAS' by default.
	//
	// /////////////////////////////////////////////////////////////////////
	
	public static final int GOODCAS = 0;
	public static final int INVALIDLEN = 1;
	public static final int INVALIDCHECKSUM = 2;
	
	public static final String embeddedCas = DFTCAS;
	
	/**
	 * Set only by a constructor that passes every check, so it holds the most recent valid Cas, or
	 * null before any.
	 */
	public static Cas thisCas = null;
	
	// CAS fields
	
	private int ps_key;
	private long ps_site;
	private long ps_tape_id;
	private char csite[];
	private char cglobtape_id[];
	private char cppc[];
	/**
	 * Product numbers from 1 to 40, expanded from the bitmap in cppc and packed from index 0;
	 * unused slots stay 0.
	 */
	private byte ps_gtpn[];
	
	/**
	 * The entered code after deblank_cas, with spaces removed and letters uppercased.
	 */
	private String CAS;
	/**
	 * The 17 decrypted bytes: 0 to 13 hold site, tape id, product bitmap and one filler byte in an
	 * order chosen by byte 14, and 15 and 16 hold the CRC.
	 */
	private char rcas[];
	
	private Onetimepad pad;
	private Translator tran;
	private Xrand rng;
	/**
	 * Component names are stored as both key and value, so the table works as a set; it stays null
	 * unless the code is valid.
	 */
	private Hashtable enabledComps;
	private boolean valid_cas = false;
	private int failure_reason = GOODCAS;
	private boolean allEnabled;
	
	/**
	 * Only the low 8 bits of key are used, so 91 and 347 decode alike. An early return on failure
	 * leaves site, tape id and the component table unset and every product slot 0.
	 */
	public Cas(int key, String cas_string) {
		csite = new char[4];
		cglobtape_id = new char[4];
		cppc = new char[5];
		ps_gtpn = new byte[MAXPRODS];
		rcas = new char[MAXCAS];
		int[] hexcas = new int[MAXCAS];
		allEnabled = false;
		
		// strip out spaces
		
		deblank_cas(cas_string);
		key = key & 0xff;
		// After deblanking, exactly 34 characters are required; for example "AB CD" becomes
		// "ABCD", only 4 long, and fails here.
		if (CAS.length() != (MAXCAS * 2)) {
			failure_reason = INVALIDLEN;
			return;
		}
		
		// Start up Random Number Generator, One-Time Pad and Translator
		rng = new Xrand(key);
		// The pad and the translator are both built from the same generator seeded by the masked
		// key.
		pad = new Onetimepad(rng);
		tran = new Translator(rng);
		convertCASToHexString(hexcas);
		decryptCAS(hexcas);
		
		// The CRC is checked before disassemble reads rcas[14], so a typo or wrong key stops here
		// instead of choosing an arbitrary field layout.
		if (!verifyChecksum()) {
			failure_reason = INVALIDCHECKSUM;
			return;
		}
		
		disassemble(rcas[14]);
		ps_key = key;
		int index = 0;
		ps_site =
			convertCharsToLong(
				csite[index + 0],
				csite[index + 1],
				csite[index + 2],
				csite[index + 3]);
		ps_tape_id =
			convertCharsToLong(
				cglobtape_id[index + 0],
				cglobtape_id[index + 1],
				cglobtape_id[index + 2],
				cglobtape_id[index + 3]);
		loadGlobalTapeProds();
		
		// If we get here it's good...
		valid_cas = true;
		// Published before buildCasMapping, which may end the process if the map file is absent.
		thisCas = this;
		
		// prep the mapped components with current CAS data
		
		buildCasMapping();
	}
	
	public String GetCASString() {
		return new String(CAS);
	}
	
	/**
	 * An index outside 0 to 39 returns -1; a slot past the last enabled product returns 0.
	 */
	public byte GetProductCodeAt(int index) {
		if (index < 0 || index >= MAXPRODS)
			return (byte) -1;
		return ps_gtpn[index];
	}
	
	public boolean IsValid() {
		return valid_cas;
	}
	
	public boolean allProductsEnabled() {
		return allEnabled;
	}
	
	/**
	 * Loops until a Cas decodes; each refusal to continue ends the process with exit code 1, so a
	 * non-null result is always returned to the caller.
	 */
	public static Cas askForCas(Ui ui, boolean askRegardless) {
		Cas cas = null;
		String casStr = getEmbeddedCas();
		// A pass value of 1 means a non-empty embedded code exists; it is tried first without a
		// prompt unless askRegardless is set.
		int pass = (casStr == null || casStr.length() == 0 ? 0 : 1);
		for (; cas == null;) {
			if (pass == 0 || askRegardless) {
				casStr =
					ui.getCasStr(
						Msgs.getMsg("t15"), 
						Msgs.getMsg("m71"),
						casStr);
				// A null string means the dialog was cancelled; after confirmCancel the loop
				// prompts again.
				if (casStr == null) {
					ui.confirmCancel();
					continue;
				}
				// An empty entry asks whether to carry on; declining exits, accepting clears the
				// string and prompts again.
				if (casStr.length() == 0) {
					if (!ui.confirm(Msgs.getMsg("m72"), false))
						System.exit(1);
					casStr = null;
					continue;
				}
			}
			// From here on, any failed attempt returns to the prompt, and the rejected string is
			// offered as its default text.
			pass = 0;
			if (casStr != null) {
				cas = new Cas(Cas.DEFAULTKEY, casStr);
				switch (cas.checkFailure()) {
					case GOODCAS:
						break;
							
					case INVALIDLEN:
						if (!ui.confirm(Msgs.getMsg("m73"), false))
							System.exit(1);
						cas = null;
						break;
							
					case INVALIDCHECKSUM:
						if (!ui.confirm(Msgs.getMsg("m74"), false))
							System.exit(1);
						cas = null;
						break;								

					// Any other reason code is treated like a checksum failure.
					default:
						if (!ui.confirm(Msgs.getMsg("m74"), false))
							System.exit(1);
						cas = null;
						break;								
				}
			}
		}
		return cas;
	}
	
	/**
	 * Each map line reads "product: comp, comp, ..."; only lines whose product number appears in
	 * ps_gtpn add their components to enabledComps.
	 */
	private void buildCasMapping() {
		String fullmapname =
			Utility.getMediaDir()
				+ OpSys.separator
				+ OpSys.getPartsDir()
				+ OpSys.separator
				+ CASMAP;
		
		// prep the mapped components with current CAS data
		
		enabledComps = new Hashtable();
		File inf = new File(fullmapname);
		// A missing map file is fatal: the user is told and the process exits.
		if (!inf.exists()) {
			Utility.informAbort(Msgs.getMsg("t11"), Msgs.getMsg("m98"));
			Logfile.println("Cas mapping missing - '" + fullmapname + "'");
			System.exit(1);
		}
		BufferedReader map = null;
		try {
			map = new BufferedReader(new FileReader(inf));
			String line;
			// read a line of the map file
			while (true) {
				if ((line = map.readLine()) == null)
					return;
						
				// if it says enable everything,
				// then do that by marking the object and
				// returning
				
				if (line.startsWith(ENABLEALL)) {
					allEnabled = true;
					Logfile.printTrace("CAS MAP: Enabling All Products");
					return;
				}
					
				// skip blanks
				if (line.length() == 0)
					continue;
					
				// tokenize the line
				StringTokenizer st =
					new StringTokenizer(line, DELIMS);
					
				// get the product number
				int product;
				try {
					// DELIMS includes the space, so "12 a,b" and "12: a,b" both give product 12.
					product = Integer.parseInt(st.nextToken());
				} catch (NumberFormatException e) {
					// Bad Cas Mapping Line - we'll just skip this line
					Logfile.println("Bad Cas Mapping Line");
					Logfile.println("\t'" + line + "'");
					continue;
				}
				if (!isProductEnabled(product)) {
					continue;
				}
					
				// process each component
				while (st.hasMoreElements()) {
					// Switching to DELIM2 drops the space as a delimiter, so names may contain
					// spaces and keep the space after a comma: "3: foo bar, baz" yields "foo bar"
					// and " baz".
					String comp = st.nextToken(DELIM2);
					enabledComps.put(comp, comp);
					Logfile.printTrace("CAS MAP: Product " + comp +
						" enabled via CAS");
				}
			}
		} catch (FileNotFoundException e) {
			// nothing to do
		} catch (IOException e) {
			// nothing to do
		} finally {
			if (map != null) {
				try {
					map.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public int checkFailure() {
		return failure_reason;
	}
	
	/**
	 * Each letter becomes a 0 to 25 index, the translator maps it to a digit, and each pair of hex
	 * digits becomes one value: digits 3 and 10 give "3a", which parses to 58.
	 */
	private void convertCASToHexString(int[] hexcas) {
		String endStr[] = new String[MAXCAS];
		StringBuffer sb = new StringBuffer(2);
		int indx = 0;
		for (int i = 0; i < CAS.length(); ++i) {
			int cnum = xlate_char(CAS.charAt(i));
			int tnum = tran.getCASDigitAt(cnum);
			sb.append(Integer.toHexString(tnum));
			if (i % 2 == 1) {
				endStr[indx] = sb.toString();
				sb = new StringBuffer(2);
				hexcas[indx] = Integer.parseInt(endStr[indx], HEX);
				++indx;
			}
		}
	}
	
	private long convertCharsToLong(char c3, char c2, char c1, char c0) {
		// the top byte is shifted as an int, so it sign-extends into the long
		long longsite;
		// Example: chars 0x01, 0x02, 0x03, 0x04 give 0x01020304, which is 16909060.
		longsite = (long) ((c3 & 0xff) << 24)
			| (c2 & 0xff) << 16
			| (c1 & 0xff) << 8
			| (c0 & 0xff);
		return longsite;
	}
	
	/**
	 * Only the space character is removed; tabs and other characters stay and count toward the
	 * length check.
	 */
	private void deblank_cas(String cas) {
		StringBuffer newcas = new StringBuffer(MAXCAS * 2);
		int cast_len = cas.length();
		for (int a = 0; a < cast_len; a++) {
			char tempch = cas.charAt(a);
			if (tempch != ' ') {
				tempch = Character.toUpperCase(tempch);
				newcas.append(tempch);
			}
		}
		CAS = new String(newcas);
	}
	
	private void decryptCAS(int hexcas[]) {
		int indx = 0;
		int puck = 0;
		int maxc = 17;
		// The 17 translated values pass through the pad in order, one decrypted byte each; indx
		// and puck always advance together.
		while (maxc-- > 0) {
			rcas[indx++] = (char) pad.clearAt(hexcas[puck++]);
		}
	}
	
	// The layout byte selects the order of the site, tape id and product
	// fields within the decrypted CAS and where the one filler byte sits.
	private void disassemble(int b) {
		int indx = 0;
		int i;
		// The tens digit picks the order of the three fields: 1 site, tape, products; 2 site,
		// products, tape; 3 tape, site, products; 4 tape, products, site; 5 products, site, tape;
		// 6 products, tape, site. The ones digit picks where the filler sits: 1 before the first
		// field, 2 after the first, 3 after the second, 4 after the third. Any other value leaves
		// all fields zero, giving site 0, tape id 0 and no products.
		switch (b) {
			case 11 :
				indx++;
				// The s values only offset the destination array index; the position in rcas moves
				// only through indx.
				short s = 1;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 5;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				break;
			case 12 :
				s = 0;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				indx++;
				s = 5;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				break;
			case 13 :
				s = 0;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				indx++;
				s = 9;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				break;
			case 14 :
				s = 0;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 8;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				break;
			
			case 21 :
				indx++;
				s = 1;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 5;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				break;
			case 22 :
				s = 0;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				indx++;
				s = 5;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				break;
			case 23 :
				s = 0;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				indx++;
				s = 9;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				break;
			case 24 :
				s = 0;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 8;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				break;
			
			case 31 :
				indx++;
				s = 1;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 5;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				break;
			case 32 :
				s = 0;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				indx++;
				s = 5;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				break;
			case 33 :
				s = 0;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				indx++;
				s = 9;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				break;
			case 34 :
				s = 0;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 8;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				break;
			
			case 41 :
				indx++;
				s = 1;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 5;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				break;
			case 42 :
				s = 0;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				indx++;
				s = 5;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				break;
			case 43 :
				s = 0;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				indx++;
				s = 9;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				break;
			case 44 :
				s = 0;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 8;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				break;
			
			case 51 :
				indx++;
				s = 1;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 5;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				break;
			case 52 :
				s = 0;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				indx++;
				s = 5;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				break;
			case 53 :
				s = 0;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				indx++;
				s = 9;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				break;
			case 54 :
				s = 0;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				s = 8;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				break;
			
			case 61 :
				indx++;
				s = 1;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 5;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				break;
			case 62 :
				s = 0;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				indx++;
				s = 5;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 9;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				break;
			case 63 :
				s = 0;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				indx++;
				s = 9;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				break;
			case 64 :
				s = 0;
				for (i = s; i < s + 5; i++)
					cppc[i - s] = rcas[indx++];
				s = 4;
				for (i = s; i < s + 4; i++)
					cglobtape_id[i - s] = rcas[indx++];
				s = 8;
				for (i = s; i < s + 4; i++)
					csite[i - s] = rcas[indx++];
				break;
		}
		return;
	}
	
	/////////////////////////////////////////////////////////////////////////
	//
	// FUNCTION: getCas
	//
	// RETURNS: Cas
	//
	// DESCRIPTION: This function returns a global Cas instance.
	// A global instance of Cas becomes available after a valid Cas
	// is created; until then this returns null.
	//
	/////////////////////////////////////////////////////////////////////////
	
	public final static Cas getCas() {
		return thisCas;
	}
	
	// ////////////////////////////////////////////////////////////
	//
	// getEmbeddedCas
	//
	// Return the embedded CAS if one exists. Read the first line
	// of the cas file and return it, or return null if unable
	// to retrieve.
	//
	// ///////////////////////////////////////////////////////////
	
	private static String getEmbeddedCas() {
		// Only the first line is returned; an empty file yields null, which askForCas treats as no
		// embedded code.
		String cas = null;
		String paks_sub_dir =
			Utility.getMediaDir()
				+ OpSys.separator
				+ OpSys.getPartsDir()
				+ OpSys.separator;
		String fullcasname = paks_sub_dir + DFTCAS;
		File inf = new File(fullcasname);
		if (inf.exists()) {
			try {
				BufferedReader caf = new BufferedReader(new FileReader(inf));
				cas = caf.readLine();
				Logfile.println("Embedded Cas found");
			} catch (java.io.FileNotFoundException e) {
				cas = null;
			} catch (IOException e) {
				cas = null;
			}
		}
		return cas;
	}

	public Hashtable getEnabledComps() {
		return enabledComps;
	}
	
	public int getKey() {
		return ps_key;
	}
	
	public long getSite() {
		return ps_site;
	}
	
	public long getTapeid() {
		return ps_tape_id;
	}
	
	public boolean isProductEnabled(int product) {
		// Linear search over all 40 slots; slots holding 0 are compared like any other.
		for (int i = 0; i < MAXPRODS; ++i)
			if (ps_gtpn[i] == product)
				return true;
		return false;
	}
	
	/**
	 * Byte 4 of cppc holds the lowest products: bit 0 of byte 4 gives ((4-4)*-8)+1 = 1, and bit 7
	 * of byte 0 gives ((0-4)*-8)+8 = 40. The 5 bytes have at most 40 set bits, matching the 40
	 * slots.
	 */
	private void loadGlobalTapeProds() {
		
		// set the byte array from the info extracted from the cas
		
		for (int i = 0; i < MAXPRODS; ++i)
			ps_gtpn[i] = 0;
		int bytidx = 0;
		int lastbyt = 4;
		for (int byt = lastbyt; byt >= 0; --byt) {
			for (int bic = 0; bic < 8; ++bic) {
				// Only bits 0 to 7 of each char are tested; any higher bits are ignored.
				if ((cppc[byt] & (1 << bic)) != 0) {
					ps_gtpn[bytidx++] = (byte) (((byt - lastbyt) * -8)
						+ (bic + 1));
				}
			}
		}
	}
	
	private boolean verifyChecksum() {
		// The CRC covers the first 15 bytes, the layout byte included; byte 15 is the high half,
		// so bytes 0x12 and 0x34 must match a CRC of 4660.
		if (((rcas[15] & 0xff) * 256 + (rcas[16] & 0xff))
			!= crc16.ccitt(rcas, 15))
			return false;
		return true;
	}
	
	/**
	 * Maps 'A' to 'Z' onto 0 to 25; deblank_cas uppercases first, so the lowercase branch is not
	 * reached from the constructor. Digits and other characters give BADCHAR, which is passed on
	 * to the translator unchanged.
	 */
	private int xlate_char(char gl) {
		if ((gl >= 'A') && (gl <= 'Z'))
			return (gl - 'A');
		else if ((gl >= 'a') && (gl <= 'z'))
			return (gl - 'A') + 26;
		else
			return BADCHAR;
	}
}
