/*
 * Click handler for a dialog button. It stores the current game mode as the manager's rank, then
 * uploads the max score kept for that mode.
 */
package highscore;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
	final HiscoreManager manager;

	/* Constructor */
	CloseClickListener(HiscoreManager manager2) {
		this.manager = manager2;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		HiscoreManager.getInstance().setRank(GameCore.BallGameScreen.gameMode);
		switch (GameCore.BallGameScreen.gameMode) {
		case 0://Classic mode;
			HiscoreManager.getInstance().uploadScore(GameCore.BallGameScreen.maxClassicScore);
			break;
		case 1://Injection mode
			HiscoreManager.getInstance().uploadScore(GameCore.BallGameScreen.maxInjectionScore);
			break;
		case 2:// shuffle mode;
			HiscoreManager.getInstance().uploadScore(GameCore.BallGameScreen.maxShuffleScore);
			break;
		// A mode outside 0 to 2 still sets the rank but uploads nothing.
		default:
			break;
		}
	}
}
