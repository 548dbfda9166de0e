package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {

	@Test
	public void theClockAndSleepDriveGraphsDraw() throws Exception {
		App.setUp(7, 23, 1);
		GraphYourClock clock = (GraphYourClock) App.fromMenu(4);
		TenDayView days = (TenDayView) clock.findViewById(R.id.tenDayView);
		// Day blocks begin where today's remaining hours end: after a pick of a zone 9 hours
		// ahead, today's block is (24 - Tokyo hour) hours wide and x is a block boundary; before
		// the pick x lies 9 hours before a UTC block boundary, or 15 hours after one.
		int hourWidth = (int) (days.getWidth() / 240.0);
		int hour = new TimeMethods().getCurrentHourGlobal(clock) % 24;
		int x = 10 + 4 * days.getWidth() / 10 + (24 - (hour + 9) % 24) * hourWidth;
		assertEquals(App.drawnAt(days, x - 2, 55), App.drawnAt(days, x + 2, 55));
		App.pickZone(clock, R.id.timeZonesGraph, "Tokyo");
		assertTrue(((TextView) clock.findViewById(R.id.timeZonesGraph)).getText().toString().startsWith("Tokyo: "));
		assertNotEquals(App.drawnAt(days, x - 2, 55), App.drawnAt(days, x + 2, 55));
		for (int id : new int[] { R.id.targetView, R.id.lightView, R.id.sleepView }) {
			View graph = clock.findViewById(id);
			// The middle is the current hour, dark from 23:00 to 07:00, so light is read at 12:00 today.
			int at = id == R.id.lightView ? graph.getWidth() / 2 + (12 - hour) * graph.getWidth() / 240 : graph.getWidth() / 2;
			assertNotEquals(Color.TRANSPARENT, App.drawnAt(graph, at, graph.getHeight() - 20));
		}
		// Each redraw draws the same curve, not one more copy of it.
		LightView light = (LightView) clock.findViewById(R.id.lightView);
		int points = light.p.approximate(1f).length;
		App.drawnAt(light, 0, 0);
		assertEquals(points, light.p.approximate(1f).length);

		clock.findViewById(R.id.button1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clock.findViewById(R.id.plotSleepDrive).performClick();
		GraphSleep sleep = (GraphSleep) App.follow(clock);
		View fatigue = sleep.findViewById(R.id.fatigueView);
		assertNotEquals(Color.TRANSPARENT, App.drawnAt(fatigue, fatigue.getWidth() / 2, fatigue.getHeight() - 20));
		sleep.findViewById(R.id.button1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		sleep.findViewById(R.id.imageButton1).performClick();
		assertTrue(sleep.isFinishing());
	}

	@Test
	public void theDayStripStartsAtTheLocalHourOnStandardTime() throws Exception {
		String zone = App.standardTimeZone();
		App.setUp(7, 23, 1, zone);
		TenDayView days = (TenDayView) App.fromMenu(4).findViewById(R.id.tenDayView);
		int hourWidth = (int) (days.getWidth() / 240.0);
		int hour = Calendar.getInstance(TimeZone.getTimeZone(zone)).get(Calendar.HOUR_OF_DAY);
		int x = 10 + 4 * days.getWidth() / 10 + (24 - hour) * hourWidth;
		assertNotEquals(App.drawnAt(days, x - 2, 55), App.drawnAt(days, x + 2, 55));
	}
}
