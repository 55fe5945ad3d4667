/*
 * Shows the saved face pictures from the imadefac_bitmap folder in a full-screen Gallery, starting
 * at the position passed in the "postion" extra. Tapping the background or an item toggles
 * translucent top and bottom bars, and selecting another item hides them. Edit opens the face
 * editor on the selected picture's base name. Delete asks for confirmation, removes the picture
 * and its thumbnail, script and SVG files of the same name, then broadcasts Utils.Action_delect.
 * The receiver registered in onCreate reloads file_url_list on that broadcast, so list positions
 * stay matched to what the adapter shows.
 */
package com.mivovia.imadeface;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivovia.imadeface.adapter.GridView_adapter;
import com.mivovia.imadeface.tool.Utils;

import java.util.List;

public class Gallery_ACT extends Activity implements View.OnClickListener {

	private int pos;
	private Gallery gallery_id;
	private List<String> file_url_list;
	private GridView_adapter gva;
	private LinearLayout top_view;
	private LinearLayout bg_ll;
	private RelativeLayout bottom_view;
	private Button back_btn;
	private Button edit_btn;
	private Button delect_btn;
	private LinearLayout bg_id;

	/**
	 * Position removed by the last delete; when it is 0 the screen closes after deleting.
	 */
	private int delect_current_pos = 0;
	private BroadcastReceiver br;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_ll);

		// Must run before the listeners below, which use the bars and background view it looks up.
		initview();

		// Defaults to 0 when the extra is missing.
		pos = this.getIntent().getIntExtra("postion", 0);
		gallery_id = (Gallery) this.findViewById(R.id.gallery_id);

		file_url_list = Utils.getSD(IMadeFace_Application.File_url+ "imadefac_bitmap/");
		gva = new GridView_adapter(this, file_url_list, false);
		gallery_id.setAdapter(gva);
		gallery_id.setSelection(pos);

		bg_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (top_view.getVisibility() == View.GONE) {
					top_view.setVisibility(View.VISIBLE);
					bottom_view.setVisibility(View.VISIBLE);
				} else {
					top_view.setVisibility(View.GONE);
					bottom_view.setVisibility(View.GONE);
				}

			}
		});

		gallery_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (top_view.getVisibility() == View.GONE) {
					top_view.setVisibility(View.VISIBLE);
					bottom_view.setVisibility(View.VISIBLE);
				} else {
					top_view.setVisibility(View.GONE);
					bottom_view.setVisibility(View.GONE);
				}

			}
		});

		// Moving to another picture hides the bars, so they reappear only after a tap on the
		// current one.
		gallery_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				top_view.setVisibility(View.GONE);
				bottom_view.setVisibility(View.GONE);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		register_receiver();

	}

	/**
	 * Rereads the folder and gives the new list to the adapter, keeping file_url_list in step with
	 * the Gallery so that onClick and delect_file index the right file.
	 */
	public void refurbish_data() {

		file_url_list = Utils.getSD(IMadeFace_Application.File_url + "imadefac_bitmap/");
		gva.add_data(file_url_list);
	}

	public void initview() {

		top_view = (LinearLayout) this.findViewById(R.id.top_view);

		bg_ll = (LinearLayout) this.findViewById(R.id.bg_ll);

		// Both bars are 75% opaque and start hidden until a tap shows them.
		top_view.setAlpha(0.75f);
		bottom_view = (RelativeLayout) this.findViewById(R.id.bottom_view);
		bottom_view.setAlpha(0.75f);
		bottom_view.setVisibility(View.GONE);
		top_view.setVisibility(View.GONE);

		back_btn = (Button) this.findViewById(R.id.back_id);
		edit_btn = (Button) this.findViewById(R.id.edit_id);
		delect_btn = (Button) this.findViewById(R.id.delect_id);

		top_view.setOnClickListener(this);
		bottom_view.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		edit_btn.setOnClickListener(this);
		delect_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		if (Utils.btn_sound != null) {
			Utils.btn_sound.play(Utils.btn_source, 1, 1, 0, 0, 1);
		}

		switch (view.getId()) {

		case R.id.edit_id:

			// The base name runs from after the last slash to the first dot anywhere in the path,
			// so a path ending in /imadefac_bitmap/face1.png gives face1, which is sent as
			// edit_js_name.
			int current_pos = gallery_id.getSelectedItemPosition();

			String curre_file = file_url_list.get(current_pos);
			String file_name = curre_file.substring(
					curre_file.lastIndexOf("/") + 1, curre_file.indexOf("."));

			Intent intent = new Intent(Gallery_ACT.this,
					IMadeFaceActivity.class);
			intent.putExtra("edit_js_name", file_name);
			intent.putExtra("isEdit", true);
			startActivity(intent);
			break;

		case R.id.delect_id:
			Utils.Alert_Dilog(this, getString(R.string.alert_delect),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// On success the list is reloaded here, and again by this screen's own
							// receiver when the broadcast arrives.
							if (delect_file()) {

								Toast.makeText(Gallery_ACT.this,
										getString(R.string.success_delect),
										Toast.LENGTH_SHORT).show();
								refurbish_data();

								Gallery_ACT.this.sendBroadcast(new Intent(
										Utils.Action_delect));

								// Deleting the first picture closes the screen instead of showing
								// the one that moved into its place.
								if (delect_current_pos == 0) {
									Gallery_ACT.this.finish();
								}
							} else {
								Toast.makeText(Gallery_ACT.this,
										getString(R.string.fail_delect),
										Toast.LENGTH_SHORT).show();
							}

						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			break;

		case R.id.back_id:
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Every Action_delect broadcast, including those sent from this screen, reloads the list.
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	public void register_receiver() {

		IntentFilter filter = new IntentFilter(Utils.Action_delect);

		this.registerReceiver(br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				refurbish_data();

			}
		}, filter);

	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered only if register_receiver actually created it.
		if (br != null) {
			this.unregisterReceiver(br);
		}
		super.onDestroy();
	}

	/**
	 * Deletes the selected picture and three related files, each built by get_file_url from the
	 * same base name. All four deletes run even if an earlier one fails, and the result is true
	 * only when all four succeed. For face1, the script path is File_url followed by
	 * imadefac_js/face1.js.
	 */
	public Boolean delect_file() {
		boolean is_succe = false;

		delect_current_pos = gallery_id.getSelectedItemPosition();

		String curre_file = file_url_list.get(delect_current_pos);

		String file_name = curre_file.substring(
				curre_file.lastIndexOf("/") + 1, curre_file.indexOf("."));

		boolean cu_file = Utils.Delect_file(curre_file);

		boolean cu_thfile = Utils.Delect_file(get_file_url(
				"imadefac_thumbnail/", file_name, ".png"));

		boolean cu_jsfile = Utils.Delect_file(get_file_url("imadefac_js/",
				file_name, ".js"));
		boolean cu_svgfile = Utils.Delect_file(get_file_url("imadefac_svg/",
				file_name, ".svg"));

		if (cu_file && cu_thfile && cu_jsfile && cu_svgfile) {

			is_succe = true;

		}

		return is_succe;
	}

	/**
	 * Joins the storage root, a folder name with its trailing slash, the base name and an
	 * extension that includes its dot.
	 */
	public String get_file_url(String up_file_name, String file_name,
			String file_type) {

		return IMadeFace_Application.File_url + up_file_name
				+ file_name + file_type;

	}

}
