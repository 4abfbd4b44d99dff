/*
 * Loads a Bitmap from the app's assets through GameCanvas.context and keeps it for canvas drawing.
 * For GL, the first getTextureId call pads a copy to power-of-two sides, uploads it as a
 * linear-filtered RGBA texture and caches the id. The texture width and height stay zero until
 * that first call. destroy deletes the texture but keeps the bitmap, so a later getTextureId
 * uploads it again.
 */
package brariRen.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

import brariRen.Main.GameCanvas;
import brariRen.gl.GraphicsProxy;

/**
 * An image loaded from the assets. The canvas path draws its Bitmap; the GL path uploads it as a
 * power-of-two texture the first time it is drawn.
 */
public class GameImage {
	/** True while images are drawn through OpenGL. */
	public static boolean useGl = false;

	private Bitmap bitmap;
	private int textureId = 0;
	private int textureWidth;
	private int textureHeight;

	protected GameImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static GameImage create(String assetPath) {
		return new GameImage(load(assetPath));
	}

	/**
	 * A missing asset and undecodable bytes both become an IllegalArgumentException naming the
	 * path, and the stream is closed in either case.
	 */
	protected static Bitmap load(String assetPath) {
		try {
			InputStream in = GameCanvas.context.getAssets().open(assetPath);
			try {
				Bitmap b = BitmapFactory.decodeStream(in);
				if (b == null) {
					throw new IllegalArgumentException("not an image: " + assetPath);
				}
				return b;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("missing image: " + assetPath, e);
		}
	}

	public final int getWidth() {
		return bitmap.getWidth();
	}

	public final int getHeight() {
		return bitmap.getHeight();
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Smallest power of two at or above n: for 300 it doubles 1, 2, 4 … 256, 512 and returns 512;
	 * for 0 or a negative n it returns 1.
	 */
	private static int powerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	/**
	 * An id of 0 means not uploaded yet, and the upload needs the GL that GraphicsProxy currently
	 * holds.
	 */
	public final int getTextureId() {
		if (textureId == 0) {
			GL10 gl = GraphicsProxy.getGL();
			textureWidth = powerOfTwo(bitmap.getWidth());
			textureHeight = powerOfTwo(bitmap.getHeight());
			// The image is drawn at the top-left of a fresh ARGB bitmap, so a 300x200 image fills
			// the top-left 300x200 of a 512x256 texture and the rest stays transparent.
			Bitmap pot = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
			new Canvas(pot).drawBitmap(bitmap, 0, 0, null);
			ByteBuffer pixels = ByteBuffer.allocateDirect(textureWidth * textureHeight * 4).order(ByteOrder.nativeOrder());
			pot.copyPixelsToBuffer(pixels);
			// copyPixelsToBuffer advanced the position; rewinding lets glTexImage2D read from the
			// first pixel.
			pixels.position(0);
			pot.recycle();

			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			textureId = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, textureWidth, textureHeight, 0,
					GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		}
		return textureId;
	}

	/**
	 * Zero until getTextureId has uploaded, and used to map image size onto texture coordinates.
	 */
	public final int getTextureWidth() {
		return textureWidth;
	}

	public final int getTextureHeight() {
		return textureHeight;
	}

	/** Frees the texture; the bitmap stays for the canvas path. */
	public final void destroy() {
		// Deletes only when a texture exists and a GL is live; the id is reset either way, so the
		// next getTextureId uploads anew.
		if (textureId != 0 && GraphicsProxy.getGL() != null) {
			GraphicsProxy.getGL().glDeleteTextures(1, new int[] { textureId }, 0);
		}
		textureId = 0;
	}
}
