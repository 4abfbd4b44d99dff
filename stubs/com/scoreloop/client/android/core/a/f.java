/* Stand-in for the Scoreloop client library (not available): the rank of one user. */
package com.scoreloop.client.android.core.a;

import java.util.List;

import com.scoreloop.client.android.core.b.e;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.q;
import com.scoreloop.client.android.core.b.x;

public final class f extends i {
	private q range = q.d();
	private final Result result = new Result();

	/** What a rank request found: the user's ranked score. */
	public static final class Result {
		private n score;

		public final n a() {
			return score;
		}
	}

	public f(o observer, byte unused) {
		super(observer);
	}

	public final void a(q range) {
		this.range = range;
	}

	/** Ranks the user's score in the mode; fails when the user has no score there. */
	public final void a(x user, int mode) {
		List<n> ranked = e.ranked(mode, range);
		for (n score : ranked) {
			if (score.h() == user) {
				result.score = score;
				done();
				return;
			}
		}
		result.score = null;
		failed(new IllegalStateException("no score for " + user.f() + " in mode " + mode));
	}

	public final Result a() {
		return result;
	}
}
