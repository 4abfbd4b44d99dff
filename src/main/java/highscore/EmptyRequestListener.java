/*
 * Gives both callbacks of o empty bodies, so subclasses override only the ones they need.
 */
package highscore;

import com.scoreloop.client.android.core.a.i;
import com.scoreloop.client.android.core.a.o;

/* EmptyRequestListener */
public class EmptyRequestListener implements o {
	@Override
	public void a(i request) {
	}

	@Override
	public void a(i request, Exception error) {
	}
}
