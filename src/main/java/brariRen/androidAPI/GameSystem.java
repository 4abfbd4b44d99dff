package brariRen.androidAPI;

import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import net.brironix.app.doodleballs.R;

import util.math.TrigTable;
import app.sprite.AnimatedSprite;
import sprite.SpriteNode;
import brariRen.Main.GameCanvas;
import brariRen.config.Screen;
import brariRen.gl.GraphicsProxy;
import brariRen.image.GameImage;

/**
 * 功能描述 : 音乐音效、存档、控件、粒子与传感器的公共管理类
 */
public final class GameSystem implements SensorListener {
	
	private static GameSystem instance;
	
	private static Vector sparePool = new Vector();
	private static int spareCount = 0;
	private static int spareIndex = 0;

	public static boolean enabled = false;	
	
	public static int digitLength = 2;
	
	/**
	 * animateNumber 的动画状态
	 */
	private int currentDigit, digitIndex;
	
	private int stepCountA, accumulated;
	
	private int stepCountB, counter;
	
	/**
	 * 存档文件路径
	 */
	public  String filePath;
	private boolean ioDisabled = false;
	
	/**
	 * 播放器音量控制
	 */
	private int volume;
	private int pan;
	
	/**
	 * 状态
	 */
	public boolean musicOn = true;
	public boolean soundOn = true;
	
	/**
	 * 粒子图片组的属性
	 */
	private int spawnCount = 6;
	private int spawnRadius = (Screen.screenHeight << 1);
	private int maxParticles = 100;
	
	private GameImage[] images;
	private Vector particles;

	private int particleFrames = 5;
	private int particleMaxSpeed = 6;
	
	private Hashtable pixelsA;
	private Hashtable pixelsB;
	
	public GameSystem() {
		running = false;
		ready = false;

		accelerometerValues = new float[6];
		orientationValues = new float[3];
		
		particles = new Vector(maxParticles + spawnCount);
		
		pixelsA = new Hashtable();
		pixelsB = new Hashtable();
	
		digitStack = new Vector(20);
		
		
		volume = 10;
		pan = 10;
		
		musicPlayer = new MediaPlayer();
		//为我们的SoundPool对象分配内存空间  
        soundPool = new SoundPool(10, //同时播放的流的最大数量  
                                 AudioManager.STREAM_MUSIC, //流的类型 
                                 100);
        soundIds =new HashMap();
		
		
		
		widgets = new Hashtable(50);
		System.out.println("构造完毕！！！！！！");
	}
	
	/**
	 * Lazy creation without locking, so the first call should come from a single thread. Every
	 * later call returns the same object.
	 */
	public static GameSystem getInstance() {
		if (instance == null) {
			instance = new GameSystem();
		}
		return instance;
	}
	
	////////////////////////////////////////////////////////////////////////////
	///////////////////////////       加速度相关     ///////////////////////////
	////////////////////////////////////////////////////////////////////////////
	public boolean running;
	public boolean ready;
	
	public float[] accelerometerValues;
	public float[] orientationValues;

