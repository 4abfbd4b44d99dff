/*
 * Hosts the game in a single fullscreen portrait activity that uses either the GL view or the
 * canvas view, depending on Screen.useOpenGL. It records the display size in Screen.canvasWidth
 * and Screen.canvasHeight, which both views divide by when scaling touches. Key events are
 * forwarded to whichever view was created. Lifecycle callbacks drive the music, sensor
 * registration and ScreenManager.paused, and exitRequested is the static flag both views poll
 * before killing the process.
 */
package brariRen.Main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.game.ScreenManager;

public class ZhoushenActivity extends Activity
{
  /**
   * Static, set in onCreate.
   */
  public static AudioManager audioManager;
  public static boolean exitRequested = false;

  public static int sceneIndex = 0;
  public static int orientation = 1;
  /**
   * createCanvas assigns only the field that matches Screen.useOpenGL, and the key handlers branch
   * on the same flag to pick it.
   */
  protected GameCanvas gameCanvas;
  protected OPenGLGameCanvas glCanvas;
  private SensorManager sensorManager;

  protected void createCanvas(Context c)
  {
    if (Screen.useOpenGL) {
      this.glCanvas = new OPenGLGameCanvas(c);
      setContentView(this.glCanvas);
    } else {
      this.gameCanvas = new GameCanvas(c);
      setContentView(this.gameCanvas);
    }
  }

  protected final void readScreenMetrics()
  {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    Log.d("Analytics", "width = " + dm.widthPixels);
    Log.d("Analytics", "height = " + dm.heightPixels);
    // These are real pixel sizes; the views map touch positions from them onto Screen.screenWidth
    // and Screen.screenHeight.
    Screen.canvasWidth = dm.widthPixels;
    Screen.canvasHeight = dm.heightPixels;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    System.gc();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // This must come before setContentView, which createCanvas calls further down.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    this.sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);

    createCanvas(this);

    audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

    readScreenMetrics();
  }

  /**
   * Every dialog id gets the same non-cancelable progress dialog.
   */
  public Dialog onCreateDialog(int id)
  {
    ProgressDialog dialog = new ProgressDialog(this);
    dialog.setCancelable(false);
    dialog.setMessage("waiting...");
    return dialog;
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Ends the process after destruction, so static state such as exitRequested and
    // GameCanvas.context does not survive into a new launch.
    Process.killProcess(Process.myPid());
    System.out.println("Destroy~~~~~~~");
  }

  public boolean onKeyDown(int keyCode, KeyEvent msg)
  {
    boolean ret = false;
    // If the view throws, the exception is printed and the key is reported as handled.
    try {
      if (Screen.useOpenGL)
        ret = this.glCanvas.onKeyDown(keyCode, msg);
      else
        ret = this.gameCanvas.onKeyDown(keyCode, msg);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ret = true;
    }
    return ret;
  }

  public boolean onKeyUp(int keyCode, KeyEvent msg)
  {
    boolean ret = false;
    try
    {
      if (Screen.useOpenGL)
        ret = this.glCanvas.onKeyUp(keyCode, msg);
      else
        ret = this.gameCanvas.onKeyUp(keyCode, msg);
    }
    catch (Exception e) {
      e.printStackTrace();
      ret = true;
    }
    return ret;
  }

  protected void onPause()
  {
    super.onPause();
    // Music resumes in onWindowFocusChanged when focus returns; onStart, onRestart and focus gain
    // each clear paused.
    GameSystem.getInstance().pauseMusic();
    ScreenManager.getInstance().paused = true;

    System.out.println("onPause~~~~~~~");
  }

  protected void onRestart()
  {
    super.onRestart();
    ScreenManager.getInstance().paused = false;
    System.out.println("onRestart~~~~~~~");
  }

  protected void onResume()
  {
    super.onResume();
    // Uses the bitmask form of registerListener, so GameSystem gets orientation, accelerometer and
    // magnetic-field readings at the fastest rate; onStop unregisters it.
    this.sensorManager.registerListener(GameSystem.getInstance(),
        SensorManager.SENSOR_ORIENTATION | SensorManager.SENSOR_ACCELEROMETER | SensorManager.SENSOR_MAGNETIC_FIELD,
        SensorManager.SENSOR_DELAY_FASTEST);

    System.out.println("onResume~~~~~~~");
  }

  protected void onStart()
  {
    super.onStart();
    ScreenManager.getInstance().paused = false;
    System.out.println("onStart~~~~~~~");
  }

  protected void onStop()
  {
    super.onStop();
    System.out.println("onStop~~~~~~~");
    this.sensorManager.unregisterListener(GameSystem.getInstance());
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    // Only gaining focus acts here; losing focus leaves pausing to onPause.
    if (hasFocus) {
      GameSystem.getInstance().playMusic();
      ScreenManager.getInstance().paused = false;
    }
    super.onWindowFocusChanged(hasFocus);
  }
}
