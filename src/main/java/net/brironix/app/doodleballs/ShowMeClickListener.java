package net.brironix.app.doodleballs;

import android.content.DialogInterface;

final class ShowMeClickListener implements DialogInterface.OnClickListener {

	final GameMessageHandler outer;

	ShowMeClickListener(GameMessageHandler thisHandler) {
			this.outer = thisHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Main.sendMessage(3);
	}
}
