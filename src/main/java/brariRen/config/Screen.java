package brariRen.config;

/**
 * Display settings shared by the engine; screens, images and animation banks extend it to read
 * them unqualified.
 */
public class Screen {
	/** Logical screen the game draws in; touch input is scaled onto it. */
	public static int screenWidth = 480;
	/**
	 * The logical screen is portrait, 480 wide by 800 high.
	 */
	public static int screenHeight = 800;
	/** Size of the view in device pixels. */
	public static int canvasWidth = 480;
	/**
	 * While the view matches the logical size, touch input maps one to one.
	 */
	public static int canvasHeight = 800;
	/** Frame budget in milliseconds. */
	public static int frameMillis = 33;
	/** Alpha level each frame starts with (setGLAlpha). */
	public static int frameAlpha = 255;
	/** Asset folder of the current scene under imgs/. */
	public static String scenePath = "sence0";
	/** True draws through OpenGL (OPenGLGameCanvas), false through a Canvas (GameCanvas). */
	public static boolean useOpenGL = true;
	/** While false, a new Animation loads its images at once. */
	public static boolean deferImageLoading = false;
	/** While true, an animation frame loads a missing image when it is drawn. */
	public static boolean loadImagesOnDraw = true;
	/** Image loading mode of app.image.GameImage; 0 loads from assets. */
	public static int mode = 0;
}
