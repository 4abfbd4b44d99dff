/*
 * Loads a sprite-animation description from an asset and draws its frames through a GraphicsProxy.
 * One object is cached in the static instance. create or recreate builds it, and the constructor
 * runs readData to fill the flags, image path tables, name tables, clip rectangles and per-actor
 * byte lengths. loadFrames must then be called for an actor before drawFrame, drawFrameTransformed
 * or getFrameBounds can show anything for it. Each frame entry selects an anchor row of slices,
 * and each slice names a clip whose image comes from the images table. The static paramStride is
 * overwritten on every load.
 */
package anim;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import app.image.GameImage;
import app.store.DataStore;
import brariRen.Main.GameCanvas;
import brariRen.gl.GraphicsProxy;

public final class Animation2 extends PermutationTable {

	/**
	 * Every slice in an anchor row takes four shorts: clip index, x offset, y offset and
	 * transform. loadFrames writes rows at multiples of this value and the draw methods read them
	 * the same way, so changing it affects both.
	 */
	public static byte stride = 4;// 一帧中单个切片数据的长度
	/**
	 * Number of shorts per entry in a frames row: anchor index, flip flags, a third byte, plus
	 * alpha when hasAlpha is set. readData resets it on every load.
	 */
	public static byte paramStride = 3;
	private static Animation2 instance = null;// 缓存对象引用
	/**
	 * One row of five shorts per clip, in the order the draw methods read them: image index,
	 * source x, source y, width, height.
	 */
	public short[][] clips = null;
	/**
	 * Frame data per actor, sized from the actor count. Entries stay null until loadFrames fills
	 * them.
	 */
	private FrameData[] actors = null;

	/**
	 * Byte length of each actor's block in the combined _all.bin asset; loadFrames skips these
	 * lengths to reach an actor. It is left null when perFrameFiles is true.
	 */
	public int[] actorIds = null;

	public String[] names = null;
	private String[] imagePaths = null;
	private String[] imageKeys = null;
	public String[] auxNames = null;
	/**
	 * Indexed by the image number in clips[..][0]. Entries are loaded lazily by loadImage or
	 * loadImages and freed by releaseImages.
	 */
	private GameImage[] images = null;
	/**
	 * hasGroupA adds per-frame box id lists and a trailing zone id list to each actor block.
	 * hasGroupB adds an aux name list to the header and per-frame triples to each actor block.
	 * hasAlpha adds a fourth byte to each frame entry.
	 */
	public boolean hasGroupA = false;
	public boolean hasGroupB = false;
	public boolean hasAlpha = false;
	/**
	 * True when each actor sits in its own _<index>.bin asset instead of one _all.bin whose block
	 * lengths are in the header.
	 */
	private boolean perFrameFiles = false;
	/**
	 * Set from readData's result; create builds a new instance while it is false.
	 */
	private boolean isLoaded = false;
	private String resourcePath = "";

	/**
	 * Construction always replaces the cached instance reference through create or recreate. On a
	 * failed read the data and images are released and instance is set to null here. The
	 * assignment in create or recreate runs after the constructor returns, though, so it still
	 * stores the half-built object; isLoaded stays false on it, so create tries again.
	 */
	private Animation2(final String path) {
		resourcePath = path;
		isLoaded = false;
		boolean res;
		// Asset names are the resource path with a "ks" prefix. openAsset returns null on failure,
		// which readData reports as a failed load.
		DataInputStream dataIn = openAsset("ks" + resourcePath);
		res = readData(dataIn);
		isLoaded = res;
		if (!res) {
			// 如果加载失败,则将动画置为null
			releaseData();
			releaseImages();
			instance = null;
			System.out.println("动画创建失败！");
		}
	}

	/**
	 * @param srcTrans: 0-7
	 * @param tarTrans: 0-7
	 * @return 返回两个变换合并后的变换，参数越界时返回-1
	 */
	private static byte getTransFlag(final byte srcTrans, final byte tarTrans) {
		if ((srcTrans < 0 || srcTrans > 7) || (tarTrans < 0 || tarTrans > 7)) {
			System.out.println("error in getTransFlag");
			return -1;
		} else {
			// The permutations table holds the combined transform for each pair. drawFrame and
			// getFrameBounds pass a slice's transform as srcTrans and the frame's flip bits as
			// tarTrans.
			return permutations[srcTrans][tarTrans];
		}
	}

