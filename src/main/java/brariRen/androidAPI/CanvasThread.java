/*
 * Runs the frame loop on its own thread until stopRequested is set or a frame throws. Each pass
 * runs the posted task, locks the surface canvas, has the drawer paint into the view's offscreen
 * canvas, then draws that bitmap scaled to the surface and posts it. It then waits out what is
 * left of the frame budget.
 */
package brariRen.androidAPI;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import brariRen.config.Screen;

final class CanvasThread extends Thread {
    final CanvasSurfaceView view;

    private SurfaceHolder holder;
    private CanvasDrawable drawer;
    /**
     * Volatile so a flag set from another thread is seen at the next loop test.
     */
    public volatile boolean stopRequested = false;

    private volatile Runnable pendingTask;

    CanvasThread(final CanvasSurfaceView view, final SurfaceHolder holder
                , final CanvasDrawable drawer) {
        this.view = view;
        this.drawer = drawer;
        this.holder = holder;

        setName("CanvasThread");
    }


    public static void onSurfaceCreated() {
    }

    public static void onSurfaceDestroyed() {
    }

    public static void onWindowFocusChanged() {
    }

    public static void onSurfaceChanged() {
    }

    public static void onDetachedFromWindow() {
    }

    /**
     * A later call replaces the task instead of queueing it.
     */
    public final void postTask(Runnable event) {
        synchronized (this) {
            this.pendingTask = event;
        }
    }

    @Override public final void run() {
        Canvas canvas;
        while (!stopRequested) {            
            try {
                long start = System.currentTimeMillis();
                                
                if (pendingTask != null) {
                    pendingTask.run();
                }

        		// Returns null when no surface is available; that frame is then skipped.
        		canvas = holder.lockCanvas();
                if(canvas != null) {
                	// Maps screen coordinates to canvas size; a screen width of 480 on a 960
                	// canvas gives a scale of 2.
                	canvas.scale(1f*Screen.canvasWidth/(Screen.screenWidth), 1f*Screen.canvasHeight/(Screen.screenHeight));
                	// Holds the holder lock while the drawer writes into the shared buffer.
                	synchronized(holder) {
                		drawer.draw(view.bufferCanvas);
                	}
                	canvas.drawBitmap(view.buffer, 0, 0, view.paint);
                	holder.unlockCanvasAndPost(canvas);
                } else {
                	Log.v("TAG", "no surface");
                }
                
                long elapsed = System.currentTimeMillis() - start;

                CanvasSurfaceView.frameTimeMillis = elapsed;

                /*
                 * If it took less time then the frame time, then sleep
                 * so we don't draw frames unecessarily
                 */
                if (elapsed < Screen.frameMillis) {
                    synchronized (this) {
                        this.wait(Screen.frameMillis - elapsed);
                    }
                } else {
                	Thread.yield();
                }


            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
