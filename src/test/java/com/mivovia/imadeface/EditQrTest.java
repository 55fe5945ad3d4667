package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.mivovia.imadeface.tool.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditQrTest {

	@Test
	public void buildsAndSavesOwnCodeAndRefusesLongText() {
		Utils.deleteFile(new File(IMadeFace_Application.File_url));
		File face = Utils.save_QR_Bitmap("face", "imadefac_interim__bitmap/",
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Edit_Qr_ACT.class);
		open.putExtra("file_url", face.toString());
		open.putExtra("qr_str", "IMF123");
		Edit_Qr_ACT act = Robolectric.buildActivity(Edit_Qr_ACT.class, open).setup().get();
		EditText text = (EditText) act.findViewById(R.id.edit_text_id);

		text.setText("hi");
		act.findViewById(R.id.tijiao_id).performClick();
		Cursor c = Utils.mydb.select_Data(0);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		String name = c.getString(c.getColumnIndex("picName"));
		assertEquals("IMF123hi", c.getString(c.getColumnIndex("qrChar")));
		assertTrue(new File(IMadeFace_Application.File_url + "imadefac_build_bitmap/" + name + ".png").exists());
		assertTrue(new File(IMadeFace_Application.File_url + "imadefac_build_qr_bitmap/" + name + ".png").exists());

		text.setText(new String(new char[31]).replace('\0', '\u4e2d'));
		act.findViewById(R.id.tijiao_id).performClick();
		assertEquals(1, Utils.mydb.select_Data(0).getCount());
	}
}
