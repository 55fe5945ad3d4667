/*
 * Builds the shop's product catalogue from string resources held by the given Context. Each
 * ProductDetail carries a subject, body, price and resId, and retrieveProductInfo fills the shared
 * list with six of them and returns that same list rather than a copy.
 */
package com.mivovia.imadeface.alipay;

import android.content.Context;

import com.mivovia.imadeface.R;

import java.util.ArrayList;

public final class Products {
	/**
	 * Supplies the localized strings, so it must be set before retrieveProductInfo runs.
	 */
	private Context context;

	/**
	 * Inner (non-static) class, so instances can only be created through a Products object.
	 */
	public class ProductDetail {
		int resId;
		public String subject;
		public String body;
		public String price;
	}

	/**
	 * Kept across calls: each call to retrieveProductInfo appends six more entries, so a second
	 * call on the same instance returns twelve.
	 */
	ArrayList<ProductDetail> mproductlist = new ArrayList<ProductDetail>();

	public Products(Context mcontext) {
		context = mcontext;
	}

	/**
	 * Subject and body come from the same string resource, and every item gets the same price
	 * string and resId.
	 */
	public ArrayList<ProductDetail> retrieveProductInfo() {
		ProductDetail productDetail1 = new ProductDetail();
		productDetail1.subject = context.getString(R.string.shop_head_pack);
		productDetail1.body = context.getString(R.string.shop_head_pack);
		productDetail1.price = context.getString(R.string.yikoujia_price);
		productDetail1.resId = 30;
		mproductlist.add(productDetail1);

		ProductDetail productDetail2 = new ProductDetail();
		productDetail2.subject = context.getString(R.string.shop_ear_pack);
		productDetail2.body = context.getString(R.string.shop_ear_pack);
		productDetail2.price = context.getString(R.string.yikoujia_price);
		productDetail2.resId = 30;
		mproductlist.add(productDetail2);

		ProductDetail productDetail3 = new ProductDetail();
		productDetail3.subject = context.getString(R.string.shop_surprised_pack);
		productDetail3.body = context.getString(R.string.shop_surprised_pack);
		productDetail3.price = context.getString(R.string.yikoujia_price);
		productDetail3.resId = 30;
		mproductlist.add(productDetail3);

		ProductDetail productDetail4 = new ProductDetail();
		productDetail4.subject = context.getString(R.string.shop_luck_pack);
		productDetail4.body = context.getString(R.string.shop_luck_pack);
		productDetail4.price = context.getString(R.string.yikoujia_price);
		productDetail4.resId = 30;
		mproductlist.add(productDetail4);

		ProductDetail productDetail5 = new ProductDetail();
		productDetail5.subject = context.getString(R.string.shop_marts_pack);
		productDetail5.body = context.getString(R.string.shop_marts_pack);
		productDetail5.price = context.getString(R.string.yikoujia_price);
		productDetail5.resId = 30;
		mproductlist.add(productDetail5);

		ProductDetail productDetail6 = new ProductDetail();
		productDetail6.subject = context.getString(R.string.shop_marts_pack);
		productDetail6.body = context.getString(R.string.shop_marts_pack);
		productDetail6.price = context.getString(R.string.yikoujia_price);
		productDetail6.resId = 30;
		mproductlist.add(productDetail6);

		return mproductlist;
	}
}
