/*
 * Reads an InputStream one byte at a time, using the inherited byte buffer and cancel flag, and
 * returns one 11-byte telegram that starts with the sync pair A5 55, or an empty array if reading
 * is canceled.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.Impaqed;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.AbstractBluetoothBlockReader;

import java.io.IOException;
import java.io.InputStream;

public class ImpaqedBluetoothBlockReader  extends AbstractBluetoothBlockReader {

    public static final int SYNC_CODE_1 = 0xA5;
    public static final int SYNC_CODE_2 = 0x55;


    @Override
    public byte[] read(InputStream dataStream) throws IOException {
        byte[] buffer = new byte[0];
        bytebuffer.clear();

        while (!canceled)
        {
            int readByte = dataStream.read();
            if (canceled) {
                return buffer;
            }
            // End of stream ends the read with an exception rather than returning a partial frame.
            if (readByte == -1) {
                throw new IOException("End of stream reached");
            }

            // An A5 also consumes the byte after it; only an A5 55 pair restarts the buffer, and
            // any other follower is dropped together with the A5.
            if(readByte == SYNC_CODE_1) {
                int readByte2 = dataStream.read();
                if (readByte2 == -1) {
                    throw new IOException("End of stream reached");
                }
                if(readByte2 == SYNC_CODE_2) {
                    bytebuffer.clear();
                    bytebuffer.add((byte) readByte);
                    bytebuffer.add((byte) readByte2);
                }
            } else {
                bytebuffer.add((byte) readByte);
            }

            if (bytebuffer.size() == 11) {
                // both SYNC bytes + 9 bytes of the telegram
                return getBytesFormBuffer();
            }
        }
        return buffer;
    }
}
