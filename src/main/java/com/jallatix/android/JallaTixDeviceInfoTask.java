/*
 * Queues a device-info track action (code 2007) each time it runs; the constructor marks it
 * rate-based with a zero period.
 */
package com.jallatix.android;

class JallaTixDeviceInfoTask extends JallaTixTask {
	JallaTixDeviceInfoTask(){
		this.isRate = true;
		this.periodTime = 0L;
	}
	
	public void run(){
		JallaTixAction action = new JallaTixAction();	
		JallaTixTrackModule.getInstance().pushJallaTixAction(2007, action);	
	}
}
