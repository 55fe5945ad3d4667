/*
 * Screen that lists extra apps fetched in the background. It shows a progress dialog and runs
 * Get_More_Asy; when the task calls back, it hides the dialog and appends any returned entries to
 * the list adapter. Taps in the list reach the activity as messages on the handler, which open the
 * app_url they carry.
 */
package com.mivovia.imadeface;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivovia.imadeface.Interface.Iget_more_Data;
import com.mivovia.imadeface.adapter.More_list_adapter;
import com.mivovia.imadeface.network.Get_More_Asy;
import com.mivovia.imadeface.network.More_net_data;
import com.mivovia.imadeface.tool.Utils;
import com.mivovia.imadeface.view.CustomProgressDialog;

import java.util.ArrayList;

public class More_Data_ACT extends Activity{
	private Handler handler;
	private Iget_more_Data imd;
	private ImageButton btn_left;
	private ListView more_lv;
	private More_list_adapter mla;
	private LinearLayout arr_btn_id;
	private Get_More_Asy gma;
	private CustomProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_ll);
		// Given to the adapter; each message must carry an app_url string in its data bundle,
		// which is opened with Utils.Intent_Action_View.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				Utils.Intent_Action_View(More_Data_ACT.this,bundle.getString("app_url"));
				return false;
			}
		});
		imd = new Iget_more_Data() {
			@Override
			public void get_More_Data(ArrayList<More_net_data> arr_more) {
				pd.dismiss();
				if(arr_more.size()>0)
				{
					mla.add_more_data(arr_more);
				}
			}
		};
		// Created before the task starts because the callback dismisses it. An empty result still
		// dismisses it but leaves the list unchanged.
		pd = new CustomProgressDialog(this);
		more_lv = (ListView)findViewById(R.id.more_lv);
		btn_left = (ImageButton)findViewById(R.id.btn_left);
		arr_btn_id = (LinearLayout)findViewById(R.id.arr_btn_id);
		findViewById(R.id.more_top_v).setBackgroundResource(R.drawable.moreadbanner);
		arr_btn_id.setVisibility(View.GONE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mla = new More_list_adapter(More_Data_ACT.this,handler);
		more_lv.setAdapter(mla);
		pd.show();
		gma = new Get_More_Asy(this, imd);
		gma.execute("");
	}
}
