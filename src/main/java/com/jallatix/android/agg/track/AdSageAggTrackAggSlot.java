/*
 * Writes a track URL for an aggregation unit event, with the same fields as the ad slot except the
 * network type and with its own ver value. The URL is stored in a file keyed by a GMT-0 timestamp,
 * and the file is sent through the net module when tracking is on. The action is kept in actionMap
 * and each message is tied to it through mtaMap, so the slot's callback can complete it later.
 * With tracking off, the action's callback is called at once and the file stays cached.
 */
package com.jallatix.android.agg.track;

import android.os.Handler;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixDeviceInfo;
import com.jallatix.android.JallaTixFileUtility;
import com.jallatix.android.JallaTixNetModule;
import com.jallatix.android.JallaTixTrackMessage;
import com.jallatix.android.JallaTixTrackSlot;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggUtils;
import com.jallatix.android.agg.view.AdSageManager;

import java.io.File;

/**
 * 聚合单元跟踪Track
 *
 */
public class AdSageAggTrackAggSlot extends JallaTixTrackSlot {
	
	public AdSageAggTrackAggSlot(Handler handler) {
		super(handler);
		this.messageCode = AdSageAggConstants.Track_Agg_Action;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		// produce the track file
		String trackUrl = action.params.getString("TrackServerUrl");
		String eventType = "&event=" + action.params.getInt("AdEventType");
		String adToken = "&token=" + action.params.getString("Token");
		String pid = "&pid=" + action.params.getString("PublisherID");
		String uid = "&uid=" + JallaTixDeviceInfo.deviceID;
		String dt = "&dt=" + action.params.getInt("DisplayType");
		String time = AdSageAggUtils.getGMT0TimeString();
		String tm = "&time=" + time;
		
		// The file is named from the timestamp used in time=.
		String timePath = AdSageAggUtils.buildTrackFilePath(time);
		File file = new File(timePath);
		file.getParentFile().mkdirs();
		
		// common parameters
		String ver = "ver=GS_01";
		String sv = "&sv=P-2.2.1";
		String plat = "&plat=2";
		String country = "&country=86";
		
		// Field order here is the order of the URL; TrackServerUrl must end ready for ver= to
		// follow.
		trackUrl = trackUrl + ver + eventType + adToken + pid + uid + sv + plat + dt + country + tm;
		JallaTixFileUtility.writeStringToFile(file, trackUrl);
		
		// The file is written before this check, so events are cached even when tracking is off.
		if (AdSageManager.getInstance().isTrackOn()) {
			actionMap.put(action.actionUUID, action);
			JallaTixTrackMessage message = new JallaTixTrackMessage();
			message.trackPath = timePath;
			message.callback = this.callback;
			action.messageQueue.add(message);
			mtaMap.put(message.messageUUID, action.actionUUID);
			JallaTixNetModule.getInstance().pushJallaTixMessage(message);
		} else {
			if (action.callback != null) {
				action.callback.onJallaTixActionFinish(action);
			}
		}
	}
}
