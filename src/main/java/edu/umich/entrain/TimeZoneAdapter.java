/*
 * Backs the time-zone list with MyTimeZone rows and adds a search filter on each row's locale.
 * arrayList is the shared state: the filter replaces it with each result, and getCount, getView
 * and getItemAtPosition all read it. A row position therefore refers to the filtered list as
 * currently shown. The unfiltered list is kept in mOriginalValues from the first search on.
 */
package edu.umich.entrain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneAdapter extends ArrayAdapter implements Filterable  {

	List<MyTimeZone> arrayList = new ArrayList<MyTimeZone>();
	private Context mContext;
	private int id;
	private List<String> locale;
	private List<String> time;
	private List<String> abbrev;
	private List<String> today;
	List<MyTimeZone> mOriginalValues;
	List<MyTimeZone> myTimeZones;

	public TimeZoneAdapter(Context context, int textViewResourceId,
			List<MyTimeZone> list) {


		// The super call gets no list, so ArrayAdapter's own storage stays empty; the overrides
		// below supply the rows from arrayList instead.
		super(context, textViewResourceId);
		arrayList = list;
		mContext = context;
		
		id = textViewResourceId;

		locale = new ArrayList<String>();
		time = new ArrayList<String>();
		abbrev = new ArrayList<String>();
		today = new ArrayList<String>();
		
		for (MyTimeZone myTZ : list) {
			locale.add(myTZ.getLocale());
			time.add(myTZ.getTime());
			abbrev.add(myTZ.getAbbrev());
			today.add(myTZ.getToday());
		}

		myTimeZones = list;

	}

	@Override
	public int getCount() {

		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}
	
	/**
	 * Reads the current, possibly filtered, arrayList, so a clicked position maps to the row as it
	 * is shown.
	 */
	public MyTimeZone getItemAtPosition(int position) {
		
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {


		View mView = v;
		// Reuses the recycled row when one is passed in; otherwise a new row is inflated from the
		// layout id with no parent.
		if (mView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mView = vi.inflate(id, null);
		}

		TextView localeView = (TextView) mView.findViewById(R.id.localeView);
		TextView timeView = (TextView) mView.findViewById(R.id.timeView);
		TextView todayView = (TextView) mView.findViewById(R.id.todayView);
		TextView abbrevView = (TextView) mView.findViewById(R.id.abbrevView);

		if (arrayList.get(position) != null) {

			localeView.setTextColor(Color.BLACK);
			localeView.setText(arrayList.get(position).getLocale());
			localeView.setBackgroundColor(Color.TRANSPARENT);
			Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/Dosis-Regular.ttf");
			localeView.setTypeface(type);
			
			localeView.setBackgroundColor(Color.TRANSPARENT);



			timeView.setTextColor(Color.BLACK);
			timeView.setText(arrayList.get(position).getTime());
			timeView.setBackgroundColor(Color.TRANSPARENT);
			
			timeView.setBackgroundColor(Color.TRANSPARENT);
			
			todayView.setTextColor(Color.BLACK);
			todayView.setText(arrayList.get(position).getToday());
			todayView.setBackgroundColor(Color.TRANSPARENT);
			
			todayView.setBackgroundColor(Color.TRANSPARENT);
			
			abbrevView.setTextColor(Color.BLACK);
			abbrevView.setText(arrayList.get(position).getAbbrev());
			abbrevView.setBackgroundColor(Color.TRANSPARENT);
			
			abbrevView.setBackgroundColor(Color.TRANSPARENT);

		}

		return mView;

	}

	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) { 

				// Runs after performFiltering; replacing arrayList and notifying the list makes
				// getCount and getView show only the matched subset.
				arrayList = (ArrayList<MyTimeZone>) results.values; // Set Filtered result
				notifyDataSetChanged();     
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<MyTimeZone> FilteredArrList = new ArrayList<MyTimeZone>();

				// The snapshot is taken on the first search, while arrayList is still the full
				// list, so every later search scans all zones rather than the previous result.
				if (mOriginalValues ==null) {
					mOriginalValues = new ArrayList<MyTimeZone>(arrayList); // saves original values
				}

				/*
				 * If constraint(CharSeqence that is received) is null returns the mOriginalValues(Original) values
				 * else does the filtering and returns 
				 */
				if (constraint == null || constraint.length() == 0) {

					// Null or empty text restores the full snapshot.
					results.count = mOriginalValues.size();
					results.values = mOriginalValues;
				} else {

					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < mOriginalValues.size(); i++) {

						MyTimeZone data = mOriginalValues.get(i);
						String strData = data.getLocale();


						// Case-insensitive prefix match on the locale only: "new" matches "New
						// York", but "york" does not.
						if (strData.toLowerCase().startsWith(constraint.toString()))  {

							FilteredArrList.add(data);
						}
					}

					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}



				return results;

			}
		};

		return filter;

	}
	
}
