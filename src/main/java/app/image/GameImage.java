/*
 * Base for loaded images: create turns a file under imgs/ into a SimpleImage when mode is 0 and
 * returns null for any other mode. The constructor stores the image and its size, or only prints a
 * message when loading gave null.
 */
package app.image;

import brariRen.config.Screen;
import brariRen.image.GImage;

public abstract class GameImage extends Screen{
	public GImage image;
	private GImage pendingImage;
	private int width;
	private int height;
	protected GameImage(GImage img){
		release();
		if(img==null){
			System.out.println("出现空建图片！");
		}else{
			image=img;
			width=img.getWidth();
			height=img.getHeight();
		}
	}
	public final void release(){
		image=null;                                 	//销毁本地的引用
		pendingImage=image;
		System.gc();
	}
	public static GameImage create(String fileName){
		switch(mode){
		case 0:
			return new SimpleImage(loadImage(fileName));
		}
		return null;
	}
	/**
	 * Returns null instead of throwing when GImage.create fails.
	 */
	private static GImage loadImage(String fileName){
		GImage img=null;
		String name="imgs/"+fileName;
		try{
			img=GImage.create(name);
			System.out.println("success to creat Image "+fileName);
		}catch(Exception ex){
			System.out.println(ex.getMessage());
			System.out.println("[==fail to creat Image "+name+"=="+"]");
		}
		return img;
	}
}
