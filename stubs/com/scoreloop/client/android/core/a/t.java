/* Stand-in for the Scoreloop client library (not available): a page of the score list. */
package com.scoreloop.client.android.core.a;

import java.util.ArrayList;
import java.util.List;

import com.scoreloop.client.android.core.b.e;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.q;

public final class t extends i {
	private Integer mode = Integer.valueOf(0);
	private int pageSize = 10;
	private q range = q.d();
	private List<n> page = new ArrayList<n>();
	private int first = 1;
	private int total = 0;

	public t(o observer, byte unused) {
		super(observer);
	}

	public final void a(Integer mode) {
		this.mode = mode;
	}

	/** Number of entries a page holds. */
	public final void b(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void a(q range) {
		this.range = range;
	}

	/** Loads the page that starts at the given rank (1 is the best score). */
	public final void a(int rank) {
		List<n> ranked = e.ranked(mode.intValue(), range);
		first = Math.max(1, rank);
		total = ranked.size();
		page = new ArrayList<n>(ranked.subList(Math.min(first - 1, total), Math.min(first - 1 + pageSize, total)));
		done();
	}

	public final List<n> a() {
		return page;
	}

	/** Whether ranks follow this page. */
	public final boolean j() {
		return first - 1 + pageSize < total;
	}

	/** Whether ranks come before this page. */
	public final boolean k() {
		return first > 1;
	}
}
