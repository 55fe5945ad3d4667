/*
 * Reads the channel name that the calling app's own package declares as manifest meta-data under
 * AdSage_Channel_Key, and falls back to Adsage_Channel_Default whenever that value can't be read.
 */
package com.jallatix.android.agg.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class AdSageAggAppInfoUtils {
    public static String getChannel(Context ctx) {
        // Each failed check leaves this default in place: a null Context or PackageManager, a
        // package not found, absent meta-data, or a missing, non-string or empty value. The result
        // is therefore never null or empty.
        String channel = AdSageAggConstants.Adsage_Channel_Default;
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        if (ctx != null) {
            pm = ctx.getPackageManager();
            if (pm != null) {
                try {
                    appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    // means not found
                }
                if (appInfo != null) {
                    Bundle metaData = appInfo.metaData;
                    if (metaData != null) {
                        channel = metaData.getString(AdSageAggConstants.AdSage_Channel_Key);
                        // if no channel found, set channel default.
                        if (TextUtils.isEmpty(channel)) {
                            channel = AdSageAggConstants.Adsage_Channel_Default;
                        }
                    }
                }
            }
        }
        return channel;
    }
}
