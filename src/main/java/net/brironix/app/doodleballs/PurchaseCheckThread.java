/*
 * Background thread that counts mainActivity.progress up in ticks of about 30 ms while a purchase
 * is pending. It posts 5 on tick 1 and polls Main.billing every 100th tick. It stops when
 * Main.loading turns false. When billing reports ready, it finishes the purchase, raises a stored
 * paycount, disables ads, saves and posts 15. Reaching maxProgress first posts 6.
 */
package net.brironix.app.doodleballs;

import android.os.Environment;

import com.android.vending.billing.Myandroidmarketbilling;

import app.store.DataStore;

import brariRen.Main.GameCanvas;
import brariRen.androidAPI.GameSystem;

/** A Thread which monitors communications with the Android Market API. */
final class PurchaseCheckThread extends Thread {

	final Main mainActivity;

	/** Create a new PurchaseCheckThread.
	 * @param parent The main activity of the application. */
	PurchaseCheckThread ( final Main parent ) {

		super();
		mainActivity = parent;

	}

	@Override
	public final void run() {
		while ( mainActivity.progress < mainActivity.maxProgress ) {

				if ( !Main.loading ) {

					if ( Main.progressDialog != null ) {

						Main.progressDialog.dismiss();

					}

				mainActivity.progress = 0;
				return;

			}

			mainActivity.progress++;

			try {

				sleep ( 30 );

			} catch ( final InterruptedException ie ) {

				ie.printStackTrace();

			}

			if ( mainActivity.progress == 1 ) {

				Main.sendMessage( 5 );

			}

			// Poll the billing service every 100 ticks.
			if ( mainActivity.progress % 100 != 0 ) {
				continue;
			}

			Main.billing.poll();

			if (!Myandroidmarketbilling.ready){
				continue;
			}

			Main.billing.finishPurchase();
			Main.loading = false;
			mainActivity.progress = 0;
			Main.progressDialog.dismiss();
			
			// GameSystem.filePath is shared state: it points at the external file for the paycount
			// read and write, then returns to the internal DoodleBalls path.
			GameSystem.getInstance().filePath = Environment.getExternalStorageDirectory()+"/dataS.bs";
			byte[] buf = GameSystem.getInstance().loadData();
			if (buf != null) {
				DataStore.getInstance().parse(buf);			
			}
			int count;
			try {
				// A missing or non-Integer entry falls back to 0, so the first purchase stores 1.
				count = (Integer) DataStore.getInstance().get("paycount");
			} catch (Exception e) {
				System.out.println("没有购买过");
				count = 0;
			}
			System.out.println("打印购买次数————————————"+count);
			count++;
			DataStore.getInstance().put("paycount", count, (byte) 1);
			GameSystem.getInstance().saveData(DataStore.getInstance().toBytes());

			String s = GameCanvas.context.getFilesDir().getAbsolutePath();
			GameSystem.getInstance().filePath = s + "/" + "DoodleBalls";
			

			GameCore.MainMenuScreen.refreshLocks();
			Main.adsEnabled = false;
			Main.saveGameData();
			Main.sendMessage(15);
			return;
			
		}
		
		Main.loading = false;
		mainActivity.progress = 0;
		Main.progressDialog.dismiss();
		Main.sendMessage(6);

	}

}
