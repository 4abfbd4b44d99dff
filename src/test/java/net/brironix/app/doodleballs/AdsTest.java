/*
 * Follows the AdManager banner through the main activity's life. It starts in mainlayout and pause
 * detaches it. After resume it comes back only once the main looper has idled three seconds, and
 * messages 18 and 19 with a focus change do not duplicate it. Message 15 removes it. Destroying
 * the activity destroys it and stops h.a(). A later attach to another activity must build a new
 * banner bound to that activity.
 */
package net.brironix.app.doodleballs;

import static net.brironix.app.doodleballs.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.google.android.apps.analytics.h;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void theBannerFollowsTheActivityAndGoesWithIt() {
		GameDriver game = new GameDriver();
		game.frames(1);
		RelativeLayout layout = (RelativeLayout) game.main.findViewById(R.id.mainlayout);
		// adView is a static field of AdManager, read by reflection.
		AdView banner = field(AdManager.class, "adView");
		assertTrue("ads are on until bought", Main.adsEnabled);
		assertEquals(layout, banner.getParent());
		assertTrue(h.a().isRunning());

		game.controller.pause();
		GameDriver.idle();
		assertEquals(null, banner.getParent());

		game.controller.resume();
		GameDriver.idle();
		assertEquals(null, banner.getParent());
		// Right after resume the banner is still detached, so it is re-added only after this
		// three-second idle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(layout, banner.getParent());
		// Two children means the banner was added back once, not twice.
		assertEquals(2, layout.getChildCount());

		Main.sendMessage(18);
		GameDriver.idle();
		game.main.onWindowFocusChanged(true);
		Main.sendMessage(19);
		GameDriver.idle();
		assertEquals(layout, banner.getParent());
		// After messages 18 and 19 and the focus change, the banner is in the same layout and the
		// count is still two.
		assertEquals(2, layout.getChildCount());

		Main.sendMessage(15); // bought: hidden
		GameDriver.idle();
		assertFalse(AdManager.isAdShown());
		// Hiding the banner takes it out of the layout, leaving one child.
		assertEquals(1, layout.getChildCount());

		game.controller.pause().stop().destroy();
		assertTrue(banner.isDestroyed());
		assertFalse(h.a().isRunning());

		// the next activity's attach makes a banner of its own
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout nextLayout = new RelativeLayout(next);
		// The old banner is destroyed, so attach must build a fresh one on the new activity's
		// context and layout.
		AdManager.attach(nextLayout, next, true);
		AdView nextBanner = field(AdManager.class, "adView");
		assertFalse(nextBanner.isDestroyed());
		assertEquals(next, nextBanner.getContext());
		assertEquals(nextLayout, nextBanner.getParent());
	}
}
