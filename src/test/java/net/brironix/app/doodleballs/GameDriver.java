package net.brironix.app.doodleballs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import brariRen.Main.OPenGLGameCanvas;
import renderer.GL10StandIn;

/**
 * Starts Main as its host would: the activity lifecycle, then the GL renderer callbacks that a
 * device's GL thread makes, with the renderer stand-in.
 */
final class GameDriver {
	final ActivityController<Main> controller;
	final Main main;
	final OPenGLGameCanvas canvas;
	final GL10 gl = GL10StandIn.create();

	GameDriver() {
		// the sound device: every source plays for a second
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			try {
				shadow.setDataSource(DataSource.toDataSource("idle"));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		});
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		canvas = (OPenGLGameCanvas) main.findViewById(R.id.glsurfaceview);
		canvas.onSurfaceCreated(gl, null);
		canvas.onSurfaceChanged(gl, 480, 800);
	}

	/** Runs frames on the GL path, letting the main thread handle what they post. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
