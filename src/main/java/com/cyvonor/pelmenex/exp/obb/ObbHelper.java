/*
 * Checks the app's license to learn the expansion (OBB) file's name, size and URL, then either
 * starts the downloader service to fetch that file or unzips it into the cache directory. License
 * results reach the caller through OnObbResCheckListener, and all download and unzip progress
 * reaches it only as Handler messages tagged with the constants declared here. One shared instance
 * keeps the activity, handler and file list from the most recent call, and the found file details
 * go into static XAPKConstant fields, so later steps read whatever the last check stored.
 * validateXAPKZipFiles must run before onStart, because it creates the client stub that onStart
 * connects and that onServiceConnected registers with the remote service.
 */
package com.cyvonor.pelmenex.exp.obb;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.APKExpansionPolicy;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.cyvonor.pelmenex.exp.util.LogUtil;
import com.cyvonor.pelmenex.exp.util.SharedPrefUtil;
import com.cyvonor.pelmenex.exp.util.XAPKConstant;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;

public class ObbHelper implements IDownloaderClient {

	private static final String TAG = ObbHelper.class.getName();

	/**
	 * Obb下载失败
	 */
	public static final int OBBLOADFAIL = 1;

	/**
	 * Obb下载中
	 */
	public static final int OBBLOADING = 2;

	/**
	 * Obb下载状态
	 */
	public static final int OBBLOADSTATE = 3;

	/**
	 * Obb下载成功
	 */
	public static final int OBBLOADSUCCESS = 4;

	/**
	 * Obb开始解压
	 */
	public static final int OBBUNZIPBEGIN = 5;

	/**
	 * Obb解压中
	 */
	public static final int OBBUNZIPING = 6;

	/**
	 * Obb解压成功
	 */
	public static final int OBBUNZIPSUCCESS = 7;

	/**
	 * Obb解压失败
	 */
	public static final int OBBUNZIPFAIL = 8;

	/**
	 * Folder under the app cache directory that extraction writes into. It is appended directly to
	 * the cache path.
	 */
	private String savePath;

	/**
	 * Obb资源校验监听
	 */
	public interface OnObbResCheckListener {
		/**
		 * Called after the license is allowed, with whether the expansion file already exists on
		 * disk with the expected size.
		 */
		public void allow(boolean hasObb);

		public void dontAllow(int responseCode);

		public void applicationError(int errorCode);
	}

	private Activity activity;

	private Handler handler;

	private boolean isUnziping = false;

	/**
	 * Version of the main expansion file, recorded by expansionFilesDelivered and later used to
	 * open the archive for unzipping.
	 */
	private int main_obb_ver;

	private int patchVersion;

	/**
	 * File list that expansionFilesDelivered checks. Only element 0 is ever looked at.
	 */
	public XAPKFile[] xAPKS;

	/**
	 * Volatile, so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile ObbHelper helper;

	private LicenseChecker checker;

	private IStub mDownloaderClientStub;

	private IDownloaderService mRemoteService;

	/**
	 * Last downloader state forwarded to the handler. It starts at 0, so the first real state is
	 * always sent.
	 */
	private int mState;

	/**
	 * Latest progress from the downloader, kept so that completion can report the real total byte
	 * count.
	 */
	private DownloadProgressInfo progress;

	private static final float SMOOTHING_FACTOR = 0.005f;

	private ObbHelper() {

	}

	public static ObbHelper getInstance() {
		if (helper == null) {
			synchronized (ObbHelper.class) {
				if (helper == null) {
					helper = new ObbHelper();
				}
			}
		}
		return helper;
	}

