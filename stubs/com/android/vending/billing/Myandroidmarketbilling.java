/*
 * Stand-in for the Android Market billing library (not available). It takes a purchase request
 * and answers unpaid: ready stays false unless a test sets it.
 */
package com.android.vending.billing;

import android.app.Activity;

public final class Myandroidmarketbilling {
	/** True once the market reported the purchase paid. */
	public static boolean ready = false;
	public static String[] messages = { "Android Market is not available." };

	private boolean requested;
	private boolean finished;

	/** Throws NullPointerException when there is no activity or license key to bind to. */
	public Myandroidmarketbilling(Activity activity, String licenseKey) {
		activity.getClass();
		licenseKey.length();
	}

	/** Asks the market for the coin purchase. */
	public final void show() {
		requested = true;
	}

	/** Asks the market for the state of the request. */
	public final void poll() {
	}

	/** Confirms a paid purchase to the market. */
	public final void finishPurchase() {
		finished = ready;
		ready = false;
	}

	public final boolean isRequested() {
		return requested;
	}

	public final boolean isFinished() {
		return finished;
	}
}
