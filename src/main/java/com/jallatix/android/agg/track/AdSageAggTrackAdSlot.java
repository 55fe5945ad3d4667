/*
 * Records an ad event as a track URL: the server URL plus query fields taken from the action, the
 * device id and a GMT-0 timestamp. The URL is written to a file named from that timestamp. When
 * tracking is on, a JallaTixTrackMessage pointing at the file is pushed to the net module. The
 * action is kept in actionMap and the message is linked to it in mtaMap, so the inherited callback
 * can match the reply. When tracking is off, the file stays on disk and the action finishes at
 * once.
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

public class AdSageAggTrackAdSlot extends JallaTixTrackSlot {
	
	public AdSageAggTrackAdSlot(Handler handler) {
		super(handler);
		this.messageCode = AdSageAggConstants.Track_Ad_Action;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		// produce the track file
		String trackUrl = action.params.getString("TrackServerUrl");
		String eventType = "&event=" + action.params.getInt("AdEventType");
		String adToken = "&token=" + action.params.getString("Token");
		String pid = "&pid=" + action.params.getString("PublisherID");
		String nt = "&net=" + action.params.getLong("NetworkType");
		String uid = "&uid=" + JallaTixDeviceInfo.deviceID;
		String dt = "&dt=" + action.params.getInt("DisplayType");
		String time = AdSageAggUtils.getGMT0TimeString();
		String tm = "&time=" + time;
		
		// The same timestamp feeds both the time= field and the file path, so each file name
		// matches the time in its URL.
		String timePath = AdSageAggUtils.buildTrackFilePath(time);
		File file = new File(timePath);
		// Creates the track directory on the first event so the write below has somewhere to go.
		file.getParentFile().mkdirs();
		
		// common parameters
		String ver = "ver=G1_02";
		String sv = "&sv=P-2.2.1";
		String plat = "&plat=2";
		String country = "&country=86";
		
		// The first field, ver=, has no leading &, so TrackServerUrl is expected to end with the
		// query separator.
		trackUrl = trackUrl + ver + eventType + adToken + pid + nt + uid + sv + plat + dt + country + tm;
		JallaTixFileUtility.writeStringToFile(file, trackUrl);
		
		if (AdSageManager.getInstance().isTrackOn()) {
			// The action is registered before the message is pushed, so a reply arriving from the
			// net module can find it.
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
