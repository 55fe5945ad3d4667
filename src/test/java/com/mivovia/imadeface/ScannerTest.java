package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivovia.imadeface.tool.Utils;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	/** Puts the picture in DCIM, scans from the home screen and hands the scanner's answer back. */
	private Frist_Act scan(Bitmap picture, int resultCode) throws Exception {
		File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dcim, "shot.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Frist_Act home = Robolectric.buildActivity(Frist_Act.class).setup().get();
		home.findViewById(R.id.qr_scan_id).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		ShadowActivity scanner = shadowOf(Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get());
		assertEquals(resultCode, scanner.getResultCode());
		shadowOf(home).receiveResult(request.intent, scanner.getResultCode(), scanner.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void scannedCodeComesBackToTheHomeScreen() throws Exception {
		Bitmap code = Utils.get_bitmap(new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 200));
		Frist_Act home = scan(code, Activity.RESULT_OK);
		// Not an IMF code: the home screen has read the result and says so.
		assertEquals(home.getString(R.string.qr_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void pictureWithoutCodeCancelsAndSavesNothing() throws Exception {
		String scans = IMadeFace_Application.File_url + "scan_bitmap/";
		List<String> saved = Utils.getSD(scans);
		scan(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), Activity.RESULT_CANCELED);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(saved, Utils.getSD(scans));
	}
}
