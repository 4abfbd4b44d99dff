/*
 * Checks paging of the highscore list. With 14 mode-1 scores, the first page shows ten rows. The
 * right arrow moves to a second page of four, and the left arrow goes back. Each arrow is visible
 * only when there is a page in its direction.
 */
package MenuTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.scoreloop.client.android.core.b.n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighscorePagesTest {

	@Test
	public void arrowsPageThroughTheListAndShowOnlyWhereThereIsMore() {
		HighscoreView scores = new HighscoreView();
		for (int i = 1; i <= 14; i++) {
			// Scores run from 999 down to 986, so page 0 takes the top ten and page 1 the
			// remaining four.
			HighscoreView.score("p" + i, 1, 1000 - i, 1);
		}
		scores.tap("injectionBotton");
		assertEquals(10, scoreLoopMenu.scoreList.a().size());
		assertTrue(scoreLoopMenu.buttons.get("rightBotton").visible);
		assertFalse(scoreLoopMenu.buttons.get("leftBotton").visible);

		scores.tap("rightBotton");
		assertEquals(1, scoreLoopMenu.pageIndex);
		assertEquals(4, scoreLoopMenu.scoreList.a().size());
		assertEquals(11, (int) ((n) scoreLoopMenu.scoreList.a().get(0)).f());
		assertTrue(scoreLoopMenu.buttons.get("leftBotton").visible);
		scores.tap("rightBotton"); // nothing follows: the arrow hides itself
		assertEquals(1, scoreLoopMenu.pageIndex);
		assertFalse(scoreLoopMenu.buttons.get("rightBotton").visible);

		// Back on page 0, the left arrow hides and the right one shows again.
		scores.tap("leftBotton");
		assertEquals(0, scoreLoopMenu.pageIndex);
		assertEquals(1, (int) ((n) scoreLoopMenu.scoreList.a().get(0)).f());
		assertFalse(scoreLoopMenu.buttons.get("leftBotton").visible);
		assertTrue(scoreLoopMenu.buttons.get("rightBotton").visible);
	}
}
