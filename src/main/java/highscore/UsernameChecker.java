/*
 * Builds the name service with a UsernameRequestListener and calls its a() at once. beginSubmit
 * sets submitting, which the listener checks and clears, then calls j().
 */
package highscore;

import com.scoreloop.client.android.core.a.v;

public final class UsernameChecker {
	final String[] messages = { "This is a invalid name, please try again.",
			"This name has been used, please try again.",
			"Your name is too short, please try again." };
	private v nameService = null;
	boolean submitting;

	public UsernameChecker() {
		nameService = new v(new UsernameRequestListener(this), (byte) 0);
		nameService.a();
	}

	public final void beginSubmit() {
		submitting = true;
		nameService.j();
	}
}
