/*
 * Tests the travel planner end to end: choosing a destination zone and dates, saving the trip,
 * arming alarms, the PickATrip choice of strategy, the itinerary it yields and what each alarm
 * does when it fires. planTokyoTrip builds the shared Tokyo scenario that three tests start from.
 * The field travel must be set before pickDate, text or alarms are called.
 */
package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTravelTest {

	ScheduleTravel travel;

	/** Plans a trip from UTC to Tokyo (+9 h), arriving and adjusting two days from now. */
	private PickATrip planTokyoTrip() throws Exception {
		// Wake 7, bed 23 UTC; against Tokyo's +9 h the new day runs 22:00 to 14:00 UTC, since 7 -
		// 9 wraps to 22 and 23 - 9 is 14.
		App.setUp(7, 23, 1);
		travel = App.open(ScheduleTravel.class);
		TimeZoneView picker = App.pickZone(travel, R.id.timeZoneScheduleTravel, "Tok");
		ListView zones = (ListView) picker.findViewById(R.id.timezonelist);
		for (int i = 0; i < zones.getAdapter().getCount(); i++) {
			// Every row left by the "Tok" filter must match it, not just the first one.
			assertTrue(((TimeZoneAdapter) zones.getAdapter()).getItemAtPosition(i).getLocale().startsWith("Tok"));
		}
		assertTrue(text(R.id.timeZoneScheduleTravel).startsWith("Tokyo: "));
		pickDate(R.id.editText1, 2, 10);
		pickDate(R.id.editText2, 2, 12);
		// Seek bar position 3 is stored as brightestLux 4.
		App.drag((SeekBar) travel.findViewById(R.id.seekBar1), 3);
		travel.findViewById(R.id.buttonScheduleTravel).performClick();
		return (PickATrip) App.follow(travel);
	}

	/**
	 * Fills the date dialog for the given field at the given hour, counting days in Tokyo's
	 * calendar. It returns the dialog so a caller can check it stayed open after a rejected date.
	 */
	private Dialog pickDate(int field, int daysFromNow, int hour) {
		travel.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
		day.add(Calendar.DATE, daysFromNow);
		((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DATE));
		((TimePicker) dialog.findViewById(R.id.timePicker1)).setHour(hour);
		((TimePicker) dialog.findViewById(R.id.timePicker1)).setMinute(0);
		dialog.findViewById(R.id.OKButtonDialog).performClick();
		return dialog;
	}

	private String text(int id) {
		return ((TextView) travel.findViewById(id)).getText().toString();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) travel.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Needs an exact match on trigger time and throws otherwise, so calling it without using the
	 * result acts as an assertion.
	 */
	private ShadowAlarmManager.ScheduledAlarm alarmAt(long time) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (alarm.getTriggerAtMs() == time) return alarm;
		}
		throw new AssertionError("no alarm at " + time);
	}

	@Test
	public void schedulingSavesTheTripArmsTheAlarmsAndResetClearsIt() throws Exception {
		App.setUp(7, 23, 1);
		travel = App.open(ScheduleTravel.class);
		// Yesterday is rejected: the dialog stays up, a toast explains, the field stays empty and
		// scheduling stays disabled.
		Dialog past = pickDate(R.id.editText1, -1, 10);
		assertTrue(past.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Choose a date in the future."));
		assertEquals("", text(R.id.editText1));
		assertFalse(travel.findViewById(R.id.buttonScheduleTravel).isEnabled());

		PickATrip pick = planTokyoTrip();
		SharedPreferences sp = App.prefs();
		assertTrue(sp.getBoolean("isTravelScheduled", false));
		assertEquals("Asia/Tokyo", sp.getString("travelTimeZoneName", ""));
		assertEquals(22, sp.getInt("wakeUpTimeNew", 0));
		assertEquals(4, sp.getInt("brightestLux", 0));
		assertEquals("Travel Scheduled", text(R.id.travelStatusScheduleTravel));
		// Exactly two alarms, one at the arrival time and one at the adjustment time.
		assertEquals(2, alarms().getScheduledAlarms().size());
		alarmAt(sp.getLong("dateOfArrival", 0));
		alarmAt(sp.getLong("dateOfAdjustment", 0));

		assertEquals("Your trip will shift you by 9 hours.",
				((TextView) pick.findViewById(R.id.titlePickATrip)).getText().toString());
		assertTrue(((TextView) pick.findViewById(R.id.option1PickATrip)).getText().toString()
				.startsWith("Following the optimal schedule will take about 4 days."));
		assertTrue(((TextView) pick.findViewById(R.id.option2PickATrip)).getText().toString()
				.startsWith("Shifting cold turkey to your new schedule will take about 9 days."));

		// Reset clears the saved flag, the status text, the date field and every armed alarm.
		travel.findViewById(R.id.resetScheduleTravel).performClick();
		assertFalse(sp.getBoolean("isTravelScheduled", true));
		assertEquals("No Upcoming Travel Scheduled", text(R.id.travelStatusScheduleTravel));
		assertEquals("", text(R.id.editText1));
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void zoneShiftsCountDaylightTimeOnlyWhileItHolds() throws Exception {
		String zone = App.standardTimeZone();
		App.setUp(7, 23, 1, zone);
		// The offset is taken at the current instant, so daylight time adds its hour only while it
		// is in force.
		int shift = TimeZone.getTimeZone(zone).getOffset(System.currentTimeMillis()) / 3600000;
		travel = App.open(ScheduleTravel.class);
		travel.findViewById(R.id.resetScheduleTravel).performClick();
		// Defaults of 99 make a missing key fail, not match.
		assertEquals(shift, App.prefs().getInt("travelTimeShift", 99));
		// The picker is searched by city name, e.g. America/New_York becomes New York: everything
		// up to the last slash is dropped and underscores become spaces.
		TimeZoneView picker = App.pickZone(travel, R.id.timeZoneScheduleTravel, zone.replaceAll(".*/", "").replace('_', ' '));
		assertEquals(shift, shadowOf(picker).getResultIntent().getIntExtra("tzShift", 99));
	}

	@Test
	public void coldTurkeyGivesOneSixteenHourWindowADay() throws Exception {
		PickATrip pick = planTokyoTrip();
		pick.findViewById(R.id.option2PickATrip).performClick();
		App.returnResult(travel, pick);
		Itinerary itinerary = (Itinerary) App.follow(travel);

		String[] times = App.prefs().getString("travelText", "").split("@");
		// Nine light/dark pairs plus one trailing piece give 19 entries; the loop stops before
		// that last piece.
		assertEquals(2 * 9 + 1, times.length);
		for (int i = 0; i + 1 < times.length - 1; i += 2) {
			// Each light window ends 16 hours after it begins, 16 * 3600000 ms.
			assertEquals(16 * 3600000L, Long.parseLong(times[i + 1]) - Long.parseLong(times[i]));
		}
		ListView rows = (ListView) itinerary.findViewById(R.id.list);
		assertEquals(times.length, rows.getAdapter().getCount());
		assertTrue(App.rowText(rows, 0).startsWith("Begin light at "));
		assertTrue(App.rowText(rows, 1).startsWith("Begin dark at "));

		// From the adjustment start on, the stored history follows the new 22:00-14:00 day.
		SharedPreferences sp = App.prefs();
		int start = new TimeMethods().getIndexOfDate(new java.util.Date(sp.getLong("dateOfAdjustment", 0)), travel);
		String sw = sp.getString("globalSW", "");
		// Starts at the first hour of day 22 at or after the adjustment start, e.g. start % 24 =
		// 10 adds 12, then checks ten days: hours 14-21 dark, all others lit.
		for (int i = start + (22 - start % 24 + 24) % 24; i < start + 240; i++) {
			assertEquals("hour " + i, i % 24 >= 14 && i % 24 < 22 ? '0' : '1', sw.charAt(i));
		}
	}

	@Test
	public void theArrivalAndAdjustmentAlarmsFireApart() throws Exception {
		planTokyoTrip();
		SharedPreferences sp = App.prefs();
		// Firing the arrival alarm ends the trip but keeps the old wake time; the adjustment stays
		// pending until its own alarm fires.
		alarmAt(sp.getLong("dateOfArrival", 0)).operation.send();
		App.idle();
		assertEquals("No Upcoming Travel Scheduled", text(R.id.travelStatusScheduleTravel));
		assertFalse(sp.getBoolean("isTravelScheduled", true));
		assertEquals(7, sp.getInt("wakeUpTime", 0));
		assertTrue(sp.getBoolean("isAdjustmentScheduled", false));

		alarmAt(sp.getLong("dateOfAdjustment", 0)).operation.send();
		App.idle();
		assertEquals(22, sp.getInt("wakeUpTime", 0));
		assertEquals(14, sp.getInt("bedTime", 0));
		assertFalse(sp.getBoolean("isAdjustmentScheduled", true));
	}
}
