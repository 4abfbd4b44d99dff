package brariRen.gl;

import android.graphics.Bitmap;
import android.opengl.GLU;
import android.os.Build;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import brariRen.config.Screen;
import brariRen.image.GameImage;

/**
 * Gl rendering methods for the {@link Graphics} interface
 */
public final class GlRenderer implements Graphics {

    public static GL10 gl;
    /**
     * The clip rectangle is stored as a 4-vertex strip; drawTransformed reads its min corner from
     * elements 0-1 and max corner from elements 6-7, so setClip must keep that order.
     */
    private FloatBuffer quadVertices =
        FloatBuffer.wrap(new float[]{0, 0, Screen.screenWidth, 0, 0, Screen.screenHeight,
                                     Screen.screenWidth, Screen.screenHeight});
    private float red = 1f;
    private float green = 1f;
    private float blue = 1f;
    private float alpha = 1f;
    float[] dstRect = new float[4];
    float[] bounds = new float[4];
    float[] clipRect = new float[4];
    public boolean scaleEnabled = false;
    public boolean rotateEnabled = false;
    public boolean fadeEnabled = false;
    private ByteBuffer vertexBuffer;
    private ByteBuffer texCoordBuffer;
    private Bitmap blankBitmap;
    

    public GlRenderer(GL10 gl) {
        this.gl = gl;
        // Chooses heap buffers on SDK level "3" and direct buffers otherwise; both hold four 2D
        // vertices of 4-byte floats (4 * 8 = 32 bytes).
        if("3".equals(Build.VERSION.SDK)) {
            vertexBuffer = ByteBuffer.allocate(4 * 8);
            texCoordBuffer = ByteBuffer.allocate(4 * 8);
        } else {
            vertexBuffer = ByteBuffer.allocateDirect(4 * 8);
            texCoordBuffer = ByteBuffer.allocateDirect(4 * 8);
        }
        // Native byte order is needed so GL reads the floats written by putFloat correctly.
        vertexBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer.order(ByteOrder.nativeOrder());
        if(blankBitmap == null)
            blankBitmap = Bitmap.createBitmap(Screen.screenWidth,Screen.screenHeight, Bitmap.Config.ARGB_8888);
    }
    private static float max(float a, float b){
        return a > b ? a : b;
    }
    private static float min(float a, float b){
        return a > b ? b : a;
    }

	/**
	 * Maps screen coordinates onto the canvas with y growing downwards: top is 0 and bottom is
	 * screenHeight.
	 */
	public static void setViewport(){
      gl.glViewport(0, 0, Screen.canvasWidth, Screen.canvasHeight);

      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadIdentity();

      GLU.gluOrtho2D(gl, 0, Screen.screenWidth, Screen.screenHeight, 0);

      gl.glMatrixMode(GL10.GL_MODELVIEW);
      gl.glLoadIdentity();
	}
  
  public static void setDefaultState(){
      gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
      gl.glClearColor(0, 0, 0, 1);
      gl.glShadeModel(GL10.GL_SMOOTH);
      gl.glEnable(GL10.GL_BLEND);
      // Blending with GL_ONE as the source factor expects colors premultiplied by alpha.
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
  }
  
  public static void setOrtho2D(){
      GLU.gluOrtho2D(gl, 0, Screen.screenWidth, Screen.screenHeight, 0);
  }
  
  public static void clearScreen(){
      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      gl.glLoadIdentity();
  }

    /** Reset the 'Graphics' object's translation */
    @Override
    public final void reset() {
        gl.glLoadIdentity();
    }

    @Override
    public final void translate(float x, float y) {
        gl.glTranslatef(x, y, 0);
    }

