package com.jallatix.android.agg.bean;

import com.jallatix.android.agg.utils.AdSageAggADUtils;

/**
 * 配置表中的一个广告平台
 * @说明 type为平台ID；weight为权重；priority越小越优先（补余时按此排序）；key/key2为平台申请的id；
 */
public class AdSageAggRation implements Comparable<AdSageAggRation> {

	// A ration without adPlatformID keeps type -1, which matches no local network and is dropped
	// by the manager's filter.
	public int type = -1;
	public AdSageAggADUtils.ClickAdType clickAdType = AdSageAggADUtils.ClickAdType.ClickAdTypeDownUp;
	public int weight = 0;
	/**
	 * A ration with no priority set sorts after every one that has a priority.
	 */
	public int priority = Integer.MAX_VALUE;
	public String key = null;
	public String key2 = null;
	public int testMode = AdSageAggADUtils.DEFAULT_TEST_MODE_NORMAL;
	public String name = null;

	/**
	 * 将本平台的所有属性复制到dest中
	 */
	public void injectTo(AdSageAggRation dest) {
		// Copies references, so dest shares the key, key2 and name strings.
		dest.type = type;
		dest.clickAdType = clickAdType;
		dest.weight = weight;
		dest.priority = priority;
		dest.key = key;
		dest.key2 = key2;
		dest.testMode = testMode;
		dest.name = name;
	}

	/**
	 * Ascending priority, so the smallest priority is taken first.
	 */
	public int compareTo(AdSageAggRation another) {
		// Integer.compare cannot overflow, whereas a subtraction such as MAX_VALUE minus -1 would
		// wrap to a negative.
		return Integer.compare(priority, another.priority);
	}
}
