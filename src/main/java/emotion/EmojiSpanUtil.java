/*
 * Turns bracketed codes inside a string into inline images. Each match of the bracket pattern is
 * looked up through ImageUrlHelper for the given display type. Each drawable found is scaled to
 * the text size of the target view and attached as an ImageSpan over the code's characters, which
 * stay in the text.
 */
package emotion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanUtil {

    /**
     * 返回由代码代替的表情spannable
     * @param showType 显示类型
     */
    public static SpannableString replaceEmoji(int showType, Context context, TextView textView, String info) {
        SpannableString spannable = new SpannableString(info);
        Resources res = context.getResources();

        // The pattern matches '[' followed by one or more CJK ideographs or word characters, then
        // ']'.
        String regex = "\\[([\u4E00-\u9FA5\\w])+\\]";
        Pattern patten = Pattern.compile(regex);
        Matcher matcher = patten.matcher(spannable);
        while (matcher.find()) {
            String key = matcher.group();
            int start = matcher.start();
            Integer holderrawId = ImageUrlHelper.getEmojiResId(showType, key);
            // -1表示没有对应的表情
            if (holderrawId != -1) {
                //图片的大小为TextView字体的1.3倍
                int size = (int) textView.getTextSize() * 13 / 10;
                Bitmap pic = BitmapFactory.decodeResource(res, holderrawId);
                Bitmap bitmap = Bitmap.createScaledBitmap(pic, size, size, true);
                ImageSpan span = new ImageSpan(context, bitmap);
                // EXCLUSIVE_EXCLUSIVE keeps the image from spreading to text typed at either edge
                // of the code.
                spannable.setSpan(span, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

}
