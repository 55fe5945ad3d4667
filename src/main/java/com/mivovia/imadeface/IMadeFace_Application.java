/*
 * Application start-up that creates the shared database and two parallel lists in Utils, one of
 * stored ad pictures and one of their app links, then fills them. With a connected network it
 * first runs the Get_netpic task and fills the lists only when that task reports success, then
 * tells the registered Show_local_Adv listener to display them. Offline, it fills the lists from
 * the database straight away without notifying anyone. The static path constants describe the
 * folder layout under external storage that the other screens read and write.
 */
package com.mivovia.imadeface;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.mivovia.imadeface.Interface.Show_local_Adv;
import com.mivovia.imadeface.db.Madeface_db;
import com.mivovia.imadeface.network.Get_netpic;
import com.mivovia.imadeface.network.HDialog;
import com.mivovia.imadeface.network.Pic_net_data;
import com.mivovia.imadeface.tool.Utils;

import java.util.ArrayList;

public class IMadeFace_Application extends Application{
	public static final String FILE_BUILD_BITMAP_NAME = "imadefac_build_bitmap/";
	public static final String FILE_GAME_BITMAP ="game_bitmap/";
	public static final String FILE_SCAN_BITMAP="scan_bitmap/";
	public static final String File_thumbnail_name = "imadefac_thumbnail/";

	public static final String File_svg_name = "imadefac_svg/";
	public static final String File_Net_pic_name = "imadefac_local_adv_pic/";
	/**
	 * Root folder on external storage that the other folder names are appended to, e.g. File_url +
	 * File_Net_pic_name for ad pictures.
	 */
	public static final String File_url =  Environment.getExternalStorageDirectory()+"/iMadeFace/";
	public static final String File_bitmap_name = "imadefac_bitmap/";
	public static final String File_js_name = "imadefac_js/";
	public static final String FILE_SCAN_QR_BITMAP= "scan_qrbitmap/";
	public static final String FILE_BUILD_QR_BITMAP_NAME = "imadefac_build_qr_bitmap/";
	public static final String FILE_INTERIM_BITMAP= "imadefac_interim__bitmap/";
	public static final String FILE_INTERIM_SVG_PIC= "imadefac_interim__svg/";
	public static final String Js_Java_Str="IMF";
	
	public static String current_file_name = "";
	public static String current_svg_url = "";
	public ArrayList<Pic_net_data> get_pic_arr;
	/**
	 * Listener a screen sets through setLocal_Adv; while it is null, loaded data is not shown.
	 */
	private static Show_local_Adv  local_Adv;
	
	@Override
	public void onCreate(){
		super.onCreate();
		Utils.mydb = new Madeface_db(this);
		Utils.Net_Pic_arr = new ArrayList<Bitmap>();
		Utils.Net_App_url_arr = new ArrayList<String>();
        get_pic_arr = new ArrayList<Pic_net_data>();
        if(isNetworkAvailable())
        {
        	Get_netpic getnetpic = new Get_netpic(this, new HDialog() {
				@Override
				public void show(Boolean is_success) {
					if(is_success)
					{
						get_Local_data(true);
					}
				}
			});
        	getnetpic.execute("");
        }else{
        	get_Local_data(false);
        }
        
	}
	
	public void get_Local_data(Boolean is_Network)
	{
		Cursor cursor = Utils.mydb.select_local_Adv_Data();
        // Each row adds one bitmap and one URL, so index i in both lists refers to the same ad. If
        // the png cannot be decoded, decodeFile gives null and that null is still added, which
        // keeps the lists aligned.
        while(cursor.moveToNext())
        {
        	String path = File_url+File_Net_pic_name;
        	String picName = cursor.getString(cursor.getColumnIndex("netPicname"));
        	String App_url = cursor.getString(cursor.getColumnIndex("appUrl"));
        	Bitmap bitmap = BitmapFactory.decodeFile(path+picName+".png");
        	Utils.Net_Pic_arr.add(bitmap);
        	Utils.Net_App_url_arr.add(App_url);
        }
        cursor.close();
        // Only the call made after a successful download notifies the listener.
        if(is_Network){
        	if(IMadeFace_Application.getLocal_Adv()!=null)
        	{
        		IMadeFace_Application.getLocal_Adv().show_local();
        	}
        }
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

	    if (cm == null) {
	    } else {
	        //Information of the network state
	        NetworkInfo[] info = cm.getAllNetworkInfo();
	        if (info != null) {
	            // Returns true as soon as any known network reports CONNECTED; a missing service
	            // or no network info means false.
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
	 
	    }
	    return false;
	}
	
	public static Show_local_Adv getLocal_Adv() {
		return local_Adv;
	}

	public static void setLocal_Adv(Show_local_Adv local_Adv) {
		IMadeFace_Application.local_Adv = local_Adv;
	}
}
