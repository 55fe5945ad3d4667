/*
 * Shows one saved QR record: the picture and its QR image, loaded from one of two folder pairs
 * chosen by the ismyqr extra, plus the tail of the QR text. Album_ACT supplies the name, text,
 * flag and database id; onCreate reads them, init_view wires the buttons, and set_Data then builds
 * the file paths and fills the views, so set_Data must run after both. Tapping the small QR shows
 * a full overlay and tapping the overlay hides it, while share hands the QR file path to
 * WXEntryActivity. Delete asks for confirmation, removes both files and the row, then broadcasts
 * Utils.Action_delect so the album reloads.
 */
package com.mivovia.imadeface;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovia.imadeface.tool.Utils;
import com.mivovia.imadeface.wxapi.WXEntryActivity;

public class Edit_Gallery_Qr_ACT extends Activity implements
		View.OnClickListener {

	private ImageButton delect_qr_id, share_qr_id;

	private LinearLayout arr_btn_id;

	private ImageButton ib_back;

	private String picName;

	private ImageView galleryQR_iv, scan_QR_iv,fill_rl_QR_iv;
	
	private TextView QR_tv_id;

	private String Qr_Str;

	private RelativeLayout show_qr, top_ll;
	
	private Boolean is_MyQR = false;
	
	private TextView shTextView;

	private String bitmap_file = "";

	private String qr_bitmap_file = "";

	/**
	 * Database _id of the row to delete; it is 0 when the extra is missing.
	 */
	private int delect_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_gallery_qr_ll);

		Intent intent = getIntent();

		picName = intent.getStringExtra("picname");// 得到生成图片的名字

		Qr_Str = intent.getStringExtra("qr_text");// 得到生成二维码的内容

		is_MyQR = intent.getBooleanExtra("ismyqr", false);

		delect_id = intent.getIntExtra("delect_id", 0);

		init_view();

		set_Data();
	}

	public void init_view() {
		arr_btn_id = (LinearLayout) findViewById(R.id.arr_btn_id);
		delect_qr_id = (ImageButton) findViewById(R.id.delect_qr_id);
		share_qr_id = (ImageButton) findViewById(R.id.share_qr_id);
		ib_back = (ImageButton) findViewById(R.id.btn_left);
		scan_QR_iv = (ImageView) findViewById(R.id.scan_QR_iv);
		show_qr = (RelativeLayout) findViewById(R.id.show_qr);
		fill_rl_QR_iv = (ImageView) findViewById(R.id.fill_rl_QR_iv);
		top_ll = (RelativeLayout) findViewById(R.id.shop_rl_id);
		shTextView = (TextView) findViewById(R.id.shop_title);
		galleryQR_iv = (ImageView) findViewById(R.id.galleryQR_iv);
		QR_tv_id = (TextView) findViewById(R.id.QR_tv_id);
		
		ib_back.setOnClickListener(this);
		share_qr_id.setOnClickListener(this);
		delect_qr_id.setOnClickListener(this);
		scan_QR_iv.setOnClickListener(this);
		show_qr.setOnClickListener(this);
		
		shTextView.setVisibility(View.VISIBLE);
		shTextView.setText(getString(R.string.edit_gallery_title));
		shTextView.setTextColor(Color.rgb(241, 90, 43));
		top_ll.setBackgroundDrawable(null);
		top_ll.setBackgroundColor(Color.rgb(209, 210, 211));
		ib_back.setBackgroundResource(R.drawable.qrcardback);
		
		arr_btn_id.setVisibility(View.GONE);
	}

	public void set_Data() {
		// Self-made records live in the imadefac_build_* folders that Edit_Qr_ACT writes, and
		// scanned ones live in scan_bitmap and scan_qrbitmap. Both files are named picName plus a
		// .png suffix.
		if (is_MyQR) {
			bitmap_file = IMadeFace_Application.File_url
					+ "imadefac_build_bitmap/" + picName + ".png";

			qr_bitmap_file = IMadeFace_Application.File_url
					+ "imadefac_build_qr_bitmap/" + picName + ".png";

		} else {

			bitmap_file = IMadeFace_Application.File_url + "scan_bitmap/"
					+ picName + ".png";

			qr_bitmap_file = IMadeFace_Application.File_url
					+ "scan_qrbitmap/" + picName + ".png";
		}

		// decodeFile returns null for a missing or unreadable file, and a null bitmap leaves that
		// image view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(bitmap_file);

		Bitmap Qr_bitmap = BitmapFactory.decodeFile(qr_bitmap_file);
		
		String text_str = "";
		
		galleryQR_iv.setImageBitmap(bitmap);

		scan_QR_iv.setImageBitmap(Qr_bitmap);
		
		fill_rl_QR_iv.setImageBitmap(Qr_bitmap);
		
		// Drops the first Utils.QR_TEXT_SIZE characters and shows the rest; with a size of n, a
		// string of n characters or fewer shows an empty label.
		if(Qr_Str.length() > Utils.QR_TEXT_SIZE)
		{
			text_str = Qr_Str.substring(Utils.QR_TEXT_SIZE, Qr_Str.length());
		}
		
	
		
		QR_tv_id.setText(text_str);// 生成二维码的内容
	}

	@Override
	public void onClick(View v) {
		
		if(Utils.btn_sound != null){
			Utils.btn_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
	   }
		
		switch (v.getId()) {
		case R.id.scan_QR_iv:
			show_qr.setVisibility(View.VISIBLE);
			break;
		case R.id.share_qr_id:

			Intent intent = new Intent(Edit_Gallery_Qr_ACT.this,
					WXEntryActivity.class);
			intent.putExtra("current_file_url", qr_bitmap_file);

			startActivity(intent);

			break;
		case R.id.delect_qr_id:

			Utils.Alert_Dilog(Edit_Gallery_Qr_ACT.this, getString(R.string.alert_delect),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The files are deleted before the row. The toast, broadcast and
							// finish happen only when all three calls report success, and
							// otherwise the screen stays open.
							Boolean delect_bitmap = Utils
									.Delect_file(bitmap_file);
							Boolean delect_qr_bitmap = Utils
									.Delect_file(qr_bitmap_file);

							Boolean delect_db = Utils.mydb.Delect_Data(delect_id);

							if (delect_bitmap && delect_qr_bitmap && delect_db) {

								Toast.makeText(
										Edit_Gallery_Qr_ACT.this,
										R.string.success_delect,
										Toast.LENGTH_SHORT).show();
								
								// Album_ACT's receiver listens for this action and calls
								// refurbish, so its lists drop the deleted row.
								Edit_Gallery_Qr_ACT.this.sendBroadcast(new Intent(Utils.Action_delect));
								
								Edit_Gallery_Qr_ACT.this.finish();

							}
						}

					},
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}

					});

			break;
		case R.id.show_qr:
			show_qr.setVisibility(View.GONE);
			break;

		case R.id.btn_left:
			Edit_Gallery_Qr_ACT.this.finish();
			break;
		}

	}

}
