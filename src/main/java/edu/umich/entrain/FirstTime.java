package edu.umich.entrain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Date;
import java.util.TimeZone;

/*
 * Activity that handles the first time this app is started up
 *
 * Asks for the normal wake-up and bedtimes, the time zone and the typical light level
 */
public class FirstTime extends Activity{
   
    // Spinner elements
    Spinner wakeUpTimeSpinner, bedTimeSpinner;
    Button startButton;
    
    // To keep track of the wake and bed times
    int wakePickerIndex = 0, bedPickerIndex = 0;
    int wakePickerIndexNew, bedPickerIndexNew;
    int wakeUpTime, bedTime;
    int wakeUpTimeNew, bedTimeNew;
    
    // Handle timezone information
    int timeZoneShift;
    String timeZoneName, timeZoneString, timeZoneLocale, timeZoneOffset;
    
    // Handle light level stuff
    int lux;
    SeekBar seekBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* Hide the actionbar and navigation bar */ 
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        /* Load UI stuff */
        setContentView(R.layout.first_time);
        wakeUpTimeSpinner = (Spinner) findViewById(R.id.spinner1);
        bedTimeSpinner = (Spinner) findViewById(R.id.spinner2);
        startButton = (Button) findViewById(R.id.startButton);
        // Stays disabled until a spinner handler sees a nonzero picker index, so leaving both
        // times at 12:00 am never enables it.
        startButton.setEnabled(false);
        
        // Load in timeZone info
        getDefault();
        
        // To populate the spinners
        String[] hoursString = {"12:00 am", "1:00 am", "2:00 am", "3:00 am", "4:00 am", "5:00 am", "6:00 am", "7:00 am", "8:00 am", "9:00 am", "10:00 am", "11:00 am", "12:00 pm", "1:00 pm", "2:00 pm", "3:00 pm", "4:00 pm", "5:00 pm", "6:00 pm", "7:00 pm", "8:00 pm", "9:00 pm", "10:00 pm", "11:00 pm"};
        // The array order matches SeekBar progress 0 to 3, and the progress value is used directly
        // as the index.
        final String[] luxLevels = {"Low indoor (200 lux)", "Bright indoor (500 lux)", "Low outdoor (1000 lux)", "Bright outdoor (10000 lux)"};
        
