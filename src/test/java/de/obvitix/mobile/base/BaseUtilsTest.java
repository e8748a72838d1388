/*
 * Plain JUnit tests of the shared utility classes. They cover XML serialization with a converter
 * that keeps unmapped attributes, date and duration arithmetic in UTC, polyline encoding, and
 * byte, size and percentage formatting. Each test feeds in fixed input and checks both directions
 * wherever a round trip exists.
 */
package de.obvitix.mobile.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;
import de.obvitix.mobile.base.utils.converter.FileSizePrinter;
import de.obvitix.mobile.base.utils.converter.LatLng;
import de.obvitix.mobile.base.utils.converter.PolylineUtil;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.round.RoundHelper;
import de.obvitix.mobile.base.utils.serializer.AnyAttributesConverter;
import de.obvitix.mobile.base.utils.serializer.IAnyAttributes;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.base.utils.serializer.SimpleXmlConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class BaseUtilsTest {

    @Root(name = "stop")
    public static class Stop implements IAnyAttributes {
        @Attribute public String name;
        @Element public Duration stay;
        @Element public Date arrival;
        private final HashMap<String, String> any = new HashMap<>();

        public void addAnyAttribute(String key, String value) { any.put(key, value); }
        public HashMap<String, String> getAnyAttributes() { return any; }
    }

    public static class StopConverter extends AnyAttributesConverter<Stop> {
        public StopConverter() { super(Stop.class); }
        /**
         * An empty child list means no nested objects get converters of their own.
         */
        public List<SimpleXmlConverter> getChildConverter() { return new ArrayList<>(); }
    }

    @Test
    public void xmlRoundTripKeepsUnmappedAttributes() throws Exception {
        // Registers StopConverter for Stop, so both reading and writing go through it.
        List<SimpleXmlConverter> converters = Collections.singletonList(new SimpleXmlConverter(Stop.class, new StopConverter()));
        String xml = "<stop name=\"Depot\" gate=\"7\"><stay>01:30:00</stay><arrival>04.03.2024 08:15:00</arrival></stop>";

        Stop stop = (Stop) SimpleXMLSerializer.deserializeFromString(Stop.class, xml, converters);
        assertEquals("Depot", stop.name);
        assertEquals(new Duration(1, 30, 0), stop.stay);
        assertEquals("7", stop.getAnyAttributes().get("gate"));

        String written = SimpleXMLSerializer.serializeToString(stop, converters);
        // The written XML is passed as the failure message, so a failing run shows what was
        // written.
        assertTrue(written, written.contains("gate=\"7\""));
        Stop again = (Stop) SimpleXMLSerializer.deserializeFromString(Stop.class, written, converters);
        assertEquals(stop.arrival, again.arrival);
        assertEquals("7", again.getAnyAttributes().get("gate"));
    }

    @Test
    public void datesAndDurationsAreParsedFormattedAndAdded() {
        Date start = DateUtilities.toUTCZDate("2024-03-04T22:30:00Z");
        // 22:30 plus 1 h 30 min crosses midnight into the next day.
        assertEquals("2024-03-05T00:00:00Z", DateUtilities.toUTCZString(DateUtilities.add(start, new Duration(1, 30, 0))));
        assertEquals("2024-03-06T22:30:00Z", DateUtilities.toUTCZString(DateUtilities.addDays(start, 2)));
        // The second date uses the dotted form, read as UTC. From 22:30 to the following midnight
        // is 90 min, which is 5,400,000 ms.
        assertEquals(5_400_000L, DateUtilities.getDuration(start, DateUtilities.toUTCDate("05.03.2024 00:00:00")));
        Duration d = new Duration("1.02:03:04");
        // The day.hours:minutes:seconds form gives 86,400 + 7,200 + 180 + 4 = 93,784 s.
        assertEquals(93_784, d.getTotalSeconds(), 0.001);
        // toString must produce text that the string constructor parses back into an equal
        // Duration.
        assertEquals(d, new Duration(d.toString()));
    }

    @Test
    public void encodedPolylineIsDecoded() {
        // A three-point path; encoding the decoded points must reproduce the exact input string.
        List<LatLng> path = PolylineUtil.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");

        assertEquals(3, path.size());
        assertEquals(38.5, path.get(0).latitude, 1e-9);
        assertEquals(-120.2, path.get(0).longitude, 1e-9);
        assertEquals(43.252, path.get(2).latitude, 1e-9);
        assertEquals(-126.453, path.get(2).longitude, 1e-9);
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", PolylineUtil.encode(path));
    }

    @Test
    public void convertersTurnBytesSizesAndRatiosIntoText() {
        byte[] bytes = {0, (byte) 0xFF, 0x7F};
        // Each byte becomes "0x" followed by two upper-case hex digits, with no separator between
        // bytes.
        assertEquals("0x000xFF0x7F", ByteArrayConverter.toHexString(bytes));
        assertArrayEquals(bytes, ByteArrayConverter.fromHexString(ByteArrayConverter.toHexString(bytes)));
        // The bytes are read big-endian: 1 × 256 + 2 = 258.
        assertEquals(258, ByteArrayConverter.convertByteArrayToInt(new byte[] {0, 0, 1, 2}));
        // Exactly 1024 still prints in bytes rather than as 1 KB. 1536 prints as 1.5 KB, and
        // 2,621,440 = 2.5 × 1,048,576 prints as 2.5 MB.
        assertEquals("1024 Bytes", FileSizePrinter.getFileSize(1024));
        assertEquals("1.5 KB", FileSizePrinter.getFileSize(1536));
        assertEquals("2.5 MB", FileSizePrinter.getFileSize(2_621_440));
        // 1 of 3 is 33.33… percent, which rounds to 33.3 at one decimal.
        assertEquals(33.3, RoundHelper.round(RoundHelper.getPercentage(1, 3), 1), 1e-9);
    }
}
