/*
 * Shared static values for the aggregation code: event codes, channel and config names, tracking
 * action and event codes, protocol identifiers, timing limits and Publish_Id. Publish_Id is the
 * only field that is not final.
 */
package com.jallatix.android.agg.utils;

public class AdSageAggConstants {

	public final static int App_Launching_Event = 1;// 应用被调用
	public final static int App_Terminating_Event = 2;// 应用被释放
	
    public final static String App_Launching = "In";// app启动
    public final static String App_Terminating = "Out";// app销毁
    
    public static final String AdSage_Channel_Key = "adSage_channel";
    public static final String Adsage_Channel_Default = "jallaTixMediator";

    public final static String AdSage_Config_Type_App_Level = "mobi_l";
    public final static String AdSage_Config_Type_Agg = "ag";
    public final static String AdSage_Key_Config_Type = "AdSage_Key_Config_Type";
    
    public final static String ADSAGE_AD_CONFIG_FILE = "adsage_agg.config";//用于保存请求过来的广告源json数据
    public final static String ADSAGE_CONFIG_DIR = "adsage_agg_config";
    
    // 广告轨迹log
    public final static int Track_Init_Action = 500;
    /**
     * Action codes step by 100 (500 for init up to 800 for system). Event type values repeat
     * across groups, with 0 meaning Request for agg and ad and Begin for system, so an event type
     * only has a meaning together with one of these action codes.
     */
    public final static int Track_Ad_Action = 600;
    public final static int Track_Agg_Action = 700;
    public final static int Track_System_Action = 800;
    
    // 汇聚显示log的event type
    public final static int Track_Agg_Event_Request = 0;//轮询汇聚广告，向监控服务器请求广告轨迹
    public final static int Track_Agg_Event_Impression = 1;//请求下来的广告成功的显示
    
    // 广告广告商的展示以及点击事件log的event type
    public final static int Track_Ad_Event_Request = 0;
    public final static int Track_Ad_Event_Impression = 1;
    public final static int Track_Ad_Event_Click = 2;
    
    //系统（app开启，关闭事件）广告轨迹事件type
    public final static int Track_System_Event_Begin = 0;
    public final static int Track_System_Event_End = 1;

    // 广告轨迹log的暂存及发送来源目录
    public static final String Track_Dir = "adsage_agg_track";
    
    // 默认国家码
    public final static int DEFAULT_COUNTRY = 86;

    // OEM ID
    public final static int SDK_OEM_ID = 1;
    // SDK 版本号
    public final static String SDK_VERSION = "P-2.2.1";
    // 协议版本号
    public final static int PROTOCOL_VERSION = 3;
    // 平台
    public final static int PLATFORM = 2;
    // 客户端类型
    public final static int CLIENT_TYPE = 2;
    // 广告包损坏标志
    public final static int BROKEN = 1;
	
    // 配置文件更新周期
    public final static int Config_Update_Period_Seconds = 60 * 25;
    // 普通链接超时
    public static final int DE_CONN_TIMEOUT_MS = 1000 * 20;//ms
    // 数据采集链接超时
    public static final int DE_REQUEST_TIMEOUT_MS = DE_CONN_TIMEOUT_MS;//ms
    
    /**
     * Not final: a mutable static that starts empty and can be reassigned from anywhere.
     */
    public static String Publish_Id = "";
    public final static String PublishId_Seprator = "|,|";
    
    /**
     * 数据采集日志广告轨迹开始后，多久未成功发送remove掉(ms)
     * 三天
     */
    public final static long Agg_Track_Effective_Time = 1000 * 60 * 60 * 24 * 3;
}
