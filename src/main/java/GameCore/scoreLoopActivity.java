package GameCore;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.ads.AdView;

import highscore.HiscoreManager;

import net.brironix.app.doodleballs.R;

import brariRen.Main.GameCanvas;
import brariRen.Main.ZhoushenActivity;

public class scoreLoopActivity extends ZhoushenActivity {
	private GameCanvas canvas;
	public static HiscoreManager scoreManager;
	public static Handler handler;

	/** The canvas view, inside the layout that holds the ad banner. */
	@Override
	protected void createCanvas(Context context) {
		canvas = new GameCanvas(this);// 实例化canvas对象
		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.mainlayout);
		layout.addView(canvas);
		setContentView(layout);// 设置视图
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ZhoushenActivity sets orientation, title bar and full-screen flags before it adds the
		// content (createCanvas), because window features have to be requested first.
		super.onCreate(savedInstanceState);
		// The main layout is looked up after setContentView, once the view exists, and the ad
		// banner is pinned to the top of that layout.
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		AdView adView = new AdView(this, com.google.ads.f.a, "YOUR_ADMOB_PUBLISHER_ID");
		adView.a(new com.google.ads.c_2());
		adView.setVisibility(View.VISIBLE);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		mainLayout.addView(adView, layoutParams);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// The high-score manager and the static handler are created last, so messages to the
		// handler must not arrive before onCreate finishes. Later calls to onCreate replace the
		// static handler, and onDestroy clears it.
		this.readScreenMetrics();
		scoreManager = HiscoreManager.createInstance(this);
		scoreLoopActivity.handler = new ScoreHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static handler holds this activity; a destroyed activity lets it go.
		if (scoreLoopActivity.handler != null && ((ScoreHandler) scoreLoopActivity.handler).activity == this) {
			scoreLoopActivity.handler = null;
		}
	}
}
