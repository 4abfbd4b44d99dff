package anim;

public final class FrameData {
	public short[][] anchors = null;
	public short[][] bounds = null;
	public short[][] frames = null;
	public short[] palette = null;
	public short[][] hitBoxes = null;
	public short[][] sounds = null;

	private FrameData(short[][] anchors, short[][] frames, short[] palette,
			short[][] hitBoxes, short[][] sounds, short[][] bounds) {
		this.anchors = anchors;
		this.frames = frames;
		this.palette = palette;
		this.hitBoxes = hitBoxes;
		this.sounds = sounds;
		this.bounds = bounds;
	}

	/**
	 * Returns null unless both anchors and frames are present; the other arrays may be null. The
	 * arrays are stored as given, not copied, so later changes by the caller show through.
	 */
	public static FrameData create(short[][] anchors, short[][] frames, short[] palette,
			short[][] hitBoxes, short[][] sounds, short[][] bounds) {
		return anchors != null && frames != null ? new FrameData(anchors, frames,
				palette, hitBoxes, sounds, bounds) : null;
	}
}
