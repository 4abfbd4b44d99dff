/*
 * Creates one JBox2D body in the given world, either a dynamic circle or a box, and scales pixel
 * positions and sizes to world units by dividing by 80. Each constructor fills its shape, fixture
 * and body definition, creates the body, then attaches the single fixture.
 */
package anim;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public final class PhysicsBody
{ 
	public  Body body;  
	FixtureDef fixtureDef=new FixtureDef();
	public  float halfWidth,    halfHeight;
	private  BodyDef  bodyDef=new BodyDef();
	private PolygonShape box;
	private CircleShape circle;
	private int kind=1;// 1: circle body, 3: box body
	public PhysicsBody(final World world, final float x,            final float y, final float r) {
    	kind=1;
    	if(circle==null) circle=new CircleShape();
		// pixel values are converted to world units by dividing by 80
		circle.m_radius=((r-1) / 80.0F);
		fixtureDef.shape=circle;
		fixtureDef.density=(30.0F);
		fixtureDef.restitution=(0.0F);
		fixtureDef.friction=(0.15F);

		if (bodyDef==null)bodyDef=new BodyDef();
       
		// With r 41 at pixel (160, 240), the circle gets radius 0.5 and starts at (2, 3).
		bodyDef.position.x=x / 80.0F;
		bodyDef.position.y=y / 80.0F;

		bodyDef.type=BodyType.DYNAMIC;
		bodyDef.linearDamping=(0.0F);

		// Repeats createBody until it returns a body, so createFixture below never runs on null.
		while (body == null) {
			body = world.createBody(bodyDef);
		}
		body.createFixture(fixtureDef);
	}

	public PhysicsBody(World world, float x, float y, float width,float height) {
        kind=3;
		float hW = width / 2, hH = height / 2;

		box = new PolygonShape();
		fixtureDef.shape = box;
		// The box keeps the body definition's default type, which in JBox2D is static.
		fixtureDef.density = 0.0f;
		fixtureDef.restitution = 0.0f;
		fixtureDef.friction = 0.8f;

		halfWidth = hW/80.0F;
		halfHeight = hH/80.0F;
		box.setAsBox(halfWidth, halfHeight);
		// the body position is the center of the box
		bodyDef.position.x = (x + hW)/80.0F;
		bodyDef.position.y = (y + hH)/80.0F;

		body = world.createBody(bodyDef);
		body.createFixture(fixtureDef);

	}
}
