/*
 * Starts a classic game and drives BallGameScreen's private ball rules through reflection. addBall
 * must sort balls into tier lists by id, and findCombo must score only a large enough group of
 * touching balls of one tier. Spawns under gameMode 2 must give only plain balls, and game over
 * must come with the fiftieth ball. The tier lists are cleared between sections so each count
 * starts from zero.
 */
package GameCore;

import static net.brironix.app.doodleballs.GameDriver.call;
import static net.brironix.app.doodleballs.GameDriver.field;
import static net.brironix.app.doodleballs.GameDriver.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brariRen.game.ScreenManager;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class BallRulesTest {

	/**
	 * Puts count balls of one type in a row at y 600, starting at x 100 with the given spacing;
	 * each is also moved to that point.
	 */
	private static Vector<EnemySprite> row(BallGameScreen screen, int type, int count, float spacing) {
		Vector<EnemySprite> balls = new Vector<EnemySprite>();
		for (int i = 0; i < count; i++) {
			EnemySprite ball = new EnemySprite(type, screen.world, 100 + i * spacing, 600);
			ball.moveTo(100 + i * spacing, 600);
			balls.add(ball);
		}
		return balls;
	}

	@Test
	public void tiersCombosSpawnsAndTheFiftyBallLimit() {
		GameDriver game = new GameDriver();
		game.play("classicBotton");
		BallGameScreen screen = (BallGameScreen) ScreenManager.findScreen("GameScreen");
		MainMenuScreen menu = (MainMenuScreen) ScreenManager.findScreen("GameMenu");

		// tier sorting by id: 0-9, 10-19, ... 40-49, 50 on its own, effects nowhere
		String[] lists = { "basicBalls", "tier2Balls", "tier3Balls", "tier4Balls", "tier5Balls", "specialBalls" };
		for (int t = 0; t < lists.length; t++) {
			// Ids 5, 15, 25, 35 and 45 must land in the five tier lists in turn, and id 50 in
			// specialBalls.
			EnemySprite ball = new EnemySprite(t < 5 ? t * 10 + 5 : 50, screen.world, 240, 100);
			call(screen, "addBall", ball);
			assertTrue(lists[t], ((Vector<?>) field(screen, lists[t])).contains(ball));
		}
		// Id 53, built with the one-argument constructor, must land in none of the lists.
		EnemySprite effect = new EnemySprite(53);
		call(screen, "addBall", effect);
		for (String list : lists) {
			assertTrue(!((Vector<?>) field(screen, list)).contains(effect));
		}

		// a combo needs four touching balls of a tier and scores size * (combo + 1) * 100
		set(BallGameScreen.class, "comboCount", 2);
		int before = BallGameScreen.score;
		Vector<EnemySprite> three = row(screen, 20, 3, 50);
		// Three touching balls are too few, so the score stays unchanged.
		call(screen, "findCombo", three);
		assertEquals(before, BallGameScreen.score);
		// Four balls 120 apart do not touch, so no combo is found and the vector keeps all four.
		Vector<EnemySprite> apart = row(screen, 20, 4, 120);
		call(screen, "findCombo", apart);
		assertEquals(4, apart.size());
		// Five touching balls with comboCount 2 score 5 * (2 + 1) * 100 = 1500, and findCombo
		// empties the vector it was given.
		Vector<EnemySprite> five = row(screen, 20, 5, 50);
		call(screen, "findCombo", five);
		assertEquals(before + 5 * 3 * 100, BallGameScreen.score);
		assertEquals(0, five.size());

		// shuffle spawns only plain balls (last digit 0 or 1)
		for (String list : lists) {
			((Vector<?>) field(screen, list)).clear();
		}
		// Set only for this section and reset to 0 afterwards, so the fifty-ball part runs in mode
		// 0.
		BallGameScreen.gameMode = 2;
		for (int i = 0; i < 40; i++) {
			// Eight columns 50 apart, each row of eight 100 higher above the screen: 40 balls in
			// five rows.
			call(screen, "spawnRandomBall", 60f + (i % 8) * 50, -100f * (i / 8));
		}
		int spawned = 0;
		for (String list : lists) {
			for (Object o : (Vector<?>) field(screen, list)) {
				// A last digit of 0 or 1 in animId marks a plain ball.
				assertTrue(((EnemySprite) o).animId % 10 <= 1);
				spawned++;
			}
		}
		assertEquals(40, spawned);
		BallGameScreen.gameMode = 0;

		// the game ends at 50 balls, not before
		for (String list : lists) {
			((Vector<?>) field(screen, list)).clear();
		}
		// Ids 0, 10, 20, 30 and 40 in turn fill 49 places; one frame must not bring the menu to
		// game-over state 5 until the fiftieth ball is added.
		for (int i = 0; i < 49; i++) {
			call(screen, "spawnBall", (i % 5) * 10, 60f + (i % 8) * 50, 100f - (i / 8) * 50);
		}
		game.frames(1);
		assertNotEquals(5, (int) field(menu, "state"));
		call(screen, "spawnBall", 0, 240f, -400f);
		game.frames(1);
		assertEquals(5, (int) field(menu, "state"));
	}
}
