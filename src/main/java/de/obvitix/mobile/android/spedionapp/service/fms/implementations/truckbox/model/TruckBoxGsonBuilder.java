/*
 * Builds the Gson used for truck box JSON and supplies its adapters. Only fields marked @Expose
 * are mapped, Date values travel as UTC text in the form yyyy-MM-ddTHH:mm:ssZ, and byte arrays
 * travel as Base64 without line breaks. RawJsonGsonAdapter is not registered here; a field opts
 * into it through @JsonAdapter, as TruckBoxRequest.config does.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TruckBoxGsonBuilder {

    /**
     * Each call builds a new Gson with fresh adapter instances; nothing is cached between calls.
     */
    public static Gson create() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                .registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
                .create();
    }

    public static class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        // ISO 8601 format in UTC
        private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.US);

        public GsonUTCDateAdapter() {
            // Without the UTC zone the formatter would use the device's default zone, which would
            // shift parsed and written times by its offset even though the text still ends in Z.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * SimpleDateFormat is not thread-safe, so both methods synchronize on the adapter instance
         * that owns the shared formatter.
         */
        @Override
        public synchronized JsonElement serialize(
                Date date,
                Type type,
                JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(dateFormat.format(date));
        }

        @Override
        public synchronized Date deserialize(
                JsonElement jsonElement,
                Type type,
                JsonDeserializationContext jsonDeserializationContext) {
            try {
                return dateFormat.parse(jsonElement.getAsString());
            } catch (ParseException e) {
                // Text that does not match the pattern, such as a date without the trailing Z,
                // surfaces as Gson's JsonParseException.
                throw new JsonParseException(e);
            }
        }
    }

    private static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {
        public byte[] deserialize(JsonElement json,
                                  Type typeOfT,
                                  JsonDeserializationContext context)
                throws JsonParseException {
            return Base64.decode(json.getAsString(), Base64.NO_WRAP);
        }

        public JsonElement serialize(byte[] src,
                                     Type typeOfSrc,
                                     JsonSerializationContext context) {
            // NO_WRAP keeps the encoded text on a single line.
            return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
        }
    }

    public static class RawJsonGsonAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writes the string verbatim, so config must already hold valid JSON, which is
            // embedded unquoted.
            out.jsonValue(value);
        }

        @Override
        public String read(JsonReader in) {
            // Reading is not supported; deserializing always yields null.
            return null;
        }
    }
}
