/*
 * Shows a fixed list of pack banners, one row per entry in three parallel drawable arrays keyed by
 * language. getCount uses only i_chs, so i_tw and i_en must keep the same length and order or a
 * row would index past them. Each bind sizes the banner to the screen width, positions a browse
 * button from the screen size, hides that button for the skull pack, and makes a press send an
 * empty message whose what is the row position to the Handler passed in.
 */
package com.mivovia.imadeface.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivovia.imadeface.R;
import com.mivovia.imadeface.tool.Utils;

public class Shop_buy_adapter extends BaseAdapter {

    private Context context;

    private Handler handler;

    /**
     * Row order here defines the position number the Handler receives, 0 through 6.
     */
    private int[] i_chs = {R.drawable.headwear_pack_chs, R.drawable.earring_pack_chs, R.drawable.happy_pack_chs, R.drawable.lucky_pack_chs, R.drawable.mask_pack_chs, R.drawable.bubble_pack_chs, R.drawable.skull_pack_chs};
    private int[] i_tw = {R.drawable.headwear_pack_cht, R.drawable.earring_pack_cht, R.drawable.happy_pack_cht, R.drawable.lucky_pack_cht, R.drawable.mask_pack_cht, R.drawable.bubble_pack_cht, R.drawable.skull_pack_cht};
    private int[] i_en = {R.drawable.headwear_pack_en, R.drawable.earring_pack_en, R.drawable.happy_pack_en, R.drawable.lucky_pack_en, R.drawable.mask_pack_en, R.drawable.bubble_pack_en, R.drawable.skull_pack_en};

    public Shop_buy_adapter(Context mContext, Handler mhandler) {
        context = mContext;
        handler = mhandler;
    }

    @Override
    public int getCount() {
        return i_chs.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_shop, null);
            viewholder.iv = (ImageView) convertView.findViewById(R.id.bg_iv);
            viewholder.ivb = (ImageButton) convertView.findViewById(R.id.see_view_id);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        String language_str = Utils.get_sys_language(context);
        float i_width = Utils.px2dip(context, Utils.width);
        // Width-to-height ratio of the banner: a 360 dp wide screen gives 360 / 2.6086957 ≈ 138 dp
        // of height.
        float aspect = 2.6086957f;
        float new_height = i_width / aspect;
        viewholder.iv.setLayoutParams(new RelativeLayout.LayoutParams(Utils.width, Utils.dip2px(context, new_height)));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from the whole screen, not the row: a 1920 px tall, 1080 px wide screen
        // puts the button 320 px down and 720 px in.
        lp.topMargin = (int) (Utils.hight / 6.0);
        lp.leftMargin = (int) (Utils.width / 1.5);
        viewholder.ivb.setLayoutParams(lp);

        // Matched with endsWith, so any code ending in TW or CN selects those banners, whereas
        // More_list_adapter needs an exact match.
        if (language_str.endsWith("TW")) {
            viewholder.ivb.setBackgroundResource(R.drawable.btn_browse_cht);
            viewholder.iv.setBackgroundResource(i_tw[position]);
            // VISIBLE is set again in the other branch because a recycled view may come from the
            // skull row with its button hidden.
            if(i_tw[position] == R.drawable.skull_pack_cht) {
                viewholder.ivb.setVisibility(View.GONE);
            } else {
                viewholder.ivb.setVisibility(View.VISIBLE);
            }
        } else if (language_str.endsWith("CN")) {
            viewholder.ivb.setBackgroundResource(R.drawable.btn_browse);
            viewholder.iv.setBackgroundResource(i_chs[position]);
            if(i_chs[position] == R.drawable.skull_pack_chs) {
                viewholder.ivb.setVisibility(View.GONE);
            } else {
                viewholder.ivb.setVisibility(View.VISIBLE);
            }
        } else {
            viewholder.ivb.setBackgroundResource(R.drawable.btn_browse_en);
            viewholder.iv.setBackgroundResource(i_en[position]);
            if(i_en[position] == R.drawable.skull_pack_en) {
                viewholder.ivb.setVisibility(View.GONE);
            } else {
                viewholder.ivb.setVisibility(View.VISIBLE);
            }
        }
        // Replaced on each bind so the press reports the row this view now shows.
        viewholder.ivb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("position---", position + "");
                handler.sendEmptyMessage(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        ImageButton ivb;
    }

}
