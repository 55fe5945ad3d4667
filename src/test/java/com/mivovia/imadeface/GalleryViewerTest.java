package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Gallery;

import com.mivovia.imadeface.tool.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewerTest {

	@Test
	public void opensOnItemDeletesItsFourFilesAndEditsTheOther() throws IOException {
		// Clearing the folder leaves exactly the two faces written below.
		Utils.deleteFile(new File(IMadeFace_Application.File_url));
		Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// Each saved face has four files: bitmap, thumbnail, script and svg. The boy editor check
		// below expects the script's changeGender('m') line.
		for (String n : new String[] { "100", "200" }) {
			Utils.save_Bitmap(n, bmp);
			Utils.save_Thumbnail_Bitmap(n, bmp);
			FileWriter js = new FileWriter(Utils.is_File(n, "imadefac_js/", ".js"));
			js.write("changeGender('m');\n");
			js.close();
			Utils.is_File(n, "imadefac_svg/", ".svg").createNewFile();
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery_ACT.class);
		// The extra key is spelled as the activity reads it. Index 1 opens "200", the face that
		// gets deleted.
		open.putExtra("postion", 1);
		Gallery_ACT gallery = Robolectric.buildActivity(Gallery_ACT.class, open).setup().get();
		Gallery ga = (Gallery) gallery.findViewById(R.id.gallery_id);
		assertEquals(1, ga.getSelectedItemPosition());

		gallery.findViewById(R.id.delect_id).performClick();
		// Nothing is deleted until the confirm dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Utils.is_File("200", "imadefac_bitmap/", ".png").exists());
		assertFalse(Utils.is_File("200", "imadefac_thumbnail/", ".png").exists());
		assertFalse(Utils.is_File("200", "imadefac_js/", ".js").exists());
		assertFalse(Utils.is_File("200", "imadefac_svg/", ".svg").exists());
		assertTrue(Utils.is_File("100", "imadefac_js/", ".js").exists());
		// The delete broadcast is what makes other screens, such as the album, reload.
		assertEquals(Utils.Action_delect, shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().get(0).getAction());
		assertEquals(1, ga.getAdapter().getCount());

		ga.setSelection(0);
		gallery.findViewById(R.id.edit_id).performClick();
		Intent edit = shadowOf(gallery).getNextStartedActivity();
		assertEquals(IMadeFaceActivity.class.getName(), edit.getComponent().getClassName());
		// The editor is given the face's name without folder or extension, plus the isEdit flag.
		assertEquals("100", edit.getStringExtra("edit_js_name"));
		assertTrue(edit.getBooleanExtra("isEdit", false));
		// a saved boy face reopens in the boy editor, with the beard category
		IMadeFaceActivity editor = Robolectric.buildActivity(IMadeFaceActivity.class, edit).setup().get();
		Adapter strip = ((Gallery) editor.findViewById(R.id.ga)).getAdapter();
		boolean beard = false;
		for (int i = 0; i < strip.getCount(); i++) {
			// Strip items are drawable ids, so the boxed int compares with equals.
			beard |= strip.getItem(i).equals(R.drawable.beardbtn);
		}
		assertTrue(beard);
	}

	@Test
	public void closedGalleryStopsListeningForDeletes() {
		ActivityController<Gallery_ACT> gallery = Robolectric.buildActivity(Gallery_ACT.class).setup();
		Intent delect = new Intent(Utils.Action_delect);
		// The delete receiver lives only between create and destroy, so no closed gallery is left
		// reacting to broadcasts.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(delect));
		gallery.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(delect));
	}
}
