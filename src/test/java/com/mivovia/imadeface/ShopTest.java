package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ListView;

import com.alipay.android.app.AlipayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@After
	public void unpay() {
		AlipayService.setPaid(false);
	}

	/** Buys the headwear pack in the store opened from the home screen; true when the editor then offers headwear. */
	private boolean buyHeadwear(int toast) {
		Frist_Act home = Robolectric.buildActivity(Frist_Act.class).setup().get();
		home.findViewById(R.id.shop_btn).performClick();
		Shop_iMadeFace_ACT shop = Robolectric.buildActivity(Shop_iMadeFace_ACT.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.show);
		assertEquals(7, list.getAdapter().getCount());
		// Row 0 is the headwear pack, as the dialog's message below confirms.
		list.getChildAt(0).findViewById(R.id.see_view_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().startsWith(
				shop.getString(R.string.shop_head_pack) + " " + shop.getString(R.string.yikoujia_price)));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shop.getString(toast), ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.boy).performClick();
		// The boy button starts the editor for a result, so the intent is taken from that list.
		IMadeFaceActivity editor = Robolectric.buildActivity(IMadeFaceActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		Gallery ga = (Gallery) editor.findViewById(R.id.ga);
		for (int i = 0; i < ga.getAdapter().getCount(); i++) {
			// The Gallery's items are drawable ids, so the pack is unlocked when the headwear
			// button's id is among them.
			if (ga.getAdapter().getItem(i).equals(R.drawable.headwearbtn)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void unpaidBuyLeavesThePackLocked() {
		assertFalse(buyHeadwear(R.string.shibai));
	}

	@Test
	public void paidBuyUnlocksThePackInTheEditor() {
		AlipayService.setPaid(true);
		assertTrue(buyHeadwear(R.string.buy_success));
	}
}
