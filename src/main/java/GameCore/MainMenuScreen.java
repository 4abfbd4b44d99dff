/*
 * Runs the game's menu screen as a small state machine covering the main menu, scene and mode
 * selection with coin-priced unlocks, the sound, music and tilt options, credits, a fixed score
 * list, a paged help view, the pause overlay and the game-over tally. Loading is spread over
 * frames: accept advances a stage counter on the LoadingScreen, creating images stage by stage,
 * then building the first widget set and finally starting the title music. After that, onUpdate
 * polls the widgets GameSystem holds each frame, changes state and calls buildMenu, which clears
 * and recreates those widgets for the new state, while draw paints the state's images around them.
 * Coins, unlock flags, best scores and settings live in static fields and are written to DataStore
 * and saved through GameSystem when they change. Starting, resuming or leaving a game is done by
 * flipping the visible and frozen flags of the GameScreen and GameMenu screens in ScreenManager.
 */
package GameCore;

import android.content.Intent;

import anim.Animation;
import anim.Animation2;
import anim.ScenePrices;
import app.store.DataStore;
import app.filter.ImageFilter;
import sprite.SpriteNode;

import net.brironix.app.doodleballs.Main;
import net.brironix.app.doodleballs.MenuActivity;
import net.brironix.app.doodleballs.R;

import brariRen.Main.GameCanvas;
import brariRen.Main.ZhoushenActivity;
import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;
import brariRen.screen.BaseScreen;
import brariRen.game.ScreenManager;

/**
 * Also implements ImageFilter: its accept method loads one stage per call and returns true only
 * after the last stage, so it must be called repeatedly until then; the LoadingScreen it owns is
 * constructed with this instance.
 */
