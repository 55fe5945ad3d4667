package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Exports the face and waits for the share choice it opens. */
	static Intent export(IMadeFaceActivity act) throws InterruptedException {
		act.findViewById(R.id.export_btn).performClick();
		return started(act);
	}

	/** Waits, the looper's clock going on with real time, for the next activity act starts. */
	static Intent started(Activity act) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Each call takes the started intent off the list, so the next call gives a later
			// start.
			next = shadowOf(act).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void exportOpensTheShareChoiceWithPictureAndCode() throws Exception {
		Intent girl = new Intent(RuntimeEnvironment.getApplication(), IMadeFaceActivity.class).putExtra("isBoy", false);
		List<String> faces = SaveTest.faces();
		Intent choice = export(SaveTest.open(girl));
		// Export writes only to its own interim file and leaves the saved faces as they were.
		assertEquals(faces, SaveTest.faces());
		assertEquals(Qr_Sns_shareACT.class.getName(), choice.getComponent().getClassName());
		File picture = new File(choice.getStringExtra("current_file_url"));
		assertEquals(IMadeFace_Application.File_url + "imadefac_interim__bitmap/share.png", picture.getPath());
		assertTrue(picture.length() > 0);
		// Monroe.js: the girl template's code
		assertEquals("IMF1w03214212120410014000000000000130000000000000000000000000000",
				choice.getStringExtra("qr_str"));
	}
}
