/* Stand-in for the AdMob SDK (not available): ad sizes. */
package com.google.ads;

public final class f {
	/** The standard 320x50 banner. */
	public static final f a = new f(320, 50);

	final int width;
	final int height;

	private f(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
