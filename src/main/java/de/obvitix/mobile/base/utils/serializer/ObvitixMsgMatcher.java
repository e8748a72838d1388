/*
 * Supplies Simple XML with string transforms for Duration, java.util.Date, UTCDate and
 * UTCISO8601Date, so fields of these types are read and written as plain string values. The
 * parsing and formatting is done by Duration and by DateUtilities.
 */
package de.obvitix.mobile.base.utils.serializer;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.UTCDate;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.util.Date;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class ObvitixMsgMatcher implements Matcher {
    @SuppressWarnings("unchecked")
    @Override
    public Transform match(Class type) {
        // Matching uses equals on the class, so subclasses of these types get no transform here,
        // and returning null for any other class leaves the value to Simple's own transforms.
        if (type.equals(Duration.class))
            return new DurationTransform();
        if (type.equals(java.util.Date.class))
            return new DateTransform();
        if (type.equals(UTCDate.class))
            return new UTCDateTransform();
        if (type.equals(UTCISO8601Date.class))
            return new UTCISO8601DateTransform();
        return null;
    }

    /**
     * These nested classes are not static, so each instance belongs to a matcher instance; a
     * Duration is built from its string and written back through toString.
     */
    public class DurationTransform implements Transform<Duration> {
        @Override
        public Duration read(String value) {
            return new Duration(value);
        }

        @Override
        public String write(Duration value) {
            return value.toString();
        }
    }

    public class DateTransform implements Transform<Date> {

        @Override
        public Date read(String value) {
            // Plain Dates go through toGermanDate and toGermanString, a pairing that
            // UTCDateObvitixMsgMatcher replaces with the UTC methods.
            return DateUtilities.toGermanDate(value);
        }

        @Override
        public String write(Date value) {
            return DateUtilities.toGermanString(value);
        }
    }

    public class UTCDateTransform implements Transform<UTCDate> {

        @Override
        public UTCDate read(String value) {
            // The parsed Date is wrapped in a new UTCDate, while writing passes the UTCDate itself
            // to the formatter.
            return new UTCDate(DateUtilities.toUTCDateWithGermanNumberFormat(value));
        }

        @Override
        public String write(UTCDate value) {
            return DateUtilities.toUTCStringWithGermanNumberFormat(value);
        }
    }

    public class UTCISO8601DateTransform implements Transform<UTCISO8601Date> {

        @Override
        public UTCISO8601Date read(String value) {
            return new UTCISO8601Date(DateUtilities.toUTCZDate(value));
        }

        @Override
        public String write(UTCISO8601Date value) {
            return DateUtilities.toUTCZString(value);
        }
    }
}
