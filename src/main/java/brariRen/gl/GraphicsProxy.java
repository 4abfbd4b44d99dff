package brariRen.gl;

import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

import brariRen.androidAPI.TextStyle;
import brariRen.image.GameImage;

/**
 * Forwards drawing to CanvasGraphics or GlRenderer; the GL-only and canvas-only methods cast impl
 * and throw ClassCastException on the other backend, except setGLAlpha, which the canvas ignores.
 */
public final class GraphicsProxy
  implements Graphics
{
  public static boolean useGL = false;
  private Graphics impl;

  public GraphicsProxy()
  {
    this.impl = new CanvasGraphics();
  }

  public GraphicsProxy(GL10 g) {
    this.impl = new GlRenderer(g);
    // Making a GL proxy sets the global flag for the whole process.
    useGL = true;
  }

  public static GL10 getGL() {
    return GlRenderer.gl;
  }

  public final void reset() {
    this.impl.reset();
  }

  public final void translate(float x, float y) {
    this.impl.translate(x, y);
  }

  public final void fillRect(float x, float y, float width, float height) {
    this.impl.fillRect(x, y, width, height);
  }

  public final void setGLAlpha(int alpha) {
    if (this.impl instanceof GlRenderer)
      ((GlRenderer)this.impl).setColor(alpha);
  }

  public final void setColor(int r, int g, int b) {
    this.impl.setColor(r, g, b);
  }

  public final void setGLColor(int r, int g, int b, int alpha) {
    ((GlRenderer)this.impl).setColor(r, g, b, alpha);
  }

  public final void endFrame() {
    ((GlRenderer)this.impl).resetColor();
  }

  public final void setClip(float x, float y, float width, float height) {
    this.impl.setClip(x, y, width, height);
  }

  public final void bindCanvas(Canvas c) {
    ((CanvasGraphics)this.impl).bindCanvas(c);
  }

  public final void drawString(String text, float x, float y, int anchor) {
    this.impl.drawString(text, x, y, anchor);
  }
  public final void setTextRenderer(TextStyle tr) {
    ((CanvasGraphics)this.impl).setTextRenderer(tr);
  }

  public final void drawImageTransformed(GameImage src, float x, float y, float width, float height, float angle, float cx, float cy, float ox, float oy)
  {
    this.impl.drawImageTransformed(src, x, y, width, height, angle, cx, cy, ox, oy);
  }

  public final void drawRegionTransformed(GameImage texture, float x, float y, float width, float height, float angle, float cx, float cy, float ox, float oy, float scaleX, float scaleY, int alpha)
  {
    // The value alpha fills all four channels, so below 255 the image is tinted darker as well as
    // faded.
    if (alpha != 255)
      ((GlRenderer)this.impl).setColor(alpha, alpha, alpha, alpha);
    else {
      ((GlRenderer)this.impl).setColor(255, 255, 255, 255);
    }
    ((GlRenderer)this.impl).drawTransformed(texture, x, y, width, height, angle, cx, cy, ox, oy, scaleX, scaleY, 0.0F, 0.0F);

    ((GlRenderer)this.impl).resetColor();
  }

  /**
   * Draws the source rectangle of an animation clip centred on (x + px, y + py), through GL like
   * the other transformed draws; the clip's transform bits are not applied.
   */
  public final void drawRegion(GameImage image, int srcX, int srcY, int width, int height, int transform, float x, float y, int px, int py)
  {
    ((GlRenderer)this.impl).drawTransformed(image, srcX, srcY, width, height, 0.0F, x, y, px, py, 1.0F, 1.0F, 0.0F, 0.0F);
  }

  public final void drawImage(GameImage image, float x, float y, int anchor)
  {
    this.impl.drawImage(image, x, y, anchor);
  }

  public final void drawImage(GameImage texture, float x, float y, int anchor, float scaleX, float scaleY, float rotation, int alpha)
  {
    // alpha is also the tint level, as in drawRegionTransformed.
    if (alpha != 255)
      ((GlRenderer)this.impl).setColor(alpha, alpha, alpha, alpha);
    else {
      ((GlRenderer)this.impl).setColor(255, 255, 255, 255);
    }
    ((GlRenderer)this.impl).drawTextureFlipped(texture, x, y, anchor, scaleX, scaleY, rotation);

    ((GlRenderer)this.impl).resetColor();
  }

  public final void initGL()
  {
    GlRenderer.setDefaultState();
  }

  public final void resize()
  {
    GlRenderer.setViewport();
  }

  public final void present()
  {
    GlRenderer.clearScreen();
  }

  public final void pause()
  {
    GlRenderer.setOrtho2D();
  }
}
