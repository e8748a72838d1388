/*
 * Pairs a class with the Simple XML Converter that getStrategy binds to it in the registry.
 */
package de.obvitix.mobile.base.utils.serializer;

import org.simpleframework.xml.convert.Converter;

public class SimpleXmlConverter {
    public Class<?> type;
    public Converter<?> converter;

    public SimpleXmlConverter(Class<?> type, Converter<?> converter) {
        this.type = type;
        this.converter = converter;
    }
}
