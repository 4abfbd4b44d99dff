package brariRen.game;

/** Called once by the game view on its first frame, before the first ScreenManager update. */
public interface Updatable {
	/**
	 * Runs once, so setup needed before the screens start updating goes here.
	 */
	void update();
}
