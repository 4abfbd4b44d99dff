/*
 * Plays one animation id. The constructor takes the shared Animation2 instance, has it load the
 * frames for the id, keeps the resulting FrameData and loads the images its palette lists. Each
 * action is a row of data.frames holding getParamStride() shorts per frame, and the short at
 * offset 2 is how many ticks that frame lasts. Each advance() call counts one tick along the
 * current row. The draw methods pass the current action and frame to the manager, so a draw shows
 * whatever advance last left.
 */
package anim;

import brariRen.config.Screen;
import brariRen.gl.GraphicsProxy;

public class Animation extends ScenePrices {
	public float x;
	public float y;
	/**
	 * Stays null after the no-argument constructor, or when Animation2.getInstance() returns null;
	 * the draw methods then print an error instead of drawing.
	 */
	private Animation2 manager = null;
	public int animId = 0;
	private short action = 0;
	private short frame = 0;
	protected short ticks = 0;
	public int elapsed = 0;
	public float rotation = 0.0F;
	public float alpha = 255.0F;
	public float scaleX = 1.0F;
	public float scaleY = 1.0F;
	public boolean flipped = false;
	public boolean visible = true;
	public int layer = -1;
	public boolean loop = true;
	public boolean active = true;
	private FrameData data = null;

	public Animation() {
	}

	public static float toDegrees(float radians) {
		return radians * 57.29578F % 360.0F;
	}

	public Animation(int id) {
		this.animId = id;
		this.manager = Animation2.getInstance();
		if (this.manager == null) {
			System.out.println("animation尽然为空~~~~~~~~~~~~");
		}

		// data is always null here on construction, so the frames for id are always loaded before
		// being fetched, once there is a manager to load them.
		if (this.manager != null && this.data == null) {
			this.manager.loadFrames(id);
			this.data = this.manager.getActor(id);
		}

		if (this.manager != null) {
			FrameData actorData = this.manager.getActor(this.animId);
			if (actorData != null) {
				short[] imageIds = actorData.palette;
				// Images are loaded only while Screen.deferImageLoading is false.
				if (imageIds != null && !Screen.deferImageLoading) {
					this.manager.loadImages(imageIds);
				}
			}
		}
	}

	/**
	 * Counts the frames in the current action row, e.g. a 12-short row with a stride of 4 gives 3;
	 * it is 0 when there is no data or the action is outside the rows.
	 */
	private int frameCount() {
		return this.data == null || this.action < 0
				|| this.action >= (this.data != null
				&& this.data.frames != null ? this.data.frames.length : 0) ? 0
				: this.data.frames[this.action].length
				/ this.manager.getParamStride();
	}

	public final void setPosition(int posX, int posY) {
		this.x = posX;
		this.y = posY;
	}

	/**
	 * Uses the angle, scale and alpha passed in, not the rotation, scaleX, scaleY and alpha
	 * fields.
	 */
	public final void draw(GraphicsProxy graphics, float angle, float scaleX,
			float scaleY, int alpha) {
		if (this.manager != null) {
			this.manager.drawFrameTransformed(graphics, this.animId, this.action,
					this.frame, this.x, this.y, angle, scaleX, scaleY,
					alpha);
		} else {
			System.out.println("error in display");
		}

	}

	public final boolean isLastFrame() {
		return this.frameCount() - 1 == this.frame;
	}

	public void drawAt(GraphicsProxy graphics) {
		if (this.manager != null) {
			this.manager.drawFrame(graphics, this.animId, this.action,
					this.frame, this.x, this.y);
		} else {
			System.out.println("error in display");
		}
	}

	public final boolean advance() {
		boolean finished = false;
		while (this.data != null && this.data.frames != null) {
			try {
				++this.ticks;
				++this.elapsed;
				// The frame changes once ticks reach its duration, so durations of 3 and 5 take 3
				// calls and then 5 calls.
				if (this.ticks >= this.data.frames[this.action][this.frame
						* this.manager.getParamStride() + 2]) {
					this.ticks = 0;
					++this.frame;
					if (this.frame >= this.data.frames[this.action].length
							/ this.manager.getParamStride()) {
						// A one-shot animation stays on its last frame with ticks one below its
						// duration, so every later call passes the end again and returns true.
						// Elapsed becomes the summed durations minus one, e.g. 3 + 5 gives 7.
						if (!this.loop) {
							--this.frame;
							this.ticks = (short) (this.data.frames[this.action][this.frame
									* this.manager.getParamStride() + 2] - 1);
							int count = this.frameCount();
							int total = 0;

							for (int index = 0; index < count; ++index) {
								total += this.data.frames[this.action][index
										* this.manager.getParamStride() + 2];
							}

							this.elapsed = total - 1;
						} else {
							this.frame = 0;
							this.elapsed = 0;
						}

						finished = true;
					}
				}

				// True only on a call that steps past the last frame of the row.
				return finished;
			} catch (Exception ex) {
				// restart from the first frame and step again; when the first frame fails too
				// the row has no frame to step, and the call ends
				if (this.frame == 0) {
					return false;
				}
				this.frame = 0;
				finished = false;
			}
		}

		return finished;
	}

	public final void moveTo(float posX, float posY) {
		this.x = posX;
		this.y = posY;
	}

	public final int[] getFrameBox() {
		return this.manager.getFrameBounds(this.animId, this.action, this.frame);
	}
}
