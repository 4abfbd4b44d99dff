/*
 * Adapts BaseScreen's engine callbacks to game-facing hooks. Each final callback forwards straight
 * to one hook, so a subclass implements update, render, onMessage and reset, and may override the
 * press, drag and release hooks, which do nothing by default; onPause also does nothing unless
 * overridden.
 */
package brariRen.game;

import brariRen.gl.GraphicsProxy;
import brariRen.screen.BaseScreen;

/** A screen written in game terms: press, drag and release, and key messages. */
public abstract class GameLayer extends BaseScreen {

	public abstract void update();

	public abstract void render(GraphicsProxy g);

	public void onPress(float x, float y) {
	}

	public void onDragMove(float x, float y) {
	}

	public void onRelease(float x, float y) {
	}

	public abstract void onMessage(byte message);

	public abstract void reset();

	/**
	 * Final, so ScreenManager's per-frame call always reaches update and no subclass can skip the
	 * forwarding.
	 */
	public final void onUpdate() {
		update();
	}

	public final void draw(GraphicsProxy g) {
		render(g);
	}

	public final void onKey(byte key) {
		onMessage(key);
	}

	public final void onTouchDown(float x, float y) {
		onPress(x, y);
	}

	public final void onTouchMove(float x, float y) {
		onDragMove(x, y);
	}

	public final void onTouchUp(float x, float y) {
		onRelease(x, y);
	}

	public void onPause() {
	}
}
