package app.filter;

import brariRen.gl.GraphicsProxy;

/**
 * Decides whether a graphics context is accepted.
 */
public interface ImageFilter {
	boolean accept(GraphicsProxy graphics);
}
