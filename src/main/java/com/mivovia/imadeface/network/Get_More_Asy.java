/*
 * Fetches a list of promoted apps in the background. An empty parameter list is posted through
 * JSONParser, and each array element becomes a More_net_data holding localized names, background
 * and text RGB strings, the app URL and a downloaded icon bitmap. onPostExecute then passes the
 * list to the Iget_more_Data callback on the UI thread. The result string is always empty.
 */
package com.mivovia.imadeface.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.mivovia.imadeface.Interface.Iget_more_Data;
import com.mivovia.imadeface.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Get_More_Asy extends AsyncTask<String, Integer, String>{
	
	private JSONParser jp;
	private Iget_more_Data md;
	private Context context;
	
	/**
	 * Filled on the background thread and read in onPostExecute. It is created in the constructor,
	 * so the callback never receives null.
	 */
	private ArrayList<More_net_data> arr_more=null;
	
	
	public Get_More_Asy(Context c,Iget_more_Data im) {
		md=im;
		jp= new JSONParser();
		context=c;
		arr_more=new ArrayList<More_net_data>();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		
		String is_success="";
		
		try {
			// prepare parameters for sending request parameters, name value pairs
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			JSONArray jsonarr=jp.makeHttpRequest("http://www.adserver.example/ad/iMFAndroid/more.json", "POST", param);

			for(int i=0;i<jsonarr.length();i++){
				More_net_data more_data=new More_net_data();  
				
				JSONObject jb=jsonarr.getJSONObject(i);
				
				String pic_name=jb.getString("iconName");
				
				// "appname", "bgcolor" and "txcolor" hold JSON objects encoded as strings, so each
				// is parsed again. A missing eng/chs/cht or r/g/b key makes getString throw.
				JSONObject app_name_jb=new JSONObject(jb.getString("appname").toString());
				more_data.setEng(app_name_jb.getString("eng"));
				more_data.setChs(app_name_jb.getString("chs"));
				more_data.setCht(app_name_jb.getString("cht"));
				
				JSONObject bg_color_jb=new JSONObject(jb.getString("bgcolor").toString());
				more_data.setBg_r(bg_color_jb.getString("r"));
				more_data.setBg_g(bg_color_jb.getString("g"));
				more_data.setBg_b(bg_color_jb.getString("b"));
				
				JSONObject tx_color_jb=new JSONObject(jb.getString("txcolor").toString());
				more_data.setTx_r(tx_color_jb.getString("r"));
				more_data.setTx_g(tx_color_jb.getString("g"));
				more_data.setTx_b(tx_color_jb.getString("b"));
				
				
				more_data.setAppUrl(jb.getString("appUrl"));
				
				
				
				// The icon address is iconUrl + iconName + iconType; for example, "icons/" +
				// "face" + ".png" gives "icons/face.png".
				Bitmap bitmap=get_bitmap(jb.getString("iconUrl")+pic_name+jb.getString("iconType"),pic_name);
				more_data.setIcon_Bitmap(bitmap);
				
				arr_more.add(more_data);
			}

		} catch (Exception e) {

			// An exception stops the loop, but items already added stay, so the callback can get a
			// partial or empty list.
			e.printStackTrace();
		}
		return is_success;
	}
	
	/**
	 * Returns null when the download yields no bytes, when decoding fails, or when anything
	 * throws.
	 */
	public Bitmap get_bitmap(String pic_url,String pic_name){

		Bitmap bitmap=null;
		try {
			byte[] data = Utils.getImage(pic_url);
			
			if (data != null) {
				bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		md.get_More_Data(arr_more);
	}
	

}
