/*
 * Static string helpers for parsing lists, JSON and numbers, for formatting prices and decimals,
 * for MD5 digests, and for building static-map image URLs for the Baidu map service. The methods
 * are independent and keep no state; only prefixApproximate reads a stored setting through
 * SPUtils. Several helpers return null, 0 or an empty string instead of throwing, so callers must
 * check for these values.
 */
package app.location;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.blankj.utilcode.util.SPUtils;
import com.ixvebex.app.bean.media.NewDeploy;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * Parses each path in order; a null list throws.
     */
    public static List<Uri> toUriList(List<String> list) {
        List<Uri> uriList = new ArrayList<>();
        for (String path : list) {
            uriList.add(Uri.parse(path));
        }
        return uriList;
    }

    /**
     * Deserializes with a fresh Gson instance; null data gives null.
     */
    public static NewDeploy parseNewDeploy(String data) {
        return new Gson().fromJson(data, NewDeploy.class);
    }

    /**
     * 去掉结尾的“市”“县”“区”，没有这些后缀时返回null
     */
    public static String stripCitySuffix(final String city) {
        if (city == null) {
            return null;
        }
        // Removes only one trailing character, e.g. 北京市 → 北京 and 朝阳区 → 朝阳. A name with none of the
        // three suffixes, such as 北京, gives null rather than the input.
        if (city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        if (city.endsWith("县")){
            return city.substring(0, city.length() - 1);
        }
        if (city.endsWith("区")){
            return city.substring(0, city.length() - 1);
        }
        return null;
    }

    /**
     * md5加密算法
     */
    public static String md5(String key) {
        try {
            // Hashes the platform-default byte encoding of key and prints the digest as a positive
            // base-16 number. A null key throws inside the try and yields null.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes());
            return new BigInteger(1, md.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 价格显示  约XXXX
     */
    public static String prefixApproximate(String price) {
        if (!TextUtils.isEmpty(price)) {
            // The prefix depends on the stored cityOperate setting. Only the value 3 adds it, e.g.
            // "120" → "约120". An empty or null price shows 暂无.
            return SPUtils.getInstance().getInt("cityOperate") == 3 ? "约" + price : price;
        } else {
            return "暂无";
        }
    }

    /**
     * 构造带标注的静态地图
     */
    public static String buildMarkedMapUrl(String lon, String lat, String address) {
        String url = null;
        try {
            // Degree signs in the address become 度, and middle dots are dropped before the address
            // is URL-encoded as UTF-8 for the label text.
            address = address.replaceAll("°", "度");
            // The label sits 0.0005 west and 0.0005 north of the marker, e.g. lon 116.4, lat 39.9
            // gives about 116.3995,39.9005. A null address or a non-numeric lon or lat throws, and
            // the method returns null.
            url = "http://api.map.baidu.com/staticimage/v2" +
                    "?ak=YOUR_BAIDU_MAP_AK" +
                    "&width=394" +
                    "&height=246" +
                    "&mcode=YOUR_MCODE" +
                    "&center=" + lon + "," + lat +
                    "&zoom=17" +
                    "&dpiType=ph" +
                    "&markers=" + lon + "," + lat +
                    "&markerStyles=-1,http://img.homesite.example/small-programe/images/location.png" +
                    "&labels=" + (Double.valueOf(lon) - 0.0005) + "," + (Double.valueOf(lat) + 0.0005) +
                    "&labelStyles=" + URLEncoder.encode(address.replace("·", ""), "UTF-8") + ",1,50,0x1DA838,0xffffff,1" +
                    "&scale=2";
        } catch (Exception e) {
            return null;
        }
        return url;
    }

    /**
     * MD5加密后再编码并转小写
     */
    public static String md5Encode(String str) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Each char is narrowed to its low byte before hashing, e.g. 'A' → 0x41.
            char[] charArray = str.toCharArray();
            byte[] byteArray = new byte[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }
            byte[] digest = md.digest(byteArray);
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Bytes are masked to 0–255 and zero-padded to two hex digits, e.g. 0x0a → "0a",
                // so the hex string is always 32 characters.
                int value = digest[i] & 0xff;
                if (value < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(value));
            }
            // The hex string is then Base64-encoded and lowercased. Any exception leaves the
            // result as the empty string.
            result = com.blankj.utilcode.util.EncodeUtils.base64Encode2String(md5StrBuff.toString().getBytes()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保留六位小数
     */
    public static String formatFloat6(float num) {
        // The float is converted exactly, rounded half-up to six decimals, then turned back to a
        // float for printing.
        BigDecimal bigDecimal = new BigDecimal(num);
        BigDecimal rounded = bigDecimal.setScale(6, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(rounded.floatValue());
    }

    /**
     * 取endChar之前的数字，失败返回0
     */
    public static float parseLeadingFloat(String source, String endChar) {
        try {
            // Uses the first occurrence of endChar, e.g. ("12.5万", "万") → 12.5. A missing endChar,
            // a null input or an unparsable prefix, including an empty one, all give 0.
            if (source.contains(endChar)) {
                int endIndex = source.indexOf(endChar);
                return Float.parseFloat(source.substring(0, endIndex));
            }

        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 取endChar之前的整数，失败返回0
     */
    public static Integer parseLeadingInteger(String source, String endChar) {
        try {
            // Same rule as parseLeadingFloat but with integer parsing, so "3.5室" with "室" gives 0
            // because the prefix is not an integer.
            if (source.contains(endChar)) {
                int endIndex = source.indexOf(endChar);
                return Integer.parseInt(source.substring(0, endIndex));
            }
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * 去掉浮点类型数据结尾为0的字符串
     */
    public static String formatDouble(double number) {
        try {
            String valueOf = String.valueOf(number);
            return trimTrailingZeros(valueOf);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * 去掉浮点类型数据结尾为0的字符串
     */
    public static String formatFloat(float number) {
        String valueOf = String.valueOf(number);
        return trimTrailingZeros(valueOf);
    }

    public static String trimTrailingZeros(String valueOf) {
        // Only strings with a dot after the first character are changed. Trailing zeros are
        // removed first, then a dangling dot, e.g. 12.500 → 12.5 and 3.0 → 3. A string like "100"
        // stays unchanged.
        if (valueOf.indexOf(".") > 0) {
            valueOf = valueOf.replaceAll("0+?$", "");//去掉后面无用的零
            valueOf = valueOf.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return valueOf;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * True for a web address, as a scanned QR code may hold.
     */
    public static boolean isUrl(String s) {
        // Null gives false. Otherwise the whole string must match Android's WEB_URL pattern, not
        // merely contain a URL.
        return s != null && Patterns.WEB_URL.matcher(s).matches();
    }

    public static String orNone(String s) {
        return TextUtils.isEmpty(s) ? "暂无" : s;
    }

    public static String firstNonEmpty(String first, String second) {
        // Falls back to second only when first is null or empty. A null second becomes 暂无数据, while
        // an empty second is returned as is.
        if (!TextUtils.isEmpty(first))
            return first;
        if (second == null)
            return "暂无数据";
        return second;
    }


    /**
     * 构造静态地图
     */
    public static String buildMapUrl(String lon, String lat) {
        String url = null;
        try {

            // lon and lat are inserted as given, with no validation, so a null becomes the text
            // "null". Unlike buildMarkedMapUrl, no marker or label is added.
            url = "http://api.map.baidu.com/staticimage/v2" +
                    "?ak=YOUR_BAIDU_MAP_AK" +
                    "&width=394" +
                    "&height=246" +
                    "&mcode=YOUR_MCODE" +
                    "&center=" + lon + "," + lat +
                    "&zoom=17" +
                    "&dpiType=ph" +
                    "&scale=2";
        } catch (Exception e) {
            return null;
        }
        return url;
    }


}
