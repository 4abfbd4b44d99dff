package brariRen.androidAPI;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * This class encapsulates the font attributes used for measuring, layout, and rendering text.
 *
 * <p>
 * The default style (sans, plain, medium) is shared; any other combination of font family + style
 * + size creates a new instance.
 * </p>
 */
public final class TextStyle {
    
    /** Sans-serif type-face */
    public static int FAMILY_SANS  = 0;
    
    /** Monospace type-face */
    public static int FAMILY_MONO  = 1 << 5;
    
    /** Serif type-face */
    public static int FAMILY_SERIF = 1 << 6;

    /** Bold font */
    public static int STYLE_BOLD   = 1;       
 
    /** Medium text size */
    public static int SIZE_MEDIUM = 0;  
    
    /** Center alignment (unused, since this class doesn't deal with alignment) */
    public static int ALIGN_CENTER = 0;  
    
    /** Small text size */
    public static int SIZE_SMALL = 1 << 3;
    
    /** Large text size */
    public static int SIZE_LARGE = 2 << 3;
    
    /** Plain font style */
    public static int STYLE_PLAIN = 0;
    
    /** Bold font style. This flag is intended to be combined with other style flags. */
    public static int STYLE_BOLD_FLAG = 1;

    /**
     * Italic font style. This flag is intended to be combined with other style flags.
     */
    public static int STYLE_ITALIC = 1 << 1;

    /**
     * Monospaced font. This flag is intended to be combined with other style flags.
     */
    public static int FLAG_MONOSPACE = 1 << 2;
    
    /** Height of single line of text */
    private byte lineHeight;
    
    /** Distance from top of single-line to base-line */
    private byte baseline;
    
    /** Font family flags */
    private byte family;
    
    /** Font style flags */
    private byte style;
    
    /** Font size index */
    private byte sizeIndex;
    
    /** Actual data values for various available sizes */
    private static float[] TEXT_SIZES = new float[] { 14, 11, 18 };
    

    /** Styles the typeface can't render itself and that have to be faked on the paint */
    private static byte[] FAKE_STYLES = new byte[8];
    
    /** Typefaces indexed by bold, italic and monospace bits */
    private static Typeface[] TYPEFACES = new Typeface[8];


    /** Paint shared for measuring text */
    static Paint SHARED_PAINT = new Paint();

    /** Pre-built default style, most commonly used for simple text */
    private static TextStyle DEFAULT_STYLE;

    static {
    	String mono = null;
    	for (int i = 0; i<8; i++) {
    		                // Once set, mono stays set, so index 4 and every index after it use
    		                // the monospace family.
    		                if ((i & FLAG_MONOSPACE) != 0) {
    		                    mono = "monospace";
    		                }
    		                // i & 3 matches Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC.
    		                TYPEFACES[i] = Typeface.create(mono, i & 3);
    		                // Bits requested but not provided by the created typeface are later
    		                // faked on the paint.
    		                FAKE_STYLES[i] = (byte) ((i & 3) & ~TYPEFACES[i].getStyle());
    		            }
    	
    	SHARED_PAINT.setAntiAlias(true);
    	
    	DEFAULT_STYLE = new TextStyle(FAMILY_SANS, STYLE_PLAIN,  SIZE_MEDIUM);
    }
            
	/**
	 * Construct a font style from the given specification and store its font metrics.
	 */
	private TextStyle(int family, int style, int size) {
		// Save the fields
		this.family = (byte) family;
		this.style = (byte) style;
		this.sizeIndex = (byte) size;

		// Store font metrics for future use
		synchronized (SHARED_PAINT) {
			Paint paint = applyTo(SHARED_PAINT);
			// Ascent is negative, so lineHeight is descent minus ascent; values are narrowed to
			// byte and can wrap above 127.
			int baseline = Math.round(paint.ascent());
			this.lineHeight = (byte) (Math.round(paint.descent()) - baseline);
			this.baseline = (byte) -baseline; // convert negative ascent to
												// positive baseline
		}
	}



	public static TextStyle getDefault() {
		return DEFAULT_STYLE;
	}
	
	public static TextStyle obtain(int family, int style, int size) {
		// Validate the font parameters
		if (family != FAMILY_SANS && family != FAMILY_MONO && family != FAMILY_SERIF) {
			System.out.println("here1");
			throw new IllegalArgumentException();
		}
		// Only the bold and italic bits are accepted.
		if ((style & ~(STYLE_BOLD_FLAG | STYLE_ITALIC)) != 0) {
			System.out.println("here2");
			throw new IllegalArgumentException();
		}
		// Return the cached font or construct it if new
		TextStyle font;
		// Only the default combination is shared; every other call builds a new instance.
		if (family == FAMILY_SANS && style == 0 && size == 0) {
			System.out.println("here4");
			font = DEFAULT_STYLE;
		} else {
			System.out.println("here5");
			font = new TextStyle(family, style, size);
		}
		return font;
	}


    public final int measureText(String text, int numberOfChars) {
        // Locks the shared paint, as the constructor does.
        synchronized (SHARED_PAINT) {
            return Math.round(applyTo(TextStyle.SHARED_PAINT).measureText(text, 0, numberOfChars));
        }
    }

	/**
	 * Apply this style's typeface, text size and faked bold/italic settings to the given paint.
	 *
	 * @param paint paint to configure
	 * @return the same paint
	 */
	public final Paint applyTo(Paint paint) {
		// Typeface index: bold/italic bits of the style plus the monospace bit of the family;
		// fake styles hold the attributes the typeface can't render itself
		int typeIndex = (style & 3 | (family & FAMILY_MONO) >> 3);
		byte fakeStyles = FAKE_STYLES[typeIndex];

		// Apply the graphics parameters for this font, remapping the style; the serif family takes
		// the serif typeface in the same style
		paint.setTypeface((family & FAMILY_SERIF) != 0 ? Typeface.create(Typeface.SERIF, style & 3) : TYPEFACES[typeIndex]);
		// Size flags are stored in bits 3-4: 0 gives 14, 8 gives 11 and 16 gives 18.
		paint.setTextSize(TEXT_SIZES[sizeIndex >> 3]);
		paint.setFakeBoldText((fakeStyles & 1) != 0);
		// Italic that the typeface cannot render is faked with a horizontal skew of 0.25.
		paint.setTextSkewX((fakeStyles & 2) == 0 ? 0 : 0.25f);
		return paint;
	}
}
