/*
 * Checks the time-range filter of the highscore view. Three mode-0 scores are recorded at
 * different ages. For each range, the filters button opens a dialog and the button at that
 * position is clicked. The click must close the dialog, set Main.rangeIndex to the position and
 * reload the list with the expected number of rows.
 */
package MenuTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.scoreloop.client.android.core.b.n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.brironix.app.doodleballs.GameDriver;
import net.brironix.app.doodleballs.Main;
import net.brironix.app.doodleballs.R;

@RunWith(RobolectricTestRunner.class)
public class HighscoreFiltersTest {

	@Test
	public void eachRangeButtonFetchesItsRangeAndClosesTheDialog() {
		HighscoreView scores = new HighscoreView();
		HighscoreView.score("today", 0, 100, 2);
		HighscoreView.score("lastweek", 0, 300, 5 * 24);
		HighscoreView.score("old", 0, 500, 30 * 24);
		scores.frame();
		assertEquals(3, scoreLoopMenu.scoreList.a().size());

		// Expected row counts by range index for scores 2, 120 and 720 hours old. After the last
		// pass, the range-2 list has two rows and the second is the 100 entry.
		int[] expected = { 3, 1, 2 };
		for (int range = 0; range < 3; range++) {
			scores.tap("filtersBotton");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(new int[] { R.id.Button1, R.id.Button2, R.id.Button3 }[range]).performClick();
			// Idling runs the work posted by the click before the dialog state, rangeIndex and
			// list size are checked.
			GameDriver.idle();
			assertFalse(dialog.isShowing());
			assertEquals(range, Main.rangeIndex);
			assertEquals(expected[range], scoreLoopMenu.scoreList.a().size());
		}
		assertEquals(100.0, ((n) scoreLoopMenu.scoreList.a().get(1)).g(), 0);
	}
}
