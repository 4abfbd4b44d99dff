package GameCore;

import static net.brironix.app.doodleballs.GameDriver.call;
import static net.brironix.app.doodleballs.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brariRen.androidAPI.GameSystem;
import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;
import net.brironix.app.doodleballs.R;

@RunWith(RobolectricTestRunner.class)
public class ClassicModeTest {

	@Test
	public void tapPopsABallAndFourTouchingBallsScoreACombo() {
		GameDriver game = new GameDriver();
		// Lets the menu finish loading before the game screen is used.
		game.frames(15);
		BallGameScreen screen = (BallGameScreen) ScreenManager.findScreen("GameScreen");
		// the first load: stage 3 has no earlier round's images to release
		((LoadingScreen) field(screen, "loadingScreen")).stage = 3;
		screen.accept(null);
		game.play("classicBotton");
		game.frames(80);
		// More than three bodies means balls have been added to the world.
		assertTrue("balls fell in", screen.world.getBodyCount() > 3);

		// pop: the ball under the finger leaves the world and its tier list, with particles
		Vector<?> tier = Tiers.withBalls(screen);
		EnemySprite ball = (EnemySprite) tier.elementAt(0);
		game.tap(ball.x, ball.y);
		game.frames(1);
		assertFalse(tier.contains(ball));
		assertTrue(((Vector<?>) field(GameSystem.getInstance(), "particles")).size() > 0);
		SoundPool sounds = field(GameSystem.getInstance(), "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sfx_ball));

		// a special ball queues its action: blast (last digit 5) goes off with its sound; a ball
		// falling through the same spot may take the first tap
		Vector<?> basic = field(screen, "basicBalls");
		call(screen, "spawnBall", 5, 240f, 300f);
		EnemySprite blast = (EnemySprite) basic.lastElement();
		game.frames(1);
		// Up to five taps, stopping once the blast ball has left the list.
		for (int taps = 0; taps < 5 && basic.contains(blast); taps++) {
			game.tap(blast.x, blast.y);
		}
		game.frames(1);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sfx_bom));

		// a shot ball (last digit 2) stays and is pushed once; a later shot action, such as one
		// a shot ball popped in a combo leaves, finds no ball kept from that tap
		call(screen, "spawnBall", 2, 240f, 300f);
		EnemySprite shot = (EnemySprite) basic.lastElement();
		game.frames(1);
		// Up to five taps, stopping once the shot sound has played.
		for (int taps = 0; taps < 5 && !shadowOf(sounds).wasResourcePlayed(R.raw.sfx_shot); taps++) {
			game.tap(shot.x, shot.y);
		}
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sfx_shot));
		// No shot ball may stay queued after its action has run.
		assertNull(field(screen, "pendingShotBall"));

		// combo: four tier-5 balls side by side on the floor
		int before = BallGameScreen.score;
		for (int i = 0; i < 4; i++) {
			// Id 40 is a plain tier-5 ball; 50 px apart on the floor, all four touch.
			call(screen, "spawnBall", 40, 150f + i * 50, 650f);
		}
		game.frames(40);
		int gain = BallGameScreen.score - before;
		// With no earlier combo this is at least 4 * 1 * 100, and it is always a multiple of 100.
		assertTrue("combo scored " + gain, gain >= 400);
		assertEquals(0, gain % 100);
	}
}
