package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mivovia.imadeface.tool.Utils;
import com.mivovia.imadeface.wxapi.WXEntryActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrShareTest {

	private static final String BUILT = IMadeFace_Application.File_url + "imadefac_build_bitmap/";

	/** The share choice from the editor's Export, its QR choice and the typed text. */
	private Qr_Sns_shareACT qr(Intent choice, String text) {
		Qr_Sns_shareACT act = Robolectric.buildActivity(Qr_Sns_shareACT.class, choice).setup().get();
		act.findViewById(R.id.qrbtn_id).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.edit_qr_str_id).getVisibility());
		((EditText) act.findViewById(R.id.qr_edit_id)).setText(text);
		return act;
	}

	/** Go, then the share screen it opens. */
	private Intent go(Qr_Sns_shareACT act) {
		act.findViewById(R.id.go_qr).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(act).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(new File(share.getStringExtra("current_file_url")).length() > 0);
		return share;
	}

	@Test
	public void qrShareSavesTheOwnCodeWithTheTextOnlyWhenAsked() throws Exception {
		Intent choice = ShareTest.export(SaveTest.open(new Intent(RuntimeEnvironment.getApplication(), IMadeFaceActivity.class)));
		int rows = Utils.mydb.select_Data(0).getCount();

		// 21 CJK characters are 63 bytes, past the 60 allowed; 20 are 60
		String text = new String(new char[20]).replace('\0', '\u4e2d');
		Qr_Sns_shareACT act = qr(choice, text + "\u4e2d");
		act.findViewById(R.id.go_qr).performClick();
		// Text over the limit gives a toast and writes no row.
		assertEquals(act.getString(R.string.more_text_size), ShadowToast.getTextOfLatestToast());
		assertEquals(rows, Utils.mydb.select_Data(0).getCount());
		((EditText) act.findViewById(R.id.qr_edit_id)).setText(text);
		Intent share = go(act);
		Cursor c = Utils.mydb.select_Data(0);
		assertEquals(rows + 1, c.getCount());
		// The check reads the first row, which must be the one just saved.
		c.moveToFirst();
		String name = c.getString(c.getColumnIndex("picName"));
		// The saved code is the editor's code followed directly by the typed text.
		assertEquals(choice.getStringExtra("qr_str") + text, c.getString(c.getColumnIndex("qrChar")));
		assertTrue(new File(BUILT + name + ".png").length() > 0);
		// The share screen gets the QR picture, not the face picture.
		assertEquals(IMadeFace_Application.File_url + "imadefac_build_qr_bitmap/" + name + ".png",
				share.getStringExtra("current_file_url"));

		// The listing before and after shows that an unticked save writes no picture and no row.
		List<String> built = Utils.getSD(BUILT);
		act = qr(choice, "hi");
		// Saving starts ticked, and this tap turns it off.
		act.findViewById(R.id.is_save_id).performClick(); // unticks saving
		go(act);
		assertEquals(rows + 1, Utils.mydb.select_Data(0).getCount());
		assertEquals(built, Utils.getSD(BUILT));
	}
}
