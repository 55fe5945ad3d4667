package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mivovia.imadeface.tool.Utils;
import com.mivovia.imadeface.wxapi.WXEntryActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

	/**
	 * Builds the share screen from the intent the normal button starts, so its extras reach
	 * WXEntryActivity.
	 */
	private WXEntryActivity share(String file_url) {
		Intent choice = new Intent().putExtra("current_file_url", file_url);
		Qr_Sns_shareACT act = Robolectric.buildActivity(Qr_Sns_shareACT.class, choice).setup().get();
		act.findViewById(R.id.normalbtn_id).performClick();
		return Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(act).getNextStartedActivity()).setup().get();
	}

	@Test
	public void normalShareSendsThePictureThroughTheChooser() {
		// A blank 40x40 picture is enough, since only its file is checked.
		File face = Utils.save_file_Bitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		WXEntryActivity screen = share(face.getAbsolutePath());
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream is a file Uri for the same file that was passed in.
		assertEquals(Uri.fromFile(face), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(screen.isFinishing());
	}
}
