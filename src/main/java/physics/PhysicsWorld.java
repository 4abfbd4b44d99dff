/*
 * Game layer that owns a JBox2D World with gravity (0, 10) and steps it once per update. It
 * registers itself as the world's contact listener, and its empty contact callbacks can be
 * overridden by subclasses. reset, render and onMessage do nothing here.
 */
package physics;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.callbacks.DestructionListener;
import org.jbox2d.collision.AABB;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

import brariRen.game.GameLayer;
import brariRen.gl.GraphicsProxy;

public class PhysicsWorld extends GameLayer implements ContactListener {
	protected AABB queryBox;
	private Vec2 gravity; // 世界的重力加速度
	public World world;
	private float timeStep; // 游戏世界刷新时间
	private DestructionListener listener;
	protected final PointFixtureFinder pointQuery;

	public PhysicsWorld() {
		timeStep = 0.025F;
		queryBox = new AABB();
		pointQuery = new PointFixtureFinder(this);
		gravity = new Vec2(0.0F, 10F);
		world = new World(this.gravity, true);
		world.setDestructionListener(listener);
		world.setContactListener(this);
	}

	@Override
	public final void reset() {
	}

	@Override
	public void update() {
		// Fixed step with 8 velocity and 3 position iterations: simulated time moves 0.025 per
		// call whatever the frame rate, so 40 calls make one simulated second.
		world.step(timeStep, 8, 3);
	}

	@Override
	public void render(GraphicsProxy g) {
	}

	/** 重新生成world （重置World） */
	public void recreateWorld() {
		world = new World(gravity, true);
	}

	/** 受到信息的回调 */
	@Override
	public void onMessage(byte messageType) {
	}

	/** 重力加速度的X轴的値 */
	public final void setGravityX(float x) {
		// Only x changes; y stays 10. recreateWorld builds from this same vector, so a changed x
		// carries into the new world.
		gravity.x = x;
		world.setGravity(gravity);
	}

	/** 接触开始 */
	@Override
	public void beginContact(Contact arg0) {
	}

	/** 接触结束 */
	@Override
	public void endContact(Contact arg0) {
	}

	/** 求解后（两个物体之间的作用力） */
	@Override
	public void postSolve(Contact arg0, ContactImpulse arg1) {
	}

	/** 预接触（用来做有效性的筛选） */
	@Override
	public void preSolve(Contact arg0, Manifold arg1) {
	}
}
