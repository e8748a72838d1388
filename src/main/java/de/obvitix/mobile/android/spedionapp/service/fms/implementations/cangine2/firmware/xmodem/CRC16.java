/*
 * A single static function computes the checksum over a byte range, keeping no state between
 * calls.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.xmodem;

/**
 * CRC-16 of XMODEM-CRC blocks: CCITT polynomial 0x1021, start value 0, no reflection.
 */
public class CRC16 {

  private CRC16() {
  }

  /**
   * CRC over len bytes of buf starting at offset, e.g. "123456789" gives 0x31C3.
   */
  public static int CRC16_ccitt(byte[] buf, int offset, int len) {
    int crc = 0;
    for (int i = offset; i < offset + len; i++) {
      // Each byte enters the top of the 16-bit register; the bit loop then shifts it out MSB
      // first, and bits pushed above bit 15 are masked off at the end.
      crc ^= (buf[i] & 0xFF) << 8;
      for (int bit = 0; bit < 8; bit++) {
        crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
      }
    }
    return crc & 0xFFFF;
  }
}
