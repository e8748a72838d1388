/*
 * Estimates local sunrise and sunset for a location and day from the day of the year, the
 * latitude, the longitude and the time zone offset, returning both as instants on that day.
 * Without a location it uses fixed 08:00 and 18:00 on the given date.
 */
package de.obvitix.mobile.android.spedionapp.util.date;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SunriseAndSunsetCalculator {
    /**
     * Adds time, in fractional hours, to local midnight of the calendar's date: 6.5 adds
     * 23,400,000 ms, giving 06:30.
     */
    private Date getDateFromCalenderAndTime(Calendar cal, double time)
    {
        int year=cal.get(Calendar.YEAR)-1900;
        int month=cal.get(Calendar.MONTH);
        int day=cal.get(Calendar.DAY_OF_MONTH);
        long creationTime=new Date(year, month, day).getTime()+(long)(time*3600*1000);
        Date d=new Date(creationTime);
        return d;
    }

    public SunriseAndSunsetTimes calc(SerializableLocation loc, Date date)
    {
    	if ( loc == null ){
    		SunriseAndSunsetTimes ret = new SunriseAndSunsetTimes();
    		ret.sunrise = DateUtilities.toDate( DateUtilities.toDateString( date ) + " 08:00:00" );
    		ret.sunset = DateUtilities.toDate(  DateUtilities.toDateString( date )+ " 18:00:00" );
    		return ret;
    	}
        Calendar nowCal=Calendar.getInstance();
        nowCal.setTime(date);
        // Get the offset between gmt and the current timezone in hours
        TimeZone timezone=nowCal.getTimeZone();
        Date thisMoment=nowCal.getTime();
        long offset = timezone.getOffset(thisMoment.getTime());
        offset=offset / 3600 / 1000;

	    // Get the day of the year
        int day = nowCal.get(Calendar.DAY_OF_YEAR);

	    // Calculate the earth's position in its orbit
        double longitude=loc.longitude;
        double latitude=loc.latitude;
        double r1=0.0172;
        double t=r1 * (day - 79.34974);
        double equationOfTime=-0.1752 * Math.sin(0.03343 * day + 0.5474 )
                              -0.1340 * Math.sin(0.018234 * day - 0.1939);
        double d=0.40954 * Math.sin(t);

        latitude=Math.toRadians(latitude);
        // Where the acos argument leaves [-1,1], Math.acos returns NaN, and both times come out as
        // local midnight because (long)NaN is 0.
        double rise =
                Math.acos((Math.sin(-0.0145)-Math.sin(latitude)*Math.sin(d))/
                (Math.cos(latitude)*Math.cos(d)));

        // Radians to hours: an angle of π/2 gives 6, half of a 12-hour day.
        rise=rise*12d/Math.PI;

	    // Sunrise and sunset
        double sunrise=12-rise-equationOfTime-(longitude/15d)+offset;
        double sunset=12+rise-equationOfTime-(longitude/15d)+offset;
        
        
        SunriseAndSunsetTimes ret = new SunriseAndSunsetTimes();
        ret.sunrise = getDateFromCalenderAndTime(nowCal, sunrise);
        ret.sunset  = getDateFromCalenderAndTime(nowCal, sunset );
        
        return ret;
    }
}