		@Override
		public final void onAccuracyChanged(int sensor, int accuracy) {
		}
		@Override
		public final void onSensorChanged(int sensor, float[] values) {
	    	  // Locks on this instance, so readers that also synchronize on it never see a
	    	  // half-copied triple. Only indices 0 to 2 are written, although accelerometerValues
	    	  // holds six entries.
	    	  synchronized (this) {
		            if (sensor == SensorManager.SENSOR_ORIENTATION) {
		                for (int i=0 ; i<3 ; i++) {
		                    orientationValues[i] = values[i];
		                }
		                  
		            }
		            if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
		                for (int i=0 ; i<3 ; i++) {
		                    accelerometerValues[i] = values[i];
		                }
		             
		            }
		        }
	      }
	
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////// 	drawNumber      //////////////////////////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * 把数字换成图像
	 */
	public static void drawNumber(GraphicsProxy g, GameImage gi, int number,
			float x, float y, float dx, float dy, float fw, float fh,
			float fSpace, int anchor, float tx, float ty, float tz, int alpha) {
		// The digit count is countDigits plus one. Anchor 1 right-aligns the number so it ends at
		// x, anchor 2 centres it on x, and any other value starts it at x.
		int scoreLength = TrigTable.countDigits(number, 0) + 1;
		float xpos;
		if (anchor == 1) {
			xpos = x - (fw + fSpace) * scoreLength;
		} else if (anchor == 2) {
			xpos = x - (fw + fSpace) * scoreLength / 2;
		} else {
			xpos = x;
		}
		// Zero is drawn as a single clipped cell at xpos, which shows the first frame of the
		// sheet. The loop below would not work here because it relies on number % 10 of a nonzero
		// value.
		if (number == 0) {
			g.setClip(xpos - dx, y - dy, fw, fh);
			g.drawImage( gi, xpos , y, 20, tx, ty, tz, alpha);
		} else {
			for (int i = 0; i < scoreLength; i++) {
				// Digits are drawn from the lowest upward, each in its own slot counted from the
				// right. The clip keeps one fw-wide cell, and the sheet is shifted left by digit *
				// fw so that digit's glyph falls inside the clip. For example, with fw 24 and
				// digit 7 the sheet is drawn 168 pixels left of the slot.
				g.setClip(xpos + (scoreLength - i - 1)	* (fw + fSpace), y, fw, fh);
				g.drawImage( gi, xpos - dx - (number % 10) * fw + (scoreLength - i - 1)	* (fw + fSpace), y - dy, 20, tx, ty, tz, alpha);
				number = number / 10;
			}
		}
	}
	
	public static void drawNumber(GraphicsProxy g, GameImage gi, int number,
			float x, float y, int dx, int dy, int fw, int fh, int fSpace,int anchor) {
		int scoreLength = TrigTable.countDigits(number, 0) + 1;
		float xpos;
		if (anchor == 1) {
			xpos = x - (fw + fSpace) * scoreLength;
		} else if (anchor == 2) {
			// This is the integer version of the centring above, shifting right by one instead of
			// dividing. With fw 24, fSpace 3 and three digits, the offset is 81 >> 1, which is 40.
			xpos = x - ((fw + fSpace) * scoreLength >> 1);
		} else {
			xpos = x;
		}
		if (number == 0) {
			g.setClip(xpos - dx, y - dy, fw, fh);
			g.drawImage( gi, xpos , y, 20);
		} else {
			for (int i = 0; i < scoreLength; i++) {
				g.setClip(xpos + (scoreLength - i - 1)	* (fw + fSpace), y, fw, fh);
				g.drawImage( gi, xpos - dx - (number % 10) * fw + (scoreLength - i - 1)	* (fw + fSpace), y - dy, 20);
				number = number / 10;
			}
		}
	}
	
	private MediaPlayer musicPlayer;
	private SoundPool soundPool;
	private HashMap soundIds;
	/** The stream each sound resource played last, for stopping it. */
	private HashMap streamIds = new HashMap();
	
	//////////////////////////////////////////////////////////////////////////
	// Utilities 

	private int frameTicks;
	private Vector digitStack;
	
	/**
	* 功能描述 : animateNumber 提供了五种动画。<br>
	 *             1、digits roll one by one up to their final value<br>
	*              2、all digits cycle together for speed frames<br>
	*              3、random digits for speed frames<br>
	*              4、begin with random digits and count the leading digits up to the final number<br>
	*              其他、count up to the final number by speed each frame
	 * @param g
	 *            graphics to draw with
	 * @param gi 
	 *            digit sprite sheet
	 * @param number
	 *            number to display
	 * @param x
	 *            xpos of number
	 * @param y
	 *            ypos of number
	 * @param speed 
	 *            frame count or step size, depending on the type
	 * @param type 
	 *            1,2,3或4画动效
	 * @return true when the animation has finished
	 */
	public final boolean animateNumber(GraphicsProxy g, GameImage gi, int number,
			float x, float y, int speed, int type) {
		boolean done;
		float dx = 0;
		float dy = 0;

		switch (type) {
		case 1: {
			// Roll each digit up to its final value, one digit at a time
			if (number == 0) {
				drawNumber(g, gi, number, x, y, (int) dx, (int) dy, 24, 41, 3, 1);
				done = true;
				break;
			}
			// The fixed cell is 24x41 and the slot pitch is 27, which is a 24-pixel glyph plus 3
			// of spacing. The anchor moves left by one pitch for each digit already settled, so
			// finished digits stay in place.
			float startX = x - digitIndex * 27;
			int temp = number;
			// digitStack is filled with the least significant digit first. It is cleared again
			// before every return, so the next frame rebuilds it from number.
			while (temp > 0) {
				digitStack.add(temp % 10);
				temp = temp / 10;
			}
			int i = 0;
			while (i < digitStack.size()) {
				int digit = (Integer) digitStack.elementAt(i);
				if (digitIndex != i) {
					g.setClip(startX + (digitIndex - i - 1) * 27, y, 24, 41);
					g.drawImage( gi, startX - dx - (digit % 10) * 24 + (digitIndex - i - 1) * 27, y - dy, 20);
					i++;
					continue;
				}
				// The digit being rolled has reached its target value. The animation then moves to
				// the next digit, resets currentDigit to 0, and reports not done.
				if (digit == currentDigit) {
					g.setClip(startX + (digitIndex - i - 1) * 27, y, 24, 41);
					g.drawImage( gi, startX - dx - (digit % 10) * 24 + (digitIndex - i - 1) * 27, y - dy, 20);
					if (digitIndex < digitStack.size()) {
						digitIndex++;
						currentDigit = 0;
						digitStack.removeAllElements();
						return false;
					}
					digitStack.removeAllElements();
					return true;
				}
				g.setClip(startX + (digitIndex - i - 1) * 27, y, 24, 41);
				g.drawImage( gi, startX - dx - (currentDigit % 10) * 24 + (digitIndex - i - 1) * 27, y - dy, 20);
				// currentDigit only advances after more than speed frames have passed, so a larger
				// speed makes the roll slower.
				if (frameTicks > speed) {
					currentDigit++;
					frameTicks = 0;
				} else {
					frameTicks++;
				}
				break;
			}
			// Done once every digit has settled: the loop then draws them all and ends without a
			// rolling digit. The size is read before the stack is cleared.
			done = digitIndex >= digitStack.size();
			digitStack.removeAllElements();
			break;
		}
		case 2:
			// Cycle all digits together
			if (stepCountA > speed) {
				drawNumber(g, gi, number, x, y, (int) dx, (int) dy, 24, 41, 3, 1);
				done = true;
			} else {
				int temp = number;
				while (temp > 0) {
					digitStack.add(temp % 10);
					temp = temp / 10;
				}
				for (int i = 0; i < digitStack.size(); i++) {
					// Negative slot offsets place the digits to the left of x, lowest digit
					// nearest. This matches the right-anchored drawNumber call that finishes the
					// animation.
					g.setClip(x + (-i - 1) * 27, y, 24, 41);
					g.drawImage( gi, x - dx - (currentDigit % 10) * 24 + (-i - 1) * 27, y - dy , 20);
				}
				currentDigit++;
				stepCountA++;
				digitStack.removeAllElements();
				done = false;
			}
			break;
		case 3:
			// Show random digits
			if (stepCountB > speed) {
				drawNumber(g, gi, number, x, y, (int) dx, (int) dy, 24, 41, 3, 1);
				done = true;
			} else {
				int temp = number;
				// A number of zero produces an empty digitStack, so one random cell is drawn here
				// instead. In that case stepCountB is incremented twice per frame, and the
				// animation finishes in about half the frames.
				if (temp == 0) {// a zero still shows one digit
					currentDigit = TrigTable.getInstance().randomInt(0, 9);
					g.setClip(x + (-1) * 27, y, 24, 41);
					g.drawImage( gi, x - dx - (currentDigit % 10) * 24 + (-1) * 27, y - dy , 20);
					stepCountB++;
				}
				while (temp > 0) {
					digitStack.add(temp % 10);
					temp = temp / 10;
				}
				for (int i = 0; i < digitStack.size(); i++) {
					currentDigit =  TrigTable.getInstance().randomInt(0, 9);
					g.setClip(x + (-i - 1) * 27, y, 24, 41);
					g.drawImage( gi, x - dx - (currentDigit % 10) * 24 + (-i - 1) * 27, y - dy, 20);

				}
				stepCountB++;
				digitStack.removeAllElements();
				done = false;
			}
			break;
		case 4:
			// Begin with random digits and get to final number
			if (number == 0) {
				drawNumber(g, gi, number, x, y, (int) dx, (int) dy, 24, 41, 3, 1);
				done = true;
				break;
				
			}
			int temp = number;
			while (temp > 0) {
				digitStack.add(temp % 10);
				temp = temp / 10;
			}
			int scoreTemp = 0;
			// Takes the top digitLength digits, most significant first. With number 4567 and
			// digitLength 2, scoreTemp is 45; a shorter number gives all its digits.
			for (int i = 0; i < digitLength && i < digitStack.size(); i++) {
				scoreTemp = (scoreTemp * 10)+ ((Integer) digitStack.elementAt(digitStack.size() - 1 - i)).intValue();
			}
			// counter climbs by one each frame toward scoreTemp. The leading digits are swapped
			// for counter's digits, and the remaining positions show random values until counter
			// reaches scoreTemp.
			if (counter < scoreTemp) {

				counter++;

				for (int i = 0; i < digitLength && !digitStack.isEmpty(); i++) {
					digitStack.removeElementAt(digitStack.size() - 1);
				}

				int c = counter;
				int ic = 0;

				while (c > 0) {
					digitStack.insertElementAt((c % 10), digitStack.size());
					c = c / 10;
					ic++;
				}
				for (int i = 0; i < digitStack.size(); i++) {
					if (i >= digitStack.size() - ic) {
						currentDigit = (Integer) digitStack.elementAt(i);
					} else {
						currentDigit = TrigTable.getInstance().randomInt(0, 9);
					}
					g.setClip(x + (-i - 1) * 27, y, 24, 41);
					g.drawImage( gi, x - dx - (currentDigit % 10) * 24 + (-i - 1) * 27, y - dy , 20);

				}
				digitStack.removeAllElements();
				done = false;
			} else {
				drawNumber(g, gi, number, x, y, (int) dx, (int) dy, 24, 41, 3, 1);
				digitStack.removeAllElements();
				done = true;
			}
			break;
		default:
			// animate a number to final state
			if (accumulated >= number) {
				drawNumber(g, gi, number, x, y, (int) dx, (int) dy, 24, 41, 3, 1);
				done = true;
			} else {
				if (accumulated < number) {
					accumulated = accumulated + speed;
					drawNumber(g, gi, accumulated, x, y, (int) dx, (int) dy, 24, 41, 3, 1);
				}
				done = false;
			}
			break;
		}
		return done;
	}
	
	/**
	 * Reduce frame ticks
	 */
	public final void decrementFrame() {
		frameTicks = frameTicks - 1;
	}

	/**
	 * Reset the animateNumber counters
	 */
	public final void resetCounters() {
		stepCountA = stepCountB = accumulated = counter = 0;
		currentDigit = digitIndex = frameTicks = 0;
	}

	/////////////////////////////////////////////////////////
	////////////////     读写档相关      /////////////////////
	/////////////////////////////////////////////////////////

	public final boolean saveData(byte data[]) {
		if (ioDisabled)
			return false;
		FileOutputStream fos = null;
		try {
			// The data goes to a new temporary file, which then takes the save file's place, so a
			// failure leaves the old save whole. A failure is printed and answered with false.
			File f = new File(filePath);
			File tmp = new File(filePath + ".tmp");
			if (tmp.exists()) {
				tmp.delete();
			}
			tmp.createNewFile();
			fos = new FileOutputStream(tmp, true);
			DataOutputStream dos = new DataOutputStream(fos);
			dos.write(data);
			dos.close();
			fos.close();
			return tmp.renameTo(f);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * Returns null when I/O is disabled or on any error, such as a missing file. Callers must
	 * handle null. The buffer is sized from available(), and a single read fills it.
	 */
	public final byte[] loadData() {
		byte data[] = null;
		if (ioDisabled)
			return data;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			DataInputStream dis = new DataInputStream(fis);
			data = new byte[dis.available()];
			dis.read(data, 0, data.length);
			dis.close();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fis);
		}
		return data;
	}

	/** Closes a stream that a failed save or load left open; closing twice does nothing. */
	private static void closeQuietly(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
	
	////////////////////////////////////////////////////////////////
	//////////////////////    音乐相关     /////////////////////////
	////////////////////////////////////////////////////////////////
	
	public final void stopSounds() {
		// Pauses every active stream, then stops the last stream that sfx_score played, if any.
		soundPool.autoPause();
		if (streamIds.containsKey(R.raw.sfx_score))
			soundPool.stop((Integer) streamIds.get(R.raw.sfx_score));
	}

	/**
	 * 拿出音频文件开始准备音乐
	 * 
	 * @param rawId
	 */
	public final void loadMusic(int rawId) {
		// The player in use and the first one created are released, then a second one is
		// created for use. MediaPlayer.create returns null on failure, and later music calls would
		// then throw.
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		musicPlayer = MediaPlayer.create(GameCanvas.context, rawId);
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;
		}
		musicPlayer = MediaPlayer.create(GameCanvas.context, rawId);

	}
	
	/**
	 * @param resId	音效资源ID
	 */
	public final void loadSound(int resId) {
		// 把需要使用的音频资源加载到SoundPool对象当中  
        //参数：  
        //context：Context  
        //resId：资源ID
        //priority：加载优先度。目前未使用
        //返回值：  
        //如果异常则返回0，否则返回加载好的音频资源ID 
        int soundId = soundPool.load(GameCanvas.context, resId, 0);
         //向soundIds添加ID  
        soundIds.put(resId, soundId);  

	}

  	public final void loopMusic() {
  		musicPlayer.setLooping(true);
  	}
  	
  	//播放效果
  	/**
  	 * A simplified play method that just accepts an ID
  	 * @param songId
  	 */
  	public final void playEffect(int songId) {
  		playSound(songId, 0);
  	}

	/**
	 * soundId here is the resource id given to loadSound. An id that was never loaded has no map
	 * entry, and unboxing it fails. volume is passed as both channel volumes.
	 */
	public final void playSound(int soundId, int loop) {
		if(soundOn) {
			//播放指定id的声音，同时指定播放参数  
            //参数：  
            //soundId：声音资源的ID  
            //leftVolume：左声道  
            //rightVolume：右声道  
            //priority：流的优先级  
            //loop：指定是否循环，0为不循环，-1为循环  
            //rate：播放的速率范围0.5-2.0(0.5为一半速率，1.0为正常速率，2.0为两倍速率) 
            
	            streamIds.put(soundId, soundPool.play((Integer) soundIds.get(soundId),
	            		volume, volume, 0, loop, 1));
		}
	}
	
	public final void pauseMusic() {
		musicPlayer.pause();
	}

	public final void resumeMusic() {
		// Always starts the player and then pauses it again if music is off. This leaves the
		// player in a started-then-paused state rather than untouched.
		musicPlayer.start();
		if (!musicOn) {
			musicPlayer.pause();
		}
	}

	
	public final void playMusic() {
		if (musicOn) {
			musicPlayer.start();
		}
	}


	
	////////////////////////////////////////////////////////////////
	//////////////////////    菜单相关     /////////////////////////
	////////////////////////////////////////////////////////////////
	private Hashtable widgets;
	
	public final void clearWidgets() {
		widgets.clear();
	}

	public final void setWidgetsEnabled(boolean status) {
		SpriteNode widget;
		// widgets is keyed by getName(), so adding a second widget with the same name replaces the
		// first one.
		for (Enumeration e = widgets.keys(); e.hasMoreElements();) {
			String d = (String) e.nextElement();
			widget = (SpriteNode) widgets.get(d);
			widget.enabled = status;
		}
	}
	
	public final void addWidget(SpriteNode widget) {
		widgets.put(widget.getName(), widget);
	}
	
	public final SpriteNode getWidget(String key) {
		return (SpriteNode) widgets.get(key);
	}

	public final void removeWidget(String key) {
		widgets.remove(key);
	}
	public final boolean isWidgetActive(String key) {
		boolean interferes = false;
		SpriteNode comp = (SpriteNode) widgets.get(key);
		if (comp == null) {
			return false;
		}
		// Index 2 is the state dispatchRelease sets when release happens inside a widget, so this
		// reports widgets that were activated.
		if (comp.getIndex() == 2) {
			interferes = true;
		}
		return interferes;
	}
	
	/**
	 * Draw every visible widget
	 */
	public final void drawWidgets(GraphicsProxy g) {
		SpriteNode widget;
		for (Enumeration e = widgets.keys(); e.hasMoreElements();) {
			String d = (String) e.nextElement();
			widget = (SpriteNode) widgets.get(d);
			if (widget.visible) {
				widget.draw(g);

			}
		}
	}

	
	/**
	 * Intercept all press events, determine where any button may fall in the
	 * coordinate pair x, y
	 * 
	 * @param x
	 * @param y
	 */
	public final void dispatchPress(float x, float y) {
		try {
			SpriteNode widget;
			for (Enumeration e = widgets.keys(); e.hasMoreElements();) {
				String d = (String) e.nextElement();
				// Fetch an intercepted event
				widget = (SpriteNode) widgets.get(d);

				// A null widget ends the whole pass, so any later keys are not checked. Exceptions
				// thrown during the pass are caught and printed, then ignored.
				if (widget == null) {
					return;

				} else {
					if (widget.enabled) {
						if (widget.contains(x, y)) {
							widget.setDragStart(x, y);
							// If widget is already selected, clicking wont do
							// anything
							if (!widget.selected) {
								widget.pressed = true;
								widget.setIndex(1);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("忽略异常~");
		}
	} 
	
	/**
	 * Handle pointer release event, Check to see if any active widgets 
	 * @param x
	 * @param y
	 */
	public final void dispatchRelease(float x, float y) {
		try {
			SpriteNode widget;
			boolean activated = false;
			for (Enumeration e = widgets.keys(); e.hasMoreElements();) {
				String d = (String) e.nextElement();

				/*
				 * Fetch an intercepted event
				 */
				widget = (SpriteNode) widgets.get(d);

				// Every enabled widget loses its pressed flag and ends its drag. Only the first
				// widget that contains the point gets index 2, so at most one widget activates per
				// drag. Hashtable order decides which one that is.
				if (widget.enabled) {

					widget.pressed = false;

					/*
					 * Obtain the displacement vector. This should have an affect
					 * on any interactive items within the activated region.
					 */
					widget.endDrag(x, y);

					// If within the bounds of the node which
					// was pressed earlier; a hidden widget takes no release
					if (!activated && widget.visible && widget.contains(x, y)) {

						/*
						 * If already selected, dragging wont fire.
						 */
						if (!widget.selected) {
							widget.setIndex(2);

						}
						/*
						 * No other simultaneously active widget may execute a
						 * command.
						 */
						activated = true;
					}

				}
			}
		} catch (Exception ex) {
			System.out.println("忽略异常~");
		}
	}

	public final void dispatchDrag(float x, float y) {
		try {
			SpriteNode widget;
			for (Enumeration e = widgets.keys(); e.hasMoreElements();) {
				String d = (String) e.nextElement();

				/*
				 * Fetch an intercepted event
				 */
				widget = (SpriteNode) widgets.get(d);

				// Unlike dispatchRelease, every enabled widget that contains the point begins a drag
				// and switches to index 3. Widgets that do not contain it have pressed cleared.
				if (widget.enabled) {

					/*
					 * Check to see if any active widgets are enclosed within
					 * the pointer coordinate
					 */
					if (widget.contains(x, y)) {
						/*
						 * If the pointer is over the widget, start dragging.
						 */
						widget.beginDrag(x, y);

						/*
						 * If already selected, pointer pressed wont fire.
						 */
						if (!widget.selected) {
							widget.setIndex(3);
						}

					}
					// 都未被点到
					else {
						widget.pressed = false;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("忽略异常~");
		}
	}
	
	
	/**
	 *   设置粒子
	 *   在任意位置制造粒子,在一个随机方向移动
	 */

	public final void setImages(GameImage[] gameimages) {
		images = gameimages;
	}

	public final void spawnParticles(float x, float y, int red, int green,
			int blue) {
		AnimatedSprite sprite; // Create some temporary sprites
		// The cap is checked once per burst, so the list can grow to maxParticles + spawnCount -
		// 1. The Vector is created with that capacity.
		if (particles.size() < maxParticles) {
			int angle;
			for (int i = 0; i < spawnCount; i++) {

				// choose a random angle
				angle = TrigTable.getInstance().randomInt(0, 360);

				// get a point on the circle of that size
				int offsetX = TrigTable.getInstance().sinLookup(angle) * spawnRadius;
				int offsetY = TrigTable.getInstance().sinLookup(angle + 90) * spawnRadius;

				sprite = new AnimatedSprite(images, (int) x, (int) y, offsetX
						+ (int) x, offsetY + (int) y, particleFrames, particleMaxSpeed);

				int randomx = TrigTable.getInstance().randomInt(1, particleMaxSpeed);
				int randomy = TrigTable.getInstance().randomInt(1, particleMaxSpeed);

				sprite.setSpeed(randomx, randomy);
				sprite.setLimit(30, 50);
				sprite.fading = false;
				sprite.setTint(red, green, blue);

				particles.addElement(sprite);
			}
		}
	}

     public final void drawParticles(GraphicsProxy g) {
        g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
        AnimatedSprite sprite;
        for (int i = 0; i < particles.size(); i++) {
            sprite = (AnimatedSprite) particles.elementAt(i);
            sprite.render(g);
            int xdir = 0;
            int ydir = 0;
            if (sprite.x > Screen.screenWidth || sprite.x < 0) {
                xdir = 1;
            }
            if (sprite.y > Screen.screenHeight || sprite.y < 0) {
                ydir = 1;
            }
            // Finished sprites are removed, and so are sprites off-screen on both axes at once. A
            // sprite off-screen on only one axis stays. Stepping i back keeps the element that
            // shifts into the removed slot from being skipped.
            if (!sprite.visible || ydir != 0 && xdir != 0) {// remove finished or off-screen particles
                particles.removeElementAt(i);
                i--;// Due to the deleted element in loop
            }
        }
    }

    public final void clearParticles() {
        particles.removeAllElements();
    }
}
