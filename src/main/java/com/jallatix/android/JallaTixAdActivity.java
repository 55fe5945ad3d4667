package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The landing page screen: an ad's page for an intent with "lpg", a Baidu search for one with
 * "keyword".
 */
public class JallaTixAdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// lpg wins when both extras are present; an intent with neither closes the screen at once.
		if(intent.hasExtra("lpg")){
			setContentView(new JallaTixAdPage(this, intent));
		}else if(intent.hasExtra("keyword")){
			setContentView(new JallaTixBaiduPage(this, intent));
		}else{
			finish();
		}
	}
}
