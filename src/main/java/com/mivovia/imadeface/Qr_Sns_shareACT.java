/*
 * Share screen for a picture whose path and a QR text prefix arrive in the intent. The plain share
 * button forwards the picture path to WXEntryActivity. The QR button slides in an editor; the
 * typed text is appended to the prefix, encoded as a QR image combined with a reduced copy of the
 * picture, saved, and that file's path is forwarded to WXEntryActivity instead. A checkbox decides
 * whether the QR result is also kept with the original picture and a database record, or only
 * written as a single file.
 */
package com.mivovia.imadeface;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivovia.imadeface.tool.Utils;
import com.mivovia.imadeface.view.CustomProgressDialog;
import com.mivovia.imadeface.wxapi.WXEntryActivity;

import java.io.File;
import java.util.Hashtable;

public class Qr_Sns_shareACT extends Activity implements View.OnClickListener{
	private ImageButton normalbtn,go_qr,share_delect_id,qrbtn;
	private ImageView is_save_id;
	private EditText qr_edit_id;
	private String qr_str,file_url;
	private Hashtable<EncodeHintType, Object> qrParam;
	/**
	 * Save option, on by default; the is_save_id image toggles it between the check and uncheck
	 * pictures.
	 */
	private Boolean isave = true;
	private CustomProgressDialog pd;
	private RelativeLayout edit_qr_str_id;
	private LinearLayout ll;
	private Animation outToUpAnimation,inFromDownAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //去掉标题栏，设置全屏
		setContentView(R.layout.qr_sharell);
		normalbtn = (ImageButton)findViewById(R.id.normalbtn_id);
		go_qr  = (ImageButton)findViewById(R.id.go_qr);
		qr_edit_id = (EditText)findViewById(R.id.qr_edit_id);
		is_save_id = (ImageView)findViewById(R.id.is_save_id);
		share_delect_id = (ImageButton)findViewById(R.id.share_delect_id);
		qrbtn = (ImageButton)findViewById(R.id.qrbtn_id);
		ll = (LinearLayout)findViewById(R.id.ll);
		edit_qr_str_id = (RelativeLayout)findViewById(R.id.edit_qr_str_id);
		
		share_delect_id.setOnClickListener(this);
		is_save_id.setOnClickListener(this);
		normalbtn.setOnClickListener(this);
		qrbtn.setOnClickListener(this);
		go_qr.setOnClickListener(this);
		Intent intent = getIntent();
		qr_str = intent.getStringExtra("qr_str");
		file_url = intent.getStringExtra("current_file_url");
		pd =  new CustomProgressDialog(this);
		outToUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_up);  
		inFromDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_down);
		initQR();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
		boolean flag;
	    switch (event.getKeyCode()) {  
	    case KeyEvent.KEYCODE_DPAD_CENTER:  
	    case KeyEvent.KEYCODE_ENTER:   
	         flag = true;  
	        break;  
	    default:  
	         flag = super.dispatchKeyEvent(event);  
	        break;  
	    } 
	    return flag;  
	}  
	/**
	 * Hints for every QR built here: medium error correction, and UTF-8 so non-ASCII characters in
	 * the prefix or typed text are encoded as UTF-8 bytes.
	 */
	private void initQR(){
		qrParam = new Hashtable<EncodeHintType, Object>();
		qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		qrParam.put(EncodeHintType.CHARACTER_SET, "UTF-8");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_delect_id:
			finish();
			break;
		case R.id.normalbtn_id:
			if (Utils.btn_sound != null) {
				Utils.btn_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
			}
			Intent intent = new Intent(Qr_Sns_shareACT.this,WXEntryActivity.class);
			intent.putExtra("current_file_url", file_url);
			startActivity(intent);
			finish();
			break;
		case R.id.qrbtn_id:
			if (Utils.qrcode_sound != null) {
				Utils.qrcode_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
			}
			edit_qr_str_id.setVisibility(View.VISIBLE);
			ll.startAnimation(outToUpAnimation);  
			edit_qr_str_id.startAnimation(inFromDownAnimation); 
			break;
		case R.id.is_save_id:
			if(isave == false){
				is_save_id.setImageResource(R.drawable.check);
				isave = true;
			}else{
				is_save_id.setImageResource(R.drawable.uncheck);
				isave = false;
			}
			break;
		case R.id.go_qr:
			
			String qr_text = qr_edit_id.getText().toString();
			byte[] qr_byte = qr_text.getBytes();
			// The limit counts bytes in the platform default charset rather than characters, and
			// it covers only the typed text, not the prefix. For example, 60 ASCII letters pass,
			// while 21 characters of three bytes each (63 bytes) are refused.
			if(qr_byte.length > 60)
			{
				Toast.makeText(this, getText(R.string.more_text_size), Toast.LENGTH_SHORT).show();
			}else{
				pd.show();
				final String code_text = qr_str+qr_text;
				final Intent file_intent = new Intent(Qr_Sns_shareACT.this,WXEntryActivity.class);
				if(isave == true){
					// One timestamp name is used for both files, so the picture and its QR image
					// share a name in their two folders and the database row's picName refers to
					// both.
					String scan_name = Utils.get_Date();
					Bitmap bitmap = Build_QR(code_text);
					File pic_file = Utils.save_QR_Bitmap(scan_name, IMadeFace_Application.FILE_BUILD_BITMAP_NAME, BitmapFactory.decodeFile(file_url));
					File qr_file = Utils.save_QR_Bitmap(scan_name, IMadeFace_Application.FILE_BUILD_QR_BITMAP_NAME, bitmap);
				    ContentValues cv = new ContentValues();
				    
					cv.put("picName", scan_name);
				    cv.put("qrChar", code_text);
				    cv.put("isMyFlag", 0);
				    
				    int result = Utils.mydb.Insert_Data(cv);
				    file_intent.putExtra("current_file_url", qr_file.toString());
				    
				    // Reports ok only when both files exist and the insert did not return -1.
				    if(pic_file.exists() && qr_file.exists()&& result!=-1)
				    {
				    	Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
				    }else{
				    	Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show();
				    }
					
				}else{
					file_intent.putExtra("current_file_url", Utils.save_file_Bitmap(Build_QR(code_text)).toString());
				}

				// Posting an empty message to a handler on this thread delays the dismiss, sound
				// and activity launch until the click handler has returned.
				Handler handler = new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						pd.dismiss();
						if (Utils.save_sound != null) {
							Utils.save_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
						}
						startActivity(file_intent);
						finish();
						return false;
					}
				});
				handler.sendEmptyMessage(0);
			}
			break;
		}
	}
	
	/**
	 * Encodes the text as a 640 by 640 QR matrix and turns it into a bitmap. It passes that bitmap
	 * to createQRCodeBitmapWithPortrait together with the picture decoded at a quarter of its
	 * width and height (inSampleSize 4, e.g. 1280x960 becomes 320x240). The bitmap from get_bitmap
	 * is what is returned, and null is returned when encoding throws WriterException.
	 */
	public  Bitmap Build_QR(String code_str)
	{
		Bitmap bitmap = null;
		try
		{
			Utils.get_Date();
			BitMatrix bitMatrix  = new  MultiFormatWriter().encode(code_str, BarcodeFormat.QR_CODE, 640, 640,qrParam);
			bitmap = Utils.get_bitmap(bitMatrix);
			BitmapFactory.Options opts = new BitmapFactory.Options();    
			opts.inSampleSize = 4;
			Bitmap pic_bitmap = BitmapFactory.decodeFile(file_url,opts);
			Utils.createQRCodeBitmapWithPortrait(bitmap, pic_bitmap);
	    
		}catch(WriterException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

}
