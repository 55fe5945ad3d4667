package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mivovia.imadeface.tool.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	@Test
	public void listsThumbnailsAndCodesAndReloadsOnDelete() {
		// Clearing the app folder first means only the thumbnails written below are counted.
		Utils.deleteFile(new File(IMadeFace_Application.File_url));
		Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Utils.save_QR_Bitmap("100", "imadefac_thumbnail/", bmp);
		Utils.save_QR_Bitmap("200", "imadefac_thumbnail/", bmp);
		ContentValues cv = new ContentValues();
		cv.put("picName", "300");
		cv.put("qrChar", "IMF-scanned");
		cv.put("isMyFlag", 1);
		// The row with isMyFlag 1 is the one the scan list shows, so the own-code list further
		// down stays empty.
		Utils.mydb.Insert_Data(cv);

		Album_ACT album = Robolectric.buildActivity(Album_ACT.class).setup().get();
		GridView gv = (GridView) album.findViewById(R.id.gv);
		View empty = album.findViewById(R.id.album_null_id);
		assertEquals(2, gv.getAdapter().getCount());
		assertEquals(View.GONE, empty.getVisibility());

		album.findViewById(R.id.scan_btn_right).performClick();
		ListView scan = (ListView) album.findViewById(R.id.scan_lv);
		assertEquals(View.VISIBLE, scan.getVisibility());
		assertEquals(1, scan.getAdapter().getCount());
		assertEquals(View.GONE, empty.getVisibility());

		album.findViewById(R.id.my_btn_right).performClick();
		assertEquals(0, ((ListView) album.findViewById(R.id.my_lv)).getAdapter().getCount());
		// The shared empty view follows whichever list is in front, so it shows only when that
		// list has no rows.
		assertEquals(View.VISIBLE, empty.getVisibility());

		new File(IMadeFace_Application.File_url + "imadefac_thumbnail/100.png").delete();
		album.sendBroadcast(new Intent(Utils.Action_delect));
		// The delete broadcast reaches the album through the main looper, so the grid recounts
		// only after it is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, gv.getAdapter().getCount());
	}
}
