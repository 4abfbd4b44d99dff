/*
 * High-score screen drawn on a GameCanvas. The constructor loads images and adds named buttons to
 * a static registry. Touches, scaled to screen units, press, drag and release those buttons, and
 * run polls the registry for finished buttons to switch game mode, page the list, send messages
 * through Main or leave. drawScene draws the background, buttons, the selected-mode highlight and
 * the rows of the static scoreList. Leaving the menu clears the registry, unfreezes and shows the
 * GameMenu screen, turns GameImage.useGl back on and finishes MenuActivity; the back key, key 15
 * and the back button all do this.
 */
package MenuTest;

import highscore.HiscoreManager;
import highscore.UsernameChecker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import sprite.ComponentRegistry;
import sprite.SpriteNode;

import GameCore.BallGameScreen;
import GameCore.MainMenuScreen;

import com.scoreloop.client.android.core.a.t;
import com.scoreloop.client.android.core.b.n;
import com.scoreloop.client.android.core.b.r;

import net.brironix.app.doodleballs.Main;
import net.brironix.app.doodleballs.MenuActivity;

import brariRen.Main.GameCanvas;
import brariRen.config.Screen;
import brariRen.game.ScreenManager;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;

public class scoreLoopMenu extends GameCanvas {
	public boolean exiting = false;
	private boolean firstFrame = true;
	/**
	 * maxEntries sizes playerNames and playerScores only when the class initialises; changing it
	 * later does not resize them.
	 */
	public static int maxEntries = 10;
	public static String[] playerNames = new String[maxEntries];
	public static double[] playerScores = new double[maxEntries];
	public static int currentRank;
	/**
	 * Static, so it lives across instances. The exit paths empty it with clear() but keep the
	 * object, which is why the constructor only replaces it when it is null.
	 */
	public static ComponentRegistry buttons = new ComponentRegistry();
	public static int selectedMode = 0;
	/**
	 * Static page counter, changed only by the left and right buttons in run; 0 is the first page.
	 */
	public static int pageIndex = 0;

	private GameImage bgImage;
	private GameImage titleImage;
	private GameImage classicImage;
	private GameImage injectionImage;
	private GameImage shuffleImage;
	private GameImage classicSelectedImage;
	private GameImage injectionSelectedImage;
	private GameImage shuffleSelectedImage;
	private GameImage filtersImage;
	private GameImage meImage;
	private GameImage backImage;
	private GameImage leftImage;
	private GameImage rightImage;
	private GameImage highlightImage;

	/**
	 * Rows are drawn only while this is non-null.
	 */
	public static t scoreList;
	double presetScores[] = { 9530, 8000, 6734, 5434, 4324, 3245, 2000, 1000,
			743, 43, 3 };

	public scoreLoopMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		System.out.println("canvas设定视口大小" + Screen.canvasWidth + "   "
				+ Screen.canvasHeight);
		if (scoreLoopMenu.buttons == null)
			scoreLoopMenu.buttons = new ComponentRegistry();
		this.bgImage = GameImage.create("imgs/mainmenu_bg.png");
		this.titleImage = GameImage.create("imgs/hiscore_til.png");
		classicImage = GameImage.create("imgs/classic_hiscore.png");
		injectionImage = GameImage.create("imgs/injection_hiscore.png");
		shuffleImage = GameImage.create("imgs/shuffle_hiscore.png");
		classicSelectedImage = GameImage.create("imgs/classic_hiscoreL.png");
		injectionSelectedImage = GameImage
				.create("imgs/injection_hiscoreL.png");
		shuffleSelectedImage = GameImage.create("imgs/shuffle_hiscoreL.png");
		filtersImage = GameImage.create("imgs/filters.png");
		meImage = GameImage.create("imgs/me.png");
		backImage = GameImage.create("imgs/back.png");
		leftImage = GameImage.create("imgs/left.png");
		rightImage = GameImage.create("imgs/right.png");
		highlightImage = GameImage.create("imgs/hiscore_2.png");
		// The three mode buttons sit in a row 190 above the screen centre, at -150, 0 and +150
		// from the centre x; with screenWidth 480 that is x 90, 240 and 390. Their names, such as
		// "classicBotton", are the keys run uses with isFinished and get, so the spellings must
		// match.
		SpriteNode classicBottom = new SpriteNode(classicImage, "classicBotton",
				(Screen.screenWidth >> 1) - 150,
				(Screen.screenHeight >> 1) - 190, 3);

