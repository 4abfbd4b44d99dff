package anim;

import brariRen.config.Screen;

/** Coins each of the nine scenes costs; scenes 0 and 1 come unlocked. */
public class ScenePrices extends Screen {
	/**
	 * Indexed by scene number, so the array must keep nine entries.
	 */
	public static final int[] prices = { 0, 0, 3000, 5000, 8000, 12000, 16000, 20000, 25000 };
}