    /**
     * Draw a filled rectangle in the 'Graphics' object
     * @param x x coordinate of the top left corner of the rectangle
     * @param y y coordinate of the top left corner of the rectangle
     * @param width width of the rectangle
     * @param height height of the rectangle
     */
    @Override
    public final void fillRect(float x, float y, float width, float height) {
        // fillRect draws untextured, so texturing and the texture coordinate array are switched
        // off through the shared state cache.
        GlStateCache.getInstance(gl).disableTexture2D();
        GlStateCache.getInstance(gl).enableVertexArray();
        GlStateCache.getInstance(gl).disableTexCoordArray();
        gl.glColor4f(red, green, blue, alpha);
        vertexBuffer.position(0);
        vertexBuffer.putFloat(x);
        vertexBuffer.putFloat(y);
        vertexBuffer.putFloat(x + width);
        vertexBuffer.putFloat(y);
        vertexBuffer.putFloat(x);
        vertexBuffer.putFloat(y + height);
        vertexBuffer.putFloat(x + width);
        vertexBuffer.putFloat(y + height);
        vertexBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        // Restores white so later untinted draws are not coloured, while the stored color fields
        // stay set.
        gl.glColor4f(1, 1, 1, 1);
    }

    /**
     * Set all color components, alpha included, to the same value (0-255)
     */
    public final void setColor(int color) {
        // Example: 128 gives about 0.502 for every component, alpha included.
        float c = (float) color / 255f;
        this.red = c;
        this.green = c;
        this.blue = c;
        this.alpha = c;
    }

    /** Aliases {@link #setColor(int, int, int, int)} with alpha equal to 255 */
    @Override
    public final void setColor(int r, int g, int b) {
        setColor(r, g, b, 255);        
    }

    /**
     * Set a color with an alpha value. Each color component is in the range 0-255.
     */
    public final void setColor(int r, int g, int b, int a) {
        red = (float) r / 255f;
        green = (float) g / 255f;
        blue = (float) b / 255f;
        alpha = (float) a / 255f;
    }

    /** Text is not drawn by this renderer */
    @Override
    public final void drawString(String text, float x, float y, int anchor) {

    }


    /**
     * Draw a texture image in the 'Graphics' object, but in the following order. The
     * field x and y is the position for drawing to correct position regardless of
     * rotation. cx and cy is the center point of rotation for the image
     * @param texture texture which is the underlying pixmap in the object
     * @param x x coordinate of the top left corner of the texture
     * @param y y coordinate of the top left corner of the texture
     * @param width width of the drawn texture (zoomed)
     * @param height height of the drawn texture (zoomed)
     * @param angle angle in degrees to rotate the texture at (cx, cy)
     * @param ox introduce 'artificial' offsets for the texture on the x axis
     * @param oy introduce 'artificial' offsets for the texture on the y axis
     * @param cx x coordinate on texture to act as the center point for rotation
     * @param cy y coordinate on texture to act as the center point for rotation
     */
    @Override
    public final void drawImageTransformed(GameImage texture, float x, float y, float width, float height,
                                  float angle, float cx, float cy, float ox, float oy) {
        drawTransformed(texture, x, y, width, height, angle, cx, cy, ox, oy, 1, 1, 0, 0);
    }
    
