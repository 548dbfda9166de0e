/*
 * Robolectric tests of the jet-lag diary, which is opened from main-menu row 5 after the
 * first-time setup in UTC. One test steps the month header forward past December and back again,
 * and checks that future days cannot be opened. The other rates today, then checks the strings
 * saved to preferences and the style of the day's cell when the diary is reopened.
 */
package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JetlagDiaryTest {

	private static JetlagDiary openDiary() throws Exception {
		return (JetlagDiary) App.fromMenu(5);
	}

	/** The grid's button for day of month d, as the grid shows it. */
	private static Button cell(JetlagDiary diary, int d) {
		GridView grid = (GridView) diary.findViewById(R.id.calendar);
		JetlagDiary.GridCellAdapter cells = (JetlagDiary.GridCellAdapter) grid.getAdapter();
		// Day 1 comes after the month's leading blank cells, which trailingSpaces counts, so day d
		// is at position trailingSpaces + d - 1. For example, with 3 blanks, day 1 is at position
		// 3.
		return (Button) cells.getView(cells.trailingSpaces + d - 1, null, grid).findViewById(R.id.calendar_day_gridcell);
	}

	private static String month(JetlagDiary diary) {
		return ((TextView) diary.findViewById(R.id.currentMonth)).getText().toString();
	}

	@Test
	public void monthsStepAcrossTheYearsEnd() throws Exception {
		App.setUp(7, 23, 1);
		JetlagDiary diary = openDiary();
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so this loop clicks once for each month from now through
		// December. In November (10), clicks at m = 10 and m = 11 lead to January.
		for (int m = now.get(Calendar.MONTH); m < 12; m++) {
			diary.findViewById(R.id.nextMonth).performClick();
		}
		assertEquals("January " + (now.get(Calendar.YEAR) + 1), month(diary));
		// January 31 of next year is always in the future, so its cell must not be clickable.
		assertFalse("days ahead don't open", cell(diary, 31).isClickable());
		diary.findViewById(R.id.prevMonth).performClick();
		assertEquals("December " + now.get(Calendar.YEAR), month(diary));
		diary.findViewById(R.id.notTravelingJLD).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void savingADaysRatingsStoresThemAndBoldsTheDay() throws Exception {
		App.setUp(7, 23, 1);
		JetlagDiary diary = openDiary();
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		Button day = cell(diary, today);
		assertTrue(day.isClickable());
		day.performClick();
		Intent ratings = shadowOf(diary).peekNextStartedActivity();
		String date = ratings.getStringExtra("date");
		// The date extra is the day number followed by the header's month and year, with hyphens
		// in place of spaces.
		assertEquals(today + "-" + month(diary).replace(' ', '-'), date);

		JetLagSaveData save = (JetLagSaveData) App.follow(diary);
		((SeekBar) save.findViewById(R.id.seekbar1)).setProgress(5);
		((SeekBar) save.findViewById(R.id.seekbar7)).setProgress(9);
		save.findViewById(R.id.saveRating).performClick();
		assertTrue(save.isFinishing());

		SharedPreferences sp = App.prefs();
		// The seven ratings are saved as one digit each: seekbar1 set to 5, seekbar7 set to 9, and
		// the five untouched bars as 1.
		assertEquals("5111119", sp.getString(date, ""));
		// Both lists put a comma before each item, so a single entry starts with a comma.
		assertEquals("," + date, sp.getString("travelDiaryDates", ""));
		assertEquals(",5111119", sp.getString("travelDiaryEntries", ""));
		// A freshly opened diary must show a day that has saved ratings in bold italic.
		assertEquals(Typeface.BOLD_ITALIC, cell(openDiary(), today).getTypeface().getStyle());
	}
}
