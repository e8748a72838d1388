/*
 * Replaces literal substrings in a text according to a list read from XML. It can also append the
 * result to a builder, so several formats can fill one text.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This is a formatter useful to delete of replace characters.
 *
 */
@Root(strict = false)
public class ReplacementTextFormat implements ISpannableBuilderTextFormat {


    @ElementList(name = "TextToReplace", required = false)
    public List<ReplaceObject> textToReplaceList = new LinkedList<>();

    public ReplacementTextFormat() {
    }

    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        String text = unformattedText.toString();

        // Replacements run in list order, each on the previous result, so the pairs a→b then b→c
        // turn "a" into "c".
        for (ReplaceObject replaceObject : textToReplaceList) {
            text = text.replace(replaceObject.getReplaceFrom(),
                    replaceObject.getReplaceBy());
        }

        // Spans on the input are lost, because only the plain string is kept.
        return new SpannableString(text);
    }

    @Override
    public void formatAndAppend(String text, ContextWrapper ctx, SpannableStringBuilder builder) {
        builder.append(format(new SpannableString(text), ctx));
    }

}
