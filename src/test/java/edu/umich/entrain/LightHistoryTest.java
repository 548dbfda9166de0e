/*
 * Robolectric tests of the light-history screens: the 14-day grid in EditLightHistory and
 * CheckLightHistory, the hour editor EditSingleDay with its SingleDayView, the Itinerary list of a
 * scheduled adjustment, and ScheduleUpdater's recompute check. Taps are sent as raw touch events
 * at pixels worked out from the same layout numbers the views use. Results are read back from the
 * preference strings globalLD (one light digit per hour) and globalSW (one character per hour, 1
 * awake and 0 asleep), indexed by TimeMethods' global hour count.
 */
package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LightHistoryTest {

	/**
	 * A down event and an up event at the same point make one tap on the view.
	 */
	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the 14-day grid on day (0 is 13 days ago) and half (0 morning, 1 afternoon). */
	private static Intent tapHalfDay(Activity screen, int day, int half) {
		// The grid is 900 dp wide with 14 columns and starts 100 px down; each half-day is half of
		// 40% of the screen height. The +5 and the half column or half row aim at a cell's centre.
		// At density 1, a column is 64 px, so day 12 gives x = 768 + 5 + 32 = 805.
		int column = (int) (900 * screen.getResources().getDisplayMetrics().density) / 14;
		int row = (int) (screen.getResources().getDisplayMetrics().heightPixels * 0.4) / 2;
		tap(screen.findViewById(R.id.lightSchedule), column * day + 5 + column / 2, 100 + row * half + row / 2);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps the light (or sleep) cell of one hour row in the half-day editor. */
	private static void tapHour(SingleDayView day, int row, boolean sleep) {
		// A sleep tap lands in the middle of the sleep column, which lies shift past the calendar
		// column. A light tap lands in the middle of the calendar column, textShift in. Each row
		// is a twelfth of calHeight and is hit at its centre.
		int x = sleep ? day.xbuff + day.shift + day.calWidth + day.sleepWidth / 2
				: day.xbuff + day.textShift + day.calWidth / 2;
		tap(day, x, day.ybuff + day.calHeight / 12 * row + day.calHeight / 24);
	}

	@Test
	public void editingCyclesPastHoursAndLocksFutureOnes() throws Exception {
		App.setUp(7, 23, 1);
		EditLightHistory edit = (EditLightHistory) App.fromMenu(2);
		assertTrue(((TextView) edit.findViewById(R.id.textViewLastEdit)).getText().toString()
				.startsWith("You haven't yet edited"));
		// Column 12 is yesterday, and half 0 is its morning.
		Intent yesterdayMorning = tapHalfDay(edit, 12, 0);
		assertEquals(12, yesterdayMorning.getIntExtra("whichDate", -1));
		assertEquals(0, yesterdayMorning.getIntExtra("afternoon", -1));

		EditSingleDay day = App.open(EditSingleDay.class, yesterdayMorning);
		SingleDayView hours = (SingleDayView) day.findViewById(R.id.singleDayView);
		// After these taps the asserts expect hour 8 asleep with light 0, and hour 9 raised by one
		// tap to level 3.
		for (int i = 0; i < 3; i++) {
			tapHour(hours, 8, false);
		}
		tapHour(hours, 8, true);
		assertEquals(0, hours.getLight()[8]);
		tapHour(hours, 9, false);
		assertEquals(3, hours.getLight()[9]);
		// Moving down saves the edited half-day to preferences and moves on to the same date's
		// afternoon.
		day.findViewById(R.id.downButton).performClick();
		assertEquals("Yesterday afternoon is next", 1, day.afternoon);

		SharedPreferences sp = App.prefs();
		// This is the global index of yesterday's first hour: the whole days so far, less one,
		// times 24. Its hours 7 to 10 are then at offsets 7 to 10.
		int yesterday = (new TimeMethods().getCurrentHourGlobal(RuntimeEnvironment.getApplication()) / 24 - 1) * 24;
		// Only the two edited hours differ from the setup: light reads 2,0,3,2 and sleep/wake
		// reads 1,0,1,1 for hours 7 to 10.
		assertEquals("2032", sp.getString("globalLD", "").substring(yesterday + 7, yesterday + 11));
		assertEquals("1011", sp.getString("globalSW", "").substring(yesterday + 7, yesterday + 11));
		assertTrue(sp.getLong("lastEdit", 0) > 0);
		day.findViewById(R.id.upButton).performClick();
		// Going up from yesterday's afternoon reaches its morning, and the next step up reaches
		// the afternoon of column 11.
		day.findViewById(R.id.upButton).performClick();
		assertEquals(11, day.whichDate);

		// Today's last hour lies ahead, unless it is 23:00 now: then in a zone 14 hours ahead.
		if (Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) == 23) {
			// Picking this zone makes the current time 13:00 on the next day there, so the
			// afternoon's last hour is still ahead.
			App.pickZone(edit, R.id.timeZoneEditLight, "Kiritimati");
		}
		// Column 13, half 1, is today's afternoon.
		EditSingleDay today = App.open(EditSingleDay.class, tapHalfDay(edit, 13, 1));
		assertFalse("Down stops at the newest half-day", today.findViewById(R.id.downButton).isEnabled());
		SingleDayView todayHours = (SingleDayView) today.findViewById(R.id.singleDayView);
		// Row 11 of the afternoon is 23:00, which has not happened yet, so a tap must leave its
		// light level as it was.
		int before = todayHours.getLight()[11];
		tapHour(todayHours, 11, false);
		assertEquals(before, todayHours.getLight()[11]);
	}

	@Test
	public void theScheduleListsTheItineraryInTheZonePicked() throws Exception {
		App.setUp(7, 23, 1);
		// This plants a scheduled adjustment one day ahead at light level 4, with new wake and bed
		// hours, so that confirming the history has a travel schedule to write into travelText.
		App.prefs().edit().putBoolean("isAdjustmentScheduled", true).putInt("brightestLux", 4)
				.putLong("dateOfAdjustment", System.currentTimeMillis() + 24 * 3600000L)
				.putInt("wakeUpTimeNew", 22).putInt("bedTimeNew", 14).commit();
		CheckLightHistory check = (CheckLightHistory) App.fromMenu(1);
		// On this screen too, tapping a half-day opens EditSingleDay for that column and half.
		Intent half = tapHalfDay(check, 3, 1);
		assertEquals(EditSingleDay.class.getName(), half.getComponent().getClassName());
		assertEquals(3, half.getIntExtra("whichDate", -1));
		assertEquals(1, half.getIntExtra("afternoon", -1));

		check.findViewById(R.id.button1).performClick();
		Itinerary itinerary = (Itinerary) App.follow(check);
		ListView rows = (ListView) itinerary.findViewById(R.id.list);
		// travelText holds the schedule's times in epoch milliseconds, joined by '@', and the list
		// shows one row per time.
		String[] times = App.prefs().getString("travelText", "").split("@");
		assertEquals(times.length, rows.getAdapter().getCount());
		App.pickZone(itinerary, R.id.dateAndTimesItinerary, "Tokyo");
		SimpleDateFormat tokyo = new SimpleDateFormat("MMMM d, h:mm a", Locale.US);
		tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		// The first row is a begin-light time, shown in the picked zone.
		assertEquals("Begin light at " + tokyo.format(new Date(Long.parseLong(times[0]))), App.rowText(rows, 0));
		assertTrue(((TextView) itinerary.findViewById(R.id.dateAndTimesItinerary)).getText().toString()
				.startsWith("All dates and times are in Tokyo: "));
		itinerary.findViewById(R.id.cantFollowButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Two times make no schedule yet: one row says so.
		App.prefs().edit().putString("travelText", times[0] + "@" + times[1]).commit();
		// The screen is reopened so that its list is rebuilt from the new two-time string.
		rows = (ListView) App.open(Itinerary.class).findViewById(R.id.list);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("No schedule to currently display", App.rowText(rows, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theHistoryKeepsLocalHoursOnStandardTime() throws Exception {
		String zone = App.standardTimeZone();
		App.setUp(7, 23, 1, zone);
		// Yesterday at 7:00 local time, in a zone that is now on standard time, turned into its
		// global hour index.
		Calendar seven = Calendar.getInstance(TimeZone.getTimeZone(zone));
		seven.add(Calendar.DATE, -1);
		seven.set(Calendar.HOUR_OF_DAY, 7);
		seven.set(Calendar.MINUTE, 0);
		seven.set(Calendar.SECOND, 0);
		seven.set(Calendar.MILLISECOND, 0);
		int index = new TimeMethods().getIndexOfDate(seven.getTime(), RuntimeEnvironment.getApplication());
		// Hour 6 is asleep and hour 7 awake, so setup wake row 7 falls at local 7:00, not an hour
		// off.
		assertEquals("Awake from 7:00 yesterday", "01", App.prefs().getString("globalSW", "").substring(index - 1, index + 1));

		EditLightHistory edit = (EditLightHistory) App.fromMenu(2);
		View grid = edit.findViewById(R.id.lightSchedule);
		int column = (int) (900 * edit.getResources().getDisplayMetrics().density) / 14;
		// Here each row is one hour, a 24th of 40% of the screen height. In column 12 (yesterday),
		// the 6:00 cell must be black and the 7:00 cell must not be.
		int hour = (int) (edit.getResources().getDisplayMetrics().heightPixels * 0.4) / 24;
		assertEquals(Color.BLACK, App.drawnAt(grid, 5 + column * 12 + column / 2, 100 + hour * 6 + hour / 2));
		assertNotEquals(Color.BLACK, App.drawnAt(grid, 5 + column * 12 + column / 2, 100 + hour * 7 + hour / 2));

		EditSingleDay day = App.open(EditSingleDay.class, tapHalfDay(edit, 12, 0));
		SingleDayView hours = (SingleDayView) day.findViewById(R.id.singleDayView);
		assertEquals(0, hours.getSleep()[6]);
		assertEquals(1, hours.getSleep()[7]);
		tapHour(hours, 9, false);
		day.findViewById(R.id.downButton).performClick();
		// After one tap on hour 9 and a save, hours 7 to 10 read 2,2,3,2: only hour 9 was raised.
		assertEquals("2232", App.prefs().getString("globalLD", "").substring(index, index + 4));
	}

	@Test
	public void confirmingTheHistoryRecomputesOnlyAfterAnEdit() throws Exception {
		App.setUp(7, 23, 1);
		CheckLightHistory check = (CheckLightHistory) App.fromMenu(1);
		// Confirming the history stores what ScheduleUpdater compares against, so no recompute is
		// due right after.
		check.findViewById(R.id.button1).performClick();
		ScheduleUpdater su = new ScheduleUpdater(RuntimeEnvironment.getApplication());
		assertFalse(su.shouldRecomputeSchedule());

		// Hours on, at noon UTC, the saved trajectory still matches an unchanged history. Noon is
		// an hour where the bright day below moves the clock past 0.2; 21 to 23 UTC are not.
		SharedPreferences sp = App.prefs();
		int utcHour = new TimeMethods().getCurrentHourGlobal(RuntimeEnvironment.getApplication()) % 24;
		// Moving dayZero back by 24 - (utcHour + 12) % 24 hours puts the model's current hour at
		// noon UTC a day later or so. For example, at 5 UTC it moves back 7 hours; at 12 UTC it
		// moves back 24.
		sp.edit().putLong("dayZero", sp.getLong("dayZero", 0) - (24 - (utcHour + 12) % 24) * 3600000L).commit();
		assertFalse(su.shouldRecomputeSchedule());

		// A day of bright light, yesterday and through the night, moves the clock.
		int now = new TimeMethods().getCurrentHourGlobal(RuntimeEnvironment.getApplication());
		StringBuilder ld = new StringBuilder(sp.getString("globalLD", ""));
		// Every hour from 30 hours ago through now is set to the brightest level, 4.
		for (int hour = now - 30; hour <= now; hour++) {
			ld.setCharAt(hour, '4');
		}
		sp.edit().putString("globalLD", ld.toString()).commit();
		// Only the changed history makes a recompute due, and confirming again clears it.
		assertTrue(su.shouldRecomputeSchedule());
		check.findViewById(R.id.button1).performClick();
		assertFalse(su.shouldRecomputeSchedule());
	}
}
