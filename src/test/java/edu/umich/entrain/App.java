package edu.umich.entrain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.Date;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: drives the app's screens as a user would. */
final class App {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("entrainPrefs", 0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the activity that the given one started last, as the system would. */
	static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** Taps a row of the main menu and opens the screen it starts. */
	static Activity fromMenu(int row) throws Exception {
		Activity menu = open(ListViewAndroidExample.class);
		shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(row);
		return follow(menu);
	}

	/** Hands what callee returned back to caller, as the system would on finish(). */
	static void returnResult(Activity caller, Activity callee) {
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		idle();
	}

	/** A zone that keeps daylight time but is on standard time now, where one of these is. */
	static String standardTimeZone() {
		for (String zone : new String[] { "America/New_York", "Australia/Sydney", "Europe/London" }) {
			if (!TimeZone.getTimeZone(zone).inDaylightTime(new Date())) return zone;
		}
		return "America/New_York";
	}

	/** Draws the view and returns the colour at (x, y). */
	static int drawnAt(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	/** Taps the zone label, types prefix into the picker and picks its first row. */
	static TimeZoneView pickZone(Activity caller, int labelId, String prefix) throws Exception {
		caller.findViewById(labelId).performClick();
		TimeZoneView picker = (TimeZoneView) follow(caller);
		ListView list = (ListView) picker.findViewById(R.id.timezonelist);
		int all = list.getAdapter().getCount();
		((EditText) picker.findViewById(R.id.inputSearch)).setText(prefix);
		// The filter runs on a thread of its own and posts its result to the main looper.
		for (int i = 0; i < 500 && list.getAdapter().getCount() == all; i++) {
			Thread.sleep(10);
			idle();
		}
		shadowOf(list).performItemClick(0);
		returnResult(caller, picker);
		return picker;
	}

	/** The text a list shows in its row, in the row's TextView with the given id. */
	static String rowText(ListView list, int row, int textId) {
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(textId)).getText().toString();
	}

	static String rowText(ListView list, int row) {
		return rowText(list, row, R.id.mainTableItem);
	}

	static void select(Spinner spinner, int row) {
		spinner.setSelection(row);
		idle();
	}

	/** Moves a seek bar as a drag that ends on progress. */
	static void drag(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/** The first-time setup in UTC: wake and bed rows of the hour lists and a light level 0..3. */
	static void setUp(int wakeRow, int bedRow, int lux) {
		setUp(wakeRow, bedRow, lux, "UTC");
	}

	static void setUp(int wakeRow, int bedRow, int lux, String zone) {
		TimeZone.setDefault(TimeZone.getTimeZone(zone));
		FirstTime setup = open(FirstTime.class);
		select((Spinner) setup.findViewById(R.id.spinner1), wakeRow);
		select((Spinner) setup.findViewById(R.id.spinner2), bedRow);
		drag((SeekBar) setup.findViewById(R.id.seekBar1), lux);
		setup.findViewById(R.id.startButton).performClick();
	}
}
