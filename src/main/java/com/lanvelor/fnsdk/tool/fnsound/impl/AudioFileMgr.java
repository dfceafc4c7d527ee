/*
 * Manages where recorded voice files live on disk. init picks a root folder once, saves it in
 * SharedPreferences and creates the clearable and non-clearable subfolders. genAudioFilePath
 * builds paths under date-named subfolders, and clean runs an AsyncTask that removes old date
 * folders and trims the newest-first files to a byte budget. The singleton's mPaths map is the
 * state every other method reads, so init must run before getDir, genAudioFilePath or clean.
 * Cleaning only ever scans and deletes the PATH_VOICE tree.
 */
package com.lanvelor.fnsdk.tool.fnsound.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.tool.fnsound.utils.RandomUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Audio 文件管理<br/>
 * <b>sdcard/Android/data/包名/files(若没有SD卡则使用内置存储)</b><br/><br/>
 *
 * 格式：<br/>
 *
 *  <ul>
 *  <li>a: sdcard/Android/data/包名/files/{@link #SUB_DIR_NAME}/{@link #PATH_VOICE}</li>
 *  <li>b: sdcard/Android/data/包名/files/{@link #SUB_DIR_NAME}/{@link #PATH_VOICE_NO_CLEAR}</li>
 *  </ul><br/>
 *
 *  <b>目录结构:</b><br/>
 *  <ul>
 *      <li>上述目录 (a) 结构为:</li>
 *      <li>a/yyyyMMdd/时间戳_随机名</li>
 *  </ul><br/>
 *
 *  <br/><b>清理：</b><br/>
 *  <ul>
 *  <li>按照时间: 文件夹名称 yyyyMMdd </li>
 *  <li>按照大小: {@link #clean(int, long, SsjjFNListener)}</li>
 *  </ul><br/>
 */
public class AudioFileMgr {

	private static final String SP_NAME = "_audio_file_mgr_";/** SharedPreferences */
	private static final String SP_KEY_SAVE_DIR = "audio_svae_dir";

	/**
	 * Size cleaning only counts and deletes files with this suffix; time cleaning removes whole
	 * date folders whatever they contain.
	 */
	private static final String AUDIO_SUFFIX = ".0";//音频文件后缀

	/** 声音跟目录，录制的声音文件都在这个子目录  */
	public static final String SUB_DIR_NAME = "fn_voice";

	/** 录制的声音都-放在该目录，可被 clean 清理 .  a    */
	public static final String PATH_VOICE = "v";

	/** 放在该目录的声音文件不会被清理 . b    */
	public static final String PATH_VOICE_NO_CLEAR = "vnc";

	//---------------------------------------------------------------------

	private HashMap<String, File> mPaths;

	/**
	 * The subfolder names that init creates under the root and registers in mPaths.
	 */
	private static final String[] paths = new String[] {
		PATH_VOICE,
		PATH_VOICE_NO_CLEAR
	};

	/** 清理模式 , 按照时间 */
	public static final int CLEAN_MODE_TIME = 0x01;
	/** 清理模式 , 按照大小 */
	public static final int CLEAN_MODE_SIZE = 0x02;

	private static AudioFileMgr sInstance = null;
	public static AudioFileMgr getInstance() {
		if (sInstance == null) {
			sInstance = new AudioFileMgr();
		}
		return sInstance;
	}

	/**
	 * SimpleDateFormat is not thread-safe; every use below holds its lock.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

	private AudioFileMgr() {}

	//---------------------------------------------------------------------

	/**
	 * 初始化声音文件目录.
	 */
	public void init(Context context) {

		// The saved path is read first, so once chosen the root stays fixed across launches even
		// if external storage later appears or disappears.
		File audioSvaeDir = null;
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String dirPath = sp.getString(SP_KEY_SAVE_DIR, null);
		if (!TextUtils.isEmpty(dirPath)) {
			audioSvaeDir = new File(dirPath);
		}
		else {

			//ExternalStorage 可用时优先使用
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				// getExternalFilesDir can return null even when storage reports mounted, which is
				// why the internal-storage fallback below checks for null.
				File extPath = context.getExternalFilesDir(null);
				if (extPath != null) {
					audioSvaeDir = new File(extPath,  SUB_DIR_NAME);
				}

			}

			//no external storage
			if (audioSvaeDir == null) {
				File in = context.getFilesDir();
				audioSvaeDir = new File(in, SUB_DIR_NAME);
			}

			sp.edit().putString(SP_KEY_SAVE_DIR, audioSvaeDir.getAbsolutePath()).apply();

		}

		//--------------------

		mPaths = new HashMap<String, File>();

		for (String item : paths) {

			File file = new File(audioSvaeDir + "/" + item + "/");
			if (!file.exists()) {
				file.mkdirs();
			}

			mPaths.put(item, file);
		}

	}

	/**
	 * 录音、下载声音等文件根目录
	 * @param cmd {@link #PATH_VOICE} or {@link #PATH_VOICE_NO_CLEAR}
	 */
	public static File getDir(String cmd) {
		// Returns null for any key other than the two in paths; if init has not run, mPaths is
		// still null and this throws a NullPointerException.
		return getInstance().mPaths.get(cmd);
	}

	//---------------------------------------------------------------------

	/**
	 * 生成 audio 文件路径，按时间戳+md5
	 * @return 目录/yyyyMMdd/时间戳_md5.0
	 */
	public String genAudioFilePath() {
		return genAudioFilePath(PATH_VOICE);
	}

	/**
	 * @param cmd {@link #PATH_VOICE} or {@link #PATH_VOICE_NO_CLEAR}
	 */
	public String genAudioFilePath(String cmd) {
		long curr = System.currentTimeMillis();
		// The name is the millisecond time plus the md5 of RandomUtil's output for that time; the
		// 13-digit time prefix and the .0 suffix are what orderAudioFileByTime later filters and
		// sorts on.
		String pathName = toFolder(curr, SsjjFNUtility.md5("" + RandomUtil.randomStringWithTime(curr, 5))) + AUDIO_SUFFIX;
		// The yyyyMMdd subfolder is not created here; AudioRecordAmr.record makes missing parent
		// directories before it writes the file.
		return  getDir(cmd) + File.separator + pathName;
	}

	//------------------------------------

	/**
	 * @param time 时间戳
	 * @param suffix 后缀
	 * @return yyyyMMdd/时间戳_后缀
	 */
	private static String toFolder(long time, String suffix) {

		Date date = new Date(time);
		String end = "" + time;
		String dateStr;
		synchronized (DATE_FORMAT) {
			dateStr = DATE_FORMAT.format(date);
		}
		String folder = dateStr + File.separator + end + "_" + suffix;

		return folder;
	}

	//---------------------------------------------------------------------

	/**
	 * 清理 a ,既录制的 录音 数据
	 *
	 * @param withInDay 保存最近N天的数据
	 * @param maxSize 最大大小（单位B）
	 * @param listener 回调 _ code=0
	 */
	public void clean(int withInDay, long maxSize, SsjjFNListener listener) {

		// A negative argument turns that criterion off, so clean(7, -1, l) cleans by time only;
		// with both negative, mode stays 0, the task deletes nothing and still fires the callback.
		int mode = 0;

		if (withInDay >= 0 && maxSize >= 0) {
			mode = CLEAN_MODE_TIME | CLEAN_MODE_SIZE;
		}
		else if (withInDay >= 0) {
			mode = CLEAN_MODE_TIME;
		}
		else if (maxSize >= 0) {
			mode = CLEAN_MODE_SIZE;
		}

		ClearTask task = new ClearTask(withInDay, maxSize, listener);
		// Runs in the background; onPostExecute then calls the listener on the main thread with
		// code 0, however many files were removed.
		task.clean(mode);

	}

	/**
	 * Time cleaning runs before size cleaning, so the size budget is applied only to folders that
	 * survived the age check.
	 */
	private static class ClearTask extends AsyncTask<Integer, Void, Void> {

		private int day;
		private long maxSize;
		private SsjjFNListener listener;

		ClearTask(int day, long maxSize, SsjjFNListener listener) {
			this.day = day;
			this.maxSize = maxSize;
			this.listener = listener;
		}

		void clean(int mode) {
			execute(mode);
		}

		@Override
		protected Void doInBackground(Integer[] params) {

			int mode = params[0];
			if ((mode & CLEAN_MODE_TIME) == CLEAN_MODE_TIME) {
				cleanFileByTime();
			}

			if ((mode & CLEAN_MODE_SIZE) == CLEAN_MODE_SIZE) {
				cleanFileBySize();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (listener != null) {
				listener.onCallback(0, "", null);
			}
		}

		/** 清理超过 N 天的文件夹 */
		private void cleanFileByTime() {

			List<File> dirs = orderAudioFolderByTime();
			if (dirs == null) {
				return;
			}

			String now;
			synchronized (DATE_FORMAT) {
				now = DATE_FORMAT.format(new Date());
			}
			// Converts yyyyMMdd values to day counts, so the difference is in days across month
			// and year boundaries.
			long nw = toDays(Long.parseLong(now));

			for (File in : dirs) {

				// Parsing cannot fail here because orderAudioFolderByTime only returns 8-character
				// names that already parsed as a long.
				long folderName = toDays(Long.parseLong(in.getName()));
				// day 0 keeps only today's folder; a folder is removed when the day gap
				// exceeds day.
				if (nw - folderName > day) {

					delete(in);

				}
			}

		}

		/**
		 * Splits the number into year (/10000), month (/100 % 100, minus 1 because Calendar months
		 * start at 0) and day (% 100). It then divides the UTC midnight millis by 86400000; UTC
		 * has no daylight-saving shifts, so consecutive dates always differ by exactly 1.
		 */
		private static long toDays(long yyyyMMdd) {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.clear();
			c.set((int) (yyyyMMdd / 10000), (int) (yyyyMMdd / 100 % 100) - 1, (int) (yyyyMMdd % 100));
			return c.getTimeInMillis() / 86400000L;
		}

		/** 按大小清理：从最新的文件开始累计，达到 maxSize 后的文件都删除 */
		private void cleanFileBySize() {

			List<File> dirs = orderAudioFolderByTime();
			if (dirs == null) {
				return;
			}

			boolean reachMax = false;
			long size = 0;

			// This is true only when maxSize is 0, because size mode is set only for maxSize >= 0.
			reachMax = 0 >= maxSize;

			int idx = 0;
			// Walks folders newest first and their files newest first, adding sizes. The file
			// whose size makes the total reach maxSize is deleted along with every older file in
			// that folder, then every older folder is deleted whole. For example, maxSize 100 with
			// newest files of 40, 50 and 30 bytes gives totals 40, 90 and 120, so the 30-byte file
			// and all older folders go.
			for (idx = 0; idx< dirs.size(); idx++) {

				File in = dirs.get(idx);
				List<File> files = orderAudioFileByTime(in);

				int _idx = 0;
				for (_idx = 0; files != null && _idx < files.size(); _idx++) {
					File file1 = files.get(_idx);
					// size is a long, so large totals do not overflow.
					size += file1.length();
					if (size >= maxSize) {  //此时刚好N个文件已经是超过最大值
						reachMax = true;
						break;
					}
				}

				if (reachMax) {

					//从达到最大值的文件开始删
					for (; files != null && _idx < files.size(); _idx++) {
						delete(files.get(_idx));
					}

					//最大的 x 文件夹也 _不删除_
					//删除 x+1 文件夹及子文件
					idx++;
					break;

				}

			}

			//没有超过最大值，也不用删除文件夹
			if  (reachMax)  {
				for (int _idx = idx; _idx < dirs.size(); _idx++) {
					delete(dirs.get(_idx));
				}
			}

		}

		/** 文件夹 - 降序排列， 返回 null 表示目录不存在 */
		private List<File> orderAudioFolderByTime() {

			File data = getDir(PATH_VOICE);
			if (!data.exists()) {
				return null;
			}

			// Only directories whose name is exactly 8 characters and parses as a long pass, so
			// stray files and other folders survive both cleaning modes.
			List<File> list = Arrays.asList(data.listFiles(new java.io.FileFilter() {


				@Override
				public boolean accept(File file) {
					long a = -1;
					try {
						if (file.getName().length() != 8) {
							throw  new IllegalStateException("Folder name format err");
						}
						a = Long.parseLong(file.getName());
					}
					catch (Exception ex) {
						//
					}
					return  file.isDirectory() && a != -1;
				}
			}));

			// Sorted descending by numeric name so index 0 is the newest day, which is the order
			// cleanFileBySize walks.
			Collections.sort(list, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {

					long lvalue = Long.parseLong(lhs.getName());
					long rvalue = Long.parseLong(rhs.getName());

					if (lvalue > rvalue) {
						return -1;
					}
					else if (lvalue < rvalue) {
						return 1;
					}

					return 0;
				}
			});


			return list;

		}

		/**
		 * Folder 中 文件 - 降序排列
		 */
		private List<File> orderAudioFileByTime(File dir) {


			if (dir == null || !dir.exists() || dir.isFile()) {
				return null;
			}

			// Accepts .0 files whose text before the first underscore is 13 numeric characters,
			// matching the millisecond prefix genAudioFilePath writes.
			List<File> list = Arrays.asList(dir.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					long a = -1;
					try {
						String name = file.getName();
						name = name.split("_")[0];
						if (name.length() != 13) {
							throw  new IllegalStateException("Folder name format err");
						}
						a = Long.parseLong(name);
					}
					catch (Exception ex) {
						//
					}
					return file.isFile() && checkSuffix(file) && a != -1;
				}
			}));

			Collections.sort(list, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {

					// The File wrapper only carries the prefix; its name is parsed back so files
					// compare by millisecond time, newest first.
					lhs = new File(lhs.getName().split("_")[0]);
					rhs = new File(rhs.getName().split("_")[0]);

					long lvalue = Long.parseLong(lhs.getName());
					long rvalue = Long.parseLong(rhs.getName());

					if (lvalue > rvalue) {
						return -1;
					}
					else if (lvalue < rvalue) {
						return 1;
					}

					return 0;
				}
			});

			return list;

		}

		private static boolean checkSuffix(File file) {
			return file.isFile() && file.getName().endsWith(AUDIO_SUFFIX);
		}

	}

	//----------------------

	private static boolean delete(File file) {

		// Deletes recursively, children before their directory, because File.delete fails on a
		// non-empty directory; only the final delete of the top entry decides the return value.
		if (file == null || !file.exists()) {
			return false;
		}

		if (file.isFile()) {
			return file.delete();
		}

		if (file.isDirectory()) {

			File[] childFile  = file.listFiles();

			if (childFile == null || childFile.length == 0) {
				return file.delete();
			}

			for (File childFile1 : childFile) {
				delete(childFile1);
			}

		}

		return file.delete();

	}

}
