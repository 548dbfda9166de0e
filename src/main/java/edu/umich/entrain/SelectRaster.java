package edu.umich.entrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;

import java.util.Calendar;

/**
 * Chooses what ExportRaster plots: the light or sleep history, from the start of one day to the
 * end of another.
 */
public class SelectRaster extends Activity {

	Spinner rasterSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_raster);

		// Row 0 is type 0 (light) and row 1 is type 1 (sleep), as ExportRaster reads them.
		rasterSpinner = (Spinner) findViewById(R.id.rasterSpinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "Light history", "Sleep history" });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rasterSpinner.setAdapter(adapter);

		findViewById(R.id.getRaster).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectRaster.this, ExportRaster.class);
				intent.putExtra("fromDate", startOfDay((DatePicker) findViewById(R.id.date1), 0));
				// The end is midnight after the last chosen day, so that day is drawn too.
				intent.putExtra("endDate", startOfDay((DatePicker) findViewById(R.id.date2), 1));
				intent.putExtra("type", rasterSpinner.getSelectedItemPosition());
				startActivity(intent);
			}
		});
	}

	private long startOfDay(DatePicker picker, int daysLater) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth() + daysLater);
		return cal.getTimeInMillis();
	}
}
