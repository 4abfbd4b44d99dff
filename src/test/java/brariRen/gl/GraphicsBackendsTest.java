/*
 * Checks two drawing backends. For CanvasGraphics, the test reads the canvas matrix to confirm
 * that translations add up across setClip calls and that reset clears them. For GlRenderer, GL10
 * is wrapped in a dynamic proxy that records each method name before forwarding the call. This
 * shows whether a draw, a clip or a reset issued the expected GL calls. It also checks the vertex
 * coordinates and the buffer kind chosen for an old SDK level.
 */
package brariRen.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import brariRen.image.GameImage;
import net.brironix.app.doodleballs.GameDriver;
import renderer.GL10StandIn;

@RunWith(RobolectricTestRunner.class)
public class GraphicsBackendsTest {

	/**
	 * Reads the X and Y translation entries from the canvas's 3x3 matrix.
	 */
	private static float[] translation(Canvas canvas) {
		float[] values = new float[9];
		canvas.getMatrix().getValues(values);
		return new float[] { values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y] };
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the canvas keeps a real matrix
	public void canvasKeepsItsTranslationAcrossClipsAndResetClearsIt() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		CanvasGraphics g = new CanvasGraphics();
		g.bindCanvas(canvas);
		g.translate(5, 7);
		g.setClip(0, 0, 100, 100);
		g.translate(3, 0);
		g.setClip(0, 0, 200, 200);
		// The x translation is 5 + 3 = 8 and y stays 7, so neither setClip call dropped the
		// earlier translation.
		assertEquals(8, translation(canvas)[0], 0);
		assertEquals(7, translation(canvas)[1], 0);
		g.reset();
		assertEquals(0, translation(canvas)[0], 0);
		assertEquals(0, translation(canvas)[1], 0);
	}

	@Test
	public void glClipsScalesAndResetsTheMatrix() {
		final List<String> calls = new ArrayList<String>();
		final GL10 standIn = GL10StandIn.create();
		// Each call is logged by method name and then invoked unchanged on the wrapped GL10
		// object, so the renderer behaves as if it had no proxy.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						calls.add(method.getName());
						return method.invoke(standIn, args);
					}
				});
		GlRenderer r = new GlRenderer(gl);
		GameImage image = GameDriver.image(32, 32);

		// reset takes back a translation
		r.translate(5, 5);
		r.reset();
		// glLoadIdentity must be the last GL call reset makes.
		assertEquals("glLoadIdentity", calls.get(calls.size() - 1));

		// an image wholly outside the clip draws nothing
		r.setClip(0, 0, 100, 100);
		calls.clear();
		// The 32x32 image is drawn at 300,300 while the clip ends at 100,100. It lies wholly
		// outside, so no glDrawArrays may follow.
		r.drawTransformed(image, 0, 0, 32, 32, 0, 300, 300, 0, 0, 1, 1, 0, 0);
		assertFalse(calls.contains("glDrawArrays"));

		// a scale on one axis alone still scales: 32x32 at twice the width is 64x32
		r.setClip(0, 0, 480, 800);
		calls.clear();
		r.drawTransformed(image, 0, 0, 32, 32, 0, 100, 100, 0, 0, 2, 1, 0, 0);
		assertTrue(calls.contains("glDrawArrays"));
		// vertexBuffer is read by reflection. Floats at byte offsets 8 and 0 differ by the quad's
		// width, 64, and those at 20 and 4 by its height, 32.
		ByteBuffer quad = GameDriver.field(r, "vertexBuffer");
		assertEquals(64, quad.getFloat(8) - quad.getFloat(0), 0);
		assertEquals(32, quad.getFloat(20) - quad.getFloat(4), 0);

		// SDK level "3" is told by its value, not by the string object that holds it
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", new String("3"));
		assertFalse(((ByteBuffer) GameDriver.field(new GlRenderer(gl), "vertexBuffer")).isDirect());
	}
}
