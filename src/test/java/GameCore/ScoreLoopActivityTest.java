/*
 * Starts scoreLoopActivity and checks its layout holds the game canvas first and the ad banner
 * second. Handler messages 2 and then 3 must leave exactly one score of 200 in
 * scoreLoopMenu.scoreList. Destroying the activity must clear the static handler.
 */
package GameCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.r;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import MenuTest.scoreLoopMenu;
import brariRen.Main.GameCanvas;
import net.brironix.app.doodleballs.GameDriver;
import net.brironix.app.doodleballs.R;

@RunWith(RobolectricTestRunner.class)
public class ScoreLoopActivityTest {

	@Test
	public void itShowsItsCanvasAndBannerAndItsHandlerUploadsAndFetches() {
		ActivityController<scoreLoopActivity> controller = Robolectric.buildActivity(scoreLoopActivity.class).setup();
		scoreLoopActivity activity = controller.get();
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.mainlayout);
		assertTrue(layout.getChildAt(0) instanceof GameCanvas);
		assertTrue(layout.getChildAt(1) instanceof AdView);
		((GameCanvas) layout.getChildAt(0)).release();

		// idle runs each queued message before the next is sent, so message 2 is handled before
		// message 3.
		scoreLoopActivity.handler.sendEmptyMessage(2);
		GameDriver.idle();
		scoreLoopActivity.handler.sendEmptyMessage(3);
		GameDriver.idle();
		assertEquals(1, scoreLoopMenu.scoreList.a().size());
		n uploaded = (n) scoreLoopMenu.scoreList.a().get(0);
		assertEquals(200.0, uploaded.g(), 0);
		assertEquals(r.a().f(), uploaded.h());

		// gone with the activity: the static handler no longer holds it
		controller.pause().stop().destroy();
		assertNull(scoreLoopActivity.handler);
	}
}
