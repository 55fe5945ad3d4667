package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.mivovia.imadeface.tool.Utils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanDecodeTest {

	/** Scans from the home screen; the scanner answers text. */
	private Frist_Act scan(String text) {
		Frist_Act home = Robolectric.buildActivity(Frist_Act.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.qr_scan_id).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// Starting for a result also records the scanner's intent as a plain start. Taking it here
		// lets started() return the card and not the scanner.
		shadowOf(home).getNextStartedActivity();
		// The scanner's answer carries the scanned text under "result".
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@After
	public void clean() {
		Utils.deleteFile(new File(IMadeFace_Application.File_url));
	}

	private String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void scannedFaceCodeIsSavedAndItsCardOpens() throws Exception {
		// The LEE prefix followed by free text.
		String code = EditorTest.LEE + "hi there";
		Frist_Act home = scan(code);
		// 2 s before the page's SVG is asked for, 3 s before its capture
		Intent card = ShareTest.started(home);
		assertEquals(Edit_Gallery_Qr_ACT.class.getName(), card.getComponent().getClassName());
		assertEquals(code, card.getStringExtra("qr_text"));
		assertFalse(card.getBooleanExtra("ismyqr", true));
		Cursor rows = Utils.mydb.select_Data(1);
		// The scan's row is the last one.
		assertTrue(rows.moveToLast());
		assertEquals(card.getIntExtra("delect_id", -1), rows.getInt(rows.getColumnIndex("_id")));
		assertEquals(code, rows.getString(rows.getColumnIndex("qrChar")));
		String name = card.getStringExtra("picname") + ".png";
		assertEquals(400, BitmapFactory.decodeFile(IMadeFace_Application.File_url + "scan_bitmap/" + name).getWidth());
		assertEquals(640, BitmapFactory.decodeFile(IMadeFace_Application.File_url + "scan_qrbitmap/" + name).getWidth());
		// the SVG has the scan's own name, not that of the face saved last
		assertTrue(new File(IMadeFace_Application.File_url + "imadefac_svg/" + name.replace(".png", ".svg")).exists());

		// Only the first four characters change, to "IMF9", which gives the version error. Text
		// that is not a face code at all gives qr_error.
		home = scan("IMF9" + code.substring(4));
		assertEquals(home.getString(R.string.qr_banben_error), alert());
		home = scan("http://example.com/");
		assertEquals(home.getString(R.string.qr_error), alert());
	}
}
