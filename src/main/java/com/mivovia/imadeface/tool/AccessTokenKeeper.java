/*
 * Static helpers that keep login and purchase state in SharedPreferences. The coin count, bubble
 * flag and each pack flag sit in their own preference file, named after the same constant used as
 * the key. The two OAuth token sets are grouped in PREFERENCES_NAME and QQ_NAME. Every write uses
 * commit, which writes at once, so a read right afterwards sees the new value. Reads fall back to
 * defaults when nothing is stored: 0 coins, false for packs and bubble, "" and 0 for the token,
 * and null for the QQ fields.
 */
package com.mivovia.imadeface.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {
    /**
     * Holds the token and its expiry; clear() wipes this whole file.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    /**
     * Used both as the preference file name and as the key inside it.
     */
    private static final String SUM_COINS="sum_coins";
    private static final String BUBBLEBTN="bubblebtn";
    
    /**
     * Each pack constant is both the name of that pack's file and its key, so every pack has its
     * own file.
     */
    private static final String BUY_HAPPY_PACK="com.mivovia.HAPPY_PACK";
    private static final String BUY_MASK_PACK="com.mivovia.MASK_PACK";
    private static final String BUY_EARRING_PACK="com.mivovia.EARRING_PACK";
    private static final String BUY_HEADWEAR_PACK="com.mivovia.HEADWEAR_PACK";
    private static final String BUY_LUCKY_PACK="com.mivovia.LUCKY_PACK";
    
    private static final String QQ_NAME="com_qq_sdk_android";
    
    /**
     * 保存 Token 对象到 SharedPreferences。
     * 
     * @param context 应用程序上下文环境
     * @param token   Token 对象
     */
    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences pref = 
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString("token", token.getToken());
        editor.putLong("expiresTime", token.getExpiresTime());
        editor.commit();
    }
    
    /**
     * 清空 SharedPreferences 中 Token信息。
     * 
     * @param context 应用程序上下文环境
     */
    public static void clear(Context context) {
        SharedPreferences pref = 
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        // Removes only the token and expiry. Coins, packs and the QQ data live in other files and
        // stay.
        editor.clear();
        editor.commit();
    }
    
    /**
     * 从 SharedPreferences 读取 Token 信息。
     * 
     * @param context 应用程序上下文环境
     * 
     * @return 返回 Token 对象
     */
    public static Oauth2AccessToken readAccessToken(Context context){
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = 
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // With nothing saved, the token is "" and the expiry is 0, so callers must check before
        // using it.
        token.setToken(pref.getString("token", ""));
        token.setExpiresTime(pref.getLong("expiresTime", 0));
        return token;
    }
    
   /**
    * Stores the access token and openid; getqq reads them back from the same file.
    */
   public static void saveqq(Context context,OAuthV2 oa){
	   SharedPreferences pref = 
               context.getSharedPreferences(QQ_NAME, Context.MODE_APPEND);
       Editor editor = pref.edit();
       editor.putString("access_token", oa.getAccessToken());
       editor.putString("openid", oa.getOpenid());
       editor.commit();
   }
   
   /**
    * Replaces the stored value instead of adding to it. To gain 5 coins on a stored 10, pass
    * get_Sum_coins plus 5, which is 15; passing 5 would leave 5.
    */
   public static void add_Sum_coins(Context context,int sum_coins){
	   SharedPreferences pref = 
               context.getSharedPreferences(SUM_COINS, Context.MODE_APPEND);
       Editor editor = pref.edit();
       editor.putInt(SUM_COINS, sum_coins);
       editor.commit();
   }
   
   public static int get_Sum_coins(Context context){
	   SharedPreferences pref = 
               context.getSharedPreferences(SUM_COINS, Context.MODE_APPEND);
       // Returns 0 when no total has ever been saved.
       int sum_Coins=pref.getInt(SUM_COINS, 0);
       return sum_Coins;
   }
   
  
   /**
    * is_buy is unboxed by putBoolean, so it must not be null.
    */
   public static void save_Bubble_pack(Context context,Boolean is_buy){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUBBLEBTN, Context.MODE_APPEND);
       Editor editor = pref.edit();
       editor.putBoolean(BUBBLEBTN, is_buy);
       editor.commit();
   }
   
   public static Boolean get_Bubble_pack(Context context){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUBBLEBTN, Context.MODE_APPEND);
       Boolean isbuy=pref.getBoolean(BUBBLEBTN, false);
       return isbuy;
   }
   
   /**
    * Fills the passed object in place and returns that same instance; fields never saved are set
    * to null.
    */
   public static OAuthV2 getqq(Context context,OAuthV2 oa){
	   SharedPreferences pref = 
               context.getSharedPreferences(QQ_NAME, Context.MODE_APPEND);
       String access_token = pref.getString("access_token",null);
       String openid = pref.getString("openid", null);
       oa.setAccessToken(access_token);
       oa.setOpenid(openid);
       return oa;
   }
   
   /**
    * The save/get pairs for the happy, lucky, mask, earring and headwear packs below follow the
    * same pattern: a non-null Boolean in, false when never saved.
    */
   public static void save_Happy_pack(Context context,Boolean is_buy){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_HAPPY_PACK, Context.MODE_APPEND);
       Editor editor = pref.edit();
       editor.putBoolean(BUY_HAPPY_PACK, is_buy);
       editor.commit();	   
   }
   
   public static Boolean get_Happy_pack(Context context){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_HAPPY_PACK, Context.MODE_APPEND);
       Boolean isbuy=pref.getBoolean(BUY_HAPPY_PACK, false);
       return isbuy;	   
   }
   
   public static void save_lucky_pack(Context context,Boolean is_buy){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_LUCKY_PACK, Context.MODE_APPEND);
       Editor editor = pref.edit();
       editor.putBoolean(BUY_LUCKY_PACK, is_buy);
       editor.commit();	   
   }
   
   public static Boolean get_lucky_pack(Context context){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_LUCKY_PACK, Context.MODE_APPEND);
       Boolean isbuy=pref.getBoolean(BUY_LUCKY_PACK, false);
       return isbuy;	   
   }
   
   public static void save_MASK_PACK(Context context,Boolean is_buy){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_MASK_PACK, Context.MODE_APPEND);
       Editor editor = pref.edit();
       editor.putBoolean(BUY_MASK_PACK, is_buy);
       editor.commit();	   
   }
   
   public static Boolean get_MASK_PACK(Context context){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_MASK_PACK, Context.MODE_APPEND);
       Boolean isbuy=pref.getBoolean(BUY_MASK_PACK, false);
       return isbuy;	   
   }
   
   public static void save_EARRING_PACK(Context context,Boolean is_buy){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_EARRING_PACK, Context.MODE_APPEND);
       Editor editor = pref.edit();
       editor.putBoolean(BUY_EARRING_PACK, is_buy);
       editor.commit();	   
   }
   
   public static Boolean get_EARRING_PACK(Context context){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_EARRING_PACK, Context.MODE_APPEND);
       Boolean isbuy=pref.getBoolean(BUY_EARRING_PACK, false);
       return isbuy;	   
   }
   
   public static void save_HEADWEAR_PACK(Context context,Boolean is_buy){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_HEADWEAR_PACK, Context.MODE_APPEND);
       Editor editor = pref.edit();
       editor.putBoolean(BUY_HEADWEAR_PACK, is_buy);
       editor.commit();	   
   }
   
   public static Boolean get_HEADWEAR_PACK(Context context){
	   SharedPreferences pref = 
               context.getSharedPreferences(BUY_HEADWEAR_PACK, Context.MODE_APPEND);
       Boolean isbuy=pref.getBoolean(BUY_HEADWEAR_PACK, false);
       return isbuy;	   
   }
   
}
