package MenuTest;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.scoreloop.client.android.core.b.e;
import com.scoreloop.client.android.core.b.q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import GameCore.BallGameScreen;
import net.brironix.app.doodleballs.GameDriver;
import net.brironix.app.doodleballs.Main;

@RunWith(RobolectricTestRunner.class)
public class HighscoreUploadModeTest {

	@Test
	public void showMeFailingUploadsTheBestOfTheModeShown() {
		GameDriver game = new GameDriver();
		game.frames(15);
		BallGameScreen.gameMode = 2; // a shuffle game ended on a new best
		BallGameScreen.maxShuffleScore = 800;
		BallGameScreen.maxInjectionScore = 500;
		// Both bests are set before message 1, but only the mode of the ended game is uploaded.
		Main.sendMessage(1);
		GameDriver.idle();

		HighscoreView scores = new HighscoreView(game);
		scores.frame();
		scores.tap("injectionBotton");
		// no injection score on the server: "Show me" fails and its dialog offers the upload
		scores.me(DialogInterface.BUTTON_POSITIVE).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameDriver.idle();

		// The upload from the injection tab sent the injection best, 500, to mode 1. The shuffle
		// best, 800, from the game's end, sits in mode 2.
		assertEquals(500.0, e.ranked(1, q.d()).get(0).g(), 0);
		assertEquals(800.0, e.ranked(2, q.d()).get(0).g(), 0);
	}
}
