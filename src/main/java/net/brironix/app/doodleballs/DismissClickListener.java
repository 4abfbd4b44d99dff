/*
 * Button listener for GameMessageHandler's alerts; its empty body leaves only AlertDialog's own
 * dismissal on click.
 */
package net.brironix.app.doodleballs;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final GameMessageHandler handler;

	DismissClickListener(GameMessageHandler handler) {
			this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
