/*
 * Query callback that appends every fixture reported by a world query to fixtures and returns true
 * so the query goes on; without clearFixtures, results of successive queries pile up.
 */
package physics;

import java.util.Vector;

import org.jbox2d.callbacks.QueryCallback;
import org.jbox2d.dynamics.Fixture;

public final class FixtureCollector implements QueryCallback {
	final PhysicsWorld world; //物理世界
	public Vector fixtures;

	public FixtureCollector(PhysicsWorld world) {
		this.world = world;
		this.fixtures = new Vector(50);
	}

	/** 清空数据 */
	public final void clearFixtures() {
		this.fixtures.removeAllElements();
	}

	@Override
	public final boolean reportFixture(Fixture fixture) {
		this.fixtures.add(fixture);
		return true;
	}
}
