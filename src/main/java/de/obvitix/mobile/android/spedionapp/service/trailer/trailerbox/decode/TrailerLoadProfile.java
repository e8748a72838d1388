/*
 * Decodes a trailer-load payload: the bytes at offset and offset+1, each passed through
 * DecodeHelper.unsigned, become a new TrailerBoxTrailerLoadData set on the output, and
 * getGATTProfileUUID names the profile this decoder handles.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTrailerLoadData;

public class TrailerLoadProfile implements IGATTDecoder {

    @Override
    public void decode(byte[] data, int offset, int length, TrailerBoxData outp) {
        // length is not checked, so the caller must supply at least two bytes starting at offset.
        outp.setTrailerLoadData(new TrailerBoxTrailerLoadData(DecodeHelper.unsigned(data[offset]), DecodeHelper.unsigned(data[offset + 1])));
    }

    @Override
    public byte[] getGATTProfileUUID() {
        return BLEGATTProfiles.ME_TRAILERLOAD_PROFILE;
    }


}
