/*
 * Runs the app's start screen: menu buttons open the face editor, shop, album, game and info
 * screens, and a scan flow turns a QR code starting with "IMF" into saved pictures. A hidden
 * WebView holding a bundled page decodes the scanned text and reports back through a JsToJava
 * bridge named "IMF". Timer callbacks hand each step to the handler, whose messages run on the
 * main thread. Message 0 asks the page for an SVG, that SVG is loaded into a second hidden
 * WebView, and message 1 captures it and calls save_webview_pic, which saves the capture, a QR
 * image and a database row under one name. scanResult, set in onActivityResult, is shared state
 * read at the end of that chain.
 */
package com.mivovia.imadeface;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivovia.imadeface.Interface.IFrist_webviewqr;
import com.mivovia.imadeface.Interface.Show_local_Adv;
import com.mivovia.imadeface.game.Game_main_ACT;
import com.mivovia.imadeface.tool.Iget_js_svg_data;
import com.mivovia.imadeface.tool.JsToJava;
import com.mivovia.imadeface.tool.Utils;
import com.mivovia.imadeface.view.CustomProgressDialog;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Frist_Act extends Activity implements View.OnClickListener {

	/**
	 * Text of the last accepted scan; null until a scan returns OK, and it stays set afterwards.
	 */
	private String scanResult = null;
	private ImageButton boy_btn;
	private ImageButton gilr;
	private ImageButton album;
	private ImageButton shop_btn;
	private CustomProgressDialog pd;
	/**
	 * Second hidden WebView, which renders the SVG file produced by the page so it can be captured
	 * as a bitmap.
	 */
	private IMFWebView hide_webview;
	private ImageButton qr_scan_id;
	private ImageView local_pic;
	private ImageButton facebookofindex;
	private ImageButton twitterofindex;
	private ImageButton sinaweiboofindex;
	private ImageButton tcweiboofindex;
	private Handler handler;
	private JsToJava jsToJava;
	/**
	 * Hidden WebView running the bundled page; it holds the bridge and receives the qrDecode and
	 * getSVGStream calls.
	 */
	private IMFWebView frist_hide_webview;
	/**
	 * Encoding hints built once by initQR and passed to every QR encode in save_QR_bitmap.
	 */
	private Hashtable<EncodeHintType, Object> qrParam;
	private LinearLayout ll_bottom;
	private RelativeLayout loning_main_id;
	private ImageButton moreoindex;
	private ImageView logo_id;
	private ImageButton game_id;
	private ImageButton session_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frist_act_ll);

		// The timer reads handler when it fires, not now, so the assignment of handler near the
		// end of onCreate is the one it uses.
		set_loning();
		// Tries to switch the device configuration to English before the views are set up; see
		// set_Local_l.
		set_Local_l();

		AdView ad = (AdView) findViewById(R.id.adView);
		Utils.Medplay(this);
		boy_btn = (ImageButton) this.findViewById(R.id.boy);
		frist_hide_webview = (IMFWebView) this.findViewById(R.id.frist_hide_webview);


		// Screen width and height in pixels are kept in Utils statics for other code to read.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Utils.width = metric.widthPixels; // 屏幕宽度（像素）
		Utils.hight = metric.heightPixels; // 屏幕高度（像素）
		gilr = (ImageButton) this.findViewById(R.id.gilr);

		album = (ImageButton) this.findViewById(R.id.gallery_Id);
		shop_btn = (ImageButton) this.findViewById(R.id.shop_btn);

		hide_webview = (IMFWebView) this.findViewById(R.id.t_hide_webview);


		local_pic = (ImageView) this.findViewById(R.id.local_pic);

		qr_scan_id = (ImageButton) this.findViewById(R.id.qr_scan_id);
		moreoindex = (ImageButton) this.findViewById(R.id.moreoindex);

		game_id = (ImageButton) this.findViewById(R.id.game_id);

		facebookofindex = (ImageButton) this.findViewById(R.id.facebookofindex);
		twitterofindex = (ImageButton) this.findViewById(R.id.twitterofindex);
		sinaweiboofindex = (ImageButton) this
				.findViewById(R.id.sinaweiboofindex);
		tcweiboofindex = (ImageButton) this.findViewById(R.id.tcweiboofindex);

		game_id.setOnClickListener(this);
		facebookofindex.setOnClickListener(this);
		twitterofindex.setOnClickListener(this);
		sinaweiboofindex.setOnClickListener(this);
		tcweiboofindex.setOnClickListener(this);

		pd = new CustomProgressDialog(this);

		initQR();
		Utils.get_sys_language(this);
		

		moreoindex.setOnClickListener(this);
		shop_btn.setOnClickListener(this);
		boy_btn.setOnClickListener(this);
		gilr.setOnClickListener(this);
		album.setOnClickListener(this);
		qr_scan_id.setOnClickListener(this);

		// Cached ad images are shown at once if any are loaded. The callback registered below lets
		// the application object redraw the same view from Utils.Net_Pic_arr later.
		if (Utils.Net_Pic_arr.size() > 0) {
			Utils.show_local_Adv(local_pic, Utils.Net_Pic_arr);
		}

		IMadeFace_Application.setLocal_Adv(new Show_local_Adv() {

			@Override
			public void show_local() {
				Utils.show_local_Adv(local_pic, Utils.Net_Pic_arr);
			}
		});

		local_pic.setOnClickListener(this);

		set_view_language();
		jsToJava = new JsToJava(this, null);

		// Outcome of qrDecode. "Success" waits two seconds and then posts message 0. "ERROR"
		// closes the progress dialog and shows a version error. Any other status does nothing, and
		// the dialog stays up.
		jsToJava.setiFrist_webviewqr(new IFrist_webviewqr() {

			@Override
			public void get_isScuess(String status) {

				if (status.equals("Success")) {

					// Timer runs its task on a background thread, so the WebView work is passed to
					// handler rather than done here.
					Timer timer = new Timer();

					timer.schedule(new TimerTask() {

						public void run() {

							handler.sendEmptyMessage(0);
						}

					}, 2 * 1000);

				} else if (status.equals("ERROR")) {

					pd.dismiss();
					Utils.Alert_Dilog(Frist_Act.this,
							Frist_Act.this.getString(R.string.qr_banben_error),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, null);

				}

			}
		});

		jsToJava.setGetjs_svg(new Iget_js_svg_data() {

			@Override
			public void get_svg(Boolean is_success, String file_url) {

				// A failed SVG closes the progress dialog.
				if (is_success) {

					hide_webview.getSettings().setJavaScriptEnabled(true);
					hide_webview.setWebViewClient(new WebViewClient() {

						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {

						}

						@Override
						public void onPageFinished(WebView view, String url) {
							
							// The capture happens three seconds after the page reports finished,
							// through message 1 on the main thread.
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								
								@Override
								public void run() {
									

									handler.sendEmptyMessage(1);
								}
							}, 3 * 1000);

						}
					});

					hide_webview.loadUrl("file://" + file_url);
				} else {
					pd.dismiss();
				}

			}

			@Override
			public void get_QR_code(String string) {

			}

			@Override
			public void get_js(Boolean is_success) {

			}

			@Override
			public void get_successfinsh() {

			}
		});

		// Interfaces are injected when a page loads, so adding the bridge before the loadUrl below
		// makes it available to this page under the name IMF.
		frist_hide_webview.addJavascriptInterface(jsToJava, "IMF");
		frist_hide_webview.getSettings().setSavePassword(false);
		frist_hide_webview.getSettings().setJavaScriptEnabled(true);

		frist_hide_webview.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {

				if (progress == 100) {


					Timer timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {

						}
					}, 2 * 1000);

				}

				super.onProgressChanged(view, progress);

			}
		});

		frist_hide_webview
		.loadUrl("file:///android_asset/iMadeFace/iMadeFace.html");

		// Created on the main thread inside onCreate, so messages posted from the timer threads
		// are handled on the main thread. Message 0 stamps a new name and asks the page for the
		// SVG, message 1 saves the capture, and message 2 hides the loading layout.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if (msg.what == 0) {
					// The name is set before the page call, so the SVG file and every file and row
					// saved later for this scan share it.
					jsToJava.current_name = Utils.get_Date();
					frist_hide_webview.loadUrl("javascript:getSVGStream()");
				}

				if (msg.what == 1) {
					save_webview_pic();

				}

				if (msg.what == 2) {

					loning_main_id = (RelativeLayout) findViewById(R.id.loning_main_id);
					loning_main_id.setVisibility(View.GONE);

				}
				// Returning false lets Handler's own handleMessage run too, and that does nothing
				// here.
				return false;
			}
		});

	}

	/**
	 * Uses reflection on hidden framework classes to fetch the global Configuration, set its
	 * locale to English with userSetLocale marked true, and push it back through
	 * updateConfiguration. Any failure along the chain is caught and only printed, and the screen
	 * still opens.
	 */
	public void set_Local_l() {
		try {
			Class clazz = Class.forName("android.app.ActivityManagerNative");
			Log.i("amnType", clazz.toString());
			Method am = clazz.getMethod("getDefault");
			Object amn = am.invoke(clazz);
			Log.i("amType", amn.getClass().toString());
			Method config = amn.getClass().getMethod("getConfiguration");
			Object conf = config.invoke(amn);
			Log.i("configType", conf.getClass().toString());
			Field locale = conf.getClass().getDeclaredField("locale");

			locale.set(conf, Locale.ENGLISH);

			Field userSetLocale = conf.getClass().getDeclaredField(
					"userSetLocale");

			userSetLocale.setBoolean(conf, true);

			Method updateConfiguration = amn.getClass()
					.getMethod("updateConfiguration", Configuration.class);
			updateConfiguration.invoke(amn, conf);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initQR() {
		qrParam = new Hashtable<EncodeHintType, Object>();
		// Medium error correction, with UTF-8 so that non-ASCII scan text is encoded as UTF-8
		// bytes.
		qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		qrParam.put(EncodeHintType.CHARACTER_SET, "UTF-8");
	}

	

	/**
	 * Hides the loading layout three seconds after onCreate by posting message 2.
	 */
	public void set_loning() {

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}, 3 * 1000);
	}

	/**
	 * The capture is drawn at the picture's full content size. Its name, which the SVG got in
	 * message 0, is reused for the QR image and the database row so the four match. With no scan
	 * result, only the capture is saved.
	 */
	public void save_webview_pic() {

		Picture picture = hide_webview.capturePicture();
		Bitmap bmp = Bitmap.createBitmap(picture.getWidth(),
				picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		picture.draw(canvas);
		String scan_name = jsToJava.current_name;
		// The path of this saved capture is what save_QR_bitmap decodes to draw the portrait into
		// the QR image.
		File file = Utils.save_QR_Bitmap(scan_name, "scan_bitmap/", bmp);
		
			if (scanResult != null) {
				
				save_QR_bitmap(scan_name, scanResult, file.toString());
			}
		
	

	}

	/**
	 * Encodes qr_text as a 640x640 QR bitmap, combines it with a reduced decode of the capture at
	 * file_path, saves it under scan_qrbitmap/, and inserts a row with picName, qrChar and
	 * isMyFlag 1. The editor opens with the new row id only when the file exists and the insert
	 * did not return -1. The progress dialog closes on every path that ends normally or by
	 * WriterException.
	 */
	public void save_QR_bitmap(String file_name, String qr_text,String file_path) {
		try {

			Utils.get_Date();

			BitMatrix bitMatrix = new MultiFormatWriter().encode(qr_text,
					BarcodeFormat.QR_CODE, 640, 640, qrParam);

			Bitmap bitmap = Utils.get_bitmap(bitMatrix);
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 4 decodes a quarter of each side, so an 800x1200 capture becomes
            // 200x300 before it is combined with the QR image.
            opts.inSampleSize = 4;      
           
           Bitmap pic_bitmap = BitmapFactory.decodeFile(file_path, opts);
			Utils.createQRCodeBitmapWithPortrait(bitmap, pic_bitmap);

			File file = Utils
					.save_QR_Bitmap(file_name, "scan_qrbitmap/", bitmap);

			ContentValues cv = new ContentValues();
			cv.put("picName", file_name);
			cv.put("qrChar", qr_text);
			cv.put("isMyFlag", Integer.valueOf(1));
			// The returned id is checked against -1 below and passed to the editor as delect_id.
			int delect_id = Utils.mydb.Insert_Data(cv);
			if (file.exists() && delect_id != -1) {

				Toast.makeText(Frist_Act.this, "ok", Toast.LENGTH_SHORT)
						.show();
				if (Utils.qrscan_ok_sound != null) {
					Utils.qrscan_ok_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
				}

				Intent intent = new Intent(Frist_Act.this,
						Edit_Gallery_Qr_ACT.class);
				intent.putExtra("picname", file_name);
				intent.putExtra("qr_text", qr_text);
				intent.putExtra("ismyqr", false);
				intent.putExtra("delect_id", delect_id);
				Frist_Act.this.startActivity(intent);
			} else {

				Toast.makeText(Frist_Act.this, "fail", Toast.LENGTH_SHORT)
						.show();

			}
			pd.dismiss();

		} catch (WriterException e) {
			e.printStackTrace();
			Toast.makeText(Frist_Act.this, "fail", Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		
	}

	/**
	 * Picks button artwork by the code Utils returns. TW gets the traditional-Chinese images, CN
	 * the simplified set, and any other value the English set.
	 */
	private void set_view_language() {
		String language_str = Utils.get_sys_language(this);

		if (language_str.equals("TW")) {

			boy_btn.setBackgroundResource(R.drawable.btn_boy_cht);
			gilr.setBackgroundResource(R.drawable.btn_girl_cht);
			album.setBackgroundResource(R.drawable.btn_gallery_cht);
			shop_btn.setBackgroundResource(R.drawable.btn_store_cht);
			game_id.setBackgroundResource(R.drawable.btn_game_cht);

		} else if (language_str.equals("CN")) {

			boy_btn.setBackgroundResource(R.drawable.btn_boy);
			gilr.setBackgroundResource(R.drawable.btn_girl);
			album.setBackgroundResource(R.drawable.btn_gallery);
			shop_btn.setBackgroundResource(R.drawable.btn_store);

			game_id.setBackgroundResource(R.drawable.btn_game_chs);

		} else {

			boy_btn.setBackgroundResource(R.drawable.btn_boy_en);
			gilr.setBackgroundResource(R.drawable.btn_girl_en);
			album.setBackgroundResource(R.drawable.btn_gallery_en);
			shop_btn.setBackgroundResource(R.drawable.btn_store_en);
			game_id.setBackgroundResource(R.drawable.btn_game_en);
		}
	}

	

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("zheli--------", "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View view) {

		// The button sound plays only once Utils has loaded it.
		if (Utils.btn_sound != null) {
			Utils.btn_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
		}

		switch (view.getId()) {
		// The boy editor is started for a result with request code 0, while the girl editor is
		// started plainly.
		case R.id.boy:
			Intent intent = new Intent(Frist_Act.this,
					IMadeFaceActivity.class);
			intent.putExtra("isBoy", true);
			startActivityForResult(intent,0);
			break;
		case R.id.gilr:
			Intent gintent = new Intent(Frist_Act.this,
					IMadeFaceActivity.class);
			gintent.putExtra("isBoy", false);
			startActivity(gintent);
			break;

		case R.id.shop_btn:
			Intent shopintent = new Intent(Frist_Act.this,
					Shop_iMadeFace_ACT.class);
			startActivity(shopintent);
			break;

		case R.id.gallery_Id:
			Intent Aintent = new Intent(Frist_Act.this, Album_ACT.class);
			startActivity(Aintent);
			break;

		case R.id.qr_scan_id:

			// Both hidden WebViews are shown before the scanner starts, and nothing in this class
			// hides them again.
			frist_hide_webview.setVisibility(View.VISIBLE);
			hide_webview.setVisibility(View.VISIBLE);
			Intent openCameraIntent = new Intent(Frist_Act.this,
					CaptureActivity.class);
			
			startActivityForResult(openCameraIntent, 0);

			break;

		case R.id.game_id:
			Intent game = new Intent(Frist_Act.this, Game_main_ACT.class);
			startActivity(game);
			break;

		// The four social buttons each open a fixed web page through Utils.Intent_Action_View.
		case R.id.facebookofindex:

			Utils.Intent_Action_View(Frist_Act.this,
					"http://www.facebook.com/exampleapp?ref=stream");

			break;

		case R.id.twitterofindex:

			Utils.Intent_Action_View(Frist_Act.this,
					"https://twitter.com/ExampleApp");

			break;

		case R.id.sinaweiboofindex:
			Utils.Intent_Action_View(Frist_Act.this,
					"http://weibo.com/u/1000000000");

			break;

		case R.id.tcweiboofindex:

			Utils.Intent_Action_View(Frist_Act.this, "http://t.qq.com/ExampleApp");

			break;

		case R.id.moreoindex:
			Intent more_intent = new Intent(Frist_Act.this, More_Data_ACT.class);
			startActivity(more_intent);

			break;

		case R.id.local_pic:
			Utils.loading_local_adv(this);
			break;

		default:
			break;
		}

	}

	 
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * Back sends the user home and, on API 8 and up, ends the process, so the return below is
	 * reached only on older APIs. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (Build.VERSION.SDK_INT > 7) {
		
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(startMain);
			System.exit(0);
		} else {

			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Any non-OK result, including a cancelled scan, is ignored. The dialog shown here is
		// dismissed on "ERROR", on a non-IMF code, on a failed SVG or QR image, or after the save.
		if (resultCode == RESULT_OK) {


			pd.show();

               // scanResult is kept for save_webview_pic, which runs seconds later after the page
               // and SVG round trip.
               scanResult = data.getExtras().getString("result");
				Log.e("scanResult--", scanResult);

				
				// Only codes starting with "IMF" go to the page. Backslashes are escaped first so
				// the backslashes added for quotes and newlines are not doubled again: it's
				// becomes it\'s. Percent signs become the JS escape \u0025, because a WebView may
				// percent-decode a javascript: URL before running it (%27 would become a quote).
				if (scanResult.startsWith("IMF")) {

					// escape the scanned text so it stays inside the JS string literal
					String js_arg = scanResult.replace("\\", "\\\\").replace("'", "\\'")
							.replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\u0025");
					Log.e("qr", "javascript:qrDecode('" + js_arg + "')");
					frist_hide_webview.loadUrl("javascript:qrDecode('" + js_arg
							+ "')");
				} else {

					pd.dismiss();
					Utils.Alert_Dilog(Frist_Act.this,
							Frist_Act.this.getString(R.string.qr_error),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, null);

				}
			
		}
	}

}
