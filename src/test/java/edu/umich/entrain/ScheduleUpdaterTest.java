/*
 * Exercises ScheduleUpdater directly on saved preferences: planTrip stores a UTC 7-23 day with a
 * pending adjustment one day away and new wake and bed times, then builds an updater. The tests
 * compare the optimal and cold-turkey schedules it writes to mostRecentTravel and the entrainment
 * indices it reports.
 */
package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleUpdaterTest {

	ScheduleUpdater su;

	/** Sets up a user who wakes at 7 and sleeps at 23 UTC, with a trip that moves the wake time. */
	private void planTrip(int wakeNew, int bedNew) {
		App.setUp(7, 23, 3);
		App.prefs().edit().putBoolean("isAdjustmentScheduled", true)
				.putLong("dateOfAdjustment", System.currentTimeMillis() + 24 * 3600000L)
				.putInt("wakeUpTimeNew", wakeNew).putInt("bedTimeNew", bedNew).commit();
		su = new ScheduleUpdater(RuntimeEnvironment.getApplication());
	}

	/** Hours from the destination's wake time to the first "begin light" of the optimal schedule. */
	private int firstLightAfterWake(int wakeNew) {
		su.updateWithOptimal(true);
		String[] times = App.prefs().getString("mostRecentTravel", "").split("@");
		Calendar first = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		first.setTimeInMillis(Long.parseLong(times[0]));
		// Hours from the new wake time to the first light, wrapped into 0-23; e.g. first light at
		// 18 with wake 13 gives 5.
		return (first.get(Calendar.HOUR_OF_DAY) - wakeNew + 24) % 24;
	}

	@Test
	public void delaysGetLightLateAndAdvancesEarly() {
		// Waking at 13 instead of 7 is a 6-hour delay; planTrip(1, 17) below is a 6-hour advance.
		planTrip(13, 5);
		int delay = firstLightAfterWake(13);
		int delayWindows = App.prefs().getString("mostRecentTravel", "").split("@").length / 2;
		planTrip(1, 17);
		int advance = firstLightAfterWake(1);
		assertTrue("delay " + delay + ", advance " + advance, delay >= 5 && advance <= 2);
		// Half the "@"-separated entries counts the delay's light windows.
		assertTrue(delayWindows < 6);
	}

	@Test
	public void noShiftGivesNoSchedule() {
		planTrip(7, 23);
		su.updateWithOptimal(true);
		// With no shift the stored text holds no "@", so it splits into a single piece.
		assertEquals(1, App.prefs().getString("mostRecentTravel", "").split("@").length);
		assertEquals(0, su.getPhaseForText());
	}

	@Test
	public void theOptimalScheduleEntrainsSoonerThanColdTurkey() {
		planTrip(22, 14);
		su.updateWithOptimal(true);
		int optimal = su.findEntrainmentIndex();
		su.updateWithOptimal(false);
		int coldTurkey = su.findEntrainmentIndex();
		// 336 is 14 days of hours: both strategies must entrain within two weeks, the optimal one
		// first.
		assertTrue("optimal " + optimal + ", cold turkey " + coldTurkey, 0 < optimal && optimal < coldTurkey && coldTurkey < 336);
	}
}
