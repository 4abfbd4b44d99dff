/*
 * Query callback that finds a dynamic fixture containing a point. setPoint must run before each
 * query to set the point and clear the old result; afterwards foundFixture holds the first dynamic
 * hit, which stops the query, or stays null.
 */
package physics;

import org.jbox2d.callbacks.QueryCallback;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;

public final class PointFixtureFinder implements QueryCallback {
	final PhysicsWorld world; //物理世界
	private Vec2 point; //点
	public Fixture foundFixture; //发现的物体

	public PointFixtureFinder(PhysicsWorld world) {
		this.world = world;
		this.point = new Vec2();
		this.foundFixture = null;
	}

	/** 给与所点击的位置，并初始化查询到的物体的值 */
	public final void setPoint(Vec2 point) {
		this.point = point;
		this.foundFixture = null;
	}

	/** 给定的点是否完全包含在物体内 */
	@Override
	public final boolean reportFixture(Fixture fixture) {
		if ((fixture.getBody().getType() == BodyType.DYNAMIC)
				&& (fixture.testPoint(this.point))) {
			this.foundFixture = fixture; //找到
			return false;
		}
		return true;
	}
}
