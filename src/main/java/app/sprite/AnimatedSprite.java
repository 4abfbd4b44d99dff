/*
 * Moves and draws one particle sprite by one step per render call. Each call clamps the speed,
 * steps the position toward the target, advances the tick, decides visibility, applies a tint or a
 * fade, draws, and ends the frame. The constructor picks a random starting frame, and setSpeed,
 * setTint and setLimit change values that render reads on its next call.
 */
package app.sprite;

import util.math.TrigTable;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;

/** 实现粒子的动画 */
public final class AnimatedSprite{
	private GameImage[] frames;
	public int x, y;
	private int startX, startY, targetX, targetY;
	private int duration, frameCount, maxSpeed, frameIndex;
	private int speedX, speedY, limitX, limitY;
	private int tick;
	private int frameDelay = 4;
	public boolean visible = true;
	private boolean tinted = false;
	public boolean fading = false;
	private int tintRed, tintGreen, tintBlue;
	private int mode = 1;

	/** Constructs the particle. */
	public AnimatedSprite(GameImage[] anim, int startx, int starty, int endx,int endy, int validFrames, int maxSpeed) {
		this.frames = anim;    // 存放粒子的图片

		this.x=startx;         // 初始的起始位置x
		this.y=starty;         // 初始的起始位置y
		this.startX = startx;  // 起始的动画位置x
		this.startY = starty;  // 起始的动画位置y
		this.targetX = endx;   // 结束的动画位置x
		this.targetY = endy;   // 结束的动画位置y
		
		duration = validFrames;  // 总帧数
		frameCount = anim.length; // 图片的长度
		this.maxSpeed = maxSpeed; // 最大速率
		setLimit(endx, endy);  // 限制
		// 随机生成图片的索引
		frameIndex = TrigTable.getInstance().randomInt(0, frameCount - 1);
		visible = true;
	}

	/** Sets the speed of the particle in two dimensions.*/
	public final void setSpeed(int dx, int dy) {
		this.speedX = dx;
		this.speedY = dy;
	}

	/** Sets a tint to be applied when drawing the particle.*/
	public final void setTint(int r, int g, int b) {
		this.tintRed = r;
		this.tintGreen = g;
		this.tintBlue = b;
		tinted = true;
	}

	/** Draws the particle using the specified graphics context. */
	public final void render(GraphicsProxy g){
		//将图片显示出来，并更新图片的位置
		boolean moveX = false, moveY = false;
		int px, py;

		// A maxSpeed of zero or less disables the cap.
		if (maxSpeed > 0) {
			if (speedX > maxSpeed)
				speedX = maxSpeed;
			if (speedY > maxSpeed)
				speedY = maxSpeed;
		}

		// Each axis moves by its full speed and can overshoot: x 95, target 100 and speed 10 give
		// 105, and the next call steps back to 95.
		if (x < targetX) { // 然后更新x的位置 
			moveX = true;
			this.x += speedX;
		} else if (x > targetX) {
			moveX = true;
			this.x -= speedX;
		}
		if (y < targetY) { // 和y的位置 
			moveY = true;
			this.y += speedY;
		} else if (y > targetY) {
			moveY = true;
			this.y -= speedY;
		}

		tick++; // 帧数增加

		if (mode == 0) {
			frameIndex = frameCount * tick / duration;
			if (tick >= duration) {
				visible = false;
			}
		} else if (mode == 1) { 
			// Here an axis stops counting as moving once it is at least its limit away from the
			// start.
			px = Math.abs(x - startX);
			py = Math.abs(y - startY);
			if (px >= limitX) {
				moveX = false; // 越界
			}
			if (py >= limitY) {
				moveY = false; // 越界
			}
		}

		// Visibility turns off when neither axis moved in this call, which includes sitting
		// exactly on the target; render never sets it back to true.
		if (!moveX && !moveY) {
			visible = false; // 不显示 
		}

		if (fading) { // 用于设置的过渡颜色 
			// Alpha falls linearly with tick: with duration 20 and tick 5, 5*255/20 is 63 in
			// integer division, so alpha is 192.
			g.setGLColor(tintRed, tintGreen, tintBlue, 255 - tick * 255 / duration);
		} else if (tinted) {
			g.setColor(tintRed, tintGreen, tintBlue);
		}

		if (visible) {
			g.drawImage(frames[frameIndex], x, y, 3);
		}
		// endFrame runs even when nothing was drawn.
		g.endFrame();
	}

	/** 限制 */
	public final void setLimit(int limitx, int limity) { 
		this.limitX = limitx;
		this.limitY = limity;
	}
}