	/**
	 * Returns null before the first create or recreate. After a failed load it can return an
	 * object whose isLoaded is false and whose tables are empty.
	 */
	public static Animation2 getInstance() {
		return instance;
	}

	/**
	 * Returns the existing instance unchanged even when path differs from the one it was loaded
	 * with, unless its file failed to load. Use recreate to switch files.
	 */
	public static Animation2 create(final String path) {
		if (instance == null || !instance.isLoaded) {
			instance = new Animation2(path);
		}
		return instance;
	}

	public static Animation2 recreate(final String path) {
		// Always builds and caches a new object from path. If the load fails, the returned object
		// has isLoaded false.
		return instance = new Animation2(path);
	}

	/**
	 * reads Boolean as a single Byte
	 */
	private static boolean readBoolean(final DataInputStream inputStream) throws IOException {
		return (inputStream.readByte() != 0);
	}

	// 类型码: 9 = short, 2 = String, 17 = byte
	private boolean readData(final DataInputStream dataIn) {
		// Header order: four flag bytes, image count with path/key pairs, aux names when hasGroupB
		// is set, actor names, clip count with five shorts each, and actor count. When
		// perFrameFiles is false, one length per actor follows. Any exception yields false, and
		// the stream is closed in finally either way.
		boolean done = false;

		if (dataIn == null) {
			done = false;
		} else {
			try {
				Object obj;
				// Each flag is one byte, nonzero meaning true, and the four must be read in this
				// order.
				hasGroupA = readBoolean(dataIn);
				hasGroupB = readBoolean(dataIn);
				hasAlpha = readBoolean(dataIn);
				perFrameFiles = readBoolean(dataIn);
				// paramStride is static: each load sets it for its own file, 3 or 4 with alpha.
				paramStride = (byte) (hasAlpha ? 4 : 3);

				// read image paths & keys
				short nbImages = (Short) DataStore.readValue(dataIn, (byte) 9);
				// A zero or negative count reads nothing, and imagePaths and imageKeys stay null.
				if (nbImages > 0) {
					imagePaths = new String[nbImages];
					imageKeys = new String[nbImages];
					if (images == null) {
						images = new GameImage[nbImages];
					}

					for (short i = 0; i < nbImages; i++) {
						// image path
						imagePaths[i] = (String) DataStore.readValue(dataIn, (byte) 2);
						// image key
						imageKeys[i] = (String) DataStore.readValue(dataIn, (byte) 2);
					}
				}

				// read sub actor names (if any)
				if (hasGroupB) {
					short nbAuxNames = (Short) DataStore.readValue(dataIn, (byte) 9);
					if (nbAuxNames > 0) {
						auxNames = new String[nbAuxNames];
						for (short i = 0; i < nbAuxNames; i++) {
							auxNames[i] = (String) DataStore.readValue(dataIn, (byte) 2);
						}
					}
				}

				// read actor names
				short nbNames = (Short) DataStore.readValue(dataIn, (byte) 9);
				if (nbNames > 0) {
					names = new String[nbNames];
					for (short i = 0; i < nbNames; i++) {
						names[i] = (String) DataStore.readValue(dataIn, (byte) 2);
					}
				}

				// read frame clips
				clips = null;
				short nbClips = (Short) DataStore.readValue(dataIn, (byte) 9);
				if (nbClips > 0) {
					// clips is cleared first, so a zero count leaves it null; the draw methods
					// then print a message and draw nothing.
					clips = new short[nbClips][];
					for (short i = 0; i < nbClips; i++) {
						clips[i] = new short[5]; // 5 为一行
						obj = DataStore.readValue(dataIn, (byte) 9);
						// Masking with 0xFFFF and casting back to short leaves the value as read,
						// so values above 32767 come out negative.
						clips[i][0] = (short) (((Short) obj).shortValue() & 0xFFFF);

						obj = DataStore.readValue(dataIn, (byte) 9);
						clips[i][1] = (short) (((Short) obj).shortValue() & 0xFFFF);

						obj = DataStore.readValue(dataIn, (byte) 9);
						clips[i][2] = (short) (((Short) obj).shortValue() & 0xFFFF);

						obj = DataStore.readValue(dataIn, (byte) 9);
						clips[i][3] = (short) (((Short) obj).shortValue() & 0xFFFF);

						obj = DataStore.readValue(dataIn, (byte) 9);
						clips[i][4] = (short) (((Short) obj).shortValue() & 0xFFFF);
					}
				}

				// read actors
				final short nbActors = (Short) DataStore.readValue(dataIn, (byte) 9);
				System.out.println("nbActors:" + nbActors);
				// On a fresh object this allocates exactly nbActors entries. With a count of zero
				// actors stays null, and loadFrames then does nothing.
				if (nbActors > 0 && actors == null) {
					actors = new FrameData[nbActors];
				}

				// With per-actor files no lengths follow, so actorIds stays null and parsing ends
				// here.
				if (perFrameFiles) {
					done = true;
				} else {
					actorIds = new int[nbActors];
					for (int i = 0; i < nbActors; i++) {
						final short len = ((Short) DataStore.readValue(dataIn, (byte) 9)).shortValue();
						actorIds[i] = len;
					}

					done = true;//创建成功
				}

			} catch (final Exception ex) {
				ex.printStackTrace();
			} finally {
				if (dataIn != null) {
					try {
						// The header stream is closed here; loadFrames opens its own asset for
						// frame data.
						dataIn.close();
					} catch (final IOException ex2) {
					}
				}
			}
		}

		return done;
	}