		scoreLoopMenu.buttons.add(classicBottom);

		SpriteNode injectionBottom = new SpriteNode(injectionImage,
				"injectionBotton", (Screen.screenWidth >> 1) + 150,
				(Screen.screenHeight >> 1) - 190, 3);

		scoreLoopMenu.buttons.add(injectionBottom);

		SpriteNode shuffleBottom = new SpriteNode(shuffleImage,
				"shuffleBotton", (Screen.screenWidth >> 1),
				(Screen.screenHeight >> 1) - 190, 3);

		scoreLoopMenu.buttons.add(shuffleBottom);

		SpriteNode filtersBottom = new SpriteNode(filtersImage,
				"filtersBotton", (Screen.screenWidth >> 1) - 70,
				Screen.screenHeight - 100, 33);

		scoreLoopMenu.buttons.add(filtersBottom);

		SpriteNode meBottom = new SpriteNode(meImage, "meBotton",
				(Screen.screenWidth >> 1) + 100, Screen.screenHeight - 100, 33);

		scoreLoopMenu.buttons.add(meBottom);

		// The page arrows start hidden and disabled; run shows and hides them as pageIndex moves.
		SpriteNode leftBotton = new SpriteNode(leftImage, "leftBotton",
				(Screen.screenWidth >> 1) - 200, Screen.screenHeight - 100, 33);
		leftBotton.visible = false;
		leftBotton.enabled = false;
		scoreLoopMenu.buttons.add(leftBotton);

		SpriteNode rightBotton = new SpriteNode(rightImage, "rightBotton",
				(Screen.screenWidth >> 1) + 200, Screen.screenHeight - 100, 33);
		rightBotton.visible = false;
		rightBotton.enabled = false;
		scoreLoopMenu.buttons.add(rightBotton);

		SpriteNode backBotton = new SpriteNode(backImage, "backBotton", 20.0F,
				Screen.screenHeight - 20, 36);

