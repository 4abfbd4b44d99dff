package net.brironix.app.doodleballs;

import MenuTest.scoreLoopMenu;

import android.view.View;

import com.scoreloop.client.android.core.b.q;

import highscore.HiscoreManager;

final class ThirdRangeClickListener implements View.OnClickListener {

	final Main mainActivity;

	ThirdRangeClickListener ( final Main parent ) {

		this( parent, ( byte ) 0 );

	}

	private ThirdRangeClickListener ( final Main parent, final byte placeHolder ) {
		
		mainActivity = parent;

	}

	@Override
	public final void onClick(View v) {
		HiscoreManager.getInstance().downloadScores(GameCore.BallGameScreen.gameMode, 
									scoreLoopMenu.pageIndex * scoreLoopMenu.maxEntries+1,
									scoreLoopMenu.maxEntries, 
									q.f());
		Main.rangeIndex = 2;
		if (mainActivity.filterDialog != null) {
			mainActivity.filterDialog.cancel();
		}
	}

}
