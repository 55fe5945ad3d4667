package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivovia.imadeface.tool.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QrCardTest {

	@Test
	public void showsPictureQrAndTextThenDeletesFilesAndRow() {
		Utils.deleteFile(new File(IMadeFace_Application.File_url));
		Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		File pic = Utils.save_QR_Bitmap("500", "imadefac_build_bitmap/", bmp);
		File qr = Utils.save_QR_Bitmap("500", "imadefac_build_qr_bitmap/", bmp);
		// The first QR_TEXT_SIZE characters are "IMF" plus padding, so only "hello", the part
		// after them, is the user's text. A QR_TEXT_SIZE below 3 would make the array size
		// negative.
		String code = "IMF" + new String(new char[Utils.QR_TEXT_SIZE - 3]).replace('\0', 'a') + "hello";
		ContentValues cv = new ContentValues();
		cv.put("picName", "500");
		cv.put("qrChar", code);
		cv.put("isMyFlag", 0);
		// Insert_Data returns the row id the card needs to delete that row.
		int id = Utils.mydb.Insert_Data(cv);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), Edit_Gallery_Qr_ACT.class);
		open.putExtra("picname", "500");
		open.putExtra("qr_text", code);
		open.putExtra("ismyqr", true);
		open.putExtra("delect_id", id);
		Edit_Gallery_Qr_ACT card = Robolectric.buildActivity(Edit_Gallery_Qr_ACT.class, open).setup().get();
		// The card shows only the text past the code's first QR_TEXT_SIZE characters.
		assertEquals("hello", ((TextView) card.findViewById(R.id.QR_tv_id)).getText().toString());
		assertNotNull(((ImageView) card.findViewById(R.id.galleryQR_iv)).getDrawable());
		assertNotNull(((ImageView) card.findViewById(R.id.scan_QR_iv)).getDrawable());

		// Deleting removes both pictures and the row, broadcasts the delete and closes the card,
		// and all of it waits for the confirm button.
		card.findViewById(R.id.delect_qr_id).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pic.exists());
		assertFalse(qr.exists());
		// The row inserted above is gone.
		assertEquals(0, Utils.mydb.select_Data(0).getCount());
		assertEquals(Utils.Action_delect, shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().get(0).getAction());
		assertTrue(card.isFinishing());
	}
}
