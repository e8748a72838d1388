/*
 * Wraps a list of attachments that the Simple framework reads and writes inline, picking each
 * element's concrete class from the union of list types. getAttachmentConverter builds converters
 * for seven attachment classes, each with its own AttachmentConverter bound to the given context.
 * The helper methods add, count, look up and delete entries. compareEasy checks this list against
 * another one and records each difference as an EasyCompareDiff in the caller's list.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.definition.IEasyComparableWithLocalDiffs;
import de.obvitix.mobile.android.spedionapp.util.navigation.etaAttachment.EtaDartAttachment;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.base.utils.serializer.SimpleXmlConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * List of Attachments.
 *
 */
@Root(name = "Attachments", strict = false)
public class AttachmentList implements Serializable, IEasyComparableWithLocalDiffs<AttachmentList> {
	/**
	 * A new converter list is built on every call, and every converter in it holds the same
	 * context.
	 */
	public static List<SimpleXmlConverter> getAttachmentConverter(final ContextWrapper context) {
		final ArrayList<SimpleXmlConverter> converters = new ArrayList<SimpleXmlConverter>();
		converters.add(new SimpleXmlConverter(JpgPictureAttachment.class, new AttachmentConverter(context)));
		converters.add(new SimpleXmlConverter(PDFAttachment.class, new AttachmentConverter(context)));
		converters.add(new SimpleXmlConverter(BCRAttachment.class, new AttachmentConverter(context)));
        converters.add(new SimpleXmlConverter(PngPictureAttachment.class, new AttachmentConverter(context)));
        converters.add(new SimpleXmlConverter(TextAttachment.class, new AttachmentConverter(context)));
        converters.add(new SimpleXmlConverter(SVGAttachment.class, new AttachmentConverter(context)));
        converters.add(new SimpleXmlConverter(SQLLiteDBBufferdAttachment.class, new AttachmentConverter(context)));
		return converters;
	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4083230158615991238L;

	/**
	 * This is case sensitive. The first will be used for deserialising
	 */
	@ElementListUnion({
         // Because the lists are inline, entries sit directly under the Attachments element with
         // no wrapping list element.
         @ElementList(inline = true, type = KeyValueAttachment.class, required = false),
         @ElementList(inline = true, type = JpgPictureAttachment.class, required = false),
         @ElementList(inline = true, type = PngPictureAttachment.class, required = false),
         @ElementList(inline = true, type = PDFAttachment.class, required = false),
         @ElementList(inline = true, type = BCRAttachment.class, required = false),
         @ElementList(inline = true, type = TextAttachment.class, required = false),
         @ElementList(inline = true, type = BarcodeScanAttachment.class, required = false),
         @ElementList(inline = true, type = UrlBasedAttachment.class, required = false),
         @ElementList(inline = true, type = SVGAttachment.class, required = false),
         @ElementList(inline = true, type = EtaDartAttachment.class, required = false),
         @ElementList(inline = true, type = SQLLiteDBBufferdAttachment.class, required = false),
         @ElementList(inline = true, type = SDCardBasedSVGAttachment.class, required = false),
         @ElementList(inline = true, type = SDCardBasedTextAttachment.class, required = false),
         @ElementList(inline = true, type = SDCardBasedPictureAttachment.class, required = false),
         @ElementList(inline = true, type = SDCardBasedFileAttachment.class, required = false),
         @ElementList(inline = true, type = SDCardBasedPdfAttachment.class, required = false)
 })
	public ArrayList<IAttachment> attachments = new ArrayList<IAttachment>();

	public void add(final IAttachment newAttachment) {
		// The instanceof check also rejects null, so add(null) does nothing.
		if (newAttachment instanceof IAttachment) {
			if (attachments == null) {
				attachments = new ArrayList<IAttachment>();
			}
			attachments.add(newAttachment);
		}
	}

	/**
	 * A null argument is ignored, but null entries inside a non-null list are still added.
	 */
	public void addAll(final List<IAttachment> newAttachments) {
		if (newAttachments != null) {
			if (attachments == null) {
				attachments = new ArrayList<IAttachment>();
			}
			attachments.addAll(newAttachments);

		}
	}

	public boolean containsAttachment(final IAttachment attachmentToCheck) {
		boolean result = false;

		// URL-based attachments are matched by URL rather than by equals. Two distinct objects
		// with the same URL therefore count as already present.
		if (attachmentToCheck instanceof UrlBasedAttachment) {
			final UrlBasedAttachment urlBasedAttachment = (UrlBasedAttachment) attachmentToCheck;
			for (final IAttachment ia : attachments) {
				if (ia instanceof UrlBasedAttachment) {
					final UrlBasedAttachment urlbasedAttachment2 = (UrlBasedAttachment) ia;
					if (urlbasedAttachment2.getUrl().equals(urlBasedAttachment.getUrl())) {
						result = true;
						break;
					}
				}
			}
		}
		else {
			if (attachments != null) {
				// Other types rely on List.contains, which uses each entry's equals(Object), not
				// the context-based equals of AbstractAttachment.
				result = attachments.contains(attachmentToCheck);
			}
		}

		return result;
	}

	public void deleteAttachments(final ContextWrapper context) {
		if (attachments != null) {
			for (final IAttachment attachment : attachments) {
				// Calls delete with the context on every entry; the entries stay in the list
				// afterwards.
				attachment.delete(context);
			}
		}
	}

	/**
	 * A null list counts as zero.
	 */
	public int size() {
		int result = 0;
		if (attachments == null) {
			result = 0;
		}
		else {
			result = attachments.size();
		}

		return result;
	}

    @Override
    public boolean compareEasy(final AttachmentList theirValue, final List<EasyCompareDiff> diffResults)
    {
        boolean result = true;
        final String key = "AttachmentList";

        // A count mismatch is recorded, but the loop below still runs, so each missing name is
        // reported as well.
        if (size() != theirValue.size()) {
            result = false;
            EasyCompareDiff compareDiff = new EasyCompareDiff();

            compareDiff.key = key;
            // The message gives this list's size first as soll and the other list's size as ist.
            compareDiff.desc = "Anzahl der Attachments ist unterschiedlich. soll:" + this.size() + " ist: " + theirValue.size();
            compareDiff.xmlAttributeName = "INCOMING_ATTACHMENTS";
            diffResults.add(compareDiff);

        }

        // Only names from this list are looked up in the other list. Take this list [a, b] against
        // the other [a, c]: the counts match, b is reported missing, and c goes unreported.
        for (IAttachment ia: attachments)
        {
            boolean found = false;
            String attachmentName = ia.getName();
            for (IAttachment ia2: theirValue.attachments)
            {
                // Matching is by name only and stops at the first hit, so when names repeat, only
                // the first match is compared.
                if (ia2.getName().equals(attachmentName))
                {
                    found = true;

                    // Values are compared only when both entries are KeyValueAttachment; any other
                    // pair with the same name counts as a match.
                    if (ia2 instanceof KeyValueAttachment && ia instanceof KeyValueAttachment) {
                        String ia2OldValue = ((KeyValueAttachment) ia2).getValue();
                        String ia2NewValue = ((KeyValueAttachment) ia).getValue();

                        // A differing value adds a diff but leaves result true, so the method can
                        // return true while adding entries to diffResults. In the message, this
                        // list's value comes first as soll and the other list's value as ist.
                        if (!ia2OldValue.equals(ia2NewValue))
                        {
                            EasyCompareDiff compareDiff = new EasyCompareDiff();

                            compareDiff.key = key;
                            compareDiff.desc = "Attachment " + attachmentName + " hat verschiedene Werte: soll:" + ia2NewValue + " ist: " + ia2OldValue;
                            compareDiff.xmlAttributeName = "INCOMING_ATTACHMENTS";
                            diffResults.add(compareDiff);
                        }

                    }

                    break;
                }
            }

            // A name not found in the other list sets result to false and also adds a diff.
            if (!found) {
                result = false;
                EasyCompareDiff compareDiff = new EasyCompareDiff();

                compareDiff.key = key;
                compareDiff.desc = "Attachment " + attachmentName + " nicht vorhanden";
                compareDiff.xmlAttributeName = "INCOMING_ATTACHMENTS";
                diffResults.add(compareDiff);

            }
        }

        // result is false only for a count mismatch or a missing name.
        return result;
    }

}
