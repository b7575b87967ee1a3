/*
 * Manages AndFix hot patches kept as numbered ".apatch" files in a per-version folder under the
 * app's files directory. sendVersionPatch reports the highest local patch number to the server.
 * When the reply carries an md5, a DownLoadFile writes the patch named by its patch_version,
 * checks the md5 and then calls fixbug. fixbug resets the PatchManager and loads the
 * highest-numbered patch in the folder. The path fields are static and set by each constructor, so
 * they follow the version name of the last instance built.
 */
package com.community.custom.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import com.alipay.euler.andfix.patch.PatchManager;
import com.community.custom.android.file.FileMD5;
import com.community.custom.android.request.Data_PatchList;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_OtherPatchList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jaltafen.utils.android.task.async.TaskFlowTools;

public class AndfixBugManager {
	/**
	 * Created on the first fixbug call and reused by every later call and instance.
	 */
	private static PatchManager mPatchManager;
	public static String DIR;

	public static final String TAG = "euler";
	public static String APATCH_PATH;

	public static String APATCH_DIR;

	public String suffixName = ".apatch";

	private String app_client_type = "2";

	public static String patchVersion;

	public int max;

	public Context context;

	public AndfixBugManager(Context context) {
		this.context = context;
		initValue();
	}

	public void initValue() {
		// Relative path later joined with getFilesDir, e.g. versionName "1.2" gives
		// "/AfuAndFixbug/user/1.2".
		APATCH_DIR = "/AfuAndFixbug/user/" + getVersionName(context);
		APATCH_PATH = "" + APATCH_DIR + "/" + "out.apatch";

		DIR = "" + APATCH_DIR;
	}

	/**
	 * Strips the suffix and parses each name as an int, returning "0" if the folder is missing or
	 * empty. Names that fail to parse are skipped. Example: 3.apatch, 7.apatch and 5.apatch give
	 * "7".
	 */
	public String searchMaxPatchVersion() {
		File patchFolder = new File(context.getFilesDir(), APATCH_DIR);
		String version = "0";
		if (patchFolder.exists()) {
			File[] fs = patchFolder.listFiles();

			if (fs == null || fs.length == 0) {
				version = "0";
			} else {

				int maxVersion = 0;
				try {
					maxVersion = Integer.valueOf(fs[0].getName().replace(suffixName, ""));
				} catch (Exception ee) {
					ee.printStackTrace();
				}

				for (File f : fs) {
					try {
						String name = f.getName().replace(suffixName, "");
						int versionfile = Integer.valueOf(name);
						if (maxVersion <= versionfile) {
							maxVersion = versionfile;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				version = "" + maxVersion;

			}
		}
		return version;
	}

	public void sendVersionPatch() {

		Http_OtherPatchList http = new Http_OtherPatchList();

		http.app_client_type = app_client_type;
		// The server receives the current highest local patch number.
		http.patch_version = searchMaxPatchVersion();

		http.createTask(new GsonParse<Data_PatchList>() {

			@Override
			public void onFinish(GsonParse<Data_PatchList> task) {
				switch (task.getStatus()) {
				case SUSSCESS:

					// Only a success with a non-empty md5 starts a download; other statuses are
					// ignored.
					if (task.getGson().result.md5 != null && !"".equals(task.getGson().result.md5)) {

						DownLoadFile down = new DownLoadFile();
						down.downloadUrl = task.getGson().result.url;
						// The file is named by the server's patch_version, e.g. 8 becomes
						// ".../8.apatch".
						down.downFile = new File(context.getFilesDir(), APATCH_DIR + "/"
								+ task.getGson().result.patch_version + suffixName);

						try {

							// mkdirs also creates the target path itself as an empty directory;
							// the following delete removes that leaf, leaving the parents for
							// createNewFile.
							down.downFile.mkdirs();

						} catch (Exception e) {
							e.printStackTrace();
						}

						if (down.downFile.exists())
							down.downFile.delete();

						try {
							down.downFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						down.md5 = task.getGson().result.md5;
						// downloadFile is marked TaskFlow id 1 with thread true and dialogdismiss
						// id 2; the md5 check reads the file the download wrote.
						TaskFlowTools.inject(down).run();
					}

					break;
				}
			}
		});
	}

	public class DownLoadFile {

		public String downloadUrl;

		public File downFile;

		public String md5;

		@TaskFlowTools.TaskFlow(id = 1, thread = true)
		public void downloadFile() {
			if (downFile != null) {
				try {
					URL url = new URL(downloadUrl);
					System.out.println(url

					);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					InputStream in = null;
					FileOutputStream out = null;
					try {
						conn.setConnectTimeout(10 * 1000);
						// Holds the response's content length, which HttpURLConnection reports as
						// -1 when unknown.
						max = conn.getContentLength();
						in = conn.getInputStream();
						out = new FileOutputStream(downFile);
						BufferedInputStream bis = new BufferedInputStream(in);
						byte[] buffer = new byte[1024];
						int count = 0;
						int length = 0;
						System.out.println("down load");

						// Copies 1024-byte chunks until read returns -1.
						while ((length = bis.read(buffer)) != -1) {
							out.write(buffer, 0, length);
							count += length;
						}
					} finally {
						// Nested finally blocks close the output, then the input, then disconnect,
						// even if an earlier close throws.
						try {
							if (out != null)
								out.close();
						} finally {
							try {
								if (in != null)
									in.close();
							} finally {
								conn.disconnect();
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@TaskFlowTools.TaskFlow(id = 2, thread = false)
		public void dialogdismiss() {
			try {
				// A mismatched file is deleted so searchMaxPatchVersion never counts it. On a
				// match, fixbug applies the highest-numbered patch in the folder, which need not
				// be this file.
				if (md5.equals(FileMD5.getMd5ByFile(downFile))) {
					fixbug();
				} else {
					downFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 安卓bug补丁
	 */
	public AndfixBugManager fixbug() {

		// When no patch exists the version is "0", patch.exists() is false, and only stored
		// patches are cleared and reloaded.
		File patch = new File(context.getFilesDir(), APATCH_DIR + "/" + searchMaxPatchVersion()
				+ suffixName);

		try {
			if (mPatchManager == null) {
				mPatchManager = new PatchManager(context);
				mPatchManager.init(getVersionName(context));// current
															// version
			}
			Log.d(TAG, "inited.");
			// Clears patches PatchManager stored earlier, so only the selected file is added back.
			mPatchManager.removeAllPatch();
			mPatchManager.loadPatch();

			if (patch.exists()) {
				mPatchManager.addPatch(patch.getAbsolutePath());
				mPatchManager.loadPatch();
			}
		} catch (Exception e) {
			// Any failure deletes the chosen patch so the same file is not picked up and applied
			// again.
			e.printStackTrace();

			// 出现异常
			if (patch.exists()) {
				patch.delete();
			}

		}

		return this;
	}

	private ProgressBar mProgress;

	private android.app.AlertDialog downloadDialog;

	private File file;

	public String path;

	public static String getVersionName(Context context) {
		// getPackageInfo returns null on failure, so this and getVersionCode then throw
		// NullPointerException.
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * 获取app安装包信息
	 * 
	 * @return PackageInfo
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	public String getPath() {
		return path;
	}

	public AndfixBugManager setPath(String path) {
		this.path = path;
		return this;
	}
}
