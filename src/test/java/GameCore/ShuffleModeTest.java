/*
 * In shuffle mode, pressing a settled ball removes it from its tier list and makes it the aim ball
 * with the same animId. The aim ball follows a move exactly. Release clears the aim ball and
 * appends a ball with that id to the list, within 60 of the release x.
 */
package GameCore;

import static net.brironix.app.doodleballs.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class ShuffleModeTest {

	@Test
	public void aPressedBallIsLiftedMovedAndDroppedBack() {
		GameDriver game = new GameDriver();
		game.play("shuffleBotton");
		BallGameScreen screen = (BallGameScreen) ScreenManager.findScreen("GameScreen");
		// Eighty frames let balls fall in before one is picked.
		game.frames(80);
		Vector<?> list = Tiers.withBalls(screen);
		EnemySprite ball = (EnemySprite) list.elementAt(0);

		game.touch(MotionEvent.ACTION_DOWN, ball.x, ball.y);
		// One frame after the press, the ball has been lifted out of its list.
		game.frames(1);
		assertFalse(list.contains(ball));
		EnemySprite lifted = field(screen, "aimBall");
		assertEquals(ball.animId, lifted.animId);

		game.touch(MotionEvent.ACTION_MOVE, 240, 300);
		assertEquals(240f, lifted.x, 0f);
		assertEquals(300f, lifted.y, 0f);

		game.touch(MotionEvent.ACTION_UP, 240, 300);
		assertNull(field(screen, "aimBall"));
		EnemySprite dropped = (EnemySprite) list.lastElement();
		assertEquals(ball.animId, dropped.animId);
		// The body's x times 80 is compared with the release x of 240, allowing a difference under
		// 60.
		assertTrue(Math.abs(dropped.body.body.getPosition().x * 80 - 240) < 60);
	}
}
