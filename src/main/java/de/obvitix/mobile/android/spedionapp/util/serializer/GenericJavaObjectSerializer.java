package de.obvitix.mobile.android.spedionapp.util.serializer;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.encoding.Base64;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This generic class serializes and deserializes arbitrary java objects independent from Android specific stuff like Preferences.
 */
public class GenericJavaObjectSerializer {
    /**
     * Deserializes object from byte array.
     *
     * @param objectData object data
     * @param <T>        any type
     * @return object
     * @throws IOException IO error appears
     * @throws ClassNotFoundException if class is not found on java class path
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserializeFromByte(byte[] objectData) throws IOException, ClassNotFoundException {

        T object;
        ObjectInputStream input = null;

        try {
            final ByteArrayInputStream bin = new ByteArrayInputStream(objectData);

            // If the stream header cannot be read (for example from an empty array), the
            // constructor throws, input stays null and the exception propagates.
            input = new ObjectInputStream(bin);
            // The cast is unchecked; a wrong T only fails later, where the caller uses the result.
            object = (T) input.readObject();
        } finally {
            if (input != null) {
                input.close();
            }
        }

        return object;
    }


    /**
     * Deserializes object from file
     *
     * @param fileObjectData File with object data
     * @param <T>            any type
     * @return object
     * @throws IOException            IO error appears
     * @throws ClassNotFoundException class not found
     */
    public static <T> T deserializeFromFile(final File fileObjectData) throws IOException, ClassNotFoundException {
        // The file stream is wrapped for Sentry instrumentation and is closed when the
        // ObjectInputStream built on it is closed.
        final FileInputStream fileInputStream = SentryFileInputStream.Factory.create(new FileInputStream(fileObjectData), fileObjectData);
        final T deserializeFromFileStream = deserializeFromFileStream(fileInputStream);
        return deserializeFromFileStream;
    }

    /**
     * Deserializes object from stream
     *
     * @param fileInputStream File as Stream with object data
     * @param <T>             any type
     * @return object
     * @throws IOException            IO error appears
     * @throws ClassNotFoundException class not found
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserializeFromFileStream(final InputStream fileInputStream) throws IOException, ClassNotFoundException {
        T object;
        ObjectInputStream input = null;

        try {
            // Closing the ObjectInputStream below also closes this buffer and the caller's stream.
            final BufferedInputStream bin = new BufferedInputStream(fileInputStream, 1024);

            input = new ObjectInputStream(bin);
            object = (T) input.readObject();

        } finally {


            if (input != null) {
                input.close();
            }
        }

        return object;
    }


    /**
     * Deserializes object from Base64 string.
     *
     * @param objectData object data
     * @param <T>        any type
     * @return object
     * @throws IOException IO error appears
     * @throws ClassNotFoundException if class is not found on class path
     */
    public static <T> T deserializeFromString(final String objectData) throws IOException, ClassNotFoundException {
        // The Base64 text is decoded to bytes first; the decoded bytes must be a complete
        // serialized object stream.
        return GenericJavaObjectSerializer.<T>deserializeFromByte(Base64.decode(objectData));
    }

    /**
     * Returns null when the file does not exist; load then fails inside deserialization and
     * reports it as not loaded.
     */
    private static FileInputStream getPreferenceInputStream(final String preferenceKey, final ContextWrapper context) {
        try {
            return context.openFileInput(preferenceKey);
        } catch (FileNotFoundException e) {
            LogEx.e("Exception:", e);
        }
        return null;
    }

    private static FileOutputStream getPreferenceOutPutStream(final String preferenceKey, final ContextWrapper context) {
        try {
            return getPreferenceOutPutStreamThatThrowsException(preferenceKey, context);
        } catch (FileNotFoundException e) {
            LogEx.e("Exception:", e);
        }
        return null;
    }

    private static FileOutputStream getPreferenceOutPutStreamThatThrowsException(final String preferenceKey, final ContextWrapper context) throws FileNotFoundException {
        // MODE_PRIVATE creates the file in the app's private files directory, or replaces an
        // existing one.
        return context.openFileOutput(preferenceKey, Context.MODE_PRIVATE);
    }

