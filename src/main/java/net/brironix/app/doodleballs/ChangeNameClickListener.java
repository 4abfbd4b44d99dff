/*
 * Dialog button listener that posts message 11 with Main.sendMessage; in GameMessageHandler, code
 * 11 builds the change name dialog.
 */
package net.brironix.app.doodleballs;

import android.content.DialogInterface;

final class ChangeNameClickListener implements DialogInterface.OnClickListener {
	
	final GameMessageHandler handler;

	ChangeNameClickListener(GameMessageHandler handler) {
			this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Main.sendMessage(11);
	}
}
