/*
 * Runs a memory-match game built from generated faces. A hidden page in a WebView draws faces
 * through JavaScript, and each drawing is captured as a 200 by 200 thumbnail in a temporary
 * folder. Once enough thumbnails are saved, the folder's files are shuffled into a three-column
 * grid in which one image appears twice. Calls from the page arrive through the JsToJava bridge
 * and become Handler messages, so the steps run on the main thread in order: page loaded, refresh,
 * name chosen, drawing ready, capture, next name. The player taps two cells, and matching paths
 * end the round, pay coins and show the next-round button. The launching intent picks free play, a
 * three-minute challenge with pause, or a beginner mode that starts with fewer faces.
 */
package com.mivovia.imadeface.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivovia.imadeface.IMFWebView;
import com.mivovia.imadeface.IMadeFace_Application;
import com.mivovia.imadeface.Interface.IGame_Click_Item;
import com.mivovia.imadeface.Interface.IGame_get_photoName;
import com.mivovia.imadeface.R;
import com.mivovia.imadeface.adapter.GridView_adapter;
import com.mivovia.imadeface.tool.AccessTokenKeeper;
import com.mivovia.imadeface.tool.AdvancedCountdownTimer;
import com.mivovia.imadeface.tool.Iget_js_svg_data;
import com.mivovia.imadeface.tool.JsToJava;
import com.mivovia.imadeface.tool.Utils;
import com.jallatix.android.agg.view.AdSageLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Game_arder_ACT extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private FrameLayout bottom_view_id;
	private IMFWebView show_iwv;
	private JsToJava jsToJava;
	private GridView_adapter grid_adapter;
	private LinearLayout ad_container, BadView;
	private Handler handler;
	private TextView tv_timer, grade_tv, timer_tv, current_coin, sum_coin,
			challenge_sum_coin;
	/**
	 * curren_paly_mode comes from the intent extra (0 free, 1 challenge, 2 beginner). curren_grade
	 * is the level shown as "Lv" and goes up by one each time a follow-up round is built.
	 */
	private int curren_paly_mode = 0, curren_grade = 1;
	/**
	 * ref stays false until the first save_webview_pic call, which only requests a name. Once the
	 * help button sets is_checke_helpBtn, a match pays one coin until the next grid resets the
	 * flag.
	 */
	private Boolean is_checke_helpBtn = false, ref = false;
	private ArrayList<String> photoName_arr;
	private AdSageLayout adSageLayout;
	private IMFWebView iwv;
	private ImageButton ib_back, ib_right, imb, playagain_imb, resumebtn_imb;
	private float width_pixels, height_pixels;
	private ImageView loading_iv, local_pic, bottom_local_pic;
	private RelativeLayout loading, resume_ll;
	private GridView gv;
	// 游戏模式变量配置
	private int current_challenge_coin = 0, model_palyer = 0, photo_pic_num = 0;
	/**
	 * success_LL is shown after a match and time_out_ll after the countdown ends; each is hidden
	 * again when a new grid is shown.
	 */
	private RelativeLayout success_LL, time_out_ll;
	/**
	 * destory_date clears this, so a capture message still queued after leaving does nothing.
	 */
	private Boolean is_Running = true;
	/**
	 * select_pic_url holds the path placed twice in the grid, which is the pair the player must
	 * find.
	 */
	private String File_String = IMadeFace_Application.File_url + "game_bitmap/",
			select_pic_url = "";
	/**
	 * Holds the count-down clip created at ten seconds left; it is paused, resumed and released
	 * together with the timer.
	 */
	private MediaPlayer mp;
	// 随机数变量
	private int rount_postion = 0, target_postion = 0, last_postion = 100,
			leve_pic_num = 14;
	/**
	 * Holds the two paths compared for a tap. It is cleared before each comparison, so it never
	 * keeps more than two entries.
	 */
	private ArrayList<String> clicked_paths = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_arder_ll);
		ad_container = (LinearLayout) findViewById(R.id.ad_container);
		BadView = (LinearLayout) findViewById(R.id.BadView);
		Utils.advertiseBanner(ad_container, this, adSageLayout);
		Utils.advertiseBanner(BadView, this, adSageLayout);
		// 加载webView
		iwv = (IMFWebView) findViewById(R.id.game_IMFWebView);
		show_iwv = (IMFWebView) findViewById(R.id.game_hide_webview);
		// 游戏初始化GridView
		gv = (GridView) findViewById(R.id.game_gv);
		// 清空内存卡临时文件
		Utils.deleteFile(new File(File_String));
		// 点击gv分析结果
		gv.setOnItemClickListener(this);
		// A transparent selector stops the tapped cell from being highlighted by the grid itself.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 推荐广告
		local_pic = (ImageView) findViewById(R.id.local_pic);
		bottom_local_pic = (ImageView) findViewById(R.id.bottom_local_pic);
		bottom_view_id = (FrameLayout) findViewById(R.id.bottom_view_id);
		// Promotion images are shown only when Utils holds some; otherwise the bottom frame is
		// removed from the layout.
		if (Utils.Net_Pic_arr.size() > 0) {
			bottom_view_id.setVisibility(View.VISIBLE);
			Utils.show_local_Adv(local_pic, Utils.Net_Pic_arr);
			Utils.show_local_Adv(bottom_local_pic, Utils.Net_Pic_arr);
		} else {
			bottom_view_id.setVisibility(View.GONE);
		}
		bottom_local_pic.setOnClickListener(this);
		local_pic.setOnClickListener(this);

		show_iwv.getSettings().setSavePassword(false);
		show_iwv.getSettings().setJavaScriptEnabled(true);

		photoName_arr = new ArrayList<String>();// 照片名集合
		initview();// 初始化视图
		// Screen size passed to the page's refresh function.
		width_pixels = Utils.width;
		height_pixels = Utils.hight;
		// Needs the buttons looked up by initview, so it must run after it.
		set_view_language();
		jsToJava = new JsToJava(this, null);
		// Called by the page when it picks a face name. The current grid entries join the used
		// names, the name is kept on the bridge, and the page is asked to redraw at screen size.
		jsToJava.setGame_get_photoName(new IGame_get_photoName() {

			@Override
			public void get_photoName(String photo_name) {
				Log.e("photo_name", photo_name);
				if (file_list != null) {
					photoName_arr.addAll(file_list);
				}
				jsToJava.current_name = photo_name;
				iwv.loadUrl("javascript:refresh(" + width_pixels + ","
						+ height_pixels + ")");
			}
		});
		jsToJava.setGetjs_svg(new Iget_js_svg_data() {

			@Override
			public void get_svg(Boolean is_success, String file_url) {
				if (is_success) {
					// When the drawing file finishes loading in the second WebView, message 2 is
					// posted two seconds later, so capture waits for that delay.
					show_iwv.setWebViewClient(new WebViewClient() {

						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							// The TimerTask runs off the main thread, so it only posts to handler,
							// whose callback runs on the main looper where views may be touched.
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								public void run() {
									handler.sendEmptyMessage(2);
								}
							}, 2000);
						}
					});
					show_iwv.loadUrl("file://" + file_url);
				}
			}

			@Override
			public void get_successfinsh() {
				// A new name is recorded and captured. A name already used is not captured, and
				// the page is asked for another one instead.
				if (!photoName_arr.contains(jsToJava.current_name)) {
					photoName_arr.add(jsToJava.current_name);
					handler.sendEmptyMessage(2);
				} else {
					iwv.loadUrl("javascript:getGamePhotoName('" + model_palyer
							+ "')");
				}
			}

			@Override
			public void get_QR_code(String code) {

			}

			@Override
			public void get_js(Boolean is_success) {

			}
		});
		// The page reaches the bridge under the name IMF.
		iwv.addJavascriptInterface(jsToJava, "IMF");
		iwv.getSettings().setSavePassword(false);
		iwv.getSettings().setJavaScriptEnabled(true);
		iwv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// When the page reports full progress, message 1 is sent two seconds later to call
				// refresh.
				if (newProgress == 100) {

					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							handler.sendEmptyMessage(1);
						}
					}, 2000);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		iwv.loadUrl("file:///android_asset/iMadeFace/iMadeFace.html");
		// Created last in onCreate; the timers that post to it fire at least two seconds later.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					iwv.loadUrl("javascript:refresh(" + width_pixels + ","
							+ height_pixels + ")");
					break;
				case 2:
					// Capture runs only while the flag is set.
					if (is_Running) {
						save_webview_pic();
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so timer tasks can post here. Message 0 starts
	 * the count-down clip; any other value shows the time-out panel with this run's coin total.
	 */
	Handler muil_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				mp = MediaPlayer.create(Game_arder_ACT.this, R.raw.count_down);
				mp.start();
			} else {
				time_out_ll.setVisibility(View.VISIBLE);
				ib_right.setEnabled(true);
				ib_right.setVisibility(View.INVISIBLE);
				challenge_sum_coin.setText("=" + current_challenge_coin);
			}
			return false;
		}
	});

	@Override
	public void onBackPressed() {
		// Releases the timer and sound and empties the thumbnail folder before leaving.
		destory_date();
		super.onBackPressed();
	}

	/**
	 * Picks the images for the next, play-again and resume buttons from the system language code:
	 * TW and CN have their own sets, and any other code gets the _en set.
	 */
	public void set_view_language() {
		String language_str = Utils.get_sys_language(Game_arder_ACT.this);
		if (language_str.equals("TW")) {
			imb.setBackgroundResource(R.drawable.gamenextbtn_cht);
			playagain_imb.setBackgroundResource(R.drawable.gameplayagain_cht);
			resumebtn_imb.setBackgroundResource(R.drawable.resumebtn_cht);

		} else if (language_str.equals("CN")) {
			imb.setBackgroundResource(R.drawable.gamenextbtn_chs);
			playagain_imb.setBackgroundResource(R.drawable.gameplayagain_chs);
			resumebtn_imb.setBackgroundResource(R.drawable.resumebtn_chs);
		} else {
			imb.setBackgroundResource(R.drawable.gamenextbtn_en);
			playagain_imb.setBackgroundResource(R.drawable.gameplayagain_en);
			resumebtn_imb.setBackgroundResource(R.drawable.resumebtn_en);
		}
	}

	// 初始化游戏界面
	public void initview() {
		// 获取游戏类型
		curren_paly_mode = getIntent().getIntExtra("current_garde", 0);
		loading_iv = (ImageView) findViewById(R.id.loadimg);
		RelativeLayout main_rl = (RelativeLayout) findViewById(R.id.loading);
		// The loading image is 1.125 times the screen height wide and is shifted left by half its
		// overflow so it stays centred. For example, height 800 and width 480 give a width of 900
		// and an x of -210.
		int width = (int) (Utils.hight * 1.125);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width,
				Utils.hight);
		FrameLayout.LayoutParams f_rl = new FrameLayout.LayoutParams(width,
				Utils.hight);
		rl.alignWithParent = true;
		loading_iv.setLayoutParams(rl);
		main_rl.setLayoutParams(f_rl);
		main_rl.setX(-(width - Utils.width) / 2);
		ib_back = (ImageButton) findViewById(R.id.btn_left);
		ib_right = (ImageButton) findViewById(R.id.iv_btn_right);
		tv_timer = (TextView) findViewById(R.id.timer_title);
		grade_tv = (TextView) findViewById(R.id.grade_title);
		success_LL = (RelativeLayout) findViewById(R.id.success_ll);
		imb = (ImageButton) findViewById(R.id.imb);
		loading = (RelativeLayout) findViewById(R.id.loading);
		current_coin = (TextView) findViewById(R.id.current_coin);
		sum_coin = (TextView) findViewById(R.id.sum_coin);

		time_out_ll = (RelativeLayout) findViewById(R.id.time_out_ll);
		playagain_imb = (ImageButton) findViewById(R.id.playagain_imb);
		challenge_sum_coin = (TextView) findViewById(R.id.challenge_sum_coin);
		resume_ll = (RelativeLayout) findViewById(R.id.resume_ll);

		resumebtn_imb = (ImageButton) findViewById(R.id.resumebtn_imb);
		imb.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ib_right.setOnClickListener(this);
		playagain_imb.setOnClickListener(this);
		resumebtn_imb.setOnClickListener(this);

		resume_ll.setVisibility(View.GONE);
		time_out_ll.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		success_LL.setVisibility(View.GONE);
		grade_tv.setText("Lv" + curren_grade);
		gv.setNumColumns(3);
		gv.setLayoutParams(new RelativeLayout.LayoutParams(Utils.width,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		// 游戏模式根据模式选择初始化界面
		switch (curren_paly_mode) {
		case 0:// 自由模式
			tv_timer.setVisibility(View.GONE);
			ib_right.setBackgroundResource(R.drawable.btn_help);
			model_palyer = 0;
			break;
		case 1:// 挑战模式
			tv_timer.setVisibility(View.VISIBLE);
			// Three-minute countdown ticking every 100 ms; it is created here but started only
			// when the first grid is ready.
			mc = new MyCount(180 * 1000, 100);
			ib_right.setBackgroundResource(R.drawable.btn_pause);
			model_palyer = 2;
			break;
		case 2:// 新手模式
			tv_timer.setVisibility(View.GONE);
			// Beginner mode builds its first grid from 8 faces instead of 14.
			leve_pic_num = 8;
			ib_right.setBackgroundResource(R.drawable.btn_help);
			model_palyer = 0;
			break;
		}
	}

	/**
	 * Created in challenge mode and by play again; destory_date cancels it and clears it.
	 */
	MyCount mc;

	// 计时器
	class MyCount extends AdvancedCountdownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// Ends the game: the adapter is flagged game over and given the first and last index
			// of the target path. The 00:00.0 text also makes Gv_Item_Click ignore taps, and the
			// time-out panel follows two seconds later.
			grid_adapter.is_game_over = true;
			ib_right.setEnabled(false);
			grid_adapter.help_frist_postion = file_list
					.indexOf(select_pic_url);
			grid_adapter.help_postion = file_list.lastIndexOf(select_pic_url);
			grid_adapter.notifyDataSetChanged();
			tv_timer.setText("00:00.0");
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					muil_handler.sendEmptyMessage(1);
				}
			}, 2000);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// Formats the remaining time as minutes, seconds and tenths: 59900 ms gives
			// "00:59.900", which is cut to the seven characters "00:59.9". Only a tick reporting
			// exactly 10000 ms starts the count-down clip.
			Date date = new Date(millisUntilFinished);
			if (millisUntilFinished == 10000) {
				muil_handler.sendEmptyMessage(0);
			}
			// 输出结果例如：00:59.9
			String date_t = new SimpleDateFormat("mm:ss.S").format(date)
					.toString().substring(0, 7);
			// 得到分，秒，毫秒，精确到1/10秒
			tv_timer.setText(date_t);
		}
	}

	// 销毁数据
	public void destory_date() {
		// Called before leaving, from back press and from the left button.
		is_Running = false;
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		if (mc != null) {
			mc.cancel();
			mc = null;
		}
		Utils.deleteFile(new File(File_String));
	}

	// 获取webview截图
	public void save_webview_pic() {
		// The first call only starts the chain by requesting a name. Later calls come after a
		// drawing is ready and capture it.
		if (ref) {
			// Draws the whole WebView content into an ARGB bitmap, then crops and scales it to 200
			// by 200 and saves it under the current face name.
			Picture picture = iwv.capturePicture();
			Bitmap bmp = Bitmap.createBitmap(picture.getWidth(),
					picture.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			picture.draw(canvas);
			Bitmap thumbnail_bitmap = ThumbnailUtils.extractThumbnail(bmp, 200,
					200);
			if (Utils.save_QR_Bitmap(jsToJava.current_name, "game_bitmap/",
					thumbnail_bitmap).exists()) {
				photo_pic_num++;
				// leve_pic_num is how many faces a batch needs: 14 at first (8 in beginner mode),
				// and 3 in follow-up rounds, which add three new faces.
				if (photo_pic_num < leve_pic_num) {
					iwv.loadUrl("javascript:getGamePhotoName('" + model_palyer
							+ "')");
				} else {
					// 截取文件夹中所有文件名
					file_list = Utils.getSD(File_String);
					Log.e("file_list size", file_list.size() + "");
					// 清空点击容器
					clicked_paths.clear();
					// 根据不同模式构建模式
					if (curren_paly_mode == 2) {
					}
					// 构建随机漂移起始位置
					target_postion = (int) (Math.random() * file_list.size());
					// 获得需要点击的文件名
					String file_url = file_list.get(target_postion);
					// 在随机位置再插入一次目标文件
					select_pic_url = file_url;
					// A second copy of the target is inserted at a random index, so n faces give
					// n+1 cells with exactly one pair; for example, 14 faces give 15 cells.
					rount_postion = (int) (Math.random() * file_list.size());
					file_list.add(rount_postion, file_url);
					// 随机化数组
					file_list = Random_Array(file_list);
					// 给GridView设置适配器
					grid_adapter = new GridView_adapter(this, file_list, true);
					// Taps reach Gv_Item_Click through this adapter callback.
					grid_adapter
							.setClick_Item(new IGame_Click_Item() {

								@Override
								public void Item_Click(int postion) {
									Gv_Item_Click(postion);
								}
							});
					grid_adapter.is_game = true;
					gv.setAdapter(grid_adapter);
					photo_pic_num = 0;
					// A leve_pic_num of 3 marks a follow-up round: the grade rises, and in
					// challenge mode the paused timer resumes rather than restarting. The clip
					// also restarts if it exists and coins have been earned.
					if (curren_paly_mode == 1) {
						if (leve_pic_num == 3) {
							curren_grade++;
							mc.resume();
							if (mp != null && current_challenge_coin != 0) {
								mp.start();
							}
						} else {
							mc.start();
						}
					} else {
						if (leve_pic_num == 3) {
							curren_grade++;
						}
					}
					grade_tv.setText("Lv" + curren_grade);
					is_checke_helpBtn = false; // 关闭help模式
					ib_right.setVisibility(View.VISIBLE);
					gv.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					time_out_ll.setVisibility(View.GONE);
					iwv.setVisibility(View.GONE);
					success_LL.setVisibility(View.GONE);
					show_iwv.setVisibility(View.GONE);
					// Re-enables taps that a match turned off.
					isClick = true;
				}
			}
		} else {
			iwv.loadUrl("javascript:getGamePhotoName('" + model_palyer + "')");
			// Setting ref here sends the second and later calls into the capture branch.
			ref = true;
		}
	}

	/**
	 * Null until the first grid is built; after that it holds the shuffled grid paths, including
	 * both copies of the target.
	 */
	private List<String> file_list = null;
	// 游戏点击
	private Boolean isClick = true;

	/**
	 * A tap is compared only with a different previous cell, and 100 means there is none. Every
	 * accepted tap becomes the new previous cell, so tapping the same cell twice never matches.
	 */
	public void Gv_Item_Click(int postion) {
		// Taps are ignored once the countdown shows 00:00.0, or after a match has cleared isClick.
		if (!tv_timer.getText().toString().equals("00:00.0") && isClick) {
			clicked_paths.clear();
			if (last_postion != postion && last_postion != 100) {
				clicked_paths.add(file_list.get(last_postion));
				clicked_paths.add(file_list.get(postion));
				if (clicked_paths.get(0).toString().equals(clicked_paths.get(1).toString())) {
					if (Utils.bingo_sound != null) {
						isClick = false;
						Utils.bingo_sound.play(Utils.bingo_source, 0.5f, 0.5f,
								0, 0, 1);
					}
					success_LL.setVisibility(View.VISIBLE);
					gv.setVisibility(View.GONE);
					if (curren_paly_mode != 1) {
						ib_right.setVisibility(View.VISIBLE);
					} else {
						ib_right.setVisibility(View.INVISIBLE);
					}
					switch (curren_paly_mode) {
					case 0:// 自由模式
						set_Coin(5);
						break;
					case 1:// 挑战模式
						if (mp != null) {
							mp.pause();
						}
						set_Coin(20);
						break;
					case 2:// 新手模式
						// The cast truncates before the result is multiplied by 4. Grade 1 gives
						// (3*1-2)*4 = 4; grade 5 gives (int)(3*1.8106-2) = 3, times 4 = 12.
						int coin = (int) (3 * Math.pow(1.16, curren_grade - 1) - 2) * 4;
						set_Coin(coin);
						break;
					}
				} else {
					if (Utils.gameClick_sound != null) {
						Utils.gameClick_sound.play(Utils.gameClick_source,
								0.5f, 0.5f, 0, 0, 1);
					}
				}
			}
			last_postion = postion;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

	}

	public void set_Coin(int model_coin) {
		int coin;
		// After help is used, any reward drops to 1.
		if (is_checke_helpBtn) {
			coin = 1;
		} else {
			coin = model_coin;
		}
		if (curren_paly_mode == 1) {
			// Keeps the challenge clock stopped while the success panel is shown.
			mc.pause();
		}
		current_challenge_coin = current_challenge_coin + coin;
		// The coin is added both to this run's total and to the stored total read back from
		// AccessTokenKeeper.
		int stored_coins = AccessTokenKeeper.get_Sum_coins(this);
		AccessTokenKeeper.add_Sum_coins(this, stored_coins + coin);
		current_coin.setText("+" + coin);
		this.sum_coin.setText("=" + current_challenge_coin);
	}

	// 删除文件
	public void delect_t_file() {
		// Follow-up round for free and challenge mode. remove(Object) drops only the first copy of
		// the target; then three random remaining entries are removed and their files deleted. For
		// example, 15 cells become 14, and the picks range over 14, 13 and then 12 entries.
		leve_pic_num = 3;
		file_list.remove(select_pic_url);
		int size = file_list.size();
		for (int i = 0; i < leve_pic_num; i++) {
			int new_index = (int) (Math.random() * (size - i));
			String pic_path = file_list.remove(new_index);
			Utils.deleteFile(new File(pic_path));
		}
		iwv.setVisibility(View.INVISIBLE);
		show_iwv.setVisibility(View.INVISIBLE);
		// The page is asked for replacement faces, and save_webview_pic captures three before
		// rebuilding the grid.
		iwv.loadUrl("javascript:getGamePhotoName('" + model_palyer + "')");
	}

	/**
	 * Beginner follow-up: nothing is deleted, so the folder keeps earlier faces and grows by three
	 * each round (8, then 11, then 14).
	 */
	public void Builder_file() {
		leve_pic_num = 3;
		iwv.setVisibility(View.VISIBLE);
		show_iwv.setVisibility(View.VISIBLE);
		iwv.loadUrl("javascript:getGamePhotoName('" + model_palyer + "')");
	}

	// 随机打乱数组顺序
	public List<String> Random_Array(List<String> arr_list) {
		// Each step draws a random remaining element and appends it, which empties the input list,
		// so callers must use the returned list. For 3 items, the picks range over 3, 2 and then 1
		// entries.
		ArrayList<String> new_Array = new ArrayList<String>();
		int size = arr_list.size();
		for (int i = 0; i < size; i++) {
			int new_index = (int) (Math.random() * (size - i));
			String picked = arr_list.remove(new_index);
			new_Array.add(i, picked);
		}
		return new_Array;
	}

	// 音效
	public void setSound() {
		if (Utils.gameBtn_sound != null) {
			Utils.gameBtn_sound.play(Utils.gameBtn_source, 1f, 1f, 0, 0, 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_pic:
			Utils.loading_local_adv(this);
			break;
		case R.id.imb:
			setSound();
			// 100 clears the previous-tap marker. Beginner mode adds faces; the other modes
			// replace three.
			last_postion = 100;
			if (curren_paly_mode == 2) {
				success_LL.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				Builder_file();
			} else {
				loading.setVisibility(View.VISIBLE);
				success_LL.setVisibility(View.GONE);
				delect_t_file();
			}
			break;
		case R.id.playagain_imb:
			setSound();
			// Play again builds a new countdown and sets grade 0, which the follow-up branch of
			// save_webview_pic raises to 1.
			mc = new MyCount(180 * 1000, 100);
			curren_grade = 0;
			current_challenge_coin = 0;
			last_postion = 100;
			if (mp != null) {
				mp.stop();
				mp.release();
			}
			mp = null;
			time_out_ll.setVisibility(View.GONE);
			ib_right.setVisibility(View.VISIBLE);
			loading.setVisibility(View.VISIBLE);
			delect_t_file();
			break;
		case R.id.resumebtn_imb:
			setSound();
			resume_ll.setVisibility(View.GONE);
			ib_right.setVisibility(View.VISIBLE);
			mc.resume();
			if (mp != null) {
				mp.start();
			}
			break;
		case R.id.bottom_local_pic:
			Utils.loading_local_adv(this);
			break;
		case R.id.btn_left:
			setSound();
			destory_date();
			finish();
			break;
		case R.id.iv_btn_right:
			// In challenge mode the right button pauses the timer and shows the resume panel. In
			// the other modes it acts as help: it gives the adapter the last index of the target
			// and limits the next reward to one coin.
			setSound();
			if (curren_paly_mode == 1) {
				mc.pause();
				if (mp != null) {
					mp.pause();
				}
				resume_ll.setVisibility(View.VISIBLE);
				ib_right.setVisibility(View.INVISIBLE);
			} else {
				is_checke_helpBtn = true;
				grid_adapter.help_postion = file_list
						.lastIndexOf(select_pic_url);
				grid_adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
