package GameCore;

import static net.brironix.app.doodleballs.GameDriver.field;

import java.util.Vector;

/** The game's lists of plain tiers, as the tests look into them. */
final class Tiers {
	/**
	 * Plain tiers only; specialBalls is left out.
	 */
	static final String[] NAMES = { "basicBalls", "tier2Balls", "tier3Balls", "tier4Balls", "tier5Balls" };

	/** The first tier list that holds a ball. */
	static Vector<?> withBalls(BallGameScreen screen) {
		for (String name : NAMES) {
			Vector<?> list = field(screen, name);
			if (!list.isEmpty()) {
				return list;
			}
		}
		// Throws rather than returning an empty list, so the test fails at this lookup.
		throw new IllegalStateException("no balls in play");
	}
}
