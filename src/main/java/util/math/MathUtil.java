/*
 * Adds its own shared instance, a random float in [-1000, 1000) and static range helpers on top of
 * TrigTable.
 */
package util.math;

public final class MathUtil extends TrigTable {
	private static MathUtil instance = null;
	
	public final float randomFloat() {
		return -1000.0f + 2000.0f * random.nextFloat();
	}

	public static MathUtil getInstance() {
		if (instance == null) {
			instance = new MathUtil();
		}

		return instance;
	}
	
	/**
	 * True only when x1 < x3 < x2 and y1 < y3 < y2; a point on an edge counts as outside.
	 */
	public static boolean rectsOverlap(double x1, double y1, double x2, double y2, double x3, double y3) {
		if (x2 <= x3) {
			return false;
		} else if (x1 >= x3) {
			return false;
		} else if (y2 <= y3)
		{
			return false;
		}
		else if (y1 >= y3)
		{
			return false;
		}
		
		return true;
	}
	
	public static float max(float lhs, float rhs) {
		return lhs > rhs ? lhs : rhs;
	}
	
	public static float min(float lhs, float rhs) {
		return lhs > rhs ? rhs : lhs;
	}
}
