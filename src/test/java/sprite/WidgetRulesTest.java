/*
 * Checks library pieces on their own, without starting the game. DataStore must round-trip each
 * value type through toBytes and parse. SpriteNode hit tests must follow the anchor and the clip
 * rectangle. A sliding strip must snap to a child once past its threshold. GameSystem must
 * dispatch press, drag and release to widgets.
 */
package sprite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.DataStore;
import brariRen.androidAPI.GameSystem;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;
import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

	@Test
	public void dataStoreWritesAndReadsEveryType() {
		DataStore store = DataStore.getInstance();
		// The third argument is the tag each value is written under; these tag and type pairs are
		// the ones the round trip must accept.
		store.put("b", (byte) 7, (byte) 17);
		store.put("z", true, (byte) 7);
		store.put("s", (short) -3, (byte) 9);
		store.put("i", 123456, (byte) 1);
		store.put("t", "text", (byte) 2);
		store.put("ia", new int[] { 1, 2 }, (byte) 3);
		store.put("ba", new byte[] { 4 }, (byte) 5);
		store.put("za", new boolean[] { true, false }, (byte) 11);
		byte[] bytes = store.toBytes();
		((Hashtable<?, ?>) GameDriver.field(store, "values")).clear();
		store.parse(bytes);
		assertEquals((byte) 7, store.get("b"));
		assertEquals(true, store.get("z"));
		assertEquals((short) -3, store.get("s"));
		assertEquals(123456, store.get("i"));
		assertEquals("text", store.get("t"));
		assertArrayEquals(new int[] { 1, 2 }, (int[]) store.get("ia"));
		assertArrayEquals(new byte[] { 4 }, (byte[]) store.get("ba"));
		assertArrayEquals(new boolean[] { true, false }, (boolean[]) store.get("za"));

		// Tag 99 is not one the writer accepts, so toBytes gives null for the whole store; this
		// runs last so the checks above are not affected.
		store.put("bad", 1, (byte) 99);
		assertNull(store.toBytes());
	}

	@Test
	public void hitTestingFollowsTheAnchor() {
		GameImage box = GameDriver.image(40, 20);
		SpriteNode topLeft = new SpriteNode(box, "a", 100, 100, 0);
		// With anchor 0 the 40x20 box starts at 100,100, so it reaches 139,119 but not x 99.
		assertTrue(topLeft.contains(139, 119));
		assertFalse(topLeft.contains(99, 110));
		SpriteNode centred = new SpriteNode(box, "b", 100, 100, 3);
		// Centred on 100,100 the box spans x 80 to 119 and y 90 to 109, so 81,91 hits and x 121
		// misses.
		assertTrue(centred.contains(81, 91));
		assertFalse(centred.contains(121, 100));
		SpriteNode bottomRight = new SpriteNode(box, "c", 100, 100, 8 | 0x20);
		// Anchored at bottom right the box ends at 100,100 and starts at 60,80, so 61,81 hits and
		// x 101 misses.
		assertTrue(bottomRight.contains(61, 81));
		assertFalse(bottomRight.contains(101, 90));
		SpriteNode clipped = new SpriteNode(box, "d", 100, 100, 0);
		clipped.setClipRect(0, 0, 10, 10);
		// The clip decides the hit: 5,5 lies outside the image yet hits, while 120,110 lies inside
		// the image but outside the 10x10 clip.
		assertTrue(clipped.contains(5, 5));
		assertFalse(clipped.contains(120, 110));
	}

	@Test
	public void aSlideLongerThanTheThresholdSnapsToTheNextChild() {
		SpriteNode strip = new SpriteNode("strip");
		for (int i = 0; i < 3; i++) {
			strip.addChild(new SpriteNode(GameDriver.image(200, 100), "tile" + i, i * 200, 0, 0), true);
		}
		strip.scrollXEnabled = true;
		strip.startSlide();
		GraphicsProxy g = new GraphicsProxy(renderer.GL10StandIn.create());

		strip.setDragStart(300, 50);
		strip.beginDrag(270, 50); // 30 is under the threshold of 50
		strip.draw(g);
		strip.endDrag(270, 50);
		strip.draw(g);
		assertEquals(0, strip.currentIndex);

		strip.setDragStart(300, 50);
		// A 100-pixel leftward drag passes the threshold, so the strip snaps to tile 1; the ten
		// draws let the scroll settle at one tile width, -200.
		strip.beginDrag(200, 50);
		strip.draw(g);
		strip.endDrag(200, 50);
		for (int i = 0; i < 10; i++) {
			strip.draw(g);
		}
		assertEquals(1, strip.currentIndex);
		assertEquals(-200f, (float) GameDriver.field(strip, "scrollX"), 0f);
	}

	@Test
	public void pressAndReleaseActivateOneVisibleWidget() {
		GameSystem system = GameSystem.getInstance();
		SpriteNode play = new SpriteNode(GameDriver.image(100, 50), "play", 100, 100, 0);
		SpriteNode hidden = new SpriteNode(GameDriver.image(100, 50), "hidden", 100, 100, 0);
		hidden.visible = false;
		system.addWidget(play);
		system.addWidget(hidden);

		// Play covers x 100 to 199 and y 100 to 149, so 120,120 presses it; the hidden widget at
		// the same place must stay out of the dispatch.
		system.dispatchPress(120, 120);
		assertTrue(play.pressed);
		assertEquals(1, play.getIndex());
		// A drag that stays inside the widget moves its index from 1 to 3.
		system.dispatchDrag(130, 120);
		assertEquals(3, play.getIndex());
		system.dispatchRelease(130, 120);
		assertTrue(system.isWidgetActive("play"));
		assertFalse(system.isWidgetActive("hidden"));
		assertFalse(play.pressed);

		// The index is reset so the next press starts from the unpressed state.
		play.resetIndex();
		system.dispatchPress(120, 120);
		system.dispatchRelease(10, 10); // released outside
		assertFalse(system.isWidgetActive("play"));

		system.setWidgetsEnabled(false);
		system.dispatchPress(120, 120);
		system.dispatchRelease(120, 120);
		assertFalse(system.isWidgetActive("play"));

		// a release over one widget ends the press of every other, whichever comes first
		system.setWidgetsEnabled(true);
		// Other covers x 300 to 399, so 320,120 lands on it and 120,120 lands on play.
		SpriteNode other = new SpriteNode(GameDriver.image(100, 50), "other", 300, 100, 0);
		system.addWidget(other);
		system.dispatchPress(120, 120);
		system.dispatchRelease(320, 120);
		assertFalse(play.pressed);
		system.dispatchPress(320, 120);
		system.dispatchRelease(120, 120);
		assertFalse(other.pressed);
	}
}
