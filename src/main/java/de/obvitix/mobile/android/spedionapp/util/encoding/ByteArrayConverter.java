/*
 * Converts between bytes and text: bytes to "0x"-prefixed uppercase hex pairs and back, and bytes
 * to characters one per byte, with variants that drop carriage returns alone or together with line
 * feeds. Most conversions come in byte[] and boxed Byte[] forms, and toBigByte and toLittleByte
 * convert between the two array types.
 */
package de.obvitix.mobile.android.spedionapp.util.encoding;

public class ByteArrayConverter
{
	/**
	 * Indexed by a 4-bit value 0..15 to get its uppercase hex digit.
	 */
	static final String HEXES = "0123456789ABCDEF";

	protected final static int	ASCII_NEWLINE_FEED			= 10;
	protected final static int	ASCII_CARRIAGE_RETURN		= 13;
	protected static final int	ASCII_BELL					= 7;
	
	public static String toHexString( byte[] raw )
	{
		if ( raw == null )
			return null;
		final StringBuilder hex = new StringBuilder( 2 * raw.length );
		for ( final byte b : raw )
		{
			// The masks undo sign extension: byte -1 gives -1 & 0xF0 = 0xF0, shifted to 15, so it
			// prints "0xFF"; byte 10 prints "0x0A". Each byte adds four characters.
			hex.append( "0x" ).append( HEXES.charAt( ( b & 0xF0 ) >> 4 ) )
					.append( HEXES.charAt( ( b & 0x0F ) ) );
		}
		return hex.toString();
	}
	
	public static byte[] decodeHexString( String s )
	{
		// Strips every "0x", so both "0x0A0xFF" and "0AFF" decode to {10, -1}; an odd count of
		// remaining digits is rejected.
		s = s.replace( "0x", "");
		if ( s.length() % 2 == 1 )
		    throw new IllegalArgumentException("Invalid hexadecimal String supplied."); 
		byte[] bytes = new byte[s.length() / 2];
		for ( int i = 0; i < s.length(); i += 2 )
		{
		    bytes[ i / 2 ] = hexToByte( s.substring(i, i + 2) );
		}
		return bytes;
	}
	
	 // This function converts two HEX characters to an byte thru bitwise operators
    public static byte hexToByte(String hexString) {
        // Character.digit accepts either case: "ff" gives 15 << 4 + 15 = 255, cast to byte -1.
        // Only the first two characters are read.
        int firstDigit = toDigit(hexString.charAt(0));
        int secondDigit = toDigit(hexString.charAt(1));
        return (byte) ((firstDigit << 4) + secondDigit);
    }
    
    private static int toDigit(char hexChar) {
            int digit = Character.digit(hexChar, 16);
            if(digit == -1) {
                throw new IllegalArgumentException(
                            "Invalid Hexadecimal Character: "+ hexChar);
            }
            return digit;
    }

	public static String toHexString( Byte[] raw )
	{
		if ( raw == null )
			return null;
		final StringBuilder hex = new StringBuilder( 2 * raw.length );
		for ( final byte b : raw )
		{
			hex.append( "0x" ).append( HEXES.charAt( ( b & 0xF0 ) >> 4 ) )
					.append( HEXES.charAt( ( b & 0x0F ) ) );
		}
		return hex.toString();
	}

	public static String toASCIIString( byte[] raw )
	{
		StringBuffer ret = new StringBuffer();

		// The cast sign-extends, so bytes 0..127 become the matching ASCII character and negative
		// bytes land in U+FF80 to U+FFFF.
		for ( byte b : raw )
			ret.append( (char)b );

		return ret.toString();
	}

	public static String toASCIIStringAndRemoveCRandNLF( byte[] raw )
	{
		StringBuffer ret = new StringBuffer();

		for ( byte b : raw )
			if ( b != ASCII_CARRIAGE_RETURN && b != ASCII_NEWLINE_FEED )
				ret.append( (char)b );

		return ret.toString();
	}

	public static String toASCIIStringAndRemoveCarriageReturn( byte[] raw )
	{
		StringBuffer ret = new StringBuffer();

		for ( byte b : raw )
			if ( b != ASCII_CARRIAGE_RETURN  )
				ret.append( (char)b );

		return ret.toString();
	}

	public static String toASCIIString( Byte[] raw )
	{
		StringBuffer ret = new StringBuffer();

		// Unlike the byte[] version, the bell byte 7 is written as the text ASCII-BELL instead of
		// a control character.
		for ( byte b : raw )
			if ( b == ASCII_BELL )
				ret.append( "ASCII-BELL" );
			else
				ret.append( (char)b );

		return ret.toString();
	}

	public static String toASCIIStringAndRemoveCRandNLF( Byte[] raw )
	{
		StringBuffer ret = new StringBuffer();

		for ( byte b : raw )
			if ( b != ASCII_CARRIAGE_RETURN && b != ASCII_NEWLINE_FEED )
				ret.append( (char)b );

		return ret.toString();
	}

	public static String toASCIIStringAndRemoveCarriageReturn( Byte[] raw )
	{
		StringBuffer ret = new StringBuffer();

		for ( byte b : raw )
			if ( b != ASCII_CARRIAGE_RETURN  )
				ret.append( (char)b );

		return ret.toString();
	}
	
	public static Byte[] toBigByte( byte[] raw ){
		Byte[] ret = new Byte[ raw.length ];
		for ( int i = 0; i < raw.length; i++ ){
			byte b = raw[i];
			ret[i] = b;
		}
		return ret;
	}
	
	public static byte[] toLittleByte( Byte[] raw ){
		byte[] ret = new byte[ raw.length ];
		for ( int i = 0; i < raw.length; i++ ){
			// Unboxing a null element throws NullPointerException.
			Byte b = raw[i];
			ret[i] = b;
		}
		return ret;
	}
	
	public static String toHexString( byte b )
	{
		final StringBuilder hex = new StringBuilder( 2 );

		hex.append( "0x" ).append( HEXES.charAt( ( b & 0xF0 ) >> 4 ) )
				.append( HEXES.charAt( ( b & 0x0F ) ) );

		return hex.toString();
	}
}
