/*
 * Lists the drawing operations shared by the canvas and GL backends. GraphicsProxy implements it
 * by forwarding each call to whichever backend it wraps, and each implementation reads the anchor
 * bit masks itself.
 */
package brariRen.gl;

import brariRen.image.GameImage;

public abstract interface Graphics
{
  public abstract void reset();

  public abstract void translate(float x, float y);

  public abstract void fillRect(float x, float y, float width, float height);

  public abstract void setColor(int r, int g, int b);

  public abstract void drawString(String text, float x, float y, int anchor);

  public abstract void drawImageTransformed(GameImage src, float x, float y, float width, float height, float angle, float cx, float cy, float ox, float oy);

  public abstract void drawImage(GameImage src, float x, float y, int anchor);

  public abstract void setClip(float x, float y, float width, float height);
}
