/*
 * Holds one drawable node (an image, an animation panel or a number drawn from a digit image) plus
 * a table of named children drawn after it. addChild, layoutChildren and setOffset push each
 * node's position plus offset down to its children. In state 2 the children act as horizontal
 * pages: setDragStart and beginDrag feed a drag offset, and after endDrag, updateScroll picks the
 * next or previous page and eases scrollX toward minus the widths of the pages before it. contains
 * builds a hit box from clip bounds, image flags or the panel frame.
 */
package sprite;

import java.util.Enumeration;
import java.util.Hashtable;

import anim.Animation;
import util.math.MathUtil;
import brariRen.androidAPI.GameSystem;
import brariRen.config.Screen;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;

/**
 * 游戏精灵类
 * 
 */
public final class SpriteNode {

	private float releaseY; //鼠标放开时的Y轴
	private float releaseX; //鼠标放开时的X轴
	private float scrollDeltaX; //滚动时的X轴之差
	private float scrollDeltaY; //滚动时的Y轴之差
	public float posX; //X轴
	private float dragStartX; //拖动开始时的X轴
	private float dragStartY; //拖动开始时的Y轴
	private float dragEndX; //拖动结束时的X轴
	private float dragEndY; //拖动结束时的Y轴
	public float posY; //Y轴
	public float[] bounds; //节点的矩形
	/**
	 * Any non-null value stops draw in state 1 and in pressed state 2; an unpressed node in state
	 * 2 still scrolls and draws.
	 */
	public FocusTarget focusChild;  //焦点精灵
	/**
	 * Compared with the absolute x drag delta on release: with 50, a 60-unit swipe turns the page
	 * and a 40-unit one snaps back.
	 */
	public int swipeThreshold; //滚动切换的阈值
	public boolean visible; //精灵是否可见
	public boolean enabled; //精灵是否可用
	private int state; //节点状态
	private int index; //索引
	public boolean selected; //是否选中
	public boolean dragging; //是否拖动中
	/**
	 * Page shown in state 2, counted in the children's Hashtable enumeration order; unrelated to
	 * index.
	 */
	public int currentIndex; //当前子精灵的索引
	public boolean scrollXEnabled; //X轴滚动为可以
	public boolean scrollYEnabled; //Y轴滚动为可以
	private float scrollX; //X轴滚动偏移値
	private float scrollY; //Y轴滚动偏移値
	/**
	 * accelerate doubles this before each snap step, so steps run 60, 120, 240 until resetSpeed
	 * restores 30.
	 */
	private int speed; //速度
	private int baseSpeed; //基础速度
	private int counter; //计数器
	public boolean pressed; //节点是否被按下
	private Hashtable children; //子精灵列表
	public boolean hasImage; //精灵是否有图片
	public boolean hasPanel; //精灵是否有动画
	public boolean drawChildren; //是否绘制子精灵
	public boolean hasEffect; //是否有特效
	private boolean hasBounds; //是否有边界
	public boolean dirty; //是否修改过
	private String name; //节点名称
	private boolean customRender; //是否绘制自定义图
	private float scaleX; //X轴伸缩率
	private float scaleY; //Y轴伸缩率
	private float rotation; //旋转
	private int color; //颜色
	private final int ALIGN_NONE = 0;
	private final int ALIGN_LEFT = 0x00000001;
	private final int ALIGN_LEFT_ALT = 0x00000001;
	private final int ALIGN_TOP = 0x00000002;
	private final int ALIGN_RIGHT = 0x00000004;
	private final int ALIGN_BOTTOM = 0x00000008;
	private final int ALIGN_CENTER_H = 0x00000010;
	private final int ALIGN_CENTER_V = 0x00000020;
	private final int ALIGN_CENTER = 0x00000040;

	public Animation panel; //动画
	public float offsetX; //X轴偏移値
	public float offsetY; //Y轴偏移値
	public GameImage image; //图片
	public int imageFlags; //图片标记位

	// --------------------------------------------------------------

