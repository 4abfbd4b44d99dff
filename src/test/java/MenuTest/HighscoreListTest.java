/*
 * Checks what the highscore view draws. The list is for the selected game mode, and the user's
 * uploaded record is ranked among other players' scores. If the user's row fails while drawing,
 * the rows after it must not keep its highlight colour. Tapping the shuffle button switches to
 * mode 2, which then shows only that mode's scores.
 */
package MenuTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.r;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import GameCore.BallGameScreen;
import brariRen.config.Screen;
import net.brironix.app.doodleballs.GameDriver;
import net.brironix.app.doodleballs.Main;

@RunWith(RobolectricTestRunner.class)
public class HighscoreListTest {

	@Test
	public void theViewDrawsTheListOfTheSelectedModeWithTheUserHighlighted() {
		HighscoreView scores = new HighscoreView();
		HighscoreView.score("ann", 0, 900, 1);
		HighscoreView.score("bob", 0, 500, 1);
		HighscoreView.score("cid", 2, 300, 1);
		BallGameScreen.gameMode = 0;
		BallGameScreen.maxClassicScore = 700; // a new record: message 1 uploads it
		Main.sendMessage(1);

		scores.frame(); // the first frame asks for the list
		scores.frame();
		assertEquals(3, scoreLoopMenu.scoreList.a().size());
		assertTrue(scores.text().toString(), scores.text().contains("1  ann"));
		// The user's name sits in row 2, because the uploaded 700 ranks between ann's 900 and
		// bob's 500.
		assertTrue(scores.text().contains("2  " + r.a().f().f()));
		assertTrue(scores.text().contains("700"));
		assertTrue(scores.text().contains("500"));

		// the user's row fails after its highlight (a user with no name yet): the rows after it
		// are still drawn in black
		String name = r.a().f().f();
		// The login is cleared by reflection so the user's row throws mid-draw. The canvas
		// subclass records the paint colour of every drawText call without drawing anything.
		GameDriver.set(r.a().f(), "login", null);
		final List<Integer> colors = new ArrayList<Integer>();
		scores.view.draw(new Canvas(Bitmap.createBitmap(Screen.screenWidth, Screen.screenHeight, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, int start, int end, float x, float y, Paint paint) {
				colors.add(paint.getColor());
			}
		});
		// Only four texts reach the canvas. The last one must be black, so a paint colour left
		// over from the failed row would show up here.
		assertEquals(4, colors.size());
		assertEquals(Color.BLACK, (int) colors.get(3));
		// The name is restored so the mode switch below draws with a named user again.
		GameDriver.set(r.a().f(), "login", name);

		// Mode 2 holds only cid's 300, so the list shrinks to one row ranked first.
		scores.tap("shuffleBotton");
		assertEquals(2, scoreLoopMenu.selectedMode);
		assertEquals(1, scoreLoopMenu.scoreList.a().size());
		assertEquals(300.0, ((n) scoreLoopMenu.scoreList.a().get(0)).g(), 0);
		assertTrue(scores.text().contains("1  cid"));
	}
}
