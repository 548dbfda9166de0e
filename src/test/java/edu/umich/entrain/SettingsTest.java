/*
 * Opens Settings from the menu, switches the clock display to 24-hour, saves new wake, bed and
 * light choices, and checks the saved preferences, the toast and the light history recomputed ten
 * days ahead.
 */
package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void savesTheNewDayAndRecomputesTheSchedule() throws Exception {
		App.setUp(7, 23, 1);
		// Row 6 of the menu opens Settings.
		Settings settings = (Settings) App.fromMenu(6);
		Spinner wake = (Spinner) settings.findViewById(R.id.spinner1);
		assertEquals("7:00 am", wake.getSelectedItem());

		settings.findViewById(R.id.togglebutton).performClick();
		App.idle();
		// The toggle turns the spinner labels from "7:00 am" to "07:00"; idle lets the relabelling
		// run.
		assertEquals("07:00", wake.getSelectedItem());
		App.select(wake, 6);
		App.select((Spinner) settings.findViewById(R.id.spinner2), 22);
		App.drag((SeekBar) settings.findViewById(R.id.seekBar1), 3);
		settings.findViewById(R.id.startButton).performClick();

		SharedPreferences sp = App.prefs();
		assertEquals(6, sp.getInt("wakeUpTime", 0));
		assertEquals(22, sp.getInt("bedTimeNew", 0));
		assertEquals(3, sp.getInt("lux", 0));
		assertFalse(sp.getBoolean("ampmSwitchState", true));
		assertEquals("Your normal settings have been updated.", ShadowToast.getTextOfLatestToast());
		// Ten days on, past any adjustment strategy, the normal day follows the new times.
		int day = (new TimeMethods().getCurrentHourGlobal(RuntimeEnvironment.getApplication()) / 24 + 10) * 24;
		// Hour 5 dark, hours 6-21 lit at level 4, and hour 22 dark below.
		assertEquals("04444444444444444", sp.getString("globalLD", "").substring(day + 5, day + 22));
		assertEquals("0", sp.getString("globalLD", "").substring(day + 22, day + 23));
	}
}
