/*
 * Ok button listener for the change name dialog: it copies the typed text into
 * mainActivity.entryText, then posts message 9 so the name is submitted.
 */
package net.brironix.app.doodleballs;

import android.content.DialogInterface;
import android.widget.EditText;

final class NameChangeListener implements DialogInterface.OnClickListener {

	final GameMessageHandler handler;

	private final EditText input;

	NameChangeListener(GameMessageHandler handler, EditText input) {
			this.handler = handler;
			this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // Concatenating with "" turns the Editable into a String. It must be stored before posting
        // 9, because case 9 reads entryText.
        handler.mainActivity.entryText = ("" + this.input.getText());
		Main.sendMessage(9);
	}

}
