package com.mivovia.imadeface;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.alipay.android.app.AlipayService;
import com.mivovia.imadeface.adapter.Shop_buy_adapter;
import com.mivovia.imadeface.alipay.AlixId;
import com.mivovia.imadeface.alipay.PartnerConfig;
import com.mivovia.imadeface.alipay.Products;
import com.mivovia.imadeface.tool.AccessTokenKeeper;
import com.mivovia.imadeface.tool.Utils;

import java.util.ArrayList;

/**
 * The store. A pack row's button asks to buy that pack; only a paid answer from the payment
 * service unlocks the pack's category in the editor.
 */
public class Shop_iMadeFace_ACT extends Activity {

	private ListView show;

	private ArrayList<Products.ProductDetail> products;

	private Handler handler, pay_handler;

	/** The row whose order is waiting for the payment answer. */
	private int buy_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_facebook_ll);
		products = new Products(this).retrieveProductInfo();
		// The message's what is the row position, which is also the index into products.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				ask_buy(msg.what);
				// Returning false lets the handler's own handleMessage run as well.
				return false;
			}
		});
		// Kept apart from handler: the pay answer's what (RQF_PAY) is also a row position.
		pay_handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == AlixId.RQF_PAY) {
					// Only an obj equal to Boolean.TRUE counts as paid; null or any other value
					// shows the failure message.
					if (Boolean.TRUE.equals(msg.obj)) {
						// The pack unlocked is the row last confirmed in ask_buy, kept in
						// buy_position.
						save_pack(buy_position);
						Toast.makeText(Shop_iMadeFace_ACT.this, getString(R.string.buy_success),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Shop_iMadeFace_ACT.this, getString(R.string.shibai),
								Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});
		show = (ListView) findViewById(R.id.show);
		show.setAdapter(new Shop_buy_adapter(this, handler));
	}

	/** Shows the pack's subject and price; confirming sends its order to the payment service. */
	private void ask_buy(final int position) {
		// position indexes products in the adapter's row order.
		final Products.ProductDetail product = products.get(position);
		Utils.Alert_Dilog(this, product.subject + " " + product.price + "\n"
				+ getString(R.string.buy_jiesuo), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Set before the pay call, so the answer handler knows which pack to unlock.
				buy_position = position;
				String order = "partner=" + PartnerConfig.PARTNER + "&seller=" + PartnerConfig.SELLER
						+ "&subject=" + product.subject + "&body=" + product.body + "&price=" + product.price;
				AlipayService.pay(order, pay_handler, AlixId.RQF_PAY);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/** Row order of Shop_buy_adapter: headwear, earring, happy, lucky, mask, bubble. */
	private void save_pack(int position) {
		switch (position) {
		// Positions outside 0 to 5 unlock nothing.
		case 0:
			AccessTokenKeeper.save_HEADWEAR_PACK(this, true);
			break;
		case 1:
			AccessTokenKeeper.save_EARRING_PACK(this, true);
			break;
		case 2:
			AccessTokenKeeper.save_Happy_pack(this, true);
			break;
		case 3:
			AccessTokenKeeper.save_lucky_pack(this, true);
			break;
		case 4:
			AccessTokenKeeper.save_MASK_PACK(this, true);
			break;
		case 5:
			AccessTokenKeeper.save_Bubble_pack(this, true);
			break;
		}
	}
}
