/*
 * Simple XML reads replaceFrom as a required attribute and replaceBy as an optional one.
 * getReplaceBy maps a missing replaceBy to an empty string, so callers never get null from it.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One text replacement of a text format: every replaceFrom becomes replaceBy. A missing
 * replaceBy removes the text.
 */
@Root(name = "ReplaceObject", strict = false)
public class ReplaceObject implements Serializable {

    private static final long serialVersionUID = 6617012916411826735L;

    @Attribute(required = true)
    private String replaceFrom;

    @Attribute(required = false)
    private String replaceBy;

    public String getReplaceFrom() {
        return replaceFrom;
    }

    public String getReplaceBy() {
        return replaceBy != null ? replaceBy : "";
    }
}
