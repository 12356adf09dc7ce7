/*
 * Collects shared constants: String keys for location, site, user and settings values, map zoom
 * bounds, a page size of 10, storage paths and push-service identifiers. ISEXISTS_SD and SD_PATH
 * are read once, when the class loads, so later mount changes are not reflected. Paths are built
 * by concatenation; for example, if SD_PATH is /sdcard, FCCS_IMG_PATH is /sdcard/fccs/app/img with
 * no trailing slash.
 */
package com.ixvebex.app.util;

import android.os.Environment;

/**
 * 定义静态字符串
 * 
 */
public class ConstantUtils {
	
	/**Intent跳转**/
	public enum Intents {
		/**
		 * Declares five navigation targets; ordinal() follows the declared order, so WELCOME is 0
		 * and SETTING is 4.
		 */
		WELCOME, LOGING, INDEX, DETAIL, SETTING
	}
	
	/**记录定位城市**/
	public static final String CITY_LOC = "city_loc";
	/**记录定位区域**/
	public static final String DISTRICT = "district";
	/**记录定位地址**/
	public static final String ADDRSTR = "addrStr";
	/**地图的缩小级别**/
	public static final float MIN_ZOOM_LEVEL = 13.0f;
	/**地图的放大级别**/
	public static final float MAX_ZOOM_LEVEL = 19.0f;
	/**记录分站**/
	public static final String SITE = "site";
	/**记录分站ID**/
	public static final String SITE_ID = "site_id";
	/**记录用户ID**/
	public static final String USER_ID = "user_id";
	/**记录获取经度**/
	public static final String LONGITUDE = "longitude";
	/**记录获取纬度**/
	public static final String LATITUDE = "latitude";
	/**记录当前经度**/
	public static final String CURRENT_LONGITUDE = "current_longitude";
	/**记录当前纬度**/
	public static final String CURRENT_LATITUDE = "current_latitude";
	/**是否第一次进入**/
	public static final String IS_FIRST = "isFirst";
	/**记录有无图模式**/
	public static final String IMAGE_MODE = "image_mode";
	/**Push的模式**/
	public static final String PUSH_MODE = "push_mode";
	/**版本号**/
	public static final String VERSION_CODE = "versionCode";
	/**分页**/
	public static final int PAGE_SIZE = 10;
	/**判断是否有SD卡**/
	public static final boolean ISEXISTS_SD = Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);
	/**SD卡路径**/
	public static final String SD_PATH = Environment.getExternalStorageDirectory().toString();
	/**应用文件保存路径**/
	public static final String FCCS_PATH = SD_PATH + "/fccs/app/";

	/**图片保存路径**/
	public static final String FCCS_IMG_PATH = FCCS_PATH + "img";	
	
	/**小米推送的AppID**/
	public static final String APP_ID = "YOUR_XIAOMI_APP_ID";
	/**小米推送的AppKey**/
	public static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";
	
	/*****百度推送配置*****/
	public static final String BAIDU_PUSH_KEY = "YOUR_BAIDU_PUSH_KEY";
	
	/**
	 * This is a key name, like CITY_LOC and SITE, rather than a credential value such as APP_ID.
	 */
	public static final String CHANNEL_ID = "channel_id";	
}
