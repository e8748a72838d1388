/*
 * Produces four-digit PIN strings and a six-digit date string. The device-specific PIN hashes a
 * device id plus a salt with MD5 and folds the first four hash bytes into 0000 to 9999. The
 * one-argument form uses the current date as the salt, so its PIN changes daily. The random PIN
 * comes from SecureRandom, and the simple PIN is the date itself.
 */
package de.obvitix.mobile.android.spedionapp.util.pin;

import android.annotation.SuppressLint;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.encoding.HashBuilder;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Random;

public class PinGenerator
{
	public static String generateDeviceSpecificPin(String androidID, String salt) 
	{
		String md5String=androidID+salt;
		byte[] bytes = HashBuilder.getHashMD5AsByteArray(md5String.getBytes());

		ByteBuffer wrapped = ByteBuffer.wrap(bytes);

		int pin = wrapped.getInt();

		// The first four hash bytes are read as a big-endian int, and the remainder keeps its
		// sign. For example, -123456 % 10000 = -3456, which Math.abs turns into "3456", while 7 is
		// padded to "0007".
		pin = pin%10000;

		@SuppressLint("DefaultLocale")
		String sPin = String.format("%04d", Math.abs(pin));
		return sPin;
	}

	public static String generateDeviceSpecificPin(String androidID) 
	{
		return generateDeviceSpecificPin(androidID, getDateAsPin());
	}

	@SuppressLint("DefaultLocale")
	public static String generateRandomPin() 
	{
		Random myRandom = new SecureRandom();
		@SuppressLint("DefaultLocale")
		String sPin = String.format("%04d", myRandom.nextInt(9999));
		return sPin;
	}

	public static String generateSimplePin() {
		return getDateAsPin();
	}

	private static String getDateAsPin()
	{
		// Day, month and two-digit year, always six digits.
		return DateUtilities.toString(DateUtilities.getActDateTime(),"ddMMyy");
	}
}
