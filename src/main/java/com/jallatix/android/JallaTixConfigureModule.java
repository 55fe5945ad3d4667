package com.jallatix.android;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The configure slots (3000 config, 3001 domain config) and their cached answers: getSVRUrl and
 * getConfigureData answer from the cache, else from the defaults.
 */
public class JallaTixConfigureModule extends JallaTixModule {
	private static JallaTixConfigureModule instance;
	private static final HashMap<String, String> defaultSVRUrl = new HashMap<String, String>();
	static{
		defaultSVRUrl.put("cfgsvr", "http://config.sdk-vendor.example/sdk/config");
		defaultSVRUrl.put("trcsvr", "http://track.sdk-vendor.example/sdk/track?");
		defaultSVRUrl.put("juhedesvr", "http://de.sdk-vendor.example/sdk/de");
		defaultSVRUrl.put("adsvr", "http://ad.sdk-vendor.example/sdk/ad?");
	}
	/**
	 * volatile, so a stored answer replacing the field is seen by later reads without a lock.
	 */
	private volatile JSONObject configure;
	private volatile JSONObject domain;

	public static synchronized JallaTixConfigureModule getInstance(){
		if(instance==null){
			instance = new JallaTixConfigureModule();
		}
		return instance;
	}

	private JallaTixConfigureModule(){
		super("JallaTixConfigureModule");
		addSlot(new JallaTixConfigureGetSlot(handler));
		addSlot(new JallaTixConfigureDomainGetSlot(handler));
		// An answer cached by an earlier run serves until the server replies; a missing or
		// unreadable file gives null, and with it the defaults.
		configure = readCache("configure");
		domain = readCache("domain");
	}

	public String getSVRUrl(String key){
		// Read once into a local, since the field may be replaced between the check and the use.
		JSONObject data = domain;
		if(data!=null && data.has(key)){
			return data.optString(key);
		}
		return defaultSVRUrl.get(key);
	}

	Object getConfigureData(String key){
		JSONObject data = configure;
		if(data!=null && data.has(key)){
			return data.opt(key);
		}
		if("track_on".equals(key)){
			// Without a config, tracking is on and location off.
			return 1;
		}else if("enablelocation".equals(key)){
			return false;
		}
		return null;
	}

	/**
	 * Asks the server for the domain config, then the config, and keeps each answer.
	 */
	void updateConfigure(){
		JallaTixAction action = new JallaTixAction();
		// The domain request is pushed before the config request.
		action.callback = new StoreCallback("domain");
		pushJallaTixAction(3001, action);
		action = new JallaTixAction();
		action.callback = new StoreCallback("configure");
		pushJallaTixAction(3000, action);
	}

	private static File cacheFile(String name){
		return new File(JallaTixAppInfo.packageDataDir+"/"+"Config"+"/"+name+".dat");
	}

	private static JSONObject readCache(String name){
		try{
			return new JSONObject(JallaTixFileUtility.readStringFromFile(cacheFile(name)));
		}catch(Exception e){
			return null;
		}
	}

	private class StoreCallback implements IJallaTixActionCallback{
		private final String name;

		StoreCallback(String name){
			this.name = name;
		}

		public void onJallaTixActionFinish(JallaTixAction action){
			String body = action.result.getString("ResponseBody");
			// Written, then read back, so the value in memory matches the file; a body that is not
			// JSON gives null and the defaults.
			JallaTixFileUtility.writeStringToFile(cacheFile(name), body);
			if(name.equals("domain")){
				domain = readCache(name);
			}else{
				configure = readCache(name);
			}
		}

		public void onJallaTixActionError(JallaTixAction action){
		}
	}
}
