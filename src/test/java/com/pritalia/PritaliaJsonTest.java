/*
 * Checks that the box's JSON model classes read and write payloads through one shared Gson set-up.
 * A full data set is parsed and inspected, written back with toJson and parsed again, so any field
 * lost in the round trip shows up. A tachograph file's bytes are checked in their JSON text form
 * and read back. An unknown network type must make parsing fail.
 */
package com.pritalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;
import com.pritalia.app.spedionintegration.mqttmodel.BoxStatusData;
import com.pritalia.app.spedionintegration.mqttmodel.DigiTachoData;
import com.pritalia.app.spedionintegration.mqttmodel.GsmNetworkType;
import com.pritalia.app.spedionintegration.mqttmodel.ObvitixDataSet;

import java.util.Date;

import org.junit.Test;

/** The JSON payloads of the vehicle box, read and written with the box's own Gson set-up. */
public class PritaliaJsonTest {

    @Test
    public void dataSetFromTheBoxIsReadAndWrittenBack() {
        // The three time fields are epoch milliseconds, and each must come back as the Date of
        // that same number, so dates are read as numbers. fmsData is absent from the text and must
        // stay null.
        String json = "{\"boxStatusData\":{\"boxId\":\"B-17\",\"deviceTime\":1709541000000,\"networkType\":\"LTE\",\"gsmOnline\":true},"
                + "\"d8Data\":{\"d8TcoDriver1WorkStatus\":3,\"tcoDriver1Id\":\"DF00001234567800\",\"tcoTime\":1709541000000},"
                + "\"gpsData\":{\"latitude\":52.5,\"longitude\":13.4,\"timestamp\":1709541000000}}";

        ObvitixDataSet set = ObvitixDataSet.fromJson(json);
        assertEquals(GsmNetworkType.LTE, set.getBoxStatusData().getNetworkType());
        assertEquals(new Date(1709541000000L), set.getBoxStatusData().getDeviceTime());
        assertEquals(3, (int) set.getD8Data().getD8TcoDriver1WorkStatus());
        assertEquals(new Date(1709541000000L), set.getGpsData().getTimestamp());
        assertNull(set.getFmsData());

        // Parsing the output of toJson again proves that what is written can be read back: the
        // driver id string, the date and the coordinate must survive unchanged.
        ObvitixDataSet again = ObvitixDataSet.fromJson(set.toJson());
        assertEquals("DF00001234567800", again.getD8Data().getTcoDriver1Id());
        assertEquals(new Date(1709541000000L), again.getD8Data().getTcoTime());
        assertEquals(13.4, again.getGpsData().getLongitude(), 1e-9);
    }

    @Test
    public void tachographFileTravelsAsBase64() {
        DigiTachoData file = new DigiTachoData();
        file.setType("vehicle");
        file.setFilename("M_20240304.ddd");
        // Contains 0xFF and a trailing zero byte, so the encoding must handle byte values above
        // 127 and a final zero.
        file.setData(new byte[] {0x76, 0x01, (byte) 0xFF, 0});

        String json = file.toJson();
        // The raw JSON is parsed on its own, without the model class, so the data field is seen as
        // the plain string that travels.
        assertEquals("dgH/AA==", JsonParser.parseString(json).getAsJsonObject().get("data").getAsString());
        assertArrayEquals(file.getData(), ObvitixGsonBuilder.getGson().fromJson(json, DigiTachoData.class).getData());
    }

    @Test
    public void unknownNetworkTypeIsRefused() {
        try {
            // The catch takes either exception type, so the test does not depend on which layer
            // rejects the value; fail() is reached only if parsing returns normally.
            BoxStatusData.fromJson("{\"networkType\":\"5G\"}");
            fail();
        } catch (JsonParseException | IllegalArgumentException expected) {
        }
    }
}
