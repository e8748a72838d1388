/*
 * Converts MAC addresses between colon-separated hex text and six raw bytes. It steps an address
 * up or down by one by treating the bytes as a single big-endian number with carry and borrow.
 */
package de.obvitix.mobile.android.spedionapp.util.mac;

public class MacAddressHelper {

    public static byte[] convertToByteArray(String macAddress){
        // Requires exactly six groups. Each group is read from its first two characters as hex
        // digits, high nibble first, so "1A" becomes 0x1A.
        String[] macAddressSplits = macAddress.split(":");
        if(macAddressSplits.length != 6){
            throw new IllegalArgumentException("MAC must have 6 Bytes");
        }
        byte[] macAddressBytes = new byte[6];
        for(int i=0; i<6; i++){
            String oldMacAddressPart = macAddressSplits[i];
            macAddressBytes[i]  = (byte) ((Character.digit(oldMacAddressPart.charAt(0), 16) << 4)
                    + Character.digit(oldMacAddressPart.charAt(1), 16));
        }
        return macAddressBytes;
    }

    public static String getMacStringFromByteArray(byte[] macAddressBytes){
        StringBuilder sb = new StringBuilder(18);
        for (byte b : macAddressBytes) {
            // %02X prints each byte as two uppercase hex digits, showing negative bytes unsigned,
            // so -1 prints as "FF". The trailing colon is removed below, which needs at least one
            // byte.
            sb.append(String.format("%02X:", b));
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static byte[] incrementByteArray(byte[] addressBytes){
        for(int i=addressBytes.length -1; i>=0;i--){
            // Changes the given array in place and returns it. A byte that wraps to 0 carries
            // left, so 00:1A:2B:3C:4D:FF becomes 00:1A:2B:3C:4E:00, and all FF wraps to all 00.
            addressBytes[i] =  (byte) ((addressBytes[i]+1) & 0xFF);
            if(addressBytes[i] != 0)
                break;
        }
        return addressBytes;
    }

    public static byte[] decrementByteArray(byte[] addressBytes){
        for(int i=addressBytes.length -1; i>=0;i--){
            addressBytes[i] =  (byte) ((addressBytes[i]-1) & 0xFF);
            // A byte that wraps to 0xFF (-1 as a signed byte) borrows from the byte to its left,
            // so 00:1A:2B:3C:4E:00 becomes 00:1A:2B:3C:4D:FF.
            if(addressBytes[i] != -1)
                break;
        }
        return addressBytes;
    }

    public static String incrementMacAddress(String MacAddress){
        byte[] macAddressBytes = convertToByteArray(MacAddress);
        return getMacStringFromByteArray(incrementByteArray(macAddressBytes));
    }

    public static String decrementMacAddress(String MacAddress){
        byte[] macAddressBytes = convertToByteArray(MacAddress);
        return getMacStringFromByteArray(decrementByteArray(macAddressBytes));
    }
}
