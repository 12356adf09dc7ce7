/*
 * Maps bracketed emoji codes to drawable resource ids. Only display type 2 has entries, loaded
 * into emojiMap once when the class initializes. Any other type is routed to defaultEmojiMap or
 * answered with -1.
 */
package emotion;

import androidx.collection.ArrayMap;

import com.ixvebex.library.emotion.R;

/**
 * 表情编码与表情图片资源的对应关系
 */
public class ImageUrlHelper {

    /**
     * Nothing in this class adds entries here, so getEmojiMap returns an empty map for every type
     * other than 2 unless callers fill it.
     */
    public static ArrayMap<String, Integer> defaultEmojiMap = new ArrayMap<>();
    public static ArrayMap<String, Integer> emojiMap = new ArrayMap<>();

    static {
        emojiMap.put("[s:2830:]", R.drawable.fccs_twelve);
        emojiMap.put("[s:2826:]", R.drawable.fccs_seven);
        emojiMap.put("[s:2827:]", R.drawable.fccs_six);
        emojiMap.put("[s:2829:]", R.drawable.fccs_two);
        emojiMap.put("[s:2832:]", R.drawable.fccs_eight);
        emojiMap.put("[s:2828:]", R.drawable.fccs_thirteen);
        emojiMap.put("[s:2825:]", R.drawable.fccs_three);
        emojiMap.put("[s:2824:]", R.drawable.fccs_fifteen);
        emojiMap.put("[s:2833:]", R.drawable.fccs_sixteen);
        emojiMap.put("[s:2831:]", R.drawable.fccs_one);
    }

    /**
     * 得到文本对应的Emoji表情
     */
    public static ArrayMap<String, Integer> getEmojiMap(int showType) {
        if (showType != 2) {
            return defaultEmojiMap;
        }
        return emojiMap;
    }

    /**
     * 得到编码对应的表情图片资源id，没有时返回-1
     */
    public static int getEmojiResId(int showType, String code) {
        Integer emojiResource = null;
        // Any type but 2 skips the lookup and logs an error, so the result is -1 even if
        // defaultEmojiMap holds the code.
        if (showType != 2) {
            Logger.error("the emojiMap is null!! Handle Yourself ");
        } else {
            emojiResource = emojiMap.get(code);
        }
        return emojiResource == null ? -1 : emojiResource;
    }
}