        // This will update the lighting levels
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        seekBar.incrementProgressBy(1);
        // A max of 3 keeps progress a valid index into luxLevels, and starting at 0 matches the
        // default lux of 0.
        seekBar.setMax(3);
        seekBar.setProgress(0);
        LabelViewPlus luxLabel = (LabelViewPlus) findViewById(R.id.textView6);
        luxLabel.setText(luxLevels[0]);
        // set a change listener on the SeekBar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // lux is read only when the drag ends, and onProgressChanged ignores values in
                // between, so the label and lux change together.
                lux = seekBar.getProgress();
                LabelViewPlus luxLabel = (LabelViewPlus) findViewById(R.id.textView6);
                luxLabel.setText(luxLevels[lux]);
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) { }
        });
        
        // Create a nice simple spinner for the wake-up/ bed times
        List<String> hours = Arrays.asList(hoursString);
        // Both spinners share one adapter, so row n means hour n in each.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, hours);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wakeUpTimeSpinner.setAdapter(dataAdapter);
        bedTimeSpinner.setAdapter(dataAdapter);
        
        // Attach the selection listeners to the spinners
        addListenerOnSpinnerItemSelection();

    }
    
    /* Looks up the spinners and start button again and attaches the selection listeners,
     * which store the chosen hours and enable the start button
     */
    public void addListenerOnSpinnerItemSelection() {
        wakeUpTimeSpinner = (Spinner) findViewById(R.id.spinner1);
        bedTimeSpinner = (Spinner) findViewById(R.id.spinner2);
        startButton = (Button) findViewById(R.id.startButton);
       
        // Set up the wake-up and bed time spinner listeners
        wakeUpTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int row, long arg3) {
               // Row is the picked local hour, and subtracting timeZoneShift gives the hour in
               // UTC. The +24 keeps the value non-negative before the modulo, so row 7 with shift
               // -4 gives 11 and row 1 with shift 3 gives 22.
               wakeUpTime = (row - timeZoneShift + 24 ) % 24;
               wakePickerIndex = row;
               wakeUpTimeNew = wakeUpTime;
               wakePickerIndexNew = wakePickerIndex;
               // If both rows are 0, the button stays off, including when the spinners first
               // report their starting selection.
               if (wakePickerIndex != 0 || bedPickerIndex != 0) {
                   startButton.setEnabled(true);
               }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
           }
        });
       // Mirrors the wake-up handler, with bedTime taking the shifted hour and bedPickerIndex the
       // row.
       bedTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int row, long arg3) {
               bedTime = (row - timeZoneShift + 24 ) % 24;
               bedPickerIndex = row;
               bedTimeNew = bedTime;
               bedPickerIndexNew = bedPickerIndex;
               if (wakePickerIndex != 0 || bedPickerIndex != 0) {
                   startButton.setEnabled(true);
               }
            }
          @Override
            public void onNothingSelected(AdapterView<?> arg0) {
           }
        });
    }
    
    // To load a clickable view of the world map
    public void loadTimeZones(View v){
        Intent intent = new Intent(this, TimeZoneView.class);
        // Request code 1, which onActivityResult does not check.
        startActivityForResult(intent, 1);
    }
    
    // Upon completion of TimeZoneView, updates the appropriate variables
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the shift and labels set by getDefault.
        if(resultCode == RESULT_OK){    
            LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.textViewTimeZone);
            // Falls back to a shift of 1 if the extra is absent.
            timeZoneShift = data.getIntExtra("tzShift", 1);
            timeZoneLocale = data.getStringExtra("localeString");
            timeZoneOffset  = data.getStringExtra("offsetString");
            timeZoneName = data.getStringExtra("idString");
            // Etc zone IDs show only the locale name, with no offset name.
            if (timeZoneName.contains("Etc")) {
                timeZoneString = timeZoneLocale;
            }
            else {
                timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
            }
            timeZoneView.setText(timeZoneString);
            // The shift has changed, so the hours are recomputed from the picker indices already
            // chosen.
            wakeUpTime = (wakePickerIndex - timeZoneShift + 24) % 24;
            bedTime = (bedPickerIndex - timeZoneShift + 24) % 24;
            wakeUpTimeNew = (wakePickerIndex - timeZoneShift + 24) % 24;
            bedTimeNew = (bedPickerIndex - timeZoneShift + 24) % 24;
         } 
        
    }
    
    // Disable back
    @Override
    public void onBackPressed(){ 
    }
    
    // Save the chosen settings, fill the globals and close the setup screen
    public void buttonPressed(View v){
        // Every screen reading these settings has to use the same file name.
        SharedPreferences sp = this.getSharedPreferences("entrainPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("wakeUpTime", wakeUpTime);
        editor.putInt("bedTime", bedTime);
        editor.putInt("wakeUpTimeNew", wakeUpTimeNew);
        editor.putInt("bedTimeNew", bedTimeNew);
        editor.putInt("wakePickerIndex", wakePickerIndex);
        editor.putInt("bedPickerIndex", bedPickerIndex);
        editor.putInt("wakePickerIndexNew", wakePickerIndexNew);
        editor.putInt("bedPickerIndexNew", bedPickerIndexNew);
        editor.putString("travelDiaryDates", "");
        editor.putString("travelDiaryEntries", "");
        editor.putString("timeZoneLocale", timeZoneLocale);
        editor.putString("timeZoneOffset", timeZoneOffset);
        editor.putString("timeZoneName", timeZoneName);
        editor.putString("timeZoneString", timeZoneString);
        editor.putLong("lastEdit", 0);
        editor.putInt("timeZoneShift", timeZoneShift);
        // normalWake and normalSleep keep the picker index, a local hour, while wakeUpTime and
        // bedTime hold the shifted hour.
        editor.putInt("normalWake", wakePickerIndex);
        editor.putInt("normalSleep", bedPickerIndex);
        editor.putString("normalTimeZone", timeZoneName);
        editor.putLong("lastConfirm", System.currentTimeMillis());
        editor.putInt("lux", lux);
        // Uses the same 1 to 4 scale as the digits written into globalLD.
        editor.putInt("brightestLux", lux+1);
        editor.putLong("dateOfArrival", System.currentTimeMillis());
        editor.putLong("dateOfAdjustment", System.currentTimeMillis());
        // This commit has to come before populateGlobal, which reads wakeUpTime, bedTime and lux
        // back from the stored file.
        editor.commit();
        populateGlobal();
        // Written after populateGlobal, so the flag is only committed once the hourly strings
        // exist.
        editor.putInt("didFirstLaunch", 1);
        // Create an ID
        Random rand = new Random();
        // Each part is 1 to 100000, so the ID has 2 to 12 digits, and 42 with 1305 gives 421305.
        int num1 = rand.nextInt(100000) + 1;
        int num2 = rand.nextInt(100000) + 1;
        String idNum = Integer.toString(num1) + Integer.toString(num2);
        editor.putString("idNumber", idNum);
        editor.putBoolean("isTravelScheduled", false);
        editor.putBoolean("isAdjustmentScheduled", false);
        editor.commit();
        finish();
    }
    
    // Find the current timeZone and set the labels appropriately
    private void getDefault() {
        TimeZone appTimeZone = TimeZone.getDefault();
        // The offset now, in whole hours truncated toward zero. DST counts only while it is in
        // effect, so New York gives -4 in summer and -5 in winter, and a +5:30 zone gives 5.
        timeZoneShift = appTimeZone.getOffset(System.currentTimeMillis()) / (1000*60*60);
        timeZoneName = appTimeZone.getID();
        // Drops everything up to the last slash and turns underscores into spaces, so
        // America/New_York becomes New York.
        timeZoneLocale = timeZoneName.replaceAll(".*/", "").replaceAll("_"," ");
        // The short name, the daylight-time one while it holds.
        timeZoneOffset = appTimeZone.getDisplayName(appTimeZone.inDaylightTime(new Date()), TimeZone.SHORT);
        // Short IDs such as UTC are shown as they stand.
        if (timeZoneName.length() < 4) {
            timeZoneString = timeZoneName;
        }
        else {
            timeZoneString = timeZoneLocale + ": " + timeZoneOffset;
        }
        LabelViewPlus timeZoneView = (LabelViewPlus) findViewById(R.id.textViewTimeZone);
        timeZoneView.setText(timeZoneString);
    }

    public void loadHelp(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("What is this for?")
        .setMessage("We want to know what your lighting during a normal day looks like so we can guess what time your body thinks it is right now. "
                + "For typical amount of light exposure, we want to know what level of light you're in for most of the day-- "
                + "your best guess is good enough!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { 
                     }
                 })
                 .show();
    }
    
    // Fill up the global light and shuteye strings from the first value of lux (one entry an hour)
    private void populateGlobal() {
        SharedPreferences sp = this.getSharedPreferences("entrainPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long dayZero = System.currentTimeMillis()/1000;
        int offset = (int) dayZero % (60 * 60 * 24);
        // Steps back to midnight UTC and then 50 more days, and hour i of the strings below starts
        // i hours after this point.
        dayZero = dayZero - offset - (60 * 60 * 24 * 50);
        editor.putLong("dayZero", dayZero * 1000);
        editor.commit();
        
        // Fill the globals from the default wake and bed times
        int wake = sp.getInt("wakeUpTime", 0);
        // These defaults apply only if the keys are absent, but buttonPressed commits them first.
        int sleep = sp.getInt("bedTime", 16);
        StringBuilder sbLD = new StringBuilder();
        StringBuilder sbSW = new StringBuilder();
        int hour, lux = sp.getInt("lux", 0);
        // 43800 entries make one per hour for 1825 days, and i%24 is the UTC hour because dayZero
        // is midnight UTC.
        for (int i = 0; i < 43800; i++) {
            
            hour = i%24;
            // When sleep is later than wake, the awake span runs from wake up to sleep. Otherwise
            // the night wraps midnight, so wake 22 and sleep 6 mark hours 6 to 21 as asleep, and
            // equal times mark every hour awake.
            if(sleep > wake) {
                if (hour < sleep && hour >= wake) {
                    // Awake hours hold lux+1 (1 to 4) in globalLD and 1 in globalSW, and asleep
                    // hours hold 0 in both.
                    sbLD.append( Integer.toString(lux+1));
                    sbSW.append("1");
                }
                else {
                    sbLD.append("0");
                    sbSW.append("0");
                }
            }
            else {
                if(hour >= sleep && hour < wake){
                    sbLD.append("0");
                    sbSW.append("0");
                }
                else {
                    sbLD.append( Integer.toString(lux+1));
                    sbSW.append("1");
                }
            }
        }
        String globalLD = sbLD.toString();
        String globalSW = sbSW.toString();
        editor.putString("globalLD", globalLD);
        editor.putString("globalSW", globalSW);
        editor.commit();
    }
}
