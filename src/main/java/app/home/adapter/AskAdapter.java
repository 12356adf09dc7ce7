/*
 * Binds each question record into a list row: the question text in a bundled bold CJK font, the
 * answer or a placeholder, a row of tag chips built from a comma-separated string, the answer
 * count and the formatted add time. The font is loaded lazily on the first bind and then kept for
 * every later row.
 */
package app.home.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.Ask;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AskAdapter extends BaseQuickAdapter<Ask, BaseViewHolder> {

    public AskAdapter(int layoutResId) {
        super(layoutResId);
    }

    private Typeface typeface;

    @Override
    protected void convert(BaseViewHolder helper, Ask item) {
        // The font is loaded from assets only once per adapter instance, and later binds reuse the
        // cached Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NotoSansCJKsc-Black.otf");
        }
        TextView askTv = (TextView) helper.getView(R.id.item_ask_ask_tv);
        TextView answerTitleTv = (TextView) helper.getView(R.id.item_ask_answer_title_tv);
        LinearLayout tagLy = (LinearLayout) helper.getView(R.id.item_ask_answer_tag_ll);
        TextView answerCountTv = (TextView) helper.getView(R.id.item_ask_answer_count_tv);
        TextView dateTv = (TextView) helper.getView(R.id.item_ask_add_time_tv);
        askTv.setText(item.getAsk());
        // A null or empty answer shows the fixed placeholder text instead of a blank title.
        if (TextUtils.isEmpty(item.getAnswer())) {
            answerTitleTv.setText("暂无");
        }else {
            answerTitleTv.setText(item.getAnswer());
        }
        askTv.setTypeface(typeface);
        String tags = item.getTag();
        // Rows are recycled, so chips from the previous item must be cleared first or they would
        // pile up.
        tagLy.removeAllViews();
        if (!TextUtils.isEmpty(tags)) {
            // For example, loan,tax yields two chips. Trailing empty pieces are dropped by split,
            // but an empty middle piece still gets its own chip.
            String[] labels = tags.split(",");
            for (int i = 0; i < labels.length; i++) {
                TextView textView = new TextView(getContext());
                textView.setText(labels[i]);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getContext().getResources().getColor(R.color.grey_91));
                textView.setBackgroundResource(R.drawable.shape_stroke_feature_radius3);
                textView.setPadding(SizeUtils.dp2px(5.0F), SizeUtils.dp2px(2.0F), SizeUtils.dp2px(5.0F), SizeUtils.dp2px(2.0F));
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = SizeUtils.dp2px(9.0F);
                textView.setLayoutParams(params);
                tagLy.addView(textView);
            }
        }
        // A count of 3 renders as 3回答. The date uses the device locale with the pattern
        // year/month/day hour:minute.
        answerCountTv.setText(String.format("%d回答", item.getAnswerCount()));
        dateTv.setText(TimeUtils.date2String(item.getAddTime(), new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())));
    }
}
