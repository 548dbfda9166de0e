/*
 * Holds five strings for one time-zone entry, with getters only; the no-argument constructor sets
 * every field to an empty string.
 */
package edu.umich.entrain;

class MyTimeZone
{
	String locale = "l";
	String time = "";
	String abbrev = "";
	String id = "";
	String today = "";
	
	public MyTimeZone()
	{
		locale  = "";
		time = "";
		abbrev = "";
		today = "";
		id = "";
	}
	
	/**
	 * The fourth argument fills today and the fifth fills id.
	 */
	public MyTimeZone(String loc, String tim, String abb, String tod, String i)
	{
		locale = loc;
		time = tim;
		abbrev = abb;
		today = tod;
		id = i;
	}
	
	public String getLocale()
	{
		return locale;
	}
	
	public String getToday()
	{
		return today;
	}
	
	public String getAbbrev()
	{
		return abbrev;
	}
	
	public String getTime()
	{
		return time;
	}
	
	public String getId()
	{
		return id;
	}
}
