/*
 * Builds and parses the text of cached ad pages and maps remote URLs to local cache files.
 * replaceSDKParam fills placeholder tokens inside a marked block with device, app and publisher
 * values. parserCacheData and parserAdData copy resource URLs from other marked blocks into a
 * caller's list. The path builders name each file by the lowercase hex MD5 of its source URL and
 * choose between the app cache and external storage based on the external storage state. saveJSON
 * and getJSON keep JSON records on external storage under a hashed key, and
 * parserTemplateCacheFromSourceUrl serves a template from cache, downloading and storing it on a
 * miss.
 */
package com.jallatix.android;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JallaTixAdModuleHelper {
	/**
	 * Each marker pair encloses the region one method works on, and only the first occurrence of
	 * each marker is used.
	 */
	private static final String SDKParamStart = "/*SDKParamStart*/";
	private static final String SDKParamEnd = "/*SDKParamEnd*/";
	private static final String Cache_Begin="/*cache begin*/";
	private static final String Cache_End="/*cache end*/";
	private static final String AD_Data_Begin="/*ad_datas_begin*/";
	private static final String AD_Data_End="/*ad_datas_end*/";
	private static final String AD_Cache_Item = "cache_items";
	private static final String Landingpage = "landingpage";
	
	public static String replaceSDKParam(String sourceData, String cdData, String publisherID){
		 String returnData = sourceData;
		int startPos = sourceData.indexOf(JallaTixAdModuleHelper.SDKParamStart);
		int endPos = sourceData.indexOf(JallaTixAdModuleHelper.SDKParamEnd);
		// An empty block passes this check, with the end marker directly after the start marker.
		// An end marker that sits before the start marker's text ends is rejected, and the input
		// is returned unchanged.
		if(startPos!=-1 && endPos!=-1 && startPos+JallaTixAdModuleHelper.SDKParamStart.length()<=endPos){
			// String.replace throws NullPointerException on a null replacement. A null publisherID
			// or null device field therefore lands in the catch, and the untouched source is
			// returned.
			try{
				String varSDKParam = sourceData.substring(startPos+JallaTixAdModuleHelper.SDKParamStart.length(), endPos);
				varSDKParam = varSDKParam.replace("{#uidt#}", String.valueOf(3));
				varSDKParam = varSDKParam.replace("{#pid#}", publisherID);
				varSDKParam = varSDKParam.replace("{#aid#}", "");
				varSDKParam = varSDKParam.replace("{#gid#}", "");
				varSDKParam = varSDKParam.replace("{#token#}", "");
				varSDKParam = varSDKParam.replace("{#imei#}", JallaTixDeviceInfo.imei);
				varSDKParam = varSDKParam.replace("{#cpu#}", "0");
				varSDKParam = varSDKParam.replace("{#sim#}", JallaTixDeviceInfo.simSerialNum);
				varSDKParam = varSDKParam.replace("{#sdkv#}", "5.2.1");
				varSDKParam = varSDKParam.replace("{#uid#}", JallaTixDeviceInfo.deviceID);
				varSDKParam = varSDKParam.replace("{#mt#}", Build.MODEL);
				varSDKParam = varSDKParam.replace("{#ns#}", String.valueOf(JallaTixDeviceInfo.getNetWorkState(JallaTixAppInfo.appContext)));
				varSDKParam = varSDKParam.replace("{#ijb#}", String.valueOf(1));
				varSDKParam = varSDKParam.replace("{#pf#}", String.valueOf(2));
				varSDKParam = varSDKParam.replace("{#sv#}", Build.VERSION.RELEASE);
				varSDKParam = varSDKParam.replace("{#loc#}", JallaTixGPSModule.getInstance().getLocation());
				// These nullable values are guarded so that an absent channel, odin or custom data
				// becomes an empty string instead of aborting every substitution.
				if(JallaTixAppInfo.deployChannel!=null){
					varSDKParam = varSDKParam.replace("{#cn#}", JallaTixAppInfo.deployChannel);
					varSDKParam = varSDKParam.replace("{#ich#}", JallaTixAppInfo.deployChannel);
				}else{
					varSDKParam = varSDKParam.replace("{#cn#}", "");
					varSDKParam = varSDKParam.replace("{#ich#}", "");
				}
				varSDKParam = varSDKParam.replace("{#oid#}", String.valueOf(1));
				varSDKParam = varSDKParam.replace("{#openid#}", "");
				if(JallaTixDeviceInfo.odin!=null){
					varSDKParam = varSDKParam.replace("{#odid#}", JallaTixDeviceInfo.odin);
				}else{
					varSDKParam = varSDKParam.replace("{#odid#}","");
				}
				varSDKParam = varSDKParam.replace("{#mid#}", JallaTixDeviceInfo.imei);
				if(cdData!=null){
					varSDKParam = varSDKParam.replace("{#cdata#}", cdData);
				}else{
					varSDKParam = varSDKParam.replace("{#cdata#}", "");
				}
				varSDKParam = varSDKParam.replace("{#themecolor#}", "");
				varSDKParam = varSDKParam.replace("{#showfeedback#}", "");
				varSDKParam = varSDKParam.replace("{#emailaddress#}", "");
				varSDKParam = varSDKParam.replace("{#emailtitle#}", "");
				varSDKParam = varSDKParam.replace("{#emailcontent#}", "");
				varSDKParam = varSDKParam.replace("{#reviewurl#}", "");
				varSDKParam = varSDKParam.replace("{#blogurl#}", "");
				varSDKParam = varSDKParam.replace("{#companyurl#}", "");
				varSDKParam = varSDKParam.replace("{#company#}", "");
				// Keeps everything up to and including the start marker, then resumes at endPos so
				// the end marker survives.
				returnData = sourceData.substring(0, startPos+JallaTixAdModuleHelper.SDKParamStart.length())+
						varSDKParam + sourceData.substring(endPos, sourceData.length());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return returnData;
	}
	
	/**
	 * Returns true when the markers are absent, leaving the list as it was. Returns false only
	 * when the block is not a valid JSON array; that parse fails before the loop, so nothing is
	 * added. Entries are appended after any items already in the list.
	 */
	public static boolean parserCacheData(String sourceData, LinkedList<String> cacheList){
		boolean returnData = true;
		String varCacheData = null;
		int startPos = sourceData.indexOf(Cache_Begin);
		int endPos = sourceData.indexOf(Cache_End);
		if(startPos!=-1 && endPos!=-1 && startPos+Cache_Begin.length()<=endPos){
			varCacheData = sourceData.substring(startPos+Cache_Begin.length(), endPos);
			try{
				JSONArray array = new JSONArray(varCacheData);
				for(int i=0; i<array.length(); i++)
				{
				  cacheList.add(array.getString(i));
				}
			}catch(JSONException e){
				returnData = false;
			}
		}
		return returnData;
	}
	
	/**
	 * Each ad object lists in cache_items which of its own keys hold values to cache, and listed
	 * keys the object lacks are skipped. For an ad with cache_items ["icon","landingpage"], icon
	 * "i.png" and a landingpage containing {#pid#}, only "i.png" is added.
	 */
	public static boolean parserAdData(String sourceData, LinkedList<String> cacheList){
		boolean returnData = true;
		String varAdData = null;
		int startPos = sourceData.indexOf(AD_Data_Begin);
		int endPos = sourceData.indexOf(AD_Data_End);
		if(startPos!=-1 && endPos!=-1 && startPos+AD_Data_Begin.length()<=endPos){
			varAdData = sourceData.substring(startPos+AD_Data_Begin.length(), endPos);
			try {
				JSONArray array = new JSONArray(varAdData);
				for(int i=0; i<array.length(); i++)
				{
			      JSONObject adObject =  array.getJSONObject(i);
			      // getJSONArray throws when cache_items is missing, which ends the whole loop
			      // with false. URLs already added from earlier ads stay in the list.
			      JSONArray cacheItems = adObject.getJSONArray(AD_Cache_Item);
			      if(cacheItems!=null){
			    	  for(int j = 0; j<cacheItems.length(); j++){
			    		  String nodeName = cacheItems.getString(j);
			    		  if(adObject.has(nodeName)){
			    			  if(nodeName.equals(JallaTixAdModuleHelper.Landingpage)){
			    				  if(!adObject.getString(nodeName).contains("{#pid#}")){
			    					  cacheList.add(adObject.getString(nodeName));
			    				  }
			    			  }else{
			    				  cacheList.add(adObject.getString(nodeName));
			    			  }
			    		  }
			    	  }
			      }
				}
			} catch (JSONException e) {
				e.printStackTrace();
				returnData = false;
			} catch (Exception e) {
				e.printStackTrace();
				returnData = false;
			}
			
		}
		return returnData;
		
	}
	
	/**
	 * Appends to the caller's builders instead of replacing their content, so both should be empty
	 * on entry. Returns false only when no MD5 implementation exists.
	 */
	public static boolean generateCacheURLFormSourceURL(MessageDigest digestMD5, String sourceURL, StringBuilder targetURL, StringBuilder tempURL){
		MessageDigest digest;
		try {
			if (digestMD5 == null)
			{ 
				digest = MessageDigest.getInstance("MD5");
				digest.reset();
			}else{
				digest = digestMD5;
				// A reused digest is reset so that leftover input doesn't mix into this hash.
				digest.reset();
			}
			byte[] md5byte = digest.digest(EncodingUtils.getBytes(sourceURL, "UTF-8"));
			StringBuilder md5StrBuff = new StringBuilder(md5byte.length << 1);

	        for (int i = 0; i < md5byte.length; i++) { 
	            // Each byte becomes two lowercase hex digits, high nibble first: byte 0x3A gives
	            // "3a", so the 16-byte MD5 yields a 32-character file name.
	            md5StrBuff.append(Character.forDigit((md5byte[i] & 0xf0) >> 4, 16));
	            md5StrBuff.append(Character.forDigit(md5byte[i] & 0x0f, 16));
	        } 
	        
	        String fileName = md5StrBuff.toString();
				String state = Environment.getExternalStorageState();
				// The listed states mean external storage can't be written, so files go under the
				// app's cache directory. Every other state, including mounted, uses the external
				// storage root.
				if (Environment.MEDIA_UNMOUNTED.equals(state)
						|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)
						|| Environment.MEDIA_UNMOUNTABLE.equals(state)
						|| Environment.MEDIA_REMOVED.equals(state)
						|| Environment.MEDIA_BAD_REMOVAL.equals(state)
						|| Environment.MEDIA_NOFS.equals(state)
						|| Environment.MEDIA_SHARED.equals(state)) {
					targetURL.append(JallaTixAppInfo.packageCacheDir + "/" + "JallaTix" + "/" + "Cache" + "/"+ fileName);
					tempURL.append(JallaTixAppInfo.packageCacheDir + "/" + "JallaTix" + "/" + "Temp" + "/"+ fileName);
				} else {
					File sdDir = Environment.getExternalStorageDirectory();
					targetURL.append(sdDir.getAbsolutePath() + "/" + "JallaTix" + "/" + "Cache" + "/"+ fileName);
					tempURL.append(sdDir.getAbsolutePath() + "/" + "JallaTix" + "/" + "Temp" + "/"+ fileName);
				}
				File tempFile = new File(targetURL.toString());
				// Parent folders are created up front so that later writes to these paths find
				// their directories.
				tempFile.getParentFile().mkdirs();
				tempFile = new File(tempURL.toString());
				tempFile.getParentFile().mkdirs();
				
			return true;
		} catch (NoSuchAlgorithmException e) {
		}
		return false;
		
	}
	
	/**
	 * The record is written under Track, named by md5Hex of the key, on external storage whatever
	 * its state.
	 */
	protected static void saveJSON(String key, JSONObject json){
			File sdDir = Environment.getExternalStorageDirectory();
			String mapFileName = sdDir.getAbsolutePath() + "/" + "JallaTix" + "/" + "Track" + "/"+ JallaTixURIUtility.md5Hex(key);
			File mapFile = new File(mapFileName);
			mapFile.getParentFile().mkdirs();
			JallaTixFileUtility.writeStringToFile(mapFile, json.toString());
	}
	
	/**
	 * Returns null when the file is missing, empty or not a JSON object. With isUpdate the finally
	 * block deletes the file even if parsing failed, so such a read consumes the record.
	 */
	protected synchronized static JSONObject getJSON(String key, boolean isUpdate){
			File sdDir = Environment.getExternalStorageDirectory();
			String mapFileName = sdDir.getAbsolutePath() + "/" + "JallaTix" + "/" + "Track" + "/"+ JallaTixURIUtility.md5Hex(key);
			File mapFile = new File(mapFileName);
			String jsonStr =JallaTixFileUtility.readStringFromFile(mapFile);
			try {
				return new JSONObject(jsonStr);
			} catch (JSONException e) {
				return null;
			}catch (Exception e) {
				return null;
			} 
			finally{
				if(isUpdate){
					mapFile.delete();
				}
			}
	}
	
	/**
	 * Passing null makes the path builder create a fresh MD5 instance. Returns null when MD5 is
	 * unavailable or when a download yields only whitespace.
	 */
	public static String parserTemplateCacheFromSourceUrl(String sourceURL){
		MessageDigest md5Instance = null;
		String template=null;
		File templateFile = generateTemplateCacheUrlFromSourceUrl(md5Instance, sourceURL);
		if(templateFile!=null){
			if(templateFile.exists()){
				template = JallaTixFileUtility.readStringFromFile(templateFile);
			}else{
				String downloaded = JallaTixHtmlUtility.getTemplate(sourceURL);
				if(downloaded!=null&&!downloaded.trim().equals("")){
					// Only a fresh download has {#platform#} set to "2" before it is stored; a
					// cached file is returned exactly as written.
					template = downloaded.replace("{#platform#}", String.valueOf(2));
					JallaTixFileUtility.writeStringToFile(templateFile, template);
				}else{
					// Nothing is written for an empty download, so the next call tries the
					// download again.
					templateFile.delete();
				}
			}
		}
		return template;
	}
	
	/**
	 * Uses the same hash and storage choice as generateCacheURLFormSourceURL, so for a given URL
	 * and storage state the file equals that method's target path. The Temp path is not built
	 * here.
	 */
	public static File generateTemplateCacheUrlFromSourceUrl( MessageDigest digestMD5, String sourceURL){
		MessageDigest digest;
		try {
			StringBuilder targetURL = new StringBuilder();
			if (digestMD5 == null)
			{ 
				digest = MessageDigest.getInstance("MD5");
				digest.reset();
			}else{
				digest = digestMD5;
				digest.reset();
			}
			byte[] md5byte = digest.digest(EncodingUtils.getBytes(sourceURL, "UTF-8"));
			StringBuilder md5StrBuff = new StringBuilder(md5byte.length << 1);

	        for (int i = 0; i < md5byte.length; i++) { 
	            md5StrBuff.append(Character.forDigit((md5byte[i] & 0xf0) >> 4, 16));
	            md5StrBuff.append(Character.forDigit(md5byte[i] & 0x0f, 16));
	        } 
	        
	        String fileName = md5StrBuff.toString();
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_UNMOUNTED.equals(state)
						|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)
						|| Environment.MEDIA_UNMOUNTABLE.equals(state)
						|| Environment.MEDIA_REMOVED.equals(state)
						|| Environment.MEDIA_BAD_REMOVAL.equals(state)
						|| Environment.MEDIA_NOFS.equals(state)
						|| Environment.MEDIA_SHARED.equals(state)) {
					targetURL.append(JallaTixAppInfo.packageCacheDir + "/" + "JallaTix" + "/" + "Cache" + "/"+ fileName);
				} else {
					File sdDir = Environment.getExternalStorageDirectory();
					targetURL.append(sdDir.getAbsolutePath() + "/" + "JallaTix" + "/" + "Cache" + "/"+ fileName);
				}
				File templateFile = new File(targetURL.toString());
				templateFile.getParentFile().mkdirs();
				
			return templateFile;
		} catch (NoSuchAlgorithmException e) {
		}
		return null;
		
	}

}
