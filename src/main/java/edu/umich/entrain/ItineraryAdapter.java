/*
 * Turns a list of timestamp strings into alternating "light" and "dark" itinerary rows, formatted
 * in a chosen time zone. The constructor does all of the conversion up front into items, and
 * getCount and getView read only that list. getView then colours the rows in alternating yellow
 * and black.
 */
package edu.umich.entrain;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ItineraryAdapter extends ArrayAdapter<String>
{
	private int id;
	private List<String> items;
	private Context mContext;
	
	public ItineraryAdapter(Context context, int textViewResourceId, List<String> objects, TimeZone timeZone)
	{
		super(context, textViewResourceId, objects);
		mContext = context;
		id = textViewResourceId;
		// Uses a 12-hour pattern with AM/PM, for example "March 3, 7:05 PM"; this is replaced
		// below when the user's switch is off.
		DateFormat sdf = new SimpleDateFormat("MMMM d, h:mm a", Locale.US);
		
		// get ampm switch state from sharedPreferences
		SharedPreferences mySharedPreferences = getContext().getSharedPreferences("entrainPrefs", Context.MODE_PRIVATE);
		// If the preference has never been saved, the default of true keeps the 12-hour format.
		boolean ampmSwitchState = mySharedPreferences.getBoolean("ampmSwitchState", true);
		
		if (ampmSwitchState == false)
			sdf = new SimpleDateFormat("MMMM d, HH:mm", Locale.US);  // 24 hour time when the am/pm switch is off
		// Dates are printed in the given zone, so the same instant shows a different clock time
		// when the caller passes another zone.
		sdf.setTimeZone(timeZone);
		items = new ArrayList<String>(objects.size());
		
		// Each entry is parsed as milliseconds since the epoch. At least three entries are needed,
		// because the first entry is a light start and the last is the schedule end.
		if (objects.size() > 2)
		{
			items.add("Begin light at " + sdf.format(new Date(Long.valueOf(objects.get(0)))));
			for (int i = 1; i < objects.size()-1; i++)
			{
				// Even indexes start light and odd indexes start dark. With 4 entries, index 0 is
				// light, 1 is dark, 2 is light and 3 is the resume row.
				if (i%2 == 0)
				{
					items.add("Begin light at " + sdf.format(new Date(Long.valueOf(objects.get(i)))));
				}
				else
				{
					items.add("Begin dark at " + sdf.format(new Date(Long.valueOf(objects.get(i)))));
				}
			}
			items.add("Resume normal schedule at " + sdf.format(new Date(Long.valueOf(objects.get(objects.size()-1)))));
		}
		else
		{
			items.add("No schedule to currently display");
		}
	}

    /** Counts the rows in items: two entries give one placeholder row, not two. */
    @Override
    public int getCount()
    {
            return items.size();
    }

    public View getView(int position, View v, ViewGroup parent)
    {
            View mView = v;
            // A null view means there is no recycled row to reuse, so a new one is inflated from
            // the row layout id.
            if(mView == null){
                    LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    mView = vi.inflate(id, null);
            }

            TextView text = (TextView) mView.findViewById(R.id.mainTableItem);

            if(items.get(position) != null )
            {
                    text.setText(items.get(position));
                    text.setBackgroundColor(Color.TRANSPARENT);
                    Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/Dosis-Regular.ttf"); 
                    text.setTypeface(type);                    
                    // Alternates the colours by row position, so the first row is yellow with
                    // black text and the second is black with white text.
                    if(position%2 == 0) 
                    {
                            mView.setBackgroundColor(Color.YELLOW);
                            text.setTextColor(Color.BLACK);
                    }
                    else
                    {
                            mView.setBackgroundColor(Color.BLACK);
                            text.setTextColor(Color.WHITE);
                    }
                    text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            }

            return mView;
    }
}
