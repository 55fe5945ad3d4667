// Stand-in for the zxing camera scanner (a device, not rebuilt): instead of the camera it reads the newest picture in the external storage's DCIM folder and decodes its QR code with zxing core.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

/**
 * Finishes at once: RESULT_OK with the code's text as extra "result", or RESULT_CANCELED when there
 * is no picture or no code in it.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File picture = newest(new File(Environment.getExternalStorageDirectory(),
				Environment.DIRECTORY_DCIM), null);
		String text = picture == null ? null : decode(picture);
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/** The last modified file under dir, its subfolders included (DCIM/Camera). */
	private File newest(File dir, File found) {
		File[] files = dir.listFiles();
		if (files == null) {
			return found;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				found = newest(f, found);
			} else if (found == null || f.lastModified() > found.lastModified()) {
				found = f;
			}
		}
		return found;
	}

	private String decode(File picture) {
		Bitmap bmp = BitmapFactory.decodeFile(picture.getAbsolutePath());
		if (bmp == null) {
			return null;
		}
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
