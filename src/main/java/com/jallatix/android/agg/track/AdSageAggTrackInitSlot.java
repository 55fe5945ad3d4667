/*
 * On init, deletes expired cached track files by the same rule as AdSageAggCleanCacheTask. Then,
 * if tracking is on, it queues one track message for each file that remains, so earlier tracks are
 * resent. The messages are linked to the action through mtaMap for the inherited callback. When
 * the directory is missing or tracking is off, the method returns without calling the action's
 * callback.
 */
package com.jallatix.android.agg.track;

import android.os.Handler;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixNetModule;
import com.jallatix.android.JallaTixTrackMessage;
import com.jallatix.android.JallaTixTrackSlot;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.utils.AdSageAggUtils;
import com.jallatix.android.agg.view.AdSageManager;

import java.io.File;

class AdSageAggTrackInitSlot extends JallaTixTrackSlot {

	AdSageAggTrackInitSlot(Handler handler) {
		super(handler);
		this.messageCode = AdSageAggConstants.Track_Init_Action;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		String cachePath = AdSageAggUtils.buildTrackDirPath();
		File targetDir = new File(cachePath);
		// No track directory means no cached tracks, and the action is left unfinished.
		if (!targetDir.exists()) {
			return;
		} else {
			long currentTime = System.currentTimeMillis();
			AdSageAggLog.d("[track] 检查缓存Track");
			File[] files = targetDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File myFile = files[i];
				long mTime = myFile.lastModified();
				AdSageAggLog.d("[track] 截至时间:" + String.valueOf(mTime + AdSageAggConstants.Agg_Track_Effective_Time) + "; 当前时间:" + String.valueOf(currentTime));
				// A file counts as expired once its modified time plus the effective period is
				// earlier than the time read above.
				if (mTime + AdSageAggConstants.Agg_Track_Effective_Time < currentTime) {
					AdSageAggLog.d("[track] 删除过期的缓存Track:" + myFile.getName());
					myFile.delete();
				}
			}
			if (AdSageManager.getInstance().isTrackOn()) {
				actionMap.put(action.actionUUID, action);
				File dir = new File(AdSageAggUtils.buildTrackDirPath());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The directory is listed again, so files deleted above are not resent.
				File[] list = dir.listFiles();
				JallaTixTrackMessage jallaTixTrackMessage;
				if (list != null) {
					for (int i = 0; i < list.length; i++) {
						jallaTixTrackMessage = new JallaTixTrackMessage();
						jallaTixTrackMessage.trackPath = list[i].getPath();
						jallaTixTrackMessage.callback = this.callback;
						action.messageQueue.add(jallaTixTrackMessage);
						mtaMap.put(jallaTixTrackMessage.messageUUID,
								action.actionUUID);
						JallaTixNetModule.getInstance().pushJallaTixMessage(jallaTixTrackMessage);
					}
				}

				// The action finishes here only if isActionFinish already reports it done;
				// otherwise completion is left to the message callbacks.
				if (action.isActionFinish()) {
					actionMap.remove(action.actionUUID);
					if (action.callback != null) {
						action.callback.onJallaTixActionFinish(action);
					}
				}
			} else {
				return;
			}
		}
	}

}
