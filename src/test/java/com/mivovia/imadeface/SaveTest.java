package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import com.mivovia.imadeface.tool.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	/** Confirms the save and waits (the capture runs 3 s after the SVG page loads) for its toast. */
	static void save(IMadeFaceActivity act) throws InterruptedException {
		act.findViewById(R.id.download_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowToast.reset();
		// Up to 100 rounds of 100 ms, about 10 s. Real time and the looper clock move on together,
		// so work timed on either side can finish.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals("ok", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Lets 2 s of looper time pass, so work posted with a delay while the activity starts runs
	 * before the caller acts on it.
	 */
	static IMadeFaceActivity open(Intent intent) {
		IMadeFaceActivity act = Robolectric.buildActivity(IMadeFaceActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return act;
	}

	/** Each file of the saved faces' four folders, with its content's hash. */
	static List<String> faces() throws IOException {
		List<String> files = new ArrayList<String>();
		for (String folder : new String[] { "imadefac_js/", "imadefac_svg/", "imadefac_bitmap/", "imadefac_thumbnail/" })
			for (String f : Utils.getSD(IMadeFace_Application.File_url + folder))
				files.add(f + " " + Arrays.hashCode(Files.readAllBytes(Paths.get(f))));
		return files;
	}

	@Test
	public void savedFaceHasOneNameShowsInTheAlbumAndIsSavedAgainUnderIt() throws Exception {
		// Starts with no saved files, so the counts of 1 below hold.
		Utils.deleteFile(new File(IMadeFace_Application.File_url));
		Intent boy = new Intent(RuntimeEnvironment.getApplication(), IMadeFaceActivity.class).putExtra("isBoy", true);
		save(open(boy));
		List<String> scripts = Utils.getSD(IMadeFace_Application.File_url + "imadefac_js/");
		assertEquals(1, scripts.size());
		String name = new File(scripts.get(0)).getName().replace(".js", "");
		assertTrue(Utils.is_File(name, "imadefac_svg/", ".svg").exists());
		assertEquals(320, BitmapFactory.decodeFile(Utils.is_File(name, "imadefac_bitmap/", ".png").getPath()).getWidth());
		assertEquals(200, BitmapFactory.decodeFile(Utils.is_File(name, "imadefac_thumbnail/", ".png").getPath()).getWidth());

		// The album shows one item per saved face, and only one was saved.
		Album_ACT album = Robolectric.buildActivity(Album_ACT.class).setup().get();
		assertEquals(1, ((GridView) album.findViewById(R.id.gv)).getAdapter().getCount());

		Intent edit = new Intent(RuntimeEnvironment.getApplication(), IMadeFaceActivity.class)
				.putExtra("isEdit", true).putExtra("edit_js_name", name);
		IMadeFaceActivity act = open(edit);
		// Changes the hair, so export and save both have an edit to write. The last checks expect
		// it as setPart('hairBtn',2,0).
		act.iwv.loadUrl("javascript:getNextFaceFunction()"); // the first part: hair
		List<String> faces = faces();
		ShareTest.export(act); // leaves the saved face as it was
		assertEquals(faces, faces());
		// Saving an edited face reuses its name: still the same single script and one bitmap.
		save(act);
		assertEquals(scripts, Utils.getSD(IMadeFace_Application.File_url + "imadefac_js/"));
		assertEquals(1, Utils.getSD(IMadeFace_Application.File_url + "imadefac_bitmap/").size());
		assertTrue(Utils.readInput(Utils.getStringStream(scripts.get(0))).contains("setPart('hairBtn',2,0);"));
		assertEquals(Utils.Action_delect, shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().get(0).getAction());
	}
}
