/* Stand-in for the AdMob SDK (not available): listener of an ad view. */
package com.google.ads;

public interface b_2 {
	/** An ad was received. */
	void a();

	/** No ad could be received. */
	void b();

	/** The ad opened a full screen. */
	void c();

	/** That screen was closed. */
	void d();

	/** The ad sent the user out of the application. */
	void e();
}
