/*
 * Drives the app's main menu under Robolectric: one test walks a first launch through the setup
 * screen and checks the light history it saves, and the other checks that each menu row starts its
 * own screen. Both read results from shared preferences and from the activities the menu starts.
 */
package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void firstLaunchSetsUpTheHistory() throws Exception {
		// UTC keeps the history's hour indices aligned with clock hours, so the substring checks
		// below land on whole days.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Activity menu = App.open(ListViewAndroidExample.class);
		FirstTime setup = (FirstTime) App.follow(menu);
		assertFalse(setup.findViewById(R.id.startButton).isEnabled());
		setup.findViewById(R.id.helpButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		App.select((Spinner) setup.findViewById(R.id.spinner1), 7);
		App.select((Spinner) setup.findViewById(R.id.spinner2), 23);
		// Spinner positions 7 and 23 give a 7:00 wake and 23:00 bed; seek bar position 2 is stored
		// as brightestLux 3.
		App.drag((SeekBar) setup.findViewById(R.id.seekBar1), 2);
		assertTrue(setup.findViewById(R.id.startButton).isEnabled());
		setup.findViewById(R.id.startButton).performClick();
		assertTrue(setup.isFinishing());

		SharedPreferences sp = App.prefs();
		String ld = sp.getString("globalLD", ""), sw = sp.getString("globalSW", "");
		// 43800 hours is 1825 days of 24 hours each.
		assertEquals(43800, ld.length());
		// Characters 24 to 48 are the second day: 7 dark hours (0-6), 16 lit hours at level 3
		// (7-22), then dark at 23 and at the next midnight.
		assertEquals("0000000333333333333333300", ld.substring(24, 49));
		assertEquals("0000000111111111111111100", sw.substring(24, 49));
		assertEquals(3, sp.getInt("brightestLux", 0));

		Activity again = App.open(ListViewAndroidExample.class);
		// Reopening the menu starts nothing, so the setup screen appears only while no history is
		// saved.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void eachRowOpensItsScreen() {
		App.setUp(7, 23, 1);
		Activity menu = App.open(ListViewAndroidExample.class);
		ListView list = (ListView) menu.findViewById(R.id.list);
		Class<?>[] screens = { ScheduleTravel.class, CheckLightHistory.class, EditLightHistory.class,
				SubmitYourData.class, GraphYourClock.class, JetlagDiary.class, Settings.class, Extras.class };
		for (int row = 0; row < screens.length; row++) {
			shadowOf(list).performItemClick(row);
			// getNextStartedActivity takes started intents in order, so any other start queued by
			// the menu would shift every row's match.
			assertEquals(screens[row].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
