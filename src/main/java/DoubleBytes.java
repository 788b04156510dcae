/**
 * Splits a double's 64-bit pattern into two 32-bit halves held in longs, the high word from the
 * upper bits and the low word from the lower, and keeps the value itself.
 */
public class DoubleBytes
{

	Double value;
	long HOB, LOB;

	public DoubleBytes(double d)
	{
		value = new Double(d);


		long bits;
		long mask = 0x00000000ffffffffL;



		bits = Double.doubleToLongBits(d);

		LOB = mask & bits;

		bits = bits >>> 32;
		HOB = mask  & bits;
 	}

	long getHighOrderBytes()
	{
		return HOB;
	}

	long getLowOrderBytes()
	{
		return LOB;
	}

	Double getValue()
	{
		return new Double(value.doubleValue());
	}

}
