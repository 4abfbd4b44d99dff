package highscore;

import MenuTest.scoreLoopMenu;

import android.app.AlertDialog;

import com.scoreloop.client.android.core.a.i;
import com.scoreloop.client.android.core.a.o;
import com.scoreloop.client.android.core.a.t;

import net.brironix.app.doodleballs.Main;
import net.brironix.app.doodleballs.MenuActivity;

/**
 * One listener serves both downloadController and scoreRequest, telling them apart by reference
 * identity.
 */
public final class ScoreDownloadListener implements o {
	HiscoreManager manager;

	public ScoreDownloadListener(HiscoreManager m) {
		manager = m;
	}

	/* This is called if a request was successfully finished. */
	@Override
	public final void a(i request) {
		/* 如果是下载结果 */
		if (request == manager.downloadController) {
			/* Get a reference to retrieve the results. */
			t controller = (t) request;
			try {
				/* 获取下载结果 */
				scoreLoopMenu.scoreList = controller;
				// When more entries exist, the right button is shown and enabled; nothing here
				// hides it again.
				HiscoreManager.downloadHasMore = manager.downloadController.j();
				if (HiscoreManager.downloadHasMore) {
					scoreLoopMenu.buttons.get("rightBotton").visible = true;
					scoreLoopMenu.buttons.get("rightBotton").enabled = true;
				}
				// The left button follows the same rule, based on k().
				if (manager.downloadController.k()) {
					scoreLoopMenu.buttons.get("leftBotton").visible = true;
					scoreLoopMenu.buttons.get("leftBotton").enabled = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("下载成功————————————————");
			// Reached even when updating the buttons threw, so the progress dialog is always
			// closed on this path (scoreLoopActivity fetches without one).
			if (Main.progressDialog != null)
				Main.progressDialog.dismiss();
		}
		else if (request == manager.scoreRequest) {
			manager.handleScoreLoaded((com.scoreloop.client.android.core.a.f) request);
		}
	}

	/*
	 * This is called if the request ran into on any error or the server failed
	 * in other ways.
	 */
	@Override
	public final void a(i request, Exception error) {
		// Each failure shows a dialog whose button starts an upload, then closes the progress
		// dialog.
		if (request == manager.downloadController) {
			System.out.println("下载分数失败");
			// 显示提示框

			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					MenuActivity.instance);

			alertDialog.setMessage("Upload failed. check your network, please.");

			alertDialog.setTitle("prompt");

			alertDialog.setPositiveButton("close", new CloseClickListener(
					manager));

			alertDialog.create().show();
			Main.progressDialog.dismiss();
		} else if (request == manager.scoreRequest) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					MenuActivity.instance);

			dialog.setMessage("下载分数失败");
			dialog.setTitle("提示");
			dialog.setPositiveButton("确认", new ConfirmClickListener(manager));
			dialog.create().show();
			Main.progressDialog.dismiss();
		}
	}
}
