/*
 * In injection mode the aim ball waits at 115, 220. Pressing it, dragging and releasing at 300,
 * 400 must add a body to the world and put a ball with the aim ball's animId into a tier list near
 * x 300. A new aim ball must then wait at the same start point.
 */
package GameCore;

import static net.brironix.app.doodleballs.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class InjectionModeTest {

	@Test
	public void theAimBallIsDraggedAndInjectedWhereItIsReleased() {
		GameDriver game = new GameDriver();
		game.play("injectionBotton");
		BallGameScreen screen = (BallGameScreen) ScreenManager.findScreen("GameScreen");
		EnemySprite aim = field(screen, "aimBall");
		assertEquals(115f, aim.x, 0f);
		assertEquals(220f, aim.y, 0f);
		int bodies = screen.world.getBodyCount();

		game.touch(MotionEvent.ACTION_DOWN, 115, 220);
		game.touch(MotionEvent.ACTION_MOVE, 300, 400);
		game.touch(MotionEvent.ACTION_UP, 300, 400);

		assertTrue(screen.world.getBodyCount() > bodies);
		boolean injected = false;
		for (String tier : Tiers.NAMES) {
			for (Object o : (Vector<?>) field(screen, tier)) {
				EnemySprite b = (EnemySprite) o;
				// The body's x times 80 is compared with the release x of 300, allowing a
				// difference under 20.
				injected |= b.animId == aim.animId && Math.abs(b.body.body.getPosition().x * 80 - 300) < 20;
			}
		}
		assertTrue(injected);
		EnemySprite next = field(screen, "aimBall");
		// The aim ball is a new sprite, not the injected one.
		assertNotSame(aim, next);
		assertEquals(115f, next.x, 0f);
		assertEquals(220f, next.y, 0f);
	}
}
