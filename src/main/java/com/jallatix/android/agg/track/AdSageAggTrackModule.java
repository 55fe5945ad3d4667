package com.jallatix.android.agg.track;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixModule;
import com.jallatix.android.JallaTixTaskModule;
import com.jallatix.android.agg.utils.AdSageAggConstants;

/**
 * 聚合的track模块
 * @说明 500重发缓存的track，600广告平台，700聚合，800系统；创建时重发一次缓存的track并注册过期清理任务；
 */
public class AdSageAggTrackModule extends JallaTixModule {
	private static AdSageAggTrackModule instance = null;

	public static synchronized AdSageAggTrackModule getInstance() {
		if (instance == null) {
			instance = new AdSageAggTrackModule();
		}
		return instance;
	}

	private AdSageAggTrackModule() {
		super("AdSageAggTrackModule");
		addSlot(new AdSageAggTrackInitSlot(handler));
		addSlot(new AdSageAggTrackAdSlot(handler));
		addSlot(new AdSageAggTrackAggSlot(handler));
		addSlot(new AdSageAggTrackSystemSlot(handler));
		// Queued after the slots are added, so the init slot is in the map when the handler thread
		// takes this action.
		pushJallaTixAction(AdSageAggConstants.Track_Init_Action, new JallaTixAction());
		// The cleanup task runs on the task module's thread, apart from this module's thread.
		JallaTixTaskModule.getInstance().registerJallaTixTask(new AdSageAggCleanCacheTask());
	}
}
