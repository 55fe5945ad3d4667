/*
 * Encodes the incoming qr_str prefix plus the user's typed text as a 640×640 QR code, combines it
 * with the picture at file_url, and saves both images under a date-based name. Each tap of the
 * submit button checks the text, writes the picture and QR files, inserts a database row holding
 * the name, the full code text and flag 0, and shows the QR in qr_iv. initQR must run in onCreate
 * before any click, because onClick passes qrParam to the encoder.
 */
package com.mivovia.imadeface;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivovia.imadeface.tool.Utils;

import java.io.File;
import java.util.Hashtable;

public class Edit_Qr_ACT extends Activity implements View.OnClickListener {

	private EditText edit_text;
	private ImageView qr_iv;
	private String file_url;
	private Button btn;
	private String Qr_code;
	private Hashtable<EncodeHintType, Object> qrParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_qr_ll);

		edit_text = (EditText) findViewById(R.id.edit_text_id);
		btn = (Button) findViewById(R.id.tijiao_id);
		qr_iv = (ImageView) findViewById(R.id.qr_iv);
		
		btn.setOnClickListener(this);

		Intent intent = getIntent();

		file_url = intent.getStringExtra("file_url");
		
		Qr_code = intent.getStringExtra("qr_str");

		initQR();

	}

	/**
	 * Medium error correction and UTF-8 text encoding are handed to the ZXing writer on every
	 * encode.
	 */
	private void initQR() {
		qrParam = new Hashtable<EncodeHintType, Object>();
		qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		qrParam.put(EncodeHintType.CHARACTER_SET, "UTF-8");
	}

	@Override
	public void onClick(View v) {
		String qrstrEditText = edit_text.getText().toString();

		// The limit counts bytes in the platform default charset, not characters, so multi-byte
		// text reaches it sooner; over 90 bytes shows a warning and nothing is encoded.
		if (qrstrEditText.getBytes().length > 90) {
			Toast.makeText(this, "\u5b57\u6570\u592a\u591a\u4e86\uff0c\u5c11\u5199\u70b9\u5427\uff01", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
	    // The encoded and stored text is the caller's prefix followed by the typed text;
	    // Edit_Gallery_Qr_ACT later shows it without its first Utils.QR_TEXT_SIZE characters.
	    String code = Qr_code + qrstrEditText;
		try {
			if (!qrstrEditText.equals("")) {

				String pic_name = Utils.get_Date();
				
				BitMatrix bitMatrix = new MultiFormatWriter().encode(code,
						BarcodeFormat.QR_CODE, 640, 640, qrParam);

				Bitmap bitmap = Utils.get_bitmap(bitMatrix);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decodes the portrait at a quarter of its width and height, so 1/16 of the
				// pixels, for the overlay; the saved picture is decoded again at full size below.
				opts.inSampleSize = 4;

				Bitmap pic_bitmap = BitmapFactory.decodeFile(file_url, opts);

				Utils.createQRCodeBitmapWithPortrait(bitmap, pic_bitmap);
				
				// 保存图片
				File pic_file = Utils.save_QR_Bitmap(pic_name, "imadefac_build_bitmap/",
						BitmapFactory.decodeFile(file_url));
				// 保存二维码
				File qr_file = Utils.save_QR_Bitmap(pic_name, "imadefac_build_qr_bitmap/",
						bitmap);
				
				ContentValues cv = new ContentValues();
				cv.put("picName",pic_name);
				cv.put("qrChar", code);
				cv.put("isMyFlag", Integer.valueOf(0));// 0 表示自己生成的二维码，1 表示扫描得到的
			    
				// The row is inserted only when both files were saved, so "fail" leaves no row
				// pointing at missing files.
				int result = pic_file.exists() && qr_file.exists() ? Utils.mydb.Insert_Data(cv) : -1;
			    if(!pic_file.exists() || !qr_file.exists() || result == -1)
			    {
			    	Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show();
			    }else{
			    	
			    	Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
			    }
			    
			    
				qr_iv.setImageBitmap(bitmap);
			} else {
				Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
