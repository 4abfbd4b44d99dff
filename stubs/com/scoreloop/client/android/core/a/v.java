/* Stand-in for the Scoreloop client library (not available): the session user's account. */
package com.scoreloop.client.android.core.a;

import com.scoreloop.client.android.core.b.e;
import com.scoreloop.client.android.core.b.r;
import com.scoreloop.client.android.core.b.x;

public final class v extends i {

	public v(o observer, byte unused) {
		super(observer);
	}

	/** Loads the session user. */
	public final void a() {
		r.a().f();
		done();
	}

	/** Submits the name set with x.d(String); a rejected name leaves the old one in place. */
	public final void j() {
		x user = r.a().f();
		String name = user.h();
		int details = 0;
		if (!name.matches("[A-Za-z0-9_.-]*")) {
			details |= n.INVALID;
		}
		if (name.length() < 3) {
			details |= n.TOO_SHORT;
		}
		if (e.nameTaken(name, user)) {
			details |= n.TAKEN;
		}
		if (details != 0) {
			user.d(user.f());
			failed(new n(details));
		} else {
			user.accept();
			done();
		}
	}
}
