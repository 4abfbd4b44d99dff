/*
 * Runs one round of a ball-popping game on a jbox2d world, where falling balls are removed by
 * taps, area effects and combos. Loading happens in steps through accept, one stage per call.
 * update and render stay idle until stage 10 sets loadingScreen.finished. Each tick, update runs
 * the parent world update, spawns balls, finds chains of four or more touching balls in each tier
 * list, handles the body stored by onPress, and runs queued actions. render draws balls, effects,
 * combo banners and a bar filled by the ball count, and hands control to the GameMenu screen once
 * 50 balls are on the field. Input depends on the static gameMode: 0 taps balls, 1 drags an aim
 * ball out from (115, 220), and 2 lifts a tapped ball and drops it again on release.
 */
package GameCore;

import java.util.Vector;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;

import anim.Animation;
import anim.Animation2;
import anim.PhysicsBody;
import app.filter.ImageFilter;
import util.math.MathUtil;
import util.math.TrigTable;
import app.store.DataStore;
import net.brironix.app.doodleballs.R;
import physics.FixtureCollector;
import physics.PhysicsWorld;
import brariRen.Main.GameCanvas;
import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.game.ScreenManager;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;

/**
 * Balls are kept in six lists chosen by animation id: ids 0–9, 10–19, 20–29, 30–39 and 40–49 each
 * form a tier, and id 50 goes to specialBalls. Only balls in the same list can chain into a combo.
 * The last digit of an id picks what happens when the ball pops: 0 and 1 are plain, 2 pushes the
 * kept ball (shot sound), 3 clears a column (lightning sound), 4 pushes nearby balls (wind sound),
 * 5 clears an area (bomb sound), and 6 keeps the ball (lock sound). Ids 51 to 57 are effect
 * sprites held in effects.
 */
