/*
 * Lists More_net_data entries that callers append through add_more_data. Each row shows the
 * entry's icon bitmap, a title picked by the system language code, and text and background colours
 * parsed from the entry's RGB strings. Pressing a row's button sends a Message to the Handler
 * given at construction, with the entry's app URL under the key "app_url"; its what stays 0, so
 * the receiver must read the bundle.
 */
package com.mivovia.imadeface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivovia.imadeface.R;
import com.mivovia.imadeface.network.More_net_data;
import com.mivovia.imadeface.tool.Utils;

import java.util.ArrayList;

public class More_list_adapter extends BaseAdapter {

    private Context context;
    private ArrayList<More_net_data> arr_more;
    /**
     * Receives the URL messages, which run on the thread of this Handler's Looper.
     */
    private Handler handler;

    public More_list_adapter(Context mContext, Handler mhandler) {
        context = mContext;
        handler = mhandler;
        arr_more = new ArrayList<More_net_data>();
    }

    @Override
    public int getCount() {
        return arr_more.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void add_more_data(ArrayList<More_net_data> marr_more) {
        // Appends to what is already held, so repeated or overlapping batches produce repeated
        // rows; nothing is deduplicated.
        arr_more.addAll(marr_more);
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.more_listview_item, null);

            viewholder.main_rl = (RelativeLayout) convertView.findViewById(R.id.more_bg);
            viewholder.more_bg_iv = (ImageView) convertView.findViewById(R.id.more_bg_iv);
            viewholder.more_btn = (ImageButton) convertView.findViewById(R.id.more_btn);
            viewholder.more_title_id = (TextView) convertView.findViewById(R.id.more_title_id);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        if (arr_more != null) {
            More_net_data md = arr_more.get(position);
            viewholder.more_bg_iv.setImageBitmap(md.getIcon_Bitmap());
            String language_str = Utils.get_sys_language(context);
            // Compared with equals: exactly "TW" selects getCht, exactly "CN" selects getChs, and
            // any other code falls back to getEng.
            if (language_str.equals("TW")) {
                viewholder.more_title_id.setText(md.getCht());
            } else if (language_str.equals("CN")) {
                viewholder.more_title_id.setText(md.getChs());
            } else {
                viewholder.more_title_id.setText(md.getEng());
            }

            // Each colour field must be a decimal integer string or parseInt throws
            // NumberFormatException while the row is bound; "255", "128", "0" gives Color.rgb(255,
            // 128, 0).
            int red = Integer.parseInt(md.getTx_r());
            int green = Integer.parseInt(md.getTx_g());
            int blue = Integer.parseInt(md.getTx_b());
            viewholder.more_title_id.setTextColor(Color.rgb(red, green, blue));

            int bg_red = Integer.parseInt(md.getBg_r());
            int bg_green = Integer.parseInt(md.getBg_g());
            int bg_blue = Integer.parseInt(md.getBg_b());
            viewholder.main_rl.setBackgroundColor(Color.rgb(bg_red, bg_green, bg_blue));
            viewholder.more_bg_iv.setImageBitmap(md.getIcon_Bitmap());
            // Reinstalled on each bind so a recycled button posts the URL of its current row; the
            // entry is read again from arr_more at click time.
            viewholder.more_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message mes = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("app_url", arr_more.get(position).getAppUrl().toString());
                    mes.setData(bundle);
                    handler.sendMessage(mes);
                }
            });

        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout main_rl;
        ImageView more_bg_iv;
        TextView more_title_id;
        ImageButton more_btn;
    }
}
