package brariRen.screen;

import brariRen.config.Screen;
import brariRen.gl.GraphicsProxy;

/**
 * A screen that ScreenManager drives. A frozen screen gets no updates; visible decides whether
 * it is drawn.
 */
public abstract class BaseScreen extends Screen {
	/**
	 * Freezing stops only updates; a frozen screen that is still visible is still drawn.
	 */
	public boolean frozen = false;
	public boolean visible = true;
	public boolean loading = false;

	public abstract void onUpdate();

	public abstract void draw(GraphicsProxy g);

	public abstract void onKey(byte key);

	public abstract void onTouchMove(float x, float y);

	public abstract void onTouchUp(float x, float y);

	public abstract void onTouchDown(float x, float y);

	/**
	 * Called every frame while ScreenManager is paused, even on frozen screens.
	 */
	public abstract void onPause();
}
