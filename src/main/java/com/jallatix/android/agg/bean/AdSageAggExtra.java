package com.jallatix.android.agg.bean;

/**
 * 配置表中的extra部分
 * @说明 轮换周期（秒）、关闭按钮、全屏倒计时（秒）、track/点击优化开关、切换动画、背景及文字颜色；
 */
public class AdSageAggExtra {
	public int update_date;
	public int cycleTime;
	public int locationOn;
	public boolean btnBannerClose;
	public int setfsTimeUp;
	public int countryOn;
	public int trackOn;
	public int clickOn;
	public int transition;

	/**
	 * Background colour as separate red, green, blue and alpha values; the fg fields hold the text
	 * colour in the same way.
	 */
	public int bgRed;
	public int bgGreen;
	public int bgBlue;
	public int bgAlpha;

	public int fgRed;
	public int fgGreen;
	public int fgBlue;
	public int fgAlpha;
}
