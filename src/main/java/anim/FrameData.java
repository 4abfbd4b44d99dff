package anim;

public final class FrameData {
	public short[][] anchors = null;
	public short[][] bounds = null;
	public short[][] frames = null;
	public short[] palette = null;
	public short[][] hitBoxes = null;
	public short[][] sounds = null;

	private FrameData(short[][] data, short[][] animData, short[] imgData,
			short[][] colData, short[][] soundData, short[][] gBlock) {
		this.anchors = data;
		this.frames = animData;
		this.palette = imgData;
		this.hitBoxes = colData;
		this.sounds = soundData;
		this.bounds = gBlock;
	}

	/**
	 * Returns null unless both data and animData are present; the other arrays may be null. The
	 * arrays are stored as given, not copied, so later changes by the caller show through.
	 */
	public static FrameData create(short[][] data, short[][] animData, short[] imgData,
			short[][] colData, short[][] soundData, short[][] gBlock) {
		return data != null && animData != null ? new FrameData(data, animData,
				imgData, colData, soundData, gBlock) : null;
	}
}
