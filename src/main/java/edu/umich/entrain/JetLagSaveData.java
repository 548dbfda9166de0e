/*
 * Lets the user rate one date on seven slider scales and saves the ratings as a seven-digit
 * string. onCreate loads any string saved under the date key, using "1111111" when none exists,
 * and sets one slider per digit. onProgressChanged writes each slider's value back into its own
 * digit of that string. The save button stores the string under the date and appends both the date
 * and the string to two running comma-separated lists.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

public class JetLagSaveData extends Activity implements SeekBar.OnSeekBarChangeListener
{	
	SharedPreferences sharedPreferences;
	/**
	 * The date string passed in the "date" extra; it is shown as the heading and also serves as
	 * the preferences key for this day's ratings.
	 */
	String DMY;
	int[] arr;
	SeekBar seekBar1;
	SeekBar seekBar2;
	SeekBar seekBar3;
	SeekBar seekBar4;
	SeekBar seekBar5;
	SeekBar seekBar6;
	SeekBar seekBar7;
	/**
	 * One character per slider, in slider order; each slot holds a single decimal digit, so only
	 * values 0 to 9 can be stored.
	 */
	String ratings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.jet_lag_save_data);		
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			DMY = extras.getString("date");

		// Set current date on screen
		TextView myCurrentDate = (TextView) findViewById(R.id.currentDateRate);
		myCurrentDate.setText(DMY);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lobster.ttf");  
		myCurrentDate.setTypeface(font);
		myCurrentDate.setTextSize(30);
		myCurrentDate.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

		// RETRIEVE DATA VALUES FROM SHAREDPREFERENCES TO SET SEEKBAR PROGRESS
		// INITIALIZE WITH DEFAULT RATINGS IF NOTHING IS SAVED FOR THIS DATE
		
		// Initialize preferences
		sharedPreferences = getSharedPreferences("entrainPrefs", MODE_PRIVATE);
		// A date with no saved ratings starts every slider at 1.
		ratings = sharedPreferences.getString(DMY,"1111111");  
		char digit;

		digit = ratings.charAt(0);
		seekBar1 = (SeekBar) findViewById(R.id.seekbar1);
		// Each listener is set before its progress, so any callback fired here only rewrites the
		// digit that was just read.
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar1.setProgress(Character.getNumericValue(digit));
		
		digit = ratings.charAt(1);
		seekBar2 = (SeekBar) findViewById(R.id.seekbar2);
		seekBar2.setOnSeekBarChangeListener(this);
		Integer progressValue = Character.getNumericValue(digit);
		seekBar2.setProgress(progressValue);
		System.out.println(progressValue);
		
		seekBar3 = (SeekBar) findViewById(R.id.seekbar3);
		seekBar3.setOnSeekBarChangeListener(this);
		digit = ratings.charAt(2);
		// For a character from '0' to '9', subtracting '0' gives the same number as
		// Character.getNumericValue.
		seekBar3.setProgress(digit - '0');
		
		digit = ratings.charAt(3);
		seekBar4 = (SeekBar) findViewById(R.id.seekbar4);
		seekBar4.setOnSeekBarChangeListener(this);
		seekBar4.setProgress(Character.getNumericValue(digit));
		
		digit = ratings.charAt(4);
		seekBar5 = (SeekBar) findViewById(R.id.seekbar5);
		seekBar5.setOnSeekBarChangeListener(this);
		seekBar5.setProgress(Character.getNumericValue(digit));
		
		digit = ratings.charAt(5);
		seekBar6 = (SeekBar) findViewById(R.id.seekbar6);
		seekBar6.setOnSeekBarChangeListener(this);
		seekBar6.setProgress(Character.getNumericValue(digit));

		digit = ratings.charAt(6);
		seekBar7 = (SeekBar) findViewById(R.id.seekbar7);
		seekBar7.setOnSeekBarChangeListener(this);
		seekBar7.setProgress(Character.getNumericValue(digit));
		
		// Initialize save button
		ButtonPlus save = (ButtonPlus) findViewById(R.id.saveRating);
		save.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View view) 
			{
				// Saves the ratings as they stand when the button is pressed, then closes the
				// screen.
				savePreferences(DMY,ratings);
				finish();	
			}		
		});
	}
	
	private void savePreferences(String key, String ratings) 
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		String travelDiaryDates = sharedPreferences.getString("travelDiaryDates","");
		// The comma is added before every key, so the first save turns "" into ",12-3-2014" and
		// later saves append more. Saving the same date again appends it a second time.
		travelDiaryDates = travelDiaryDates + "," + key;
		
		String travelDiaryEntries = sharedPreferences.getString("travelDiaryEntries","");
		travelDiaryEntries = travelDiaryEntries + "," + ratings;
		
		editor.putString("travelDiaryDates", travelDiaryDates);
		editor.putString("travelDiaryEntries", travelDiaryEntries);
		// The per-date key is overwritten, so reopening this date loads the latest ratings, while
		// the two lists keep every save.
		editor.putString(key, ratings);
		editor.commit();
		}

	// FOR GETTING SEEKBAR PROGRESS

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		// Copies the ratings into a char array so that one slot can be changed; Java strings
		// cannot be altered in place.
		char[] temp = ratings.toCharArray(); // splits the string into characters
		if(seekBar ==  this.seekBar1){
			// Character.forDigit returns the null character for progress of 10 or more, because
			// each slot holds only one decimal digit.
			temp[0] = Character.forDigit(progress, 10);
		}
		if(seekBar ==  this.seekBar2){
			temp[1] = Character.forDigit(progress, 10);
		}
		if(seekBar ==  this.seekBar3){
			temp[2] = Character.forDigit(progress, 10);
		}
		if(seekBar ==  this.seekBar4){
			temp[3] = Character.forDigit(progress, 10);
		}
		if(seekBar ==  this.seekBar5){
			temp[4] = Character.forDigit(progress, 10);
		}
		if(seekBar ==  this.seekBar6){
			temp[5] = Character.forDigit(progress, 10);
		}
		if(seekBar ==  this.seekBar7){
			temp[6] = Character.forDigit(progress, 10);
		}
 		// The rebuilt string replaces the field, and this is the value the save button will store.
 		ratings = String.valueOf(temp);	 // rebuild the string from the characters		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
	}
}