	public static int getParamStride() {
		return paramStride;
	}

	/**
	 * Opens an asset through the Android context held by GameCanvas. Any failure is printed and
	 * null is returned, so callers must handle a null stream.
	 */
	private static DataInputStream openAsset(final String filename) {
		DataInputStream dataIn = null;
		try {
			final InputStream ins = GameCanvas.context.getAssets().open(filename);
			dataIn = new DataInputStream(ins);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return dataIn;
	}

	/**
	 * Drops references to the parsed tables and to each loaded actor's arrays; images are handled
	 * by releaseImages. System.gc only requests a collection.
	 */
	private void releaseData() {
		clips = null;
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				names[i] = null;
			}
			names = null;
		}

		if (imagePaths != null) {
			for (int i = 0; i < imagePaths.length; i++) {
				imagePaths[i] = null;
			}
			imagePaths = null;
		}

		if (auxNames != null) {
			for (int i = 0; i < auxNames.length; i++) {
				auxNames[i] = null;
			}
			auxNames = null;
		}

		if (actors != null) {
			for (int i = 0; i < actors.length; i++) {

				if (actors != null) {
					if (actors[i] != null && i >= 0 && i < actors.length) {
						actors[i].anchors = null;
						actors[i].frames = null;
						actors[i].palette = null;
						actors[i].hitBoxes = null;
						actors[i].sounds = null;
						actors[i] = null;
						System.gc();
					}
				}

			}
		}

