/*
 * Enemy sprite built on Animation, with an optional shadow animation and an optional physics body.
 * The type constructor picks the shadow. The world constructor also builds a body sized from the
 * frame box and pushes it sideways. drawAt takes the sprite's place and angle from the body before
 * drawing, while drawSprite, drawOffset and drawShadow draw at the stored x and y. Each sprite
 * draw advances the sprite's own frame.
 */
package GameCore;

import anim.Animation;
import anim.PhysicsBody;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;
import util.math.MathUtil;
import brariRen.gl.GraphicsProxy;

public final class EnemySprite extends Animation {
    public PhysicsBody body;
    public int halfSize;
    public Animation shadow;
    public int spawnDelay;

    /**
     * Types come in blocks of ten. In blocks 0 to 40, the ones digits 0, 1 and 2–6 each get their
     * own shadow, and type 50 has one too. Any other type, such as 7 or 17, matches no case and
     * leaves shadow null, which the draw methods that use it check for.
     */
    public EnemySprite(int type) {
        super(type);
        switch (type) {
            case 0:
                this.shadow = new Animation(58);
                break;
            case 1:
                this.shadow = new Animation(63);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                this.shadow = new Animation(68);
                break;
            case 10:
                this.shadow = new Animation(59);
                break;
            case 11:
                this.shadow = new Animation(64);
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                this.shadow = new Animation(69);
                break;
            case 20:
                this.shadow = new Animation(60);
                break;
            case 21:
                this.shadow = new Animation(65);
                break;
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                this.shadow = new Animation(70);
                break;
            case 30:
                this.shadow = new Animation(61);
                break;
            case 31:
                this.shadow = new Animation(66);
                break;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                this.shadow = new Animation(71);
                break;
            case 40:
                this.shadow = new Animation(62);
                break;
            case 41:
                this.shadow = new Animation(67);
                break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                this.shadow = new Animation(72);
                break;
            case 50:
                this.shadow = new Animation(73);
                break;
        }
    }

    public EnemySprite(int type, World world, float x, float y) {
        this(type);
        // The shift halves frame-box entry 2 and rounds down, so 37 gives 18; the result is passed
        // on to PhysicsBody.
        this.halfSize = this.getFrameBox()[2] >> 1;
        // Every branch does the same thing: it builds the body at x, y and applies a force along x
        // only, of a random size from MathUtil, at the body's position.
        switch (type) {
            case 0:
            case 10:
            case 20:
            case 30:
            case 40:
                this.body = new PhysicsBody(world, x, y, this.halfSize);
                this.body.body.applyForce(new Vec2(MathUtil.getInstance().randomFloat(), 0.0f), this.body.body.getPosition());
                break;
            case 1:
            case 11:
            case 21:
            case 31:
            case 41:
                this.body = new PhysicsBody(world, x, y, this.halfSize);
                this.body.body.applyForce(new Vec2(MathUtil.getInstance().randomFloat(), 0.0f), this.body.body.getPosition());
                break;
            default:
                this.body = new PhysicsBody(world, x, y, this.halfSize);
                this.body.body.applyForce(new Vec2(MathUtil.getInstance().randomFloat(), 0.0f), this.body.body.getPosition());
                break;
        }
    }

    /**
     * No type is given, so shadow stays null and halfSize stays 0.
     */
    public EnemySprite(PhysicsBody body) {
        this.body = body;
    }

    /**
     * Draws at the stored x and y, not at the body, so it also works for sprites without a body;
     * the shadow is drawn after the sprite, at the same point.
     */
    public final void drawSprite(GraphicsProxy gfx) {
        super.drawAt(gfx);
        super.advance();
        if (this.shadow != null) {
            this.shadow.moveTo(this.x, this.y);
            this.shadow.drawAt(gfx);
        }
    }

    @Override
    public final void drawAt(GraphicsProxy gfx) {
        // Box2D positions are scaled by 80 to get pixels, so 2.5 becomes 200. This needs a body,
        // which the type-only constructor does not make.
        this.x = this.body.body.getPosition().x * 80.0f;
        this.y = this.body.body.getPosition().y * 80.0f;
        // Radians times 57.29578 gives degrees. % 360 keeps the sign, so 7 rad (about 401.07°)
        // becomes 41.07 and -7 rad becomes -41.07.
        super.draw(gfx, this.body.body.getAngle() * 57.29578f % 360.0f, 1.0f, 1.0f, 255);
        super.advance();
        if (this.shadow != null) {
            this.shadow.moveTo(this.x, this.y);
            this.shadow.drawAt(gfx);
        }
    }

    public final void drawOffset(GraphicsProxy gfx) {
        // The sprite is lifted by half its frame height, drawn, then put back, so x and y end up
        // where they started, even when advance moves to a frame of another height. Integer
        // division drops the half pixel on odd heights.
        final float lift = (float)(this.getFrameBox()[3] / 2);
        this.y -= lift;
        super.drawAt(gfx);
        super.advance();
        this.y += lift;
    }

    /**
     * Lifts the shadow by half its frame height around the draw and then restores y, as drawOffset
     * does for the sprite.
     */
    public final void drawShadow(GraphicsProxy gfx) {
        if (this.shadow != null) {
            this.shadow.y -= this.shadow.getFrameBox()[3] / 2;
            this.shadow.drawAt(gfx);
            this.shadow.y += this.shadow.getFrameBox()[3] / 2;
        }

        // The frame is ended whether or not there is a shadow.
        gfx.endFrame();
    }
}
