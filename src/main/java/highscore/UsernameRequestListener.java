/*
 * Handles the name service callbacks for a UsernameChecker. On success with a submit pending, it
 * dismisses the progress dialog, sends message 3 to Main and clears submitting. On failure it may
 * show one of the checker's three messages as a toast, then clears any pending submit.
 */
package highscore;

import android.widget.Toast;

import com.scoreloop.client.android.core.a.i;
import com.scoreloop.client.android.core.a.n;

import net.brironix.app.doodleballs.Main;

import brariRen.Main.GameCanvas;

final class UsernameRequestListener extends EmptyRequestListener {
	final UsernameChecker checker;

	UsernameRequestListener(UsernameChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void a(i request) {
		super.a(request);
		if (this.checker.submitting) {
			if (Main.progressDialog != null)
				Main.progressDialog.dismiss();

			Main.sendMessage(3);
			checker.submitting = false;
		}
	}

	@Override
	public final void a(i request, Exception error) {
		try {
			// An error that is not an n throws ClassCastException here, which the catch swallows,
			// so no toast appears but submitting is still cleared below; checks run in order 1, 4,
			// 2 and the first match wins.
			n userError = (n) error;
			if (userError.b(1))
				Toast.makeText(GameCanvas.context,
						checker.messages[0], Toast.LENGTH_LONG).show();
			else if (userError.b(4))
				Toast.makeText(GameCanvas.context,
						checker.messages[1], Toast.LENGTH_LONG).show();
			else if (userError.b(2))
				Toast.makeText(GameCanvas.context,
						checker.messages[2], Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.checker.submitting) {
			if (Main.progressDialog != null)
				Main.progressDialog.dismiss();

			checker.submitting = false;
		}
		super.a(request, error);
	}
}
