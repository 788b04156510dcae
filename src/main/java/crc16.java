/*
 * CRC - Cyclic Redundancy Check
 *
 * General purpose CRC calculation functions.
 */
 
public class crc16 {

		// these define the crc-16 polynomial.

		private static final int POLY_CRC16	= 0xA001;

		private static final int INIT_CRC16	= 0x0000;

		// these define the CCITT crc-16 polynomial.

		private static final int POLY_CCITT	= 0x8408;

		private static final int INIT_CCITT	= -1;

		private static final int	ccitt_h[] = {
			0x0000, 0x1081, 0x2102, 0x3183,
			0x4204, 0x5285, 0x6306, 0x7387,
			0x8408, 0x9489, 0xA50A, 0xB58B,
			0xC60C, 0xD68D, 0xE70E, 0xF78F };

		private static final int	ccitt_l[] = {
			0x0000, 0x1189, 0x2312, 0x329B,
			0x4624, 0x57AD, 0x6536, 0x74BF,
			0x8C48, 0x9DC1, 0xAF5A, 0xBED3,
			0xCA6C, 0xDBE5, 0xE97E, 0xF8F7 };
	       
		/**
		 * Table-driven CCITT CRC over the low-order bits of each char, one nibble at a time. The
		 * start value is -1, so the upper bits of the int result are set and it is not masked to
		 * 16 bits.
		 */
		public static long ccitt(final char buf[], int len){
			int index, ans = 0;
			int q = 0, r;
			index = 0;

			ans = INIT_CCITT;

			while ( len-- > 0) {
				r = buf[index++] ^ ans;
				q = (r >>> 4) & 0x0f; // zero fill the leading bits for java
				ans = (ccitt_l[r & 0x0f] ^ ccitt_h[q]) ^ (ans >>> 8);
			}
			return(ans);
		}
		
		/**
		 * Bit-by-bit CRC-16, taking the low eight bits of each char least significant bit first,
		 * with reflected polynomial 0xA001 and start value 0.
		 */
		public static long crc_16(char buf[], int len)
{
    int crc, data, carry1;
    int j;
    int k;
    
    crc = 0x0000;
    k = 0;
    
    while (len-- > 0)
    {
      for(j = 1; j <= 128; j<<=1)
      {
       if ((buf[k] & j) == 0)
         carry1 = 0;
       else
         carry1 = 0x8000;
      

       data = (crc & 0x0001);

       if (data != 0)
         data = 0x8000; 
       else
         data = 0;


       // Unsigned shift so the sign bit never feeds back in, matching a 16-bit unsigned register.
       crc = crc >>> 1;  // zf for java's short
         
       if ((carry1^data) != 0)
           crc = crc^POLY_CRC16;
     }
     k++;
   }
		return(crc);	     

	}
  
  }
