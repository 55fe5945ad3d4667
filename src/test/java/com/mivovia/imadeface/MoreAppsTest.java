package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivovia.imadeface.Interface.Iget_more_Data;
import com.mivovia.imadeface.network.Get_More_Asy;
import com.mivovia.imadeface.network.More_net_data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	private StandInServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void listShowsServerAppsAndRowButtonOpensAppUrl() throws Exception {
		server = StandInServer.start();
		More_Data_ACT more = Robolectric.buildActivity(More_Data_ACT.class).setup().get();
		// The list fills only after the background fetch and the main-thread post that follows it.
		AppStartTest.settle();
		ListView list = (ListView) more.findViewById(R.id.more_lv);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		// Row 1 is the second app the server lists, and its button opens that app's link.
		View row = adapter.getView(1, null, list);
		TextView title = (TextView) row.findViewById(R.id.more_title_id);
		assertEquals("臉秀", title.getText().toString());
		assertEquals(Color.rgb(204, 51, 0), title.getCurrentTextColor());
		assertEquals(Color.rgb(255, 240, 220), ((ColorDrawable) row.findViewById(R.id.more_bg).getBackground()).getColor());
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.more_bg_iv)).getDrawable()).getBitmap());
		// The progress dialog is closed once the list has loaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		row.findViewById(R.id.more_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.adserver.example/app/faceshow", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void serverDownLeavesListEmptyAndClosesDialog() throws Exception {
		More_Data_ACT more = Robolectric.buildActivity(More_Data_ACT.class).setup().get();
		AppStartTest.settle();
		assertEquals(0, ((ListView) more.findViewById(R.id.more_lv)).getAdapter().getCount());
		// With the server down the list stays empty, and the dialog is still closed instead of
		// left spinning.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serverDownAnswersOnceOnMainThread() throws Exception {
		final List<Thread> answers = new ArrayList<Thread>();
		new Get_More_Asy(RuntimeEnvironment.getApplication(), new Iget_more_Data() {
			@Override
			public void get_More_Data(ArrayList<More_net_data> arr_more_data) {
				answers.add(Thread.currentThread());
			}
		}).execute("");
		AppStartTest.settle();
		// Even on failure the callback runs exactly once, and on the main thread.
		assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), answers);
	}
}
