package com.jallatix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jallatix.android.agg.view.AdSageLayout;
import com.mivovia.imadeface.R;
import com.mivovia.imadeface.game.Game_main_ACT;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * The game menu's aggregator banner with the JallaTix network (type 0) picked by the decision
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class JallaTixAdBannerTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		// The decision server answers mask 1, which picks JallaTix (type 0) for the banner.
		server.put("de.sdk-vendor.example/sdk/de", "{\"mask\":1,\"token\":\"de-t\"}".getBytes("UTF-8"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs queued main-looper work and polls up to 200 times at 50 ms, about 10 s, then returns
	 * false; callers assert the result.
	 */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Depth-first in child order; the first match wins, and null means there is none.
	 */
	static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof ViewGroup && find((ViewGroup) child, type) != null) {
				return find((ViewGroup) child, type);
			}
		}
		return null;
	}

	/**
	 * Waits until an ad web view exists, then returns the first banner in the container.
	 */
	private JallaTixAdBanner showBanner(Activity menu) throws Exception {
		final ViewGroup container = (ViewGroup) menu.findViewById(R.id.ad_container);
		assertTrue(waitFor(() -> find(container, JallaTixWebView.class) != null));
		return find(container, JallaTixAdBanner.class);
	}

	@Test
	public void bannerShowsJallaTixAdFromAdServer() throws Exception {
		Activity menu = Robolectric.buildActivity(Game_main_ACT.class).setup().windowFocusChanged(true).get();
		JallaTixAdBanner banner = showBanner(menu);

		ViewGroup container = (ViewGroup) menu.findViewById(R.id.ad_container);
		// The banner has to sit inside the aggregator layout, not beside it.
		assertEquals(banner, find(find(container, AdSageLayout.class), JallaTixAdBanner.class));
		String url = find(banner, JallaTixWebView.class).getUrl();
		String page = JallaTixFileUtility.readStringFromFile(new File(url.substring("file://".length())));
		// the ad's page: SDK params filled, its image fetched into the cache
		assertTrue(page, page.contains("pid:\"imadeface\""));
		// The image URL must point to the cached file, so the remote image path must no longer
		// appear.
		assertTrue(page, page.contains("\"image\":\"file://") && !page.contains("sdk/img/1001.png"));
		assertTrue(server.hits().toString(), server.hits().toString().contains("GET ad.sdk-vendor.example/sdk/ad?pid=imadeface"));
		// the page lies in the cache folder that the clean task empties; the shown ad's impression is tracked
		assertEquals(new File(JallaTixAppInfo.packageCacheDir, "Cache"), new File(url.substring("file://".length())).getParentFile());
		assertTrue(waitFor(() -> server.hits().toString().contains(
				"GET track.sdk-vendor.example/sdk/track?ver=M1_03&token=tk1001&adgroupid=101&adid=1001&pid=imadeface")));
	}

	@Test
	public void failingAdServerRollsOver() throws Exception {
		// An empty body stands for a failing ad server.
		server.put("ad.sdk-vendor.example/sdk/ad", new byte[0]);
		Activity menu = Robolectric.buildActivity(Game_main_ACT.class).setup().windowFocusChanged(true).get();
		final ViewGroup container = (ViewGroup) menu.findViewById(R.id.ad_container);

		// JallaTix fails, so the layout goes on to the next network by priority (type 1)
		assertTrue(waitFor(() -> find(container, com.google.ads.AdView.class) != null));
		assertTrue(server.hits().toString().contains("GET ad.sdk-vendor.example/sdk/ad?pid=imadeface"));
		assertEquals(null, find(container, JallaTixAdBanner.class));
	}

	@Test
	public void tapOpensCachedLandingPageWhoseApkLinkDownloads() throws Exception {
		Activity menu = Robolectric.buildActivity(Game_main_ACT.class).setup().windowFocusChanged(true).get();
		JallaTixAdBanner banner = showBanner(menu);

		banner.performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(JallaTixAdActivity.class.getName(), intent.getComponent().getClassName());
		String lpg = intent.getStringExtra("lpg");
		// the ad caches its landing page, so the screen opens the local copy
		assertTrue(lpg, lpg.startsWith("file://") && JallaTixFileUtility.readStringFromFile(
				new File(lpg.substring("file://".length()))).contains("sdk/apk/imadeface.apk"));
		assertEquals("1001", intent.getStringExtra("adid"));

		Activity landing = Robolectric.buildActivity(JallaTixAdActivity.class, intent).setup().get();
		JallaTixAdPage page = (JallaTixAdPage) ((ViewGroup) landing.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(lpg, page.getUrl());

		// a tap on the page's Download link: the APK service saves the file under Download/
		File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/imadeface.apk");
		// Deleted first, so the wait below can only pass on a fresh download.
		apk.delete();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://ad.sdk-vendor.example/sdk/apk/imadeface.apk");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric only records startService, so the service is created and started by hand.
		Robolectric.buildService(JallaTixApkService.class, service).create().startCommand(0, 1);
		assertTrue(waitFor(apk::exists));
	}

	@Test
	public void mailtoLinkOpensMailToItsAddress() throws Exception {
		JallaTixAppInfo.appContext = RuntimeEnvironment.getApplication();
		// The landing page is about:blank, so nothing is loaded from the network.
		JallaTixAdPage page = new JallaTixAdPage(JallaTixAppInfo.appContext, new Intent().putExtra("lpg", "about:blank"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:info@ad.sdk-vendor.example");
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The mailto: prefix is dropped; only the address is passed on.
		assertArrayEquals(new String[] {"info@ad.sdk-vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/**
	 * Runs one cache download on this thread; the assertions expect the whole file at targetURL
	 * and the temp file gone.
	 */
	private static JallaTixResMessage fetch(String url, File temp) {
		JallaTixResMessage msg = new JallaTixResMessage();
		msg.sourceURL = url;
		msg.tempURL = temp.getPath();
		msg.targetURL = temp.getPath() + ".png";
		msg.createMessageRunnable().run();
		return msg;
	}

	@Test
	public void cacheItemIsKeptWhenResumedWhole() throws Exception {
		byte[] png = Files.readAllBytes(new File("stubs/server/data/ad.sdk-vendor.example/sdk/img/1001.png").toPath());
		File temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1001.tmp");
		// a part left from an earlier try: the stand-in ignores the range and answers the whole image
		Files.write(temp.toPath(), Arrays.copyOf(png, 10));
		JallaTixResMessage msg = fetch("http://ad.sdk-vendor.example/sdk/img/1001.png", temp);
		assertEquals(200, msg.result.getInt("StatusCode"));
		assertTrue(Arrays.equals(png, Files.readAllBytes(new File(msg.targetURL).toPath())));

		// a server that answers chunked, without Content-Length
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			// A length of 0 makes the JDK server answer chunked, with no Content-Length header.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(png);
			ex.close();
		});
		chunked.start();
		try {
			File temp2 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1001c.tmp");
			msg = fetch("http://127.0.0.1:" + chunked.getAddress().getPort() + "/sdk/img/1001.png", temp2);
			assertTrue(!temp2.exists() && Arrays.equals(png, Files.readAllBytes(new File(msg.targetURL).toPath())));
		} finally {
			chunked.stop(0);
		}
	}
}
