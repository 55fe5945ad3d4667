package com.jallatix.android;

class JallaTixGPSTask extends JallaTixTask {
	JallaTixGPSTask(){
		this.isRate = true;
	}

	public void run(){
		// Each run asks the GPS module to update the location.
		JallaTixGPSModule.getInstance().updateGPSLocation();
	}
}
