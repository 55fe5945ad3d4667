package com.jallatix.android.agg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jallatix.android.JallaTixAdBannerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jallatix.android.JallaTixAppInfo;
import com.jallatix.android.JallaTixManager;
import com.jallatix.android.agg.adapter.Adapter18;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggADUtils;
import com.jallatix.android.agg.utils.AdSageAggIOUtils;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageListener;
import com.jallatix.android.agg.view.AdSageManager;
import com.jallatix.android.agg.view.AdSageSize;
import com.mivovia.imadeface.R;
import com.mivovia.imadeface.game.Game_main_ACT;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

/**
 * The game menu's aggregator banner: the offline config lists AdMob, Vpon and JallaTix; the
 * decision server stand-in prefers AdMob (mask 2).
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	/**
	 * cn_banner_rations holds a single entry with platform 5; the tests edit this text by string
	 * replace, so its exact wording matters.
	 */
	private static final String VPON_ONLY = "{\"extra\":{\"update_date\":2,\"cycle_time\":30,\"location_on\":0,"
			+ "\"btnBannerClose\":0,\"setfsTimeUp\":5,\"transition\":6,\"background_color_rgb\":{\"red\":0,\"green\":0,"
			+ "\"blue\":0,\"alpha\":1},\"text_color_rgb\":{\"red\":0,\"green\":0,\"blue\":0,\"alpha\":1}},\"cn_banner_rations\":"
			+ "[{\"adPlatformID\":5,\"adsRatio\":1,\"adPriority\":1,\"key\":\"k\",\"status\":1}],\"cn_fullscreen_rations\":[],"
			+ "\"en_banner_rations\":[],\"en_fullscreen_rations\":[]}";

	private StandInServer server;
	/**
	 * Events the banner listener reports; the tests check what is in it.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		restartAggregator();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		restartAggregator();
	}

	/** A new process: no managers yet, no publisher id and nothing saved. */
	private static void restartAggregator() throws Exception {
		// The managers are kept in static fields, so each test clears them; tearDown clears them
		// again for the tests that follow.
		drop(AdSageManager.class);
		drop(JallaTixManager.class);
		JallaTixAppInfo.publisherID = null;
		// With no saved file, the next start cannot use a config left over from an earlier test.
		new File(AdSageAggIOUtils.buildLocalConfigFilePath()).delete();
	}

	private static void drop(Class<?> singleton) throws Exception {
		// The singleton's field must be named instance, or reflection throws.
		Field instance = singleton.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Opens the game menu, listens to its banner, and gives the window focus. */
	private AdSageLayout openMenu() {
		ActivityController<Game_main_ACT> controller = Robolectric.buildActivity(Game_main_ACT.class).setup();
		Activity menu = controller.get();
		// The container's first child is the aggregator layout.
		AdSageLayout layout = (AdSageLayout) ((ViewGroup) menu.findViewById(R.id.ad_container)).getChildAt(0);
		// Set before focus is given, so events from the first request are heard.
		layout.setAdListener(new Listener());
		controller.windowFocusChanged(true);
		return layout;
	}

	private static boolean shows(AdSageLayout layout, Class<?> sdkView) {
		// Exactly one child, so a view left over from the previous network fails the check.
		return layout.getChildCount() == 1 && sdkView.isInstance(layout.getChildAt(0));
	}

	private boolean posted(String url, String body) {
		List<String> hits = server.hits();
		for (int i = 0; i < hits.size(); i++) {
			// The method and URL must match in full, and so must the body.
			if (hits.get(i).equals("POST " + url) && server.body(i).equals(body)) {
				return true;
			}
		}
		return false;
	}

	private boolean hit(String part) {
		return server.hits().toString().contains(part);
	}

	@Test
	public void gameMenuShowsBanner() throws Exception {
		final AdSageLayout layout = openMenu();

		assertTrue(waitFor(() -> shows(layout, com.google.ads.AdView.class) && heard.contains("receive")));
		// The decision request must carry the publisher id.
		assertTrue(server.body(server.hits().indexOf("POST de.sdk-vendor.example/sdk/de")).contains("\"pid\":\"imadeface\""));
	}

	@Test
	public void badConfigBodyKeepsSavedConfig() throws Exception {
		server.put("config.sdk-vendor.example/sdk/config", VPON_ONLY.getBytes("UTF-8"));
		openMenu();
		File saved = new File(AdSageAggIOUtils.buildLocalConfigFilePath());
		assertTrue(waitFor(() -> VPON_ONLY.equals(AdSageAggIOUtils.readStringFromFile(saved))));
		server.put("config.sdk-vendor.example/sdk/config", "<html>302 Found</html>".getBytes("UTF-8"));
		// 1500 s of looper time, enough for the next config refresh to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1500));
		// Waits the full 10 s; the saved text must never change.
		assertTrue(!waitFor(() -> !VPON_ONLY.equals(AdSageAggIOUtils.readStringFromFile(saved))));
	}

	@Test
	public void badCnEntryKeepsEnList() throws Exception {
		String admob = "[{\"adPlatformID\":1,\"adsRatio\":1,\"adPriority\":1,\"key\":\"k\",\"status\":1}]";
		// Without key the cn entry is invalid, yet the valid en entry must still be used.
		String config = VPON_ONLY.replace("\"key\":\"k\",", "").replace("\"en_banner_rations\":[]", "\"en_banner_rations\":" + admob);
		server.put("config.sdk-vendor.example/sdk/config", config.getBytes("UTF-8"));
		openMenu();
		assertTrue(waitFor(() -> AdSageManager.getInstance().getBannerRationList().size() == 1
				&& AdSageManager.getInstance().getBannerRationList().get(0).type == 1));
	}

	@Test
	public void fractionalAlphaKept() throws Exception {
		// An alpha of 0.5 times 255 is 127.5, which is stored as 127.
		String config = VPON_ONLY.replace("\"alpha\":1},\"text", "\"alpha\":0.5},\"text");
		server.put("config.sdk-vendor.example/sdk/config", config.getBytes("UTF-8"));
		openMenu();
		assertTrue(waitFor(() -> AdSageManager.getInstance().getExtra().bgAlpha == 127));
	}

	@Test
	public void limeiMaskAndTypeMatch() {
		assertEquals(AdSageAggADUtils.NETWORK_MASK_LIMEI, AdSageAggADUtils.networkTypeToMask(AdSageAggADUtils.NETWORK_TYPE_LIMEI));
		assertEquals(AdSageAggADUtils.NETWORK_TYPE_LIMEI, AdSageAggADUtils.networkMaskToType(AdSageAggADUtils.NETWORK_MASK_LIMEI));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void closeButtonImageAtDensity3() throws Exception {
		// A static field, so it is cleared before the test.
		AdSageLayout.btnClose = null;
		server.put("config.sdk-vendor.example/sdk/config", VPON_ONLY.replace("\"btnBannerClose\":0", "\"btnBannerClose\":1").getBytes("UTF-8"));
		openMenu();
		// 60 px at density 3, i.e. 20 dp.
		assertTrue(waitFor(() -> AdSageLayout.btnClose != null && AdSageLayout.btnClose.getBackground().getIntrinsicWidth() == 60));
	}

	@Test
	public void rotatesAfterCycle() throws Exception {
		final AdSageLayout layout = openMenu();
		assertTrue(waitFor(() -> shows(layout, com.google.ads.AdView.class)));

		// the decision server now puts JallaTix first, whose ad server fails: its next pick, Vpon, is used
		server.put("de.sdk-vendor.example/sdk/de", "{\"mask\":1,\"token\":\"t1\"}\n{\"mask\":32,\"token\":\"t2\"}".getBytes("UTF-8"));
		server.put("ad.sdk-vendor.example/sdk/ad", new byte[0]);
		// Moves time on by 30 s so the layout rotates to its next network.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(waitFor(() -> shows(layout, com.vpon.adon.android.AdView.class) && hit("&token=t2&pid=imadeface&net=5&")));
		assertTrue(hit("GET ad.sdk-vendor.example/sdk/ad?pid=imadeface"));
	}

	@Test
	public void configRefreshReachesLayoutsAndIsSaved() throws Exception {
		final AdSageLayout layout = openMenu();
		assertTrue(waitFor(() -> shows(layout, com.google.ads.AdView.class)));
		assertTrue(posted("config.sdk-vendor.example/sdk/config", "{\"key\":\"imadeface\",\"c\":\"ag\"}"));
		// the SDK's own config request, sent as the aggregator starts it, carries the key too
		assertTrue(waitFor(() -> posted("config.sdk-vendor.example/sdk/config", "{\"key\":\"imadeface\",\"c\":\"mobi\"}")));

		// the next refresh brings a config with Vpon only; the decision server's AdMob no longer counts
		server.put("config.sdk-vendor.example/sdk/config", VPON_ONLY.getBytes("UTF-8"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1500));
		// The saved file must equal the server's body exactly.
		assertTrue(waitFor(() -> VPON_ONLY.equals(AdSageAggIOUtils.readStringFromFile(new File(AdSageAggIOUtils.buildLocalConfigFilePath())))));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(waitFor(() -> shows(layout, com.vpon.adon.android.AdView.class)));

		// next start, with the config server silent: the saved config, not the bundled one
		server.put("config.sdk-vendor.example/sdk/config", new byte[0]);
		// Only the manager is dropped; unlike restartAggregator, the saved config file stays.
		drop(AdSageManager.class);
		final AdSageLayout next = openMenu();
		assertTrue(waitFor(() -> shows(next, com.vpon.adon.android.AdView.class)));
	}

	@Test
	public void tracksReachTrackServer() throws Exception {
		final AdSageLayout layout = openMenu();
		assertTrue(waitFor(() -> shows(layout, com.google.ads.AdView.class)));
		// A down then an up on the layout counts as a click on the ad.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		AdSageManager.getInstance().pushSystemBeginTrack(layout.getContext(), "imadeface");
		AdSageManager.getInstance().pushSystemEndTrack(layout.getContext(), "imadeface");

		String ad = "GET track.sdk-vendor.example/sdk/track?ver=G1_02&event=";
		String agg = "GET track.sdk-vendor.example/sdk/track?ver=GS_01&event=";
		String ids = "&token=de-imadeface-1&pid=imadeface";
		boolean all = waitFor(() -> hit(ad + "0" + ids + "&net=1&") && hit(ad + "1" + ids + "&net=1&")
				&& hit(ad + "2" + ids + "&net=1&") && hit(agg + "0" + ids) && hit(agg + "1" + ids)
				&& hit("&pid=imadeface&mid=") && hit("&eid=In&se=1&") && hit("&eid=Out&se=2&"));
		assertTrue(server.hits().toString(), all);
		assertTrue(heard.contains("click"));
	}

	@Test
	public void woobooTakesBannerOfScreenWidth() throws Exception {
		// the screen is 320 wide: Wooboo serves a 320X50 slot there
		Adapter18 wooboo = new Adapter18(openMenu(), new AdSageAggRation(), null);
		assertTrue(wooboo.hasViewSize(AdSageSize.AdSageSize_320X50));
	}

	/**
	 * Only receive and click are recorded; the other events are ignored.
	 */
	private class Listener implements AdSageListener {
		public void onReceiveAd() {
			heard.add("receive");
		}

		public void onClickAd() {
			heard.add("click");
		}

		public void onPresentScreen() {
		}

		public void onDismissScreen() {
		}

		public void onFailedReceiveAd() {
		}

		public void onCloseBannerAd() {
		}

		public void onReceiveFullScreenAd() {
		}

		public void onFailedReceiveFullScreenAd() {
		}

		public void onFullScreenPresentScreen() {
		}

		public void onFullScreenDismissScreen() {
		}

		public void onCloseFullAd() {
		}
	}
}
