/*
 * Adapts a list of image file paths to grid cells, decoding each path into a bitmap when the cell
 * is bound. The constructor flag isGrid_run picks the layout and size: false gives a square as
 * wide as the screen, true gives four squares per row. With the public is_game flag set, cells
 * show cellbase or helpcell drawables with the photo as background, and a touch release reports
 * the cell's position to the IGame_Click_Item set through setClick_Item. The public fields are
 * read only in getView, so changes appear after the next notifyDataSetChanged or add_data.
 */
package com.mivovia.imadeface.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivovia.imadeface.Interface.IGame_Click_Item;
import com.mivovia.imadeface.R;
import com.mivovia.imadeface.tool.Utils;

import java.util.List;

public class GridView_adapter extends BaseAdapter{

    private List<String> lis;
    private Context context;

    private Boolean isgridview_run = true;

    private IGame_Click_Item click_Item;

    /**
     * Game-mode flags read at bind time; help_postion 0 means no hint, so cell 0 can never be
     * marked through it.
     */
    public Boolean is_game = false;
    public int help_postion = 0;
    public int help_frist_postion = 0;
    public Boolean is_game_over = false;

    public GridView_adapter(Context bContext, List<String> blis, Boolean isGrid_run) {
        context = bContext;
        lis = blis;
        isgridview_run = isGrid_run;
    }

    /**
     * Replaces the list reference instead of appending; later changes to the caller's list show up
     * here too.
     */
    public void add_data(List<String> mlist) {
        lis = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lis.size();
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
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            if (!isgridview_run) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gallery_image_viewll, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.image_viewll, null);
            }

            vh.iv = (ImageView) convertView.findViewById(R.id.ivl);
            if (!isgridview_run) {
                vh.iv.setLayoutParams(new LinearLayout.LayoutParams(Utils.width, Utils.width));
            } else {
                // Four columns share the width minus 75.5 px; a 1080 px width gives (1080 - 75.5)
                // / 4 = 251.125, truncated to 251.
                int new_width = (int) ((Utils.width - 75.5) / 4);
                vh.iv.setLayoutParams(new LinearLayout.LayoutParams(new_width, new_width));
            }

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (is_game) {

            // Game cells take 100/320 of the width measured in dp, so a screen 320 dp wide gives
            // 100 dp cells; this replaces the size set when the view was created.
            int side = Utils.dip2px(context, Utils.px2dip(context, Utils.width) * 100 / 320);
            // A new listener is installed on every bind so the captured position matches the row
            // the recycled view now shows. Returning true consumes each event: down shows the
            // pressed image, cancel and up restore cellbase, and only up reports the position;
            // moves are ignored.
            vh.iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    ImageView iv = (ImageView) v;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        iv.setImageResource(R.drawable.press_cellbase);
                        Log.e("ACTION_DOWN", "ACTION_DOWN");
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        iv.setImageBitmap(null);
                        iv.setImageResource(R.drawable.cellbase);
                        Log.e("ACTION_CANCEL", "ACTION_CANCEL");
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.e("ACTION_UP", "ACTION_UP");
                        iv.setImageBitmap(null);
                        iv.setImageResource(R.drawable.cellbase);
                        if(getClick_Item()!=null){
                            getClick_Item().Item_Click(position);
                        }
                    }
                    return true;

                }

            });
            vh.iv.setLayoutParams(new LinearLayout.LayoutParams(side, side));
            vh.iv.setImageResource(R.drawable.cellbase);
            // When is_game_over is true both help_postion and help_frist_postion get helpcell,
            // otherwise only help_postion does; help_frist_postion is checked only when
            // help_postion is nonzero.
            if (help_postion != 0) {
                if (is_game_over) {
                    if (help_postion == position
                            || help_frist_postion == position) {
                        vh.iv.setImageResource(R.drawable.helpcell);
                    }
                } else {
                    if (help_postion == position) {
                        vh.iv.setImageResource(R.drawable.helpcell);
                    }
                }

            }
            // The photo goes in the background so the cell drawable stays on top; decodeFile
            // returns null for an unreadable file, and an index failure is printed while the cell
            // keeps its drawable.
            try {
                Bitmap bm = BitmapFactory.decodeFile(lis.get(position).toString());

                vh.iv.setBackgroundDrawable(Utils.bitmapTodrawable(context, bm));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Outside game mode the decoded photo is the image itself; an unreadable path yields
            // null from decodeFile and clears the image.
            try {
                Bitmap bm = BitmapFactory.decodeFile(lis.get(position).toString());
                vh.iv.setImageBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Logs each gesture callback, returning true only for scroll and fling.
     */
    GestureDetector myGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            Log.d("gestures", "onSingleTapUp");

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

            Log.d("gestures", "onShowPress");

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            Log.d("gestures", "scroll");
            return true;

        }

        @Override
        public void onLongPress(MotionEvent e) {

            Log.d("gestures", "onLongPress");

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            Log.d("gestures", "fling");
            return true;

        }

        @Override
        public boolean onDown(MotionEvent e) {

            Log.d("gestures", "onDown");
            return false;

        }
    });

    public IGame_Click_Item getClick_Item() {
        return click_Item;
    }

    public void setClick_Item(IGame_Click_Item click_Item) {
        this.click_Item = click_Item;
    }

    class ViewHolder {
        ImageView iv;
    }

}
