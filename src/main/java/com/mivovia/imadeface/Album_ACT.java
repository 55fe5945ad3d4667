/*
 * Shows three switchable views of saved content: a grid of thumbnail files read from the app's
 * thumbnail folder, a list of scanned QR records and a list of self-made QR records, both lists
 * backed by database cursors. The three top buttons swap which view is visible, record the choice
 * in Selector_current_btn and let set_select_top repaint the buttons. Tapping a grid cell opens
 * Gallery_ACT at that position, and tapping a list row opens Edit_Gallery_Qr_ACT with that row's
 * fields. A broadcast receiver on Utils.Action_delect, which that screen sends after a delete,
 * reloads all three sources through refurbish.
 */
package com.mivovia.imadeface;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivovia.imadeface.adapter.GridView_adapter;
import com.mivovia.imadeface.adapter.My_Simple_adater;
import com.mivovia.imadeface.adapter.Simple_adater;
import com.mivovia.imadeface.tool.Utils;

import java.util.List;

public class Album_ACT extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageButton btn_left;
	private ImageButton album_btn, scan_btn, my_btn;
	private ImageButton restore_btn;
	private GridView gv;
	private ListView scan_lv, my_lv;
	private List<String> file_list;
	private TextView album_null_id;
	private GridView_adapter grid_adapter;
	private Simple_adater sa;
	private My_Simple_adater mysa;
	
	private RelativeLayout rl;
	
	private LinearLayout arr_btn;
	
	/**
	 * Which tab is shown: 0 is the thumbnail grid, 1 the scanned list (sa) and 2 the own list
	 * (mysa); set_select_top reads it to choose the button backgrounds.
	 */
	private int Selector_current_btn = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.album_ll);

		gv = (GridView) super.findViewById(R.id.gv);

		// Must run before the lines below, which use restore_btn, arr_btn and the list views that
		// it looks up.
		initView();

		restore_btn.setVisibility(View.GONE);
		
		arr_btn.setVisibility(View.VISIBLE);

		rl = (RelativeLayout) this.findViewById(R.id.album_ll_id);

		// A fully transparent selector, so pressed grid cells show no highlight.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// These thumbnail paths fill the grid, and their count decides whether the empty-state
		// label shows.
		file_list = Utils.getSD(IMadeFace_Application.File_url
				+ "imadefac_thumbnail/");

		grid_adapter = new GridView_adapter(Album_ACT.this, file_list, true);

		gv.setAdapter(grid_adapter);

		gv.setOnItemClickListener(this);
		
		// Registered here and unregistered in onDestroy, so deletes made in the detail screen
		// reach this instance while it exists.
		register_receiver();
		
		 set_view_language();

		 // Both list adapters must exist before any tab click, because onClick calls sa.getCount()
		 // and mysa.getCount().
		 get_ScanQR_Data();
		 
		 get_MyScanQR_Data();
		 
		 set_select_top();
		 
		 // The grid is the tab shown first, so the empty label follows its count here; each tab
		 // click recomputes the label for its own tab.
		 if(grid_adapter.getCount() > 0)
		 {
			 album_null_id.setVisibility(View.GONE);
		 }else{
			 album_null_id.setVisibility(View.VISIBLE);
		 }
	}
	
	
	/**
	 * Gives the chosen tab its selected drawable and the other two their unselected ones; a value
	 * outside 0 to 2 leaves every background as it is.
	 */
	public void  set_select_top()
	{
		switch (Selector_current_btn) {
		case 0:
			 album_btn.setBackgroundResource(R.drawable.galleryselectbtn);
			 scan_btn.setBackgroundResource(R.drawable.qrgalleryunselectbtn);
			 my_btn.setBackgroundResource(R.drawable.myqrgalleryunselectbtn);
			
			break;
			
		case 1:
			 scan_btn.setBackgroundResource(R.drawable.qrgalleryselectbtn);
			 album_btn.setBackgroundResource(R.drawable.galleryunselectbtn);
			 my_btn.setBackgroundResource(R.drawable.myqrgalleryunselectbtn);
			 
			break;
		case 2:
			  scan_btn.setBackgroundResource(R.drawable.qrgalleryunselectbtn);
			  album_btn.setBackgroundResource(R.drawable.galleryunselectbtn);
			  my_btn.setBackgroundResource(R.drawable.myqrgalleryselectbtn);
			
			break;
		default:
			break;
		}
	}

	private void initView() {
		restore_btn = (ImageButton) super.findViewById(R.id.iv_btn_right);

		arr_btn = (LinearLayout) this.findViewById(R.id.arr_btn_id);

		btn_left = (ImageButton) super.findViewById(R.id.btn_left);

		album_btn = (ImageButton) this.findViewById(R.id.Album_btn_right);

		scan_btn = (ImageButton) this.findViewById(R.id.scan_btn_right);

		my_btn = (ImageButton) this.findViewById(R.id.my_btn_right);

		scan_lv = (ListView) this.findViewById(R.id.scan_lv);

		my_lv = (ListView) this.findViewById(R.id.my_lv);

		album_null_id = (TextView) this.findViewById(R.id.album_null_id);

		btn_left.setOnClickListener(this);

		album_btn.setOnClickListener(this);

		scan_btn.setOnClickListener(this);

		my_btn.setOnClickListener(this);

		my_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {

				// Own-list rows open the detail screen with ismyqr true, which makes it read
				// images from the build folders; scanned rows pass false.
				start_Intent(mysa, postion,true);

			}

		});

		scan_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {

				start_Intent(sa, postion,false);
			}

		});

	}

	/**
	 * Reads picName, qrChar and _id from the cursor row at that position and passes them under the
	 * extra keys that Edit_Gallery_Qr_ACT reads in onCreate; _id becomes the row that screen
	 * deletes.
	 */
	private void start_Intent(CursorAdapter base_adapter, int postion,Boolean ismyqr) {
		Cursor cursor = (Cursor) base_adapter.getItem(postion);
		String picname = cursor.getString(cursor.getColumnIndex("picName"));// 得到图片名字（以时间命名的）
		String qr_text = cursor.getString(cursor.getColumnIndex("qrChar"));// 得到二维码内容
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		Intent qr_intent = new Intent(Album_ACT.this,
				Edit_Gallery_Qr_ACT.class);

		qr_intent.putExtra("picname", picname);
		qr_intent.putExtra("qr_text", qr_text);
		qr_intent.putExtra("ismyqr", ismyqr);
		qr_intent.putExtra("delect_id", id);

		startActivity(qr_intent);
	}
	
	 /**
	  * Chooses the header background from the system language code: "TW" and "CN" each get their
	  * own drawable, and any other code gets the en one. rl must already be set, which onCreate
	  * does before calling this.
	  */
	 private void set_view_language(){
	   	  String language_str = Utils.get_sys_language(this);
	   	  
	   	  if(language_str.equals("TW"))
	   	  {
	   		 rl.setBackgroundResource(R.drawable.gallarynav_cht);
	   	  }else if(language_str.equals("CN")){
	   		  
	   		 rl.setBackgroundResource(R.drawable.gallarynav_chs);
	   	  }else{
	   		 rl.setBackgroundResource(R.drawable.gallarynav_en);
	   	  }
	     }
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

		// Only the grid position is passed on, under the key "postion".
		Intent intent = new Intent(Album_ACT.this, Gallery_ACT.class);

		intent.putExtra("postion", postion);
		startActivity(intent);
	}


	public void refurbish() {
		file_list = Utils.getSD(IMadeFace_Application.File_url
				+ "imadefac_thumbnail/");
		grid_adapter.add_data(file_list);
		

		get_ScanQR_Data();
		 
		get_MyScanQR_Data();
	
	}

	public void register_receiver() {
		IntentFilter filter = new IntentFilter(Utils.Action_delect);
		Album_ACT.this.registerReceiver(br, filter);
	}

	@Override
	public void onClick(View v) {
		
		// The click sound plays only once the shared sound pool exists, and it plays before the
		// button is handled.
		if(Utils.btn_sound != null){
			Utils.btn_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
        }
		
		switch (v.getId()) {
		case R.id.btn_left:
			Album_ACT.this.finish();
			break;

		case R.id.Album_btn_right:
			gv.setVisibility(View.VISIBLE);
			scan_lv.setVisibility(View.GONE);
			my_lv.setVisibility(View.GONE);
			Selector_current_btn = 0;
			if(grid_adapter.getCount() > 0)
			{
				 album_null_id.setVisibility(View.GONE);
			 }else{
				 album_null_id.setVisibility(View.VISIBLE);
			 }

			break;

		case R.id.scan_btn_right:
			scan_lv.setVisibility(View.VISIBLE);
			gv.setVisibility(View.GONE);
			my_lv.setVisibility(View.GONE);
			Selector_current_btn = 1;
			if(sa.getCount() > 0)
			{
				 album_null_id.setVisibility(View.GONE);
			 }else{
				 album_null_id.setVisibility(View.VISIBLE);
			 }

			break;

		case R.id.my_btn_right:
			my_lv.setVisibility(View.VISIBLE);
			scan_lv.setVisibility(View.GONE);
			gv.setVisibility(View.GONE);
			Selector_current_btn = 2;
			if(mysa.getCount() > 0)
			{
				 album_null_id.setVisibility(View.GONE);
			 }else{
				 album_null_id.setVisibility(View.VISIBLE);
			 }

			break;
		default:
			break;
		}
		
		// Runs after every click, back included, so the top buttons match Selector_current_btn.
		set_select_top();
	}

	@Override
	protected void onDestroy() {
		if (br != null) {
			Album_ACT.this.unregisterReceiver(br);
		}
		// Each list adapter owns one open cursor, which is closed here when the screen goes away.
		if (sa != null) {
			sa.getCursor().close();
		}
		if (mysa != null) {
			mysa.getCursor().close();
		}
		super.onDestroy();
	}

	/**
	 * Created together with the Activity, so it is not null when onDestroy checks it.
	 */
	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			refurbish();

		}

	};


	 
	  public void get_ScanQR_Data()
	  {
		   // The previous adapter's cursor is closed before the new query replaces it, so each
		   // refresh keeps one open cursor per list.
		   if (sa != null) {
			   sa.getCursor().close();
		   }
		   // Argument 1 is passed for the scanned list and 0 for the own list; each row's picName
		   // fills content_txt in scan_item_ll.
		   Cursor c = Utils.mydb.select_Data(1);
		   sa = new Simple_adater(this, 
			 R.layout.scan_item_ll, 
	           c,
	           new String[] { "picName" },
	           new int[] { R.id.content_txt });
		  
		    scan_lv.setAdapter(sa); 
	  }
	  
   public void  get_MyScanQR_Data()
   {
	    if (mysa != null) {
		    mysa.getCursor().close();
	    }
	    Cursor c = Utils.mydb.select_Data(0);
		mysa = new My_Simple_adater(this,
				R.layout.scan_item_ll, c, new String[] { "picName" },
				new int[] { R.id.content_txt });

		my_lv.setAdapter(mysa);
   }
   
	
	
}
