package com.jallatix.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The SDK's entry: fills JallaTixAppInfo and JallaTixDeviceInfo once, starts the modules and the
 * tasks and resends the stored tracks.
 */
public class JallaTixManager {
	private static JallaTixManager instance;
	public final Handler handler;
	private boolean isInited = false;

	public static synchronized JallaTixManager getInstance(){
		if(instance==null){
			instance = new JallaTixManager();
		}
		return instance;
	}

	private JallaTixManager(){
		// Its own looper thread, so work posted to handler stays off the main thread.
		HandlerThread thread = new HandlerThread("JallaTixManager");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public synchronized void initJallaTixManager(Context context){
		// Only the first call with a context counts; later ones return at once.
		if(isInited || context==null){
			return;
		}
		isInited = true;
		// The application context is kept, never the activity passed in.
		Context appContext = context.getApplicationContext();
		JallaTixAppInfo.appContext = appContext;
		JallaTixAppInfo.packageDataDir = appContext.getFilesDir().getAbsolutePath();
		JallaTixAppInfo.packageCacheDir = appContext.getCacheDir().getAbsolutePath();
		// A failure here leaves the default empty name, version and channel.
		try{
			ApplicationInfo appInfo = appContext.getApplicationInfo();
			JallaTixAppInfo.appName = String.valueOf(appInfo.loadLabel(appContext.getPackageManager()));
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			JallaTixAppInfo.appVersion = String.valueOf(packageInfo.versionName);
			if(appInfo.metaData!=null && appInfo.metaData.getString("JALLATIX_CHANNEL")!=null){
				JallaTixAppInfo.deployChannel = appInfo.metaData.getString("JALLATIX_CHANNEL");
			}
		}catch(Exception e){
		}
		JallaTixDeviceInfo.initDeviceInfo(appContext);

		// Runs after the info above is filled; the configure module reads its cache from
		// packageDataDir.
		JallaTixConfigureModule.getInstance().updateConfigure();
		JallaTixTrackModule.getInstance().pushJallaTixAction(2000, new JallaTixAction());
		JallaTixTaskModule.getInstance().registerJallaTixTask(new JallaTixCleanCacheTask());
		JallaTixDeviceInfoTask deviceInfoTask = new JallaTixDeviceInfoTask();
		deviceInfoTask.periodTime = 86400L;
		JallaTixTaskModule.getInstance().registerJallaTixTask(deviceInfoTask);
		JallaTixGPSModule.getInstance();
	}
}
