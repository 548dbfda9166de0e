/*
 * A full-screen menu with two rows. Tapping the first row starts FAQListView, and tapping the
 * second starts SelectRaster, where the history export is chosen.
 */
package edu.umich.entrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;

/**
 * Extras menu: the help pages and FAQ, and the export of the light or sleep history.
 */
public class Extras extends Activity {

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, because requesting a window
		// feature after the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.extras);

		listView = (ListView) findViewById(R.id.list);
		// With the divider set to null, rows are drawn with no line between them.
		listView.setDivider(null);
		String[] values = new String[] { "Help and FAQ", "Export Your History" };
		listView.setAdapter(new ExtrasListAdapter(this, R.layout.extras_table_item, Arrays.asList(values)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens the FAQ, position 1 the export chooser.
				Class<?> next = position == 0 ? FAQListView.class : SelectRaster.class;
				// Extras stays on the back stack, so Back from either screen returns to this menu.
				startActivity(new Intent(Extras.this, next));
			}
		});
	}
}
