package net.brironix.app.doodleballs;

import android.content.DialogInterface;
import android.widget.EditText;

final class NameChangeListener implements DialogInterface.OnClickListener {

	final GameMessageHandler outer;

	private final EditText input;

	NameChangeListener(GameMessageHandler thisHandler, EditText input) {
			this.outer = thisHandler;
			this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditText view = this.input;
        outer.mainActivity.entryText = ("" + view.getText());
		Main.sendMessage(9);
	}

}
