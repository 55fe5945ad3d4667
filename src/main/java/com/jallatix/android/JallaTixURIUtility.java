package com.jallatix.android;

import java.security.MessageDigest;

final class JallaTixURIUtility {
	/**
	 * A file name for a key: the MD5 of the key, in hex.
	 */
	static String md5Hex(String key){
		try{
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest){
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		}catch(Exception e){
			// If MD5 or UTF-8 is not available, the key's hash code still gives a name that is the
			// same on every call.
			return String.valueOf(key.hashCode());
		}
	}
}
