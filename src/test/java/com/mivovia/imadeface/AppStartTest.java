package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivovia.imadeface.game.Game_main_ACT;
import com.mivovia.imadeface.network.Get_netpic;
import com.mivovia.imadeface.network.HDialog;
import com.mivovia.imadeface.tool.Utils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * Startup fetches house ads and their pictures in AsyncTasks, so each test first waits for that to
 * finish.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private StandInServer server;

	@After
	public void tearDown() {
		// Only some tests start the server.
		if (server != null) {
			server.stop();
		}
	}

	/** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
	static void settle() throws InterruptedException {
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens only after every
		// AsyncTask queued earlier has finished its background work.
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		// The 30 s limit turns a hung task into a failure instead of a stuck run.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// Results are posted to the main looper, so they land only when it is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onlineStartReplacesHouseAdsAndGameMenuOpensOne() throws Exception {
		// Robolectric ran the Application before this body, with no server: start it again online.
		settle();
		// The server starts only after the offline start has settled, so that start cannot pick it
		// up halfway.
		server = StandInServer.start();
		ContentValues old = new ContentValues();
		old.put("netPicname", "old");
		old.put("appUrl", "http://www.adserver.example/app/old");
		// This row is gone after the restart, which shows an online start replaces the stored ads
		// instead of adding to them.
		Utils.mydb.Insert_local_Adv_Data(old);
		((IMadeFace_Application) RuntimeEnvironment.getApplication()).onCreate();
		settle();

		List<String> rows = new ArrayList<String>();
		Cursor c = Utils.mydb.select_local_Adv_Data();
		while (c.moveToNext()) {
			rows.add(c.getString(1) + " " + c.getString(2));
		}
		c.close();
		// Rows keep the order the server sent them in.
		assertEquals(Arrays.asList("facegame http://www.adserver.example/app/facegame",
				"facecam http://www.adserver.example/app/facecam"), rows);
		assertTrue(new File(IMadeFace_Application.File_url + IMadeFace_Application.File_Net_pic_name + "facecam.png").isFile());
		assertEquals(2, Utils.Net_Pic_arr.size());

		Frist_Act home = Robolectric.buildActivity(Frist_Act.class).setup().get();
		ImageView ad = (ImageView) home.findViewById(R.id.local_pic);
		// The home picture is the one downloaded at startup, at the width the server serves.
		assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
		Game_main_ACT game = Robolectric.buildActivity(Game_main_ACT.class).setup().get();
		game.findViewById(R.id.local_pic).performClick();
		// The game menu's ad opens the first app's link.
		assertEquals("http://www.adserver.example/app/facegame", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void startWithServerDownShowsNoHouseAd() throws Exception {
		settle();
		assertTrue(Utils.Net_Pic_arr.isEmpty());
		Frist_Act home = Robolectric.buildActivity(Frist_Act.class).setup().get();
		ImageView ad = (ImageView) home.findViewById(R.id.local_pic);
		// With nothing downloaded, the ad slot stays blank and a tap starts nothing.
		assertNull(ad.getDrawable());
		ad.performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void bannerRefreshWithServerDownReportsFailureOnce() throws Exception {
		settle();
		final List<Boolean> reports = new ArrayList<Boolean>();
		new Get_netpic(RuntimeEnvironment.getApplication(), new HDialog() {
			@Override
			public void show(Boolean is_success) {
				reports.add(is_success);
			}
		}).execute("");
		settle();
		// A failed refresh is reported exactly once, with false.
		assertEquals(Arrays.asList(false), reports);
	}

	@Test
	public void launcherActivityShowsHomeScreenAfterSplash() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof IMadeFace_Application);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mivovia.imadeface");
		// Starting from the manifest's launch intent also checks which activity is the launcher.
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(home instanceof Frist_Act);

		// A java.util.Timer hides the splash after 3 s of real time.
		View splash = home.findViewById(R.id.loning_main_id);
		// The Timer runs on a real thread, so real sleeps are needed, with the looper idled after
		// each. The limit is 100 × 100 ms = 10 s.
		for (int i = 0; i < 100 && splash.isShown(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertFalse(splash.isShown());
		// the AdMob banner loaded from its layout's attributes
		assertEquals("AdMob", ((TextView) ((ViewGroup) home.findViewById(R.id.adView)).getChildAt(0)).getText().toString());
		int[] buttons = { R.id.boy, R.id.gilr, R.id.gallery_Id, R.id.shop_btn, R.id.game_id };
		int[] art = { R.drawable.btn_boy_en, R.drawable.btn_girl_en, R.drawable.btn_gallery_en,
				R.drawable.btn_store_en, R.drawable.btn_game_en };
		for (int i = 0; i < buttons.length; i++) {
			ImageButton b = (ImageButton) home.findViewById(buttons[i]);
			assertTrue(b.isShown());
			assertEquals(art[i], shadowOf(b.getBackground()).getCreatedFromResId());
		}
	}
}
