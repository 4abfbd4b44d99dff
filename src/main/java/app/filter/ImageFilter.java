package app.filter;

import brariRen.gl.GraphicsProxy;

/**
 * A screen that loads in stages behind LoadingScreen: accept runs the next stage and answers
 * true once loading has finished.
 */
public interface ImageFilter {
	boolean accept(GraphicsProxy graphics);
}
