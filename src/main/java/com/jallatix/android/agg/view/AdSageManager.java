/*
 * Singleton that loads the aggregator's ad configuration and app level and pushes them to
 * registered AdSageLayout views. initAggManager runs once: it stores the application context,
 * starts JallaTixManager, and on that manager's handler reads the saved config (falling back to a
 * bundled asset, which is then saved), reads the saved app level, and registers two periodic
 * network tasks that fetch fresh copies. Each config, local or fetched, is parsed, filtered to the
 * network types the local adapter supports, and delivered to every layout by a runnable posted to
 * the same handler. The getters and isTrackOn expose the current state, and the track methods post
 * begin and end events after making sure init has run.
 */
package com.jallatix.android.agg.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jallatix.android.IJallaTixMessageCallback;
import com.jallatix.android.JallaTixAppInfo;
import com.jallatix.android.JallaTixManager;
import com.jallatix.android.JallaTixMessage;
import com.jallatix.android.JallaTixNetModule;
import com.jallatix.android.JallaTixTask;
import com.jallatix.android.JallaTixTaskModule;
import com.jallatix.android.agg.adapter.Adapter0;
import com.jallatix.android.agg.bean.AdSageAggExtra;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.service.AdSageAggTrackService;
import com.jallatix.android.agg.track.AdSageAggConfigMessage;
import com.jallatix.android.agg.track.AdSageAggTrackModule;
import com.jallatix.android.agg.utils.AdSageAggADUtils;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggIOUtils;
import com.jallatix.android.agg.utils.AdSageAggLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSageManager {
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static AdSageManager instance = null;
	/**
	 * Guards initAggManager so setup and task registration happen once; later calls, whatever
	 * context they pass, only return this.
	 */
	private boolean isInited = false;

	private Context context = null;
	/**
	 * Layouts that receive config and app level updates; registerLayout keeps out duplicates.
	 */
	private List<AdSageLayout> layoutList = null;

	private AdSageAggExtra extra = null;
	private List<AdSageAggRation> bannerRationList;
	private List<AdSageAggRation> fullScreenRationList;
	/**
	 * Network types the local adapter supports; filterRationList drops every configured ration
	 * whose type is not in this list.
	 */
	private List<AdSageAggRation> localRationList = null;

	/**
	 * True when the app level is D or E, in either case; passed to layouts by
	 * onAppLevelChangedTask.
	 */
	private boolean isAppLevelLow = false;

	private AdSageManager() {
		layoutList = new ArrayList<AdSageLayout>();
		localRationList = Adapter0.getLocalTotalNetwork();
	}

	public static AdSageManager getInstance() {
		if (instance == null) {
			instance = new AdSageManager();
		}
		return instance;
	}

	public AdSageManager initAggManager(Context context) {
		if (!isInited) {
			// With a null context the stored context stays null, so readLocalAppLevel returns null
			// and the level counts as not low.
			if(context != null)
				this.context = context.getApplicationContext();
			JallaTixAppInfo.publisherID = AdSageAggConstants.Publish_Id;
			JallaTixManager.getInstance().initJallaTixManager(context);
			// The loading work runs later on the manager's handler, in this order: track module,
			// saved or bundled config, then the network tasks, so a fetched config arrives after
			// the local copy is in place.
			JallaTixManager.getInstance().handler.post(new Runnable() {

				@Override
				public void run() {
					AdSageAggTrackModule.getInstance();
					initLoaclConfig();
					updateNetConfig();
				}
			});
			// Set before the posted work runs, so right after the first call the getters can still
			// return null.
			isInited = true;
		}
		return this;
	}

	private void initLoaclConfig() {
		boolean isNeedWriteLocal = false;
		String jsonString = readLocalConfig();

		// An empty saved copy falls back to the asset named after the publisher id, and that copy
		// is marked to be saved.
		if (TextUtils.isEmpty(jsonString)) {
			jsonString = readOfflineFile(context);
			isNeedWriteLocal = true;
		}

		if (!TextUtils.isEmpty(jsonString)) {
			onConfigStringReady(jsonString, isNeedWriteLocal);
		}

		// The app level is read whether or not any config was found.
		String appLevelString = readLocalAppLevel();
		onAppLevelStringReady(appLevelString);
	}

	private String readLocalConfig() {
		File localConfigFile = new File(
				AdSageAggIOUtils.buildLocalConfigFilePath());
		String jsonString = AdSageAggIOUtils
				.readStringFromFile(localConfigFile);
		AdSageAggLog.i("[config] 读本地配置:" + jsonString, "readLocalConfig");
		return jsonString;
	}

	private String readOfflineFile(Context context) {
		String jsonString = AdSageAggIOUtils.readStringFromAssets(context,
				"adSageAgg_" + AdSageAggConstants.Publish_Id + ".config");
		AdSageAggLog.i("[config] 读取离线配置:" + jsonString, "readOfflineFile");
		return jsonString;
	}

	/**
	 * The string is written to the local file only when it parses, so a body that fails to parse
	 * leaves the saved copy as it was.
	 */
	private void onConfigStringReady(String jsonString,
			boolean isNeedWriteLocal) {
		if (parseConfig(jsonString) && isNeedWriteLocal) {
			writeLocalConfig(jsonString);
		}
		// Filtering and notifying run even when parsing failed; the kept lists are already
		// filtered, so filtering again leaves them as they are and layouts are sent the current
		// state.
		filterRationList();
		notifyLayoutsConfigChanged();
	}

	private void writeLocalConfig(String jsonString) {
		File localConfigFile = new File(
				AdSageAggIOUtils.buildLocalConfigFilePath());
		AdSageAggIOUtils.overwriteStringToFile(localConfigFile, jsonString);
		AdSageAggLog.i("[config] 写本地配置:" + jsonString, "writeLocalConfig");
	}

	/**
	 * Every key read with getJSONArray or getJSONObject is required: a missing one throws, and
	 * extra and both lists keep their previous values, and false is returned.
	 */
	private boolean parseConfig(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// parseExtraJson returns null instead of throwing on its own bad fields, so a config
			// with a bad extra still replaces the lists but stores a null extra, and layouts are
			// then not notified.
			AdSageAggExtra tempExtra = parseExtraJson(jsonObject
					.getJSONObject("extra"));

			List<AdSageAggRation> tempBannerRationList = null;
			List<AdSageAggRation> tempFullScreenRationList = null;

			// The cn lists are always loaded first and the en entries are appended to them.
			AdSageAggLog.i("[地域优化] 使用中文平台");
			tempBannerRationList = parseRationJson(jsonObject
							.getJSONArray("cn_banner_rations"));
			tempFullScreenRationList = parseRationJson(jsonObject
							.getJSONArray("cn_fullscreen_rations"));
			// A cn list discarded for a bad entry counts as empty, so the en lists still join it.
			if (tempBannerRationList == null)
				tempBannerRationList = new ArrayList<AdSageAggRation>();
			if (tempFullScreenRationList == null)
				tempFullScreenRationList = new ArrayList<AdSageAggRation>();

			// getJSONArray throws for a missing key rather than returning null, so a missing en
			// key fails the whole parse; an en array with a bad entry parses to null and is
			// skipped.
			if (jsonObject.getJSONArray("en_banner_rations") != null
					&& parseRationJson(jsonObject
							.getJSONArray("en_banner_rations")) != null)
				tempBannerRationList.addAll(parseRationJson(jsonObject
						.getJSONArray("en_banner_rations")));

			if (jsonObject.getJSONArray("en_fullscreen_rations") != null
					&& parseRationJson(jsonObject
							.getJSONArray("en_fullscreen_rations")) != null)
				tempFullScreenRationList.addAll(parseRationJson(jsonObject
						.getJSONArray("en_fullscreen_rations")));

			// These lists are not yet filtered; onConfigStringReady filters them right after
			// parseConfig returns.
			extra = tempExtra;
			bannerRationList = tempBannerRationList;
			fullScreenRationList = tempFullScreenRationList;

			AdSageAggLog.s("fullScreenRationList", fullScreenRationList);

			AdSageAggLog.i("[config] 配置文件解析完毕",
					"parseConfigurationString");
			return true;
		} catch (JSONException e) {
			AdSageAggLog
					.w("[config] 配置文件JSON解析出现异常", "parseConfigurationString");
		}
		return false;
	}

	private AdSageAggExtra parseExtraJson(JSONObject extraJsonObject) {
		if (null == extraJsonObject)
			return null;

		AdSageAggExtra tempExtra = new AdSageAggExtra();

		try {
			// These five ints are required; any missing or non-numeric one turns the whole extra
			// into null.
			tempExtra.update_date = extraJsonObject.getInt("update_date");
			tempExtra.cycleTime = extraJsonObject.getInt("cycle_time");
			tempExtra.locationOn = extraJsonObject.getInt("location_on");
			tempExtra.btnBannerClose = extraJsonObject.getInt("btnBannerClose") == 1;
			tempExtra.setfsTimeUp = extraJsonObject.getInt("setfsTimeUp");

			// country_on, track_on and click_on are optional strings; when missing or empty they
			// default to 0, 1 and 0, so tracking is on unless the config turns it off.
			try {
				String countryString = extraJsonObject.getString("country_on");
				if (!TextUtils.isEmpty(countryString)) {
					tempExtra.countryOn = Integer.valueOf(countryString);
				} else {
					tempExtra.countryOn = 0;
				}
			} catch (JSONException e) {
				tempExtra.countryOn = 0;
			}

			try {
				String trackString = extraJsonObject.getString("track_on");
				if (!TextUtils.isEmpty(trackString)) {
					tempExtra.trackOn = Integer.valueOf(trackString);
				} else {
					tempExtra.trackOn = 1;
				}
			} catch (JSONException e) {
				tempExtra.trackOn = 1;
			}

			try {
				String clickString = extraJsonObject.getString("click_on");
				if (!TextUtils.isEmpty(clickString)) {
					tempExtra.clickOn = Integer.valueOf(clickString);
				} else {
					tempExtra.clickOn = 0;
				}
			} catch (JSONException e) {
				tempExtra.clickOn = 0;
			}

			// maps the configured transition code to the local animation type
			int transition = extraJsonObject.getInt("transition");
			// Codes share local types: 1 and 3 give 2, 2 and 4 give 1, and any code outside 0 to 7
			// gives 0.
			switch (transition) {
			case 0:
				tempExtra.transition = 0;
				break;
			case 1:
				tempExtra.transition = 2;
				break;
			case 2:
				tempExtra.transition = 1;
				break;
			case 3:
				tempExtra.transition = 2;
				break;
			case 4:
				tempExtra.transition = 1;
				break;
			case 5:
				tempExtra.transition = 5;
				break;
			case 6:
				tempExtra.transition = 3;
				break;
			case 7:
				tempExtra.transition = 4;
				break;
			default:
				tempExtra.transition = 0;
				break;
			}

			// Both color objects are required; a missing one makes the whole extra null.
			JSONObject bgJsonObject = extraJsonObject
					.getJSONObject("background_color_rgb");
			tempExtra.bgRed = bgJsonObject.getInt("red");
			tempExtra.bgGreen = bgJsonObject.getInt("green");
			tempExtra.bgBlue = bgJsonObject.getInt("blue");
			// Alpha comes as a 0 to 1 fraction, scaled and truncated: 0.5 gives 127, 1.0 gives
			// 255.
			tempExtra.bgAlpha = (int) (bgJsonObject.getDouble("alpha") * 255);

			JSONObject textJsonObject = extraJsonObject
					.getJSONObject("text_color_rgb");
			tempExtra.fgRed = textJsonObject.getInt("red");
			tempExtra.fgGreen = textJsonObject.getInt("green");
			tempExtra.fgBlue = textJsonObject.getInt("blue");
			tempExtra.fgAlpha = (int) (textJsonObject.getDouble("alpha") * 255);

		} catch (JSONException e) {
			tempExtra = null;
			AdSageAggLog.w("[config] 配置文件JSON解析发生异常", "parseExtraJson");
		}

		return tempExtra;
	}

	/**
	 * Returns null for a null array or when any entry fails, so one bad entry discards the whole
	 * list.
	 */
	private List<AdSageAggRation> parseRationJson(JSONArray sageRationsJsonArray) {
		if (null == sageRationsJsonArray)
			return null;

		List<AdSageAggRation> jsonRationList = new ArrayList<AdSageAggRation>();

		try {
			for (int i = 0; i < sageRationsJsonArray.length(); i++) {
				JSONObject rationJsonObject = sageRationsJsonArray
						.getJSONObject(i);

				// getJSONObject throws for an entry that is not an object rather than returning
				// null, so such an entry fails the list.
				if (rationJsonObject == null)
						continue;

				AdSageAggRation ration = new AdSageAggRation();

				// adPlatformID, adsRatio and adPriority are optional; absent ones keep the
				// AdSageAggRation defaults.
				if (rationJsonObject.has("adPlatformID")) {
					ration.type = rationJsonObject.getInt("adPlatformID");
				}

				// Derived after type is set, so a ration without adPlatformID gets the click type
				// of the default type.
				ration.clickAdType = AdSageAggADUtils
						.networkTypeToClickAdType(ration.type);

				if (rationJsonObject.has("adsRatio")) {
					ration.weight = rationJsonObject.getInt("adsRatio");
				}

				if (rationJsonObject.has("adPriority")) {
					ration.priority = rationJsonObject.getInt("adPriority");
				}


				// key and status are required. A key is split at the first "|,|": "abc|,|xyz"
				// gives key "abc" and key2 "xyz"; without the separator the whole string is key
				// and key2 is not set.
				String keyString = rationJsonObject.getString("key");
				if (!TextUtils.isEmpty(keyString)) {
					int index = keyString.indexOf("|,|");
					if (index < 0) {
						ration.key = keyString;
					} else {
						ration.key = keyString.substring(0, index);
						ration.key2 = keyString.substring(index + "|,|".length());
					}
				}

				int status = rationJsonObject.getInt("status");
				// A status below 1 is raised to 1, so 0 or -2 both store testMode 1.
				if(status < 1){
					status = 1;
				}

				ration.testMode = status;

				jsonRationList.add(ration);
			}
		} catch (JSONException e) {
			AdSageAggLog.w("[config] 配置文件JSON解析发生异常", "parseSageRationsJson");
			return null;
		}

		// Sorted by AdSageAggRation's own compareTo.
		Collections.sort(jsonRationList);

		return jsonRationList;
	}

	/**
	 * For each local type, in local list order, keeps the first banner and first full-screen
	 * ration of that type. With local types [A, B] and banner rations [B1, C, B2, A] the result is
	 * [A, B1]: C is unsupported and B2 is a second B. Null lists give empty lists, never null.
	 */
	private void filterRationList() {
		int localListLength = 0;
		int bannerListLength = 0;
		int fullScreenListLength = 0;

		List<AdSageAggRation> tempBannerRationList = new ArrayList<AdSageAggRation>();
		List<AdSageAggRation> tempFullScreenRationList = new ArrayList<AdSageAggRation>();

		if (localRationList != null)
			localListLength = localRationList.size();

		if (bannerRationList != null)
			bannerListLength = bannerRationList.size();

		if (fullScreenRationList != null)
			fullScreenListLength = fullScreenRationList.size();

		for (int i = 0; i < localListLength; i++) {
			AdSageAggRation localRation = localRationList.get(i);

			for (int j = 0; j < bannerListLength; j++) {
				AdSageAggRation bannerRation = bannerRationList.get(j);
				if (localRation.type == bannerRation.type) {
					tempBannerRationList.add(bannerRation);
					break;
				}
			}

			for (int j = 0; j < fullScreenListLength; j++) {
				AdSageAggRation fullScreenRation = fullScreenRationList
						.get(j);

				if (localRation.type == fullScreenRation.type) {
					tempFullScreenRationList.add(fullScreenRation);
					break;
				}
			}

		}

		bannerRationList = tempBannerRationList;
		fullScreenRationList = tempFullScreenRationList;

	}

	private boolean checkShouldLoadCNList(AdSageAggExtra tempExtra) {
		return true;
	}

	/**
	 * Returns null when there is no context, else the saved level, or "X" if none was saved, which
	 * onAppLevelStringReady treats as not low.
	 */
	private String readLocalAppLevel() {
		if (context == null) {
			return null;
		} else {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(
							"ADSAGE_KEY_ADSAGE_PREFERENCES",
							Context.MODE_PRIVATE);
			String value = sharedPreferences.getString(
					"ADSAGE_KEY_APP_LEVEL_PREFERENCES", "X");
			AdSageAggLog.i("[app_level] 读取本地:" + value, "readLocalAppLevel");
			return value;
		}
	}

	private void onAppLevelStringReady(String appLevelString) {
		// equalsIgnoreCase accepts lower case and returns false for null, so a null level counts
		// as not low.
		isAppLevelLow = "D".equalsIgnoreCase(appLevelString)
				|| "E".equalsIgnoreCase(appLevelString);
		notifyLayoutsAppLevelChanged();
	}

	private void updateNetConfig() {
		// Both tasks use the same period; their messages differ only in the config type and the
		// callback that handles the reply.
		JallaTixTaskModule.getInstance().registerJallaTixTask(
				new AdSageAggConfigTask());
		JallaTixTaskModule.getInstance().registerJallaTixTask(
				new AdSageAggAppLevelTask());
	}

	private class AdSageAggConfigTask extends JallaTixTask {
		public AdSageAggConfigTask() {
			isRate = true;
			periodTime = AdSageAggConstants.Config_Update_Period_Seconds;
		}

		@Override
		public void run() {
			AdSageAggConfigMessage msg = new AdSageAggConfigMessage();
			msg.params.putString("AdSage_Key_Config_Type", "ag");
			msg.callback = new AdSageAggConfigCallback();
			JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
		}
	}
	
	private class AdSageAggAppLevelTask extends JallaTixTask {
		public AdSageAggAppLevelTask() {
			isRate = true;
			periodTime = AdSageAggConstants.Config_Update_Period_Seconds;
		}

		@Override
		public void run() {
			AdSageAggConfigMessage msg = new AdSageAggConfigMessage();
			msg.params.putString("AdSage_Key_Config_Type", "mobi_l");
			msg.callback = new AdSageAggAppLevelCallback();
			JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
		}
	}

	private class AdSageAggConfigCallback implements IJallaTixMessageCallback {
		@Override
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			int statusCode = msg.result.getInt("StatusCode");
			AdSageAggLog.i("[config] 更新配置:statusCode = " + statusCode);

			// 200 and 302 both count as success; any other status leaves the current config in
			// place.
			if (statusCode == 200 || statusCode == 302) {
				byte[] bytes = msg.result.getByteArray("ResponseBody");
				String bodyString = EncodingUtils.getString(
						bytes, "UTF-8");
				AdSageAggLog.i("[config] 更新配置:bodyString = " + bodyString);
				if (!TextUtils.isEmpty(bodyString)) {
					// true makes a body that parses replace the saved config file.
					onConfigStringReady(bodyString, true);
				}
			}
		}
	}
	
	private class AdSageAggAppLevelCallback implements IJallaTixMessageCallback {
		@Override
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			int statusCode = msg.result.getInt("StatusCode");
			AdSageAggLog.i("[app_level] 更新AppLevel:statusCode = " + statusCode);

			if (statusCode == 200 || statusCode == 302) {
				byte[] bytes = msg.result.getByteArray("ResponseBody");
				String bodyString = EncodingUtils.getString(
						bytes, "UTF-8");
				AdSageAggLog.i("[app_level] 更新配置AppLeve:bodyString = " + bodyString);
				if (!TextUtils.isEmpty(bodyString)) {
					// parseAppLevel gives null for a body that is not JSON or lacks AppGrade, and
					// then nothing is saved or changed.
					String appLevelString = parseAppLevel(bodyString);
					if (!TextUtils.isEmpty(appLevelString)) {
						// Saved before applying, so readLocalAppLevel on the next start sees the
						// new level.
						writeAppLevelToLocal(appLevelString);
						onAppLevelStringReady(appLevelString);
					}
				}
			}
		}
	}
	
	private String parseAppLevel(String appLevelString){
		String appLevel = null;
		try {
			JSONObject jsonObject = new JSONObject(appLevelString);
			appLevel = jsonObject.getString("AppGrade");
		} catch (JSONException e) {
		}
		return appLevel;
	}
	
	private boolean writeAppLevelToLocal(String appLevel){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						"ADSAGE_KEY_ADSAGE_PREFERENCES",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ADSAGE_KEY_APP_LEVEL_PREFERENCES",
				appLevel);
		// commit writes synchronously and reports success; the caller ignores the result.
		return editor.commit();
	}

	/**
	 * A new layout is sent the current config and level at once, so one registered after loading
	 * still gets them; a repeat registration does nothing.
	 */
	void registerLayout(AdSageLayout layout) {
		if (!layoutList.contains(layout)) {
			layoutList.add(layout);
			onConfigChanged(layout);
			onAppLevelChanged(layout);
		}
	}

	private void onConfigChanged(AdSageLayout layout) {
		// The task captures the current field references; filterRationList builds new lists, so
		// later updates do not change what a queued task delivers.
		JallaTixManager.getInstance().handler.post(new OnConfigChangedTask(
				extra, bannerRationList, fullScreenRationList, layout));
	}
	
	private void onAppLevelChanged(AdSageLayout layout) {
		JallaTixManager.getInstance().handler.post(new onAppLevelChangedTask(
				extra, bannerRationList, fullScreenRationList, layout));
	}

	/**
	 * Tasks already posted for this layout still run after it is removed.
	 */
	void unregisterLayout(AdSageLayout layout) {
		if (layoutList.contains(layout)) {
			layoutList.remove(layout);
		}
	}

	private void notifyLayoutsConfigChanged() {
		Iterator<AdSageLayout> it = layoutList.iterator();
		while (it.hasNext()) {
			AdSageLayout layout = it.next();
			onConfigChanged(layout);
		}
	}

	private void notifyLayoutsAppLevelChanged() {
		Iterator<AdSageLayout> it = layoutList.iterator();
		while (it.hasNext()) {
			AdSageLayout layout = it.next();
			onAppLevelChanged(layout);
		}
	}

	public boolean isTrackOn() {
		// Tracking is on unless a loaded config sets track_on to 0; with no config yet it counts
		// as on.
		if (extra != null && extra.trackOn == 0) {
			return false;
		}
		return true;
	}

	public List<AdSageAggRation> getBannerRationList() {
		// Returns the held list itself, null before the first config; this class replaces it
		// rather than changing it on each update.
		return bannerRationList;
	}

	public List<AdSageAggRation> getFullScreenRationList() {
		return fullScreenRationList;
	}

	public AdSageAggExtra getExtra() {
		return extra;
	}

	private class OnConfigChangedTask implements Runnable {

		private AdSageAggExtra extra = null;
		private List<AdSageAggRation> bannerRationList = null;
		private List<AdSageAggRation> fullScreenRationList = null;
		private AdSageLayout layout = null;

		OnConfigChangedTask(AdSageAggExtra extra,
				List<AdSageAggRation> bannerRationList,
				List<AdSageAggRation> fullScreenRationList, AdSageLayout layout) {
			this.extra = extra;
			this.bannerRationList = bannerRationList;
			this.fullScreenRationList = fullScreenRationList;
			this.layout = layout;
		}

		@Override
		public void run() {
			// Layouts get nothing until a config with a non-null extra has loaded; after filtering
			// both lists are non-null, so extra is the real gate.
			if (extra != null
					&& !(bannerRationList == null && fullScreenRationList == null)) {
				layout.onReceiveConfigChanged(extra, bannerRationList,
						fullScreenRationList);
			}
		}
	}
	
	private class onAppLevelChangedTask implements Runnable {

		private AdSageAggExtra extra = null;
		private List<AdSageAggRation> bannerRationList = null;
		private List<AdSageAggRation> fullScreenRationList = null;
		private AdSageLayout layout = null;

		onAppLevelChangedTask(AdSageAggExtra extra,
				List<AdSageAggRation> bannerRationList,
				List<AdSageAggRation> fullScreenRationList, AdSageLayout layout) {
			this.extra = extra;
			this.bannerRationList = bannerRationList;
			this.fullScreenRationList = fullScreenRationList;
			this.layout = layout;
		}

		@Override
		public void run() {
			if (extra != null
					&& !(bannerRationList == null && fullScreenRationList == null)) {
				// isAppLevelLow is read when the task runs, not when it is posted; the captured
				// config only decides whether the call happens.
				layout.onReceiveAppLevelChanged(isAppLevelLow);
			}
		}
	}

	public void pushSystemBeginTrack(Context c, String publishID) {
		// Makes sure init has run; on the first call the config work is posted before this task,
		// so it runs first on the handler.
		initAggManager(c);
		JallaTixManager.getInstance().handler.post(new BeginTrackTask(c,
				publishID));
	}

	private class BeginTrackTask implements Runnable {
		private Context context = null;
		private String publisherID = null;

		BeginTrackTask(Context context, String publisherID) {
			// Keeps the context as passed, not the application context.
			this.context = context;
			this.publisherID = publisherID;
		}

		@Override
		public void run() {
			AdSageAggTrackService.pushSystemBeginTrack(context, publisherID);
		}

	}

	public void pushSystemEndTrack(Context c, String publishID) {
		// Same order as pushSystemBeginTrack: init first, then the end event on the handler.
		initAggManager(c);

		JallaTixManager.getInstance().handler.post(new EndTrackTask(c,
				publishID));
	}

	private class EndTrackTask implements Runnable {
		private Context context = null;
		private String publisherID = null;

		EndTrackTask(Context context, String publisherID) {
			this.context = context;
			this.publisherID = publisherID;
		}

		@Override
		public void run() {
			AdSageAggTrackService.pushSystemEndTrack(context, publisherID);
		}

	}
}
