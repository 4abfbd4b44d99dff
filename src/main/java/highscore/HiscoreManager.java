/*
 * Keeps one shared manager, built by createInstance from the first Context, that holds the client,
 * the upload and download listeners and the username checker. uploadScore and downloadScores each
 * create their controller on first use and reuse it afterwards. ScoreDownloadListener routes
 * finished requests by comparing them with downloadController and scoreRequest. The scoreRequest
 * path ends in handleScoreLoaded, which starts a page download.
 */
package highscore;

import MenuTest.scoreLoopMenu;

import android.content.Context;

import com.scoreloop.client.android.core.a.p;
import com.scoreloop.client.android.core.a.t;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.q;
import com.scoreloop.client.android.core.b.r;

import net.brironix.app.doodleballs.Main;

public final class HiscoreManager {
	private static HiscoreManager instance = null;
	public static boolean downloadHasMore;
	private int rank = 0;
	public com.scoreloop.client.android.core.b.e client;
	public ScoreUploadListener uploadListener;
	public ScoreDownloadListener downloadListener;
	public com.scoreloop.client.android.core.a.f scoreRequest;
	public p uploadController;
	public t downloadController;
	public UsernameChecker nameChecker;
	public Context context;

	/**
	 * Returns null, after printing a line, until createInstance has run; the click listeners call
	 * it without a null check.
	 */
	public static HiscoreManager getInstance() {
		if (instance == null) {
			System.out.println("HiscoreManger没有实例化————————————————");
		}

		return instance;
	}

	/**
	 * Only the first Context is kept; later calls return the existing manager and ignore their
	 * argument.
	 */
	public static HiscoreManager createInstance(Context context) {
		if (instance == null) {
			instance = new HiscoreManager(context);
		}
		return instance;
	}

	private HiscoreManager(Context context) {
		this.context = context;
		uploadListener = new ScoreUploadListener(this);
		downloadListener = new ScoreDownloadListener(this);
		client = new com.scoreloop.client.android.core.b.e(context,
				"YOUR_SCORELOOP_GAME_SECRET");
		nameChecker = new UsernameChecker();
	}

	/** 上传分数 */
	public final void uploadScore(int highScore) {
		System.out.println("上传分数....::::");
		if (uploadController == null) {
			uploadController = new p(uploadListener, (byte) 0);
		}
		final n score = new n(
				Double.valueOf(highScore));
		// rank is whatever setRank stored last, 0 until then; the click listeners store the game
		// mode there just before uploading.
		score.a(Integer.valueOf(rank));
		uploadController.a(score);
	}

	/** 下载分数 */
	public final void downloadScores(int mode, int rank, int pageSize,
			q range) {
		/* If we have no score download controller instantiated, do so now. */
		if (downloadController == null) {
			// ScoreDownloadListener matches results against this field by identity, so a
			// controller that replaced this one would no longer have its results routed here.
			downloadController = new t(downloadListener, (byte) 0);
		}

		System.out.println("下载分数....::::");
		/* We specify the mode and which scores we want to retrieve. */
		downloadController.a(Integer.valueOf(mode));
		downloadController.b(pageSize);

		/* We do also specify the score range. */
		downloadController.a(range);

		// This rank is the parameter, not the field set by setRank.
		downloadController.a(rank);
	}

	/** 加载分数 */
	public final void handleScoreLoaded(com.scoreloop.client.android.core.a.f request) {
		final n score = request.a().a();
		// The value from score.f() is stored as currentRank, and its int value becomes the rank
		// argument of the download below.
		scoreLoopMenu.currentRank = score.f();

		q range = null;

		// A rangeIndex outside 0 to 2 leaves range null, and that null is then passed to the
		// download controller.
		switch (Main.rangeIndex) {
		case 0:
			range = q.d();
			break;
		case 1:
			range = q.g();
			break;
		case 2:
			range = q.f();
			break;
		default:
			break;
		}
		getInstance().downloadScores(scoreLoopMenu.selectedMode,
				score.f().intValue(), scoreLoopMenu.maxEntries,
				range);

		System.out.println(
				r.a().f().h()
						+ ":::Success!::::" + score.f().toString());
	}
	
	public final void setRank(int rank) {
		this.rank = rank;
	}
}
