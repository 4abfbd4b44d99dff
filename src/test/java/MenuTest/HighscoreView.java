package MenuTest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.scoreloop.client.android.core.b.e;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.x;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import brariRen.config.Screen;
import net.brironix.app.doodleballs.GameDriver;
import net.brironix.app.doodleballs.MenuActivity;
import net.brironix.app.doodleballs.R;
import sprite.SpriteNode;

/**
 * Opens the highscore view as a player does, from the main menu's highscore button. The view's
 * render thread is stopped and its frames are run here: the view's task, then a draw.
 */
final class HighscoreView {
	final GameDriver game;
	final MenuActivity activity;
	final scoreLoopMenu view;
	Canvas canvas;

	/**
	 * Starts a new game and runs 15 frames of it before the view is opened from its menu.
	 */
	HighscoreView() {
		this(started());
	}

	private static GameDriver started() {
		GameDriver game = new GameDriver();
		game.frames(15);
		return game;
	}

	/** Opens the view from a running game's main menu. */
	HighscoreView(GameDriver game) {
		this.game = game;
		game.tap("highscoreBotton");
		// The menu asks for the highscore screen by intent. Building the activity from that same
		// intent gives it whatever the menu put in.
		Intent intent = shadowOf(game.main).getNextStartedActivity();
		activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
		view = (scoreLoopMenu) activity.findViewById(R.id.canvasview);
		// From here on, frames run only when frame() is called, so nothing is drawn between a
		// test's steps.
		view.release();
	}

	/** Another player's score, made the given number of hours ago. */
	static void score(String player, int mode, double result, int hoursAgo) {
		n score = new n(result);
		score.a(mode);
		// The long literal keeps the product out of int: 30 * 24 hours is 2,592,000,000 ms, above
		// Integer.MAX_VALUE.
		e.record(x.register(player), score, System.currentTimeMillis() - hoursAgo * 3600000L);
	}

	/**
	 * The view's task runs before the draw, so the frame shows what the task just set. A fresh
	 * canvas each time keeps text() to this frame alone, and idling lets posted work finish.
	 */
	void frame() {
		view.run();
		canvas = new Canvas(Bitmap.createBitmap(Screen.screenWidth, Screen.screenHeight, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		GameDriver.idle();
	}

	/** The text the last frame drew, in order. */
	List<String> text() {
		// The shadow canvas records every drawText call, in order.
		ShadowLegacyCanvas c = (ShadowLegacyCanvas) shadowOf(canvas);
		List<String> drawn = new ArrayList<String>();
		for (int i = 0; i < c.getTextHistoryCount(); i++) {
			drawn.add(c.getDrawnTextEvent(i).text);
		}
		return drawn;
	}

	/** Taps "me", presses a button of its dialog (positive: show me) and returns the dialog that follows. */
	AlertDialog me(int button) {
		tap("meBotton");
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		GameDriver.idle();
		frame();
		// Returns the dialog shown last, which is the one the pressed button led to.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a button of the view and runs two frames. */
	void tap(String button) {
		SpriteNode node = scoreLoopMenu.buttons.get(button);
		node.contains(-1, -1);
		// A centre of 200, with canvasWidth 480 and screenWidth 960, gives x = 100.
		float x = (node.bounds[0] + node.bounds[2]) / 2 * Screen.canvasWidth / Screen.screenWidth;
		float y = (node.bounds[1] + node.bounds[3]) / 2 * Screen.canvasHeight / Screen.screenHeight;
		// A tap is a down followed by an up at the same point.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
			view.onTouchEvent(ev);
			ev.recycle();
		}
		// As when the view opens, one frame asks for the list and the next shows it.
		frame();
		frame();
	}
}
