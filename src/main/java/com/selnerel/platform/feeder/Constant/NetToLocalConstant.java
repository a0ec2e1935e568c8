/*
 * Holds device model identifiers and process-wide flags for the feeder code. It has integer model
 * codes, lowercase and uppercase string model tags, firmware-version prefixes, and mutable static
 * booleans. The integer codes and the string tags are separate sets, and nothing here maps one to
 * the other. The non-final statics are plain fields with no synchronization or volatile, so a
 * write from one thread is not guaranteed to be visible to another.
 */
package com.selnerel.platform.feeder.Constant;

public class NetToLocalConstant {

	/**
	 * CURRENT_SER starts equal to SER_DOGNES (both 1), and SER_JK is 0. Comparing CURRENT_SER with
	 * these two tells which server is selected. All three are mutable, so reassigning any of them
	 * changes the outcome of that comparison.
	 */
	public static int CURRENT_SER = 1;	//当前服务器
	public static int SER_DOGNES = 1;	//当前服务器
	public static int SER_JK = 0;		//当前服务器
	/**
	 * A mutable mode flag that starts at 0. Unlike the final model codes below, its value can
	 * change at runtime.
	 */
	public static int MODE_AP_OR_NOMARL = 0;	//增加AP配网操作
    
	/**
	 * -1 lies outside the positive model codes, so it can mark an unset or unknown type without
	 * colliding with a real model.
	 */
	public static final int MODE_DEV_INT_DEFULT = -1;
	/**
	 * The codes are unique but not contiguous: 1, then 11 to 13, then 15 to 31, leaving 2 to 10
	 * and 14 unused. A loop over a numeric range must not assume that every value in it is a
	 * model.
	 */
	public static final int MODE_DEV_INT_1 = 1;
	public static final int MODE_DEV_INT_COMPANION = 11;
	public static final int MODE_DEV_INT_DNSPF01 = 12;
	public static final int MODE_DEV_INT_DNSDC01 = 13;
	public static final int MODE_DEV_INT_BREAD = 15;
	public static final int MODE_DEV_INT_FX608N = 16;
	public static final int MODE_DEV_INT_FX609N = 17;//FX609N,FX609PN,F11A
	public static final int MODE_DEV_INT_BLE_BRAND = 18;
	public static final int MODE_DEV_INT_COLLAR = 19;
	public static final int MODE_DEV_INT_COLLAR_C5 = 20; 
	public static final int MODE_DEV_INT_FX01 = 21;
	public static final int MODE_DEV_INT_ANTIDROP = 22; //C5A
	public static final int MODE_DEV_INT_COLLAR_C5_MINI = 23; 
	public static final int MODE_DEV_INT_WATER_D07 = 24;
	public static final int MODE_DEV_INT_F10 = 25;
	public static final int MODE_DEV_INT_ANTIDROP_COLLAR_B02 = 26; //C5C
	public static final int MODE_DEV_INT_ANTIDROP_COLLAR_B03 = 27; //C5D
	public static final int MODE_DEV_INT_ANTIDROP_EASY = 28; //ROCO
	public static final int MODE_DEV_INT_F11 = 29; //FX609PN,F11A
	public static final int MODE_DEV_INT_C6A = 30; //C6A
	public static final int MODE_DEV_INT_TAG = 31; //无GPS的追踪器
	/**
	 * Each AP variant differs from its base tag only by a trailing "2". A startsWith or contains
	 * check on "feedermini" or "bigfeeder" therefore matches both the base tag and the AP tag.
	 */
	public static final String MODE_DEV_FEEDER = "feeder";					// DNSPF01 
  	public static final String MODE_DEV_DISFEEDER = "dispenser";	// DNSDC01
  	public static final String MODE_DEV_WATER_D07 = "waterdispenser";
  	public static final String MODE_DEV_BREFEEDER = "bread";   	//FX608N
  	public static final String MODE_DEV_MINIFEEDER = "feedermini";	//FX608 联网灰
  	public static final String MODE_DEV_MINIFEEDER_AP = "feedermini2";//FX608 AP灰
  	public static final String MODE_DEV_BIGFEEDER = "bigfeeder";		// FX609N
  	public static final String MODE_DEV_BIGFEEDER_AP = "bigfeeder2";	// FX609N AP
  	public static final String MODE_DEV_ROBOTBREFEEDER = "robot";	// FX609RN
  	public static final String MODE_DEV_F01 = "f01a";
  	public static final String MODE_DEV_F10 = "f10";
  	public static final String MODE_DEV_F11 = "f11";
  	public static final String MODE_DEV_SMARTBREFEEDER = "smartlight";  // FX609SN
  	/**
  	 * These tags are case-sensitive. MODE_DEV_BLUETOOTH and MODE_DEV_STR_ZHIGUANG hold the same
  	 * text "BLUETOOTH", so equals() cannot tell them apart.
  	 */
  	public static final String MODE_DEV_COLLAR = "COLLAR";  // 颈圈
  	public static final String MODE_DEV_LOST = "LOST";  // 防丢器
  	public static final String MODE_DEV_BLUETOOTH = "BLUETOOTH";  // 蓝牙设备
  	
  	
  	/**
  	 * Several pairs differ only by case: "ROBOT"/"robot", "FEEDER"/"feeder" and "BREAD"/"bread".
  	 * An equalsIgnoreCase comparison would merge these distinct constants.
  	 */
  	public static final String MODE_DEV_STR_COMPANION = "ROBOT";  // 智能伴侣
  	public static final String MODE_DEV_STR_DNSPF01 = "FEEDER";
  	public static final String MODE_DEV_STR_BREAD = "BREAD";
  	public static final String MODE_DEV_STR_DNSDC01 = "DISPENSER";
  	public static final String MODE_DEV_STR_COLLAR = "C6";
  	public static final String MODE_DEV_STR_COLLAR_C5 = "C5";
  	/**
  	 * Every C5 tag starts with "C5", including "C5M" and the _EMTC and _NBIOT variants. Prefix
  	 * matching must test the longer tags, such as "C5M_NBIOT", before shorter ones like "C5M" or
  	 * "C5".
  	 */
  	public static final String MODE_DEV_STR_COLLAR_C5_EMTC = "C5_EMTC";
  	public static final String MODE_DEV_STR_COLLAR_C5_NBIOT = "C5_NBIOT";
  	public static final String MODE_DEV_STR_COLLAR_C5M_EMTC = "C5M_EMTC";
  	public static final String MODE_DEV_STR_COLLAR_C5M_NBIOT = "C5M_NBIOT";
  	public static final String MODE_DEV_STR_COLLAR_C5_MINI = "C5M";
  	public static final String MODE_DEV_STR_WATER = "WATER";
  	public static final String MODE_DEV_STR_WATER_D07 = "D07";
  	
