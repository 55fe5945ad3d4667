/*
 * Holds constant tables for ad networks, each identified by an int type id and a long bit mask,
 * and converts between the two. networkTypeToMask maps an id through a switch, and
 * networkMaskToType walks a chain of exact equality tests. networkTypeToClickAdType picks one of
 * the two ClickAdType values for an id. Unknown ids and masks come back as -1 rather than
 * throwing. The preference names, JSON key and location strings are plain constants that these
 * methods never read, and no mutable state is kept.
 */
package com.jallatix.android.agg.utils;

public class AdSageAggADUtils {
	
    /**
     * Each mask is a single bit equal to 1L << its network's type id (ADMOB 1 gives 0x2, JUAD 27
     * gives 0x08000000). The one exception is GUOMOB, type 32, which reuses bit 0 with JALLATIX.
     * Keeping this pairing when adding a network keeps the masks distinct bits that can be OR-ed
     * into one long.
     */
    public final static long NETWORK_MASK_JALLATIX = 0x00000001;
    public final static long NETWORK_MASK_GUOMOB  = 0x00000001;
    public final static long NETWORK_MASK_ADMOB   = 0x00000002;
    public final static long NETWORK_MASK_DOMOB   = 0x00000004;
    public final static long NETWORK_MASK_ADWO    = 0x00000008;
    public final static long NETWORK_MASK_SMARTMAD= 0x00000010;
    public final static long NETWORK_MASK_VPON    = 0x00000020;
    public final static long NETWORK_MASK_ADCHINA = 0x00000040;
    public final static long NETWORK_MASK_INMOBI  = 0x00000080;
    public final static long NETWORK_MASK_MOBPLATE= 0x00000100;
    public final static long NETWORK_MASK_MOBWIN  = 0x00000200;
    public final static long NETWORK_MASK_YOUMI   = 0x00000400;
    public final static long NETWORK_MASK_WIAD    = 0x00000800;
    public final static long NETWORK_MASK_ADER    = 0x00001000;
    public final static long NETWORK_MASK_BAIDU   = 0x00002000;
    public final static long NETWORK_MASK_CASEE   = 0x00004000;
    public final static long NETWORK_MASK_MILLENNIALMEDIA = 0x00008000;
    /**
     * Declared int rather than long, but 0x10000 is positive, so widening it to long in
     * networkTypeToMask and in the comparison in networkMaskToType leaves it unchanged.
     */
    public final static int NETWORK_MASK_ALLYES         = 0x00010000;
    /**
     * LMMOB (bit 17) and SMAATO (bit 21) have no matching NETWORK_TYPE constant, so
     * networkTypeToMask never returns them and networkMaskToType maps them to -1.
     */
    public final static long NETWORK_MASK_LMMOB   = 0x00020000;
    public final static long NETWORK_MASK_WOOBOO  = 0x00040000;
    public final static long NETWORK_MASK_ADMARKET= 0x00080000;
    public final static long NETWORK_MASK_LIMEI   = 0x00100000;
    public final static long NETWORK_MASK_SMAATO  = 0x00200000;
    public final static long NETWORK_MASK_JUAD    = 0x08000000;
    public final static long NETWORK_MASK_MIIDI   = 0x02000000;
    public final static long NETWORK_MASK_ADUU   = 0x40000000;
    /**
     * The L suffix makes this the positive long 2147483648. Written as the int 0x80000000 it would
     * be negative and sign-extend to 0xFFFFFFFF80000000 when widened.
     */
    public final static long NETWORK_MASK_WQ      = 0x80000000L;
	
    public final static int AD_PLATFORM_REFRESH_INTERVAL = 600; //广告平台去刷新时间间隔
    public final static int DEFAULT_TEST_MODE_NORMAL = 1;//默认测试模式
    
    public final static String ADSAGE_KEY_ADSAGE_PREFERENCES = "ADSAGE_KEY_ADSAGE_PREFERENCES";//global preference name
    public final static String ADSAGE_KEY_APP_LEVEL_PREFERENCES = "ADSAGE_KEY_APP_LEVEL_PREFERENCES";//app level preference name
    public final static String ADSAGE_KEY_APP_LEVEL_JSON = "AppGrade";//app level json key
	
