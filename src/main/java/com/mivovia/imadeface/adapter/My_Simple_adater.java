/*
 * Binds cursor rows that have picName and qrChar columns: after the default column binding it
 * loads imadefac_build_bitmap/<picName>.png under IMadeFace_Application.File_url into icon_id, and
 * shows qrChar after its first Utils.QR_TEXT_SIZE characters in content_txt.
 */
package com.mivovia.imadeface.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mivovia.imadeface.IMadeFace_Application;
import com.mivovia.imadeface.R;
import com.mivovia.imadeface.tool.Utils;

public class My_Simple_adater extends SimpleCursorAdapter {

	public My_Simple_adater(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);

		ImageView iv = (ImageView)view.findViewById(R.id.icon_id);
		TextView tv = (TextView)view.findViewById(R.id.content_txt);

		String picname=cursor.getString(cursor.getColumnIndex("picName"));
		String qr_text=cursor.getString(cursor.getColumnIndex("qrChar"));
		
		
		String pic_url=IMadeFace_Application.File_url+"imadefac_build_bitmap/";
		
		Bitmap bitmap= BitmapFactory.decodeFile(pic_url+picname+".png");	
		iv.setImageBitmap(bitmap);

		String text_str="";

		// A qrChar no longer than QR_TEXT_SIZE shows as empty; with a size of 4, "abcdefg" shows
		// "efg". A null qrChar throws here.
		if(qr_text.length()>Utils.QR_TEXT_SIZE){
			
			text_str=qr_text.substring(Utils.QR_TEXT_SIZE,qr_text.length());
			
		}
		
		tv.setText(text_str);
	}
	
}
