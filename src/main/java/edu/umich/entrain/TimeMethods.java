package edu.umich.entrain;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class TimeMethods {
	/** Returns the number of hours that have passed since the stored day zero. */
	public int getCurrentHourGlobal(Context c) {
		/** Get the stored day zero. */
		SharedPreferences sp=c.getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		// With no stored dayZero the default is now, so the index is 0.
		long dayZeroTime=sp.getLong("dayZero", System.currentTimeMillis());
		/** Current time in milliseconds. */
		long rightNow=System.currentTimeMillis();
		/** Convert that to number of hours since date is 'day0'. */
		int indexZero=(int) ((rightNow - dayZeroTime) / (3600000));
		return indexZero;
	}
	
	/** Returns index of Date d where d occurs at index indexed from a scale that starts at DAYZERO, i.e. is relative to a defined time zero*/
	public int getIndexOfDate(Date d, Context c) {
		/** Get the stored day zero. */
		SharedPreferences sp=c.getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		long dayZeroTime=sp.getLong("dayZero", System.currentTimeMillis());
		
		/** Time of the date in milliseconds. */
		long rightNow=d.getTime();
		/** Convert that to number of hours since date is 'day0'. */
		int indexZero=(int) ((rightNow - dayZeroTime) / (3600000));
		// Clamps to 0 for dates before dayZero.
		if(indexZero<0) indexZero=0;
		// Past the length of globalLD the index wraps to the hour of the day. Example: length 100
		// and index 150 give 6.
		if (indexZero>(sp.getString("globalLD", "0")).length()) indexZero=indexZero%24;
		return indexZero;
	}
}
