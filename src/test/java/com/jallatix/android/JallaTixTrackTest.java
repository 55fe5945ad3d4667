package com.jallatix.android;

import static com.jallatix.android.JallaTixAdBannerTest.waitFor;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JallaTixTrackTest {

	/**
	 * The stored track record whose text holds the fragment, or null; the folder may not exist
	 * yet.
	 */
	private static File trackFile(String text) {
		File[] files = new File(JallaTixAppInfo.packageDataDir + "/Track").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String data = JallaTixFileUtility.readStringFromFile(files[i]);
			if (data != null && data.contains(text)) {
				return files[i];
			}
		}
		return null;
	}

	@Test
	public void unsentImpressionStaysOnDiskAndIsSentAtNextStart() throws Exception {
		JallaTixManager.getInstance().initJallaTixManager(RuntimeEnvironment.getApplication());
		final AtomicBoolean done = new AtomicBoolean();
		JallaTixAction action = new JallaTixAction();
		action.params.putString("Token", "tk9");
		action.params.putString("AdGroupID", "90");
		action.params.putString("AdID", "9");
		action.params.putString("PublisherID", "imadeface");
		// The test waits for finish, not error, although the send fails; the record must already
		// be on disk then.
		action.callback = new IJallaTixActionCallback() {
			public void onJallaTixActionFinish(JallaTixAction a) {
				done.set(true);
			}
			public void onJallaTixActionError(JallaTixAction a) {
			}
		};
		// no server: the impression can't be sent
		JallaTixTrackModule.getInstance().pushJallaTixAction(2004, action);
		assertTrue(waitFor(done::get));
		assertTrue(trackFile("&adid=9&") != null);

		StandInServer server = StandInServer.start();
		try {
			// what the next start's JallaTixManager does
			JallaTixTrackModule.getInstance().pushJallaTixAction(2000, new JallaTixAction());
			// Both must hold: the stored impression reaches the server and its file is removed.
			assertTrue(waitFor(() -> server.hits().toString().contains(
					"GET track.sdk-vendor.example/sdk/track?ver=M1_03&token=tk9&adgroupid=90&adid=9&pid=imadeface")
					&& trackFile("&adid=9&") == null));
		} finally {
			// Stopped in finally, so a failed wait does not leave the server running.
			server.stop();
		}
	}
}
