/*
 * Deletes expired cached track files by listing the track directory and comparing each entry's
 * last-modified time, plus the effective period, against one clock reading taken before the loop.
 */
package com.jallatix.android.agg.track;

import com.jallatix.android.JallaTixTask;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.utils.AdSageAggUtils;

import java.io.File;

public class AdSageAggCleanCacheTask extends JallaTixTask {

	public void run() {
		AdSageAggLog.e("AdSageAggCleanCacheTask");
		String cachePath = AdSageAggUtils.buildTrackDirPath();
		File targetDir = new File(cachePath);
		long currentTime = System.currentTimeMillis();
		AdSageAggLog.d("[track] 检查缓存Track");
		File[] files = targetDir.listFiles();
		// listFiles gives null when the directory is missing or cannot be read, and then there is
		// nothing to clean.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File myFile = files[i];
			long mTime = myFile.lastModified();
			AdSageAggLog.d("[track] 截至时间:" + String.valueOf(mTime + AdSageAggConstants.Agg_Track_Effective_Time) + "; 当前时间:" + String.valueOf(currentTime));
			// With a period of 500 ms, a file modified at 1000 is kept at time 1500 and deleted at
			// 1501.
			if (mTime + AdSageAggConstants.Agg_Track_Effective_Time < currentTime) {
				AdSageAggLog.d("[track] 删除过期的缓存Track:" + myFile.getName());
				myFile.delete();
			}
		}
	}
}
