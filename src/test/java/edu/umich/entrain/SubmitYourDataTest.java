/*
 * Submits the user's data from the SubmitYourData screen to a local StudyServer and checks the
 * posted form: the prefixed id, the full light history and the user stats built from the age field
 * and two spinners.
 */
package edu.umich.entrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studyserver.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class SubmitYourDataTest {

	@Test
	public void submittingSendsTheHistoryToTheStudyServer() throws Exception {
		// The server is started before the screen opens and stopped in finally, so its port is
		// freed even when an assertion fails.
		StudyServer server = new StudyServer(false);
		try {
			App.setUp(7, 23, 1);
			SubmitYourData submit = (SubmitYourData) App.fromMenu(3);
			((EditText) submit.findViewById(R.id.yourAge)).setText("34");
			App.select((Spinner) submit.findViewById(R.id.spinner1), 1);
			App.select((Spinner) submit.findViewById(R.id.spinner3), 2);
			submit.findViewById(R.id.button1).performClick();
			// The post happens off the test thread, so this polls up to 2000 times 10 ms, about 20
			// seconds; if nothing arrives, get(0) fails.
			for (int i = 0; i < 2000 && server.submissions.isEmpty(); i++) {
				Thread.sleep(10);
			}

			SharedPreferences sp = App.prefs();
			Map<String, String> form = server.submissions.get(0);
			assertEquals("android" + sp.getString("idNumber", ""), form.get("idNumber"));
			assertEquals(sp.getString("globalLD", ""), form.get("globalLD"));
			String stats = form.get("userStats");
			// Spinner positions 1 and 2 appear as Male and Monthly in the stats text.
			assertTrue(stats, stats.contains("USER AGE: 34\nUSER SEX: Male\nUSER TRAVEL FREQUENCY: Monthly"));
		} finally {
			server.stop();
		}
	}
}
