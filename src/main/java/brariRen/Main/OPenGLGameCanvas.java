/*
 * Runs the game through OpenGL, with the view acting as its own renderer. onSurfaceCreated builds
 * a GL-backed GraphicsProxy and initialises ScreenManager, and onSurfaceChanged resets the
 * viewport. Each onDrawFrame updates the game, clears the screen, renders, then sleeps off the
 * rest of the frame budget. The constructors set the GL flags on GameImage and GraphicsProxy and
 * publish the context through GameCanvas.context. Key and touch events go to the ScreenManager
 * singleton, and keyAction decides whether a key also gets default handling.
 */
package brariRen.Main;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Process;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import brariRen.config.Screen;
import brariRen.game.ScreenManager;
import brariRen.game.Updatable;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;

public class OPenGLGameCanvas extends GLSurfaceView
  implements GLSurfaceView.Renderer
{
  /**
   * Copies ScreenManager.keyAction after each key event; 0 means the game kept the key.
   */
  public byte keyState = 0;
  /**
   * Static so other code can read it; holds the work time of the last frame in milliseconds, not
   * counting the sleep.
   */
  public static long lastFrameTime;
  private GraphicsProxy graphics;
  private long frameStart = 0L;
  private long frameDuration = 0L;
  private boolean firstFrame = true;
  private Updatable listener;

  public OPenGLGameCanvas(Context context)
  {
    super(context);
    // Both constructors set these static flags before setRenderer starts rendering.
    GameImage.useGl = true;
    GraphicsProxy.useGL = true;
    GameCanvas.context = context;
    setRenderer(this);
  }

  public OPenGLGameCanvas(Context context, AttributeSet attrs) {
    super(context, attrs);
    GameImage.useGl = true;
    GraphicsProxy.useGL = true;
    GameCanvas.context = context;
    setRenderer(this);
  }

  public final void setListener(Updatable listener) {
    this.listener = listener;
  }

  public void onDrawFrame(GL10 gl)
  {
    // The one-time listener update runs outside the try, so an exception from it is not caught
    // here.
    if (this.firstFrame) {
      this.firstFrame = false;
      if (this.listener != null)
        this.listener.update();
    }
    try
    {
      this.frameStart = System.currentTimeMillis();
      if (ZhoushenActivity.exitRequested) {
        Process.killProcess(Process.myPid());
      }

      if (ScreenManager.getInstance() != null) {
        ScreenManager.getInstance().update();
      }

      // present() clears the GL screen, so every frame is rendered from blank.
      this.graphics.present();
      ScreenManager.render(this.graphics);

      // hold the frame rate by sleeping off the remaining frame time
      this.frameDuration = (System.currentTimeMillis() - this.frameStart);
      lastFrameTime = this.frameDuration;
      // Screen.frameMillis is treated as a frame budget in milliseconds, for example a budget of 33
      // and 12 ms of work gives a 21 ms sleep.
      if (this.frameDuration < Screen.frameMillis)
        Thread.sleep(Screen.frameMillis - this.frameDuration);
      else
        Thread.yield();
    }
    catch (Exception e) {
      // Exceptions, including an interrupted sleep, are printed and the frame simply ends; the
      // next call tries again.
      e.printStackTrace();
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean ret = false;
    // volume keys are left to the system
    if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
      ret = super.onKeyDown(keyCode, event);
    } else {
      // If the game leaves keyAction nonzero after handling the key, the key also goes to the
      // default view handling, which decides the return value.
      ScreenManager.getInstance().keyPressed(keyCode);
      this.keyState = ScreenManager.getInstance().keyAction;
      if (this.keyState == 0)
        ret = true;
      else
        ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean ret = false;
    if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
      ret = super.onKeyUp(keyCode, event);
    } else {
      // Follows the same rule as onKeyDown: keyAction 0 returns true, anything else defers to
      // super.
      ScreenManager.getInstance().keyReleased(keyCode);
      this.keyState = ScreenManager.getInstance().keyAction;
      if (this.keyState == 0)
        ret = true;
      else
        ret = super.onKeyUp(keyCode, event);
    }
    return ret;
  }

  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    // GLSurfaceView calls onSurfaceCreated first, so graphics is already set when this runs.
    this.graphics.resize();
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Each time the surface is created, a new proxy is built and ScreenManager.init runs again.
    this.graphics = new GraphicsProxy(gl);

    this.graphics.initGL();

    ScreenManager.init();
  }

  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    float x = event.getX() * Screen.screenWidth / Screen.canvasWidth;
    float y = event.getY() * Screen.screenHeight / Screen.canvasHeight;
    // Unlike the canvas view, this catches exceptions from the pointer handlers, prints a fixed
    // message and still consumes the event.
    try
    {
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
      }
    }
    catch (Exception e) {
      System.out.println("按键异常————————————");
    }
    return true;
  }
}
