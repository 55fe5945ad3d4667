package com.jallatix.android;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

import org.apache.http.HttpStatus;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad slots: 1000 gets an ad and builds its page (the cache items fetched by 1014), 1006
 * fetches the cache items a downloaded landing page lists.
 */
class JallaTixAdModule extends JallaTixModule {
	private static JallaTixAdModule instance;

	static synchronized JallaTixAdModule getInstance(){
		if(instance==null){
			instance = new JallaTixAdModule();
		}
		return instance;
	}

	private JallaTixAdModule(){
		super("JallaTixAdModule");
		// All three slots post to the module's one handler.
		addSlot(new JallaTixAdGetSlot(handler));
		addSlot(new JallaTixAdLpgResSlot(handler));
		addSlot(new JallaTixLpgParseSlot(handler));
	}

	/**
	 * Pushes a 1014 action that downloads sourceURL into the cache; its callback learns the
	 * cache file from params "TragetURL".
	 */
	static JallaTixAction pushCacheAction(String sourceURL, UUID parentUUID, IJallaTixActionCallback callback){
		StringBuilder targetURL = new StringBuilder();
		StringBuilder tempURL = new StringBuilder();
		// The helper fills both builders from the source URL; targetURL is the cache file.
		JallaTixAdModuleHelper.generateCacheURLFormSourceURL(null, sourceURL, targetURL, tempURL);
		JallaTixAction action = new JallaTixAction();
		action.params.putString("SourceURL", sourceURL);
		// Read back under this same key by the callbacks below.
		action.params.putString("TragetURL", targetURL.toString());
		action.params.putString("TempURL", tempURL.toString());
		action.parentActionUUID = parentUUID;
		action.callback = callback;
		getInstance().pushJallaTixAction(1014, action);
		return action;
	}

	/**
	 * params PublisherID, AdSize, Keyword, CustomData; result AdID, AdGroupID, Token,
	 * LandingPage (its cached copy when the ad caches it) and PagePath, the ad's page with its
	 * cache items in place.
	 */
	private static class JallaTixAdGetSlot extends JallaTixSlot {
		/**
		 * The page of each action while its cache items download; each finished item rewrites it.
		 */
		private final HashMap<UUID, String> pageMap = new HashMap<UUID, String>();
		private final IJallaTixMessageCallback messageCallback = new IJallaTixMessageCallback(){
			public void onJallaTixMessageFinish(JallaTixMessage msg){
				handler.obtainMessage(messageCode, msg).sendToTarget();
			}
		};
		private final IJallaTixActionCallback cacheCallback = new IJallaTixActionCallback(){
			public void onJallaTixActionFinish(JallaTixAction action){
				handler.obtainMessage(messageCode, action).sendToTarget();
			}
			public void onJallaTixActionError(JallaTixAction action){
				// A failed download drops TragetURL, so processCacheFinish leaves the source URL
				// in the page but still counts the item done.
				action.params.remove("TragetURL");
				handler.obtainMessage(messageCode, action).sendToTarget();
			}
		};

		JallaTixAdGetSlot(Handler handler){
			super(handler);
			messageCode = 1000;
		}

		/**
		 * Three kinds arrive here: the net answer, a finished cache sub action (it has a parent),
		 * or a new action.
		 */
		public void processMessage(Message msg){
			if(msg.obj instanceof JallaTixMessage){
				processAdMessage((JallaTixMessage)msg.obj);
			}else if(((JallaTixAction)msg.obj).parentActionUUID!=null){
				processCacheFinish((JallaTixAction)msg.obj);
			}else{
				processJallaTixAction((JallaTixAction)msg.obj);
			}
		}

		private void processJallaTixAction(JallaTixAction action){
			actionMap.put(action.actionUUID, action);
			JallaTixReqMessage msg = new JallaTixReqMessage();
			// Worked: pid P1, size 38 and a null keyword give pid=P1&size=38&uid=...&kw=&sv=5.2.1;
			// the keyword is URL-encoded.
			msg.params.putString("URL", JallaTixConfigureModule.getInstance().getSVRUrl("adsvr")
					+"pid="+action.params.getString("PublisherID")+"&size="+action.params.getInt("AdSize")
					+"&uid="+JallaTixDeviceInfo.deviceID+"&kw="+Uri.encode(action.params.getString("Keyword", ""))+"&sv=5.2.1");
			msg.callback = messageCallback;
			action.messageQueue.add(msg);
			// Ties the message to its action for when the answer comes.
			mtaMap.put(msg.messageUUID, action.actionUUID);
			JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
		}

