/*
 * Stand-in for the Scoreloop client library and its server (not available): the client, which
 * here keeps the users and scores in this process, with no network.
 */
package com.scoreloop.client.android.core.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class e {
	static final List<x> users = new ArrayList<x>();
	private static final List<n> scores = new ArrayList<n>();

	public e(Context context, String gameSecret) {
		r.a();
	}

	/** Keeps the session user's score as their best in its mode. */
	public static void submit(n score) {
		record(r.a().f(), score, System.currentTimeMillis());
	}

	/** Keeps a user's score, made at the given time, as their best in its mode. */
	public static synchronized void record(x user, n score, long time) {
		score.user = user;
		score.time = time;
		for (n old : scores) {
			if (old.user == score.user && old.mode.equals(score.mode)) {
				if (old.result.doubleValue() >= score.result.doubleValue()) {
					return;
				}
				scores.remove(old);
				break;
			}
		}
		scores.add(score);
	}

	/** The scores of a mode within a range, best first, each with its rank set. */
	public static synchronized List<n> ranked(int mode, q range) {
		List<n> list = new ArrayList<n>();
		long now = System.currentTimeMillis();
		for (n score : scores) {
			if (score.mode.intValue() == mode && range.holds(score.time, now)) {
				list.add(score);
			}
		}
		Collections.sort(list, new Comparator<n>() {
			public int compare(n a, n b) {
				return Double.compare(b.result.doubleValue(), a.result.doubleValue());
			}
		});
		for (int i = 0; i < list.size(); i++) {
			list.get(i).rank = Integer.valueOf(i + 1);
		}
		return list;
	}

	public static synchronized boolean nameTaken(String name, x self) {
		for (x user : users) {
			if (user != self && name.equalsIgnoreCase(user.f())) {
				return true;
			}
		}
		return false;
	}
}
