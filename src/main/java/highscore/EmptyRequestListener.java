package highscore;

import com.scoreloop.client.android.core.a.i;
import com.scoreloop.client.android.core.a.o;

/* EmptyRequestListener */
public class EmptyRequestListener implements o {
	@Override
	public void a(i arg1) {
	}

	@Override
	public void a(i arg1, Exception arg2) {
	}
}
