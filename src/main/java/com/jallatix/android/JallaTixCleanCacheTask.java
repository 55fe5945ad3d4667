/*
 * Deletes stale files from five folders. The Temp and Cache folders under the package cache
 * directory and under JallaTix on external storage lose files not modified for more than seven
 * days. The Track folder under the package data directory uses a three-day limit. Only direct
 * children are examined, and a missing folder is skipped.
 */
package com.jallatix.android;

import android.os.Environment;

import java.io.File;

class JallaTixCleanCacheTask extends JallaTixTask {
	protected JallaTixCleanCacheTask(){
		super();
	}
	
	public void run(){
		long currentTime = System.currentTimeMillis();
		
		String path = JallaTixAppInfo.packageCacheDir+ "/" + "Temp" + "/";
		File dir = new File(path);		
		this.cleanCacheFile(dir, currentTime);
		
		path = JallaTixAppInfo.packageCacheDir+ "/" + "Cache" + "/";
		dir = new File(path);
		this.cleanCacheFile(dir, currentTime);
		
		path = Environment.getExternalStorageDirectory() + "/JallaTix/Temp/";
		dir = new File(path);
		this.cleanCacheFile(dir, currentTime);
		
		path = Environment.getExternalStorageDirectory() + "/JallaTix/Cache/";
		dir = new File(path);
		this.cleanCacheFile(dir, currentTime);
		
		path = JallaTixAppInfo.packageDataDir + "/" + "Track" + "/";
		dir = new File(path);
		cleanCacheTrackFile(dir, currentTime);
	}
	
	// deletes track files older than 3 days
	private void cleanCacheTrackFile(File dir, long currentTime){
		if (dir.exists()){
			File[] fileList = dir.listFiles();				
			for(int i=0; fileList!=null && i<fileList.length; i++){
				File file = fileList[i];
				long fileTime = file.lastModified();
				// 259200000 ms is 3 × 24 × 3600 × 1000; because the test is strict, a file
				// modified exactly three days ago is kept.
				if ((fileTime + 259200000L) < currentTime){
					file.delete();
				}
			}
		}
	}
	
	// deletes cache files older than 7 days
	private void cleanCacheFile(File dir, long currentTime){
		if (dir.exists()){
			File[] fileList = dir.listFiles();				
			// listFiles returns null when the path is not a readable directory, so the null check
			// ends the loop at once.
			for(int i=0; fileList!=null && i<fileList.length; i++){
				File file = fileList[i];
				long fileTime = file.lastModified();
				// 604800000 ms is seven days; a non-empty subfolder cannot be removed by delete,
				// and its failed delete is ignored.
				if ((fileTime + 604800000L) < currentTime){
					file.delete();
				}
			}
		}
	}
}