	/**
	 * The path stored in OBBFILEPATH is built from XAPKConstant.MAIN_FILE_VERSION, not from the
	 * version in the passed array, so that constant must already hold the right version.
	 */
	public boolean checkObbResource(Activity activity, XAPKFile[] xAPKS) {
		this.activity = activity;
		boolean hasObb = getInstance().isObbFileExist(activity, xAPKS);
		LogUtil.d(TAG, "obb文件是否存在：" + hasObb);
		if (!hasObb) {
			return false;
		} else {
			String file = Helpers.getExpansionAPKFileName(activity, true, XAPKConstant.MAIN_FILE_VERSION);
			File destinationFile = new File(Helpers.generateSaveFileName(activity, file));
			XAPKConstant.OBBFILEPATH = destinationFile.getAbsolutePath();
			return true;
		}
	}

	public void checkObbResource(Activity activity, OnObbResCheckListener listener) {

		this.activity = activity;

		String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Construct the LicenseChecker with a policy.
		final APKExpansionPolicy aep = new APKExpansionPolicy(activity, new AESObfuscator(XAPKConstant.SALT,
				activity.getPackageName(), deviceId));
		// Clears the policy's stored response, so the expansion details come from this check and
		// not from earlier saved data.
		aep.resetPolicy();
		checker = new LicenseChecker(activity, aep, XAPKConstant.BASE64_PUBLIC_KEY);
		checker.checkAccess(new LicenseCheckerCallback() {
			@Override
			public void allow(int policyReason) {
				LogUtil.d(TAG, "License obtaining allow");

				// Each index overwrites the same MAIN_FILE_* constants, so if the response lists
				// several files, the last one wins.
				for (int index = 0; index < aep.getExpansionURLCount(); index++) {
					String fileName = aep.getExpansionFileName(index);
					String url = aep.getExpansionURL(index);
					long fileSize = aep.getExpansionFileSize(index);

					File destinationFile = new File(Helpers.generateSaveFileName(activity, fileName));
					// The version is parsed from the file name, e.g. "main.12.pkg.obb" gives 12.
					XAPKConstant.MAIN_FILE_VERSION = getVerFromName(fileName);
					XAPKConstant.MAIN_FILE_SIZE = fileSize;
					XAPKConstant.MAIN_FILE_URL = url;
					XAPKConstant.OBBFILEPATH = destinationFile.getAbsolutePath();
					LogUtil.d(TAG, "obb file name:" + fileName);
					LogUtil.d(TAG, "obb file ver:" + XAPKConstant.MAIN_FILE_VERSION);
					LogUtil.d(TAG, "obb file size:" + XAPKConstant.MAIN_FILE_SIZE);
					LogUtil.d(TAG, "obb file  url:" + XAPKConstant.MAIN_FILE_URL);
					LogUtil.d(TAG, "obb file  path:" + XAPKConstant.OBBFILEPATH);
				}

				// Rebuilds the file description from the values just stored, so the existence
				// check uses the size the server reported.
				XAPKFile[] xAPKS = { new XAPKFile(true, XAPKConstant.MAIN_FILE_VERSION, XAPKConstant.MAIN_FILE_SIZE) };

				boolean hasObb = getInstance().isObbFileExist(activity, xAPKS);
				LogUtil.d(TAG, "obb文件是否存在：" + hasObb);
				if (!hasObb) {
					listener.allow(false);
				} else {
					listener.allow(true);
				}
			}

			@Override
			public void dontAllow(int policyReason) {
				LogUtil.e(TAG, "License obtaining dontAllow:" + policyReason);
				listener.dontAllow(policyReason);
			}

			@Override
			public void applicationError(int errorCode) {
				LogUtil.e(TAG, "License obtaining applicationError");
			}
		});
	}

