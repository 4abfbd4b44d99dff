/*
 * Game activity that builds the canvas, registers the ball-game and menu screens with the
 * ScreenManager and focuses the menu. Other classes reach it through static fields and through
 * sendMessage, which posts numeric message ids to a handler created in onCreate. update, onPause
 * and onResume each post one id, the last after a three-second delay. saveGameData pushes the menu
 * screen's coins and unlock flags, plus the ads flag, into SaveData.
 */
package net.brironix.app.doodleballs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.Myandroidmarketbilling;

import highscore.HiscoreManager;
import brariRen.Main.GameCanvas;
import brariRen.Main.OPenGLGameCanvas;
import brariRen.Main.ZhoushenActivity;
import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.game.ScreenManager;
import brariRen.game.Updatable;

public class Main extends ZhoushenActivity implements Updatable {

	static Handler handler;
	static public Myandroidmarketbilling billing;
	static public SaveData saveData;
	public static int menuId = 0;
	public static boolean adsEnabled = false; //ads_free

	public static ProgressDialog progressDialog;
	/** Range of the highscore list (0 all time, 1 24 hours, 2 7 days), for "show me" and the filters. */
	public static int rangeIndex = 0;
	/** True while a coin purchase is waited for. */
	public static boolean loading = false;
	public static String licenseKey = "YOUR_MARKET_LICENSE_KEY";
	public static boolean soundEnabled = true;

	/**
	 * handler is only assigned in onCreate, so a call before then throws a NullPointerException.
	 */
	public static void sendMessage(int msgId) {
		handler.sendEmptyMessage(msgId);
	}

	/**
	 * Nothing is saved while saveData is null. SaveData copies as many flags as its own array
	 * holds, nine after construction, so sceneUnlocked must be at least that long or the copy
	 * throws before any file is written.
	 */
	public static void saveGameData() {
		if (saveData != null)
			saveData.saveState(
					GameCore.MainMenuScreen.coins,
					adsEnabled,
					GameCore.MainMenuScreen.sceneUnlocked,
					"net_m");
	}

	// builds the filter dialog on the menu activity and shows it
	static void showFilterDialog(Main main) {
		View view = LayoutInflater.from(main).inflate(R.layout.alert_dialog_text_entry, null);
		((Button) view.findViewById(R.id.Button1)).setOnClickListener(new FirstRangeClickListener(main));
		((Button) view.findViewById(R.id.Button2)).setOnClickListener(new SecondRangeClickListener(main));
		((Button) view.findViewById(R.id.Button3)).setOnClickListener(new ThirdRangeClickListener(main));
		// The builder takes MenuActivity.instance as its context rather than main, so the menu
		// activity must already exist; the dialog is kept in main.filterDialog.
		main.filterDialog = new AlertDialog.Builder(MenuActivity.instance).setCancelable(true).setTitle("Filters").setView(view).create();
		main.filterDialog.show();
	}

	@Override
	public final void createCanvas(Context context) {
		// Only the OpenGL path registers this activity as the canvas listener.
		if (Screen.useOpenGL) {
			setContentView(R.layout.main);
			glCanvas = (OPenGLGameCanvas) findViewById(R.id.glsurfaceview);
			glCanvas.setListener(this);
		} else {
			gameCanvas = new GameCanvas(context);
			setContentView(gameCanvas);
		}
	}

	@Override
	public final void update() {

		sendMessage(20);

		GameCore.BallGameScreen gameScreen = new GameCore.BallGameScreen();
		ScreenManager.getInstance().addScreen(gameScreen, "GameScreen");
		GameCore.MainMenuScreen menuScreen = new GameCore.MainMenuScreen();
		ScreenManager.getInstance().addScreen(menuScreen, "GameMenu");

		ScreenManager.getInstance().focusScreen("GameMenu");

		System.out.println("MYScreenManager实例化");
	}

	/* activity声明周期 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HiscoreManager.createInstance(this);
		handler = new GameMessageHandler(this);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Every dialog id gets the same non-cancelable "waiting..." progress dialog.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage("waiting...");
		return dialog;
	}

	@Override
	public void onDestroy() {
		// Ad resources are released before the activity's own teardown.
		AdManager.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sendMessage(18);
		System.out.println("onPause~~~~~~~");
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume~~~~~~~");

		// Message 17 reaches the handler about three seconds after resume, while onPause sends 18
		// at once.
		Message msg = new Message();
		msg.what = 17;
		handler.sendMessageDelayed(msg, 3000);

		startBackgroundTask();

	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart~~~~~~~");
		GameSystem.getInstance().resumeMusic();
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop~~~~~~~");
	}

	/**
	 * Each resume starts a new purchase-check thread, but only while adsEnabled is true.
	 */
	final void startBackgroundTask() {
		if (adsEnabled) {
			final Thread thread = new PurchaseCheckThread(this);
			thread.start();
		}
	}
	
	/*------------------------------------------*/

	/** Ticks (30 ms each) the purchase check has waited, and how many it waits at most. */
	int progress = 0;
	int maxProgress = 1000;
	int pendingMessage;
	int deferMillis = 1000;
	String entryText = "";
	AlertDialog filterDialog;
}