public final class MainMenuScreen extends BaseScreen implements
		ImageFilter {

	/**
	 * The current screen is one of these values held in state; buildMenu, onUpdate, onKey and draw
	 * each switch on it, so adding a state means adding a case to all four.
	 */
	private static final int ST_MENU = 1;
	private static final int ST_SCENES = 2;
	private static final int ST_OPTIONS = 4;
	private static final int ST_GAMEOVER = 5;
	private static final int ST_SCORES = 6;
	private static final int ST_GAMEPAUSE = 7;
	private static final int ST_HELP = 9;
	private static final int ST_CREDITS = 10;

	/**
	 * One flag per scene in the selection strip, indexed like themeImgs and ScenePrices.prices;
	 * buildMenu and onUpdate index it with the strip's currentIndex, so it needs an entry for
	 * every theme image (nine). The reset path in options recreates it with only index 0 set.
	 */
	public static boolean[] sceneUnlocked;

	// 积分
	public static int coins;

	// 增加10000金币并刷新场景锁状态
	public static void refreshLocks() {
		// The new balance is persisted at once: stored under Money in DataStore, then the whole
		// store is serialized and handed to GameSystem.saveData.
		coins += 10000;
		DataStore.getInstance().put("Money", coins, (byte) 1);
		GameSystem.getInstance().saveData(DataStore.getInstance().toBytes());
		// Starts at 1 because scene 0 never shows a lock overlay. For each scene still locked, the
		// not-enough image is hidden once the balance reaches its price; e.g. with 2500 coins and
		// a price of 3000, adding 10000 gives 12500 and hides it. This walks the sceneArray widget
		// tree that buildMenu creates in the scenes state, so that tree has to be present.
		for (int i = 1; i < sceneUnlocked.length; i++) {
			if (!sceneUnlocked[i]) {
				if (coins >= ScenePrices.prices[i]) {
					GameSystem.getInstance().getWidget("sceneArray").getChild("scene" + i).getChild("locksimg").hasImage = false;
				} else {
					GameSystem.getInstance().getWidget("sceneArray").getChild("scene" + i).getChild("locksimg").hasImage = true;
				}
			}
		}
	}

	public static String title = "\u8b66\u957f";
	// 游戏状态
	private int state = 1;
	//记录退出对话框状态
	public boolean quitDialogShown = false;

	/**
	 * Mode codes written to BallGameScreen.gameMode by the mode buttons; draw uses the same codes
	 * to pick which stored best score to show and update on game over.
	 */
	private static final byte MODE_CLASSIC = 0;

	private static final byte MODE_INJECTION = 1;

	private static final byte MODE_SHUFFLE = 2;

	/**
	 * Ranges from 0 to 5; the left and right help buttons keep it in that range, and draw shows
	 * helpPage + 1 as the page number.
	 */
	private int helpPage = 0;// 游戏帮助页面

	/**
	 * Set by onKey so the widget rebuild happens in the next onUpdate instead of inside the key
	 * callback; onUpdate clears it and skips all input handling for that frame.
	 */
	public boolean needsRefresh = false;

	/**
	 * Drives the staged load: its stage counter picks the step accept runs, and its finished flag
	 * gates both onUpdate and the normal draw path.
	 */
	private LoadingScreen loader = new LoadingScreen(this);

	// ---------图片----------
	private GameImage quitFrameImg;

	private GameImage quitYesImg;

	private GameImage quitNoImg;

	// main
	private GameImage logoImg;

	private GameImage playImg;

	private GameImage optionsImg;

	private GameImage highscoreBtnImg;

	private GameImage bgImg;

	// 场景选择
	private GameImage backImg;

	private GameImage themeSelectionImg;

	private GameImage[] themeImgs;

	private GameImage classicImg;

	private GameImage shuffleImg;

	private GameImage injectionImg;

	private GameImage coinsImg; // 主菜单、商店公用
	private GameImage shopCoinFontImg;
	private GameImage themeCoinFontImg;

	private GameImage lockedImg;

	private GameImage notEnoughImg;

	private GameImage unlockImg;

	private GameImage getCoinsImg;

	// 设置
	private GameImage optionsTitleImg;

	private GameImage soundImg;

	private GameImage musicImg;

	private GameImage onImg;
	private GameImage offImg;

	private GameImage creditsImg;

	private GameImage tiltImg;

	// 高分榜
	private GameImage filtersImg;

	private GameImage meImg;

	// 游戏暂停
	private GameImage pauseImg;

	private GameImage resumeImg;

	private GameImage giveupImg;

	private GameImage creditsWordImg;

	private GameImage creditsTitleImg;

	/**
	 * Help animations created in load stage 2 after the help animation data is loaded. Name
	 * numbers do not match animation indices: pageSprite1 plays animation 2 and pageSprite2 plays
	 * animation 1. Help pages 0 to 2 use pageSprite0 to 2, pages 3 and 4 use pageSprite4 and 5,
	 * and pageSprite3 serves as the animated help button on the main menu.
	 */
	private Animation pageSprite0;

	private Animation pageSprite2;

	private Animation pageSprite1;

	private Animation pageSprite3;

	private Animation pageSprite4;

	private Animation pageSprite5;

	/**
	 * Holds Screen.scenePath while the help view swaps in its own path; the help back button in
	 * onUpdate puts it back. Load stage 2 also writes it.
	 */
	private String savedScene;

	// 游戏结束
	private GameImage gameOverImg;

	private GameImage scoreImg;

	private GameImage coinsEarnImg;

	private GameImage replayImg;

	private GameImage menuImg;

	private GameImage pointsFontImg;

	private GameImage coinFontImg;

	private GameImage highscoreImg;

	private GameImage newRecordImg;

	// 游戏帮助

	private GameImage helpImg;

	private GameImage helpWord1Img;
	private GameImage helpWord21Img;
	private GameImage helpWord22Img;
	private GameImage helpWord32Img;

	private GameImage helpWord42Img;
	private GameImage helpWord52Img;
	private GameImage helpWord31Img;
	private GameImage helpWord62Img;

	private GameImage leftImg;

	private GameImage rightImg;

	private GameImage leftSelectedImg;
	
	private GameImage rightSelectedImg;

	private GameImage fontHelp2Img;
	
	private GameImage fontHelpImg;
	
	private GameImage howToPlayImg;
	
	private GameImage p3Img;

	/**
	 * Index of the scene last selected in the strip; buildMenu opens the strip there, and it is
	 * updated when leaving the strip or when a mode button starts a game.
	 */
	private int lastScene = 0;

	/**
	 * In the game-over state each draw sets this from animateNumber's result; a first press of
	 * replay or menu while it is false only sets it to true, and the press that finds it true
	 * awards coins and leaves the state.
	 */
	private boolean replayConfirmed = false;

	/**
	 * Step passed to animateNumber for the score tally: 100 while replayConfirmed is false, 0 once
	 * it is true.
	 */
	private int progressStep = 100;

	/**
	 * Keeps the score sound from being restarted every frame of the tally: set when the sound
	 * starts, cleared each frame once replayConfirmed is true.
	 */
	private boolean sfxPlayed = false;

	// 得分记录数组
	double[] pointTable = { 9530,
			8000,
			6734,
			5434,
			4324,
			3245,
			2000,
			1000,
			743,
			43,
			3 };

	/**
	 * Hides and freezes the game screen so the menu runs first, and prepares the loader before any
	 * stage has run.
	 */
	public MainMenuScreen() {
		loader.frame = 10; // 预显示这么多帧
		ScreenManager.findScreen("GameScreen").visible = false;// 设置当前场景信息
		ScreenManager.findScreen("GameScreen").frozen = true;
		loader.finished = false; // 状态信息
	}

	/**
	 * Rebuilds the widget list from scratch for the current state, so callers set state first and
	 * then call this directly or through needsRefresh. Widgets are found later only by the string
	 * names given here, so each name must match the ones used in onUpdate, refreshLocks and draw.
	 */
	public final void buildMenu() {
		// 重建之前，清空Widgets
		GameSystem.getInstance().clearWidgets();

		switch (state) {
		case ST_MENU:
			SpriteNode node;
			// 播放按钮适配
			SpriteNode playNode = new SpriteNode(playImg,
					"playBotton", Screen.screenWidth >> 1, 450.0F, 17);
			GameSystem.getInstance().addWidget(playNode);

			// 游戏选项子菜单调
			SpriteNode optionsNode = new SpriteNode(optionsImg,
					"optionsBotton", Screen.screenWidth >> 1, 580.0F, 17);
			GameSystem.getInstance().addWidget(optionsNode);

			// 高分按钮适配
			SpriteNode highscoreNode = new SpriteNode(
					highscoreBtnImg, "highscoreBotton",
					Screen.screenWidth >> 1, 680.0F, 17);
			GameSystem.getInstance().addWidget(highscoreNode);

			// 游戏帮助按钮适配
			if (BallGameScreen.maxClassicScore == 0
					&& BallGameScreen.maxInjectionScore == 0
					&& BallGameScreen.maxShuffleScore == 0) {

				// The help button animates only before any best score exists: when all three
				// maxima are zero, the help animation data is reloaded and pageSprite3 is centred
				// so its frame box sits in the bottom-right corner, clipped to that same box.
				// Example on a 480 by 800 screen with a 120 by 80 frame: centre (420, 760), clip
				// (360, 720, 120, 80).
				Animation2.recreate("/help.bin");
				node = new SpriteNode(pageSprite3,
						"helpbotton", Screen.screenWidth
								- pageSprite3.getFrameBox()[2] / 2,
						Screen.screenHeight
								- pageSprite3.getFrameBox()[3] / 2);
				node.setClipRect(Screen.screenWidth
						- pageSprite3.getFrameBox()[2],
						Screen.screenHeight
								- pageSprite3.getFrameBox()[3],
						pageSprite3.getFrameBox()[2],
						pageSprite3.getFrameBox()[3]);

			} else {
				// Otherwise the static help image is placed at the far corner, using the inherited
				// screenWidth and screenHeight rather than Screen's fields.
				node = new SpriteNode(helpImg, "helpbotton",
						screenWidth, screenHeight, 40);
			}
			GameSystem.getInstance().addWidget(node);
			break;
		case ST_SCENES:
			// 场景选择
			SpriteNode sceneArrayNode = new SpriteNode("sceneArray");
			sceneArrayNode.setOffset(Screen.screenWidth >> 1,
					Screen.screenHeight >> 1);
			// 场景选择的基准位置
			sceneArrayNode.imageFlags = 3;
			// 生成场景列表（用简化版的方法实现）
			for (int i = 0; i < themeImgs.length; i++) {
				// Each scene's x offset is the sum of the widths of the images before it, so
				// scenes sit edge to edge; e.g. with widths 300, 320 and 300, scene 2 starts at
				// 620. The sum is recomputed from zero for every scene.
				int posX = 0;
				for (int a = 0; a < i; a++) {
					posX += themeImgs[a].getWidth();
				}
				// Scene nodes are named scene0, scene1 and so on; refreshLocks and the buy handler
				// rely on these names to reach a scene's overlay children.
				SpriteNode scene = new SpriteNode(themeImgs[i],
						"scene" + i, posX, 0.0F, 3);
				SpriteNode lockback = new SpriteNode(lockedImg,
						"lockback", 0.0F, 0.0F, 3);
				SpriteNode locksimg = new SpriteNode(notEnoughImg,
						"locksimg", 0.0F, 0.0F, 3);
				if(themeCoinFontImg == null){
					System.out.println("sencePoint\u4e3a\u7a7a\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
				}
				// Price label for the scene, built from the price font and the value in
				// ScenePrices.prices at the same index.
				SpriteNode locknum = new SpriteNode(
						themeCoinFontImg, "locknum",
						ScenePrices.prices[i]);
				// Overlay rules: an unlocked scene shows none; a locked one shows the lock
				// backdrop and its price, plus the not-enough image only while coins are below
				// that price. Scene 0 shows no overlays even if its flag is false.
				if (sceneUnlocked[i]) {
					lockback.hasImage = false;
					locksimg.hasImage = false;
					locknum.hasImage = false;
				} else {
					lockback.hasImage = true;
					locknum.hasImage = true;
					if (coins >= ScenePrices.prices[i]) {
						locksimg.hasImage = false;
					} else {
						locksimg.hasImage = true;
					}
					if (i == 0) {
						lockback.hasImage = false;
						locksimg.hasImage = false;
						locknum.hasImage = false;
					}
				}
				scene.addChild(lockback, true);
				scene.addChild(locksimg, true);
				scene.addChild(locknum, true);
				sceneArrayNode.addChild(scene, true);
			}
			// Order matters here: scrolling is enabled, the strip is clipped to the full width and
			// the top 600 pixels, sliding starts, and only then is currentIndex set to lastScene
			// and snapped, so the strip opens on the scene chosen last time.
			sceneArrayNode.scrollXEnabled = true;
			sceneArrayNode.setClipRect(0.0F, 0.0F, Screen.screenWidth, 600.0F);// 裁切区域
			sceneArrayNode.startSlide();
			sceneArrayNode.currentIndex = lastScene;// 锁定最新场景
			sceneArrayNode.snapToCurrent();
			GameSystem.getInstance().addWidget(sceneArrayNode);

			// 游戏模式选择1经典模式
			SpriteNode classicNode = new SpriteNode(classicImg,
					"classicBotton", (Screen.screenWidth >> 1) - 150,
					(Screen.screenHeight >> 1) + 250, 3);
			GameSystem.getInstance().addWidget(classicNode);
			// 游戏模式选择2混乱模式
			SpriteNode shuffleNode = new SpriteNode(shuffleImg,
					"shuffleBotton", (Screen.screenWidth >> 1) - 6,
					(Screen.screenHeight >> 1) + 250, 3);
			GameSystem.getInstance().addWidget(shuffleNode);
			// 游戏模式选择3注射模式
			SpriteNode injectionNode = new SpriteNode(
					injectionImg, "injectionBotton",
					(Screen.screenWidth >> 1) + 150,
					(Screen.screenHeight >> 1) + 250, 3);
			GameSystem.getInstance().addWidget(injectionNode);

			// Buy and get-coins share the mode buttons' row and start hidden; onUpdate shows
			// either one of them or the three mode buttons each frame, depending on the selected
			// scene.
			SpriteNode unlockNode = new SpriteNode(unlockImg,
					"buybotton", Screen.screenWidth >> 1,
					(Screen.screenHeight >> 1) + 250, 3);
			unlockNode.visible = false;
			unlockNode.hasImage = false;
			GameSystem.getInstance().addWidget(unlockNode);
			SpriteNode getcoinsNode = new SpriteNode(getCoinsImg,
					"getcoins", Screen.screenWidth >> 1,
					(Screen.screenHeight >> 1) + 250, 3);
			getcoinsNode.visible = false;
			getcoinsNode.hasImage = false;
			GameSystem.getInstance().addWidget(getcoinsNode);
			SpriteNode backBotton = new SpriteNode(backImg,
					"backBotton", 20.0F, Screen.screenHeight - 20, 36);
			GameSystem.getInstance().addWidget(backBotton);
			break;
		case ST_OPTIONS:
			// 音乐选项初始显示
			SpriteNode soundNode = new SpriteNode(soundImg,
					"soundBotton", (Screen.screenWidth >> 1) - 100,
					(Screen.screenHeight >> 1) - 100, 3);
			GameSystem.getInstance().addWidget(soundNode);
			// Sound toggle: a parent node whose On and Off children are not drawn themselves;
			// useChildImage picks which child image the parent shows, matching GameSystem.soundOn.
			// The music and tilt toggles below are built the same way, and onUpdate switches their
			// image by these same child names.
			SpriteNode soundDisNode = new SpriteNode(
					"soundDisBotton");
			soundDisNode.setOffset(
					(Screen.screenWidth >> 1) + (100),
					(Screen.screenHeight >> 1) - (100));
			soundDisNode.imageFlags = 3;
			SpriteNode onNode = new SpriteNode(onImg,
					"OnBotton", 0.0F, 0.0F, 3);
			soundDisNode.addChild(onNode, false);
			SpriteNode offNode = new SpriteNode(offImg,
					"OffBotton", 0.0F, 0.0F, 3);
			soundDisNode.addChild(offNode, false);
			soundDisNode.drawChildren = false;
			soundDisNode.hasImage = true;
			if (GameSystem.getInstance().soundOn) {
				soundDisNode.useChildImage("OnBotton");
			} else {
				soundDisNode.useChildImage("OffBotton");
			}
			GameSystem.getInstance().addWidget(soundDisNode);
			SpriteNode musicNode = new SpriteNode(musicImg,
					"musicBotton", (Screen.screenWidth >> 1) - 100,
					(Screen.screenHeight >> 1), 3);
			GameSystem.getInstance().addWidget(musicNode);
			SpriteNode musicDisNode = new SpriteNode(
					"musicDisBotton");
			musicDisNode.setOffset(
					(Screen.screenWidth >> 1) + (100),
					(Screen.screenHeight >> 1));
			musicDisNode.imageFlags = 3;
			SpriteNode onNode1 = new SpriteNode(onImg,
					"OnBotton", 0.0F, 0.0F, 3);
			musicDisNode.addChild(onNode1, false);
			SpriteNode offNode1 = new SpriteNode(offImg,
					"OffBotton", 0.0F, 0.0F, 3);
			musicDisNode.addChild(offNode1, false);
			musicDisNode.drawChildren = false;
			musicDisNode.hasImage = true;
			if (GameSystem.getInstance().musicOn) {
				musicDisNode.useChildImage("OnBotton");
			} else {
				musicDisNode.useChildImage("OffBotton");
			}
			GameSystem.getInstance().addWidget(musicDisNode);

			// The tilt row uses sorsonBottonE for its label and sorsonBotton for its toggle;
			// onUpdate treats a press on either as the same toggle.
			SpriteNode sorsonNode = new SpriteNode(tiltImg,
					"sorsonBottonE",
					(Screen.screenWidth >> 1) - 100,
					(Screen.screenHeight >> 1) + 100, 3);
			GameSystem.getInstance().addWidget(sorsonNode);
			SpriteNode sorsonDisNode = new SpriteNode(
					"sorsonBotton");
			sorsonDisNode.setOffset(
					(Screen.screenWidth >> 1) + (100),
					(Screen.screenHeight >> 1) + (100));
			sorsonDisNode.imageFlags = 3;
			SpriteNode onNode2 = new SpriteNode(onImg,
					"OnBotton", 0.0F, 0.0F, 3);
			sorsonDisNode.addChild(onNode2, false);
			SpriteNode offNode2 = new SpriteNode(offImg,
					"OffBotton", 0.0F, 0.0F, 3);
			sorsonDisNode.addChild(offNode2, false);
			sorsonDisNode.drawChildren = false;
			sorsonDisNode.hasImage = true;
			// This toggle mirrors BallGameScreen.tiltOn (the tilt option).
			if (BallGameScreen.tiltOn) {
				sorsonDisNode.useChildImage("OnBotton");
			} else {
				sorsonDisNode.useChildImage("OffBotton");
			}
			GameSystem.getInstance().addWidget(sorsonDisNode);

			SpriteNode creditsNode = new SpriteNode(creditsImg,
					"creditsBotton", Screen.screenWidth >> 1,
					(Screen.screenHeight >> 1) + (200), 3);
			GameSystem.getInstance().addWidget(creditsNode);
			SpriteNode backBottonNode = new SpriteNode(backImg,
					"backBotton", 20.0F, Screen.screenHeight - 20, 36);
			GameSystem.getInstance().addWidget(backBottonNode);
			break;
		case ST_CREDITS:
			SpriteNode creditsbackBottonNode = new SpriteNode(
					backImg, "backBotton", 20.0F,
					Screen.screenHeight - 20, 36);
			GameSystem.getInstance().addWidget(creditsbackBottonNode);
			break;
		case ST_GAMEOVER:
			System.out.println("\u518d\u91cd\u7f6e\u8fd9\u91cc\uff1f\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
			// The game-over layout always uses a fixed 480 by 800 screen, set before the buttons
			// are placed; the menu button keeps 20 pixels from the right edge, e.g. 480 - 20 - 100
			// = 360 for a 100-pixel-wide image.
			Screen.screenWidth = 480;
			Screen.screenHeight = 800;
			// 游戏结束
			SpriteNode replayNode = new SpriteNode(replayImg,
					"replayBotton", 20.0F, Screen.screenHeight - 20, 36);
			GameSystem.getInstance().addWidget(replayNode);

			SpriteNode menuNode = new SpriteNode(menuImg,
					"menuBotton", Screen.screenWidth - 20
							- menuImg.getWidth(), Screen.screenHeight
							- 20, 36);
			GameSystem.getInstance().addWidget(menuNode);
			GameSystem.getInstance().resetCounters();
			break;
		case ST_SCORES:
			// The score view reuses the classic and shuffle images as buttons; in this state
			// onUpdate reacts only to the filters and back buttons.
			SpriteNode scoresClassicNode = new SpriteNode(classicImg,
					"classicBotton", (Screen.screenWidth >> 1) - 100,
					(Screen.screenHeight >> 1) - 130, 3);
			GameSystem.getInstance().addWidget(scoresClassicNode);
			SpriteNode scoresShuffleNode = new SpriteNode(shuffleImg,
					"shuffleBotton", (Screen.screenWidth >> 1) + 100,
					(Screen.screenHeight >> 1) - 130, 3);
			GameSystem.getInstance().addWidget(scoresShuffleNode);
			SpriteNode filtersNode = new SpriteNode(filtersImg,
					"filtersBotton", (Screen.screenWidth >> 1) - 100,
					Screen.screenHeight - 100, 33);
			GameSystem.getInstance().addWidget(filtersNode);
			SpriteNode meNode = new SpriteNode(meImg,
					"meBotton", (Screen.screenWidth >> 1) + 100,
					Screen.screenHeight - 100, 33);
			GameSystem.getInstance().addWidget(meNode);
			SpriteNode backNode = new SpriteNode(backImg,
					"backBotton", 20.0F, Screen.screenHeight - 20, 36);
			GameSystem.getInstance().addWidget(backNode);
			break;
		// Pause overlay: resume sits 80 above centre, the sound and music rows 100 and 200 below
		// it, and give-up 300 below it. The toggles repeat the options layout with 70-pixel
		// horizontal offsets and the same widget names, so the shared toggle handlers in onUpdate
		// work on them.
		case ST_GAMEPAUSE:
			SpriteNode resumeNode = new SpriteNode(resumeImg,
					"resumeBotton", Screen.screenWidth >> 1,
					(Screen.screenHeight >> 1) - 80 + (0), 3);
			GameSystem.getInstance().addWidget(resumeNode);

			SpriteNode giveupNode = new SpriteNode(giveupImg,
					"giveupBotton", Screen.screenWidth >> 1,
					(Screen.screenHeight >> 1) - 80 + (300), 3);
			GameSystem.getInstance().addWidget(giveupNode);

			SpriteNode soundPauseNode = new SpriteNode(soundImg,
					"soundBotton", (Screen.screenWidth >> 1) - 70,
					(Screen.screenHeight >> 1) - 80 + (100), 3);
			GameSystem.getInstance().addWidget(soundPauseNode);
			SpriteNode soundDisPauseNode = new SpriteNode(
					"soundDisBotton");
			soundDisPauseNode.setOffset(
					(Screen.screenWidth >> 1) + (70),
					(Screen.screenHeight >> 1) - (80) + (100));
			soundDisPauseNode.imageFlags = 3;
			SpriteNode onNode3 = new SpriteNode(onImg,
					"OnBotton", 0.0F, 0.0F, 3);
			soundDisPauseNode.addChild(onNode3, false);
			SpriteNode offNode3 = new SpriteNode(offImg,
					"OffBotton", 0.0F, 0.0F, 3);
			soundDisPauseNode.addChild(offNode3, false);
			soundDisPauseNode.drawChildren = false;
			soundDisPauseNode.hasImage = true;
			if (GameSystem.getInstance().soundOn) {
				soundDisPauseNode.useChildImage("OnBotton");
			} else {
				soundDisPauseNode.useChildImage("OffBotton");
			}
			GameSystem.getInstance().addWidget(soundDisPauseNode);
			SpriteNode musicPauseNode = new SpriteNode(musicImg,
					"musicBotton", (Screen.screenWidth >> 1) - 70,
					(Screen.screenHeight >> 1) - 80 + (200), 3);
			GameSystem.getInstance().addWidget(musicPauseNode);
			SpriteNode musicDisPauseNode = new SpriteNode(
					"musicDisBotton");
			musicDisPauseNode.setOffset(
					(Screen.screenWidth >> 1) + (70),
					(Screen.screenHeight >> 1) - (80) + (200));
			musicDisPauseNode.imageFlags = 3;
			SpriteNode onNode4 = new SpriteNode(onImg,
					"OnBotton", 0.0F, 0.0F, 3);
			musicDisPauseNode.addChild(onNode4, false);
			SpriteNode offNode4 = new SpriteNode(offImg,
					"OffBotton", 0.0F, 0.0F, 3);
			musicDisPauseNode.addChild(offNode4, false);
			musicDisPauseNode.drawChildren = false;
			musicDisPauseNode.hasImage = true;
			if (GameSystem.getInstance().musicOn) {
				musicDisPauseNode.useChildImage("OnBotton");
			} else {
				musicDisPauseNode.useChildImage("OffBotton");
			}
			GameSystem.getInstance().addWidget(musicDisPauseNode);
			break;
		case ST_HELP:
			// Remembers the current scene path before switching to the help path; the help back
			// button in onUpdate restores it.
			savedScene = Screen.scenePath;
			Screen.scenePath = "scendKS_IMG";
			SpriteNode help_backNode = new SpriteNode(
					backImg, "backBotton", 20.0F,
					Screen.screenHeight - 20, 36);
			GameSystem.getInstance().addWidget(help_backNode);
			// Each page button holds two child images; the N child is shown at the matching end
			// (left on page 0, right on page 5) and the L child otherwise, picked from the current
			// helpPage when the view is rebuilt.
			SpriteNode leftBottonNode = new SpriteNode(
					"leftBotton");
			leftBottonNode.setOffset(
					(Screen.screenWidth >> 1) - (110),
					Screen.screenHeight - (115));
			leftBottonNode.imageFlags = 33;
			SpriteNode leftLighttNode = new SpriteNode(
					leftImg, "leftBottonL", 0.0F, 0.0F, 3);
			leftBottonNode.addChild(leftLighttNode, false);
			SpriteNode leftNormalNode = new SpriteNode(
					leftSelectedImg, "leftBottonN", 0.0F, 0.0F, 3);
			leftBottonNode.addChild(leftNormalNode, false);
			leftBottonNode.drawChildren = false;
			leftBottonNode.hasImage = true;
			if (helpPage == 0) {
				leftBottonNode.useChildImage("leftBottonN");
			} else {
				leftBottonNode.useChildImage("leftBottonL");
			}
			GameSystem.getInstance().addWidget(leftBottonNode);
			SpriteNode rightBottonNode = new SpriteNode(
					"rightBotton");
			rightBottonNode.setOffset(
					(Screen.screenWidth >> 1) + (110),
					Screen.screenHeight - (115));
			rightBottonNode.imageFlags = 33;
			SpriteNode rightLightNode = new SpriteNode(
					rightImg, "rightBottonL", 0.0F, 0.0F, 3);
			rightBottonNode.addChild(rightLightNode, false);
			SpriteNode rightNoramlNode = new SpriteNode(
					rightSelectedImg, "rightBottonN", 0.0F, 0.0F, 3);
			rightBottonNode.addChild(rightNoramlNode, false);
			rightBottonNode.drawChildren = false;
			rightBottonNode.hasImage = true;
			if (helpPage == 5) {
				rightBottonNode.useChildImage("rightBottonN");
			} else {
				rightBottonNode.useChildImage("rightBottonL");
			}
			GameSystem.getInstance().addWidget(rightBottonNode);
			break;
		default:
			break;
		}
	}

	/**
	 * Each call runs one stage chosen by the loader's stage counter, which is incremented as it is
	 * read: stages 0 to 8 create images, stage 9 builds the widgets for the current state, and
	 * stage 10 marks loading finished, restarts the title music and returns true. Every other call
	 * returns false, including any call after stage 10.
	 */
	@Override
	public final boolean accept(GraphicsProxy g) {
		switch (loader.stage++) {
		case 0:
			// The inherited loading flag stays true until stage 10 clears it.
			loading = true;
			// 退出按钮部分
			quitFrameImg = GameImage.create("imgs/quit_sq.png");
			quitYesImg = GameImage.create("imgs/quit_yes.png");
			quitNoImg = GameImage.create("imgs/quit_no.png");
			break;
		case 1:
			logoImg = GameImage.create("imgs/logo.png");
			playImg = GameImage.create("imgs/play_mainmenu.png");
			optionsImg = GameImage.create("imgs/options_mainmenu.png");
			highscoreBtnImg = GameImage.create("imgs/hiscore_mainmenu.png");
			// 背景
			bgImg = GameImage.create("imgs/mainmenu_bg.png");
			//菜单界面Widget加载到这里
			helpImg = GameImage.create("imgs/help.png");
			break;
		case 2:
			// Stage 2 also switches Screen.scenePath to the help path and loads the help animation
			// data before the six help animations (indices 0 to 5) are created and positioned
			// below screen centre.
			bgImg = GameImage.create("imgs/mainmenu_bg.png");
			savedScene = Screen.scenePath;
			Screen.scenePath = "scendKS_IMG";
			Animation2.recreate("/help.bin");

			pageSprite0 = new Animation(0);
			pageSprite0.setPosition(screenWidth >> 1,
					(screenHeight >> 1) + 200);
			pageSprite2 = new Animation(1);
			pageSprite2.setPosition(screenWidth >> 1,
					(screenHeight >> 1) + 110);
			pageSprite1 = new Animation(2);
			pageSprite1.setPosition(screenWidth >> 1, (screenHeight >> 1) + 50);
			pageSprite3 = new Animation(3);
			pageSprite3.setPosition(screenWidth >> 1,(screenHeight>>1) + 150);
			pageSprite4 = new Animation(4);
			pageSprite4.setPosition(screenWidth >> 1, (screenHeight >> 1) + 200);
			pageSprite5 = new Animation(5);
			pageSprite5.setPosition(screenWidth >> 1, (screenHeight >> 1) + 200);

			leftImg = GameImage.create("imgs/left.png");
			rightImg = GameImage.create("imgs/right.png");
			leftSelectedImg= GameImage.create("imgs/left_1.png");
			rightSelectedImg= GameImage.create("imgs/right_1.png");
			// backImg is created again in stages 4 and 5, so the image from this stage is replaced
			// before buildMenu first runs in stage 9.
			backImg = GameImage.create("imgs/skip.png");
			howToPlayImg = GameImage.create("imgs/howtoplay.png");
			p3Img = GameImage.create("imgs/p3.png");
			fontHelp2Img = GameImage.create("imgs/font_help2.png");
			fontHelpImg = GameImage.create("imgs/font_help.png");
			helpWord1Img = GameImage.create("imgs/help_word1.png");
			helpWord21Img= GameImage.create("imgs/help_word21.png");
			helpWord22Img = GameImage.create("imgs/help_word22.png");
			helpWord32Img = GameImage.create("imgs/help_word32.png");
			helpWord42Img= GameImage.create("imgs/help_word42.png");
			helpWord52Img= GameImage.create("imgs/help_word52.png");
			helpWord31Img= GameImage.create("imgs/help_word31.png");
			helpWord62Img= GameImage.create("imgs/help_word62.png");
			break;
		case 3:
			lockedImg = GameImage.create("imgs/locked.png");
			notEnoughImg = GameImage.create("imgs/notenough.png");
			themeCoinFontImg = GameImage.create("imgs/font_themecoin.png");
			// 场景选择数组
			themeImgs = new GameImage[9];
			break;
		case 4:
			// 场景选择数组
			themeImgs = new GameImage[9];
			for (int i = 0; i < themeImgs.length; i++) {
				themeImgs[i] = GameImage.create("imgs/theme_color"+ i + ".png");
			}
			themeSelectionImg = GameImage.create("imgs/themeselection.png");
			bgImg = GameImage.create("imgs/mainmenu_bg.png");
			// 商店公用
			coinsImg = GameImage.create("imgs/coins.png");
			// 主菜单图标选择
			classicImg = GameImage.create("imgs/classic.png");
			injectionImg = GameImage.create("imgs/injection.png");
			shuffleImg = GameImage.create("imgs/shuffle.png");
			backImg = GameImage.create("imgs/back.png");
			shopCoinFontImg = GameImage.create("imgs/font_coin.png");
			unlockImg = GameImage.create("imgs/unlock.png");
			getCoinsImg = GameImage.create("imgs/getcoins.png");
			break;
		case 5:
			bgImg = GameImage.create("imgs/mainmenu_bg.png");
			// 菜单选项
			optionsTitleImg = GameImage.create("imgs/options_til.png");
			soundImg = GameImage.create("imgs/sound.png");
			musicImg = GameImage.create("imgs/music.png");
			onImg = GameImage.create("imgs/on.png");
			offImg = GameImage.create("imgs/off.png");
			backImg = GameImage.create("imgs/back.png");
			creditsImg = GameImage.create("imgs/credits.png");
			tiltImg = GameImage.create("imgs/tiltcontrol.png");
			break;
		case 6:
			bgImg = GameImage.create("imgs/mainmenu_bg.png");
			gameOverImg = GameImage.create("imgs/gameover.png");
			scoreImg = GameImage.create("imgs/score.png");
			coinsEarnImg = GameImage.create("imgs/coinsearn.png");
			replayImg = GameImage.create("imgs/replay.png");
			menuImg = GameImage.create("imgs/menu.png");
			pointsFontImg = GameImage.create("imgs/font_points.png");
			themeCoinFontImg = GameImage.create("imgs/font_themecoin.png");
			coinFontImg = GameImage.create("imgs/font_coin.png");
			highscoreImg = GameImage.create("imgs/highscore.png");
			newRecordImg = GameImage.create("imgs/newrecord.png");
			break;

		case 7:
			resumeImg = GameImage.create("imgs/resume_in.png");
			giveupImg = GameImage.create("imgs/giveup_in.png");
			pauseImg = GameImage.create("imgs/pause.png");
			break;

		case 8:
			creditsWordImg = GameImage.create("imgs/credits_word.png");
			creditsTitleImg = GameImage.create("imgs/credits_til.png");
			break;

		case 9:
			// Widgets are built only after every image they use has been created, so this stage
			// must stay after stages 0 to 8.
			buildMenu();
			break;
		case 10:
			// Loading ends by marking the loader finished, which switches draw and onUpdate to the
			// menu, then reloading the title track and setting it to loop.
			loader.finished = true;
			GameSystem.getInstance().pauseMusic();
			GameSystem.getInstance().loadMusic(R.raw.music_title);
			GameSystem.getInstance().loopMusic();
			GameSystem.getInstance().resumeMusic();
			loading = false;
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public final void onKey(byte key) {
		// The back key is the only key handled in the menu, options and pause states. In the
		// scenes, scores and help states, and in state 3, any key returns to the main menu.
		switch (state) {
		case ST_MENU:
			if (key == ScreenManager.KEY_BACK) {
				// In the main menu, the back key toggles the quit dialog.
				if (!quitDialogShown) {
					showQuitDialog();
				} else {
					hideQuitDialog();
				}
			}
			break;
		case ST_SCENES:
		case 3:
		case ST_SCORES:
		case ST_HELP:
			// Leaving these states only changes state and requests a rebuild; the widgets are
			// replaced during the next onUpdate.
			state = ST_MENU;
			needsRefresh = true;
			break;
		case ST_OPTIONS:
			// The back key always leaves options for the menu, and it also closes the quit dialog if
			// that is open.
			if (key == ScreenManager.KEY_BACK) {
				if (!quitDialogShown) {
					state = ST_MENU;
					needsRefresh = true;
				} else {
					state = ST_MENU;
					needsRefresh = true;
					hideQuitDialog();
				}
			}
			break;
		case ST_GAMEPAUSE:
			if (key == ScreenManager.KEY_BACK) {
				// Without the dialog open, the back key goes back to the running game, with the same
				// screen flags as showGameScene.
				if (!quitDialogShown) {
					ScreenManager.focusScreen("GameScreen");
					ScreenManager.findScreen("GameMenu").visible = false;
					ScreenManager.findScreen("GameMenu").frozen = true;
					ScreenManager.findScreen("GameScreen").visible = true;
					ScreenManager.findScreen("GameScreen").frozen = false;
				} else {
					hideQuitDialog();
				}
			}
			break;
		case ST_CREDITS:
			// Credits lead back to options, not to the main menu.
			state = ST_OPTIONS;
			needsRefresh = true;
			break;
		default:
			break;
		}
	}

	@Override
	public final void onTouchMove(float x, float y) {
		// Touch input goes straight to GameSystem; onUpdate learns of presses only by asking
		// isWidgetActive about named widgets.
		GameSystem.getInstance().dispatchDrag(x, y);
	}

	@Override
	public final void onPause() {

	}

	@Override
	public final void onTouchUp(float x, float y) {
		GameSystem.getInstance().dispatchRelease(x, y);
	}

	@Override
	public final void onTouchDown(float x, float y) {
		GameSystem.getInstance().dispatchPress(x, y);
	}

	/**
	 * Only sets state; the widgets match the new state only after buildMenu runs, either called
	 * directly or through needsRefresh.
	 */
	public final void setState(int state) {
		this.state = state;
	}

	/**
	 * Removes the two dialog buttons by name and re-enables input on the remaining widgets,
	 * undoing showQuitDialog.
	 */
	private void hideQuitDialog() {
		quitDialogShown = false;
		GameSystem.getInstance().removeWidget("yesbotton");
		GameSystem.getInstance().removeWidget("nobotton");
		GameSystem.getInstance().setWidgetsEnabled(true);
	}

	private void showQuitDialog() {
		// Input to the existing widgets is disabled first, then the yes and no buttons are added
		// 80 pixels either side of centre and 50 below it; draw paints them over the frame image
		// while quitDialogShown is true.
		GameSystem.getInstance().setWidgetsEnabled(false);
		SpriteNode yesButton = new SpriteNode(quitYesImg,
				"yesbotton", (Screen.screenWidth >> 1) - 80,
				(Screen.screenHeight >> 1) + 50, 3);
		GameSystem.getInstance().addWidget(yesButton);

		SpriteNode noButton = new SpriteNode(quitNoImg,
				"nobotton", (Screen.screenWidth >> 1) + 80,
				(Screen.screenHeight >> 1) + 50, 3);
		GameSystem.getInstance().addWidget(noButton);

		GameSystem.getInstance().getWidget("yesbotton").visible = true;
		GameSystem.getInstance().getWidget("nobotton").visible = true;
		quitDialogShown = true;
		System.out.println("\u6dfb\u52a0\u4e24\u4e2abotton\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
	}

	/**
	 * Per-frame input handling, active only once loading has finished. A pending rebuild takes the
	 * whole frame; otherwise the current state's widgets are polled, mostly through else-if chains
	 * so at most one button is handled per frame, each by calling resetIndex on the pressed widget
	 * and then changing state, settings or screens.
	 */
	@Override
	public final void onUpdate() {
		String scene;
		//同步状态下
		if (loader.finished) {
			if (needsRefresh) {
				buildMenu();
				needsRefresh = false;
			} else {
				switch (state) {
						case ST_MENU:
							if (GameSystem.getInstance().isWidgetActive("playBotton")) {
								GameSystem.getInstance()
										.getWidget("playBotton").resetIndex();
								// Opening the scene strip rebuilds at once rather than through
								// needsRefresh, so the strip's widgets exist when the next frame
								// polls them.
								state = ST_SCENES;
								buildMenu();
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"optionsBotton")) {
								GameSystem.getInstance().getWidget(
										"optionsBotton").resetIndex();
								state = ST_OPTIONS;
								buildMenu();
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"highscoreBotton")) {// 这里是高分
								GameSystem.getInstance()
								.getWidget("highscoreBotton").resetIndex();
						        // The score button leaves this screen entirely: the mode is set to
						        // classic, this screen is frozen and hidden, and MenuActivity is
						        // started through an Android Intent on the canvas context.
						        BallGameScreen.gameMode = MODE_CLASSIC;
						        frozen = true;
								visible = false;
								System.out.println("\u89e6\u53d1\u8df3\u8f6c\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
								
								Intent classicIntent = new Intent();
								classicIntent.setClass(GameCanvas.context,MenuActivity.class);
								GameCanvas.context.startActivity(classicIntent);
								
								System.out.println("\u8df3\u8f6c\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"helpbotton")) {
								GameSystem.getInstance().getWidget("helpbotton").resetIndex();
								state = ST_HELP;
								buildMenu();
							}
							// The quit dialog is checked after the menu buttons; yes only raises
							// ZhoushenActivity.exitRequested, and no closes the dialog.
							if(quitDialogShown){
								 if(GameSystem.getInstance().isWidgetActive("yesbotton")){
									GameSystem.getInstance().getWidget("yesbotton").resetIndex();
									// 请求退出
									ZhoushenActivity.exitRequested = true;
								}else if(GameSystem.getInstance().isWidgetActive("nobotton")){
										GameSystem.getInstance().getWidget("nobotton").resetIndex();
										hideQuitDialog();
								}
							} 
							break;
						case ST_SCENES:
							// Every frame the row under the strip follows the selected scene: an
							// unlocked scene shows the three mode buttons; a locked one hides them
							// and shows buy when coins reach its price, or get-coins when they
							// fall short. Example: with a price of 500, 450 coins shows get-coins
							// and 500 coins shows buy.
							if (sceneUnlocked[GameSystem.getInstance().getWidget(
									"sceneArray").currentIndex]) {
								GameSystem.getInstance().getWidget(
										"classicBotton").visible = true;
								GameSystem.getInstance().getWidget(
										"classicBotton").hasImage = true;
								GameSystem.getInstance().getWidget(
										"shuffleBotton").visible = true;
								GameSystem.getInstance().getWidget(
										"shuffleBotton").hasImage = true;
								GameSystem.getInstance().getWidget(
										"injectionBotton").visible = true;
								GameSystem.getInstance().getWidget(
										"injectionBotton").hasImage = true;
								GameSystem.getInstance().getWidget("buybotton").visible = false;
								GameSystem.getInstance().getWidget("buybotton").hasImage = false;
								GameSystem.getInstance().getWidget("getcoins").visible = false;
								GameSystem.getInstance().getWidget("getcoins").hasImage = false;
							} else {
								if (coins < ScenePrices.prices[GameSystem
										.getInstance().getWidget("sceneArray").currentIndex]) {
									GameSystem.getInstance()
											.getWidget("getcoins").visible = true;
									GameSystem.getInstance()
											.getWidget("getcoins").hasImage = true;
									GameSystem.getInstance().getWidget("buybotton").visible = false;
									GameSystem.getInstance().getWidget("buybotton").hasImage = false;
								} else {
									GameSystem.getInstance()
											.getWidget("getcoins").visible = false;
									GameSystem.getInstance()
											.getWidget("getcoins").hasImage = false;
									GameSystem.getInstance().getWidget("buybotton").visible = true;
									GameSystem.getInstance().getWidget("buybotton").hasImage = true;
								}

								GameSystem.getInstance().getWidget("classicBotton").visible = false;
								GameSystem.getInstance().getWidget("classicBotton").hasImage = false;
								GameSystem.getInstance().getWidget("shuffleBotton").visible = false;
								GameSystem.getInstance().getWidget("shuffleBotton").hasImage = false;
								GameSystem.getInstance().getWidget("injectionBotton").visible = false;
								GameSystem.getInstance().getWidget("injectionBotton").hasImage = false;
							}
							if (GameSystem.getInstance().isWidgetActive(
									"backBotton")) {
								GameSystem.getInstance()
										.getWidget("backBotton").resetIndex();
								// lastScene is saved before rebuilding so the strip reopens on the
								// same scene.
								state = ST_MENU;
								lastScene = GameSystem.getInstance().getWidget(
										"sceneArray").currentIndex;
								buildMenu();
							} else if (GameSystem.getInstance().isWidgetActive(
									"classicBotton")) {
								GameSystem.getInstance()
										.getWidget("classicBotton")
										.resetIndex();
								System.out.println("\u5f53\u524d\u573a\u666f\u7f16\u53f7\u2014\u2014\u2014\u2014\u2014\u2014"
										+ GameSystem.getInstance().getWidget(
												"sceneArray").currentIndex);
								// The game's scene path is sence followed by the selected index,
								// e.g. index 4 gives sence4; the path and the mode are both set
								// before recreateWorld runs, and showGameScene then hands control
								// to the game screen.
								scene = "sence"
										+ GameSystem.getInstance().getWidget(
												"sceneArray").currentIndex;
								Screen.scenePath = scene;
								BallGameScreen.gameMode = MODE_CLASSIC;
								lastScene = GameSystem.getInstance().getWidget(
										"sceneArray").currentIndex;
								//这里调用GameScreen来重置World
								((BallGameScreen) ScreenManager
								.findScreen("GameScreen")).recreateWorld();
								showGameScene();
							} else if (GameSystem.getInstance().isWidgetActive(
									"shuffleBotton")) {
								GameSystem.getInstance()
										.getWidget("shuffleBotton")
										.resetIndex();
								scene = "sence"
										+ GameSystem.getInstance().getWidget(
												"sceneArray").currentIndex;
								Screen.scenePath = scene;
								BallGameScreen.gameMode = MODE_SHUFFLE;
								lastScene = GameSystem.getInstance().getWidget(
										"sceneArray").currentIndex;
								 ((BallGameScreen) ScreenManager
								.findScreen("GameScreen")).recreateWorld();
								showGameScene();
							} else if (GameSystem.getInstance().isWidgetActive(
									"injectionBotton")) {
								GameSystem.getInstance()
										.getWidget("injectionBotton")
										.resetIndex();
								scene = "sence"
										+ GameSystem.getInstance().getWidget(
												"sceneArray").currentIndex;
								Screen.scenePath = scene;
								BallGameScreen.gameMode = MODE_INJECTION;
								lastScene = GameSystem.getInstance().getWidget(
										"sceneArray").currentIndex;
								((BallGameScreen) ScreenManager
								.findScreen("GameScreen")).recreateWorld();
								showGameScene();
							} else if (GameSystem.getInstance().isWidgetActive(
									"buybotton")) {
								GameSystem.getInstance().getWidget("buybotton")
										.resetIndex();
								// Buying unlocks the selected scene, subtracts its price, persists
								// both the flag array and the balance, and clears that scene's
								// overlay children so the strip shows it unlocked without a
								// rebuild.
								sceneUnlocked[GameSystem.getInstance()
										.getWidget("sceneArray").currentIndex] = true;
								coins -= ScenePrices.prices[GameSystem
										.getInstance().getWidget("sceneArray").currentIndex];
								DataStore.getInstance().put("senceFlag",
										sceneUnlocked, (byte) 11);
								DataStore.getInstance().put("Money", coins, (byte) 1);
								GameSystem.getInstance().saveData(DataStore.getInstance().toBytes());
								GameSystem.getInstance().getWidget("sceneArray")
										.getChild("scene" + GameSystem.getInstance().getWidget("sceneArray").currentIndex).clearChildren();
								Main.saveGameData();
							} else if (GameSystem.getInstance().isWidgetActive(
									"getcoins")) {
								GameSystem.getInstance()
										.getWidget("getcoins").resetIndex();
							    // Shows the billing UI held by Main and posts message 8 through
							    // Main.sendMessage.
							    Main.billing.show();
							    Main.sendMessage(8);
							}
							break;
						case ST_OPTIONS:
							// Each setting can be toggled from its label or its on/off node; both
							// paths flip the same flag, switch the toggle node's child image, call
							// saveSettings and break, so only one toggle happens per frame.
							if (GameSystem.getInstance().isWidgetActive(
									"soundBotton")) {
								GameSystem.getInstance().getWidget("soundBotton").resetIndex();
								GameSystem.getInstance().soundOn = !GameSystem.getInstance().soundOn;
								if (GameSystem.getInstance().soundOn) {
									GameSystem.getInstance()
									.getWidget("soundDisBotton")
									.useChildImage("OnBotton");
								} else {
									GameSystem.getInstance()
									.getWidget("soundDisBotton")
									.useChildImage("OffBotton");
								}
								saveSettings();
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"soundDisBotton")) {
								GameSystem.getInstance().getWidget("soundDisBotton").resetIndex();
								GameSystem.getInstance().soundOn = !GameSystem.getInstance().soundOn;
								if (GameSystem.getInstance().soundOn) {
									GameSystem.getInstance()
									.getWidget("soundDisBotton").useChildImage("OnBotton");
								} else {
									GameSystem.getInstance()
									.getWidget("soundDisBotton")
									.useChildImage("OffBotton");
								}
								saveSettings();
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"musicBotton")) {
								GameSystem.getInstance().getWidget("musicBotton").resetIndex();
								GameSystem.getInstance().musicOn = !GameSystem.getInstance().musicOn;
								if (GameSystem.getInstance().musicOn) {
									GameSystem.getInstance()
									.getWidget("musicDisBotton").useChildImage("OnBotton");
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().resumeMusic();
								} else {
									GameSystem.getInstance()
											.getWidget("musicDisBotton")
											.useChildImage("OffBotton");	
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().resumeMusic();
								}
								saveSettings();
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"musicDisBotton")) {
								GameSystem.getInstance()
										.getWidget("musicDisBotton")
										.resetIndex();
								GameSystem.getInstance().musicOn = !GameSystem.getInstance().musicOn;
								if (GameSystem.getInstance().musicOn) {
									GameSystem.getInstance()
											.getWidget("musicDisBotton")
											.useChildImage("OnBotton");
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().resumeMusic();
								} else {
									GameSystem.getInstance()
											.getWidget("musicDisBotton")
											.useChildImage("OffBotton");
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().resumeMusic();
								}
								saveSettings();
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"creditsBotton")) {
								GameSystem.getInstance().getWidget("creditsBotton").resetIndex();
								state = ST_CREDITS;
								buildMenu();
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"sorsonBottonE")) {
								GameSystem.getInstance().getWidget("sorsonBottonE").resetIndex();
								 // tiltOn is a static field on BallGameScreen, so the game screen
								 // reads the new value directly; saveSettings stores it under
								 // SorsonFlag.
								 BallGameScreen.tiltOn  = !  BallGameScreen.tiltOn;
								 if ( BallGameScreen.tiltOn) {
									GameSystem.getInstance().getWidget("sorsonBotton").useChildImage("OnBotton");
								} else {
									GameSystem.getInstance().getWidget("sorsonBotton").useChildImage("OffBotton");
								}
								saveSettings();
								break;
							} else if (GameSystem.getInstance().isWidgetActive(
									"sorsonBotton")) {
								GameSystem.getInstance()
										.getWidget("sorsonBotton")
										.resetIndex();
								 BallGameScreen.tiltOn  = !  BallGameScreen.tiltOn;
								 if ( BallGameScreen.tiltOn) {
										GameSystem.getInstance()
												.getWidget("sorsonBotton")
												.useChildImage("OnBotton");
									} else {
										GameSystem.getInstance()
												.getWidget("sorsonBotton")
												.useChildImage("OffBotton");
									}
								saveSettings();
								break;
							} 
							// A yes in the dialog while in options wipes progress: the three best
							// scores and the coins go to zero, only scene 0 stays unlocked, and
							// everything is written to DataStore and saved in one call.
							if(quitDialogShown){
								 if(GameSystem.getInstance().isWidgetActive("yesbotton")){
									GameSystem.getInstance().getWidget("yesbotton").resetIndex();
									hideQuitDialog();
									// 清零数据
									BallGameScreen.maxClassicScore = 0;
									BallGameScreen.maxShuffleScore = 0;
									BallGameScreen.maxInjectionScore = 0;
									MainMenuScreen.coins = 0;
									sceneUnlocked = new boolean[] { true,false, false, false, false,false, false, false, false};
									DataStore.getInstance().put("MaxPoint_Classic",BallGameScreen.maxClassicScore,(byte) 1);
									DataStore.getInstance().put("MaxPoint_Shuffle",BallGameScreen.maxShuffleScore,(byte) 1);
									DataStore.getInstance().put("MaxPoint_Injection",BallGameScreen.maxInjectionScore,(byte) 1);
									DataStore.getInstance().put("Money",coins,(byte) 1);
									DataStore.getInstance().put("senceFlag",sceneUnlocked,(byte) 11);
									GameSystem.getInstance().saveData(DataStore.getInstance().toBytes());
									break;
								}else if(GameSystem.getInstance().isWidgetActive("nobotton")){
										GameSystem.getInstance().getWidget("nobotton").resetIndex();
										hideQuitDialog();
										break;
								}
							}
							if (GameSystem.getInstance().isWidgetActive(
									"backBotton")) {
								GameSystem.getInstance()
										.getWidget("backBotton").resetIndex();
								state = ST_MENU;
								buildMenu();
							}
							break;
						case ST_CREDITS:
							if (GameSystem.getInstance().isWidgetActive(
									"backBotton")) {
								GameSystem.getInstance()
										.getWidget("backBotton").resetIndex();
								state = ST_OPTIONS;
								buildMenu();
							}
							break;
						case ST_GAMEOVER:
							if (GameSystem.getInstance().isWidgetActive(
									"replayBotton")) {
								GameSystem.getInstance().getWidget("replayBotton").resetIndex();
								// A press before the tally is confirmed only sets replayConfirmed;
								// the press that finds it set banks the coins with awardScore,
								// rebuilds the world and returns to the game screen.
								if (replayConfirmed) {
									awardScore();
									((BallGameScreen) ScreenManager.findScreen("GameScreen")).recreateWorld();
									ScreenManager.focusScreen("GameScreen");
									ScreenManager.findScreen("GameMenu").visible = false;
									ScreenManager.findScreen("GameMenu").frozen = false;
									ScreenManager.findScreen("GameScreen").visible = true;
									ScreenManager.findScreen("GameScreen").frozen = false;
								} else {
									replayConfirmed = true;
								}
							} else if (GameSystem.getInstance().isWidgetActive(
									"menuBotton")) {
								GameSystem.getInstance()
										.getWidget("menuBotton").resetIndex();
								// From game over, menu banks the coins, rebuilds the world, opens
								// the scene strip, swaps which screen is visible and restarts the
								// title music.
								if (replayConfirmed) {
									awardScore();
									((BallGameScreen) ScreenManager.findScreen("GameScreen")).recreateWorld();
									// state is set before buildMenu so the strip's widgets are
									// built, and lastScene still points at the scene just played.
									state = ST_SCENES;
									buildMenu();

									ScreenManager.findScreen("GameMenu").visible = true;
									ScreenManager.findScreen("GameMenu").frozen = false;
									ScreenManager.findScreen("GameScreen").visible = false;
									ScreenManager.findScreen("GameScreen").frozen = true;
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().loadMusic(R.raw.music_title);
									GameSystem.getInstance().loopMusic();
									GameSystem.getInstance().resumeMusic();
								} else {
									replayConfirmed = true;
								}
							}
							break;
						case ST_SCORES:
							// Presses on the me button are ignored, and the filters button only
							// logs.
							if (!GameSystem.getInstance().isWidgetActive("meBotton")) {
								if (GameSystem.getInstance().isWidgetActive("filtersBotton")) {
									System.out.println("\u4e0b\u8f7d\u5206\u6570~");
									break;
								}
								if (GameSystem.getInstance().isWidgetActive("backBotton")) {
									GameSystem.getInstance().getWidget("backBotton").resetIndex();
									state = ST_MENU;
									buildMenu();
								}
							}
							break;
						case ST_GAMEPAUSE:
							if (GameSystem.getInstance().isWidgetActive("resumeBotton")) {
								showGameScene();
								break;
							}else if (GameSystem.getInstance().isWidgetActive("giveupBotton")) {
								GameSystem.getInstance().getWidget("giveupBotton").resetIndex();
								showQuitDialog();
								break;
							}
							if (quitDialogShown) {
								if (GameSystem.getInstance().isWidgetActive("yesbotton")) {
									GameSystem.getInstance().getWidget("yesbotton").resetIndex();
									// Giving up commits the combo to the score first, then
									// switches to game over; the dialog is closed before buildMenu
									// so widget input is enabled again for the game-over buttons.
									BallGameScreen.commitCombo();
									state=ST_GAMEOVER;
									hideQuitDialog();
									buildMenu();
									break;
								} else if (GameSystem.getInstance().isWidgetActive("nobotton")) {
									GameSystem.getInstance().getWidget("nobotton").resetIndex();
									hideQuitDialog();
									break;
								}
							}
							// The same four toggle handlers as in options, working on the pause
							// overlay's widgets, which share the names soundDisBotton and
							// musicDisBotton.
							if (GameSystem.getInstance().isWidgetActive("soundBotton")) {
								GameSystem.getInstance().getWidget("soundBotton").resetIndex();
								GameSystem.getInstance().soundOn = !GameSystem.getInstance().soundOn;
								if (GameSystem.getInstance().soundOn) {
									GameSystem.getInstance()
											.getWidget("soundDisBotton")
											.useChildImage("OnBotton");
								} else {
									GameSystem.getInstance()
											.getWidget("soundDisBotton")
											.useChildImage("OffBotton");
								}
								saveSettings();
							} else if (GameSystem.getInstance().isWidgetActive(
									"soundDisBotton")) {
								GameSystem.getInstance()
										.getWidget("soundDisBotton")
										.resetIndex();
								GameSystem.getInstance().soundOn = !GameSystem.getInstance().soundOn;
								if (GameSystem.getInstance().soundOn) {
									GameSystem.getInstance()
											.getWidget("soundDisBotton")
											.useChildImage("OnBotton");
								} else {
									GameSystem.getInstance()
											.getWidget("soundDisBotton")
											.useChildImage("OffBotton");
								}
								saveSettings();
							} else if (GameSystem.getInstance().isWidgetActive(
									"musicBotton")) {
								GameSystem.getInstance().getWidget("musicBotton").resetIndex();
								GameSystem.getInstance().musicOn = !GameSystem.getInstance().musicOn;
								if (GameSystem.getInstance().musicOn) {
									GameSystem.getInstance()
											.getWidget("musicDisBotton")
											.useChildImage("OnBotton");
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().resumeMusic();
								} else {
									GameSystem.getInstance()
											.getWidget("musicDisBotton")
											.useChildImage("OffBotton");
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().resumeMusic();
								}
								saveSettings();
							} else if (GameSystem.getInstance().isWidgetActive(
									"musicDisBotton")) {
								GameSystem.getInstance().getWidget("musicDisBotton").resetIndex();
								GameSystem.getInstance().musicOn = !GameSystem.getInstance().musicOn;
								if (GameSystem.getInstance().musicOn) {
									GameSystem.getInstance().getWidget("musicDisBotton").useChildImage("OnBotton");
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().resumeMusic();
								} else {
									GameSystem.getInstance().getWidget("musicDisBotton").useChildImage("OffBotton");
									GameSystem.getInstance().pauseMusic();
									GameSystem.getInstance().resumeMusic();
								}
							saveSettings();
						}
							break;
						case ST_HELP:
							if (GameSystem.getInstance().isWidgetActive(
									"backBotton")) {
								GameSystem.getInstance()
										.getWidget("backBotton").resetIndex();
							    // Leaving help restores the saved scene path and reloads the ball
							    // animation data in place of the help data.
							    Screen.scenePath = savedScene;
							    Animation2.recreate("/ball.bin");
								state = ST_MENU;
								buildMenu();
							} else if (GameSystem.getInstance().isWidgetActive(
									"leftBotton")) {
								GameSystem.getInstance()
										.getWidget("leftBotton").resetIndex();
								// Page changes stay within 0 to 5 and update the arrow images:
								// reaching an end shows that arrow's N image, and any other page
								// shows L on both. Example: from page 1, left goes to page 0 and
								// switches only the left arrow to N.
								if (helpPage > 0) {
									helpPage--;
									if (helpPage == 0) {
										GameSystem.getInstance()
												.getWidget("leftBotton")
												.useChildImage("leftBottonN");
									} else {
										GameSystem
												.getInstance()
												.getWidget("leftBotton")
												.useChildImage("leftBottonL");
										GameSystem
												.getInstance()
												.getWidget("rightBotton")
												.useChildImage("rightBottonL");
									}
								}
							} else if (GameSystem.getInstance().isWidgetActive(
									"rightBotton")) {
								GameSystem.getInstance()
										.getWidget("rightBotton").resetIndex();
								if (helpPage < 5) {
									helpPage++;
									if (helpPage == 5) {
										GameSystem
												.getInstance()
												.getWidget("rightBotton")
												.useChildImage("rightBottonN");
									} else {
										GameSystem
												.getInstance()
												.getWidget("leftBotton")
												.useChildImage("leftBottonL");
										GameSystem
												.getInstance()
												.getWidget("rightBotton")
												.useChildImage("rightBottonL");
									}
								}
							}
							break;
						default:
							break;
					}				
			}
		}
	}

	/**
	 * Until loading finishes only the loader renders. Afterwards the screen size is forced to 480
	 * by 800 and the graphics resized in every state except pause; then the state's background,
	 * titles and widgets are drawn, and an open quit dialog is painted last so it sits above
	 * everything.
	 */
	@Override
	public final void draw(GraphicsProxy g) {

		if (!loader.finished) {
			loader.render(g);
		} else {
			if(state!=ST_GAMEPAUSE){
		    Screen.screenWidth=480;
		    Screen.screenHeight=800;
		    int width=Screen.screenWidth;
			int height=Screen.screenHeight;
			g.resize();
			}
			switch (state) {
				case ST_MENU:
					g.drawImage(bgImg, Screen.screenWidth >> 1,
							Screen.screenHeight >> 1, 3);
					g.drawImage(logoImg, Screen.screenWidth >> 1, 150.0F, 17);
					GameSystem.getInstance().drawWidgets(g);
					break;
				case ST_OPTIONS:
					g.drawImage(bgImg, Screen.screenWidth >> 1,
							Screen.screenHeight >> 1, 3);
					g.drawImage(optionsTitleImg, Screen.screenWidth >> 1, 100.0F, 17);
					GameSystem.getInstance().drawWidgets(g);
					break;
				case ST_SCENES:
					// 绘制场景背景层
					g.drawImage(bgImg, Screen.screenWidth >> 1,
							Screen.screenHeight >> 1, 3);
					// 绘制文字
					g.drawImage(themeSelectionImg, Screen.screenWidth >> 1,
							70.0F, 17);
					// The coin balance is drawn with the shop coin font next to the upper coin
					// icon.
					g.drawImage(coinsImg, 20.0F, 172.0F, 20);
					GameSystem.getInstance().drawNumber(g, shopCoinFontImg,
							coins, 120.0F, 172.0F, 0, 0, 24 , 41, 3, 0);
					g.drawImage(coinsImg, 20.0F, 80.0F, 20);
					// The clip is reset to the full screen before the widgets are drawn; the strip
					// among them carries its own 600-pixel clip.
					g.setClip(0.0F, 0.0F, Screen.screenWidth,
							Screen.screenHeight);
					GameSystem.getInstance().drawWidgets(g);
					break;
				case ST_CREDITS:
					g.drawImage(bgImg, Screen.screenWidth >> 1,
							Screen.screenHeight >> 1, 3);
					g.drawImage(creditsWordImg, Screen.screenWidth >> 1,
							(Screen.screenHeight >> 1) + 20, 3);
					g.drawImage(creditsTitleImg, Screen.screenWidth >> 1,
							80.0F, 17);
					GameSystem.getInstance().drawWidgets(g);
					break;
				case ST_GAMEOVER:
					Screen.screenWidth = 480;
					Screen.screenHeight = 800;
					int width = Screen.screenWidth;
					int height = Screen.screenHeight;
					g.resize();
					// 场景背景层
					g.setGLAlpha(180);
					g.drawImage(bgImg, Screen.screenWidth >> 1,
							Screen.screenHeight >> 1, 3);
					g.endFrame();
					g.drawImage(gameOverImg, Screen.screenWidth >> 1,
							100.0F, 17);
					// 分数相关文字
					g.drawImage(highscoreImg, 50.0F,
							(Screen.screenHeight >> 1) - 150, 6);
					g.drawImage(scoreImg, 50.0F,
							(Screen.screenHeight >> 1) - 50, 6);
					g.drawImage(coinsEarnImg, 50.0F,
							(Screen.screenHeight >> 1) + 50, 6);
					// 绘制按钮
					GameSystem.getInstance().drawWidgets(g);

					// Picks the stored best for the current mode; an unknown mode leaves it at 0.
					// The new-record badge shows when the run's score is at least that value, so a
					// tie also counts.
					int maxScore = 0;
					switch (BallGameScreen.gameMode) {
					case MODE_CLASSIC:
						maxScore = BallGameScreen.maxClassicScore;
						break;
					case MODE_INJECTION:
						maxScore = BallGameScreen.maxInjectionScore;
						break;
					case MODE_SHUFFLE:
						maxScore = BallGameScreen.maxShuffleScore;
						break;
					}
					if (BallGameScreen.score >= maxScore) {
						g.drawImage(newRecordImg, 100.0F,
								(Screen.screenHeight >> 1) + 220, 6);
					}
					GameSystem.getInstance().drawNumber(g, pointsFontImg,
							maxScore, screenWidth - 30,
							(Screen.screenHeight >> 1) - 120, 0, 0, 24, 41, 3, 1);
					// 具体的分数
					if (!replayConfirmed) {
						progressStep = 100;
					} else {
						progressStep = 0;
					}
					g.setClip(0.0F, 0.0F, screenWidth, screenHeight);
					replayConfirmed = GameSystem.getInstance().animateNumber(g,
							pointsFontImg, BallGameScreen.score, screenWidth - 30,
							(Screen.screenHeight >> 1) - 25,
							progressStep, 4);
					// 加分
					if (replayConfirmed) {
						// Once confirmed, the score sound stops and sfxPlayed resets, and a score
						// above the mode's best replaces it in the static field and in DataStore,
						// followed by Main.sendMessage(1). This runs every confirmed frame, but
						// after the first update the score no longer exceeds the stored best. The
						// store is saved by the next saveData call, such as the one in awardScore.
						GameSystem.getInstance().stopSounds();
						sfxPlayed = false;
						int maxModeScore = 0;
						switch (BallGameScreen.gameMode) {
						case MODE_CLASSIC:
							maxModeScore = BallGameScreen.maxClassicScore;
							break;
						case MODE_INJECTION:
							maxModeScore = BallGameScreen.maxInjectionScore;
							break;
						case MODE_SHUFFLE:
							maxModeScore = BallGameScreen.maxShuffleScore;
							break;
						}

						if (BallGameScreen.score > maxModeScore) {
							switch (BallGameScreen.gameMode) {
							case MODE_CLASSIC:
								BallGameScreen.maxClassicScore = BallGameScreen.score;

								DataStore.getInstance().put("MaxPoint_Classic",
										BallGameScreen.maxClassicScore,(byte) 1);

								break;
							case MODE_INJECTION:
								BallGameScreen.maxInjectionScore = BallGameScreen.score;
								DataStore.getInstance().put(
										"MaxPoint_Injection",
										BallGameScreen.maxInjectionScore,(byte) 1);
								break;
							case MODE_SHUFFLE:
								BallGameScreen.maxShuffleScore = BallGameScreen.score;
								DataStore.getInstance().put("MaxPoint_Shuffle",
										BallGameScreen.maxShuffleScore,(byte) 1);
								break;
							}
							Main.sendMessage(1);
						}
					} else {
						// While not confirmed, the score sound is started once, with -1 as its
						// second argument, and sfxPlayed stops it from starting again.
						if (!sfxPlayed) {
							System.out.println("\u518d\u5f00\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
							GameSystem.getInstance().playSound(R.raw.sfx_score,-1);
							sfxPlayed = true;
						}
					}
					// 绘制获得的金币
					if (BallGameScreen.score / 100 <= 1) {
						GameSystem.getInstance().drawNumber(g, coinFontImg,
								0, screenWidth - 30,
								(Screen.screenHeight >> 1) + 80, 0, 0, 24, 41, 3, 1);
					} else {
						GameSystem.getInstance().decrementFrame();
						GameSystem.getInstance().animateNumber(g,
								coinFontImg, BallGameScreen.getBankedScore(), screenWidth - 30,
								(Screen.screenHeight >> 1) + 80, 100, 0);
					}
					break;
				case ST_GAMEPAUSE:
					g.setGLAlpha(180);
					g.drawImage(bgImg,Screen.screenWidth >> 1,
							Screen.screenHeight >> 1, 3);
					g.endFrame();
					// 绘制按钮
					GameSystem.getInstance().drawWidgets(g);
					g.drawImage(pauseImg, 
							Screen.screenWidth >> 1,
							100.0F, 17);
					break;
				case ST_SCORES:
					g.drawImage(bgImg, Screen.screenWidth >> 1,
							Screen.screenHeight >> 1, 3);
					g.drawImage(highscoreBtnImg,
							Screen.screenWidth >> 1,
							(Screen.screenHeight >> 1) - 250, 3);
					GameSystem.getInstance().drawWidgets(g);
					// The score list is the fixed pointTable, one value per 40-pixel row starting
					// 80 above centre; on an 800-pixel screen the 11 rows run from y 320 to 720.
					for (int i = 0; i < pointTable.length; i++) {
						GameSystem.getInstance().drawNumber(g, pointsFontImg,
								(int) pointTable[i],
								Screen.screenWidth >> 1,
								(Screen.screenHeight >> 1) - 80
										+ (i * 40), 0, 0, 24, 41, 3, 0);
					}
					break;
				case ST_HELP:
					g.drawImage(bgImg, Screen.screenWidth >> 1,
							Screen.screenHeight >> 1, 3);
					g.drawImage(howToPlayImg,
							Screen.screenWidth >> 1, 110.0F, 17);
					// Pages 0 to 4 each draw and advance one help animation with its caption
					// images, and page 5 shows a still image with two captions.
					switch (helpPage) {
					case 0:
						pageSprite0.drawAt(g);
						pageSprite0.advance();
						g.drawImage(helpWord1Img,
								Screen.screenWidth >> 1,
								(Screen.screenHeight >> 1) - 200, 17);
						break;
					case 1:
						pageSprite1.drawAt(g);
						pageSprite1.advance();
						g.drawImage(helpWord21Img,
								Screen.screenWidth >> 1, 230.0F, 17);
						g.drawImage(helpWord22Img,
								Screen.screenWidth >> 1, 530.0F, 17);
						break;
					case 2:
						pageSprite2.drawAt(g);
						pageSprite2.advance();
						g.drawImage(helpWord32Img,
								Screen.screenWidth >> 1,
								(Screen.screenHeight >> 1) - 200, 17);
						break;
					case 3:
						pageSprite4.drawAt(g);
						pageSprite4.advance();
						g.drawImage(helpWord42Img,
								Screen.screenWidth >> 1,
								(Screen.screenHeight >> 1) - 200, 17);
						break;
					case 4:
						pageSprite5.drawAt(g);
						pageSprite5.advance();
						g.drawImage(helpWord52Img,
								Screen.screenWidth >> 1,
								(Screen.screenHeight >> 1) - 200, 17);
						break;
					case 5:
						g.drawImage(p3Img, screenWidth >> 1, (screenHeight >> 1) - 10, 3);
						g.drawImage(helpWord31Img,
								Screen.screenWidth >> 1, 200.0F, 17);
						g.drawImage(helpWord62Img,
								Screen.screenWidth >> 1, 500.0F, 17);
						break;
					default:
						break;
					}
					g.drawImage(fontHelp2Img,
							(Screen.screenWidth >> 1) + 12,
							Screen.screenHeight - 125, 33);
					// The number shown is helpPage + 1, so pages read 1 to 6.
					GameSystem.getInstance().drawNumber(g, fontHelpImg,
							helpPage + 1,
							(Screen.screenWidth >> 1) - 37,
							Screen.screenHeight - 188, 0.0F, 0.0F, 22.0F, 65.0F, 3.0F,
							0, 1.0F, 1.0F, 0.0F, 255);
					g.setClip(0.0F, 0.0F, screenWidth, screenHeight);
					GameSystem.getInstance().drawWidgets(g);
					break;
				default:
					break;
			}
			// The dialog buttons are drawn here, after the state's widgets, so they appear over
			// the dialog frame and above the rest of the screen.
			if (quitDialogShown) {
				 g.drawImage(quitFrameImg, 
						 Screen.screenWidth >> 1, 
						 Screen.screenHeight >> 1, 3);
				 GameSystem.getInstance().getWidget("yesbotton").draw(g);
				 GameSystem.getInstance().getWidget("nobotton").draw(g);
			}
		}
		
	}

	/**
	 * Stores the three option flags in DataStore and saves the whole serialized store; each key
	 * uses the same type byte wherever this class writes it.
	 */
	private static void saveSettings() {

		DataStore.getInstance().put("SoundFlag",GameSystem.getInstance().soundOn,(byte) 7);
		DataStore.getInstance().put("MusicFlag",GameSystem.getInstance().musicOn,(byte) 7);
		DataStore.getInstance().put("SorsonFlag", BallGameScreen.tiltOn,(byte) 7);
		GameSystem.getInstance().saveData(DataStore.getInstance().toBytes());
		System.out.println("save_______________OK~");
	}

	/**
	 * Adds the run's banked score to coins and saves both the store and the game data; called from
	 * the replay and menu paths of game over once replayConfirmed is true.
	 */
	private static void awardScore() {
		coins += BallGameScreen.getBankedScore();
		DataStore.getInstance().put("Money",coins,(byte) 1);
		GameSystem.getInstance().saveData(DataStore.getInstance().toBytes());
		Main.saveGameData();
	}

	/**
	 * Hands focus to the game screen, hiding and freezing the menu screen while showing and
	 * unfreezing the game; the pause back key in onKey sets the same flags.
	 */
	private static void showGameScene() {
		ScreenManager.focusScreen("GameScreen");
		ScreenManager.findScreen("GameMenu").visible = false;
		ScreenManager.findScreen("GameMenu").frozen = true;
		ScreenManager.findScreen("GameScreen").visible = true;
		ScreenManager.findScreen("GameScreen").frozen = false;
	}
}
