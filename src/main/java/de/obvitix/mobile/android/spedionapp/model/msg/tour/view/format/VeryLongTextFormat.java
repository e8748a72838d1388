/*
 * Shows long text as a truncated preview whose link opens the full text in TextViewActivity.
 * format first applies the configured replacements and keeps the full result in orginalText. It
 * then cuts the result to previewTextLength characters plus "...". setLinks and the click listener
 * both read the stored text, so format has to run on an instance before either of them.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.text.TextIntent;
import de.obvitix.mobile.android.spedionapp.ui.text.TextViewActivity;

import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class VeryLongTextFormat extends LinkedTextFormat {
	
	private String orginalText;

	@Attribute(required=false)
	private int previewTextLength = 100;
	
	@ElementList(required=false, name="TextToReplace")
	public List<ReplaceObject> textToReplaceList = new LinkedList<ReplaceObject>();
	
	private SpannableString formatWithReplacementTextFormat(SpannableString text, ContextWrapper context){
		ReplacementTextFormat replacementTextFormat = new ReplacementTextFormat();
		replacementTextFormat.textToReplaceList = textToReplaceList;
		return replacementTextFormat.format(text, context);
	}
	
	@Override
	public SpannableString format(SpannableString text, ContextWrapper context) {
		SpannableString withReplacements = formatWithReplacementTextFormat(text, context);
		orginalText = withReplacements.toString();
		// With the default of 100, a 150-character text becomes its first 100 characters plus
		// "...", 103 in all; a text of exactly 100 stays whole. Building from a plain String drops
		// any spans the replacement step added.
		if (withReplacements.length() > getPreviewTextLength()) {
			text = new SpannableString(withReplacements.toString().substring(0,getPreviewTextLength())+"...");
		}else{
			text = withReplacements;
		}
		return text;
	}
	
	@Override
	protected IOnLinkClickedListener getOnLinkClickedListener(){
		return new IOnLinkClickedListener() {
			
			@Override
			public void onLinkClicked(String url, ContextWrapper context) {
				
				// orginalText is read at click time, so the text shown comes from the most recent
				// format call on this instance.
				Intent intent = new TextIntent(getOrginalText(), context.getString(R.string.text));
				intent.setClass(context, TextViewActivity.class);
				context.startActivity(intent);
			}
		};
	}

	@Override
	public void setLinks(Spannable spannableBuilder) {
		// Only truncated text gets a link; this uses the same length test as format.
		if (orginalText != null && orginalText.length() > getPreviewTextLength()) {
			super.setLinks(spannableBuilder);
		}	
	}
	

	public String getOrginalText() {
		return orginalText;
	}

	public int getPreviewTextLength() {
		return previewTextLength;
	}
	
	public void setOrginalText(String orginalText) {
		this.orginalText = orginalText;
	}
	
	public void setPreviewTextLength(int previewTextLength) {
		this.previewTextLength = previewTextLength;
	}
}