    /**
     * Loads object from preference.
     *
     * @param preferenceKey preference key
     * @param context       Android context
     * @param <T>           object type
     * @return object
     */
    public static <T> T load(final String preferenceKey, final ContextWrapper context) {

        // Every failure, whether the file is missing, unreadable or holds an incompatible class,
        // ends up as null; callers cannot tell these apart.
        T object = null;
        try {
            object = deserializeFromFileStream(getPreferenceInputStream(preferenceKey, context));
        } catch (Exception e) {
            LogEx.e("Exception:", e);
        }
        if (object != null) {
            LogEx.v("FmsData vom Type " + preferenceKey + "wurde aus Prefs geladen.");
        } else {
            LogEx.w("FmsData vom Type " + preferenceKey + "wurde aus nicht aus Prefs geladen.");
        }

        return object;
    }

    /**
     * Stores the object at the given preference key.
     *
     * @param preferenceKey      preference key
     * @param objectToBeSaved object
     * @param context            Android context
     * @param <T>                object type
     */
    public static <T> void save(final String preferenceKey, final T objectToBeSaved, final ContextWrapper context) {
        try {
            // Only IOExceptions are caught here. If the file cannot be opened, the stream is null
            // and serializeToFileStream throws a NullPointerException that reaches the caller.
            serializeToFileStream(objectToBeSaved, getPreferenceOutPutStream(preferenceKey, context));
        } catch (IOException ioException) {
            LogEx.e("Exception:", ioException);
            ioException.printStackTrace();
        }
    }

    /**
     * Stores the object at the given preference key.
     *
     * @param preferenceKey      preference key
     * @param objectToBeSaved object
     * @param context            Android context
     * @param <T>                object type
     */
    public static <T> void saveThatThrowsException(final String preferenceKey, final T objectToBeSaved, final ContextWrapper context) throws IOException {
        // Unlike save, open and write errors reach the caller.
        serializeToFileStream(objectToBeSaved, getPreferenceOutPutStreamThatThrowsException(preferenceKey, context));
    }

    /**
     * Serializes object to byte array
     *
     * @param object object
     * @param <T>    any type
     * @return object data
     * @throws IOException IO error appears
     */
    public static <T> byte[] serializeToByte(final T object) throws IOException {

        byte[] return_value;
        ObjectOutputStream output = null;

        try {
            // 128 is only the initial capacity; the buffer grows as needed.
            final ByteArrayOutputStream bout = new ByteArrayOutputStream(128);

            output = new ObjectOutputStream(bout);

            output.writeObject(object);
            return_value = bout.toByteArray();

        } finally {
            if (output != null) {
                output.close();
            }
        }

        return return_value;
    }

    /**
     * Serializes object to file
     *
     * @param object   object
     * @param filename File for object data
     * @param <T>      any type
     * @throws IOException IO error appears
     */
    public static <T> void serializeToFile(final T object, final File filename) throws IOException {
        final FileOutputStream fileOutputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(filename), filename);
        serializeToFileStream(object, fileOutputStream);
    }

    /**
     * Serializes object to stream
     *
     * @param object           object
     * @param fileOutputStream File for object data
     * @param <T>              any type
     * @throws IOException IO error appears
     */
    public static <T> void serializeToFileStream(final T object, final FileOutputStream fileOutputStream) throws IOException {
        // A null stream is rejected with an explicit NullPointerException, typically after
        // getPreferenceOutPutStream failed to open the file.
        if (fileOutputStream == null) {
            throw new NullPointerException("GenericJavaObjectSerializer fileOutputStream is null. You need to provide a valid fileOutputStream.");
        }
        ObjectOutputStream output = null;

        try {
            // Closing the ObjectOutputStream later also closes this buffer and the given file
            // stream.
            final BufferedOutputStream bout = new BufferedOutputStream(fileOutputStream, 1024);

            output = new ObjectOutputStream(bout);

            output.writeObject(object);
            output.flush();

        } finally {
            // Errors from the flush above reach the caller. Errors from the flush or close here
            // are only logged.
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (Exception e) {
                    LogEx.e(e);
                }
            }

        }
    }

    /**
     * Serializes object to Base64 string
     *
     * @param object object
     * @param <T>    any type
     * @return object data as string
     * @throws IOException IO error appears
     */
    public static <T> String serializeToString(final T object) throws IOException {
        return Base64.encodeBytes(serializeToByte(object));
    }

    /**
     * Forces written bytes to storage through the file descriptor, which needs an open stream. A
     * null stream counts as success; only a failed sync returns false.
     */
    public static boolean sync(final FileOutputStream fileOutputStream) {
        if (fileOutputStream != null)
            try {
                fileOutputStream.getFD().sync();
            } catch (IOException e) {
                return false;
            }

        return true;
    }


}
