/*
 * Empty dialog button listener: pressing the button does nothing beyond the dismissal AlertDialog
 * buttons already perform.
 */
package net.brironix.app.doodleballs;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final GameMessageHandler handler;

	CancelClickListener(GameMessageHandler handler) {
			this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
