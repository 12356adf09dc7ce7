/*
 * Binds each knowledge article into a list row: the title in a bundled bold CJK font, the update
 * time, an optional rounded cover image and up to three tag chips. The font is created on the
 * first bind and reused for all later rows, and the tag container is cleared on every bind before
 * chips are added.
 */
package app.home.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ImageLoader;
import com.bumptech.glide.request.RequestOptions;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.LoreData;
import com.ixvebex.app.kt.model.Tag;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class LoreAdapter extends BaseQuickAdapter<LoreData, BaseViewHolder> {

    public LoreAdapter(int layoutResId) {
        super(layoutResId);
    }

    private Typeface typeface;

    RequestOptions options = new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(5.0F)));

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LoreData List) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NotoSansCJKsc-Black.otf");
        }
        TextView locationTv = baseViewHolder.getView(R.id.item_index_lore_title_tv);
        TextView moreInfoTv = baseViewHolder.getView(R.id.item_index_lore_time_tv);
        ImageView img = baseViewHolder.getView(R.id.item_index_lore_img_iv);
        LinearLayout tagListLL = baseViewHolder.getView(R.id.item_index_lore_tag_list_ll);
        locationTv.setText(List.getTitle());
        moreInfoTv.setText(List.getUpdateTime());
        locationTv.setTypeface(typeface);
        // Without an image URL the cover is set to GONE, so the text takes its space. Otherwise it
        // is made visible again, since a recycled row may have hidden it.
        if (TextUtils.isEmpty(List.getImg())) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(getContext(), List.getImg(), R.drawable.ic_img_fccs_default, img,5);
        }

        // Clearing first keeps chips from a recycled row's earlier article out of this one.
        tagListLL.removeAllViews();
        List<Tag> list = List.getTagList();
        for (int i = 0; i < list.size(); i++) {
            // The check is on the whole list size, not the index. One to three tags each get a
            // chip, while four or more tags produce no chips at all.
            if(list.size()<=3){
                TextView textView = new TextView(getContext());
                textView.setText(list.get(i).getTag());
                // Each chip is one line truncated with an ellipsis, padded 5dp by 2dp, and spaced
                // 9dp from the next.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getContext().getResources().getColor(R.color.grey_91));
                textView.setBackgroundResource(R.drawable.shape_stroke_feature_radius3);
                textView.setPadding(SizeUtils.dp2px(5.0F), SizeUtils.dp2px(2.0F), SizeUtils.dp2px(5.0F), SizeUtils.dp2px(2.0F));
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = SizeUtils.dp2px(9.0F);
                textView.setLayoutParams(params);
                tagListLL.addView(textView);
            }
        }
    }
}
