/*
 * Shows the game's mode-selection screen. Three mode buttons each start Game_arder_ACT with the
 * int extra "current_garde" set to 0, 1 or 2. The back button finishes the screen, and the help
 * button shows a rules overlay that a tap on the overlay hides again. The coin total from
 * AccessTokenKeeper is drawn in onCreate and drawn again in onRestart. Button art and the rules
 * image follow the system language. Every click goes through one onClick, which first plays the
 * shared button sound when it is loaded.
 */
package com.mivovia.imadeface.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivovia.imadeface.R;
import com.mivovia.imadeface.tool.AccessTokenKeeper;
import com.mivovia.imadeface.tool.Utils;
import com.jallatix.android.agg.view.AdSageLayout;

public class Game_main_ACT extends Activity implements View.OnClickListener{
	
	private ImageButton game_back_btn,howtoplay_ibt;
	private ImageButton ib_x,ib_t,ib_w;
	private TextView game_coin_num_tv;
	private RelativeLayout gamerules_id;
	private ImageView game_rules_iv;
	private ImageView local_pic;
	private AdSageLayout adSageLayout;
	private LinearLayout ad_container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main_ll);

		ib_x=(ImageButton)findViewById(R.id.ib_x);//casual		
			

		ib_t=(ImageButton)findViewById(R.id.ib_t);//challenge			
			

		ib_w=(ImageButton)findViewById(R.id.ib_w);//endless Mode
		
		ad_container=(LinearLayout)findViewById(R.id.ad_container);
		// Places the advertising banner inside ad_container.
		Utils.advertiseBanner(ad_container,Game_main_ACT.this,adSageLayout);

		game_back_btn=(ImageButton)findViewById(R.id.game_back_btn);
		game_coin_num_tv=(TextView)findViewById(R.id.game_coin_num_btn);

		howtoplay_ibt=(ImageButton)findViewById(R.id.howtoplay_ibt);
		gamerules_id=(RelativeLayout)findViewById(R.id.gamerules_id);
		game_rules_iv=(ImageView)findViewById(R.id.game_rules_iv);
		local_pic=(ImageView)findViewById(R.id.local_pic);
		// The local picture is filled only when Utils.Net_Pic_arr has entries; otherwise local_pic
		// keeps whatever the layout gives it.
		if(Utils.Net_Pic_arr.size()>0){
			Utils.show_local_Adv(local_pic,Utils.Net_Pic_arr);
		}
		
		gamerules_id.setOnClickListener(this);
		game_back_btn.setOnClickListener(this);
		howtoplay_ibt.setOnClickListener(this);
		local_pic.setOnClickListener(this);
		
		ib_w.setOnClickListener(this);
		ib_x.setOnClickListener(this);
		ib_t.setOnClickListener(this);
		
		int coin=AccessTokenKeeper.get_Sum_coins(this);
		// A total of 25 coins is shown as "25x".
		game_coin_num_tv.setText(coin+"x");
		
		 // This must run after the buttons and game_rules_iv are looked up, because it sets their
		 // images.
		 set_view_language();
	}
	
	public void set_view_language(){
		String language_str=Utils.get_sys_language(Game_main_ACT.this);
		// "TW" picks the drawables ending in _cht, "CN" picks those ending in _chs, and any other
		// value falls back to the _en set.
		if(language_str.equals("TW")){
			ib_x.setBackgroundResource(R.drawable.btn_casual_cht);
			ib_t.setBackgroundResource(R.drawable.btn_challenge_cht);
			ib_w.setBackgroundResource(R.drawable.btn_endless_cht);
			
			game_rules_iv.setImageResource(R.drawable.gamerules_cht);
			
		}else if(language_str.equals("CN")){

			ib_x.setBackgroundResource(R.drawable.btn_casual_chs);
			ib_t.setBackgroundResource(R.drawable.btn_challenge_chs);
			ib_w.setBackgroundResource(R.drawable.btn_endless_chs);
			
			game_rules_iv.setImageResource(R.drawable.gamerules_chs);
			
		}else{
			ib_x.setBackgroundResource(R.drawable.btn_casual_en);
			ib_t.setBackgroundResource(R.drawable.btn_challenge_en);
			ib_w.setBackgroundResource(R.drawable.btn_endless_en);
			
			game_rules_iv.setImageResource(R.drawable.gamerules_en);
		}
		
		
	}
	
	
	@Override
	protected void onRestart() {
		
		// onRestart runs when the user comes back from a stopped state, such as a finished game,
		// so the coin total is read again there. It does not run on first launch.
		int coin=AccessTokenKeeper.get_Sum_coins(this);
		game_coin_num_tv.setText(coin+"x");
		
		
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		
		// Skipped when the button sound has not been loaded.
		if(Utils.gameBtn_sound!=null){
			Utils.gameBtn_sound.play(Utils.gameBtn_source,1,1,0,0,1);
		}
		
		// The intent is built on every click, but only the three mode cases start it.
		Intent intent=new Intent(Game_main_ACT.this,Game_arder_ACT.class);
		
		switch (v.getId()) {
		case R.id.gamerules_id:
			// A tap anywhere on the overlay hides it.
			gamerules_id.setVisibility(View.GONE);
			break;
		case R.id.local_pic:
			Utils.loading_local_adv(Game_main_ACT.this);
			break;
		case R.id.game_back_btn:
			finish();
			break;
		case R.id.ib_x://casual
			intent.putExtra("current_garde",0); //0=casual
			startActivity(intent);
			break;
			
		case R.id.ib_t://challenge
			intent.putExtra("current_garde",1); //1=challenge
			startActivity(intent);
			break;
			
		case R.id.ib_w://endless
			intent.putExtra("current_garde",2);//2=endless
			startActivity(intent);
			break;
			
		case R.id.howtoplay_ibt:
			gamerules_id.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
		
	}
	
	

}
