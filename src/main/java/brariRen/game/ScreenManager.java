package brariRen.game;

import android.view.KeyEvent;

import java.util.Hashtable;
import java.util.Vector;

import util.math.TrigTable;
import brariRen.gl.GraphicsProxy;
import brariRen.screen.BaseScreen;

/**
 * Holds the named screens: updates every screen that is not frozen, draws every visible one in
 * the order they were added, and hands input to the focused one.
 */
public final class ScreenManager {
	/** The game's code for the back and menu keys. */
	public static final byte KEY_BACK = 15;

	private static ScreenManager instance;
	/**
	 * Screens are updated and drawn in the order they were added, and names is used only for
	 * lookup.
	 */
	private static final Vector screens = new Vector();
	private static final Hashtable names = new Hashtable();
	private static BaseScreen focused;
	/** While true, each frame is drawn shifted by a few random pixels. */
	public static boolean shaking = false;

	/** 0 after a key the game took, otherwise the key code left to the system. */
	public byte keyAction = 0;
	public boolean paused = false;

	/**
	 * Created on the first call; screens, names and focus are static, so every instance shares
	 * them.
	 */
	public static ScreenManager getInstance() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/** A new GL surface starts without a shake offset. */
	public static void init() {
		shaking = false;
	}

	/**
	 * A name that is reused replaces the lookup entry, but the earlier screen stays in the list
	 * and keeps being updated and drawn.
	 */
	public final void addScreen(BaseScreen screen, String name) {
		screens.addElement(screen);
		names.put(name, screen);
	}

	public static BaseScreen findScreen(String name) {
		return (BaseScreen) names.get(name);
	}

	public static void focusScreen(String name) {
		// An unknown name sets focus to null, and keys and touches are then dropped.
		focused = findScreen(name);
	}

	public final void update() {
		for (int i = 0; i < screens.size(); i++) {
			BaseScreen screen = (BaseScreen) screens.elementAt(i);
			// While paused, every screen gets onPause each frame, frozen or not, and none gets
			// onUpdate.
			if (paused) {
				screen.onPause();
			} else if (!screen.frozen) {
				screen.onUpdate();
			}
		}
	}

	public static void render(GraphicsProxy g) {
		float dx = 0, dy = 0;
		if (shaking) {
			// A new offset on each axis is drawn every frame while shaking.
			dx = TrigTable.getInstance().randomInt(-4, 4);
			dy = TrigTable.getInstance().randomInt(-4, 4);
			g.translate(dx, dy);
		}
		for (int i = 0; i < screens.size(); i++) {
			BaseScreen screen = (BaseScreen) screens.elementAt(i);
			if (screen.visible) {
				screen.draw(g);
			}
		}
		// This undoes the shift; with dx and dy at 0 it changes nothing, so it can run whether or
		// not the frame shook.
		g.translate(-dx, -dy);
	}

	/** Back and menu become the game's key 15; other keys go on to the system. */
	private static byte toGameKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU ? KEY_BACK : 0;
	}

	public final void keyPressed(int keyCode) {
		byte key = toGameKey(keyCode);
		// keyAction keeps the raw code only for keys the game does not take; the byte cast wraps
		// codes above 127.
		keyAction = key == 0 ? (byte) keyCode : 0;
		// Back and menu are taken by the game even when no screen has focus.
		if (key != 0 && focused != null) {
			focused.onKey(key);
		}
	}

	public final void keyReleased(int keyCode) {
		keyAction = toGameKey(keyCode) == 0 ? (byte) keyCode : 0;
	}

	public final void onPointerPressed(float x, float y) {
		if (focused != null)
			focused.onTouchDown(x, y);
	}

	public final void onPointerDragged(float x, float y) {
		if (focused != null)
			focused.onTouchMove(x, y);
	}

	public final void onPointerReleased(float x, float y) {
		if (focused != null)
			focused.onTouchUp(x, y);
	}
}
