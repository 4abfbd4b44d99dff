package anim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brariRen.Main.GameCanvas;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class AnimationBankTest {

	@Test
	public void banksLoadOnceTheyCanAndFramesStepAndMeasure() throws InterruptedException {
		// Set before any bank is created, since banks are loaded through this context.
		GameCanvas.context = RuntimeEnvironment.getApplication();

		// no bank yet: the animation is made without frames and steps nothing
		assertFalse(new Animation(5).advance());

		// a bank whose file is missing is not kept: the next create loads the real one
		Animation2 missing = Animation2.create("/missing.bin");
		Animation2 bank = Animation2.create("/ball.bin");
		assertNotSame(missing, bank);
		// New animations now take their frames from the loaded bank.
		assertNotNull(new Animation(5).getFrameBox());

		// an action row without frames: advance ends instead of trying the row again for ever
		final Animation empty = new Animation(5);
		GameDriver.set(empty, "data", FrameData.create(new short[][] { {} }, new short[][] { {} }, null, null, null, null));
		// Runs on a daemon thread with a 5 s join, so a loop that never ends fails the test
		// instead of hanging the run.
		Thread step = new Thread(new Runnable() {
			public void run() {
				empty.advance();
			}
		});
		step.setDaemon(true);
		step.start();
		step.join(5000);
		assertFalse(step.isAlive());

		// a 10x20 clip turned a quarter (transform 4) is measured 20 wide and 10 high
		bank.clips = new short[][] { { 0, 0, 0, 10, 20 } };
		FrameData[] actors = GameDriver.field(bank, "actors");
		actors[0] = FrameData.create(new short[][] { { 0, 0, 0, 4 } }, new short[][] { { 0, 0, 1 } }, null, null, null, null);
		// The box is centred: -10 and -5 are half of 20 and half of 10.
		assertArrayEquals(new int[] { -10, -5, 20, 10 }, bank.getFrameBounds(0, 0, 0));
	}
}
