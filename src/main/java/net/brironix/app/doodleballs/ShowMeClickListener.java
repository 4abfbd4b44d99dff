/*
 * Dialog button listener that posts message 3, whose handler requests scores with the query chosen
 * by Main.rangeIndex.
 */
package net.brironix.app.doodleballs;

import android.content.DialogInterface;

final class ShowMeClickListener implements DialogInterface.OnClickListener {

	final GameMessageHandler handler;

	ShowMeClickListener(GameMessageHandler handler) {
			this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Main.sendMessage(3);
	}
}
