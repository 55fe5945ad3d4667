/*
 * Refreshes the locally cached banner ads. It fetches a JSON array and clears the local ad table
 * through Utils.mydb. For each entry with a plain file name, it saves the decoded icon under
 * "imadefac_local_adv_pic/" and inserts a row with the name and appUrl. The outcome, "true" or
 * "false", reaches HDialog.show on the UI thread.
 */
package com.mivovia.imadeface.network;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.mivovia.imadeface.tool.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public  class Get_netpic extends AsyncTask<String, Integer, String>{
	
	private JSONParser jp;
	private HDialog hd;
	private Context context;
	
	public Get_netpic(Context c,HDialog h) {
		hd=h;
		jp= new JSONParser();
		context=c;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		
		String is_success="true";
		
		try {
			// prepare parameters for sending request parameters, name value pairs
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			
			JSONArray jsonarr=jp.makeHttpRequest("http://www.adserver.example/ad/iMFAndroid/banner.json", "POST", param);
			// The table is cleared before any insert, so a failure partway through leaves only the
			// rows inserted up to that point.
			Utils.mydb.Delect_local_adv();
			
			for(int i=0;i<jsonarr.length();i++){
				ContentValues cv=new ContentValues();

				
				JSONObject jb=jsonarr.getJSONObject(i);
				
				String pic_name=jb.getString("iconName");
				// Names that could leave the picture directory are skipped entirely: no file is
				// written and no row is added.
				if(!is_plain_file_name(pic_name)){
					continue;
				}
				
				cv.put("netPicname", pic_name);
				cv.put("appUrl",jb.getString("appUrl"));
				
				
				save_bitmap(jb.getString("iconUrl")+pic_name+jb.getString("iconType"),pic_name);
				
				// The row is inserted even when save_bitmap got no data, because that method
				// catches its own errors.
				save_db(cv);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends the loop and reports failure.
			is_success="false";
		}
		
		
		return is_success;
		
	}
	
	public void save_bitmap(String pic_url,String pic_name){
		// Checked again here because this public method can be called directly.
		if(!is_plain_file_name(pic_name)){
			return;
		}
		try {

			byte[] data = Utils.getImage(pic_url);

			String pic_path="imadefac_local_adv_pic/";

			if (data != null) {

				Bitmap bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);

				Utils.save_QR_Bitmap(pic_name, pic_path,bitmap);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void save_db(ContentValues ct){
		Utils.mydb.Insert_local_Adv_Data(ct);
	}
	
	/**
	 * Rejects null, empty, ".", "..", and any name containing '/', '\\' or NUL. A name passes only
	 * if File.getName returns it unchanged; for example, "pic1" passes.
	 */
	private static boolean is_plain_file_name(String name){
		if(name==null||name.length()==0||name.equals(".")||name.equals("..")){
			return false;
		}
		if(name.indexOf('/')>=0||name.indexOf('\\')>=0||name.indexOf('\0')>=0){
			return false;
		}
		return new File(name).getName().equals(name);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Boolean.valueOf turns "true" into true and any other string into false.
		hd.show(Boolean.valueOf(result));
	}
	

}