    /**
     * Draw a texture image in the 'Graphics' object, but in the following order. The
     * field x and y is the position for drawing to correct position regardless of
     * rotation. cx and cy is the center point of rotation for the image
     * @param texture texture which is the underlying pixmap in the object
     * @param x x coordinate of the top left corner of the texture
     * @param y y coordinate of the top left corner of the texture
     * @param width width of the drawn texture (zoomed)
     * @param height height of the drawn texture (zoomed)
     * @param angle angle in degrees to rotate the texture at (cx, cy)
     * @param ox introduce 'artificial' offsets for the texture on the x axis
     * @param oy introduce 'artificial' offsets for the texture on the y axis
     * @param cx x coordinate on texture to act as the center point for rotation
     * @param cy y coordinate on texture to act as the center point for rotation
     */
    public final void drawTransformed(GameImage texture, float x, float y, float width, float height,
        float angle, float cx, float cy, float ox, float oy, float scaleX, float scaleY, float xOff, float yOff) {
        
        // The transform is built from identity and popped at the end, so translations from
        // translate() do not apply here.
        gl.glPushMatrix();
        gl.glLoadIdentity();
        
        float[] clipVertices = quadVertices.array();
        float clipMinX = clipVertices[0];        
        float clipMinY = clipVertices[1];
        float clipMaxX = clipVertices[6];
        float clipMaxY = clipVertices[7];
                        
        dstRect[0] = x;
        dstRect[1] = y;
        dstRect[2] = dstRect[0] + width;
        dstRect[3] = dstRect[1] + height;
        
        // Bounds is the destination rectangle centred on (cx + ox, cy + oy); for a 64x32 image
        // centred at (100, 50) it spans (68, 34) to (132, 66).
        bounds[0] = cx + ox - (width/2);
        bounds[1] = cy + oy - (height/2);
        bounds[2] = bounds[0] + width;
        bounds[3] = bounds[1] + height;
        
        float x1 = bounds[0];
        float y1 = bounds[1];
        float x2 = bounds[2];
        float y2 = bounds[3];
                        
        // Intersects the bounds with the clip rectangle taken from quadVertices.
        clipRect[0] = max(x1, clipMinX);
        clipRect[1] = max(y1, clipMinY);
        clipRect[2] = min(x2, clipMaxX);
        clipRect[3] = min(y2, clipMaxY);
        // Nothing of the image lies inside the clip.
        if (clipRect[0] >= clipRect[2] || clipRect[1] >= clipRect[3]) {
            gl.glPopMatrix();
            resetColor();
            return;
        }

        // Each clipped edge moves the source rectangle by the same amount, so only the visible
        // part of the texture is sampled.
        dstRect[0] = (dstRect[0] + (clipRect[0] - bounds[0]));
        dstRect[1] = (dstRect[1] + (clipRect[1] - bounds[1]));
        dstRect[2] = (dstRect[2] + (clipRect[2] - bounds[2]));
        dstRect[3] = (dstRect[3] + (clipRect[3] - bounds[3]));
        
        // Scales about the clipped centre when either factor differs from 1.
        if (scaleX != 1 || scaleY != 1) {
            float tw = (clipRect[2] - clipRect[0])/2;
            float th = (clipRect[3] - clipRect[1])/2;
            float tcx = clipRect[0] + tw;
            float tcy = clipRect[1] + th;
            tw *= scaleX;
            th *= scaleY;
            clipRect[0] = tcx - tw;
            clipRect[1] = tcy - th;
            clipRect[2] = tcx + tw;
            clipRect[3] = tcy + th;
        }

        //rotate at center of flipped image
        gl.glTranslatef(xOff + cx+ox, yOff + cy+oy, 0);
        // Rotation is about the z axis through the rotation centre, shifted by xOff and yOff.
        gl.glRotatef(angle, 0, 0, 1);

        //move back from center of flipped image origin
        gl.glTranslatef(-(xOff + cx+ox), -(yOff + cy+oy), 0);

        GlStateCache.getInstance(gl).enableTexture2D();
        GlStateCache.getInstance(gl).enableTexCoordArray();
        GlStateCache.getInstance(gl).enableVertexArray();
        gl.glColor4f(red, green, blue, alpha);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureId());

        // Texture coordinates are source pixels divided by the texture's stored size; a source x
        // of 32 on a 128-wide texture gives 0.25.
        float x1Coord = (dstRect[0]) / texture.getTextureWidth();
        float y1Coord = (dstRect[1]) / texture.getTextureHeight();
        float x2Coord = (dstRect[2]) / texture.getTextureWidth();
        float y2Coord = (dstRect[3]) / texture.getTextureHeight();

        texCoordBuffer.position(0);
        // Vertex order top-left, top-right, bottom-left, bottom-right matches the triangle strip
        // below.
        texCoordBuffer.putFloat(x1Coord);
        texCoordBuffer.putFloat(y1Coord);
        texCoordBuffer.putFloat(x2Coord);
        texCoordBuffer.putFloat(y1Coord);
        texCoordBuffer.putFloat(x1Coord);
        texCoordBuffer.putFloat(y2Coord);
        texCoordBuffer.putFloat(x2Coord);
        texCoordBuffer.putFloat(y2Coord);