	public SpriteNode(String name) {
		this.swipeThreshold = 50;
		this.visible = true;
		this.enabled = true;
		this.state = 1;
		this.index = 0;
		this.selected = false;
		this.dragging = false;
		this.currentIndex = 0;
		this.scrollXEnabled = false;
		this.scrollYEnabled = false;
		this.scrollX = 0.0F;
		this.scrollY = 0.0F;
		this.speed = 30;
		this.baseSpeed = speed;
		this.counter = 0;
		this.pressed = false;
		this.children = new Hashtable();
		this.bounds = new float[4];
		this.hasImage = false;
		this.hasPanel = false;
		this.drawChildren = true;
		this.hasEffect = false;
		this.hasBounds = false;
		this.dirty = false;
		this.customRender = false;
		this.name = "";
		this.bounds = new float[4];
		// Scale, rotation and color are used only when hasEffect is set or by the pressed branch
		// of draw, which always passes them, so a pressed node draws at 1.2 scale.
		this.scaleX = 1.2F;
		this.scaleY = 1.2F;
		this.rotation = 0.0F;
		this.color = 255;

		this.name = name;
	}

	public SpriteNode(Animation animation, String name, float x, float y) {
		this.swipeThreshold = 50;
		this.visible = true;
		this.enabled = true;
		this.state = 1;
		this.index = 0;
		this.selected = false;
		this.dragging = false;
		this.currentIndex = 0;
		this.scrollXEnabled = false;
		this.scrollYEnabled = false;
		this.scrollX = 0.0F;
		this.scrollY = 0.0F;
		this.speed = 30;
		this.baseSpeed = speed;
		this.counter = 0;
		this.pressed = false;
		this.children = new Hashtable();
		this.bounds = new float[4];
		this.hasImage = false;
		this.hasPanel = false;
		this.drawChildren = true;
		this.hasEffect = false;
		this.hasBounds = false;
		this.dirty = false;
		this.customRender = false;
		this.name = "";
		this.bounds = new float[4];
		this.scaleX = 1.2F;
		this.scaleY = 1.2F;
		this.rotation = 0.0F;
		this.color = 255;

		hasPanel = true;
		this.panel = animation;
		// The panel keeps these coordinates; layoutChildren and setOffset do not update them, and
		// contains reads them directly.
		animation.x = x;
		animation.y = y;
		offsetX = x;
		offsetY = y;
		this.name = name;
	}

	/** 构造仅有一张图片的精灵 */
	public SpriteNode(GameImage image, String name, float x, float y, int imageFlags) {
		this.swipeThreshold = 50;
		this.visible = true;
		this.enabled = true;
		this.state = 1;
		this.index = 0;
		this.selected = false;
		this.dragging = false;
		this.currentIndex = 0;
		this.scrollXEnabled = false;
		this.scrollYEnabled = false;
		this.scrollX = 0.0F;
		this.scrollY = 0.0F;
		this.speed = 30;
		this.baseSpeed = speed;
		this.counter = 0;
		this.pressed = false;
		this.children = new Hashtable();
		this.bounds = new float[4];
		this.hasImage = false;
		this.hasPanel = false;
		this.drawChildren = true;
		this.hasEffect = false;
		this.hasBounds = false;
		this.dirty = false;
		this.customRender = false;
		this.name = "";
		this.bounds = new float[4];
		this.scaleX = 1.2F;
		this.scaleY = 1.2F;
		this.rotation = 0.0F;
		this.color = 255;

		this.hasImage = true;
		this.image = image;
		this.offsetX = x;
		this.offsetY = y;
		// Passed to drawImage as is; contains also reads bits 1 and 8 to shift the hit box left by
		// half or full width, and bits 2 and 0x20 to shift it up.
		this.imageFlags = imageFlags;
		this.name = name;
	}

	/**
	 * Custom-render node that draws number through drawNumber with 33x55 digits, spacing -1,
	 * centred (anchor 2).
	 */
	public SpriteNode(GameImage image, String name, int number) {
		this.swipeThreshold = 50;
		this.visible = true;
		this.enabled = true;
		this.state = 1;
		this.index = 0;
		this.selected = false;
		this.dragging = false;
		this.currentIndex = 0;
		this.scrollXEnabled = false;
		this.scrollYEnabled = false;
		this.scrollX = 0.0F;
		this.scrollY = 0.0F;
		this.speed = 30;
		this.baseSpeed = speed;
		this.counter = 0;
		this.pressed = false;
		this.children = new Hashtable();
		this.bounds = new float[4];
		this.hasImage = false;
		this.hasPanel = false;
		this.drawChildren = true;
		this.hasEffect = false;
		this.hasBounds = false;
		this.dirty = false;
		this.customRender = false;
		this.name = "";
		this.bounds = new float[4];
		this.scaleX = 1.2F;
		this.scaleY = 1.2F;
		this.rotation = 0.0F;
		this.color = 255;

		this.customRender = true;
		this.hasImage = true;
		this.image = image;
		this.name = name;
		this.offsetX = 0.0F;
		// Flags 3 matter only to contains, which centres a box the size of the whole digit image,
		// not of the drawn number.
		this.offsetY = 50.0F;
		this.imageFlags = 3;
		this.number = number;
		this.frameOffsetX = 0;
		this.frameOffsetY = 0;
		this.frameWidth = 33;
		this.frameHeight = 55;
		this.digitSpacing = -1;
		this.numberAnchor = 2;
	}

