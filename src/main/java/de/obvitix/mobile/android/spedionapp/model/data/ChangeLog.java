/*
 * Carries one change-log text with an optional language attribute. It is filled either by Simple
 * XML from a changeLog element or from an Android Parcel.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name="changeLog", strict=false)
public class ChangeLog implements Parcelable
{
	@Attribute(name="lang", required=false)
	public String language = "";
	
	@Text(required=false)
	public String text;
	
	public static Parcelable.Creator<ChangeLog> CREATOR
    = new Parcelable.Creator<ChangeLog>() {
		public ChangeLog createFromParcel(Parcel in)
		{
			return new ChangeLog(in);
		}
		
		public ChangeLog[] newArray(int size)
		{
			return null;
		}
	};
	
	public ChangeLog()
	{
		// empty
	}
	
	/**
	 * Reads the fields in the same order writeToParcel writes them, language first and then text.
	 * Changing one order without the other would swap the two values.
	 */
	private ChangeLog(Parcel in)
	{
		this.language = in.readString();
		this.text = in.readString();
	}

    @Override
    public int describeContents() 
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) 
    {
    	out.writeString(this.language);
    	out.writeString(this.text);
    }
}
