/*
 * Robolectric tests of the Extras menu, run with native graphics so that views can be drawn to
 * bitmaps. Each test first does the first-time setup (wake row 7, bed row 23, light level 1) in a
 * chosen zone, opens Extras from main-menu row 7 and follows one of its rows: row 1 leads to the
 * raster export and row 0 to the FAQ. The tests check the extras SelectRaster sends, the PNG the
 * export writes, the failure toast, where the first day's dark hours fall on the raster, and how
 * the FAQ behaves.
 */
package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtrasTest {

	/**
	 * The setup and zone are applied before the menu opens, so every screen reached from here
	 * reads that zone and history.
	 */
	private Activity openExtrasRow(int row, String zone) throws Exception {
		App.setUp(7, 23, 1, zone);
		Extras extras = (Extras) App.fromMenu(7);
		shadowOf((ListView) extras.findViewById(R.id.list)).performItemClick(row);
		return App.follow(extras);
	}

	/**
	 * Calendar.add rolls over month and year ends, so the picker gets the right local day even
	 * early in a month.
	 */
	private static void setDate(DatePicker picker, int daysAgo) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -daysAgo);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
	}

	/** Asks Select Raster for the light from 4 days ago to yesterday and opens the raster. */
	private ExportRaster openRaster(String zone) throws Exception {
		SelectRaster select = (SelectRaster) openExtrasRow(1, zone);
		setDate((DatePicker) select.findViewById(R.id.date1), 4);
		setDate((DatePicker) select.findViewById(R.id.date2), 1);
		select.findViewById(R.id.getRaster).performClick();
		return (ExportRaster) App.follow(select);
	}

	@Test
	public void exportsTheLightHistoryAsAPicture() throws Exception {
		ExportRaster export = openRaster("UTC");
		Intent request = export.getIntent();
		// The range runs from the start of 4 days ago to the midnight after yesterday, which is
		// four whole days. In UTC, with no daylight change, that is 4 × 24 × 3,600,000 ms.
		assertEquals(4 * 24 * 3600000L, request.getLongExtra("endDate", 0) - request.getLongExtra("fromDate", 0));
		// Type 0 is the light history, which is the spinner's first and default row.
		assertEquals(0, request.getIntExtra("type", -1));

		File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"raster2.png");
		// The old file is deleted first, so the decode below succeeds only on a newly written
		// picture.
		picture.delete();
		export.findViewById(R.id.button1).performClick();
		assertEquals("Raster export successful.", ShadowToast.getTextOfLatestToast());
		Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
		assertNotNull(saved);
		// The saved image must be exactly as wide as the scroll layout that holds the raster.
		assertEquals(export.findViewById(R.id.scroll_layout).getWidth(), saved.getWidth());

		// When the picture can't be written, the export says so and the screen stays open.
		picture.delete();
		// A directory with the picture's own name makes the write fail.
		picture.mkdir();
		export.findViewById(R.id.button1).performClick();
		assertEquals("Could not save raster plot", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "w1000dp-h600dp")
	public void theRasterDaysStartAtLocalMidnightOnStandardTime() throws Exception {
		// Cells are 17 px wide from x = 120 on this screen; the first day is dark until 7:00.
		View raster = openRaster(App.standardTimeZone()).findViewById(R.id.rasterView);
		// Each probe is at the middle of a 17 px cell: x = 230 in the 6:00 column must be black,
		// and x = 247 in the 7:00 column must not be. If the days were shifted by an hour, both
		// probes would flip.
		assertEquals(Color.BLACK, App.drawnAt(raster, 120 + 17 * 6 + 8, 35));
		assertNotEquals(Color.BLACK, App.drawnAt(raster, 120 + 17 * 7 + 8, 35));
	}

	@Test
	public void theFaqOpensTheWalkthroughsAndTogglesAnswers() throws Exception {
		FAQListView faq = (FAQListView) openExtrasRow(0, "UTC");
		ListView list = (ListView) faq.findViewById(R.id.list);
		// Each of the first three rows starts HelpPageActivity with its own row number as the
		// walkthrough extra.
		for (int row = 0; row < 3; row++) {
			shadowOf(list).performItemClick(row);
			Intent help = shadowOf(faq).getNextStartedActivity();
			assertEquals(HelpPageActivity.class.getName(), help.getComponent().getClassName());
			assertEquals(row, help.getIntExtra("walkthrough", -1));
		}
		HelpPageActivity pages = App.open(HelpPageActivity.class,
				new Intent(faq, HelpPageActivity.class).putExtra("walkthrough", 1));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(((TextView) pages.findViewById(R.id.textViewWalkthrough)).getText().toString()
				.startsWith("Circadian means"));

		// Row 4 is a question. A tap swaps it for its answer, and a second tap must bring back
		// exactly the same question text.
		String question = App.rowText(list, 4, R.id.faqTableItem);
		shadowOf(list).performItemClick(4);
		assertTrue(App.rowText(list, 4, R.id.faqTableItem).startsWith("A. The word circadian"));
		shadowOf(list).performItemClick(4);
		assertEquals(question, App.rowText(list, 4, R.id.faqTableItem));

		// An answer opens in place, without the list jumping back to the top.
		int last = list.getAdapter().getCount() - 1;
		// Scrolling to the last row has to move the first visible position off 0; otherwise the
		// final check would pass without showing anything.
		list.setSelection(last);
		App.idle();
		int first = list.getFirstVisiblePosition();
		assertNotEquals(0, first);
		shadowOf(list).performItemClick(last);
		App.idle();
		assertEquals(first, list.getFirstVisiblePosition());
	}
}
