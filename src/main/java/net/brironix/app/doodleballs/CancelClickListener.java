package net.brironix.app.doodleballs;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final GameMessageHandler outer;

	CancelClickListener(GameMessageHandler thisHandler) {
			this.outer = thisHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
