package com.jallatix.android;

import static com.jallatix.android.JallaTixAdBannerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JallaTixConfigureTest {
	private static final String DOMAIN = "config.sdk-vendor.example/sdk/domain";
	private static final String CONFIG = "config.sdk-vendor.example/sdk/config";

	@Test
	public void refreshStoresAnswersAndAnswersFromThem() throws Exception {
		JallaTixManager.getInstance().initJallaTixManager(RuntimeEnvironment.getApplication());
		final JallaTixConfigureModule module = JallaTixConfigureModule.getInstance();
		StandInServer server = StandInServer.start();
		try {
			server.put(DOMAIN, "{\"trcsvr\":\"http://track.sdk-vendor.example/sdk/t2?\"}".getBytes("UTF-8"));
			server.put(CONFIG, "{\"track_on\":1,\"baidu\":{\"url\":\"www.baidu.com\",\"baiduid\":\"b2\"}}".getBytes("UTF-8"));
			module.updateConfigure();
			assertTrue(waitFor(() -> module.getSVRUrl("trcsvr").endsWith("/t2?")
					&& module.getConfigureData("baidu") != null
					&& "b2".equals(((JSONObject) module.getConfigureData("baidu")).optString("baiduid"))));
			// keys the answers lack keep their defaults
			assertEquals("http://config.sdk-vendor.example/sdk/config", module.getSVRUrl("cfgsvr"));
			assertEquals(false, module.getConfigureData("enablelocation"));
			assertTrue(JallaTixFileUtility.readStringFromFile(new File(JallaTixAppInfo.packageDataDir + "/Config/configure.dat")).contains("\"b2\""));
		} finally {
			// the served answers again, for the other tests
			server.put(DOMAIN, Files.readAllBytes(new File("stubs/server/data/" + DOMAIN).toPath()));
			server.put(CONFIG, Files.readAllBytes(new File("stubs/server/data/" + CONFIG).toPath()));
			module.updateConfigure();
			waitFor(() -> module.getSVRUrl("trcsvr").endsWith("/track?") && module.getConfigureData("extra") != null);
			server.stop();
		}
	}
}
