/*
 * Static helpers for the ad aggregator: GMT timestamps and unique names for track files, an MD5
 * hex token of the time plus a MAC string, and dip-to-pixel conversion with a density cached from
 * the first Activity.
 */
package com.jallatix.android.agg.utils;

import android.app.Activity;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.jallatix.android.JallaTixAppInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AdSageAggUtils {

	public static final int defaultAdWidth = 320;
	public static final int defaultAdHeight = 50;

	public static final String Track_File_Date_Format_String = "%Y%m%d%H%M%S";

	public static String getGMT0TimeString() {
		Time t = new Time();
		t.switchTimezone("GMT +0000");
		t.setToNow();
		return t.format(Track_File_Date_Format_String);
	}

	public static String buildTrackFilePath(String trackDate) {
		// The UUID keeps file names distinct within one second.
		return buildTrackDirPath() + trackDate + "_"
				+ UUID.randomUUID().toString() + ".dat";
	}

	public static String buildTrackDirPath() {
		return JallaTixAppInfo.packageDataDir + "/adsage_agg_track/";
	}

	public static String nvl(String value) {
		if (null == value) {
			return "";
		} else {
			return value;
		}
	}

	public static String createToken(String macString)
	{
		long timetamp = System.currentTimeMillis();

		// The millisecond prefix gives a new token each millisecond for the same MAC.
		String secret = timetamp + macString;

		return md5(secret);
	}

	private static String md5(String string)
	{
		StringBuilder builder = new StringBuilder();

		try

		{

			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");

			digest.update(string.getBytes("UTF-8"));

			byte messageDigest[] = digest.digest();

			for (int i = 0; i < messageDigest.length; i++)

			{

				// Two hex digits per byte, high nibble first: 0x0A becomes "0a", so the 16-byte
				// digest gives 32 characters.
				builder.append(Integer.toHexString((0xf0 & messageDigest[i]) >>> 4));

				builder.append(Integer.toHexString(0x0f & messageDigest[i]));

			}

		} catch (NoSuchAlgorithmException e)

		{

		} catch (UnsupportedEncodingException e)

		{

		}

		return builder.toString();
	}

	/**
	 * -1 means not read yet; the first Activity fixes the value, and the activity passed on later
	 * calls is ignored.
	 */
	private static double density = -1;
	
	public static double getDensity(Activity activity) {
		if (density == -1) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			density = metrics.density;
		}
		return density;
	}

	public static int convertToScreenPixels(int dipPixels, double density) {
		// Truncates: 50 dip at density 1.33 is 66.5, returned as 66.
		return (int) convertToScreenPixels((double)dipPixels, density);
	}

	public static double convertToScreenPixels(double dipPixels,
			double density) {
		// A zero or negative density, such as the -1 sentinel, returns the dip value unchanged.
		if (density > 0.0) {
			return dipPixels * density;
		} else {
			return dipPixels;
		}
	}
}