        texCoordBuffer.position(0);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        x1 = clipRect[0];
        y1 = clipRect[1];
        x2 = clipRect[2];
        y2 = clipRect[3];
        vertexBuffer.position(0);
        vertexBuffer.putFloat(x1);
        vertexBuffer.putFloat(y1);
        vertexBuffer.putFloat(x2);
        vertexBuffer.putFloat(y1);
        vertexBuffer.putFloat(x1);
        vertexBuffer.putFloat(y2);
        vertexBuffer.putFloat(x2);
        vertexBuffer.putFloat(y2);
        vertexBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();

        // The color set before this draw applies to one texture draw only and is then reset to
        // opaque white.
        resetColor();
    }

    /**
     * Draw a texture image in the 'Graphics' object
     * @param texture texture which is the underlying pixmap in the object
     * @param x x coordinate of the top left corner of the texture
     * @param y y coordinate of the top left corner of the texture
     * @param anchor mask specifying the 'anchor' points of the texture -- see {@link Graphics}
     */
    @Override
    public final void drawImage(GameImage texture, float x, float y, int anchor) {
        // bits 1 and 8 shift by half or full width, bits 2 and 0x20 by half or full height
        int xOff = (anchor & 1) > 0 ? texture.getWidth() >> 1 : 0;
        // Bit 8 overrides bit 1, so a full-width shift wins when both are set.
        xOff = (anchor & 8) > 0 ? texture.getWidth() : xOff;
        int yOff = (anchor & 2) > 0 ? texture.getHeight() >> 1 : 0;
        yOff = (anchor & 0x20) > 0 ? texture.getHeight() : yOff;

        x -= xOff;
        y -= yOff;

        float width =  texture.getWidth();
        float height =  texture.getHeight();

        // The centre of the image is passed as the rotation centre, which also places the
        // destination bounds at (x, y).
        drawImageTransformed(texture, 0, 0, width, height, 0, x + (width/2), y + (height/2), 0f, 0f);
    }
    

    public final void drawTextureFlipped(GameImage texture, float x, float y, int anchor, float scaleX, 
                                        float scaleY, float rotation) {
        float xOff = 0;
        float x2 = 0;
        // Bit 4 moves the centre right by half the width and bit 8 left by half; bit 8 wins if
        // both are set. The y bits 0x10 and 0x20 work the same way.
        xOff = (anchor & 4) > 0 ? texture.getWidth() >> 1 : 0;
        x2 = (anchor & 4) > 0 ? -xOff : 0;
        // Unary minus binds before the shift, so this is (-width) >> 1, rounding towards negative
        // infinity for odd widths.
        xOff = (anchor & 8) > 0 ? -texture.getWidth() >> 1 : xOff;
        x2 = (anchor & 8) > 0 ? xOff : x2;
        float yOff = 0;
        float y2 = 0;
        yOff = (anchor & 0x10) > 0 ? texture.getHeight() >> 1 : 0;
        y2 = (anchor & 0x10) > 0 ? -yOff : 0;
        yOff = (anchor & 0x20) > 0 ? -(texture.getHeight() >> 1) : yOff;
        y2 = (anchor & 0x20) > 0 ? yOff : y2;

        drawTransformed(texture, 0, 0, texture.getWidth(), texture.getHeight(), rotation, x + xOff, y + yOff, 0f, 0f,
                scaleX, scaleY, x2, y2);
    }

    @Override
    public final void setClip(float x, float y, float width, float height) {        
        // Relative put fills the clip quad in vertex order; it takes effect on the next
        // drawTransformed call.
        quadVertices.position(0);
        quadVertices.put(x);
        quadVertices.put(y);
        quadVertices.put(x + width);
        quadVertices.put(y);
        quadVertices.put(x);
        quadVertices.put(y + height);
        quadVertices.put(x + width);
        quadVertices.put(y + height);
    }
    
    public final void resetColor() {
        red = 1.0f;
        green = 1.0f;
        blue = 1.0f;
        alpha = 1.0f;
    }
    
    /**
     * Opaque white, as RGBA components.
     */
    public final static float[] WHITE = new float[]{1.0f, 1.0f, 1.0f, 1.0f};

}
