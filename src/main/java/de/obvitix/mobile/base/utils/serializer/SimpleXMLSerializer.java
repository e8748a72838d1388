/*
 * Static entry points that turn objects into XML strings or files and back, using Simple XML. Each
 * call builds a fresh Persister through getSerializer, which combines an
 * AnyAttributeRegistryStrategy with the shared ObvitixMsgMatcher and, optionally, a list of custom
 * converters, so no serializer state is kept between calls. Reads run in non-strict mode. Failures
 * are rethrown unchanged through sneakyThrow, so checked exceptions can escape even where the
 * throws clause does not list them.
 */
package de.obvitix.mobile.base.utils.serializer;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.convert.Registry;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.NodeException;
import org.simpleframework.xml.transform.Matcher;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleXMLSerializer {

    /**
     * One matcher instance is shared by every Persister built here, and it holds no fields; match
     * creates new transforms on each call.
     */
    public static final Matcher DEFAULT_Matcher = new ObvitixMsgMatcher();

    public static Object deserializeFromFile(Class<?> clazz, File file)
            throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, ParseException,
            ParserConfigurationException, XMLStreamException, ConvertException,
            PersistenceException, NodeException, SAXException, XmlPullParserException {

        // Passing null means no custom converters are bound.
        Serializer persister = getSerializer(null);
        // Rethrowing through sneakyThrow lets the original exception type reach the caller without
        // wrapping.
        try { return persister.read(clazz, file, false); } catch (Exception e) { throw sneakyThrow(e); }
    }

    public static Object deserializeFromString(Class<?> clazz,
                                               String xmlString) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException,
            ParserConfigurationException, XMLStreamException, ConvertException,
            PersistenceException, NodeException, SAXException, XmlPullParserException {

        try {
            // A null or empty string is rejected before parsing with a plain Exception naming the
            // target class, which is rethrown below like any parse error.
            if (xmlString == null || xmlString.length() == 0)
                throw new Exception("can not deserialize "
                        + clazz.getName() + " because xmlString is empty");

            Serializer persister = getSerializer(null);
            return persister.read(clazz, xmlString, false);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Does the same checks and read as deserializeFromString, but returns the type of the class
     * argument and declares Exception instead of rethrowing.
     */
    public static <T> T deserializeFromStringGeneric(Class<T> clazz,
                                               String xmlString) throws Exception {

        if (xmlString == null || xmlString.length() == 0)
            throw new Exception("can not deserialize "
                    + clazz.getName() + " because xmlString is empty");

        Serializer persister = getSerializer(null);
        return persister.read(clazz, xmlString, false);
    }

    public static Serializer getSerializer(
            List<SimpleXmlConverter> simpleXmlConverter) {
        // A new Persister is created on every call, so converters given to one call never affect
        // another.
        return new Persister(getStrategy(simpleXmlConverter), DEFAULT_Matcher);
    }

    protected static Strategy getStrategy(List<SimpleXmlConverter> converters) {
        // The registry is handed to the strategy before any converters are bound; RegistryStrategy
        // keeps the registry object it was given, so later binds still apply to reads.
        Registry registry = new Registry();
        AnyAttributeRegistryStrategy registryStrategy = new AnyAttributeRegistryStrategy(registry);

        if (converters != null)
            for (SimpleXmlConverter converter : converters) {
                try {
                    // A converter that fails to bind is printed and skipped, while the remaining
                    // converters are still bound and the strategy is returned.
                    registry.bind(converter.type, converter.converter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        return registryStrategy;
    }

    public static void serializeToFile(Object obj, File file)
            throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, XMLStreamException,
            ConvertException, PersistenceException, NodeException,
            XmlPullParserException {

        Serializer persister = getSerializer(null);
        // Writes with the shared matcher, so Date, UTCDate and the other matched types use the
        // custom transforms, and extra attributes from IAnyAttributes objects are added.
        try { persister.write(obj, file); } catch (Exception e) { throw sneakyThrow(e); }
    }

    public static String serializeToString(Object obj) throws IOException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, XMLStreamException, ConvertException,
            PersistenceException, NodeException, XmlPullParserException {

        Serializer persister = getSerializer(null);
        StringWriter writer = new StringWriter();
        try { persister.write(obj, writer); } catch (Exception e) { throw sneakyThrow(e); }
        return writer.toString();
    }

    public static String serializeToStringDefault(Object obj) throws IOException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, XMLStreamException, ConvertException,
            PersistenceException, NodeException, XmlPullParserException {

        // A bare Persister without the custom strategy or matcher, so date types fall back to
        // Simple's built-in transforms and no extra attributes are written.
        Serializer persister =  new Persister();
        StringWriter writer = new StringWriter();
        try { persister.write(obj, writer); } catch (Exception e) { throw sneakyThrow(e); }
        return writer.toString();
    }

    public static Object deserializeFromString(Class<?> clazz,
                                               String xmlString, List<SimpleXmlConverter> converters) throws Exception {

        if (xmlString == null || xmlString.length() == 0)
            throw new Exception("can not deserialize "
                    + clazz.getName() + " because xmlString is empty");

        // The converters are bound into the read registry and are used whenever their types appear
        // during parsing.
        Serializer persister = getSerializer(converters);
        return persister.read(clazz, xmlString, false);
    }

    public static String serializeToString(Object obj, List<SimpleXmlConverter> converters)
            throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, XMLStreamException,
            ConvertException, PersistenceException, NodeException,
            XmlPullParserException {

        // The converters land in the registry that AnyAttributeRegistryStrategy uses only for
        // reading, while its write side has its own empty registry, so the output is the same as
        // serializeToString(obj).
        Serializer persister = getSerializer(converters);
        StringWriter writer = new StringWriter();
        try { persister.write(obj, writer); } catch (Exception e) { throw sneakyThrow(e); }
        return writer.toString();
    }

    // rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
