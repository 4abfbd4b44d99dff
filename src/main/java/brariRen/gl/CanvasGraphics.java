/*
 * Draws the Graphics operations onto an Android Canvas. bindCanvas must be called before any other
 * drawing call, since canvas stays null until then. One Paint is shared by all drawing and is
 * reconfigured per primitive by preparePaint and by setTextRenderer. Translations are summed as
 * int offsets so reset can undo them. setClip keeps one save on the canvas stack and replaces it
 * on each call.
 */
package brariRen.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import brariRen.androidAPI.TextStyle;
import brariRen.image.GameImage;

public final class CanvasGraphics
  implements Graphics
{
  private Canvas canvas;
  /**
   * Packed 0xRRGGBB without alpha; the paint always gets full opacity.
   */
  private int color;
  private float clipWidth;
  private float clipHeight;
  private float clipX;
  private float clipY;
  private Paint paint;
  private TextStyle textRenderer;
  /**
   * Sums of the translations since the last reset, truncated to int at each step; reset moves the
   * canvas back by these amounts.
   */
  private int offsetX;
  private int offsetY;
  final int anchorLeft = 0;
  final int anchorTop = 1;
  final int anchorCenter = 2;
  final int anchorRight = 3;
  final int anchorBottom = 4;
  final int anchorMiddle = 5;
  final int anchorBaseline = 6;
  final int anchorNone = 7;

  public CanvasGraphics() { this.paint = new Paint(); setTextRenderer(null); }

  /**
   * 0 gives an unsmoothed fill (rectangles), 1 an unsmoothed stroke, and 2 a smoothed fill (text).
   */
  private Paint preparePaint(int primitiveType)
  {
    Paint p = this.paint;
    p.setAntiAlias(primitiveType == 2);
    p.setStyle(primitiveType != 1 ? Paint.Style.FILL : Paint.Style.STROKE);
    return p; }

  public final void reset() {
    this.canvas.translate(-this.offsetX, -this.offsetY);
    this.offsetX = 0;
    this.offsetY = 0;
  }

  public final void translate(float x, float y) {
    // A zero move is skipped, so it neither touches the canvas nor the offsets.
    if ((x != 0.0F) || (y != 0.0F)) {
      this.offsetX = ((int)(this.offsetX + x));
      this.offsetY = ((int)(this.offsetY + y));
      this.canvas.translate(x, y);
    }
  }

  public final void fillRect(float x, float y, float width, float height)
  {
    this.canvas.drawRect(x, y, x + width, y + height, preparePaint(0));
  }

  public final void setColor(int r, int g, int b)
  {
    // Any component outside 0..255 leaves bits after the shift, so it throws. For example, 256 >>
    // 8 is 1, and -1 >> 8 stays -1.
    if ((r | g | b) >> 8 != 0) {
      throw new IllegalArgumentException();
    }
    this.color = (r << 16 | g << 8 | b);
    this.paint.setColor(0xFF000000 | this.color);
  }

  public final void bindCanvas(Canvas c) {
    // paint is already created in the constructor, so this only guards a null paint.
    if (this.paint == null) {
      this.paint = new Paint();
    }
    this.canvas = c;
    // Until setClip is called, the clip size is the whole bound canvas.
    this.clipWidth = c.getWidth();
    this.clipHeight = c.getHeight();
    this.paint.setAntiAlias(true);
    this.paint.setStrokeWidth(1.0F);
    this.paint.setStrokeCap(Paint.Cap.SQUARE);
  }

  public final void drawString(String text, float x, float y, int anchor)
  {
    int width;
    // Bit 0x1 centres the text on x and bit 0x8 right-aligns it. For example, with width 100 and x
    // 200, centring gives 150 and right-aligning gives 100.
    if ((anchor & 0x9) != 0) {
      width = this.textRenderer.measureText(text, text.length());

      if ((anchor & 0x1) != 0)
        x -= width >> 1;
      else {
        x -= width;
      }
    }
    // Text is always drawn 10 pixels above the given y.
    this.canvas.drawText(text, 0, text.length(), x, y - 10.0F, preparePaint(2));
  }

  public final void setTextRenderer(TextStyle textRenderer) {
    // Null selects the default style; applyTo writes into the shared paint, so later shape and
    // image draws use it too.
    if (textRenderer == null)
      textRenderer = TextStyle.getDefault();
    this.textRenderer = textRenderer;
    textRenderer.applyTo(this.paint);
  }

  /**
   * The body is empty, so this backend draws nothing for transformed images.
   */
  public final void drawImageTransformed(GameImage src, float x, float y, float width, float height, float angle, float cx, float cy, float ox, float oy)
  {
  }

  public final void drawImage(GameImage src, float x, float y, int anchor)
  {
    Bitmap bitmap = src.getBitmap();
    int ax = 0;
    int ay = 0;

    // Bits 0x1 and 0x8 set the horizontal anchor (centre, right) and bits 0x2 and 0x20 set the
    // vertical one (middle, bottom); when both bits of a pair are set, the later check wins. For
    // example, a 64×32 bitmap with anchor 0x21 at (100, 100) is drawn at (68, 68).
    if ((anchor & 0x1) > 0) {
      ax = bitmap.getWidth() >> 1;
    }if ((anchor & 0x8) > 0) {
      ax = bitmap.getWidth();
    }if ((anchor & 0x2) > 0) {
      ay = bitmap.getHeight() >> 1;
    }if ((anchor & 0x20) > 0) {
      ay = bitmap.getHeight();
    }

    x -= ax;
    y -= ay;

    this.canvas.drawBitmap(bitmap, x, y, this.paint);
  }

  public final void setClip(float x, float y, float width, float height)
  {
    // Negative sizes are clamped to an empty clip.
    if (width < 0.0F)
      width = 0.0F;
    if (height < 0.0F) {
      height = 0.0F;
    }
    // The translation made since the previous clip's save is kept across its restore.
    android.graphics.Matrix matrix = this.canvas.getMatrix();
    try
    {
      // On the first call there is no matching save, and the exception from restore is ignored.
      this.canvas.restore();
    }
    catch (Exception e)
    {
    }
    this.canvas.setMatrix(matrix);
    // Saving before clipRect lets the next setClip's restore drop this clip instead of
    // intersecting with it.
    this.canvas.save();
    this.canvas.clipRect(x, y, x + width, y + height);
    this.clipX = x;
    this.clipY = y;
    this.clipWidth = width;
    this.clipHeight = height;
  }
}
