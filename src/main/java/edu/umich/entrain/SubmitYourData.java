/*
 * A form for the user's age, sex and travel frequency. Tapping the submit button writes the three
 * answers as strings to the entrainPrefs preferences and commits them. It then starts a
 * PostDataTask bound to this activity and shows a thank-you toast. Nothing is checked first: an
 * empty age field is stored as an empty string.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Asks for the user's age, sex and how often they travel, stores them where PostDataTask reads
 * them and sends the history to the study server.
 */
public class SubmitYourData extends Activity {

	EditText yourAge;
	/**
	 * Each spinner has a fixed, non-empty set of rows, so getSelectedItem in submit always has a
	 * row to return.
	 */
	Spinner sexSpinner, travelSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.submit_data);

		yourAge = (EditText) findViewById(R.id.yourAge);
		sexSpinner = (Spinner) findViewById(R.id.spinner1);
		travelSpinner = (Spinner) findViewById(R.id.spinner3);
		// The row text itself is what gets saved, so renaming a row changes the stored value.
		sexSpinner.setAdapter(spinnerAdapter(new String[] { "Female", "Male", "Other" }));
		travelSpinner.setAdapter(spinnerAdapter(new String[] { "Less than once a year",
				"A few times a year", "Monthly", "Weekly" }));
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Both spinners use this helper, so they share the platform's plain item and drop-down
	 * layouts.
	 */
	private ArrayAdapter<String> spinnerAdapter(String[] rows) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, rows);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private void submit() {
		// MODE_PRIVATE keeps the file readable only by this app.
		SharedPreferences.Editor editor = getSharedPreferences("entrainPrefs", MODE_PRIVATE).edit();
		editor.putString("userAge", yourAge.getText().toString());
		editor.putString("userSex", sexSpinner.getSelectedItem().toString());
		editor.putString("userTravel", travelSpinner.getSelectedItem().toString());
		// PostDataTask reads these back, so they are committed before it starts.
		editor.commit();
		// execute runs the task asynchronously, so the toast below appears while the upload is
		// still going.
		new PostDataTask(this).execute();
		Toast.makeText(this, "Thank you! Your data is being submitted.", Toast.LENGTH_LONG).show();
	}
}
