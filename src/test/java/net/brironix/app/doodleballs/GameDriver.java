package net.brironix.app.doodleballs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import brariRen.Main.OPenGLGameCanvas;
import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.image.GameImage;
import renderer.GL10StandIn;
import sprite.SpriteNode;

/**
 * Starts Main as its host would: the activity lifecycle, then the GL renderer callbacks that a
 * device's GL thread makes, with the renderer stand-in; input goes through the view as a
 * player's touches and keys do.
 */
public final class GameDriver {
	/**
	 * Set once in the constructor; every helper below acts on this one started activity and its
	 * view.
	 */
	public final ActivityController<Main> controller;
	public final Main main;
	public final OPenGLGameCanvas canvas;
	public final GL10 gl = GL10StandIn.create();

	public GameDriver() {
		// the sound device: every source plays for a second
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Every new player gets a data source at once, so a player the game prepares or starts
		// without setting a source of its own still has one, with the one-second info above.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			try {
				shadow.setDataSource(DataSource.toDataSource("idle"));
			} catch (java.io.IOException e) {
				// The listener cannot throw a checked exception, so the IOException is wrapped.
				throw new IllegalStateException(e);
			}
		});
		// setup() runs the whole start, up to a resumed and visible activity, before the view is
		// looked up.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		canvas = (OPenGLGameCanvas) main.findViewById(R.id.glsurfaceview);
		// No GL thread runs here, so the renderer callbacks are made directly on the test thread
		// in this order: created, then sized to 480x800.
		canvas.onSurfaceCreated(gl, null);
		canvas.onSurfaceChanged(gl, 480, 800);
	}

	/** Runs frames on the GL path, letting the main thread handle what they post. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.onDrawFrame(gl);
			// What a frame posts to the main thread would otherwise wait, because the main looper
			// only runs when idled.
			idle();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one touch event at a point of the game's 480x800 screen, then runs a frame. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Scales by the canvas size over the screen size: with a canvas twice the screen's width,
		// an x of 240 is sent as 480.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * Screen.canvasWidth / Screen.screenWidth,
				y * Screen.canvasHeight / Screen.screenHeight, 0);
		canvas.onTouchEvent(e);
		// The event comes from a pool, so it is returned once the view has handled it.
		e.recycle();
		frames(1);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a widget of the current menu, then runs a frame for the menu to act. */
	public void tap(String widget) {
		SpriteNode node = GameSystem.getInstance().getWidget(widget);
		// Its answer is dropped; the call stays ahead of the reads of bounds below.
		node.contains(-1, -1);
		// Middle of bounds 0 to 2 across and 1 to 3 down: bounds of 100, 200, 300, 260 give a tap
		// at 200, 230.
		tap((node.bounds[0] + node.bounds[2]) / 2, (node.bounds[1] + node.bounds[3]) / 2);
		frames(1);
	}

	/** Slides a finger across the scene tiles and lets them settle. */
	public void slide(float fromX, float toX) {
		// All three touches use y 300, the row the scene tiles are on.
		touch(MotionEvent.ACTION_DOWN, fromX, 300);
		touch(MotionEvent.ACTION_MOVE, toX, 300);
		touch(MotionEvent.ACTION_UP, toX, 300);
		frames(10);
	}

	public void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** Main menu reached, Play tapped, then a scene and one of its mode buttons; the game loads. */
	public void play(String modeWidget) {
		// StartTest shows that 15 frames reach the main menu.
		frames(15);
		tap("playBotton");
		tap(modeWidget);
		frames(20);
	}

	/** A blank image of the given size. */
	public static GameImage image(int w, int h) {
		return new Blank(w, h);
	}

	private static final class Blank extends GameImage {
		Blank(int w, int h) {
			super(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) {
		try {
			Field f = find(target, name);
			return (T) f.get(target instanceof Class ? null : target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object target, String name, Object value) {
		try {
			find(target, name).set(target instanceof Class ? null : target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field find(Object target, String name) throws NoSuchFieldException {
		// Walks up the superclasses, so inherited private fields are found; a field in the nearest
		// class wins over one it hides.
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new NoSuchFieldException(name);
	}

	@SuppressWarnings("unchecked")
	public static <T> T call(Object target, String name, Object... args) {
		try {
			// Only the exact class's own methods are searched, and the first one with the name and
			// argument count wins, so overloads with equal counts are not told apart.
			for (Method m : target.getClass().getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					// An exception thrown by the method comes back wrapped, and then leaves as
					// IllegalStateException.
					return (T) m.invoke(target, args);
				}
			}
			throw new NoSuchMethodException(name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
