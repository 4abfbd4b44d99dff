/*
 * Menu activity that hosts the scoreLoopMenu view, locks the screen to full-screen portrait,
 * stores the display size in Screen and publishes itself as the static instance that Main's filter
 * dialog is built on. Key presses go to the menu view. Music pauses on pause and resumes or
 * replays on start, restart and focus gain. The GameSystem sensor listener is registered on resume
 * and removed on stop, and regaining focus also unpauses the ScreenManager and posts message 19 to
 * Main's handler.
 */
package net.brironix.app.doodleballs;

import MenuTest.scoreLoopMenu;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.game.ScreenManager;
import brariRen.image.GameImage;

public class MenuActivity extends Activity {

	private scoreLoopMenu menuView;
	private SensorManager sensorManager;
	/******关于音量******/
	public static AudioManager audioManager;
	public static boolean active = false;
	public static MenuActivity instance = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		System.gc();
		
		this.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
		 // requestWindowFeature has to run before setContentView, or Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉标题
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
		                         WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏
		 getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// The flag is static and outlives this activity, so it is cleared here and again on each
		// resume.
		GameImage.useGl =false;
		setContentView(R.layout.scoreloopmenu);
		menuView = (scoreLoopMenu) findViewById(R.id.canvasview );
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Log.d("Analytics", "width = " + displayMetrics.widthPixels);
		Log.d("Analytics", "height = " + displayMetrics.heightPixels);
		// The screen size is recorded as the full display in pixels, taken after the full-screen
		// flag is set.
		Screen.canvasWidth =  displayMetrics.widthPixels;
		Screen.canvasHeight = displayMetrics.heightPixels;
		// Set last, once the view and screen sizes are ready; Main.showFilterDialog builds its
		// dialog on this instance.
		instance = this;
	}


	@Override
    protected Dialog onCreateDialog(final int dialogId) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("waiting...");
        return dialog;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		menuView.release();
		System.out.println("Destroy~~~~~~~2");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out
				.println("\u6253\u5370\u6309\u952e\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014"
						+ keyCode);
		// The menu view decides whether the key counts as handled.
		return menuView.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return menuView.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameSystem.getInstance().pauseMusic();
		System.out.println("onPause~~~~~~~2");
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameImage.useGl =false;
		// orientation, accelerometer and magnetic field, fastest rate
		sensorManager.registerListener(GameSystem.getInstance(), 11, 0);
		System.out.println("onResume~~~~~~~2");
	}

	@Override
	protected void onStart() {

		super.onStart();
		System.out.println("onStart~~~~~~2");
		GameSystem.getInstance().resumeMusic();
	}

	@Override
	protected void onStop() {

		super.onStop();
		
		// Removes the GameSystem listener registered in onResume.
		sensorManager.unregisterListener(GameSystem.getInstance());

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onRestart~~~~~~~2");
		GameSystem.getInstance().playMusic();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Any exception here is ignored, for example when Main's handler has not been created yet
		// and sendMessage throws.
		if(hasFocus){
			try {
				GameSystem.getInstance().playMusic();
				ScreenManager.getInstance().paused=false;
				Main.sendMessage(19);
				
				
			}catch(Exception e){

			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	

}