  	/**
  	 * B01 to B04 are consecutive tags for the anti-loss family. No code here links them to the
  	 * integer codes 22 and 26 to 28.
  	 */
  	public static final String MODE_DEV_STR_LOST = "B01";
  	public static final String MODE_DEV_STR_LOST_COLLAR_B02 = "B02";
  	public static final String MODE_DEV_STR_LOST_COLLAR_B03 = "B03";
  	public static final String MODE_DEV_STR_LOST_EASY = "B04";
  	public static final String MODE_DEV_STR_ZHIGUANG = "BLUETOOTH";
  	
  	/**
  	 * "DNS608" and "DNS609" share the prefix "DNS60", and "F10" and "F11" share "F1". Matching a
  	 * firmware string needs the full prefix to pick the right model.
  	 */
  	public static final String MODE_FWVER_STR_FX01 = "F01"; // FX01狗证固件版本号
  	public static final String MODE_FWVER_STR_A06 = "A06";	// A06手环
  	public static final String MODE_FWVER_STR_DNSPF608 = "DNS608"; // 大猫碗固件版本号
  	public static final String MODE_FWVER_STR_DNSPF609 = "DNS609"; // 大猫碗固件版本号
  	public static final String MODE_FWVER_STR_F10 = "F10"; 			// F10狗证固件版本号
  	public static final String MODE_FWVER_STR_F11 = "F11"; 			// F11狗证固件版本号
  	public static final String TAGDiaopai = "TAG";

	/**
	 * There are eleven update flags, and each starts false. A static keeps whatever value is last
	 * assigned for the life of the process, since nothing here resets it.
	 */
	public static boolean DEVICE_UPDATE_FX608N = false;
	public static boolean DEVICE_UPDATE_FX609N = false;
	public static boolean DEVICE_UPDATE_BLUETOOTH = false;
	public static boolean DEVICE_UPDATE_COLLAR = false;
	public static boolean DEVICE_UPDATE_COMPANION = false;
	public static boolean DEVICE_UPDATE_DNSDC01 = false;
	public static boolean DEVICE_UPDATE_DNSPF01 = false;
	public static boolean DEVICE_UPDATE_FX01 = false;
	public static boolean DEVICE_UPDATE_F10 = false;
	public static boolean DEVICE_UPDATE_BREAD = false;
	public static boolean DEVICE_UPDATE_COLLAR_C5 = false;
	
	/**
	 * The eight reset-password flags cover a subset of the update-flag models; there are no
	 * Bluetooth, collar or C5 entries. Like the update flags, each one starts false.
	 */
	public static boolean DEVICE_RESPWD_FX608N = false;
	public static boolean DEVICE_RESPWD_FX609N = false;
	public static boolean DEVICE_RESPWD_COMPANION = false;
	public static boolean DEVICE_RESPWD_DNSPF01 = false;
	public static boolean DEVICE_RESPWD_DNSDC01 = false;
	public static boolean DEVICE_RESPWD_FX01 = false;
	public static boolean DEVICE_RESPWD_F10 = false;
	public static boolean DEVICE_RESPWD_BREAD = false;

}
