package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.mivovia.imadeface.tool.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

	@Test
	public void socialButtonsAndHouseAdOpenTheirUrls() {
		// The house ad is taken from these two lists at the same index, so one picture needs one
		// link.
		Utils.Net_Pic_arr.add(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		Utils.Net_App_url_arr.add("http://www.adserver.example/app1");

		Frist_Act home = Robolectric.buildActivity(Frist_Act.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		int[] ids = { R.id.facebookofindex, R.id.twitterofindex, R.id.sinaweiboofindex,
				R.id.tcweiboofindex, R.id.local_pic };
		// Each button must start ACTION_VIEW with exactly its link, in the order of ids.
		String[] urls = { "http://www.facebook.com/exampleapp?ref=stream", "https://twitter.com/ExampleApp",
				"http://weibo.com/u/1000000000", "http://t.qq.com/ExampleApp",
				"http://www.adserver.example/app1" };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			Intent view = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(urls[i], view.getDataString());
		}
	}

	@Test
	public void volumeKeyLeavesHomeScreenOpen() {
		Frist_Act home = Robolectric.buildActivity(Frist_Act.class).setup().get();
		// Returning false hands the volume key back to the system, and the home screen neither
		// finishes nor opens anything.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}
}
