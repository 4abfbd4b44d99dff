package net.brironix.app.doodleballs;

import android.content.DialogInterface;

final class ChangeNameClickListener implements DialogInterface.OnClickListener {
	
	final GameMessageHandler outer;

	ChangeNameClickListener(GameMessageHandler thisHandler) {
			this.outer = thisHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Main.sendMessage(11);
	}
}
