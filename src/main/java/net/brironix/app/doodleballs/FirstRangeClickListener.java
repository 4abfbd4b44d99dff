/*
 * Click listener for the first score range: it reloads the current page with the q.d() query and
 * stores range 0 in Main.rangeIndex. It then closes the filter dialog if one is open.
 */
package net.brironix.app.doodleballs;

import GameCore.BallGameScreen;
import MenuTest.scoreLoopMenu;

import android.view.View;

import com.scoreloop.client.android.core.b.q;

import highscore.HiscoreManager;

final class FirstRangeClickListener implements View.OnClickListener {

	final Main mainActivity;

	FirstRangeClickListener(final Main parent) {
		mainActivity = parent;
	}

	@Override
	public final void onClick(View v) {
		// Pages are zero-based and ranks one-based, so pageIndex 2 with maxEntries 10 starts at
		// rank 2*10+1 = 21.
		HiscoreManager.getInstance().downloadScores(BallGameScreen.gameMode, 
									scoreLoopMenu.pageIndex * scoreLoopMenu.maxEntries+1,
									scoreLoopMenu.maxEntries, 
									q.d());
		Main.rangeIndex = 0;
		if (mainActivity.filterDialog != null) {
			mainActivity.filterDialog.cancel();
		}
	}

}
