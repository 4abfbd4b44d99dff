package net.brironix.app.doodleballs;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final GameMessageHandler outer;

	DismissClickListener(GameMessageHandler thisHandler) {
			this.outer = thisHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
