/*
 * Holds string, collection and number helpers: emptiness checks, concatenation, map image URLs,
 * date formatting, an MD5 digest and decimal rounding. Each method is static and keeps no state.
 * Both URL builders catch any failure and return null, and the MD5 helper hands its hex result on
 * to NativeCode.
 */
package com.ixvebex.app.util;

import android.util.SparseArray;

import com.ixvebex.app.core.NativeCode;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static String getCityName(String _cityName) {
		String cityName = null;
		// Strips one trailing 市, 县 or 区 ("市".length() is 1), so "北京市" gives "北京"; names without
		// one of these endings return null.
		if (_cityName.endsWith("市") || _cityName.endsWith("县") || _cityName.endsWith("区")) {
			cityName = _cityName.substring(0, _cityName.length() - "市".length());
		}
		return cityName;
	}
	
	/***
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// Only null and the empty string count as empty; a string of spaces does not.
		return null == str || "".equals(str);
	}

	/**
	 * 判断集合是否为空
	 */
	public static boolean isEmpty(Map<String, Object> params) {
		return null == params || 0 == params.size();
	}

	/**
	 * 判断集合是否为空
	 */
	public static boolean isEmpty(SparseArray<Object> sparseArray) {
		return null == sparseArray || 0 == sparseArray.size();
	}
	
	/**
	 * 判断List集合是否为空
	 */
	public static boolean isEmpty(List<?> list) {
		return null == list || 0 == list.size();
	}

	/***
	 * 拼接数组
	 */
	public static String joint(Object... args) {

		StringBuilder builder = new StringBuilder();

		// Each argument is appended with its string form, so joint("a", 1, null) gives "a1null".
		for (Object object : args) {
			builder.append(object);
		}

		return builder.toString();
	}
	
	/***
	 * 拼接静态地图请求URL
	 */
	public static String jointStatic(String lng, String lat, String title) {
		String url = null;
		try {
			// lng is written before lat in the center and marker; the label sits at lng - 0.0006,
			// lat + 0.001, and the title has "·" removed and is UTF-8 URL-encoded. A non-numeric
			// coordinate throws NumberFormatException, which makes the method return null.
			url = "http://api.map.baidu.com/staticimage?width=768&height=300&center=" + lng + ","
					+ lat + "&zoom=16&dpiType=ph&markers=" + lng + "," + lat
					+ "&markerStyles=-1,http://api.map.baidu.com/images/marker_red.png&labels="
					+ (Double.valueOf(lng) - 0.0006) + "," + (Double.valueOf(lat) + 0.001)
					+ "&labelStyles="
					+ URLEncoder.encode(title.replace("·", ""), "UTF-8")
					+ ",1,18,0xffffff,0x000fff,1";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
     return url;
	}
	
	/**
	 * 采用默认的UUID算法产生唯一记录ID
	 */
	public static String creatUUID() {
		
		return UUID.randomUUID().toString();
	}

	/**
	 * 格式化当前时间
	 */
	public static String formatCurrentTime(String dateFormat) {
		// A new formatter per call uses the default locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		return simpleDateFormat.format(new Date());
	}

	/**
	 *
	 * 格式化时间
	 */
	public static String formatTime(String dateFormat, long timeInTimeMillis) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		return simpleDateFormat.format(new Date(timeInTimeMillis));
	}
	
	/**
	 * 输入字符串转换成MD5摘要
	 * @param input 待转换字符串
	 * @return 转换后的MD5摘要
	 */
	public static String md5(String input) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			char[] chars = input.toCharArray();
			int length = chars.length; 
			byte[] result = new byte[length]; 
			for (int i = 0; i < length; i++) {
				// Each char is cast to a byte, keeping only its low 8 bits.
				result[i] = (byte) chars[i];
			}
			result = messageDigest.digest(result);
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < result.length; i++) {
				int val = result[i] & 0xff;
				// Single-digit values get a leading zero so every byte takes two hex characters,
				// e.g. 10 becomes "0a", giving 32 characters in all.
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			return NativeCode.getInstance().md5(hexValue.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the raw input, not a hex digest, is passed to NativeCode.
			return NativeCode.getInstance().md5(input);
		}
	}
	/**
	 * 把list列表转换成CharSequence数组
	 */
	public static CharSequence[] listToCharSequences(List<String> list){
		
		return list.toArray(new CharSequence[list.size()]);
	
	}
	
	/***
	 * 拼接百度静态地图请求URL
	 */
	public static String getBDImageUrl(String lat, String lng, String title) {
		String url = null;
		try {
			// Same URL layout as jointStatic but built with joint: the first argument, lat, comes
			// first in center and marker, and the label point is lat - 0.0006, lng + 0.001.
			url = joint("http://api.map.baidu.com/staticimage?width=768&height=300&center=", lat, ",",
					lng, "&zoom=16&dpiType=ph&markers=", lat, ",", lng,
					"&markerStyles=-1,http://api.map.baidu.com/images/marker_red.png&labels=",
					(Double.valueOf(lat) - 0.0006), ",", (Double.valueOf(lng) + 0.001),
					"&labelStyles=", URLEncoder.encode(title.replace("·", ""), "UTF-8"),
					",1,18,0xffffff,0x000fff,1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 四舍五入保留6位小数
	 */
	public static String roundPoint6(float f) {
		// new BigDecimal(float) takes the float's exact binary value, which is then rounded
		// half-up to 6 places and turned back into a float before the string is built.
		BigDecimal b = new BigDecimal(f);
		return b.setScale(6, BigDecimal.ROUND_HALF_UP).floatValue() + "";
	}

	/**
	 * 四舍五入保留4位小数
	 */
	public static float roundPoint4(float f) {
		BigDecimal b = new BigDecimal(f);
		return b.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 四舍五入保留2位小数
	 */
	public static double roundPoint2(double d) {
		// Half-up rounding to 2 places, e.g. 3.14159 becomes 3.14.
		BigDecimal b = new BigDecimal(d);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 保留2位小数并格式化数字
	 */
	public static String format(double value) {
		NumberFormat nf = NumberFormat.getInstance();
		// The default-locale NumberFormat also groups digits, so 12345.678 rounds to 12345.68 and
		// prints as "12,345.68" in an English locale.
		return nf.format(roundPoint2(value));
	}

}
