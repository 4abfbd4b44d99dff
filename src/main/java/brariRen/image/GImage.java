package brariRen.image;

import android.graphics.Bitmap;

/** The same image under the name that app.image and the particles use. */
public final class GImage extends GameImage {

	private GImage(Bitmap bitmap) {
		super(bitmap);
	}

	public static GImage create(String assetPath) {
		// A missing asset or one that cannot be decoded throws IllegalArgumentException, as in
		// load.
		return new GImage(load(assetPath));
	}
}
