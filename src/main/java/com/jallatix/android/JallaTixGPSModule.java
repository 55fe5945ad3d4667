/*
 * Keeps the last known position as a "longitude latitude" string, starting at "0 0". When a
 * LocationManager is available, the singleton registers a GPS task with a period of 3600 with the
 * task module. updateGPSLocation refreshes the string from the best enabled provider's last fix,
 * and only when the configuration's enablelocation flag is true.
 */
package com.jallatix.android;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

class JallaTixGPSModule {

	// 获取到的地图位置
	private String location;
	private JallaTixGPSTask task;

	// ///////////////////////////////////
	// / Singleton Mode
	// ///////////////////////////////////
	private static JallaTixGPSModule ourInstance = new JallaTixGPSModule();

	/**
	 * The instance is created when the class loads, so JallaTixAppInfo.appContext must be set
	 * first; otherwise the constructor's exception is swallowed and no task is registered.
	 */
	public static JallaTixGPSModule getInstance() {
		return ourInstance;
	}

	private JallaTixGPSModule() {
		try{
			LocationManager locationManager = (LocationManager) JallaTixAppInfo.appContext.getSystemService(Context.LOCATION_SERVICE);
			if(locationManager!=null){
				task = new JallaTixGPSTask();
				task.periodTime = 3600L;
				JallaTixTaskModule.getInstance().registerJallaTixTask(task);
			}
		}catch (Exception e) {
		}
		
		this.location = "0 0";
	}

	@Override
	protected void finalize() throws Throwable {
		JallaTixTaskModule.getInstance().unregisterJallaTixTask(this.task);
		super.finalize();
	}

	public String getLocation(){
		return this.location;
	}
	
	public void updateGPSLocation() {
		// The configure value is unboxed, so an enablelocation entry must be present before this
		// runs, or a NullPointerException is thrown.
		boolean enableLoc = (Boolean)JallaTixConfigureModule.getInstance().getConfigureData("enablelocation");
		if (enableLoc){
			LocationManager locationManager = (LocationManager) JallaTixAppInfo.appContext.getSystemService(Context.LOCATION_SERVICE);
			// An empty Criteria with enabledOnly true picks any enabled provider, or null when
			// none is enabled.
			String bestProvider = locationManager.getBestProvider(new Criteria(), true);
			if (bestProvider != null) {
				Location loc = locationManager.getLastKnownLocation(bestProvider);
				// Without a cached fix, the previous string, initially "0 0", stays in place.
				if (loc != null) {
					this.location = String.valueOf(loc.getLongitude()) + " " + String.valueOf(loc.getLatitude());
				}
			}
		}
	}
}
