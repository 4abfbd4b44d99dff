/*
 * Interface for objects that paint one frame onto a canvas.
 */
package brariRen.androidAPI;

import android.graphics.Canvas;

public interface CanvasDrawable {

    void draw(Canvas gl);

}
