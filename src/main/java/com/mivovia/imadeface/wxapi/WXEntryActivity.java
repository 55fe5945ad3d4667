package com.mivovia.imadeface.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mivovia.imadeface.R;

import java.io.File;

/**
 * The share screen. It is started with the absolute path of a PNG in "current_file_url" and hands
 * that picture to Android's send chooser, then closes.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must always be passed: a missing extra gives null, and new File(null) throws.
		String file_url = getIntent().getStringExtra("current_file_url");
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file_url)));
		startActivity(Intent.createChooser(send, getString(R.string.sns_share)));
		// Closes at once; the chooser runs as its own activity.
		finish();
	}
}