		scoreLoopMenu.buttons.add(backBotton);
	}

	@Override
	public final void refresh() {
		super.refresh();
	}

	@Override
	protected final void drawScene(GraphicsProxy gfx) {
		// Once exiting is set, nothing more is drawn.
		if (!this.exiting) {
			gfx.setGLAlpha(Screen.frameAlpha);
			gfx.setColor(0, 0, 0);
			gfx.fillRect(0.0F, 0.0F, Screen.screenWidth,
					Screen.screenHeight);
			gfx.setClip(0.0F, 0.0F, Screen.screenWidth,
					Screen.screenHeight);
			gfx.drawImage(this.bgImage, Screen.screenWidth >> 1,
					Screen.screenHeight >> 1, 3);
			gfx.drawImage(this.titleImage, Screen.screenWidth >> 1,
					(Screen.screenHeight >> 1) - 280, 3);
			buttons.drawAll(gfx);
			// The selected image is drawn over the matching mode button at the same spot; a
			// selectedMode outside 0 to 2 draws no highlight.
			switch (selectedMode) {
			case 0:
				gfx.drawImage(classicSelectedImage,
						(Screen.screenWidth >> 1) - 150,
						(Screen.screenHeight >> 1) - 190, 3);
				break;
			case 1:
				gfx.drawImage(injectionSelectedImage,
						(Screen.screenWidth >> 1) + 150,
						(Screen.screenHeight >> 1) - 190, 3);
				break;
			case 2:
				gfx.drawImage(shuffleSelectedImage,
						(Screen.screenWidth >> 1),
						(Screen.screenHeight >> 1) - 190, 3);
				break;
			}

			gfx.setColor(0, 0, 0);
			if (scoreLoopMenu.scoreList != null) {
				gfx.setClip(0.0F, 0.0F, Screen.screenWidth,
						Screen.screenHeight);
				// Row i puts its text at y = i*34 + 300 and its highlight at i*34 + 280, so row 3
				// uses 402 and 382.
				for (int i = 0; i < this.scoreList.a().size(); i += 1) {
					try {
						UsernameChecker uc = highscore.HiscoreManager
								.getInstance().nameChecker;
						if (r.a().f()
								.equals(((n) this.scoreList.a().get(i)).h())) {
							gfx.drawImage(highlightImage, (Screen.screenWidth >> 1),
									(i * 34) + 280, 3);
							gfx.setColor(255, 255, 255);
						}
						String name = ((n) this.scoreList.a().get(i)).h().f();
						// Names longer than 12 characters are cut to 12 and given "...", so a
						// 15-character name shows as 12 characters plus the dots.
						if (name.length() > 12) {
							name = name.substring(0, 12) + "...";
						}
						gfx.drawString(((n) this.scoreList.a().get(i)).f() + "  "
								+ name, 50.0F, (i * 34) + 300, 20);
						gfx.setClip(0.0F, 0.0F, Screen.screenWidth,
								Screen.screenHeight);
						// The entry's score is floored to a whole number before printing, so
						// 9530.7 shows as 9530; it is drawn 30 pixels in from the right edge.
						gfx.drawString(
								new StringBuilder(String.valueOf((int) Math.floor(
										((n) this.scoreList.a().get(i)).g().doubleValue())))
										.toString(), Screen.screenWidth - 30,
								(i * 34) + 300, 24);
						gfx.setColor(0, 0, 0);
					} catch (Exception e) {
						System.out.println("取不到，自动处理~");
						// a row that failed after the highlight still hands the next rows black
						gfx.setColor(0, 0, 0);
					}
				}
			}
			// Message 2 is sent once, on the first frame drawn; clearing the flag stops later
			// frames from sending it again.
			if (this.firstFrame) {
				Main.sendMessage(2);
				this.firstFrame = false;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so every key is reported as handled unless the parent decides for a volume
		// key.
		boolean exitFlag = true;

		// Back leaves the menu: the back button index is reset before clear() empties the
		// registry, since clear() removes the button that get() needs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scoreLoopMenu.buttons.get("backBotton").resetIndex();
			scoreLoopMenu.buttons.clear();
			this.exiting = true;
			// Resets the mode, so the next visit starts on the first mode.
			selectedMode = 0;
			((MainMenuScreen) ScreenManager.findScreen("GameMenu")).frozen = false;
			((MainMenuScreen) ScreenManager.findScreen("GameMenu")).visible = true;
			GameImage.useGl = true;
			System.out.println("前面逻辑都执行了——————————————————");
			// Needs MenuActivity.instance to be set, or this call throws.
			MenuActivity.instance.finish();
			exitFlag = true;
		} else {
			// Volume keys go to the parent; every other key is marked as handled and does
			// nothing.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				exitFlag = super.onKeyDown(keyCode, event);
			}
		}

		return exitFlag;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean exitFlag = true;

		// Key 15 on release leaves the menu the same way as back on press.
		if (keyCode == 15) {
			scoreLoopMenu.buttons.get("backBotton").resetIndex();
			scoreLoopMenu.buttons.clear();
			this.exiting = true;
			((MainMenuScreen) ScreenManager.findScreen("GameMenu")).frozen = false;
			((MainMenuScreen) ScreenManager.findScreen("GameMenu")).visible = true;
			GameImage.useGl = true;
			System.out.println("前面逻辑都执行了——————————————————");
			MenuActivity.instance.finish();
			exitFlag = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				exitFlag = super.onKeyUp(keyCode, event);
			}
		}
		return exitFlag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Touches arrive in canvas pixels and are scaled to screen units; with canvas width 960
		// and screenWidth 480, x 600 becomes 300.
		float x = event.getX() * Screen.screenWidth / Screen.canvasWidth;
		float y = event.getY() * Screen.screenHeight / Screen.canvasHeight;
		// Up releases, down presses and move drags at the scaled point. Other actions do nothing,
		// yet the event is still consumed by returning true.
		switch (action) {
		case MotionEvent.ACTION_UP:
			this.requestLayout();
			buttons.releaseAt(x, y);
			break;
		case MotionEvent.ACTION_DOWN:
			this.invalidate();
			buttons.pressAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			this.invalidate();
			// 触屏移动
			buttons.dragAt(x, y);
			break;
		}
		return true;
	}

	@Override
	public void run() {
		// The else-if chain handles at most one finished button per call; if several are finished,
		// the earlier branch wins and the rest wait for a later call.
		if (!this.exiting) {
			if (scoreLoopMenu.buttons.isFinished("classicBotton")) {
				scoreLoopMenu.buttons.get("classicBotton").resetIndex();
				// gameMode is set to the same value as selectedMode, so the highlighted button
				// matches the chosen mode; message 2 goes out after the mode changes.
				BallGameScreen.gameMode = 0;
				Main.sendMessage(2);
				selectedMode = 0;
			} else if (scoreLoopMenu.buttons.isFinished("injectionBotton")) {
				scoreLoopMenu.buttons.get("injectionBotton").resetIndex();
				BallGameScreen.gameMode = 1;
				Main.sendMessage(2);
				selectedMode = 1;
			} else if (scoreLoopMenu.buttons.isFinished("shuffleBotton")) {
				scoreLoopMenu.buttons.get("shuffleBotton").resetIndex();
				BallGameScreen.gameMode = 2;
				Main.sendMessage(2);
				selectedMode = 2;
			} else if (scoreLoopMenu.buttons.isFinished("meBotton")) {
				scoreLoopMenu.buttons.get("meBotton").resetIndex();
				Main.sendMessage(12);
			} else if (scoreLoopMenu.buttons.isFinished("filtersBotton")) {
				scoreLoopMenu.buttons.get("filtersBotton").resetIndex();
				System.out.println("下载分数~");
				Main.sendMessage(16);
			} else if (scoreLoopMenu.buttons.isFinished("leftBotton")) {
				scoreLoopMenu.buttons.get("leftBotton").resetIndex();
				// Steps back only when pageIndex is above 0, and reaching 0 hides the left arrow;
				// going from 1 to 0 hides left and shows right. Message 2 is sent even when
				// pageIndex was already 0.
				if (this.pageIndex > 0) {
					this.pageIndex--;
					if (this.pageIndex <= 0) {
						scoreLoopMenu.buttons.get("leftBotton").visible = false;
						scoreLoopMenu.buttons.get("leftBotton").enabled = false;
					}
					scoreLoopMenu.buttons.get("rightBotton").visible = true;
					scoreLoopMenu.buttons.get("rightBotton").enabled = true;
				}
				Main.sendMessage(2);
			} else if (scoreLoopMenu.buttons.isFinished("rightBotton")) {
				scoreLoopMenu.buttons.get("rightBotton").resetIndex();
				// Moves forward only when downloadHasMore is true; it then shows the left arrow
				// and sends message 2. Otherwise it hides the right arrow and sends nothing.
				if (HiscoreManager.downloadHasMore == true) {
					this.pageIndex++;
					scoreLoopMenu.buttons.get("leftBotton").visible = true;
					scoreLoopMenu.buttons.get("leftBotton").enabled = true;
					Main.sendMessage(2);
				} else {
					scoreLoopMenu.buttons.get("rightBotton").visible = false;
					scoreLoopMenu.buttons.get("rightBotton").enabled = false;
				}

			} else if (scoreLoopMenu.buttons.isFinished("backBotton")) {
				// Same exit as the back key, including the mode reset; run returns nothing, so no
				// handled flag is set.
				scoreLoopMenu.buttons.get("backBotton").resetIndex();
				scoreLoopMenu.buttons.clear();
				this.selectedMode = 0;
				this.exiting = true;
				((MainMenuScreen) ScreenManager.findScreen("GameMenu")).frozen = false;
				((MainMenuScreen) ScreenManager.findScreen("GameMenu")).visible = true;
				GameImage.useGl = true;
				System.out.println("前面逻辑都执行了——————————————————");
				MenuActivity.instance.finish();
			}
		}
	}
}
