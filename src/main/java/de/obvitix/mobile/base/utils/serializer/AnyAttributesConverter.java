/*
 * Reads XML elements into objects that keep unknown attributes. A Simple XML persister built from
 * the subclass's child converters fills the annotated fields. Then each attribute on the element
 * whose name matches no @Attribute field in the class or its superclasses is passed to
 * addAnyAttribute. Subclasses fix the target type through the constructor and supply the
 * converters used by the inner persister.
 */
package de.obvitix.mobile.base.utils.serializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AnyAttributesConverter<T extends IAnyAttributes> implements Converter<T> {

    final Class<T> typeParameterClass;
    private final Serializer persister;

    public AnyAttributesConverter(Class<T> typeParameterClass) {
        this.typeParameterClass = typeParameterClass;
        this.persister = SimpleXMLSerializer.getSerializer(getChildConverter());
    }

    /**
     * Appends the declared fields of type, then those of each superclass in turn, recursing until
     * getSuperclass is null, and returns the same list it was given.
     */
    public static List<Field> getAllFields(List<Field> fields, Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            fields.add(field);
        }
        if (type.getSuperclass() != null) {
            fields = getAllFields(fields, type.getSuperclass());
        }
        return fields;
    }

    @Override
    public void write(OutputNode node, T value) {
    }

    @Override
    public T read(InputNode node) throws Exception {
        // Reads non-strictly, so attributes and elements without a matching field do not make the
        // read fail and remain available for the scan below.
        T retVal = persister.read(typeParameterClass, node, false);
        NodeMap<InputNode> n = node.getAttributes();
        List<String> l = new ArrayList<String>();
        for (Field field : getAllFields(new ArrayList<java.lang.reflect.Field>(), retVal.getClass())) {
            if (field.getAnnotation(Attribute.class) != null) {
                String name = field.getAnnotation(Attribute.class).name();
                // An @Attribute without a name claims the XML attribute named like the field, e.g.
                // a field id matches the attribute id.
                if (name == null || name.equals(""))
                    name = field.getName();
                l.add(name);
            }
        }
        // attributes not mapped to an annotated field are kept as "any" attributes
        if (n != null) {
            // With @Attribute(name="id") on one field and XML attributes id and extra, only extra
            // reaches addAnyAttribute.
            for (String name : n) {
                if (!l.contains(name))
                    retVal.addAnyAttribute(name, n.get(name).getValue());
            }
        }
        return retVal;
    }

    public abstract List<SimpleXmlConverter> getChildConverter();
}
