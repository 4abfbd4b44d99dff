/*
 * Click handler for a dialog button. It records the current game mode as the manager's rank and
 * uploads that mode's max score.
 */
package highscore;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final HiscoreManager manager;
	/* Constructor */
	ConfirmClickListener(HiscoreManager manager2) {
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
		// For any mode other than 0, 1 or 2, setRank has already run, but no upload is made.
		default:
			break;
		}
	}
}
