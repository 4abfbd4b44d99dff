/*
 * Runs the game on a plain Canvas surface. The constructor registers this view as the drawable for
 * each canvas and queues run(). draw() binds the canvas into a GraphicsProxy, clears the logical
 * screen to black and lets ScreenManager render. Touch input is rescaled to logical screen units
 * and passed to the ScreenManager singleton. run() checks the activity's exit flag before updating
 * the game.
 */
package brariRen.Main;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;

import brariRen.androidAPI.CanvasDrawable;
import brariRen.androidAPI.CanvasSurfaceView;
import brariRen.config.Screen;
import brariRen.game.ScreenManager;
import brariRen.game.Updatable;
import brariRen.gl.GraphicsProxy;

/**
 * Canvas-backed game view used when Screen.useOpenGL is false; each queued run() call advances the
 * game by one update step.
 */
public class GameCanvas extends CanvasSurfaceView
  implements Runnable, CanvasDrawable
{
  /**
   * Both constructors here and OPenGLGameCanvas's constructors write this static, so it holds the
   * context of the most recently built view.
   */
  public static Context context;
  /**
   * The no-argument proxy wraps a CanvasGraphics, which is what makes bindCanvas in draw valid.
   */
  private GraphicsProxy graphics = new GraphicsProxy();
  /**
   * Cleared on the first run(), so scene.update() is called at most once.
   */
  private boolean firstFrame = true;
  private Updatable scene;

  public GameCanvas(Context compat)
  {
    super(compat);
    context = compat;
    startRendering(this);
    queueEvent(this);
  }

  public GameCanvas(Context compat, AttributeSet attr) {
    super(compat, attr);
    context = compat;
    startRendering(this);
    queueEvent(this);
  }

  @Override
  public final void draw(Canvas c) {
    // Any exception thrown while drawing is printed and swallowed, so it never leaves draw().
    try {
      this.graphics.bindCanvas(c);
      drawScene(this.graphics);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void drawScene(GraphicsProxy g)
  {
    // On this canvas-backed proxy setGLAlpha has no effect; the black fill is what clears the
    // previous frame.
    g.setGLAlpha(Screen.frameAlpha);
    g.setColor(0, 0, 0);
    g.fillRect(0.0F, 0.0F, Screen.screenWidth, Screen.screenHeight);

    ScreenManager.render(g);
    // Resets the clip to the whole logical screen after rendering, so a clip left by
    // ScreenManager.render does not restrict the next frame's background fill.
    g.setClip(0.0F, 0.0F, Screen.screenWidth, Screen.screenHeight);
  }

  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // map view coordinates onto the game's logical screen
    float x = event.getX() * Screen.screenWidth / Screen.canvasWidth;
    // For example, with canvasWidth 1080 and screenWidth 480, a touch at x = 540 becomes 240.
    float y = event.getY() * Screen.screenHeight / Screen.canvasHeight;

    // Other actions, such as a cancel, match no case and are still reported as consumed.
    switch (action) {
    case MotionEvent.ACTION_UP:
      ScreenManager.getInstance().onPointerReleased(x, y);
      requestLayout();
      break;
    case MotionEvent.ACTION_DOWN:
      ScreenManager.getInstance().onPointerPressed(x, y);
      invalidate();
      break;
    case MotionEvent.ACTION_MOVE:
      ScreenManager.getInstance().onPointerDragged(x, y);
      invalidate();
    }return true;
  }

  /** Asks for the view to be laid out and drawn again. */
  public void refresh() {
    postInvalidate();
  }

  /** Stops the render thread. */
  public final void release() {
    stopThread();
  }

  public void run()
  {
    // If the activity has flagged an exit, the whole process is ended here, on the update path.
    if (ZhoushenActivity.exitRequested) {
      Process.killProcess(Process.myPid());
    }
    if (this.firstFrame) {
      this.firstFrame = false;
      if (this.scene != null)
        this.scene.update();
    }
    ScreenManager.getInstance().update();
  }
}
