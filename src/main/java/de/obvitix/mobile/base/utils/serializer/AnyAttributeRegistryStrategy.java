/*
 * Reads through the converters bound in a supplied Registry and, on writing, first copies an
 * object's extra attribute map onto the output element before the normal write runs. Reading and
 * writing use two separate RegistryStrategy delegates. The write side wraps a new empty Registry,
 * so converters bound in the supplied registry take part only in reading.
 */
package de.obvitix.mobile.base.utils.serializer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.convert.Registry;
import org.simpleframework.xml.convert.RegistryStrategy;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Value;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;
import org.xmlpull.v1.XmlPullParserException;

public class AnyAttributeRegistryStrategy implements Strategy {
    RegistryStrategy writeStrategy;
    RegistryStrategy readStrategy;

    public AnyAttributeRegistryStrategy(Registry registry) {
        readStrategy = new RegistryStrategy(registry);
        writeStrategy = new RegistryStrategy(new Registry());
    }

    @Override
    public Value read(Type type, NodeMap<InputNode> node, Map map) throws Exception {
        return readStrategy.read(type, node, map);
    }

    @Override
    public boolean write(Type type, Object value, NodeMap<OutputNode> node, Map map) throws Exception {
        // Only objects implementing IAnyAttributes contribute attributes. A null map adds nothing,
        // and entries with a null key or a null value are skipped.
        if (value instanceof IAnyAttributes) {
            IAnyAttributes attributes = (IAnyAttributes) value;
            if (attributes.getAnyAttributes() != null) {
                for (Map.Entry<String, String> item : attributes.getAnyAttributes().entrySet()) {
                    if (item.getKey() != null && item.getValue() != null) {
                        node.getNode().setAttribute(item.getKey().toString(), item.getValue().toString());
                    }
                }
            }
        }
        // The extra attributes are already on the node at this point, and the delegate's boolean
        // tells the persister whether the value has been written completely.
        return writeStrategy.write(type, value, node, map);
    }
}