	private int number;
	private int frameOffsetX;
	private int frameOffsetY;
	private int frameWidth;
	private int frameHeight;
	private int digitSpacing;
	private int numberAnchor;

	/**
	 * 子精灵的总大小
	 * 
	 * @param length
	 * @param isWholeWidth
	 * @return sum
	 */
	private int sumChildSizes(int length, boolean isWholeWidth) {
		// Adds widths or heights of the first length children in Hashtable enumeration order,
		// which is not insertion order. Length 0 gives 0, a length above the count sums all, and
		// every child needs an image. Widths 200, 150, 120 with length 2 give 350.
		int sum = 0;
		Enumeration keys = this.children.keys();
		if (length != 0) {
			int i = 0;
			for (;;) {
				if (!keys.hasMoreElements()) {
					break;
				}
				i++;
				String key = (String) keys.nextElement();
				SpriteNode child = (SpriteNode) children
						.get(key);
				if (isWholeWidth)
					sum += child.image.getWidth();
				else
					sum += child.image.getHeight();
				if (i >= length)
					break;
			}
		}
		return sum;
	}

	/** 绘制图片（自定义） */
	private void drawNode(GraphicsProxy g, float shiftX, float shiftY) {
		/* 自定义绘制 */
		if (customRender) {
			if ((hasImage) && (image != null)) {
				float x = this.posX + this.offsetX + shiftX;
				float y = this.posY + this.offsetY + shiftY;
				if ((hasImage) && (this.image != null)) {
					if (hasEffect) {
						GameSystem.drawNumber(g, image, number, x, y, frameOffsetX, frameOffsetY, frameWidth, frameHeight, digitSpacing,
								numberAnchor, scaleX, scaleY, rotation, color);
					} else
						GameSystem.drawNumber(g, image, number, x, y, frameOffsetX, frameOffsetY, frameWidth, frameHeight, digitSpacing,
								numberAnchor);
				}
				// Every custom draw ends by resetting the clip to the full screen.
				g.setClip(0.0F, 0.0F, Screen.screenWidth, Screen.screenHeight);
			}
		}
		/* 普通绘制 */
		else {
			if ((this.hasImage) && (this.image != null)) {
				if (this.hasEffect)
					g.drawImage(this.image, this.posX
							+ this.offsetX + shiftX, this.posY
							+ this.offsetY + shiftY, this.imageFlags, this.scaleX,
							this.scaleY, this.rotation, this.color);
				else
					g.drawImage(this.image, this.posX
							+ this.offsetX + shiftX, this.posY
							+ this.offsetY + shiftY, this.imageFlags);
			}
			// The panel ignores shiftX and shiftY, and advance() runs only on frames where this
			// node is drawn.
			if ((this.hasPanel) && (this.panel != null)) {
				if (this.hasEffect)
					this.panel.draw(g, this.rotation,
							this.scaleX, this.scaleY, this.color);
				else {
					this.panel.drawAt(g);
				}
				this.panel.advance();
			}
		}
		// Children get the plain shift because layoutChildren already gave each its absolute
		// position.
		if (this.drawChildren) {
			Enumeration<String> keys = this.children.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				SpriteNode child = (SpriteNode) children
						.get(key);
				child.drawNode(g, shiftX,
						shiftY);
			}
		}
	}

	/** 更新滚动 */
	private void updateScroll(GraphicsProxy g) {
		// Start 300, latest point 240, currentIndex 1 with a first page 200 wide: delta -60,
		// scrollX -260.
		if (this.dragging) {
			if (this.scrollXEnabled) {
				this.scrollDeltaX = (this.dragEndX - this.dragStartX);
				this.scrollX = (this.scrollDeltaX - sumChildSizes(
						this.currentIndex, true));
			}
			if (this.scrollYEnabled) {
				this.scrollDeltaY = (this.dragEndY - this.dragStartY);
				this.scrollY = (this.scrollDeltaY - sumChildSizes(
						this.currentIndex, false));
			}
		} else {
			// On release, a swipe longer than swipeThreshold changes the page: a negative delta goes
			// forward, and the index is clamped to 0 through size-1.
			if (Math.abs(this.scrollDeltaX) > this.swipeThreshold) {
				if (this.scrollDeltaX < 0.0F) {
					if (this.currentIndex < this.children.size() - 1)
						this.currentIndex += 1;
				} else if (this.currentIndex > 0) {
					this.currentIndex -= 1;
				}
				// Cleared only after a page change so the next frame does not turn the page again.
				this.scrollDeltaX = 0.0F;
			}
			// Eases toward the page target and clamps when it passes. Continuing with three or
			// more children, currentIndex 2 and pages 200 wide, the target is -400: -260 goes to
			// -320, then -440, clamped to -400 with speed reset. scrollY is never eased.
			if (this.scrollX < -sumChildSizes(this.currentIndex, true)) {
				this.scrollX += accelerate();
				if (this.scrollX > -sumChildSizes(this.currentIndex, true)) {
					this.scrollX = (-sumChildSizes(this.currentIndex, true));
					resetSpeed();
				}
			} else if (this.scrollX > -sumChildSizes(this.currentIndex, true)) {
				this.scrollX -= accelerate();
				if (this.scrollX < -sumChildSizes(this.currentIndex, true)) {
					this.scrollX = (-sumChildSizes(this.currentIndex, true));
					resetSpeed();
				}
			}
		}
		drawNode(g, this.scrollX, this.scrollY);
	}

	/** 绘制图片（简单） */
	private void drawSimple(GraphicsProxy g) {
		drawNode(g, this.scrollX, this.scrollY);
	}

	private void layoutChildren(float x, float y) {
		// Parent at (10,20) with offset (5,0) places every child at (15,20), recursively.
		this.posX = x;
		this.posY = y;
		Enumeration<String> keys = this.children.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			SpriteNode child = (SpriteNode) children
					.get(key);
			child.layoutChildren(this.posX + this.offsetX, this.posY
					+ this.offsetY);
		}
	}

	private int accelerate() {
		this.speed <<= 1;
		return this.speed;
	}

	private void resetSpeed() {
		this.speed = this.baseSpeed;
	}

	/** 根据名称，获得Child */
	public final SpriteNode getChild(String name) {
		return (SpriteNode) this.children.get(name);
	}

	/** 开始滑动（状态改为2） */
	public final void startSlide() {
		this.state = 2;
	}

	/** 加个被剪切的区域 */
	public final void setClipRect(float x, float y,
			float width, float height) {
		// Stored as left, top, right, bottom, so (10,20,100,50) gives [10,20,110,70]. Once set,
		// contains uses these edges and never rebuilds them.
		this.hasBounds = true;
		this.bounds[0] = x;
		this.bounds[1] = y;
		this.bounds[2] = x + width;
		this.bounds[3] = y + height;
	}

	/** 设置当前的索引 */
	public final void setIndex(int i) {
		this.index = i;
	}

	/** 重置当前的索引 */
	public final void resetIndex() {
		this.index = 0;
	}

	/** 增加子精灵 */
	public final void addChild(SpriteNode child, boolean layout) {
		// Keyed by name, so a second child with the same name replaces the first; with layout
		// false the child keeps its position.
		if (layout)
			child.layoutChildren(this.offsetX + this.posX, this.offsetY
					+ this.posY);
		this.children.put(child.name, child);
	}

	/** 开始Drag */
	public final void beginDrag(float x, float y) {
		// The point becomes the drag end; the scroll delta is this point minus the one from
		// setDragStart.
		this.dragging = true;
		this.dragEndX = x;
		this.dragEndY = y;
	}

	/** 绘制 */
	public final void draw(GraphicsProxy g) {
		// 如果被点下了
		if (this.pressed) {
			// Pressed state 1 draws only this node's image and panel, with effects, skipping
			// children, scroll shift and panel advance; any exception falls back to drawSimple.
			switch (this.state) {
			/* 仅仅绘制图片 */
			case 1:
				if (this.focusChild == null)
					try {
						if ((this.hasImage) && (this.image != null))
							g.drawImage(this.image, this.posX
									+ this.offsetX, this.posY + this.offsetY,
									this.imageFlags, this.scaleX, this.scaleY, this.rotation, this.color);
						if ((this.hasPanel) && (this.panel != null))
							this.panel.draw(g, this.rotation, this.scaleX, this.scaleY, this.color);
					} catch (Exception e) {
						drawSimple(g);
					}
				break;
			/* 滚动绘制（状态为2） */
			case 2:
				if (this.focusChild == null)
					updateScroll(g);
				break;
			}
		} else {
			switch (this.state) {
			/* 绘制普通图片（简单） */
			case 1:
				if (this.focusChild == null)
					drawSimple(g);
				break;
			/* 滚动绘制 */
			case 2:
				updateScroll(g);
				break;
			}
		}
	}

	/** 矩形区域内是否包含该坐标点 */
	public final boolean contains(float x, float y) {
		if (this.hasBounds) {
			return MathUtil.rectsOverlap(this.bounds[0],
					this.bounds[1], this.bounds[2], this.bounds[3],
					x, y);
		}
		// With both image and panel the box is their overlap, the image part ignoring imageFlags.
		if ((this.image != null) && (this.panel != null)) {
			float imageLeft = this.offsetX + this.posX;
			float imageTop = this.offsetY + this.posY;
			float imageRight = this.offsetX + this.posX + this.image.getWidth();
			float imageBottom = this.offsetY + this.posY + this.image.getHeight();
			float panelLeft = this.panel.x;
			float panelTop = this.panel.y;
			float panelRight = this.panel.x + this.panel.getFrameBox()[2];
			float panelBottom = this.panel.y + this.panel.getFrameBox()[3];
			this.bounds = new float[] { MathUtil.max(imageLeft, panelLeft),
					MathUtil.max(imageTop, panelTop), MathUtil.min(imageRight, panelRight),
					MathUtil.min(imageBottom, panelBottom) };
		} else if (this.image != null) {
			// A 100x40 image at (200,300) with flags 3 gets dx -50, dy -20, bounds
			// [150,280,250,320]; bit 8 overrides bit 1.
			int dx = 0;
			if ((this.imageFlags & 0x00000001) > 0)
				dx = -(this.image.getWidth() >> 1);
			if ((this.imageFlags & 0x00000008) > 0)
				dx = -this.image.getWidth();
			int dy = 0;
			if ((this.imageFlags & 0x00000002) > 0)
				dy = -(this.image.getHeight() >> 1);
			if ((this.imageFlags & 0x00000020) > 0)
				dy = -this.image.getHeight();
			this.bounds[0] = (dx + (this.offsetX + this.posX));
			this.bounds[1] = (dy + (this.offsetY + this.posY));
			this.bounds[2] = (this.bounds[0] + this.image.getWidth());
			this.bounds[3] = (this.bounds[1] + this.image.getHeight());
		} else if (this.panel != null) {
			this.bounds[0] = this.panel.x;
			this.bounds[1] = this.panel.y;
			this.bounds[2] = (this.panel.x + this.panel.getFrameBox()[2]);
			this.bounds[3] = (this.panel.y + this.panel.getFrameBox()[3]);
		}
		// With neither image nor panel, earlier bounds or zeros are tested.
		return MathUtil.rectsOverlap(this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3], x, y);
	}

	public final void snapToCurrent() {
		// Jumps without easing: widths 200 and 150 before currentIndex 2 give -350.
		this.scrollX = (-sumChildSizes(this.currentIndex, true));
	}

	/** 使用子精灵的图片 */
	public final void useChildImage(String name) {
		// Throws NullPointerException for an unknown name.
		this.image = getChild(name).image;
	}

	/** 设定开始拖动的位置 */
	public final void setDragStart(float x, float y) {
		this.dragStartX = x;
		this.dragStartY = y;
	}

	/** 获取索引 */
	public final int getIndex() {
		return this.index;
	}

	/** 结束拖动 */
	public final void endDrag(float x, float y) {
		this.releaseX = x;
		this.releaseY = y;
		// Clearing dragging lets the next updateScroll do the page check and snap.
		this.dragging = false;
	}

	/** Child全部Clear */
	public final void clearChildren() {
		// currentIndex is kept, so an index past the new count sums all children.
		this.children = new Hashtable();
	}

	/** 设定偏移値 */
	public final void setOffset(float x, float y) {
		// The panel's own position is not moved.
		this.offsetX = x;
		this.offsetY = y;
		Enumeration<String> keys = this.children.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			SpriteNode child = (SpriteNode) children
					.get(key);
			child.layoutChildren(this.posX + x, this.posY
					+ y);
		}
	}

	public final String getName() {
		return this.name;
	}
}
