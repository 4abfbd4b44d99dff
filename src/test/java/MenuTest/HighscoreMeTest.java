/*
 * Checks the two actions behind the highscore view's "me" button. "Show me" must page the list to
 * the user's own rank. Changing the name must reject three bad names with a toast each and leave
 * the login as it was, then accept a good one. The user's score of 925 is placed among twelve
 * other scores.
 */
package MenuTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.scoreloop.client.android.core.b.e;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.r;
import com.scoreloop.client.android.core.b.x;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.brironix.app.doodleballs.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class HighscoreMeTest {

	/**
	 * Picks the negative button of the "me" dialog, types the name into the edit field of the
	 * dialog that follows and confirms. It then idles and draws a frame, so the toast and the list
	 * are up to date before the caller checks them.
	 */
	private static void rename(HighscoreView scores, String name) {
		AlertDialog field = scores.me(DialogInterface.BUTTON_NEGATIVE);
		((EditText) shadowOf(field).getView()).setText(name);
		field.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameDriver.idle();
		scores.frame();
	}

	@Test
	public void showMeFindsTheUsersPageAndChangeNameChecksTheName() {
		HighscoreView scores = new HighscoreView();
		for (int i = 1; i <= 12; i++) {
			HighscoreView.score("p" + i, 0, 1000 - 50 * i, 1);
		}
		// Other players score 1000 - 50*i, so p1 has 950 and p2 has 900. That puts 925 second.
		n mine = new n(925.0);
		e.submit(mine); // rank 2
		// "taken" is registered so that "Taken" is refused later, showing the name check ignores
		// case.
		x.register("taken");
		scores.frame();

		scores.me(DialogInterface.BUTTON_POSITIVE); // show me
		assertEquals(2, (int) scoreLoopMenu.currentRank);
		assertEquals(mine, scoreLoopMenu.scoreList.a().get(0));

		String before = r.a().f().f();
		rename(scores, "ab");
		assertEquals("Your name is too short, please try again.", ShadowToast.getTextOfLatestToast());
		rename(scores, "Taken");
		assertEquals("This name has been used, please try again.", ShadowToast.getTextOfLatestToast());
		rename(scores, "bad name!");
		assertEquals("This is a invalid name, please try again.", ShadowToast.getTextOfLatestToast());
		// None of the three rejected names reached the login.
		assertEquals(before, r.a().f().f());

		rename(scores, "doodler");
		assertEquals("doodler", r.a().f().f());
		assertEquals(mine, scoreLoopMenu.scoreList.a().get(0)); // the list around the user
	}
}
