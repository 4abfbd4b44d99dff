/*
 * Hosts the canvas render loop for a surface: it builds an offscreen bitmap and a canvas over it,
 * then startRendering hands the holder and a CanvasDrawable to a new CanvasThread. That thread
 * draws into bufferCanvas and copies buffer to the surface, so the fields stay package-visible for
 * it to read. Surface and window callbacks are passed on to static CanvasThread hooks.
 */
package brariRen.androidAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import brariRen.config.Screen;

public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    protected CanvasThread thread;
    private SurfaceHolder holder;

    /**
     * Duration of the last frame, written by the render thread after each pass.
     */
    public static long frameTimeMillis;

    /**
     * Sized 100 pixels wider and taller than the screen.
     */
    Bitmap buffer;
    Canvas bufferCanvas;
    Paint paint = new Paint();
    
    public CanvasSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        init();
    }

    public CanvasSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        buffer = Bitmap.createBitmap(Screen.screenWidth + 100, Screen.screenHeight + 100, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
    }

    /**
     * Only sets a flag; the thread finishes its current frame first.
     */
    protected void stopThread() {
        thread.stopRequested = true;
    }

    /**
     * Needs startRendering to have run first, since thread is null until then.
     */
    public final void queueEvent(Runnable event) {
        thread.postTask(event);
    }

    /**
     * Each call starts a new thread and replaces the reference to any earlier one.
     */
    public final void startRendering(CanvasDrawable drawable) {
        thread = new CanvasThread(this, holder, drawable);
        thread.start();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CanvasThread.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        CanvasThread.onWindowFocusChanged();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CanvasThread.onSurfaceChanged();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CanvasThread.onSurfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CanvasThread.onSurfaceDestroyed();
    }
}
