/*
 * Shows a month calendar grid for the jet lag diary and opens an entry screen for a tapped day
 * that is not in the future. onCreate reads today's month and year, sets the header text and
 * builds a GridCellAdapter. The previous and next buttons step the 1-based month and year, then
 * rebuild the adapter through setGridCellAdapterToDate. The adapter turns one month into a list of
 * encoded day strings plus a parallel list of millisecond times. getView decodes them to hide
 * leading cells, grey out future days and bold days that have a value in the entrainPrefs
 * preferences.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class JetlagDiary extends Activity implements View.OnClickListener {
	private static final String  dateTemplate = "MMMM yyyy";
	
	@Override
	protected void onResume() {
        super.onResume();
        // Setting the adapter again makes the grid rebuild its cells, so a day saved on the entry
        // screen shows in bold after coming back here.
        calendarView.setAdapter(adapter);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {   
		   super.onCreate(savedInstanceState);   
		   
		    // Both window changes must come before setContentView, because requesting a window
		    // feature after content is set throws.
		    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    
		    // Below, month is stored 1-based (Calendar's 0-based value plus one), the form that
		    // onClick, setGridCellAdapterToDate and printMonth all expect.
		    setContentView(R.layout.jet_lag_diary);

		        // Get current calendar instance
		        calendar = Calendar.getInstance(Locale.getDefault());

		        // Get current month
		        month = calendar.get(Calendar.MONTH) + 1;

		        // Get current year
		        year = calendar.get(Calendar.YEAR);

		          // Initialize prev button
		        prevMonth = (ImageButton) this.findViewById(R.id.prevMonth);
		        // Both arrow buttons share this activity as their listener; onClick tells them
		        // apart by object identity.
		        prevMonth.setOnClickListener(this);

		          // Get current month textview
		        currentMonth = (TextViewPlus) this.findViewById(R.id.currentMonth);

		          // Set the text to the current month and year
		        currentMonth.setText(DateFormat.format(dateTemplate, calendar.getTime()));

		          // Initialize next button
		        nextMonth = (ImageButton) this.findViewById(R.id.nextMonth);
		        nextMonth.setOnClickListener(this);

		          // Set up calendar grid
		        calendarView = (GridView) this.findViewById(R.id.calendar);

		          // Adapter for grid cells
		        adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
		        adapter.notifyDataSetChanged();
		        calendarView.setAdapter(adapter);
		        }
			
		    /**
		     * Go to the next or previous month if next month or previous month button is pressed, respectively.
		     *
		     * @param v the pressed button
		     */
		    @Override
		    public void onClick(View v)
		    {
		        // Month runs from 1 to 12, so stepping back from 1 wraps to 12 of the year before:
		        // month 1 of year Y becomes month 12 of year Y-1.
		        if (v == prevMonth)
		        {
		          if (month <= 1)
		          {
		            month = 12;
		            year--;
		          } else
		          {
		            month--;
		          }
		          setGridCellAdapterToDate(month, year);
		        }
		        if (v == nextMonth)
		        {
		          // month > 11 means December, so stepping forward wraps to January of the next
		          // year.
		          if (month > 11)
		          {
		            month = 1;
		            year++;
		          } else
		          {
		            month++;
		          }
		          setGridCellAdapterToDate(month, year);
		        }
		    }

		    /**
		    *
		    * @param month Set the month the calendar will display
		    * @param year Set the year the calendar will display
		    */
		    private void setGridCellAdapterToDate(int month, int year)
		    {
		        // month - 1 converts back to Calendar's 0-based month so the header text matches
		        // the grid. Day 1 keeps a 31st from rolling into the month after a shorter one.
		        calendar.set(year, month - 1, 1);
		        currentMonth.setText(DateFormat.format(dateTemplate, calendar.getTime()));

		        // A fresh adapter is built instead of updating the old one, since GridCellAdapter
		        // fills its day lists only once, in its constructor.
		        adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
		        adapter.notifyDataSetChanged();
		        calendarView.setAdapter(adapter);
		    }
		    
		/**
		 * Shows a dialog explaining jet lag without travel; its OK button only dismisses it.
		 */
		public void displayExplanation(View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("You don't have to be traveling to experience jet lag!");
			dialog.setMessage("If your lighting changes significantly while you're in your home time zone, you can still be out of sync with your environment and feel a form of jet lag. Or, if you're keeping a very different schedule on the weekend versus during the week, you might be experiencing ''social jet lag''. No matter what, we're interested in how you feel.");
			dialog.setPositiveButton(" OK ",
			        new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int id) {
				    dialog.dismiss();
				  }
				});
			
			dialog.show();
			
		}
	
	
	/**
	 * Header showing the displayed month and year; setGridCellAdapterToDate keeps it in step with
	 * the grid.
	 */
	private TextViewPlus currentMonth;
	
	private ImageButton nextMonth;
	private ImageButton prevMonth;
	private GridView calendarView;
	    private GridCellAdapter adapter;
	    /**
	     * Used only to format the header text; setGridCellAdapterToDate moves it to day 1 of the
	     * shown month.
	     */
	    private Calendar calendar;
	    /**
	     * Displayed month, 1-based (1 to 12), and its year; after onCreate only onClick changes
	     * them.
	     */
	    private int month, year;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Inner, non-static adapter that uses the enclosing activity to start the entry screen and to
	 * read preferences. Each cell is encoded in list as day-TYPE-MonthName-year, and myLongList
	 * holds that day's local-midnight time in milliseconds at the same index. Both lists must keep
	 * the same length and order, because getView reads both by position.
	 */
	public class GridCellAdapter extends BaseAdapter implements View.OnClickListener,Serializable
	{
    private static final long serialVersionUID = 1L;
    private final Context _context;

    private final List<String> list;
    private final List<Long> myLongList;
    
    private static final int DAY_OFFSET = 1;
    private final String[] months =
    {
        "January", "February", "March", "April", "May", "June", "July", "August", "September",
        "October", "November", "December"
    };
    /**
     * Non-leap month lengths; printMonth adds the leap day to February itself.
     */
    private final int[] daysOfMonth =
    {
        31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };
    /**
     * Number of blank cells before day 1, equal to the weekday of the 1st counting Sunday as 0.
     * getView also uses it to skip click listeners on those cells.
     */
    int trailingSpaces;
    private int daysInMonth;
    /**
     * Today's day of month, fixed when the adapter is built; printMonth compares it with each day
     * number of the displayed month.
     */
    private int currentDayOfMonth;
    private Button gridcell;
    
    /**
     * Constructor
     *
     * @param context
     * @param textViewResourceId
     * @param month
     * @param year
     */
    public GridCellAdapter(Context context, int textViewResourceId, int month, int year)
    {

        this._context = context;
        this.list = new ArrayList<String>();
        myLongList = new ArrayList<Long>();
        
        Calendar calendar = Calendar.getInstance();
        this.currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        printMonth(month, year);

    }
    SharedPreferences sharedPreferences;
    
    /**
     * Opens the diary entry screen for the tapped date.
     */
	@Override
	public void onClick(View view) {
		
		 // The tag has the form day-MonthName-year, set in getView, and it is passed unchanged as
		 // the date extra.
		 String date_month_year = (String) view.getTag();
		    
		 Intent intent = new Intent (JetlagDiary.this.getBaseContext(),JetLagSaveData.class);
		 intent.putExtra("date",date_month_year);
		 JetlagDiary.this.startActivity(intent);
	}

    /**
     * Prints month
     *
     * @param mm
     * @param yy
     */
    private void printMonth(int mm, int yy)
    {
        //The number of days to leave blank at the start of this month.
        trailingSpaces = 0;
        int daysInPrevMonth = 0;
        int prevMonth = 0;
        int prevYear = 0;

        // Convert to 0-based for the months and daysOfMonth arrays and for GregorianCalendar.
        int currentMonth = mm - 1;
        daysInMonth = daysOfMonth[currentMonth];

        GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);

        // Find the previous month and its year; only January wraps, to December of the year
        // before.
        if (currentMonth == 11)
        {
            prevMonth = currentMonth - 1;
            daysInPrevMonth = daysOfMonth[prevMonth];
            prevYear = yy;

        } else if (currentMonth == 0)
        {
            prevMonth = 11;
            prevYear = yy - 1;
            daysInPrevMonth = daysOfMonth[prevMonth];

        } else
        {
            prevMonth = currentMonth - 1;
            prevYear = yy;
            daysInPrevMonth = daysOfMonth[prevMonth];
        }
        
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the cells
        // before the 1st in a Sunday-first week. A month starting on Wednesday gives 4 - 1 = 3.
        int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        trailingSpaces = currentWeekDay;
        
        // The else-if belongs to the inner if. In a leap year a February display gets 29 days, and
        // for March the previous month, February, does.
        if (cal.isLeapYear(cal.get(Calendar.YEAR)))
            if (mm == 2) {
                ++daysInMonth;

            } else if (mm == 3)
                ++daysInPrevMonth;

        // Trailing Month days
        for (int i = 0; i < trailingSpaces; i++)
        {
            
            // Fills the blank cells with the last days of the previous month. With 3 spaces and a
            // 30-day previous month, i from 0 to 2 gives 30 - 3 + 1 + i = 28, 29, 30.
            list.add(String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i)
                    + "-TRAILING_DAYS" + "-" + months[prevMonth] + "-" + prevYear);
            
            // GregorianCalendar takes the 0-based prevMonth, matching months[prevMonth] in the
            // string above.
            GregorianCalendar myGC = new GregorianCalendar(prevYear, prevMonth, daysInPrevMonth - trailingSpaces + DAY_OFFSET+  i);
            myLongList.add(myGC.getTimeInMillis());
        }
        
        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++)
        {
            // getView renders CURRENT_DATE and REGULAR_DATE cells the same way; only the tag text
            // differs.
            if (i == currentDayOfMonth)
            {
                list.add(String.valueOf(i) + "-CURRENT_DATE" + "-" + months[currentMonth] + "-"
                        + yy);

                GregorianCalendar myGC = new GregorianCalendar(yy, currentMonth, i);
                myLongList.add(myGC.getTimeInMillis());
            } else
            {
                list.add(String.valueOf(i)+ "-REGULAR_DATE" + "-" + months[currentMonth] + "-"
                        + yy);
               
                
                GregorianCalendar myGC = new GregorianCalendar(yy, currentMonth, i);
                myLongList.add(myGC.getTimeInMillis());
            }
        }
    }

    /**
     * @param position
     * @return the cell description at the position
     */
    public String getItem(int position)
    {
        return list.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public int getCount()
    {
        return list.size();
    }

    public long getItemId(int position) {
        return position;
      }

    /** {@inheritDoc} */
    // Future dates are greyed out and not clickable; dates with saved diary data are shown bold.
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    	{
    	
    		Log.d("getview","getview"); 
    	 	View row=convertView;
    	    // Reuse a recycled cell when one is given. Every property set below must be set for
    	    // each position, since a recycled view keeps whatever its last position left.
    	    if(row==null) {
    	      LayoutInflater inflater=(LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	      row=inflater.inflate(R.layout.jet_lag_diary_day_gridcell, parent, false);
    	    }
    	View view = row;

        gridcell = (Button) view.findViewById(R.id.calendar_day_gridcell);


        // Leading cells never get a listener. setOnClickListener also makes the button clickable,
        // so it must run before the future-date check below turns clicking off again.
        if(position >= trailingSpaces)
        {   
            gridcell.setOnClickListener(this);
        }

        // day-type-month-year
        String[] date_type = list.get(position).split("-");
        // The parts are day, type, month name and year; month names and numbers contain no dash,
        // so the split always gives four parts.
        String theday = date_type[0];
        String themonth = date_type[2];
        String theyear = date_type[3];
        
        long mCurrentTime = myLongList.get(position);
        // Compares the day's local midnight with now, so today stays clickable and only days after
        // today are greyed.
        if ((mCurrentTime > System.currentTimeMillis())){
        	gridcell.setClickable(false);
        	gridcell.setTextColor(Color.argb(50,55,55,55));
        	//make font super light
        	gridcell.setTypeface(null,Typeface.ITALIC);
        } else {
        	//make font not super light
        	gridcell.setTextColor(Color.BLACK);
        	gridcell.setTypeface(null,Typeface.NORMAL);
        }
        
        
        // Leading previous-month cells are hidden and carry an empty tag; a recycled cell shows
        // again for any other date.
        gridcell.setVisibility(View.VISIBLE);
        if(date_type[1].equals("TRAILING_DAYS"))
        {   
        		gridcell.setVisibility(View.GONE);
                gridcell.setClickable(false);
                gridcell.setTag("");
            
        }


        if ((date_type[1].equals("REGULAR_DATE")) || (date_type[1].equals("CURRENT_DATE")))
        {
            gridcell.setText(theday);
            // This tag is what onClick forwards as the date extra.
            gridcell.setTag(theday + "-" + themonth + "-" + theyear);

             String d1= theday + "-" + themonth + "-" + theyear;
            //Load data saved under this date, and if it exists, show the day in a different font
        	 sharedPreferences = getSharedPreferences("entrainPrefs",Context.MODE_PRIVATE);
        	 // Any stored value other than the default "-1" marks a saved entry for this date; the
        	 // key is the same day-MonthName-year string as the tag.
        	 String s = sharedPreferences.getString(d1, "-1");
        	if (!(s.equals("-1"))){
            	//make the thing bold
        	  gridcell.setTypeface(null,Typeface.BOLD_ITALIC);
        	 
        	}
        }
        
        Log.d(theday,"--");
        
        return row;
    }
	}
}