	public final static String ADSAGE_LOCATION_XML_KEY = "adsage_location";
	public final static String ADSAGE_LOCATION_CN = "cn";
	public final static String ADSAGE_LOCATION_EN = "en";
	
	
    /**
     * Type ids have gaps (17, 21 to 24, 26, 28 and 29 are unused) and are out of order near the
     * end, and any id without a case in networkTypeToMask yields -1 there.
     */
    public final static int NETWORK_TYPE_JALLATIX = 0;
    public final static int NETWORK_TYPE_ADMOB = 1;
    public final static int NETWORK_TYPE_DOMOB = 2;
    public final static int NETWORK_TYPE_ADWO = 3;
    public final static int NETWORK_TYPE_SMARTMAD = 4;
    public final static int NETWORK_TYPE_VPON = 5;
    public final static int NETWORK_TYPE_ADCHINA = 6;
    public final static int NETWORK_TYPE_INMOBI = 7;
    public final static int NETWORK_TYPE_MOBPLATE = 8;
    public final static int NETWORK_TYPE_MOBWIN = 9;
    public final static int NETWORK_TYPE_YOUMI = 10;
    public final static int NETWORK_TYPE_WIAD = 11;
    public final static int NETWORK_TYPE_ADER = 12;
    public final static int NETWORK_TYPE_BAIDU = 13;
    public final static int NETWORK_TYPE_CASEE = 14;
    public final static int NETWORK_TYPE_MILLENNIALMEDIA = 15;
    public final static int NETWORK_TYPE_ALLYES = 16;
    public final static int NETWORK_TYPE_WOOBOO = 18;
    public final static int NETWORK_TYPE_ADMARKET = 19;
    public final static int NETWORK_TYPE_LIMEI = 20;
    public final static int NETWORK_TYPE_JUAD = 27;
    public final static int NETWORK_TYPE_MIIDI = 25;
    public final static int NETWORK_TYPE_GUOMOB = 32;
    public final static int NETWORK_TYPE_ADUU = 30;
    public final static int NETWORK_TYPE_WQ = 31;
    
    /**
     * 根据广告平台类型返回广告平台展示屏蔽码
     */
    public static long networkTypeToMask(int type) {
    	// -1 is the result for any id with no case, such as 17. As a long it has every bit set, so
    	// it is not a single-network mask, and networkMaskToType(-1) also returns -1.
    	long nMask = -1;
        switch (type) {
            // GUOMOB maps to the same mask value as JALLATIX.
            case NETWORK_TYPE_GUOMOB:
                nMask = NETWORK_MASK_GUOMOB;
                break;
            case NETWORK_TYPE_JALLATIX:
                nMask = NETWORK_MASK_JALLATIX;
                break;
            case NETWORK_TYPE_ADMOB:
                nMask = NETWORK_MASK_ADMOB;
                break;
            case NETWORK_TYPE_DOMOB:
                nMask = NETWORK_MASK_DOMOB;
                break;
            case NETWORK_TYPE_ADWO:
                nMask = NETWORK_MASK_ADWO;
                break;
            case NETWORK_TYPE_SMARTMAD:
                nMask = NETWORK_MASK_SMARTMAD;
                break;
            case NETWORK_TYPE_VPON:
                nMask = NETWORK_MASK_VPON;
                break;
            case NETWORK_TYPE_ADCHINA:
                nMask = NETWORK_MASK_ADCHINA;
                break;
            case NETWORK_TYPE_INMOBI:
                nMask = NETWORK_MASK_INMOBI;
                break;
            case NETWORK_TYPE_MOBPLATE:
                nMask = NETWORK_MASK_MOBPLATE;
                break;
            case NETWORK_TYPE_MOBWIN:
                nMask = NETWORK_MASK_MOBWIN;
                break;
            case NETWORK_TYPE_YOUMI:
                nMask = NETWORK_MASK_YOUMI;
                break;
            case NETWORK_TYPE_WIAD:
                nMask = NETWORK_MASK_WIAD;
                break;
            case NETWORK_TYPE_BAIDU:
                nMask = NETWORK_MASK_BAIDU;
                break;
            case NETWORK_TYPE_ADER:
                nMask = NETWORK_MASK_ADER;
                break;
            case NETWORK_TYPE_CASEE:
                nMask = NETWORK_MASK_CASEE;
                break;
            case NETWORK_TYPE_MILLENNIALMEDIA:
                nMask = NETWORK_MASK_MILLENNIALMEDIA;
                break;
			case NETWORK_TYPE_ALLYES:
				nMask = NETWORK_MASK_ALLYES;
				break;
			case NETWORK_TYPE_WOOBOO:
				nMask = NETWORK_MASK_WOOBOO;
				break;
			case NETWORK_TYPE_ADMARKET:
				nMask = NETWORK_MASK_ADMARKET;
				break;
			case NETWORK_TYPE_LIMEI:
				nMask = NETWORK_MASK_LIMEI;
				break;
	        case NETWORK_TYPE_JUAD:
	        	nMask = NETWORK_MASK_JUAD;
	            break;
	        case NETWORK_TYPE_MIIDI:
	            nMask = NETWORK_MASK_MIIDI;
	            break;
	        case NETWORK_TYPE_ADUU:
	            nMask = NETWORK_MASK_ADUU;
	            break;
	        case NETWORK_TYPE_WQ:
	            nMask = NETWORK_MASK_WQ;
	            break;
        }
        return nMask;
    }
    
