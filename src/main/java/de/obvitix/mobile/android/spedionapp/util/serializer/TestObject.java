/*
 * Small Serializable value mapped by Simple XML, with id written as an attribute and content as
 * the element text.
 */
package de.obvitix.mobile.android.spedionapp.util.serializer;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class TestObject implements Serializable {
	private static final long serialVersionUID = 6192812959078662763L;

	public TestObject(int id, String content) {
        this.id=id;
        this.content = content;
    }

    /**
     * No-argument constructor for code that creates instances reflectively.
     */
    public TestObject() {

    }

    @Attribute
    public int id;

    @Text
    public String content;
}
