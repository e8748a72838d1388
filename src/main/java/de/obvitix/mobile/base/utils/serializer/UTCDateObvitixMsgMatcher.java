/*
 * Matcher variant in which plain java.util.Date values use the same UTC conversion as UTCDate
 * instead of the parent's toGermanDate and toGermanString. Duration and UTCISO8601Date fall
 * through to the parent's transforms.
 */
package de.obvitix.mobile.base.utils.serializer;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.UTCDate;

import java.util.Date;

import org.simpleframework.xml.transform.Transform;

public class UTCDateObvitixMsgMatcher extends ObvitixMsgMatcher {

	@Override
	@SuppressWarnings("unchecked")
	public Transform match(Class type) {
		// These checks run before super.match, so Date and UTCDate never reach the parent's
		// transforms, and the nested classes below hide the parent's classes of the same name.
		if (type.equals(java.util.Date.class))
			return new DateTransform();
		if (type.equals(UTCDate.class))
			return new UTCDateTransform();
		return super.match(type);
	}

	public class DateTransform implements Transform<Date> {

		@Override
		public Date read(String value) {
			return DateUtilities.toUTCDateWithGermanNumberFormat(value);
		}

		@Override
		public String write(Date value) {
			return DateUtilities.toUTCStringWithGermanNumberFormat(value);
		}
	}

	public class UTCDateTransform implements Transform<UTCDate> {

		@Override
		public UTCDate read(String value) {
			return new UTCDate(DateUtilities.toUTCDateWithGermanNumberFormat(value));
		}

		@Override
		public String write(UTCDate value) {
			return DateUtilities.toUTCStringWithGermanNumberFormat(value);
		}
	}

}
