/*
 * Holds the player's saved progress (money, an ads flag, nine unlock flags and a key string) and
 * writes it as one binary record: an int, a boolean, one byte per flag and a modified-UTF string.
 * saveState mirrors the record to external storage when it is mounted and always to an internal
 * path, and reports success only when both writes succeed. loadState prefers the external copy and
 * falls back to the internal one. Either load replaces the fields only after the whole record has
 * been read.
 */
package net.brironix.app.doodleballs;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SaveData {
	// 游戏本区数据
	private int money;
	private boolean by_ads = true;
	private boolean[] unlocked_flags;
	private String key;

	/**
	 * While true, paths and loaded values are printed to standard output.
	 */
	private boolean debug = true;
	private String sdroot;
	private String dir;
	private String fileName; //SD卡上,
	private String PATH; // 文件在内存上的路径
	
	public final int getMoney() {
		return this.money;
	}
	public final boolean getByAds() {
		return this.by_ads;
	}
	/**
	 * Returns the array itself, so a caller's changes alter what the next save writes.
	 */
	public final boolean[] getUnlockedFlags() {
		return this.unlocked_flags;
	}
	
	/**
	 * The first two unlock flags start true and the key starts as "net_m" until a load or save
	 * replaces them. External saves go to sdroot + saveSDDir + "/" + saveFileName, internal ones
	 * to savePath + "/" + saveFileName.
	 */
	public SaveData(String saveSDDir, String saveFileName, String savePath) {
		unlocked_flags = new boolean[9];
		unlocked_flags[0]=true;unlocked_flags[1]=true;
		key = "net_m";
		
		sdroot = Environment.getExternalStorageDirectory()+"/";
		dir = saveSDDir;
		fileName = saveFileName;
		PATH = savePath+"/"+fileName;
		
		if(debug) 
		{
			System.out.println("StringSdpath = "+sdroot);
			System.out.println("StringDir = "+dir);
			System.out.println("StringfileName = "+fileName);
			System.out.println("PACKPATH = "+PATH);
		}
		

	}
	// 写方式创建文件
	private File createFile(String fileName) throws IOException {
		// createNewFile leaves an existing file in place; the FileOutputStream later opened on it
		// truncates it.
		File wFile = new File(sdroot + fileName);
		wFile.createNewFile();
		return wFile;
	}
	
	// 将流中的数据读取出来. An empty, short or broken file throws, so the load reports failure,
	// and nothing is taken from a file that could not be read whole.
	private void readFrom(DataInputStream input) throws IOException {
		int money = input.readInt();

		boolean by_ads = input.readBoolean();

		// The flag count comes from the current array, so a file written with a different count
		// misplaces the key string.
		byte[] buffer = new byte[unlocked_flags.length];
		input.readFully(buffer, 0, buffer.length);

		boolean[] unlocked = new boolean[buffer.length];
		// Only a byte of exactly 1 reads as true.
		for (int i = 0; i < unlocked.length; i++)
			unlocked[i] = buffer[i] == 1;

		String key = input.readUTF();

		this.money = money;
		this.by_ads = by_ads;
		unlocked_flags = unlocked;
		this.key = key;
	}
	
	// 将数据存入流中
	private void writeTo(DataOutputStream output) {
		try {
			output.writeInt(money);

			output.writeBoolean(by_ads);

			byte[] array = null;
			if (unlocked_flags != null) {
				array = new byte[unlocked_flags.length];
				for (int i = 0; i < array.length; i++)
					array[i] = (byte) (unlocked_flags[i] ? 1 : 0);
			}
			output.write(array);
			output.writeUTF(key);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 写方式创建目录
	private File createDir(String dir) {
		File wDir = new File(sdroot + dir);
		// mkdir creates one level only and its result is ignored; a failure surfaces when the file
		// is created.
		wDir.mkdir();
		return wDir;
	}
	
	// 判断sd卡是否被挂载
	private static boolean isSdCardMounted() {
		String exStorage = Environment.getExternalStorageState();
		if (exStorage.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}
	
	// 保存数据到sdCard上
	private boolean saveToSdCard() {
		boolean backB = false;

		String FileP = dir + "/" + fileName;

		try {
			// 重写方式创建保存目录
			createDir(dir);
			// 创建输出文件
			File data = createFile(FileP);
			// 将文件流装饰成数据流
			OutputStream file = new FileOutputStream(data);
			DataOutputStream writer = new DataOutputStream(file);

			writeTo(writer);

			file.flush();// 数据流不直接写入到文件中, 置于缓存中

			// Closing the DataOutputStream also closes the file stream beneath it, so the second
			// close has no further effect.
			writer.close();
			file.close();

			backB = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backB;
	}
	
	// 数据存入文件中
	private boolean saveToFile() {
		boolean backB = false;

		File file = null;
		FileOutputStream fos = null;
		DataOutputStream output = null;

		try {
			// 文件路径
			file= new File(PATH);

			// Because the old file is deleted first, the append-mode stream below starts on an
			// empty file and holds only this record.
			if (file.exists()) {
				file.delete();
				if(debug) System.out.println("deleFile");
			}
			// 创建文件*/
			file.createNewFile();

			// 将文件流装饰成数据流
			fos = new FileOutputStream(file, true);
			output = new DataOutputStream(fos);

			writeTo(output);

			output.close();
			fos.close();

			backB = true;

		} catch (Exception e ) { // 发生异常设返回值0
			e.printStackTrace();
			return false;
		}
		if(debug)System.out.println("saveFileok");
		return backB;
	}
	
	// 从文件中读出数据
	private boolean loadFromFile() {
		boolean backB = false;
		try { // 读取数据
			FileInputStream source = new FileInputStream(PATH);
			DataInputStream reader = new DataInputStream(source);

			try {
				readFrom(reader);
			} finally {
				reader.close();
				source.close();
			}
			backB = true;
		} catch (Exception e) { // 发生异常设返回值为0
			e.printStackTrace();
			return false;

		}

		// Reached only after a complete read, since any exception returns false above.
		if (debug) {
			System.out.println("loadFromFile done!!");
			System.out.println("money="+money+"    by_ads="+by_ads);
			System.out.println();
			for (int i = 0; i < unlocked_flags.length; i++)
				System.out.print(unlocked_flags[i]+",");
			System.out.println();
			System.out.println(key);
		}
		return backB;
		
	}
	
	// 从sdcard中读取数据
	private boolean loadFromSdCard() {
		boolean backB = false;

		String FileP = dir + "/" + fileName;

		try { // 读取数据
			// 创建保存目录
			createDir(dir);
			// 不存在的文件不创建: the internal save answers then
			File data = new File(sdroot + FileP);

			if (!data.exists())
				return false;

			InputStream file = new FileInputStream(data);
			DataInputStream reader = new DataInputStream(file);

			try {
				readFrom(reader);
			} finally {
				reader.close();
				file.close();
			}
			backB = true;
		} catch (Exception e) { // 发生异常设返回值为0
			e.printStackTrace();
			return false;
		}
		
		if (debug) {
			System.out.println("loadsdcard done!!");
			System.out.println("money="+money+"    by_ads="+by_ads);
			System.out.println();
			for (int i = 0; i < unlocked_flags.length; i++)
				System.out.print(unlocked_flags[i]+",");
			System.out.println();
			System.out.println(key);
		}
		
		return backB;
	}
	
	public final boolean saveState(int money, boolean by_ads, boolean[] unlocked_flags, String key) {
		boolean backBsdcard = false;
		boolean backBmemory = false;
		boolean backB = false;
		
		this.money = money;
		this.by_ads = by_ads;
		// Copies this.unlocked_flags.length entries into the existing array, so the argument must
		// be at least that long; a shorter one throws before any file is touched.
		System.arraycopy(unlocked_flags, 0, this.unlocked_flags, 0, this.unlocked_flags.length);
		this.key = key;
		
		// Without mounted external storage, backBsdcard stays false, so the method returns false
		// even when the internal save succeeds.
		if (isSdCardMounted())
			backBsdcard = saveToSdCard();
		else
		if(debug)System.out.println("sdCard没准备好!");
		
		backBmemory = saveToFile();
		backB = backBsdcard && backBmemory;
		return backB;
	}
	
	public final boolean loadState() {
		boolean backB = false;
		if (isSdCardMounted()) { // 当前外部存储设备已经被挂载
			
			// Example: mounted storage without the save file makes loadFromSdCard return false, so
			// the internal file is read and its result is returned.
			backB = !loadFromSdCard() ? loadFromFile():true;

		} else {// 当前外部存储设备没有准备好
			if(debug)System.out.println("sdCard没准备好!");
			backB = loadFromFile();

		}
		return backB;
	}
}