	/**
	 * Takes the second dot-separated part of the name as the version. An empty name, a name with
	 * no dot, or a part that is not a number leaves the result at 0.
	 */
	public int getVerFromName(String obbName) {
		int version = 0;
		try {
			if (!TextUtils.isEmpty(obbName)) {
				version = Integer.parseInt(obbName.split("\\.")[1]);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}
		return version;
	}

	/**
	 * Stores the array and activity on the shared instance first, because expansionFilesDelivered
	 * reads both fields.
	 */
	private boolean isObbFileExist(Activity activity, XAPKFile[] xAPKS) {
		this.xAPKS = xAPKS;
		this.activity = activity;
		return expansionFilesDelivered();
	}

	/**
	 * Starts the expansion file download if the file is missing; otherwise
	 * unzips it into the cache directory unless that has already been done.
	 */
	public void validateXAPKZipFiles(Activity activity, Handler handler, XAPKFile[] xAPKS, String savePath) {
		this.activity = activity;
		this.handler = handler;
		this.savePath = savePath;
		isUnziping = false;
		this.xAPKS = xAPKS;

		// Creates the stub that receives the download service's callbacks in this object. onStart
		// later connects it.
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, SampleDownloaderService.class);

		if (!expansionFilesDelivered()) {

			SharedPrefUtil prefs = new SharedPrefUtil(activity, "pelmenex");
			// Resets the unzip flag, so a newly downloaded file is always extracted again.
			prefs.setSharedBoolean("UnZip", false);

			try {
				Intent launchIntent = activity.getIntent();

				// Build the intent that relaunches this activity from the
				// download notification.
				Intent intentToLaunchThisActivityFromNotification = new Intent(activity, activity.getClass());
				// NEW_TASK plus CLEAR_TOP makes a tap on the notification return to the existing
				// activity instead of stacking a new one. Copying the action and categories makes
				// the relaunch match the original launch.
				intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

				if (launchIntent.getCategories() != null) {
					for (String category : launchIntent.getCategories()) {
						intentToLaunchThisActivityFromNotification.addCategory(category);
					}
				}

				PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
						intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);

				// Request to start the download
				int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, pendingIntent,
						SampleDownloaderService.class);

				// A download has been started; progress arrives through the
				// IDownloaderClient callbacks.
				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
					Message message = new Message();
					message.what = OBBLOADING;
					handler.sendMessage(message);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// startDownloadServiceIfRequired throws this when the app's own package info
				// cannot be read. In that case no message reaches the handler.
				LogUtil.e(TAG, "Cannot find own package! MAYDAY!");
				e.printStackTrace();
			}

		} else {
			SharedPrefUtil prefs = new SharedPrefUtil(activity, "pelmenex");
			// The flag is true only after an earlier extraction succeeded, so this branch skips
			// unzipping a file that was already extracted.
			boolean isUnZip = prefs.getSharedBoolean("UnZip", false);
			if (isUnZip) {
				LogUtil.d(TAG, "Obb文件已解压");
				Message message = new Message();
				message.what = OBBUNZIPSUCCESS;
				handler.sendMessage(message);
			} else {
				LogUtil.d(TAG, "Obb文件已存在，未解压，开始解压...");
				upzipApkExFile();
			}

		}
	}

	/**
	 * Determines if the first expansion file has been delivered and is located
	 * on the disk
	 * 
	 * @return true if the expansion file has been delivered or none is listed
	 */
	boolean expansionFilesDelivered() {
		boolean fileDelivered = true;
		if (xAPKS.length > 0) {
			XAPKFile xf = xAPKS[0];

			if (xf.mIsMain) {
				// Records which version was checked, main or patch. upzipApkExFile relies on
				// main_obb_ver being set here.
				this.main_obb_ver = xf.mFileVersion;
			} else {
				this.patchVersion = xf.mFileVersion;
			}

			String fileName = Helpers.getExpansionAPKFileName(activity, xf.mIsMain, xf.mFileVersion);
			fileDelivered = Helpers.doesFileExist(activity, fileName, xf.mFileSize, false);
		}
		return fileDelivered;
	}

	@Override
	public void onServiceConnected(Messenger m) {
		// The proxy lets this client send commands to the service. Handing it the stub's messenger
		// registers this object for state and progress callbacks.
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		setState(newState);
		switch (newState) {
		case IDownloaderClient.STATE_COMPLETED:
			clearNotification();
			Message message = new Message();
			message.what = OBBLOADSUCCESS;
			// Reports completion as total of total bytes, with zero speed and time left. The total is
			// the expected file size when no progress has come yet, e.g. on reconnect after the
			// download finished.
			long total = progress != null ? progress.mOverallTotal : xAPKS[0].mFileSize;
			message.obj = new DownloadProgressInfo(total, total, 0, 0);
			handler.sendMessage(message);
			break;
		default:
			break;
		}
	}

	private void clearNotification() {
		// Remove the download notifications.
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted, not only the download ones.
		notificationManager.cancelAll();
	}

	/**
	 * Runs on a new thread so the caller is not blocked. The UnZip flag is set only after
	 * extraction succeeds; a failed extraction or an exception sends OBBUNZIPFAIL.
	 */
	private void upzipApkExFile() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Message message = new Message();
					message.what = OBBUNZIPBEGIN;
					handler.sendMessage(message);
					isUnziping = true;

					// A patch version of 0 means only the main file is opened. The file at zip[0]
					// gives the archive's path. An archive with no entries throws here and is
					// reported as OBBUNZIPFAIL.
					ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(activity, main_obb_ver,
							0);
					ZipResourceFile.ZipEntryRO[] zip = expansionFile.getAllEntries();
					LogUtil.i(TAG, "obb路径:" + zip[0].mZipFileName);

					String outputPath = activity.getApplication().getApplicationContext().getCacheDir()
							.getAbsolutePath()
							+ savePath;
					LogUtil.d(TAG, "解压路径：" + outputPath);
					File file = new File(outputPath);
					file.mkdirs();

					// A failed extraction leaves the flag false, so the next check unzips again.
					boolean unzipped = ZipHelper.upZipFile(zip[0].mZipFileName, outputPath, handler);

					SharedPrefUtil prefs = new SharedPrefUtil(activity, "pelmenex");
					prefs.setSharedBoolean("UnZip", unzipped);

					Message finishUnzipMsg = new Message();
					finishUnzipMsg.what = unzipped ? OBBUNZIPSUCCESS : OBBUNZIPFAIL;
					handler.sendMessage(finishUnzipMsg);
					// The handler gets OBBUNZIPBEGIN, then one OBBUNZIPING per extracted file from
					// ZipHelper, then one final success or failure message.
					isUnziping = false;
				} catch (Exception e) {
					e.printStackTrace();
					Message failUnzipMsg = new Message();
					failUnzipMsg.what = OBBUNZIPFAIL;
					handler.sendMessage(failUnzipMsg);
					isUnziping = false;
				}
			}
		}).start();

	}

	/**
	 * Only forwards a state that differs from the last one. The message carries a LoadMsg with the
	 * state and the matching downloader text from the app's resources.
	 */
	private void setState(int newState) {
		if (mState != newState) {
			mState = newState;
			LoadMsg loadMsg = new LoadMsg();
			loadMsg.setState(mState);
			loadMsg.setMsg(activity.getResources().getString(Helpers.getDownloaderStringResourceIDFromState(newState)));
			Message message = new Message();
			message.obj = loadMsg;
			message.what = OBBLOADSTATE;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		// The info is stored before forwarding, so a later STATE_COMPLETED can report its total.
		this.progress = progress;
		Message message = new Message();
		message.obj = progress;
		message.what = OBBLOADING;
		handler.sendMessage(message);
	}

	/**
	 * Does nothing until validateXAPKZipFiles has created the stub.
	 */
	public void onStart() {
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.connect(activity);
		}
	}

	/**
	 * A pause is requested only after onServiceConnected has set up the remote proxy.
	 */
	public void onPause() {
		if (null != mDownloaderClientStub && null != mRemoteService) {
			mRemoteService.requestPauseDownload();
		}
	}

	public void onStop() {
		try {
			if (null != mDownloaderClientStub) {
				mDownloaderClientStub.disconnect(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the licensing service binding that checkObbResource's LicenseChecker opened.
	 */
	public void unbindService() {
		if (null != checker) {
			checker.onDestroy();
		}
	}
}