public final class BallGameScreen extends PhysicsWorld
implements ScoreTables, ImageFilter {
    /**
     * animScale, animAlpha and animFrame drive the pulse-and-fade of the combo banner. update
     * advances them, and resetCombo restores 1.0, 255 and 0.
     */
    private float animScale;
    private int animFrame;
    private Vector basicBalls;
    private GameImage[] signImages;
    /**
     * Counts updates since the last update that had a combo. Once it passes 100, the running
     * comboCount is banked and cleared.
     */
    private int idleCounter;
    /**
     * Set by findCombo and consumed at the end of update. That update then raises comboCount once,
     * however many lists produced a combo in it.
     */
    private boolean comboPending;
    private LoadingScreen loadingScreen;
    private Vector tier2Balls;
    private GameImage[] priceImages;
    private GameImage hpImage;
    private Vector specialBalls;
    private GameImage comboNumImage1;
    private GameImage comboNumImage2;
    private GameImage comboNumImage3;
    /**
     * Public and static. accept stage 2 zeroes it, and level pacing in update compares it with
     * level * 5000.
     */
    public static int score = 0;
    /**
     * Sums the streak lengths banked when a streak ends: on idle timeout, on a full field, or
     * through commitCombo. accept stage 2 zeroes it, and getBankedScore returns it.
     */
    private static int bankedScore;
    /**
     * Asks update to drop three random balls above the screen after this update's actions.
     * touchBall and the mode-1 release set it.
     */
    private boolean spawnNeeded;
    private boolean scoreDirty;
    private int spareCount;
    private boolean dragging;
    /**
     * Holds back combo scanning and tap handling for the first 31 updates after loading.
     */
    private int frameCounter;
    private Vec2 touchPoint;
    /**
     * The body picked by onPress or by an area query. touchBall matches it against the ball lists
     * and clears it after a match, unless the matched ball has id 50.
     */
    private Body touchedBody;
    /**
     * Counts up to spawnInterval, then triggers a spawn batch and starts again at 0.
     */
    private int spawnTimer;
    private Vector tier3Balls;
    /**
     * The current streak of updates that produced a combo. It multiplies combo points and selects
     * the banner images.
     */
    private static int comboCount = 0;
    private Vector tier4Balls;
    private Vector tier5Balls;
    private int animAlpha;
    /**
     * SpawnPoint entries queued by touchBall and findCombo. update runs them and removes each one
     * once its kind is 0.
     */
    private Vector actions;
    /**
     * Short-lived sprites that render draws and removes when their animation or scale runs out.
     */
    private Vector effects;
    private GameImage comboImage1;
    private GameImage comboImage2;
    private GameImage comboImage3;
    /**
     * Position of the last tapped id-50 or wind ball. Kind-50 actions blast around this point.
     */
    private Vec2 lastPoint;
    private GameImage frameImage;
    /**
     * flashing and flashCounter keep ScreenManager.shaking on for five updates after a combo.
     */
    private boolean flashing;
    private int flashCounter;
    private GameImage numImage;
    private GameImage backgroundImage;
    private GameImage hpFrameImage;
    /**
     * Built from an id alone; it is neither stored in any ball list nor given a world. It follows
     * the finger in modes 1 and 2 and is turned into a real ball by spawnBall when dropped.
     */
    private EnemySprite aimBall;
    /**
     * True while the mode-1 aim ball is grabbed. Drags move it only then, and each release clears
     * the flag.
     */
    private boolean aimOk;
    private EnemySprite floor;
    private GameImage injectBallFrameImage;
    private EnemySprite leftWall;
    private EnemySprite rightWall;
    /**
     * The aim ball's home position (115, 220). prepareAim and onRelease use the same values
     * written as literals.
     */
    private final int aimY;
    private final int aimX;
    /**
     * Loaded from the saved "SorsonFlag" entry. When true, update turns the device orientation
     * into horizontal gravity.
     */
    public static boolean tiltOn = true;
    private String filesDirPath;
    /**
     * Adds one for every list element touchBall examines in an update. Spawning is skipped while
     * it is 50 or more, and it is reset at the end of update.
     */
    private int scanCount;
    private int touchCount;
    /**
     * level rises by one each time score passes level * 5000. spawnDelay and spawnBatch follow it
     * and set how often and how many balls spawn.
     */
    private int level;
    private int spawnDelay;
    private int spawnBatch;
    /**
     * Selects the input behavior in onPress, onDragMove and onRelease, and the aim setup at the
     * end of loading.
     */
    public static int gameMode = 0;
    /**
     * Best scores read from saved data in the constructor.
     */
    public static int maxClassicScore;
    public static int maxInjectionScore;
    public static int maxShuffleScore;
    /**
     * The tapped shot or lock ball that stays in the world. A kind-2 action pushes it along its
     * angle and then clears it.
     */
    private EnemySprite pendingShotBall;
    private int lastTouchIndex;
    int pressCount;
    boolean windToggle;
    /**
     * Records the last kept-ball or id-50 tap (2, 6 or 50). Lightning and kind-50 actions reset it
     * to 0.
     */
    private int pendingAction;
    /**
     * Gathers every fixture that world.queryAABB finds in queryBox. Each caller clears it
     * afterwards so results do not pile up across queries.
     */
    private final FixtureCollector fixtureCollector;
    /**
     * comboScoreGain, comboX and comboY hold the last combo's points and the mean position of its
     * balls, used for the floating score in render.
     */
    private int comboScoreGain;
    private float comboX;
    private float comboY;
    /**
     * comboChain and the two indices below are the working state of findCombo; all three are reset
     * when it returns.
     */
    private Vector comboChain;
    int chainScanIndex;
    int chainNextIndex;
    Animation nextBall;
    Animation previewBall;
    public final int typeBlank;
    public final int typeFour;
    public final int typeFive;
    public final int typeNine;
    public final int typeThree;
    public final int typeTwo;
    public final int typeSix;
    /**
     * Updates between spawn batches. After each update it equals 40 - spawnDelay.
     */
    public int spawnInterval;
    
    /**
     * Sets starting values, loads the ball animation data and sound effects, and points the save
     * file at "DoodleBalls" in the app's files directory. It then restores saved settings and best
     * scores. Images, walls and starting balls wait for accept, since loadingScreen.finished is
     * left false.
     */
    public BallGameScreen() {
        this.spawnInterval = 40;
        this.spawnTimer = 0;
        this.frameCounter = 0;
        this.scanCount = 0;
        this.touchPoint = new Vec2(0.0f, 0.0f);
        this.comboScoreGain = 0;
        this.comboX = 0.0f;
        this.comboY = 0.0f;
        // The loading screen holds the stage counter and the finished flag that accept, update and
        // render all read.
        this.loadingScreen = new LoadingScreen(this);
        this.idleCounter = 0;
        this.comboPending = false;
        this.typeBlank = 0;
        this.typeFour = 4;
        this.typeFive = 5;
        this.typeNine = 9;
        this.typeThree = 3;
        this.typeTwo = 2;
        this.typeSix = 6;
        this.actions = new Vector(20);
        this.effects = new Vector(10);
        this.lastPoint = new Vec2(0.0f, 0.0f);
        this.spareCount = 0;
        this.spawnNeeded = false;
        this.scoreDirty = false;
        this.flashCounter = 0;
        this.flashing = false;
        this.aimOk = false;
        this.aimX = 115;
        this.aimY = 220;
        this.touchCount = 0;
        this.lastTouchIndex = 0;
        this.pressCount = 0;
        this.level = 1;
        this.spawnDelay = 1;
        this.spawnBatch = 1;
        this.windToggle = false;
        this.fixtureCollector = new FixtureCollector(this);
        this.dragging = false;
        this.specialBalls = new Vector(30);
        this.basicBalls = new Vector(30);
        this.tier2Balls = new Vector(30);
        this.tier3Balls = new Vector(30);
        this.tier4Balls = new Vector(30);
        this.tier5Balls = new Vector(30);
        this.comboChain = new Vector(40);
        this.chainScanIndex = 0;
        this.chainNextIndex = 0;
        this.animFrame = 0;
        this.animScale = 1.0f;
        this.animAlpha = 255;
        Animation2.create("/ball.bin");
        this.setPhaseDuration();
        GameSystem.getInstance().loadSound(R.raw.sfx_ball);
        GameSystem.getInstance().loadSound(R.raw.sfx_bom);
        GameSystem.getInstance().loadSound(R.raw.sfx_wind);
        GameSystem.getInstance().loadSound(R.raw.sfx_lightening);
        GameSystem.getInstance().loadSound(R.raw.sfx_moreball);
        GameSystem.getInstance().loadSound(R.raw.sfx_lock);
        GameSystem.getInstance().loadSound(R.raw.sfx_shot);
        GameSystem.getInstance().loadSound(R.raw.sfx_score);
        this.filesDirPath = GameCanvas.context.getFilesDir().getAbsolutePath();
        GameSystem.getInstance().filePath = String.valueOf(this.filesDirPath) + "/DoodleBalls";
        final byte[] savedData = GameSystem.getInstance().loadData();
        // Without saved data, music and sound default to on. With saved data, each entry is read
        // in its own try, so a missing or unreadable entry is only printed, the rest still load,
        // and that field keeps its current value.
        if (savedData != null) {
            try {
                DataStore.getInstance().parse(savedData);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                GameSystem.getInstance().musicOn = (boolean)DataStore.getInstance().get("MusicFlag");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                GameSystem.getInstance().soundOn = (boolean)DataStore.getInstance().get("SoundFlag");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                BallGameScreen.tiltOn = (boolean)DataStore.getInstance().get("SorsonFlag");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                BallGameScreen.maxClassicScore = (int)DataStore.getInstance().get("MaxPoint_Classic");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                BallGameScreen.maxInjectionScore = (int)DataStore.getInstance().get("MaxPoint_Injection");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                BallGameScreen.maxShuffleScore = (int)DataStore.getInstance().get("MaxPoint_Shuffle");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            GameSystem.getInstance().musicOn = true;
            GameSystem.getInstance().soundOn = true;
        }
        this.loadingScreen.finished = false;
    }
    
    /**
     * Creates a physics ball of the given id at the pixel position and files it by tier. If
     * construction throws, the exception is printed, nothing is added, and aimOk drops so the
     * mode-1 aim ball must be grabbed again.
     */
    private void spawnBall(final int type, final float x, final float y) {
        try {
            this.addBall(new EnemySprite(type, this.world, x, y));
        }
        catch (final Exception ex) {
            this.aimOk = false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Files a ball by animId: for 0–49 the tens digit picks the tier list, and 50 goes to
     * specialBalls. For example, id 23 lands in tier3Balls. Any other id, such as an effect id
     * 51–57, is not stored, so it is never drawn, scanned or counted.
     */
    private void addBall(final EnemySprite enemySprite) {
        switch (enemySprite.animId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9: {
                this.basicBalls.add(enemySprite);
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19: {
                this.tier2Balls.add(enemySprite);
                break;
            }
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29: {
                this.tier3Balls.add(enemySprite);
                break;
            }
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39: {
                this.tier4Balls.add(enemySprite);
                break;
            }
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49: {
                this.tier5Balls.add(enemySprite);
                break;
            }
            case 50: {
                this.specialBalls.add(enemySprite);
                break;
            }
        }
    }
    
    /**
     * Emits particles at the ball's position, using three fixed arguments chosen by tier. Id 50
     * and ids outside 0–49 emit nothing.
     */
    private static void burstParticles(final Animation animation) {
        if (animation.animId >= 0 && animation.animId < 10) {
            GameSystem.getInstance().spawnParticles(animation.x, animation.y, 254, 246, 1);
            return;
        }
        if (animation.animId >= 10 && animation.animId < 20) {
            GameSystem.getInstance().spawnParticles(animation.x, animation.y, 122, 207, 12);
            return;
        }
        if (animation.animId >= 20 && animation.animId < 30) {
            GameSystem.getInstance().spawnParticles(animation.x, animation.y, 254, 42, 1);
            return;
        }
        if (animation.animId >= 30 && animation.animId < 40) {
            GameSystem.getInstance().spawnParticles(animation.x, animation.y, 104, 34, 190);
            return;
        }
        if (animation.animId >= 40 && animation.animId < 50) {
            GameSystem.getInstance().spawnParticles(animation.x, animation.y, 18, 96, 201);
        }
    }
    
    /**
     * Restores the full-screen clip before each ball so no clip left by the previous draw cuts the
     * next one.
     */
    private static void drawBalls(final GraphicsProxy graphicsProxy, final Vector vector) {
        for (int i = 0; i < vector.size(); ++i) {
            graphicsProxy.setClip(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
            ((EnemySprite)vector.elementAt(i)).drawAt(graphicsProxy);
        }
    }
    
    /**
     * Looks for the ball whose body is touchedBody and returns true once it is handled, or false
     * when no ball in this list owns that body. Every element examined adds one to scanCount, so
     * with touchedBody null a call walks the whole list. A match queues the ball's behavior and
     * normally removes the ball. Shot (digit 2) and lock (digit 6) balls stay in the world as
     * pendingShotBall. Because it returns right after removing index i, the removal never disturbs
     * the loop.
     */
    private boolean touchBall(final Vector vector) {
        int i = 0;
        while (i < vector.size()) {
            ++this.scanCount;
            final EnemySprite enemySprite = (EnemySprite)vector.elementAt(i);
            if (enemySprite.body.body != this.touchedBody) {
                ++i;
                continue;
            }
            // In mode 2 the tapped ball is replaced by a copy, made from its id, that the player
            // can drag. If a release has already set dragging, the pick is cancelled, false is
            // returned and the ball stays.
            if (BallGameScreen.gameMode == 2) {
                if (this.dragging) {
                    this.aimBall = null;
                    return false;
                }
                (this.aimBall = new EnemySprite(enemySprite.animId)).moveTo(enemySprite.x, enemySprite.y);
            }
            // Every pop requests three new balls. Shot and lock taps turn the request back off,
            // since their ball stays.
            this.spawnNeeded = true;
            boolean removeBall;
            // Id 50 queues no action here. It only records its position and pendingAction, and
            // touchedBody is left set for it below.
            if (enemySprite.animId == 50) {
                this.lastPoint.x = enemySprite.x;
                this.lastPoint.y = enemySprite.y;
                this.pendingAction = 50;
                removeBall = true;
            }
            else {
                switch (enemySprite.animId % 10) {
                    case 2: {
                        this.spawnNeeded = false;
                        this.actions.add(new SpawnPoint(enemySprite.animId % 10, enemySprite.x, enemySprite.y));
                        final EnemySprite shotEffect = new EnemySprite(56);
                        shotEffect.rotation = EnemySprite.toDegrees(enemySprite.body.body.getAngle());
                        shotEffect.moveTo(enemySprite.x, enemySprite.y);
                        this.effects.add(shotEffect);
                        this.pendingAction = 2;
                        this.pendingShotBall = enemySprite;
                        removeBall = false;
                        break;
                    }
                    case 3: {
                        // The lightning entry carries the ball's tier (animId / 10) as its delay,
                        // which update passes to the lightning effect's spawnDelay. For example,
                        // id 23 gives delay 2.
                        this.actions.add(new SpawnPoint(enemySprite.animId % 10, enemySprite.x, enemySprite.y, enemySprite.animId / 10));
                        removeBall = true;
                        break;
                    }
                    case 4: {
                        // Wind is queued at the ball's position and runs for 80 updates in the
                        // action loop.
                        this.actions.add(new SpawnPoint(4, enemySprite.x, enemySprite.y));
                        this.lastPoint.x = enemySprite.x;
                        this.lastPoint.y = enemySprite.y;
                        removeBall = true;
                        break;
                    }
                    case 5: {
                        this.actions.add(new SpawnPoint(enemySprite.animId % 10, enemySprite.x, enemySprite.y));
                        removeBall = true;
                        break;
                    }
                    case 6: {
                        GameSystem.getInstance().playEffect(R.raw.sfx_lock);
                        this.spawnNeeded = false;
                        final EnemySprite lockEffect = new EnemySprite(52);
                        lockEffect.rotation = EnemySprite.toDegrees(enemySprite.body.body.getAngle());
                        lockEffect.moveTo(enemySprite.x, enemySprite.y);
                        this.effects.add(lockEffect);
                        this.pendingShotBall = enemySprite;
                        this.pendingAction = 6;
                        removeBall = false;
                        break;
                    }
                    default: {
                        // Plain balls and those ending in 7–9 just pop. Mode 2 skips the sound
                        // because the ball is about to be re-dropped.
                        if (BallGameScreen.gameMode != 2) {
                            GameSystem.getInstance().playEffect(R.raw.sfx_ball);
                        }
                        removeBall = true;
                        break;
                    }
                }
            }
            // The body is destroyed, its user data cleared and the sprite dropped, so neither the
            // world nor the list still holds the popped ball.
            if (removeBall) {
                if (BallGameScreen.gameMode != 2) {
                    burstParticles(enemySprite);
                }
                this.world.destroyBody(enemySprite.body.body);
                enemySprite.body.body.m_userData = null;
                vector.removeElementAt(i);
            }
            // Clearing touchedBody keeps the same tap from being handled again on the next update.
            if (enemySprite.animId != 50) {
                this.touchedBody = null;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Finds groups of at least four linked balls in one tier list and pops them. It seeds
     * comboChain with the ball at chainScanIndex, then walks chainNextIndex through the list,
     * adding any ball that overlaps a ball already chained. When the walk ends, a chain of four or
     * more is scored and removed and the same seed index is tried again; otherwise the seed moves
     * on. Lists under four balls are skipped.
     */
    private void findCombo(final Vector vector) {
        if (vector.size() < 4) {
            return;
        }
        while (this.chainScanIndex < vector.size() - 1) {
            final EnemySprite enemySprite = (EnemySprite)vector.elementAt(this.chainNextIndex);
            boolean linked;
            if (this.comboChain.size() != 0) {
                linked = false;
                boolean alreadyChained = false;
                for (int j = 0; j < this.comboChain.size(); ++j) {
                    if (enemySprite == this.comboChain.elementAt(j)) {
                        alreadyChained = true;
                        break;
                    }
                }
                if (!alreadyChained) {
                    // a ball joins the chain when it overlaps any ball already in it
                    for (int k = 0; k < this.comboChain.size(); ++k) {
                        final EnemySprite chained = (EnemySprite)this.comboChain.elementAt(k);
                        // Centres sit half of halfSize in from x and y, and each ball reaches
                        // halfSize + 4. For example, two balls with halfSize 30 at x 0 and 60 on
                        // one row have centres 60 apart and reaches summing to 68; since 3600 <
                        // 4624, they link.
                        final float chainedX = chained.x + (chained.halfSize >> 1);
                        final float chainedY = chained.y + (chained.halfSize >> 1);
                        final float chainedRadius = chained.halfSize + 4;
                        final float ballX = enemySprite.x + (enemySprite.halfSize >> 1);
                        final float ballY = enemySprite.y + (enemySprite.halfSize >> 1);
                        final float ballRadius = enemySprite.halfSize + 4;
                        if ((chainedX - ballX) * (chainedX - ballX) + (chainedY - ballY) * (chainedY - ballY) < (chainedRadius + ballRadius) * (chainedRadius + ballRadius)) {
                            this.comboChain.add(enemySprite);
                            linked = true;
                            break;
                        }
                    }
                }
            }
            else {
                this.comboChain.add(enemySprite);
                linked = false;
            }
            // A link rewinds the walk to the seed so balls touching only the newcomer are found
            // too. The walk therefore reaches the end only after a pass from the seed adds
            // nothing.
            if (linked) {
                this.chainNextIndex = this.chainScanIndex;
            }
            else {
                ++this.chainNextIndex;
            }
            if (this.chainNextIndex >= vector.size()) {
                if (this.comboChain.size() >= 4) {
                    GameSystem.getInstance().playEffect(R.raw.sfx_moreball);
                    this.comboPending = true;
                    // Points scale with chain size and the streak so far. For example, a chain of
                    // 5 while comboCount is 2 earns 5 * 3 * 100 = 1500. comboCount itself rises
                    // only at the end of update.
                    this.comboScoreGain = this.comboChain.size() * (BallGameScreen.comboCount + 1) * 100;
                    this.score += this.comboScoreGain;
                    this.resetCombo();
                    this.comboX = 0.0f;
                    this.comboY = 0.0f;
                    // Chained balls are taken out of the list, with i stepped back so the next
                    // element is not skipped. Chained special balls still queue their behavior: id
                    // 50 as a kind-50 blast, others by last digit. Their positions are summed here
                    // and averaged below.
                    for (int i = 0; i < vector.size(); ++i) {
                        final EnemySprite ball = (EnemySprite)vector.elementAt(i);
                        for (int j = 0; j < this.comboChain.size(); ++j) {
                            final EnemySprite chained = (EnemySprite)this.comboChain.elementAt(j);
                            if (ball == chained) {
                                this.comboX += ball.x;
                                this.comboY += ball.y;
                                if (ball.animId % 10 != 0 && ball.animId % 10 != 1) {
                                    if (ball.animId == 50) {
                                        this.actions.add(new SpawnPoint(ball.animId, chained.x, chained.y));
                                    }
                                    else {
                                        this.actions.add(new SpawnPoint(ball.animId % 10, chained.x, chained.y));
                                    }
                                }
                                this.flashing = true;
                                burstParticles(ball);
                                this.world.destroyBody(ball.body.body);
                                ball.body.body.m_userData = null;
                                vector.removeElementAt(i);
                                --i;
                            }
                        }
                    }
                    this.comboX /= this.comboChain.size();
                    this.comboY /= this.comboChain.size();
                }
                else {
                    // No combo from this seed, so move on. After a combo the index stays, because
                    // the removals shifted a different ball into it.
                    ++this.chainScanIndex;
                }
                this.chainNextIndex = this.chainScanIndex;
                this.comboChain.removeAllElements();
            }
        }
        // Resets so the next call starts from index 0 with an empty chain.
        this.comboChain.removeAllElements();
        this.chainNextIndex = 0;
        this.chainScanIndex = 0;
    }
    
    /**
     * Adds the current streak to bankedScore without clearing comboCount. render calls it when the
     * field fills.
     */
    public static void commitCombo() {
        BallGameScreen.bankedScore += BallGameScreen.comboCount;
    }
    
    /**
     * Draws ids until one is accepted. Plain ids (last digit 0 or 1) are always accepted, and ids
     * ending in 7, 8 or 9 never are. Ids ending in 2–6 pass only when a second roll in 1..100 is
     * at most 3. In mode 2 only plain ids pass.
     */
    private void spawnRandomBall(final float x, final float y) {
        int type;
        do {
            type = TrigTable.getInstance().randomInt(0, 49);
        } while ((BallGameScreen.gameMode == 2 && ((type % 10 != 0 && type % 10 != 1) || type == 50)) || (((type % 10 != 0 && type % 10 != 1) || type == 50) && (type % 10 == 7 || type % 10 == 8 || type % 10 == 9 || TrigTable.getInstance().randomInt(1, 100) > 3)));
        this.spawnBall(type, x, y);
    }
    
    public static int getBankedScore() {
        return BallGameScreen.bankedScore;
    }
    
    /**
     * Draws ids until the last digit is 0 or 1, so only plain balls are made. Unlike spawnBall, it
     * lets construction exceptions propagate.
     */
    private void spawnAnyBall(final float x, final float y) {
        int randomInt;
        do {
            randomInt = TrigTable.getInstance().randomInt(0, 49);
        } while (randomInt % 10 != 0 && randomInt % 10 != 1);
        this.addBall(new EnemySprite(randomInt, this.world, x, y));
    }
    
    /**
     * Loads the scene images from the folder named by Screen.scenePath, plus the shared number,
     * price and combo images. accept stage 3 destroys this same set before a reload, so an image
     * added here also needs a destroy there.
     */
    private void loadImages() {
        this.backgroundImage = GameImage.create("imgs/" + Screen.scenePath + "/background.png");
        this.hpImage = GameImage.create("imgs/" + Screen.scenePath + "/hp.png");
        this.hpFrameImage = GameImage.create("imgs/" + Screen.scenePath + "/hpframe.png");
        this.frameImage = GameImage.create("imgs/" + Screen.scenePath + "/Frame.png");
        this.numImage = GameImage.create("imgs/num.png");
        this.injectBallFrameImage = GameImage.create("imgs/" + Screen.scenePath + "/injectballframe.png");
        this.priceImages = new GameImage[6];
        for (int i = 0; i < this.priceImages.length; ++i) {
            this.priceImages[i] = GameImage.create("imgs/price" + i + ".png");
        }
        this.comboImage1 = GameImage.create("imgs/combo_1.png");
        this.comboImage2 = GameImage.create("imgs/combo_2.png");
        this.comboImage3 = GameImage.create("imgs/combo_3.png");
        this.comboNumImage1 = GameImage.create("imgs/combonum_1.png");
        this.comboNumImage2 = GameImage.create("imgs/combonum_2.png");
        this.comboNumImage3 = GameImage.create("imgs/combonum_3.png");
    }
    
    /**
     * Pops every ball whose fixture overlaps a box from 40 px left to 70 px right of the point and
     * 50 px either side vertically, with pixels turned into world units by dividing by 80. Each
     * found body goes through touchBall on all six lists, so a hit special ball queues its own
     * action. The action loop in update reaches that action in the same pass, because it rereads
     * actions.size(). Bodies owned by no ball, such as the walls and floor, print a message.
     */
    private void blastAt(final float x, final float y) {
        this.queryBox.lowerBound.set(new Vec2((x - 40.0f) / 80.0f, (y - 50.0f) / 80.0f));
        this.queryBox.upperBound.set(new Vec2((x + 40.0f + 30.0f) / 80.0f, (y + 50.0f) / 80.0f));
        this.world.queryAABB(this.fixtureCollector, this.queryBox);
        for (int i = 0; i < this.fixtureCollector.fixtures.size(); ++i) {
            this.touchedBody = ((Fixture)this.fixtureCollector.fixtures.elementAt(i)).getBody();
            if (!this.touchBall(this.specialBalls) && !this.touchBall(this.basicBalls) && !this.touchBall(this.tier2Balls) && !this.touchBall(this.tier3Balls) && !this.touchBall(this.tier4Balls) && !this.touchBall(this.tier5Balls)) {
                System.out.println("\u6ca1\u6709\u627e\u5230\u6240\u8981\u5220\u9664\u7684\u7403\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            }
        }
        // Clearing keeps these fixtures out of the next query's results.
        this.fixtureCollector.clearFixtures();
    }
    
    /**
     * Picks a random plain id and places a fresh aim ball at its home (115, 220), ready for mode
     * 1.
     */
    private void prepareAim() {
        int randomInt;
        do {
            randomInt = TrigTable.getInstance().randomInt(0, 49);
        } while ((randomInt % 10 != 0 && randomInt % 10 != 1) || randomInt == 50);
        (this.aimBall = new EnemySprite(randomInt)).setPosition(115, 220);
    }
    
    /**
     * Called from the constructor and from recreateWorld before loading starts.
     */
    private void setPhaseDuration() {
        this.loadingScreen.frame = 10;
    }
    
    /**
     * findCombo calls this so each new combo replays the banner animation from the start.
     */
    private void resetCombo() {
        this.animFrame = 0;
        this.animAlpha = 255;
        this.animScale = 1.0f;
    }
    
    /**
     * Rebuilds the world through the parent and rewinds loading to stage 0. accept then runs every
     * stage again, and update and render wait until it finishes.
     */
    @Override
    public final void recreateWorld() {
        this.setPhaseDuration();
        super.recreateWorld();
        this.loadingScreen.stage = 0;
        this.loadingScreen.finished = false;
    }
    
    /**
     * On the back key, opens GameMenu in state 7 with needsRefresh set, and leaves this screen
     * visible but frozen behind it.
     */
    @Override
    public final void onMessage(final byte message) {
        if (message == ScreenManager.KEY_BACK) {
            ((MainMenuScreen)ScreenManager.findScreen("GameMenu")).setState(7);
            ((MainMenuScreen)ScreenManager.findScreen("GameMenu")).needsRefresh = true;
            ScreenManager.focusScreen("GameMenu");
            ScreenManager.findScreen("GameMenu").visible = true;
            ScreenManager.findScreen("GameMenu").frozen = false;
            ScreenManager.findScreen("GameScreen").visible = true;
            ScreenManager.findScreen("GameScreen").frozen = true;
        }
    }
    
    /**
     * Clamps the drag point to at least 50 px from each side and 90 px above the bottom; there is
     * no top limit. Mode 2 clears dragging and moves the lifted ball only if it is plain. In mode
     * 1 the finger must first land on the aim ball: the event that grabs it sets aimOk without
     * moving it, and later events move it. Mode 0 ignores drags.
     */
    @Override
    public final void onDragMove(float x, float y) {
        if (x < 50.0f) {
            x = 50.0f;
        }
        else if (x > BallGameScreen.screenWidth - 50) {
            x = BallGameScreen.screenWidth - 50;
        }
        if (y > BallGameScreen.screenHeight - 90) {
            y = BallGameScreen.screenHeight - 90;
        }
        switch (BallGameScreen.gameMode) {
            case 2: {
                this.dragging = false;
                if (this.aimBall != null && (this.aimBall.animId % 10 == 0 || this.aimBall.animId % 10 == 1)) {
                    break;
                }
                return;
            }
            case 1: {
                if (!this.aimOk) {
                    final int[] frameBox = this.aimBall.getFrameBox();
                    // The hit box is centred on the aim ball and uses the third and fourth
                    // frameBox entries as width and height, halved by integer division.
                    if (MathUtil.rectsOverlap(this.aimBall.x - frameBox[2] / 2, this.aimBall.y - frameBox[3] / 2, this.aimBall.x + frameBox[2] / 2, this.aimBall.y + frameBox[3] / 2, x, y)) {
                        this.aimOk = true;
                    }
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
        this.aimBall.moveTo(x, y);
    }
    
    /**
     * Runs one loading stage per call, chosen by the post-incremented loadingScreen.stage, and
     * returns true only from stage 10. Later calls match no stage and return false. Stages 1 and 2
     * reset lists and counters, 3 to 6 swap images, and 7 and 8 build the bounds and the first
     * balls.
     */
    @Override
    public final boolean accept(final GraphicsProxy graphicsProxy) {
        switch (this.loadingScreen.stage++) {
            case 0: {
                // The logical width is always 480, and the height follows the canvas: 854 for
                // 480×854 or 240×432, 720 for an exact 2:3 float ratio, 640 for 3:4, and 800
                // otherwise. For example, a 480×640 canvas gives 0.75 and a height of 640, while
                // 1080×1920 gives 0.5625 and 800.
                if ((Screen.canvasWidth == 480 && Screen.canvasHeight == 854) || (Screen.canvasWidth == 240 && Screen.canvasHeight == 432)) {
                    Screen.screenWidth = 480;
                    Screen.screenHeight = 854;
                }
                else if ((float)Screen.canvasWidth / Screen.canvasHeight == 0.6666667f) {
                    Screen.screenWidth = 480;
                    Screen.screenHeight = 720;
                }
                else if ((float)Screen.canvasWidth / Screen.canvasHeight == 0.75f) {
                    Screen.screenWidth = 480;
                    Screen.screenHeight = 640;
                }
                else {
                    Screen.screenWidth = 480;
                    Screen.screenHeight = 800;
                }
                graphicsProxy.resize();
                break;
            }
            case 1: {
                // New lists drop every ball from the previous round before new ones are built in
                // stage 8.
                GameSystem.getInstance().clearParticles();
                this.specialBalls = new Vector(30);
                this.basicBalls = new Vector(30);
                this.tier2Balls = new Vector(30);
                this.tier3Balls = new Vector(30);
                this.tier4Balls = new Vector(30);
                this.tier5Balls = new Vector(30);
                this.comboChain = new Vector(10);
                Animation2.recreate("/ball.bin");
                Animation2.getInstance().releaseImages();
                break;
            }
            case 2: {
                // Round state returns to level 1, an interval of 40 updates and one ball per
                // batch, with scores, streak, queued actions and effects cleared.
                this.spawnInterval = 40;
                this.spawnDelay = 1;
                this.spawnBatch = 1;
                this.level = 1;
                this.actions.removeAllElements();
                this.effects.removeAllElements();
                this.aimBall = null;
                BallGameScreen.bankedScore = 0;
                this.frameCounter = 0;
                this.spawnTimer = 0;
                this.score = 0;
                this.frameCounter = 0;
                this.scanCount = 0;
                this.touchedBody = null;
                this.pendingAction = 0;
                BallGameScreen.comboCount = 0;
                break;
            }
            case 3: {
                // numImage is set only in stages 4 and 6, so on the first load it is null and
                // nothing is destroyed. On a reload, the previous set, including the sign images
                // from stage 5, is released before stage 4 loads it again.
                if (this.numImage == null) {
                    break;
                }
                this.injectBallFrameImage.destroy();
                this.backgroundImage.destroy();
                for (int i = 0; i < this.signImages.length; ++i) {
                    this.signImages[i].destroy();
                }
                this.numImage.destroy();
                this.hpImage.destroy();
                this.hpFrameImage.destroy();
                this.frameImage.destroy();
                this.comboImage1.destroy();
                this.comboImage2.destroy();
                this.comboImage3.destroy();
                this.comboNumImage1.destroy();
                this.comboNumImage2.destroy();
                this.comboNumImage3.destroy();
                for (int j = 0; j < this.priceImages.length; ++j) {
                    this.priceImages[j].destroy();
                }
                break;
            }
            case 4: {
                this.loadImages();
                break;
            }
            case 5: {
                this.signImages = new GameImage[1];
                for (int k = 0; k < this.signImages.length; ++k) {
                    this.signImages[k] = GameImage.create("imgs/sign" + k + ".png");
                }
                break;
            }
            case 6: {
                // Stage 4 loaded this image already; that copy is released before it is replaced.
                this.numImage.destroy();
                this.numImage = GameImage.create("imgs/num.png");
                GameSystem.getInstance().setImages(this.signImages);
                break;
            }
            case 7: {
                // The floor is a wide slab 65 pixels above the bottom edge; the two side walls
                // reach far above the screen.
                this.floor = new EnemySprite(new PhysicsBody(this.world, 0.0f, Screen.screenHeight - 65, Screen.screenWidth, 200.0f));
                this.leftWall = new EnemySprite(new PhysicsBody(this.world, 0.0f, -1000.0f, 35.0f, 3000.0f));
                this.rightWall = new EnemySprite(new PhysicsBody(this.world, Screen.screenWidth - 35, -1000.0f, 50.0f, 3000.0f));
                break;
            }
            case 8: {
                // The 22 plain starting balls go into four columns at x 40, 120, 200 and 280, in
                // rows 400 px apart from y 0 up to y -2000. The last row holds only two balls.
                for (int l = 0; l < 22; ++l) {
                    this.spawnAnyBall(l % 4 * 80 + 40, -(l / 4 * 400));
                }
                break;
            }
            case 9: {
                this.previewBall = new Animation(10);
                this.nextBall = new Animation(12);
                break;
            }
            case 10: {
                // Mode 1 needs an aim ball ready; modes 0 and 2 start without one.
                switch (BallGameScreen.gameMode) {
                    case 0:
                    case 2: {
                        this.aimBall = null;
                        break;
                    }
                    case 1: {
                        this.prepareAim();
                        break;
                    }
                }
                GameSystem.getInstance().loadMusic(R.raw.music_back);
                GameSystem.getInstance().loopMusic();
                GameSystem.getInstance().resumeMusic();
                this.loadingScreen.finished = true;
                return true;
            }
        }
        return false;
    }
    
    /**
     * One game tick. It applies tilt gravity and runs the parent update, then advances level
     * pacing and the banner animation. After a 31-update warm-up it scans combos and the tapped
     * body. It then spawns on the timer, runs queued actions, drops requested balls, handles the
     * shake and updates the streak. The order matters: combos and taps queue actions that this
     * same tick's action loop runs, and the scans' scanCount gates the spawn.
     */
    @Override
    public final void update() {
        if (!this.loadingScreen.finished) {
            return;
        }
        if (BallGameScreen.tiltOn) {
            // Horizontal gravity is the third orientation value divided by 4.
            this.setGravityX(GameSystem.getInstance().orientationValues[2] / 4.0f);
        }
        super.update();
        // At most one level is gained per update. For example, at level 1 a score of 5001 gives
        // level 2 and spawnDelay 2, so the interval becomes 38. Every 20th level resets spawnDelay
        // to 1 and adds one ball per batch.
        if (this.score > this.level * 5000) {
            ++this.level;
            ++this.spawnDelay;
            if (this.level % 20 == 0) {
                this.spawnDelay = 1;
                ++this.spawnBatch;
            }
        }
        if (40 - this.spawnDelay != this.spawnInterval) {
            this.spawnInterval = 40 - this.spawnDelay;
            this.scoreDirty = true;
        }
        // Banner animation: the scale grows 0.03 per update through frame 17 and shrinks over
        // frames 18–35, then holds for frames 36–71. From frame 72 alpha drops 7 per update,
        // reaching 0 within 37 updates, and at frame 144 everything resets.
        ++this.animFrame;
        if (this.animFrame >= 0 && this.animFrame < 18) {
            this.animScale = (float)(this.animScale + 0.03);
        }
        else if (this.animFrame >= 18 && this.animFrame < 36) {
            this.animScale = (float)(this.animScale - 0.03);
        }
        else if (this.animFrame < 36 || this.animFrame >= 72) {
            if (this.animFrame >= 72 && this.animFrame < 144) {
                this.animAlpha -= 7;
                if (this.animAlpha < 0) {
                    this.animAlpha = 0;
                }
            }
            else {
                this.resetCombo();
            }
        }
        // All five tiers are scanned for combos, but specialBalls is not. The tapped body is then
        // matched list by list, and each call stops at its first match.
        if (this.frameCounter > 30) {
            this.findCombo(this.basicBalls);
            this.findCombo(this.tier2Balls);
            this.findCombo(this.tier3Balls);
            this.findCombo(this.tier4Balls);
            this.findCombo(this.tier5Balls);
            this.touchBall(this.specialBalls);
            this.touchBall(this.basicBalls);
            this.touchBall(this.tier2Balls);
            this.touchBall(this.tier3Balls);
            this.touchBall(this.tier4Balls);
            this.touchBall(this.tier5Balls);
        }
        else {
            ++this.frameCounter;
        }
        if (this.spawnTimer < this.spawnInterval) {
            ++this.spawnTimer;
        }
        else {
            this.spawnTimer = 0;
            // scanCount here counts the elements touchBall has just walked. With no tap pending,
            // it equals the number of balls on the field.
            if (this.scanCount < 50) {
                for (int i = 0; i < this.spawnBatch; ++i) {
                    // Each new ball drops at a random x between 100 and 400, at y 0.
                    final int randomInt = TrigTable.getInstance().randomInt(100, 400);
                    // j becomes the index of the first threshold the score is below, or 0 once the
                    // score reaches every threshold. When j is under 2, whether early in a round
                    // or past the last threshold, only plain balls spawn.
                    int j = 0;
                    while (true) {
                        if (j >= BallGameScreen.thresholds.length) {
                            j = 0;
                            break;
                        }
                        if (this.score < BallGameScreen.thresholds[j]) {
                            break;
                        }
                        ++j;
                    }
                    if (j < 2) {
                        this.spawnAnyBall(randomInt, 0.0f);
                    }
                    else {
                        this.spawnRandomBall(randomInt, 0.0f);
                    }
                }
            }
        }
        // Actions run in queue order. Entries added during the loop by blastAt or the lightning
        // query are reached in the same pass, because size() is reread. An entry whose kind
        // becomes 0 is removed at the end of its turn, with k stepped back.
        for (int k = 0; k < this.actions.size(); ++k) {
            final SpawnPoint spawnPoint = (SpawnPoint)this.actions.elementAt(k);
            switch (spawnPoint.kind) {
                case 2: {
                    if (this.pendingShotBall != null) {
                        // The push is a force of 15000 along the ball's current angle, applied at
                        // its position.
                        this.pendingShotBall.body.body.applyForce(new Vec2((float)(Math.cos(this.pendingShotBall.body.body.getAngle()) * 15000.0), (float)(Math.sin(this.pendingShotBall.body.body.getAngle()) * 15000.0)), this.pendingShotBall.body.body.getPosition());
                        // The shot is spent: a later shot action, such as one left by a shot
                        // ball popped in a combo, pushes no ball that this tap kept.
                        this.pendingShotBall = null;
                    }
                    spawnPoint.kind = 0;
                    GameSystem.getInstance().playEffect(R.raw.sfx_shot);
                    break;
                }
                case 3: {
                    final float x = spawnPoint.position.x;
                    final float y = spawnPoint.position.y;
                    // Lightning pops every ball in a column from x to x + 70 px, running from 500
                    // px above the point to 80 px below it.
                    this.queryBox.lowerBound.set(new Vec2(x / 80.0f, (y - 500.0f) / 80.0f));
                    this.queryBox.upperBound.set(new Vec2((x + 70.0f) / 80.0f, (y + 80.0f) / 80.0f));
                    this.world.queryAABB(this.fixtureCollector, this.queryBox);
                    for (int l = 0; l < this.fixtureCollector.fixtures.size(); ++l) {
                        this.touchedBody = ((Fixture)this.fixtureCollector.fixtures.elementAt(l)).getBody();
                        if (!this.touchBall(this.specialBalls) && !this.touchBall(this.basicBalls) && !this.touchBall(this.tier2Balls) && !this.touchBall(this.tier3Balls) && !this.touchBall(this.tier4Balls) && !this.touchBall(this.tier5Balls)) {
                            System.out.println("\u6ca1\u6709\u627e\u5230\u6240\u8981\u5220\u9664\u7684\u7403\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                        }
                    }
                    this.fixtureCollector.clearFixtures();
                    spawnPoint.kind = 0;
                    // The lightning effect and its shadow animation (id 74) are placed at the
                    // point, and the tier-based delay is handed to the effect.
                    final EnemySprite lightning = new EnemySprite(51);
                    lightning.moveTo(spawnPoint.position.x, spawnPoint.position.y);
                    lightning.shadow = new Animation(74);
                    lightning.shadow.moveTo(spawnPoint.position.x, spawnPoint.position.y);
                    lightning.spawnDelay = spawnPoint.delay;
                    this.effects.add(lightning);
                    this.pendingAction = 0;
                    GameSystem.getInstance().playEffect(R.raw.sfx_lightening);
                    break;
                }
                case 9: {
                    break;
                }
                case 50: {
                    this.blastAt(this.lastPoint.x, this.lastPoint.y);
                    this.pendingAction = 0;
                    break;
                }
                case 4: {
                    // Wind lasts 80 updates. The sound and effect start on tick 0, and the
                    // direction flips whenever ticks reaches a multiple of 20. On the update after
                    // tick 80 the entry resets and ends, but still pushes once more below.
                    if (spawnPoint.ticks < 80) {
                        if (spawnPoint.ticks == 0) {
                            GameSystem.getInstance().playEffect(R.raw.sfx_wind);
                            final EnemySprite windEffect = new EnemySprite(54);
                            windEffect.moveTo(spawnPoint.position.x, spawnPoint.position.y);
                            this.effects.add(windEffect);
                        }
                        ++spawnPoint.ticks;
                    }
                    else {
                        spawnPoint.ticks = 0;
                        spawnPoint.kind = 0;
                    }
                    if (spawnPoint.ticks % 20 == 0) {
                        this.windToggle = !this.windToggle;
                    }
                    final float x = spawnPoint.position.x;
                    final float y = spawnPoint.position.y;
                    // Every fixture in a box 80 px either side of the point and up to 300 px above
                    // it gets a force of 350 upward and 200 sideways, in the current wind
                    // direction.
                    this.queryBox.lowerBound.set(new Vec2((x - 80.0f) / 80.0f, (y - 300.0f) / 80.0f));
                    this.queryBox.upperBound.set(new Vec2((x + 80.0f) / 80.0f, y / 80.0f));
                    this.world.queryAABB(this.fixtureCollector, this.queryBox);
                    for (int m = 0; m < this.fixtureCollector.fixtures.size(); ++m) {
                        final Fixture fixture = (Fixture)this.fixtureCollector.fixtures.elementAt(m);
                        if (this.windToggle) {
                            fixture.getBody().applyForce(new Vec2(200.0f, -350.0f), fixture.getBody().getPosition());
                        }
                        else {
                            fixture.getBody().applyForce(new Vec2(-200.0f, -350.0f), fixture.getBody().getPosition());
                        }
                    }
                    this.fixtureCollector.clearFixtures();
                    break;
                }
                case 5: {
                    // A blast pops balls around its own queued position, then adds a blast effect
                    // (53) and three debris sprites (57) scattered up to 40 px in x and y.
                    this.blastAt(spawnPoint.position.x, spawnPoint.position.y);
                    spawnPoint.kind = 0;
                    final EnemySprite blast = new EnemySprite(53);
                    blast.moveTo(spawnPoint.position.x, spawnPoint.position.y);
                    this.effects.add(blast);
                    final EnemySprite debris1 = new EnemySprite(57);
                    debris1.moveTo(spawnPoint.position.x + TrigTable.getInstance().randomInt(-40, 40), spawnPoint.position.y + TrigTable.getInstance().randomInt(-40, 40));
                    this.effects.add(debris1);
                    final EnemySprite debris2 = new EnemySprite(57);
                    debris2.moveTo(spawnPoint.position.x + TrigTable.getInstance().randomInt(-40, 40), spawnPoint.position.y + TrigTable.getInstance().randomInt(-40, 40));
                    this.effects.add(debris2);
                    final EnemySprite debris3 = new EnemySprite(57);
                    debris3.moveTo(spawnPoint.position.x + TrigTable.getInstance().randomInt(-40, 40), spawnPoint.position.y + TrigTable.getInstance().randomInt(-40, 40));
                    this.effects.add(debris3);
                    GameSystem.getInstance().playEffect(R.raw.sfx_bom);
                    break;
                }
                case 6: {
                    // A lock entry, as queued by a combo, only plays its sound and ends.
                    spawnPoint.kind = 0;
                    GameSystem.getInstance().playEffect(R.raw.sfx_lock);
                    break;
                }
            }
            if (spawnPoint.kind == 0) {
                this.actions.removeElementAt(k);
                --k;
            }
        }
        // Popped balls are replaced by one row of three at x 40, 120 and 200, 100 px above the
        // top, however many were popped this update.
        if (this.spawnNeeded) {
            for (int i = 0; i < 3; ++i) {
                this.spawnRandomBall(i % 4 * 80 + 40, -100.0f);
            }
            this.spawnNeeded = false;
        }
        // Reset here so the next spawn check counts only that update's scans.
        this.scanCount = 0;
        // The shake stays on while flashCounter runs from 1 to 5 and stops on the sixth update.
        if (this.flashing) {
            ++this.flashCounter;
            if (this.flashCounter > 5) {
                this.flashCounter = 0;
                ScreenManager.shaking = false;
                this.flashing = false;
            }
            else {
                ScreenManager.shaking = true;
            }
        }
        // A full field banks and clears the streak, then returns early. The idle and streak steps
        // below are skipped, including the clearing of comboPending.
        if (this.specialBalls.size() + this.basicBalls.size() + this.tier2Balls.size() + this.tier3Balls.size() + this.tier4Balls.size() + this.tier5Balls.size() >= 50) {
            BallGameScreen.bankedScore += BallGameScreen.comboCount;
            BallGameScreen.comboCount = 0;
            return;
        }
        // After more than 100 updates without a combo, the streak is banked and cleared. An update
        // with a combo resets the idle count and adds one to the streak; for example, two combos
        // 50 updates apart leave comboCount at 2.
        ++this.idleCounter;
        if (this.idleCounter > 100) {
            if (BallGameScreen.comboCount != 0) {
                BallGameScreen.bankedScore += BallGameScreen.comboCount;
            }
            BallGameScreen.comboCount = 0;
        }
        if (this.comboPending) {
            this.idleCounter = 0;
            ++BallGameScreen.comboCount;
        }
        this.comboPending = false;
    }
    
    /**
     * In modes 0 and 2 it only finds the body under the finger. It queries a box 0.001 world units
     * around the point (pixels divided by 80) with the point query, wakes the body and stores it
     * in touchedBody for the next update. A press on nothing leaves touchedBody as it was. In mode
     * 1 it grabs the aim ball when the press lands inside its frame box.
     */
    @Override
    public final void onPress(final float x, final float y) {
        switch (BallGameScreen.gameMode) {
            case 2:
            case 0: {
                this.dragging = false;
                ++this.touchCount;
                this.touchPoint.x = x / 80.0f;
                this.touchPoint.y = y / 80.0f;
                this.queryBox.lowerBound.set(this.touchPoint.x - 0.001f, this.touchPoint.y - 0.001f);
                this.queryBox.upperBound.set(this.touchPoint.x + 0.001f, this.touchPoint.y + 0.001f);
                this.pointQuery.setPoint(this.touchPoint);
                this.world.queryAABB(this.pointQuery, this.queryBox);
                if (this.pointQuery.foundFixture != null) {
                    (this.touchedBody = this.pointQuery.foundFixture.getBody()).setAwake(true);
                    break;
                }
                break;
            }
            case 1: {
                final int[] frameBox = this.aimBall.getFrameBox();
                if (MathUtil.rectsOverlap(this.aimBall.x - frameBox[2] / 2, this.aimBall.y - frameBox[3] / 2, this.aimBall.x + frameBox[2] / 2, this.aimBall.y + frameBox[3] / 2, x, y)) {
                    this.aimOk = true;
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * While loading, it draws the loading screen, covered by a black fill during stages 0 and 1.
     * Afterwards it draws, in order: the background, the mode-1 home frame, the balls, particles
     * and effects, then the frame overlay, combo images, the ball-count bar and score, and finally
     * the aim ball. It also ends the round when the field is full.
     */
    @Override
    public final void render(final GraphicsProxy graphicsProxy) {
        if (!this.loadingScreen.finished) {
            this.loadingScreen.render(graphicsProxy);
            if (this.loadingScreen.stage < 2) {
                graphicsProxy.setColor(0, 0, 0);
                graphicsProxy.setClip(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
                graphicsProxy.fillRect(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
            }
            return;
        }
        graphicsProxy.pause();
        graphicsProxy.drawImage(this.backgroundImage, 0.0f, BallGameScreen.screenHeight, 36);
        if (BallGameScreen.gameMode == 1) {
            // In mode 1 the aim ball's home frame is drawn faint (alpha 135) while waiting and
            // fainter (alpha 50) once grabbed.
            if (!this.aimOk) {
                graphicsProxy.setGLAlpha(135);
            }
            else {
                graphicsProxy.setGLAlpha(50);
            }
            graphicsProxy.drawImage(this.injectBallFrameImage, 115.0f, 225.0f, 3);
            graphicsProxy.endFrame();
        }
        drawBalls(graphicsProxy, this.specialBalls);
        drawBalls(graphicsProxy, this.basicBalls);
        drawBalls(graphicsProxy, this.tier2Balls);
        drawBalls(graphicsProxy, this.tier3Balls);
        drawBalls(graphicsProxy, this.tier4Balls);
        drawBalls(graphicsProxy, this.tier5Balls);
        graphicsProxy.setClip(0.0f, 0.0f, Screen.screenWidth, Screen.screenHeight);
        GameSystem.getInstance().drawParticles(graphicsProxy);
        // Effects age only here, so their lifetime is counted in drawn frames. Finished ones are
        // removed with i stepped back.
        for (int i = 0; i < this.effects.size(); ++i) {
            final EnemySprite enemySprite = (EnemySprite)this.effects.elementAt(i);
            graphicsProxy.setClip(0.0f, 0.0f, Screen.screenWidth, Screen.screenHeight);
            switch (enemySprite.animId) {
                case 56:
                case 52: {
                    // Shot and lock rings grow 0.1 in both scales and lose 25.5 alpha per frame,
                    // and are removed once either scale reaches 2.
                    enemySprite.draw(graphicsProxy, enemySprite.rotation, enemySprite.scaleX = (float)(enemySprite.scaleX + 0.1), enemySprite.scaleY = (float)(enemySprite.scaleY + 0.1), (int)(enemySprite.alpha = (float)(enemySprite.alpha - 25.5)));
                    if (enemySprite.scaleX >= 2.0f || enemySprite.scaleY >= 2.0f) {
                        this.effects.removeElementAt(i);
                        --i;
                        break;
                    }
                    break;
                }
                case 51: {
                    // Lightning draws its shadow and then itself, until its last frame.
                    enemySprite.drawShadow(graphicsProxy);
                    enemySprite.drawOffset(graphicsProxy);
                    if (enemySprite.isLastFrame()) {
                        this.effects.removeElementAt(i);
                        --i;
                        break;
                    }
                    break;
                }
                case 57: {
                    // Debris spins 50 degrees, shrinks 0.1 and fades 25.5 alpha per frame, and is
                    // removed once either scale reaches 0.
                    enemySprite.draw(graphicsProxy, enemySprite.rotation += 50.0f, enemySprite.scaleX = (float)(enemySprite.scaleX - 0.1), enemySprite.scaleY = (float)(enemySprite.scaleY - 0.1), (int)(enemySprite.alpha = (float)(enemySprite.alpha - 25.5)));
                    graphicsProxy.endFrame();
                    enemySprite.advance();
                    if (enemySprite.scaleX <= 0.0f || enemySprite.scaleY <= 0.0f) {
                        this.effects.removeElementAt(i);
                        --i;
                        break;
                    }
                    break;
                }
                default: {
                    enemySprite.drawSprite(graphicsProxy);
                    enemySprite.advance();
                    if (enemySprite.isLastFrame()) {
                        this.effects.removeElementAt(i);
                        --i;
                        break;
                    }
                    break;
                }
            }
        }
        graphicsProxy.setClip(0.0f, 0.0f, Screen.screenWidth, Screen.screenHeight);
        graphicsProxy.drawImage(this.frameImage, 0.0f, BallGameScreen.screenHeight, 36);
        // From a streak of 3, a reward image shows on every third count: 3 shows priceImages[0], 6
        // shows [1], up to 18 showing [5]. From 21 on, the last image shows at every count. It
        // rises and fades as animFrame grows.
        if (BallGameScreen.comboCount >= 3) {
            graphicsProxy.setClip(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
            if ((BallGameScreen.comboCount - 3) / 3 >= this.priceImages.length) {
                graphicsProxy.drawImage(this.priceImages[this.priceImages.length - 1], (BallGameScreen.screenWidth >> 1) - 20, (BallGameScreen.screenHeight >> 1) + 30 - this.animFrame, 3, 1.0f, 1.0f, 0.0f, 255 - this.animFrame);
            }
            else if ((BallGameScreen.comboCount - 3) % 3 == 0) {
                graphicsProxy.drawImage(this.priceImages[(BallGameScreen.comboCount - 3) / 3], (BallGameScreen.screenWidth >> 1) - 20, (BallGameScreen.screenHeight >> 1) + 30 - this.animFrame, 3, 1.0f, 1.0f, 0.0f, 255 - this.animFrame);
            }
        }
        graphicsProxy.setClip(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
        // The banner set depends on the streak: 2–4 use set 1, and 5–9 use set 2, since 3 and 4
        // are already caught by the first test. Streaks of 10 and up use set 3. Each banner pulses
        // with animScale and fades with animAlpha.
        if (BallGameScreen.comboCount >= 2 && BallGameScreen.comboCount < 5) {
            graphicsProxy.drawImage(this.comboImage1, 230.0f, 150.0f, 20, this.animScale, this.animScale, 0.0f, this.animAlpha);
            GameSystem.drawNumber(graphicsProxy, this.comboNumImage1, BallGameScreen.comboCount, 380.0f, 150.0f, 0.0f, 0.0f, 27.0f, 45.0f, this.animScale * 5.0f, 0, this.animScale, this.animScale, 0.0f, this.animAlpha);
        }
        else if (BallGameScreen.comboCount >= 3 && BallGameScreen.comboCount < 10) {
            graphicsProxy.drawImage(this.comboImage2, 230.0f, 150.0f, 20, this.animScale, this.animScale, 0.0f, this.animAlpha);
            GameSystem.drawNumber(graphicsProxy, this.comboNumImage2, BallGameScreen.comboCount, 380.0f, 150.0f, 0.0f, 0.0f, 29.0f, 50.0f, this.animScale * 6.0f, 0, this.animScale, this.animScale, 0.0f, this.animAlpha);
        }
        else if (BallGameScreen.comboCount >= 10) {
            graphicsProxy.drawImage(this.comboImage3, 230.0f, 150.0f, 20, this.animScale, this.animScale, 0.0f, this.animAlpha);
            GameSystem.drawNumber(graphicsProxy, this.comboNumImage3, BallGameScreen.comboCount, 380.0f, 150.0f, 0.0f, 0.0f, 34.0f, 60.0f, this.animScale * 5.0f, 0, this.animScale, this.animScale, 0.0f, this.animAlpha);
        }
        graphicsProxy.setClip(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
        // The last combo's points float up from the chain's mean position as animAlpha fades.
        if (BallGameScreen.comboCount > 0) {
            GameSystem.drawNumber(graphicsProxy, this.comboNumImage1, this.comboScoreGain, this.comboX, this.comboY - (255 - this.animAlpha), 0.0f, 0.0f, 27.0f, 45.0f, this.animScale * 5.0f, 0, 1.0f, 1.0f, 0.0f, this.animAlpha);
        }
        graphicsProxy.setClip(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
        graphicsProxy.setClip(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
        graphicsProxy.drawImage(this.hpFrameImage, 20.0f, 85.0f, 20);
        // The bar shows the ball count out of 50 by clipping the hp image; for example, 25 balls
        // show half its width.
        final int ballCount = this.specialBalls.size() + this.basicBalls.size() + this.tier2Balls.size() + this.tier3Balls.size() + this.tier4Balls.size() + this.tier5Balls.size();
        graphicsProxy.setClip(20.0f, 85.0f, this.hpImage.getWidth() * ballCount / 50, this.hpImage.getHeight());
        graphicsProxy.drawImage(this.hpImage, 20.0f, 85.0f, 20);
        // At 50 balls the round ends: the streak is banked, GameMenu opens in state 5 with this
        // screen frozen behind it, and music pauses. The visibility test keeps this from running
        // again on later frames.
        if (ballCount >= 50 && !ScreenManager.findScreen("GameMenu").visible) {
            commitCombo();
            ((MainMenuScreen)ScreenManager.findScreen("GameMenu")).setState(5);
            ((MainMenuScreen)ScreenManager.findScreen("GameMenu")).buildMenu();
            ScreenManager.focusScreen("GameMenu");
            ScreenManager.findScreen("GameMenu").visible = true;
            ScreenManager.findScreen("GameMenu").frozen = false;
            ScreenManager.findScreen("GameScreen").visible = true;
            ScreenManager.findScreen("GameScreen").frozen = true;
            GameSystem.getInstance().pauseMusic();
        }
        GameSystem.drawNumber(graphicsProxy, this.numImage, this.score, BallGameScreen.screenWidth - 5, 90.0f, 0, 0, 26, 42, -4, 1);
        // Drawn last so the aim ball sits above everything else.
        if (this.aimBall != null) {
            graphicsProxy.setClip(0.0f, 0.0f, BallGameScreen.screenWidth, BallGameScreen.screenHeight);
            this.aimBall.drawSprite(graphicsProxy);
        }
    }
    
    /**
     * Mode 1 drops the aim ball as a real ball where it was released, when both its x and y differ
     * from home (115, 220). It then readies a new aim ball and requests three more balls; a
     * release with y still at 220 drops nothing. Mode 2 sets dragging, drops the lifted ball if it
     * is plain, and clears it. Mode 0 ignores releases.
     */
    @Override
    public final void onRelease(float x, float y) {
        switch (BallGameScreen.gameMode) {
            case 1: {
                this.aimOk = false;
                if (this.aimBall.x != 115.0f && this.aimBall.y != 220.0f) {
                    this.spawnBall(this.aimBall.animId, this.aimBall.x, this.aimBall.y);
                    this.prepareAim();
                    this.spawnNeeded = true;
                    break;
                }
                break;
            }
            case 2: {
                // dragging stays true until the next press or drag. While it is true, touchBall in
                // mode 2 cancels any pick.
                this.dragging = true;
                if (this.aimBall != null) {
                    if (this.aimBall.animId % 10 == 0 || this.aimBall.animId % 10 == 1) {
                        this.spawnBall(this.aimBall.animId, this.aimBall.x, this.aimBall.y);
                    }
                    this.aimBall = null;
                    break;
                }
                break;
            }
        }
    }
}
