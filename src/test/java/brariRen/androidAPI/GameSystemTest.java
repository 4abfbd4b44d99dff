package brariRen.androidAPI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;
import net.brironix.app.doodleballs.GameDriver;
import net.brironix.app.doodleballs.R;

@RunWith(RobolectricTestRunner.class)
public class GameSystemTest {

	/** The digits one frame of animateNumber draws at x = 300, right to left. */
	private static List<Integer> frame(GameSystem system, GameImage font, int number, int type, boolean[] done) {
		// Each drawBitmap left edge is recorded; nothing is drawn.
		final List<Float> lefts = new ArrayList<Float>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				lefts.add(left);
			}
		};
		GraphicsProxy g = new GraphicsProxy();
		g.bindCanvas(canvas);
		done[0] = system.animateNumber(g, font, number, 300, 100, 0, type);
		List<Integer> digits = new ArrayList<Integer>();
		for (int i = 0; i < lefts.size(); i++) {
			// Digit i from the right sits at 300 - (i + 1) * 27 - digit * 24. A 5 in the first
			// place gives 300 - 27 - 120 = 153.
			digits.add(Math.round((300 - (i + 1) * 27 - lefts.get(i)) / 24));
		}
		return digits;
	}

	@Test
	public void numbersRollAndCountUpToTheirValue() {
		new GameDriver(); // GameSystem is made by the game, with its sound device
		GameSystem system = GameSystem.getInstance();
		// At 24 pixels a digit, the 240-wide image holds ten digits.
		GameImage font = GameDriver.image(240, 41);
		boolean[] done = new boolean[1];

		// mode 1 rolls 345 digit by digit, and is done only when all three have settled
		int frames = 0;
		do {
			frame(system, font, 345, 1, done);
			// Every frame leaves digitStack empty, so no digit is carried into the next frame.
			assertTrue(((Vector<?>) GameDriver.field(system, "digitStack")).isEmpty());
			frames++;
		} while (!done[0] && frames < 100);
		assertTrue(done[0]);
		// More than 12 frames shows the digits settled one after another, not all in one frame.
		assertTrue("done after " + frames + " frames", frames > 12);
		// after a reset the next number rolls from its first digit again
		system.resetCounters();
		frame(system, font, 345, 1, done);
		assertFalse(done[0]);

		// mode 4 counts the leading digits up: each frame shows the count itself
		system.resetCounters();
		for (int count = 1; count <= 5; count++) {
			// get(0) is the rightmost digit drawn. Over the first five frames it reads 1 to 5.
			assertEquals(Integer.valueOf(count), frame(system, font, 45, 4, done).get(0));
		}
		// a number of one digit counts up too
		system.resetCounters();
		do {
			frame(system, font, 7, 4, done);
		} while (!done[0]);
	}

	@Test
	public void savesMusicAndTextStyles() {
		GameDriver game = new GameDriver();
		GameSystem system = GameSystem.getInstance();

		// a save that fails leaves the last one whole
		system.filePath = new File(game.main.getFilesDir(), "DoodleBalls").getPath();
		assertTrue(system.saveData(new byte[] { 1, 2, 3 }));
		assertFalse(system.saveData(null));
		assertArrayEquals(new byte[] { 1, 2, 3 }, system.loadData());

		// loading other music lets the player in use go
		system.loadMusic(R.raw.music_title);
		// The player loaded first, read before the next load replaces it.
		MediaPlayer title = GameDriver.field(system, "musicPlayer");
		system.loadMusic(R.raw.music_back);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(title).getState());

		// italic can be asked for, and serif text gets the serif typeface
		TextStyle.obtain(TextStyle.FAMILY_SANS, TextStyle.STYLE_ITALIC, TextStyle.SIZE_MEDIUM);
		Typeface serif = TextStyle.obtain(TextStyle.FAMILY_SERIF, 0, TextStyle.SIZE_SMALL).applyTo(new Paint()).getTypeface();
		assertEquals(Typeface.create(Typeface.SERIF, 0), serif);
		assertNotEquals(TextStyle.getDefault().applyTo(new Paint()).getTypeface(), serif);
	}
}