		System.gc();
	}

	/**
	 * Releases any image already at imageIdx, then loads imagePaths[imageIdx] under scenePath.
	 * Does nothing when images was never allocated.
	 */
	private void loadImage(final int imageIdx) {
		if (images != null) {
			if (images[imageIdx] != null) {
				images[imageIdx].release();
				images[imageIdx] = null;
			}
			images[imageIdx] = GameImage.create(scenePath + "/" + imagePaths[imageIdx]);
		}
	}

	// 从合并文件(按偏移跳过)或单独文件中读取指定 actor 的帧数据
	public final void loadFrames(final int id) {
		// Only actor id is read: the loop starts at id and breaks as soon as i moves past it. In
		// per-file mode it also stops at once when the actor is already loaded. A read error is
		// printed and leaves actors[id] unchanged, because the actor is stored only at the end.
		final int[] offs = actorIds;
		if (actors != null) {
			DataInputStream dataIn = null;
			// Strips the extension. For a resourcePath of "/a/hero.anim", the combined asset is
			// "ks/a/hero_all.bin" and actor 2's own asset is "ks/a/hero_2.bin".
			final String actorPath = resourcePath.substring(0, resourcePath.lastIndexOf('.'));
			try {
				int i;

				if (!perFrameFiles) {
					dataIn = openAsset("ks" + actorPath + "_all.bin");
					// the actors stored before id are passed over
					for (i = 0; i < id; i++) {
						// With lengths {120, 80, 300} and id 2, this passes over 200 bytes to
						// reach actor 2's block.
						dataIn.skip(actorIds[i]);
					}
				}

				final Vector clipInfos = new Vector();
				final Vector simClipInfos = new Vector();

				for (i = id; i < actors.length; i++) {

					if (i != id) {//只加载id帧数据
						clipInfos.removeAllElements();
						simClipInfos.removeAllElements();
						if (perFrameFiles) {
							// In per-file mode the stream is closed and nulled here, so finally
							// does not close it again. The combined stream is left for finally.
							dataIn.close();
							dataIn = null;
						}
						break;
					}

					// j == 0 不加载 反之加载
					int j = 1;
					// The result is j = 1 when actorIds has an entry (a stored length) for i.
					if (offs != null) {
						j = 0;
						// The scan amounts to testing i < offs.length. With three lengths, i = 1
						// gives j = 1 and i = 5 gives j = 0. When offs is null, j stays 1.
						while (true) {
							if (j < offs.length) {
								if (j == i) {
									j = 1;
									break;
								}

								j++;
							} else {
								j = 0;
								break;
							}
						}
					}

					if (perFrameFiles) {
						if (actors[i] != null) {
							break;
						}
						// In per-file mode actorIds is null, so j is 1 and the check below never
						// skips.
						dataIn = openAsset("ks" + actorPath + "_" + i + ".bin");
						if (j == 0) {
							continue;
						}
					} else if (j == 0) {
						dataIn.skip(actorIds[i]);
						continue;
					}

					if (dataIn == null) {
						System.out.println("error dataIn is null");
					}

					short j2, l1;
					short i2, i4;

					// Read frames clip information（parts）
					short[][] tempFrames;
					short[][] simFrames;
					short[] frame = null;
					short[][] cdBoxesIDs = null;
					short[][] cmBoxesIDs = null;

					// An actor block starts with the slice-frame count and a coordinate format
					// byte: 0 means slice offsets are shorts, and any other value means signed
					// bytes.
					int nbFrames = (Short) DataStore.readValue(dataIn, (byte) 9);
					final byte coordFormat = (Byte) DataStore.readValue(dataIn, (byte) 17);
					if (nbFrames > 0) {
						tempFrames = new short[nbFrames][];
						simFrames = new short[nbFrames][];

						for (i2 = 0; i2 < nbFrames; i2++) {
							final short nbIds = (Short) DataStore.readValue(dataIn, (byte) 9);
							// A negative slice count leaves that frame's rows null.
							if (nbIds >= 0) {
								clipInfos.removeAllElements();
								simClipInfos.removeAllElements();

								for (j2 = 0; j2 < nbIds; j2++) {
									frame = new short[Animation2.stride];
									// Each slice record is a clip index, x, y, then an unsigned
									// transform byte (0 to 255).
									frame[0] = (Short) DataStore.readValue(dataIn, (byte) 9);
									if (coordFormat == 0) {
										frame[1] = (Short) DataStore.readValue(dataIn, (byte) 9);
										frame[2] = (Short) DataStore.readValue(dataIn, (byte) 9);
									} else {
										frame[1] = ((Byte) DataStore.readValue(dataIn, (byte) 17)).byteValue();
										frame[2] = ((Byte) DataStore.readValue(dataIn, (byte) 17)).byteValue();
									}
									frame[3] = (short) (((Byte) DataStore.readValue(dataIn, (byte) 17))
											.byteValue() & 0xFF);
									clipInfos.addElement(frame);
								}

								// 图像编号在 6410-6665 之间的切片单独存放
								for (l1 = 0; l1 < nbIds && l1 < clipInfos.size(); l1++) {
									frame = (short[]) clipInfos.elementAt(l1);
									final short imgID = clips[frame[0]][0];
									if (imgID >= 6410 && imgID <= 6665) {
										simClipInfos.addElement(frame);
										// After a removal, l1 is stepped back so the element that
										// shifted into this position is checked next. The size
										// bound keeps the loop inside the shrinking list.
										clipInfos.removeElementAt(l1);
										l1--;
									}
								}

								// Flattens the frame so that entry k sits at k * stride. A frame
								// with nbIds == 0 gets two empty rows.
								tempFrames[i2] = new short[clipInfos.size() * Animation2.stride];
								for (j2 = 0; j2 < clipInfos.size(); j2++) {
									frame = (short[]) clipInfos.elementAt(j2);
									tempFrames[i2][j2 * Animation2.stride] = frame[0];
									tempFrames[i2][j2 * Animation2.stride + 1] = frame[1];
									tempFrames[i2][j2 * Animation2.stride + 2] = frame[2];
									tempFrames[i2][j2 * Animation2.stride + 3] = frame[3];
								}

								// simFrames uses the same flat layout and is passed to
								// FrameData.create separately from tempFrames.
								simFrames[i2] = new short[simClipInfos.size() * Animation2.stride];
								for (j2 = 0; j2 < simClipInfos.size(); j2++) {
									frame = (short[]) simClipInfos.elementAt(j2);
									simFrames[i2][j2 * Animation2.stride] = frame[0];
									simFrames[i2][j2 * Animation2.stride + 1] = frame[1];
									simFrames[i2][j2 * Animation2.stride + 2] = frame[2];
									simFrames[i2][j2 * Animation2.stride + 3] = frame[3];
								}
							}
						}
					} else {
						simFrames = null;
						tempFrames = null;
					}//end read frames

					// Read frame information (parameters)
					Object obj;
					short[][] framesParam;
					short frameStep;
					short[] zoneIDs;

					// The parameter section has its own frame count, which need not match the
					// slice-frame count above.
					nbFrames = (Short) DataStore.readValue(dataIn, (byte) 9);
					if (nbFrames > 0) {
						framesParam = new short[nbFrames][];

						if (hasGroupA) {
							cdBoxesIDs = new short[nbFrames][];
						}
						if (hasGroupB) {
							cmBoxesIDs = new short[nbFrames][];
						}

						for (frameStep = 0; frameStep < nbFrames; frameStep++) {
							final short nbParams = (Short) DataStore.readValue(dataIn, (byte) 9);
							// A frame with no entries keeps a null row. With hasAlpha set, each
							// entry takes four shorts, so 2 entries make a row of 8 with alpha at
							// indices 3 and 7.
							if (nbParams > 0) {
								framesParam[frameStep] = new short[paramStride * nbParams];

								for (i4 = 0; i4 < nbParams; i4++) {
									// frame id
									framesParam[frameStep][i4 * paramStride + 0] = (Short) DataStore.readValue(dataIn, (byte) 9);
									// frame trans flag
									framesParam[frameStep][i4 * paramStride + 1] = (short) (((Byte) DataStore.readValue(dataIn, (byte) 17))
											.byteValue() & 0xFF);
									// trans index
									framesParam[frameStep][i4 * paramStride + 2] = (short) (((Byte) DataStore.readValue(dataIn, (byte) 17))
											.byteValue() & 0xFF);
									// frame alpha
									if (hasAlpha) {
										framesParam[frameStep][i4 * paramStride + 3] = (short) (((Byte) DataStore.readValue(dataIn, (byte) 17))
												.byteValue() & 0xFF);
									}
								}
							}

							if (hasGroupA) {
								final short nbBoxes = (Short) DataStore.readValue(dataIn, (byte) 9);
								cdBoxesIDs[frameStep] = new short[nbBoxes];

								for (int idx = 0; idx < nbBoxes; idx++) {
									cdBoxesIDs[frameStep][idx] = (Short) DataStore.readValue(dataIn, (byte) 9);
								}
							}

							if (hasGroupB) {
								// The stored count is of triples, so a count of 2 reads 6 shorts.
								cmBoxesIDs[frameStep] = new short[((Short) DataStore.readValue(dataIn, (byte) 9)).shortValue() * 3];
								for (int idx = 0; idx < cmBoxesIDs[frameStep].length; idx++) {
									obj = DataStore.readValue(dataIn, (byte) 9);
									cmBoxesIDs[frameStep][idx] = (Short) obj;
								}
							}
						}
					} else {
						framesParam = null;
						cdBoxesIDs = null;
						cmBoxesIDs = null;
					}

					// The zone id list follows all frames and is read even when the frame count
					// was zero.
					if (hasGroupA) {
						final short nbZones = (Short) DataStore.readValue(dataIn, (byte) 9);
						zoneIDs = new short[nbZones];

						for (int idx = 0; idx < nbZones; idx++) {
							zoneIDs[idx] = (Short) DataStore.readValue(dataIn, (byte) 9);
						}
					} else {
						zoneIDs = null;
					}

					// The actor is stored only when both sections had frames, and an existing
					// entry is never overwritten.
					if (tempFrames != null && framesParam != null && actors[i] == null) {
						actors[i] = FrameData.create(tempFrames, framesParam, zoneIDs, cdBoxesIDs, cmBoxesIDs, simFrames);
					}
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
			} finally {
				if (dataIn != null) {
					try {
						dataIn.close();
					} catch (final IOException ex2) {
					}
				}
			}
		}
	}

	/**
	 * ia picks the actor, ka a frame row and offset an entry in that row. The entry's first short
	 * picks an anchor row, and each slice of that row is drawn at its offset around (x, y). Flip
	 * bit 2 mirrors x, bit 1 mirrors y, and bit 4 swaps the axes after mirroring.
	 */
	public final void drawFrame(final GraphicsProxy g, final int ia, final int ka, final int offset, final float x, final float y) {
		GameImage image;
		if (actors != null && ia < actors.length && ia >= 0) {
			final FrameData actorData = actors[ia];
			if (actorData != null && clips != null) {
				// offset counts entries, so the row length is divided by paramStride: a row of 6
				// with paramStride 3 accepts offsets 0 and 1. ka and offset must be non-negative.
				if (ka < actorData.frames.length && offset < actorData.frames[ka].length / Animation2.paramStride) {
					final short anchor = actorData.frames[ka][Animation2.paramStride * offset];
					final byte flip = (byte) actorData.frames[ka][Animation2.paramStride * offset + 1];

					final short[] dt = actorData.anchors[anchor];

					GameImage image3 = null;

					for (int i = 0; i < dt.length / Animation2.stride; i++) {
						final short clipID = dt[Animation2.stride * i];
						final short sx = dt[Animation2.stride * i + 1];
						final short sy = dt[Animation2.stride * i + 2];

						final byte tran = (byte) dt[Animation2.stride * i + 3];

						if (clipID >= clips.length) {
							System.out.println("clipID - Array index out of bounds");
						} else {
							final short imgID = clips[clipID][0];

							final short srcX = clips[clipID][1];
							final short srcY = clips[clipID][2];
							final short iw2 = clips[clipID][3];//width
							final short ih2 = clips[clipID][4];//height
							final short imgType = toTypeCode(imgID);
							// Types 1 to 3 reuse the image last resolved in this frame, which is
							// null if none has been resolved yet. Any other type looks up
							// images[imgID], and only type 0 is drawn below.
							if (imgType == 1 || imgType == 2 || imgType == 3) {
								image = image3;
							} else {
								image = images[imgID];
								if (image == null) {
									// When loadImagesOnDraw is false a missing image aborts the whole
									// frame rather than loading it lazily here.
									if (!loadImagesOnDraw) {
										System.out.println("image is null in drawKeyFrame");
										return;
									}
									loadImage(imgID);
									image = images[imgID];
								}
								image3 = image;
							}

							int px;
							int py;
							if ((flip & 2) != 0) {
								px = -sx;
							} else {
								px = sx;
							}
							if ((flip & 1) != 0) {
								py = -sy;
							} else {
								py = sy;
							}

							if ((flip & 4) != 0) {
								final int tmp = py;
								py = px;
								px = tmp;
							}

							// When the combined transform has bit 4 set, the clip is turned a
							// quarter, so width and height trade places for the screen test.
							final byte f2 = getTransFlag(tran, flip);
							int w, h;

							if ((f2 & 4) != 0) {
								w = ih2;
								h = iw2;
							} else {
								w = iw2;
								h = ih2;
							}

							// For a 40x20 clip at offset (10, -5), with no flip and no bit 4,
							// drawn at (100, 50): nx = 10 - 20 + 100 = 90 and ny = -5 - 10 + 50 =
							// 35, the clip's top-left corner.
							final float nx = px - w / 2 + x;
							final float ny = py - h / 2 + y;

							// 只绘制屏幕内的普通纹理
							if (!(w + nx < 0.0F) && !(nx > screenWidth) && !(h + ny < 0.0F) && !(ny > screenHeight)
									&& imgType == 0) {
								// drawRegion receives the anchor (x, y) and the offset (px, py);
								// nx and ny serve only the screen test.
								g.drawRegion(image.image, srcX, srcY, iw2, ih2, f2, x, y, px, py);
							}
						}
					}
				} else {
					System.out.println("actionId or frameId - Array index out of bounds");
				}
			} else {
				System.out.println(actorData);
				System.out.println(clips);
				System.out.println("null pointer in drawKeyFrame");
			}
		} else {
			System.out.println("null pointer or Array index out of bounds");
		}
	}

	/**
	 * Uses the same lookup as drawFrame, but reads neither the flip bits nor the slice transform.
	 * Each type 0 slice goes to drawRegionTransformed with its raw offset plus the angle, scale
	 * and alpha, and no screen test is made.
	 */
	public final void drawFrameTransformed(final GraphicsProxy g, final int ia, final int ka, final int offset, final float x, final float y, final float angle, final float scaleX, final float scaleY, final int alpha) {
		GameImage image;
		if (actors != null && ia < actors.length && ia >= 0) {
			final FrameData actorData = actors[ia];
			if (actorData != null && clips != null) {
				if (ka < actorData.frames.length && offset < actorData.frames[ka].length / Animation2.paramStride) {
					final short k = actorData.frames[ka][Animation2.paramStride * offset];

					final short[] dt = actorData.anchors[k];

					GameImage image3 = null;

					for (int i = 0; i < dt.length / Animation2.stride; i++) {
						final short clipID = dt[Animation2.stride * i];
						final short sx = dt[Animation2.stride * i + 1];
						final short sy = dt[Animation2.stride * i + 2];

						if (clipID >= clips.length) {
							System.out.println("clipID - Array index out of bounds");
						} else {
							final short imgID = clips[clipID][0];

							final short srcX = clips[clipID][1];
							final short srcY = clips[clipID][2];
							final short iw2 = clips[clipID][3];//width
							final short ih2 = clips[clipID][4];//height
							final short imgType = toTypeCode(imgID);
							if (imgType == 1 || imgType == 2 || imgType == 3) {
								image = image3;
							} else {
								image = images[imgID];
								if (image == null) {
									if (!loadImagesOnDraw) {
										System.out.println("image is null in drawKeyFrame");
										return;
									}
									loadImage(imgID);
									image = images[imgID];
								}
								image3 = image;
							}

							if (imgType == 0) {
								g.drawRegionTransformed(image.image, srcX, srcY, iw2, ih2, angle, x, y, sx, sy, scaleX, scaleY, alpha);
							}
						}
					}
				} else {
					System.out.println("actionId or frameId - Array index out of bounds");
				}
			} else {
				System.out.println("null pointer in drawKeyFrame");
			}
		} else {
			System.out.println("null pointer or Array index out of bounds");
		}
	}

	/**
	 * Loads each listed image not yet present and ignores ids out of range. Paths get only a "/"
	 * prefix, unlike loadImage's scenePath, and images must already be allocated.
	 */
	public final void loadImages(final short[] imageIDs) {

		for (int i = 0; i < imageIDs.length; i++) {
			final short id = imageIDs[i];

			if (id >= 0 && id < images.length && images[id] == null) {
				images[id] = GameImage.create("/" + imagePaths[id]);
			}
		}
	}

	// 计算一帧所有切片的包围矩形 {x, y, width, height}
	public final int[] getFrameBounds(final int ia, final int ka, final int offset) {
		// The bounds are relative to the draw point: each slice's rectangle comes from its offset
		// and size and is unioned with those before it. Returns null when the actor has no data or
		// ka/offset are out of range. ia must already be a valid index.
		final FrameData actorData = actors[ia];
		if (actorData != null && clips != null) {
			if (ka < actorData.frames.length && offset < actorData.frames[ka].length / Animation2.paramStride) {
				final short k = actorData.frames[ka][Animation2.paramStride * offset];
				final byte flip = (byte) actorData.frames[ka][Animation2.paramStride * offset + 1];

				final short[] dt = actorData.anchors[k];
				int[] rect = new int[4];

				for (int i = 0; i < dt.length / Animation2.stride; i++) {
					final short clipID = dt[Animation2.stride * i];
					int sx = dt[Animation2.stride * i + 1];
					int sy = dt[Animation2.stride * i + 2];

					final byte tran = (byte) dt[Animation2.stride * i + 3];

					if (clipID >= clips.length) {
						System.out.println("clipID - Array index out of bounds");
					} else {
						final short imgID = clips[clipID][0];
						final short iw2 = clips[clipID][3];//width
						final short ih2 = clips[clipID][4];//height

						toTypeCode(imgID);

						if ((flip & 2) != 0) {
							sx = -sx;
						}
						if ((flip & 1) != 0) {
							sy = -sy;
						}

						// The axis swap here runs when bit 4 is clear, and the width/height choice
						// below is the reverse of drawFrame. From this point sx and sy are used in
						// swapped roles, and so are w and h: h is the clip's width on screen and w
						// its height, both after rotation.
						if ((flip & 4) == 0) {
							final int tmp = sy;
							sy = sx;
							sx = tmp;
						}

						final byte f2 = getTransFlag(tran, flip);
						int w, h;

						if ((f2 & 4) != 0) {
							w = iw2;
							h = ih2;
						} else {
							w = ih2;
							h = iw2;
						}

						final int prevX = rect[0];
						final int prevY = rect[1];
						final int prevW = rect[2];
						final int prevH = rect[3];
						// Worked case: a 40x20 slice at (10, -5), with no flip bits and no bit 4,
						// gives sx = -5, sy = 10, w = 20 and h = 40. So left = 10 - 20 = -10 and
						// top = -5 - 10 = -15, giving {-10, -15, 40, 20}.
						final int left = sy - h / 2;
						final int top = sx - w / 2;
						rect = new int[4];
						// A previous rectangle of zero width and height counts as empty, so the
						// first slice, or one following only zero-size slices, sets rect directly.
						if (prevW == 0 && prevH == 0) {
							rect[0] = left;
							rect[1] = top;
							rect[2] = h;
							rect[3] = w;
						} else {
							//union
							if (prevX < left) {
								rect[0] = prevX;
							} else {
								rect[0] = left;
							}
							if (prevX + prevW > left + h) {
								rect[2] = prevX + prevW;
							} else {
								rect[2] = left + h;
							}
							if (prevY < top) {
								rect[1] = prevY;
							} else {
								rect[1] = top;
							}
							if (prevY + prevH > top + w) {
								rect[3] = prevY + prevH;
							} else {
								rect[3] = top + w;
							}
							rect[2] -= rect[0];
							rect[3] -= rect[1];
						}
					}
				}
				return rect;
			} else {
				System.out.println("actionId or frameId - Array index out of bounds");
			}
		} else {
			System.out.println(actorData);
			System.out.println(clips);
			System.out.println("null pointer in drawKeyFrame");
		}
		return null;
	}

	/**
	 * Returns null for an index out of range or for an actor that loadFrames has not yet filled.
	 */
	public final FrameData getActor(final int ia) {
		return (actors != null && ia >= 0 && ia < actors.length) ? actors[ia] : null;
	}

	/**
	 * Releases and clears each loaded image but keeps the images array, so loadImage and
	 * loadImages can refill it.
	 */
	public final void releaseImages() {
		if (images == null) {
			return;
		}
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null) {

				images[i].release();
				images[i] = null;
			}
		}

		System.gc();
	}

}
