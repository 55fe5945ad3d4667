/*
 * Runs a face editor whose drawing lives in a page inside a WebView, driven by JavaScript calls
 * loaded as "javascript:" URLs, with replies arriving through the JsToJava bridge registered as
 * "IMF". Most bridge callbacks are turned into messages for handler, so the WebView calls they
 * trigger run on the main thread. A gallery of part buttons maps each position through
 * js_methods_arr to a part id for gesture_UpdateChangeId, and redo/undo replies map an id back to
 * a gallery position. Saving and sharing go from getJSOfSVG, through an SVG file loaded into a
 * hidden WebView, to a delayed capture in save_bitmap. A shake read from the accelerometer
 * triggers randomMotionSVG.
 */
package com.mivovia.imadeface;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivovia.imadeface.Interface.IEdit_pic_gallery;
import com.mivovia.imadeface.Interface.IGet_redo_undo_postion;
import com.mivovia.imadeface.Interface.ISensor_click;
import com.mivovia.imadeface.adapter.Gladapter;
import com.mivovia.imadeface.tool.AccessTokenKeeper;
import com.mivovia.imadeface.tool.Iget_js_svg_data;
import com.mivovia.imadeface.tool.JsToJava;
import com.mivovia.imadeface.tool.Utils;
import com.mivovia.imadeface.view.CustomProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class IMadeFaceActivity extends Activity implements View.OnClickListener,
		SensorEventListener {
	/**
	 * Bridge object the page calls back into; its listeners are all set in onCreate, and its
	 * is_share flag is kept equal to this activity's is_share.
	 */
	private JsToJava jsToJava;
	public IMFWebView iwv;
	private WebSettings ws;
	private LinearLayout bottom_ll;
	private ImageButton redo_btn, undo_btn, home_btn, earring_btn,
			download_btn, export_btn, dusbin_id, info_id;
	private LinearLayout gallery_ll_id;
	private Gladapter adapter;
	private Gallery ga;
	/**
	 * Screen size in density-independent pixels, filled by get_Display_size and passed to the
	 * page's refresh() after each page load.
	 */
	private float width_pixels;
	private float height_pixels;
	/**
	 * Second WebView used only to render the exported SVG file so that save_bitmap can capture it.
	 */
	private IMFWebView hide_wv;
	public RelativeLayout loading;

	private Boolean isBoy = false;
	private Boolean isEdit = false;
	private String edit_js_name = null;
	/**
	 * Part ids in gallery order; the list for boys has 17 entries including beardBtn, the list for
	 * girls has 16.
	 */
	private String[] js_methods;
	private RelativeLayout teach_view_id;
	private String edit_sex = "";

	/**
	 * In edit mode this holds the saved script; for a new face mo_js holds an asset script
	 * instead, and handler message 0 runs whichever one applies ahead of loadCacheTempJS.
	 */
	private String edit_js;
	private String mo_js = "";
	/**
	 * Static, so one SensorManager reference is shared by every instance; it is set in onCreate
	 * before any register or unregister call.
	 */
	public static SensorManager mSensorManager = null;
	private float lastX, lastY, lastZ;
	private long last_time;

	/**
	 * Makes onItemSelected ignore its first call, so that first selection plays no sound and sends
	 * nothing to the page.
	 */
	private Boolean is_frist_sounds = true;
	private int current_postion = 1;
	/**
	 * Mutable copy of js_methods; ids of locked packs are removed from it so its indexes stay
	 * equal to the adapter's positions.
	 */
	private ArrayList<String> js_methods_arr;

	public static Boolean is_frist_run = false;

	/**
	 * Message codes: 0 means the page finished loading, 1 means capture the hidden WebView, 2
	 * means hide the loading view and select the first part, and 3 means ask the page for the SVG
	 * stream.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			// Order matters here: the gender is set first, then the script runs, then refresh gets
			// the screen size. The two branches differ only in whether edit_js or mo_js is used.
			if (msg.what == 0) {
				if (isEdit) {
					if (isBoy) {
						iwv.loadUrl("javascript:changeGender('m')");
						// The script text and the loadCacheTempJS call travel as one javascript:
						// URL, with the script first.
						iwv.loadUrl("javascript:" + edit_js
								+ " loadCacheTempJS('null')");
					} else {
						iwv.loadUrl("javascript:changeGender('w')");
						iwv.loadUrl("javascript:" + edit_js
								+ " loadCacheTempJS('null')");
					}
					iwv.loadUrl("javascript:refresh(" + width_pixels + ","
							+ height_pixels + ")");
				} else {
					if (isBoy) {
						iwv.loadUrl("javascript:changeGender('m')");
						iwv.loadUrl("javascript:" + mo_js
								+ " loadCacheTempJS('null')");
					} else {
						iwv.loadUrl("javascript:changeGender('w')");
						iwv.loadUrl("javascript:" + mo_js
								+ " loadCacheTempJS('null')");
					}
					iwv.loadUrl("javascript:refresh(" + width_pixels + ","
							+ height_pixels + ")");
				}
			}

			if (msg.what == 1) {
				save_bitmap();
			}

			if (msg.what == 2) {// 切换js
				loading.setVisibility(View.GONE);
				// Position 0 selects the first remaining part; in edit mode the page is also asked
				// for the earring side, and its reply arrives through edit_get_earring.
				iwv.loadUrl(get_js_url(0));
				if (isEdit) {
					iwv.loadUrl("javascript:getEarringSide()");
				}
			}

			if (msg.what == 3) {// 获得svg
				iwv.loadUrl("javascript:getSVGStream()");
			}
			return false;
		}
	});
	/**
	 * msg.what carries a gallery position, set from get_current_postion; indexOf gives -1 when the
	 * reported id is not in js_methods_arr.
	 */
	Handler ga_handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			ga.setSelected(true);
			ga.setSelection(msg.what);

			return false;
		}
	});

	/**
	 * earring_place takes 0 for both ears, 1 for left and 2 for right; setPlace_earring cycles it
	 * 0 → 1 → 2 → 0.
	 */
	private int earring_L = 1;// 左
	private int earring_R_L = 0;// 左右
	private int earring_R = 2;// 右
	private int earring_place = 0;

	private ImageView teach_iv;

	/**
	 * Chooses the branch in save_bitmap: false saves the image and a thumbnail, true writes a
	 * share file and then asks the page for a QR code.
	 */
	private Boolean is_share = false;

	private CustomProgressDialog pd;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		is_frist_run = true;
		Intent intent = getIntent();
		// permitAll lifts StrictMode checks for this thread, and the file reads and bitmap writes
		// in this class run on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		isEdit = intent.getBooleanExtra("isEdit", false);

		if (isEdit) {
			edit_js_name = intent.getStringExtra("edit_js_name");
			edit_js = get_edit_js(edit_js_name);

			// Only "w" and "m" set the gender; any other value leaves isBoy false.
			edit_sex = Utils.get_Sexform_js(edit_js);
			// The gender flags follow the value read from the saved script: "w" gives isBoy
			// false, "m" gives isBoy true. Any other value leaves isBoy false and edit_sex as "".
			if (edit_sex.equals("w")) {
				isBoy = false;
				edit_sex = "w";
			} else if (edit_sex.equals("m")) {
				isBoy = true;
				edit_sex = "m";
			}
		} else {
			// For a new face the gender comes from the intent; in edit mode it comes from the
			// saved script instead.
			isBoy = intent.getBooleanExtra("isBoy", false);
			// If the asset read fails, mo_js stays "", so the page gets only the loadCacheTempJS
			// call.
			try {
				if (isBoy) {
					mo_js = Utils.getFromAssets(IMadeFaceActivity.this,
							"Lee.js");
				} else {
					mo_js = Utils.getFromAssets(IMadeFaceActivity.this,
							"Monroe.js");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		get_Display_size();
		ga = (Gallery) findViewById(R.id.ga);
		ga.setCallbackDuringFling(false);
		iwv = (IMFWebView) findViewById(R.id.IMFWebView);
		ws = iwv.getSettings();
		init_view();
		bottom_ll = (LinearLayout) findViewById(R.id.bottom_view);
		loading = (RelativeLayout) findViewById(R.id.loading);
		jsToJava = new JsToJava(this, edit_js_name);
		jsToJava.setGetjs_svg(new Iget_js_svg_data() {

			// On success the SVG file is loaded into the hidden view; the capture then happens
			// 3000 ms after that page finishes loading, through handler message 1.
			public void get_svg(Boolean isSuccess, final String file_url) {
				if (isSuccess) {
					try {
						hide_wv.getSettings().setJavaScriptEnabled(true);
						hide_wv.setWebViewClient(new WebViewClient() {

							public void onPageStarted(WebView view, String url,
									Bitmap favicon) {
							}

							public void onPageFinished(WebView view, String url) {
								// give the hidden page time to render before capturing it
								final Timer timer = new Timer();
								// TimerTask runs on the Timer's own thread, so the capture is
								// posted through handler to run on the main thread. The one-shot
								// Timer is then cancelled so its thread ends.
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										handler.sendEmptyMessage(1);
										timer.cancel();
									}
								}, 3000);
							}
						});
						hide_wv.loadUrl("file://" + file_url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(IMadeFaceActivity.this, R.string.shibai,
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void get_js(Boolean isSuccess) {
				if (isSuccess) {
					handler.sendEmptyMessage(3);
				} else {
					Toast.makeText(IMadeFaceActivity.this, R.string.shibai,
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void get_QR_code(String qr_str) {
				iwv.loadUrl(get_js_url(ga.getSelectedItemPosition()));
				File file = Utils.is_File("share", "imadefac_interim__bitmap/",
						".png");
				Intent intent = new Intent(IMadeFaceActivity.this,
						Qr_Sns_shareACT.class);
				intent.putExtra("current_file_url", file.toString());
				intent.putExtra("qr_str", qr_str);
				startActivity(intent);
			}

			@Override
			public void get_successfinsh() {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessage(2);
					}
				}, 1000);

			}

		});
		jsToJava.setGet_finsh_random(new ISensor_click() {

			@Override
			public void finsh_randomMotionSVG() {
				// When the random motion has finished, the accelerometer listener is registered
				// again.
				register_Msensormanager(IMadeFaceActivity.this);
			}
		});
		jsToJava.setGet_redo_undo_postion(new IGet_redo_undo_postion() {

			@Override
			public void get_current_postion(String btn_id) {
				// Turns the id the page reports after redo or undo into a gallery position, so the
				// gallery follows the page's current part.
				int postion = js_methods_arr.indexOf(btn_id);
				ga_handler.sendEmptyMessage(postion);
			}
		});

		// "IMF" is the object name the page's scripts use to reach jsToJava.
		iwv.addJavascriptInterface(jsToJava, "IMF");

		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setSavePassword(false);
		ws.setJavaScriptEnabled(true);
		ws.setSupportMultipleWindows(true);
		iwv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		hide_wv = (IMFWebView) findViewById(R.id.hide_webview);
		iwv.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every page load ends here, so handler message 0 reapplies gender, script and
				// size after each load.
				handler.sendEmptyMessage(0);

			}
		});
		// Each override only calls its super method.
		iwv.setWebChromeClient(new WebChromeClient() {

			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return super.onConsoleMessage(consoleMessage);
			}

			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				super.onConsoleMessage(message, lineNumber, sourceID);
			}

			public boolean onCreateWindow(WebView view, boolean dialog,
					boolean userGesture, Message resultMsg) {
				return super.onCreateWindow(view, dialog, userGesture,
						resultMsg);
			}

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});

		// Gallery positions index js_methods_arr, so this order is kept in step with the adapter's
		// items, and each locked pack below removes one entry from both.
		if (isBoy) {
			js_methods = new String[] { "hairBtn", "faceBtn", "eyebrowBtn",
					"eyeBtn", "noseBtn", "mouthBtn", "beardBtn", "earBtn",
					"glassBtn", "textBtn", "giftBtn", "maskBtn", "backimgBtn",
					"bubbleBtn", "backgroundBtn", "earring_leftBtn",
					"headwearBtn" };
		} else {
			js_methods = new String[] { "hairBtn", "faceBtn", "eyebrowBtn",
					"eyeBtn", "noseBtn", "mouthBtn", "earBtn", "glassBtn",
					"textBtn", "giftBtn", "maskBtn", "backimgBtn", "bubbleBtn",
					"backgroundBtn", "earring_leftBtn", "headwearBtn" };
		}
		js_methods_arr = new ArrayList<String>();
		for (int i = 0; i < js_methods.length; i++) {
			js_methods_arr.add(js_methods[i]);
		}
		iwv.loadUrl("file:///android_asset/iMadeFace/iMadeFace.html");

		adapter = new Gladapter(this, isBoy);
		ga.setAdapter(adapter);

		// For a boy with only the gift pack locked, the list shrinks from 17 to 16 entries and
		// "maskBtn" moves from index 11 to 10, matching the adapter.
		if (!AccessTokenKeeper.get_lucky_pack(this)) {
			adapter.remove_item(R.drawable.backimgbtn);
			js_methods_arr.remove("backimgBtn");
		}
		if (!AccessTokenKeeper.get_Happy_pack(this)) {
			adapter.remove_item(R.drawable.giftbtn);
			js_methods_arr.remove("giftBtn");
		}
		if (!AccessTokenKeeper.get_MASK_PACK(this)) {
			adapter.remove_item(R.drawable.maskbtn);
			js_methods_arr.remove("maskBtn");
		}
		if (!AccessTokenKeeper.get_EARRING_PACK(this)) {
			adapter.remove_item(R.drawable.earring_leftbtn);
			js_methods_arr.remove("earring_leftBtn");
		}
		if (!AccessTokenKeeper.get_Bubble_pack(this)) {
			adapter.remove_item(R.drawable.bubblebtn);
			js_methods_arr.remove("bubbleBtn");
		}
		if (!AccessTokenKeeper.get_HEADWEAR_PACK(this)) {
			adapter.remove_item(R.drawable.headwearbtn);
			js_methods_arr.remove("headwearBtn");
		}
		ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// After the first skipped call, each selection plays the face sound when it is loaded
			// and tells the page which part is active.
			public void onItemSelected(AdapterView<?> parent, View view,
					int postion, long id) {

				Log.e("ItemSelected", "ItemSelected--------" + postion);
				if (is_frist_sounds) {
					is_frist_sounds = false;
				} else {
					if (Utils.face_sound != null) {
						current_postion = postion;
						Utils.face_sound.play(Utils.face_source, 1, 1, 0, 0, 1);
					}

					// Adapter items are compared with drawable resource ids; the earring side
					// button shows only while the earring item is selected.
					if (adapter.getItem(postion).equals(R.drawable.earring_leftbtn)) {
						earring_btn.setVisibility(View.VISIBLE);
					} else {
						earring_btn.setVisibility(View.GONE);
					}
					iwv.loadUrl(get_js_url(postion));
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				Log.e("onNothingSelected", "onNothingSelected--------");
			}
		});
		ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				Log.e("setOnItemClickListener", "setOnItemClickListener--------");
				// A click asks the page for getHTML before selecting the clicked part.
				iwv.loadUrl("javascript:getHTML()");
				iwv.loadUrl(get_js_url(postion));
			}
		});

		jsToJava.setEdit_earring(new IEdit_pic_gallery() {

			@Override
			public void edit_get_earring(String place) {
				if (place.equals("0")) {// 左右
					earring_place = 0;
					earring_btn
							.setBackgroundResource(R.drawable.earringchoosess);
				}
				if (place.equals("1")) {// 左
					earring_place = 1;
					earring_btn.setBackgroundResource(R.drawable.earringchoose);
				}
				if (place.equals("2")) {// 右
					earring_place = 2;
					earring_btn
							.setBackgroundResource(R.drawable.earringchooses);
				}
			}
		});
	}

	/**
	 * Position 0 with the full list gives "javascript:gesture_UpdateChangeId('hairBtn')"; a
	 * position outside the list throws IndexOutOfBoundsException.
	 */
	public String get_js_url(int postion) {
		return "javascript:gesture_UpdateChangeId('"
				+ js_methods_arr.get(postion) + "')";
	}

	/**
	 * Reads IMadeFace_Application.File_url + "imadefac_js/" + name + ".js"; on an IOException it
	 * returns null.
	 */
	public String get_edit_js(String js_name) {
		String js = null;
		try {
			String js_url = IMadeFace_Application.File_url + "imadefac_js/"
					+ js_name + ".js";

			js = Utils.readInput(Utils.getStringStream(js_url));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return js;
	}

	/**
	 * Converts the screen size to density-independent pixels; for example, 1080×1920 at density
	 * 3.0 gives 360×640.
	 */
	public void get_Display_size() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）

		float density = metric.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		width_pixels = (width / density);
		height_pixels = (height / density);
	}

	/**
	 * Finds the buttons and routes all their clicks to onClick. The tutorial image depends on the
	 * system language: "TW", "CN", or English for any other value.
	 */
	public void init_view() {
		redo_btn = (ImageButton) findViewById(R.id.redo_btn);
		undo_btn = (ImageButton) findViewById(R.id.undo_btn);
		home_btn = (ImageButton) findViewById(R.id.home_btn);
		earring_btn = (ImageButton) findViewById(R.id.earring_btn);
		download_btn = (ImageButton) findViewById(R.id.download_btn);
		export_btn = (ImageButton) findViewById(R.id.export_btn);
		dusbin_id = (ImageButton) findViewById(R.id.dusbin_id);
		info_id = (ImageButton) findViewById(R.id.info_id);

		teach_view_id = (RelativeLayout) findViewById(R.id.teach_view_id);
		teach_iv = (ImageView) findViewById(R.id.teach_iv);

		teach_view_id.setBackgroundColor(Color.rgb(89, 90, 92));
		info_id.setOnClickListener(this);
		dusbin_id.setOnClickListener(this);

		earring_btn.setOnClickListener(this);
		redo_btn.setOnClickListener(this);
		undo_btn.setOnClickListener(this);
		home_btn.setOnClickListener(this);
		download_btn.setOnClickListener(this);
		export_btn.setOnClickListener(this);
		teach_view_id.setOnClickListener(this);
		pd = new CustomProgressDialog(this);
		// Hidden until the earring item is selected in the gallery.
		earring_btn.setVisibility(View.GONE);
		String language_str = Utils.get_sys_language(this);
		if (language_str.equals("TW")) {
			teach_iv.setBackgroundResource(R.drawable.editinfo_cht);
		} else if (language_str.equals("CN")) {
			teach_iv.setBackgroundResource(R.drawable.editinfo_chs);
		} else {
			teach_iv.setBackgroundResource(R.drawable.editinfo_en);
		}
	}

	protected void onResume() {
		// Paired with the unregister in onPause, so shakes are read only while the activity is in
		// the foreground.
		register_Msensormanager(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Registered again in onResume.
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	/**
	 * Listens to the default accelerometer at SENSOR_DELAY_UI rate; the listener is passed in, but
	 * the callers in this class pass this activity.
	 */
	public void register_Msensormanager(SensorEventListener listener) {

		mSensorManager.registerListener(listener,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void onClick(View v) {
		// Every button except the earring button plays the click sound; the earring button plays
		// its own sound below.
		if(v.getId()!=R.id.earring_btn && Utils.btn_sound != null){
			Utils.btn_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
		}
		switch (v.getId()) {
		case R.id.redo_btn:
			iwv.loadUrl("javascript:redo()");
			// getBtnIdById makes the page report its current part id, which comes back through
			// get_current_postion and moves the gallery.
			iwv.loadUrl("javascript:getBtnIdById()");
			break;
		case R.id.undo_btn:
			iwv.loadUrl("javascript:undo()");
			iwv.loadUrl("javascript:getBtnIdById()");
			break;
		case R.id.home_btn:
			finish();
			break;
		case R.id.download_btn:
			Utils.Alert_Dilog(this, getString(R.string.is_save),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog stays open until save_bitmap dismisses it;
							// is_share is cleared on both the activity and the bridge before the
							// export chain starts.
							pd.show();
							jsToJava.is_share = is_share = false;
							iwv.loadUrl("javascript:getJSOfSVG()");
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		case R.id.export_btn:
			pd.show();
			// Sharing starts the same export chain without a confirmation dialog, with is_share
			// set to true.
			jsToJava.is_share = is_share = true;
			iwv.loadUrl("javascript:getJSOfSVG()");
			break;
		case R.id.info_id:
			teach_view_id.setVisibility(View.VISIBLE);
			break;
		case R.id.dusbin_id:
			iwv.loadUrl("javascript:cleanNumber()");
			break;
		case R.id.earring_btn:
			if (Utils.earring_sound != null) {
				Utils.earring_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
			}
			setPlace_earring();
			break;
		case R.id.teach_view_id:
			teach_view_id.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Moves to the next side in the cycle 0 → 1 → 2 → 0, updates the icon to match, then tells the
	 * page with setEarringSide.
	 */
	public void setPlace_earring() {
		// 设置icon
		if (earring_place == earring_R_L) {
			earring_btn.setBackgroundDrawable(null);
			earring_btn.setBackgroundResource(R.drawable.earringchoose);
			earring_place = earring_L;
		} else if (earring_place == earring_L) {
			earring_btn.setBackgroundDrawable(null);
			earring_btn.setBackgroundResource(R.drawable.earringchooses);
			earring_place = earring_R;
		} else if (earring_place == earring_R) {
			earring_btn.setBackgroundDrawable(null);
			earring_btn.setBackgroundResource(R.drawable.earringchoosess);
			earring_place = earring_R_L;
		}

		iwv.loadUrl("javascript:setEarringSide()");

	}

	@Override
	protected void onDestroy() {
		// Destroys both WebViews; the sensor listener is unregistered again here as well as in
		// onPause.
		mSensorManager.unregisterListener(this);
		if (js_methods != null) {
			js_methods = null;
		}

		iwv.removeAllViews();
		iwv.destroy();
		hide_wv.destroy();
		hide_wv.removeAllViews();
		super.onDestroy();
	}

	/**
	 * Runs from handler message 1 on the main thread, drawing the hidden view's captured picture
	 * into an ARGB_8888 bitmap of the same size.
	 */
	public void save_bitmap() {
		Picture picture = hide_wv.capturePicture();
		Bitmap bmp = Bitmap.createBitmap(picture.getWidth(),
				picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		picture.draw(canvas);

		if (!is_share) {
			Boolean big_boolean;
			Bitmap thumbnail_bitmap;
			Boolean thumbnail_boolean;
			// In edit mode the files are saved under edit_js_name; a new face passes null to
			// Utils.
			if (isEdit) {
				big_boolean = Utils.save_Bitmap(edit_js_name, bmp);
				// extractThumbnail scales and center-crops the image to 200×200.
				thumbnail_bitmap = ThumbnailUtils.extractThumbnail(bmp, 200,
						200);
				thumbnail_boolean = Utils.save_Thumbnail_Bitmap(edit_js_name,
						thumbnail_bitmap);
			} else {
				big_boolean = Utils.save_Bitmap(null, bmp);
				thumbnail_bitmap = ThumbnailUtils.extractThumbnail(bmp, 200,
						200);
				thumbnail_boolean = Utils.save_Thumbnail_Bitmap(null,
						thumbnail_bitmap);
			}

			// "ok" is shown only when both the full image and the thumbnail were saved; an edit
			// also sends the Utils.Action_delect broadcast.
			if (big_boolean && thumbnail_boolean) {
				if (isEdit) {
					sendBroadcast(new Intent(Utils.Action_delect));
				}
				if (Utils.save_sound != null) {
					Utils.save_sound.play(Utils.save_source, 1, 1, 0, 0, 1);
				}
				Toast t = new Toast(this);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.setDuration(Toast.LENGTH_SHORT);
				Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "no", Toast.LENGTH_SHORT).show();
			}

			bmp.recycle();
			thumbnail_bitmap.recycle();
			pd.dismiss();

		} else {
			pd.dismiss();
			// When the share file exists, getQRCode starts the last step, which ends in
			// get_QR_code.
			File file = Utils.save_file_Bitmap(bmp);
			if (file.exists()) {
				iwv.loadUrl("javascript:getQRCode()");
			}
		}
		// Reached on every path, so the progress dialog is closed whichever branch ran.
		pd.dismiss();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * A shake is a reading above 14 on x or y, or above 20 on z, where z includes gravity, and at
	 * most one shake counts per 1000 ms. For example, (3, 15, 9) read 1500 ms after the last shake
	 * fires, because |y| = 15 > 14 and 1500 > 1000. last_time starts at 0, so the first strong
	 * reading always passes the time check.
	 */
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		long now = System.currentTimeMillis();
		long cha = now - last_time;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if (((Math.abs(values[0]) > 14.0)
					|| (Math.abs(values[1]) > 14.0) || (Math.abs(values[2]) > 20.0))
					&& cha > 1000) {

				last_time = now;
				// shake detected: randomize the face
				if (Utils.shake_sound != null) {
					Utils.shake_sound.play(Utils.shake_source, 1, 1, 0, 0, 1);
				}
				iwv.loadUrl("javascript:randomMotionSVG();");
			}
		}
	}

}
