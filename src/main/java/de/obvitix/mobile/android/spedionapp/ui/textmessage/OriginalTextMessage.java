/*
 * Carries the timestamp, sender and text of a received message, copied from a MessageReadBundle,
 * and can travel between components as a Parcelable. getReplyTitle turns these fields into a
 * heading line for a reply.
 */
package de.obvitix.mobile.android.spedionapp.ui.textmessage;

import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.MessageReadBundle;

import java.text.MessageFormat;

public class OriginalTextMessage implements Parcelable {

    public String timestamp;
    public String sender;
    public String text;

    public OriginalTextMessage(MessageReadBundle messageGetQuery) {
        timestamp = messageGetQuery.datetime;
        sender = messageGetQuery.sender;
        text = messageGetQuery.messagetext;
    }

    public String getReplyTitle(ContextWrapper context) {
        // The timestamp part is always present, the sender part is appended only for a non-null,
        // non-empty sender, and a colon ends the title, so an empty sender gives just the
        // formatted timestamp followed by ":".
        String replyTitle = MessageFormat.format(context.getString(R.string.original_text_msg_reply_title_timestamp), timestamp);
        if (sender != null && !sender.isEmpty()) {
            replyTitle += MessageFormat.format(context.getString(R.string.original_text_msg_reply_title_sender), sender);
        }
        replyTitle += ":";
        return replyTitle;
    }

    public static final Parcelable.Creator<OriginalTextMessage> CREATOR = new Parcelable.Creator<OriginalTextMessage>() {
        @Override
        public OriginalTextMessage createFromParcel(Parcel in) {
            return new OriginalTextMessage(in);
        }

        @Override
        public OriginalTextMessage[] newArray(int size) {
            return new OriginalTextMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written in the order timestamp, sender, text, and the Parcel constructor must
        // read them back in that same order.
        out.writeString(timestamp);
        out.writeString(sender);
        out.writeString(text);
    }

    protected OriginalTextMessage(Parcel in) {
        timestamp = in.readString();
        sender = in.readString();
        text = in.readString();
    }
}