		private void processAdMessage(JallaTixMessage msg){
			// Removed at once, so a repeated answer finds no action and is dropped.
			JallaTixAction action = actionMap.get(mtaMap.remove(msg.messageUUID));
			if(action==null){
				return;
			}
			action.messageQueue.remove(msg);
			try{
				// Anything but 200, an empty ads array or a missing field ends in the error path.
				if(msg.result.getInt("StatusCode")!=HttpStatus.SC_OK){
					throw new Exception("no ad");
				}
				JSONObject answer = new JSONObject(EncodingUtils.getString(msg.result.getByteArray("ResponseBody"), "UTF-8"));
				JSONArray ads = answer.getJSONArray("ads");
				// Only the first ad of the answer is used.
				JSONObject ad = ads.getJSONObject(0);
				action.result.putString("AdID", ad.getString("adid"));
				action.result.putString("AdGroupID", ad.getString("adgroupid"));
				action.result.putString("Token", ad.getString("token"));
				action.result.putString("LandingPage", ad.getString("landingpage"));
				String template = JallaTixAdModuleHelper.parserTemplateCacheFromSourceUrl(answer.getString("template"));
				// The whole ads array goes into the template, with the \/ escapes of
				// JSONArray.toString turned back into plain slashes.
				String page = JallaTixAdModuleHelper.replaceSDKParam(template.replace("{#ad_datas#}", ads.toString().replace("\\/", "/")),
						action.params.getString("CustomData"), action.params.getString("PublisherID"));
				LinkedList<String> cacheList = new LinkedList<String>();
				if(!JallaTixAdModuleHelper.parserAdData(page, cacheList)){
					throw new Exception("bad ad data");
				}
				pageMap.put(action.actionUUID, page);
				// Each cache URL becomes a 1014 sub action of this action.
				for(String sourceURL : cacheList){
					action.subActionQueue.add(pushCacheAction(sourceURL, action.actionUUID, cacheCallback));
				}
				// Needed even with no cache items, since then no sub action will call back.
				finishIfDone(action);
			}catch(Exception e){
				processJallaTixActionError(action);
			}
		}

		private void processCacheFinish(JallaTixAction cacheAction){
			JallaTixAction action = actionMap.get(cacheAction.parentActionUUID);
			if(action!=null){
				action.subActionQueue.remove(cacheAction);
				String targetURL = cacheAction.params.getString("TragetURL");
				if(targetURL!=null){
					// Every occurrence of the source URL in the page now points at the cached
					// file.
					pageMap.put(action.actionUUID, pageMap.get(action.actionUUID)
							.replace(cacheAction.params.getString("SourceURL"), "file://"+targetURL));
					// A landing page that was itself cached is opened from the file too.
					if(cacheAction.params.getString("SourceURL").equals(action.result.getString("LandingPage"))){
						action.result.putString("LandingPage", "file://"+targetURL);
					}
				}
				finishIfDone(action);
			}
		}

		private void finishIfDone(JallaTixAction action){
			if(action.isActionFinish()){
				// The map entries go before the callback, so a later sub action callback for this
				// action finds nothing.
				actionMap.remove(action.actionUUID);
				String page = pageMap.remove(action.actionUUID);
				// One file per ad, such as <cacheDir>/Cache/<uuid>.html.
				File pageFile = new File(JallaTixAppInfo.packageCacheDir+"/"+"Cache"+"/"+action.actionUUID+".html");
				JallaTixFileUtility.writeStringToFile(pageFile, page);
				action.result.putString("PagePath", pageFile.getPath());
				if(action.callback!=null){
					action.callback.onJallaTixActionFinish(action);
				}
			}
		}
	}

	/**
	 * Fetches the cache items of the pages in params "LpgCache" and points each page at its
	 * cached copies (through the 1014 slot's sub action callback), then ends the sub action.
	 */
	private static class JallaTixLpgParseSlot extends JallaTixSlot {
		/**
		 * For each sub action: items still running, plus one for the loop itself.
		 */
		private final HashMap<UUID, Integer> pendingMap = new HashMap<UUID, Integer>();

		JallaTixLpgParseSlot(Handler handler){
			super(handler);
			messageCode = 1006;
		}

		public void processMessage(Message msg){
			final JallaTixAction subAction = (JallaTixAction)msg.obj;
			ArrayList<String> lpgList = subAction.params.getStringArrayList("LpgCache");
			// Starts at 1, so an item finishing during the loop cannot end the sub action early,
			// and an empty list still ends it.
			pendingMap.put(subAction.actionUUID, 1);
			for(final String lpgPath : lpgList){
				String lpgData = JallaTixFileUtility.readStringFromFile(new File(lpgPath));
				LinkedList<String> cacheList = new LinkedList<String>();
				if(lpgData!=null){
					JallaTixAdModuleHelper.parserCacheData(lpgData, cacheList);
				}
				for(final String sourceURL : cacheList){
					pendingMap.put(subAction.actionUUID, pendingMap.get(subAction.actionUUID)+1);
					// Null parent: these cache actions report only through this callback.
					pushCacheAction(sourceURL, null, new IJallaTixActionCallback(){
						public void onJallaTixActionFinish(JallaTixAction action){
							// Each part carries one item's owner page, source and cached file to
							// the sub action's callback.
							JallaTixAction part = new JallaTixAction();
							part.parentActionUUID = subAction.parentActionUUID;
							part.params.putString("OwnerURL", lpgPath);
							part.params.putString("SourceURL", sourceURL);
							part.params.putString("TargetURL", action.params.getString("TragetURL"));
							subAction.callback.onJallaTixActionFinish(part);
							partFinish(subAction);
						}
						public void onJallaTixActionError(JallaTixAction action){
							// A failed item is counted done but sends no part.
							partFinish(subAction);
						}
					});
				}
			}
			partFinish(subAction);
		}

		private void partFinish(JallaTixAction subAction){
			// Worked: two items give 1+2=3; each item and the end of the loop take one, and the
			// third ends the sub action.
			int pending = pendingMap.get(subAction.actionUUID)-1;
			if(pending>0){
				pendingMap.put(subAction.actionUUID, pending);
			}else{
				pendingMap.remove(subAction.actionUUID);
				// the parts have replaced their own URLs already
				subAction.params.remove("OwnerURL");
				subAction.callback.onJallaTixActionFinish(subAction);
			}
		}
	}
}