    /**
     * 根据广告平台展示屏蔽码返回广告平台类型
     */
    public static int networkMaskToType(long mask) {
    	// The first matching branch wins. GUOMOB shares 0x1 with JALLATIX and is tested last, so
    	// 0x1 always yields NETWORK_TYPE_JALLATIX. Only a single known mask matches. A combined
    	// mask such as 0x3, or 0, yields -1.
    	int nType = -1;
        if (mask == NETWORK_MASK_JALLATIX) {
        	nType = NETWORK_TYPE_JALLATIX;
        } else if (mask == NETWORK_MASK_ADMOB) {
        	nType = NETWORK_TYPE_ADMOB;
        } else if (mask == NETWORK_MASK_DOMOB) {
        	nType = NETWORK_TYPE_DOMOB;
        } else if (mask == NETWORK_MASK_ADWO) {
        	nType = NETWORK_TYPE_ADWO;
        } else if (mask == NETWORK_MASK_SMARTMAD) {
        	nType = NETWORK_TYPE_SMARTMAD;
        } else if (mask == NETWORK_MASK_VPON) {
        	nType = NETWORK_TYPE_VPON;
        } else if (mask == NETWORK_MASK_ADCHINA) {
        	nType = NETWORK_TYPE_ADCHINA;
        } else if (mask == NETWORK_MASK_INMOBI) {
        	nType = NETWORK_TYPE_INMOBI;
        } else if (mask == NETWORK_MASK_MOBPLATE) {
        	nType = NETWORK_TYPE_MOBPLATE;
        } else if (mask == NETWORK_MASK_MOBWIN) {
        	nType = NETWORK_TYPE_MOBWIN;
        } else if (mask == NETWORK_MASK_YOUMI) {
        	nType = NETWORK_TYPE_YOUMI;
        } else if (mask == NETWORK_MASK_WIAD) {
        	nType = NETWORK_TYPE_WIAD;
        } else if (mask == NETWORK_MASK_BAIDU) {
        	nType = NETWORK_TYPE_BAIDU;
        } else if (mask == NETWORK_MASK_CASEE) {
        	nType = NETWORK_TYPE_CASEE;
        } else if (mask == NETWORK_MASK_MILLENNIALMEDIA) {
        	nType = NETWORK_TYPE_MILLENNIALMEDIA;
        } else if (mask == NETWORK_MASK_WOOBOO) {
        	nType = NETWORK_TYPE_WOOBOO;
        } else if (mask == NETWORK_MASK_ADMARKET) {
        	nType = NETWORK_TYPE_ADMARKET;
        } else if (mask == NETWORK_MASK_LIMEI) {
        	nType = NETWORK_TYPE_LIMEI;
        } else if (mask == NETWORK_MASK_JUAD) {
        	nType = NETWORK_TYPE_JUAD;
        } else if (mask == NETWORK_MASK_MIIDI) {
        	nType = NETWORK_TYPE_MIIDI;
        } else if (mask == NETWORK_MASK_ALLYES) {
        	nType = NETWORK_TYPE_ALLYES;
        } else if (mask == NETWORK_MASK_ADUU) {
        	nType = NETWORK_TYPE_ADUU;
        } else if (mask == NETWORK_MASK_ADER) {
        	nType = NETWORK_TYPE_ADER;
        } else if (mask == NETWORK_MASK_WQ) {
        	nType = NETWORK_TYPE_WQ;	
        } else if (mask == NETWORK_MASK_GUOMOB) {
        	nType = NETWORK_TYPE_GUOMOB;
        }
        return nType;
    }
    
    /**
     * The two values that networkTypeToClickAdType chooses between, with ClickAdTypeDownUp as its
     * default.
     */
    public static enum ClickAdType {
        ClickAdTypeDownUp,
        ClickAdTypeDown
    };
    
    /**
     * Returns ClickAdTypeDown only for ADCHINA, YOUMI and MILLENNIALMEDIA. Every other id,
     * including unknown ones such as 99 or -1, falls to the default and gets ClickAdTypeDownUp, so
     * this method has no error value.
     */
    public static ClickAdType networkTypeToClickAdType(int type) {
        ClickAdType result = ClickAdType.ClickAdTypeDownUp;
        switch (type) {
            case NETWORK_TYPE_ADCHINA:
            case NETWORK_TYPE_YOUMI:
            case NETWORK_TYPE_MILLENNIALMEDIA:
                result = ClickAdType.ClickAdTypeDown;
                break;
            default:
                break;
        }
        return result;
    }
}
