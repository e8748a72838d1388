/*
 * Sends a byte buffer over a pair of streams with the XModem protocol. transmit waits for the
 * receiver's start byte, which selects CRC-16 or checksum mode, then startTrans sends 128- or
 * 1024-byte packets, resending each until acknowledged, and ends with EOT. Packet number and
 * offset are instance fields that are not reset, so they carry over to any later transmit on the
 * same instance.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.firmware.xmodem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XModem {
  /**
   * Copies length bytes in place and returns dst so the call can be assigned back.
   */
  public static byte[] memcpy(byte[] dst, int dstPos, byte[] src, int srcPos, int length) {
    for (int i = 0; i < length; ++i) {
      dst[i + dstPos] = src[i + srcPos];
    }
    return dst;
  }

  public static byte[] memset(byte[] src, int srcPos, byte value, int length) {
    for (int i = 0; i < length; ++i) {
      src[i + srcPos] = value;
    }
    return src;
  }

  private final byte SOH = 0x01;
  private final byte STX = 0x02;
  private final byte EOT = 0x04;
  private final byte ACK = 0x06;
  private final byte NAK = 0x15;
  private final byte CAN = 0x18;
  private final byte CTRLZ = 0x1A;

  /**
   * ASCII 'C', sent by a receiver that wants CRC-16 packets instead of a checksum.
   */
  private final byte C = 0x43;
  private final short MAXRETRANS = 25;

  private byte[] xbuff = new byte[1030]; /* 1024 for XModem 1k + 3 head chars + 2 crc + nul */
  private int bufsz;

  /**
   * -1 until transmit sets 1 for CRC or 0 for checksum; it is also added to the send length, so a
   * 128-byte packet is 3 + 128 + 1 + 1 = 133 bytes with CRC and 132 with checksum.
   */
  private int crc = -1;
  /**
   * Sent as one byte, so after 0xFF the number on the wire wraps to 0x00.
   */
  private byte packetno = 1;
  /**
   * Offset of the next unsent byte; it grows by a full packet even for a short last packet, so 300
   * bytes in 128-byte packets end at 384, which a successful transfer returns.
   */
  private int len = 0;
  private int retry;
  /**
   * Holds either the data length of the current packet or the last byte read, depending on the
   * step.
   */
  private int byteOrCount;
  private int checksumIndex; // 0 to bufsz+3
  private final InputStream inputStream;
  private final OutputStream outputStream;

  public XModem(InputStream inS, OutputStream outS) {
    this.inputStream = inS;
    this.outputStream = outS;
  }

  private int readByte() throws IOException {
    return this.inputStream.read();
  }

  private int startTrans(byte[] buffer, int bufferLength, boolean use1k,
      IXModemProgressListener progressListener) throws IOException {
    long timeStart = System.currentTimeMillis();
    while (true) {
      this.bufsz = (use1k) ? 1024 : 128;
      this.xbuff[0] = use1k ? STX : SOH; /* STX or SOH */
      this.xbuff[1] = packetno;
      this.xbuff[2] = (byte) (~this.xbuff[1]);
      // Remaining bytes capped at one packet, e.g. 300 bytes after two 128-byte packets leaves 44.
      this.byteOrCount = bufferLength - len;
      if (this.byteOrCount > this.bufsz) {
        this.byteOrCount = this.bufsz;
      }
      if (this.byteOrCount <= 0)
        break; // exit loop here when there is no byte to write left to stack
      // Padding with CTRLZ first lets a short last packet still fill bufsz bytes.
      xbuff = memset(xbuff, 3, CTRLZ, this.bufsz);
      xbuff = memcpy(xbuff, 3, buffer, len, this.byteOrCount);
      if (this.crc == 1) {
        // The CRC covers only the data area and is stored high byte first right after it.
        int ccrc = CRC16.CRC16_ccitt(xbuff, 3, this.bufsz);
        xbuff[this.bufsz + 3] = (byte) ((ccrc >> 8) & 0xFF);
        xbuff[this.bufsz + 4] = (byte) (ccrc & 0xFF);
      }
      else {
        // The checksum sums the data bytes in a byte, so it wraps modulo 256.
        checksumIndex = 3;
        byte ccks = 0;
        for (; checksumIndex < this.bufsz + 3; checksumIndex++) {
          ccks += xbuff[checksumIndex];
        }
        xbuff[this.bufsz + 3] = ccks;
      }

      retry = 0;
      boolean ackReceived = false;
      // End of stream or any byte other than ACK or CAN counts as a failed attempt and resends the
      // same packet.
      while ((retry < MAXRETRANS) && !ackReceived) {
        this.retry++;
        this.writeBuffer(xbuff, this.bufsz + 4 + this.crc);
        this.byteOrCount = this.readByte();
        if (this.byteOrCount >= 0) {
          if (this.byteOrCount == ACK) {
            System.out.println("Send Packet Successfull: " + len + "/" + bufferLength + " - "
                + Math.round(((double) len / (double) bufferLength) * 100.0) + " % - "
                + (System.currentTimeMillis() - timeStart) + " ms");
            if (progressListener != null) {
              // len is still the offset before this packet, so the first ACK reports 0% and the
              // last stays below 100%.
              progressListener.onProgressUpdate(len, bufferLength, (int) (Math.round(((double) len / (double) bufferLength) * 100.0)));
            }
            packetno++;
            len += this.bufsz;
            ackReceived = true;
          } //ACKNOWLEDGE
          // Only two CAN bytes in a row cancel; a single CAN counts as a failed attempt.
          if ( this.byteOrCount == CAN ) {
            this.byteOrCount = this.readByte();
            if ( this.byteOrCount == CAN )
            {
              this.writeByte( ACK );
              return -1;
            }
          } //CAN
        }
      }
      if (!ackReceived) {
        this.writeByte(CAN);
        this.writeByte(CAN);
        this.writeByte(CAN);
        return -4; // xmit purge
      }
    }
    retry = 0;
    // EOT is sent up to 10 times with a half-second pause before each read, and only an ACK
    // returns len.
    while ( retry < 10 )
    {
      this.writeByte( EOT ); /* Send (EOT) */
      try {
        Thread.sleep(1000/2);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
        // Restores the interrupt flag that catching InterruptedException cleared.
        Thread.currentThread().interrupt();
      }
      this.byteOrCount = this.readByte(); /* Wait for ACK */
      if ( this.byteOrCount == ACK ) break; /* Packet accepted */
      ++retry;
    }
    if ( byteOrCount == ACK )
    {
       return len; /* OK */
    }
    return -5; /* xmit error */
  }

  private void writeBuffer(byte[] buffer, int length) throws IOException {
    this.outputStream.write(buffer, 0, length);
  }

  private void writeByte(int number8Bit) throws IOException {
    this.outputStream.write(new byte[] { (byte) number8Bit }, 0, 1);
  }

  /**
   * 
   * @param buffer
   * @param bufferLength
   * @param use1k
   * @param progressListener
   * @return number of transfered bytes when successfull < 0 when error occured
   * @throws IOException
   */
  public int transmit(byte[] buffer, int bufferLength, boolean use1k,
      IXModemProgressListener progressListener) throws IOException {
    // Reads up to 16 bytes waiting for the start byte, and other bytes or end of stream use up
    // attempts; if none arrives, three CAN bytes are sent and -2 is returned.
    retry = 0;
    while (retry < 16) {
      this.retry++;
      byteOrCount = this.readByte();
      if (this.byteOrCount >= 0) {
        if (this.byteOrCount == C) {
          // 'C' selects a two-byte CRC trailer, while NAK below selects a one-byte checksum.
          crc = 1;
          return startTrans(buffer, bufferLength, use1k, progressListener);
        }
        else if (this.byteOrCount == NAK) {
          crc = 0;
          return startTrans(buffer, bufferLength, use1k, progressListener);
        }
        else if (this.byteOrCount == CAN) {
          this.byteOrCount = this.readByte();
          if (this.byteOrCount == CAN) {
            this.writeByte(ACK);
            return -1; /* canceled by remote */
          }
        }
      }
    }
    this.writeByte(CAN);
    this.writeByte(CAN);
    this.writeByte(CAN);
    return -2; /* no sync */
  }

}
