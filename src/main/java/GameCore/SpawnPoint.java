package GameCore;

import org.jbox2d.common.Vec2;

/**
 * The four-argument constructor also sets the spawn delay; the three-argument one leaves delay and
 * ticks at zero.
 */
public final class SpawnPoint {
    public int ticks;
    public int delay;
    public int kind = 0;
    public Vec2 position = new Vec2(0.0F, 0.0F);

    public SpawnPoint(int kind, float x, float y) {
        this.kind = kind;
        this.position.x = x;
        this.position.y = y;
    }

    public SpawnPoint(int kind, float x, float y, int delay) {
        this.kind = kind;
        this.position.x = x;
        this.position.y = y;
        this.delay = delay;
    }
}
