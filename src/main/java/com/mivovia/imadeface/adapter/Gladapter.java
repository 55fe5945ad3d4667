/*
 * Backs a list widget with drawable button images, one per row. The constructor picks one of two
 * fixed id lists by isBoy: the true list has 17 entries including beardbtn, the false list has the
 * same 16 without it. The ids are copied into an ArrayList so remove_item can shrink the rows, and
 * getView shows the id at each position in a recycled image_viewll layout.
 */
package com.mivovia.imadeface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivovia.imadeface.R;

import java.util.ArrayList;

public class Gladapter extends BaseAdapter{
	private Context context;
	private int [] drawableIds;
	private ArrayList<Integer> arr;
	/**
	 * isBoy is a boxed Boolean unboxed by the if, so passing null throws NullPointerException.
	 */
	public Gladapter(Context mcontext,Boolean isBoy) {
		context=mcontext;
		arr=new ArrayList<Integer>();
		if(isBoy){
			drawableIds=new int[]{
					R.drawable.hairbtn,
					R.drawable.facebtn,
					R.drawable.eyebrowbtn,
					R.drawable.eyebtn,
					R.drawable.nosebtn,
					R.drawable.mouthbtn,
					R.drawable.beardbtn,
					R.drawable.earbtn,
					R.drawable.glassbtn,
					R.drawable.textbtn,
					R.drawable.giftbtn,
					R.drawable.maskbtn,
					R.drawable.backimgbtn,
					R.drawable.bubblebtn,
					R.drawable.backgroundbtn,
					R.drawable.earring_leftbtn,
					R.drawable.headwearbtn
					};
		}else{
			drawableIds=new int[]{
					R.drawable.hairbtn,
					R.drawable.facebtn,
					R.drawable.eyebrowbtn,
					R.drawable.eyebtn,
					R.drawable.nosebtn,
					R.drawable.mouthbtn,
					R.drawable.earbtn,
					R.drawable.glassbtn,
					R.drawable.textbtn,
					R.drawable.giftbtn,
					R.drawable.maskbtn,
					R.drawable.backimgbtn,
					R.drawable.bubblebtn,
					R.drawable.backgroundbtn,
					R.drawable.earring_leftbtn,
					R.drawable.headwearbtn
					};
		}
		
		// Copied element by element so removals change only arr; drawableIds keeps every id.
		for(int i=0;i<drawableIds.length;i++){
			arr.add(drawableIds[i]);
		}
	}
	@Override
	public int getCount() {
		return arr.size();
	}
	/**
	 * Takes a drawable id, not a position. The id must still be in the list: indexOf gives -1
	 * for a missing id and remove(-1) throws.
	 */
	public void remove_item(int drawable_id){
		// indexOf boxes the id to search by value, then remove(int) deletes by index, so the
		// remove(Object) overload is never reached.
		arr.remove(arr.indexOf(drawable_id));
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		// Returns the drawable id at that row, not the position.
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.image_viewll, null);
			vh=new ViewHolder();
			vh.iv=(ImageView) convertView.findViewById(R.id.ivl);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.iv.setImageResource(arr.get(position));
		return convertView;
	}

	class ViewHolder{
		ImageView iv;
	}
}
