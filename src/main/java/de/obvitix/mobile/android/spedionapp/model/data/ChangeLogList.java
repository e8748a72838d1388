/*
 * Wraps the inline list of change-log entries parsed from XML and picks the text for a requested
 * language. The list also travels through an Android Parcel as a typed list of ChangeLog.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ChangeLogList", strict = false)
public class ChangeLogList implements Parcelable
{
	@ElementList(inline = true, required = false)
	private List<ChangeLog> changeLogs;

	/**
	 * Returns the text of the first entry whose language equals the argument. If none matches, it
	 * returns the text of the last entry seen with an empty language, or an empty string.
	 */
	public String getChangeLogInLanguage(String language)
	{
		String firstChangeLog = "";

		if (changeLogs == null)
			return firstChangeLog;

		for (ChangeLog changeLog : changeLogs)
		{
			if ((changeLog.language == null) || (changeLog.language.length() == 0))
			{
				firstChangeLog = changeLog.text;
			}

			if (changeLog.language.equals(language))
			{
				return changeLog.text;
			}
		}

		return firstChangeLog;
	}

	public boolean isLanguageAvailable(String language)
	{
		if ((language != null) && (changeLogs != null))
		{
			for (ChangeLog changeLog : changeLogs)
			{
				if (language.equals(changeLog.language))
					return true;
			}
		}

		return false;
	}

	public Integer size()
	{
		// A list that was never parsed counts as size 0.
		return changeLogs == null ? 0 : changeLogs.size();
	}



	public static Parcelable.Creator<ChangeLogList> CREATOR = new Creator<ChangeLogList>() {

		@Override
		public ChangeLogList[] newArray(int size)
		{
			return null;
		}

		@Override
		public ChangeLogList createFromParcel(Parcel source)
		{
			return new ChangeLogList(source);
		}
	};

	public ChangeLogList()
	{
		// public constr. for SimpleXML-parser
	}

	/**
	 * Creates the list first because readTypedList fills an existing list rather than making one.
	 */
	private ChangeLogList(Parcel in)
	{
		if (this.changeLogs == null)
			this.changeLogs = new ArrayList<ChangeLog>();

		in.readTypedList(this.changeLogs, ChangeLog.CREATOR);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeTypedList(this.changeLogs);

	}

}
