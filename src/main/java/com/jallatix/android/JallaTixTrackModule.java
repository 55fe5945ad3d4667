package com.jallatix.android;

/**
 * The track slots (codes 2000 to 2011).
 */
class JallaTixTrackModule extends JallaTixModule {
	private static JallaTixTrackModule instance;

	static synchronized JallaTixTrackModule getInstance(){
		if(instance==null){
			instance = new JallaTixTrackModule();
		}
		return instance;
	}

	private JallaTixTrackModule(){
		super("JallaTixTrackModule");
		// Each slot is keyed by its messageCode. Two slots with one code would leave only the
		// last, and the other's messages would be dropped.
		addSlot(new JallaTixTrackInitSlot(handler));
		addSlot(new JallaTixTrackSystemSlot(handler));
		addSlot(new JallaTixTrackAdImpSlot(handler));
		addSlot(new JallaTixTrackBaiduSlot(handler));
		addSlot(new JallaTixTrackDeviceInfoSlot(handler));
		addSlot(new JallaTixTrackSNSSlot(handler));
		addSlot(new JallaTixTrackVideoAdSlot(handler));
		addSlot(new JallaTixTrackAppSlot(handler));
		addSlot(new JallaTixTrackTemplateSlot(handler));
	}
}
