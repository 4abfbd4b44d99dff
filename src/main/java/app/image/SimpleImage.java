/*
 * Concrete GameImage with no added behavior, built by GameImage.create.
 */
package app.image;

import brariRen.image.GImage;

public final class SimpleImage extends GameImage {
    protected SimpleImage(GImage img){
		super(img);
	}
}
