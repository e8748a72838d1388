/*
 * Lets callers hand a Simple XML Persister to an implementing converter.
 */
package de.obvitix.mobile.base.utils.serializer;

import org.simpleframework.xml.core.Persister;

public interface IComplexConverter {
    public void setPersister(Persister persister);
}
