/*
 * Binds each second-hand housing record to one list row: a rounded photo, a title that may start
 * with a badge image, area and floor text, a price whose number part is enlarged, layout and area
 * text, and two icons shown by flags. The base adapter calls convert once per row bind with that
 * row's holder and item. The title typeface is read from assets on the first bind and kept in a
 * field, so every later row reuses it for both the title and the price number.
 */
package app.home.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.SecondData;
import com.ixvebex.app.kt.view.CustomTypefaceSpan;
import com.ixvebex.app.widget.NoSizeImageSpan;

import app.dialog.ImageLoader;
import com.bumptech.glide.request.RequestOptions;
import com.ixvebex.library.net.NetClient;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 二手房列表适配器
 */
public class SecondHouseAdapter extends BaseQuickAdapter<SecondData, BaseViewHolder> {
    /**
     * Null until the first convert call; after that it holds one typeface shared by all rows of
     * this adapter.
     */
    private Typeface titleTypeface;

    /**
     * Center-crops, then rounds corners by 5 dp converted to pixels for the current screen
     * density.
     */
    RequestOptions requestOptions = new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(5)));
    /**
     * The layout resource id is handed to the base adapter, which inflates one row from it per
     * view holder.
     */
    public SecondHouseAdapter( int layout) {
        super(layout);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, SecondData item) {
        if (titleTypeface == null) {
            titleTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NotoSansCJKsc-Black.otf");
        }
        ImageView ivPhoto = helper.getView(R.id.ivIndexSecondPhoto);
        TextView tvTitle = helper.getView(R.id.tvIndexSecondTitle);
        TextView tvAreaName = helper.getView(R.id.tvIndexSecondAreaName);
        TextView tvFloor = helper.getView(R.id.tvIndexNewHouseFloor);
        TextView tvPrice = helper.getView(R.id.tvIndexSecondPrice);
        TextView tvHouseFrame = helper.getView(R.id.tvIndexSecondHouseFrame);
        TextView tvBuildArea = helper.getView(R.id.tvIndexSecondBuildArea);
        ImageView ivHouseVr = helper.getView(R.id.ivIndexSecondHouseVR);
        ImageView ivVideo = helper.getView(R.id.ivIndexSecondHouseVideo);


        // The item's image path goes through NetClient.toFullUrl first; the default drawable is
        // the placeholder and 5 is the corner radius.
        ImageLoader.loadRoundedImage(getContext(),
                NetClient.toFullUrl(item.getImgUrl()),
                R.drawable.ic_img_fccs_default,
                ivPhoto, 5);


        Integer excellent = item.getExcellent();
        Integer verification = item.getVerification();
        String title = item.getTitle();
        // Excellent takes precedence over verification; both are Integers, so each is null-checked
        // before comparing with 1. The badge span covers only index 0 of a padded string, so no
        // title character is replaced: "  " + title leaves one space between badge and title,
        // while " " + title leaves none.
        if (excellent != null && excellent == 1) {
            SpannableString ss = new SpannableString("  " + title);
            Drawable drawableYouxuan = getContext().getResources().getDrawable(R.drawable.ic_second_youxuan);
            // The drawable needs bounds before the span can draw it; its minimum width and height
            // are used as its size.
            drawableYouxuan.setBounds(0, 0, drawableYouxuan.getMinimumWidth(), drawableYouxuan.getMinimumHeight());
            NoSizeImageSpan imageSpan = new NoSizeImageSpan(drawableYouxuan);
            ss.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ss);
        } else if (verification != null && verification == 1) {
            SpannableString ss = new SpannableString(" " + title);
            Drawable drawableGuanfangheyan = getContext().getResources().getDrawable(R.drawable.ic_second_guanfangheyan);
            drawableGuanfangheyan.setBounds(0, 0, drawableGuanfangheyan.getMinimumWidth(), drawableGuanfangheyan.getMinimumHeight());
            NoSizeImageSpan imageSpan = new NoSizeImageSpan(drawableGuanfangheyan);
            ss.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ss);
        } else {
            tvTitle.setText(item.getTitle());
        }
        // Set after all three branches, so plain titles use the same typeface as badged ones.
        tvTitle.setTypeface(titleTypeface);

        tvAreaName.setText(item.getAreaName());
        tvFloor.setText(item.getFloor());
        String price = item.getPrice();
        // Only the text before the first "万" is styled. For "350万", index is 3, number is "350",
        // and the span covers 0 to 3 at 18 sp in the title typeface; "万" keeps the TextView's own
        // size. If the price starts with "万", the span range is empty.
        if (!TextUtils.isEmpty(price) && price.contains("万")) {
            int index = price.indexOf("万");
            String number = price.substring(0, index);
            String danwei = price.substring(index);
            SpannableStringBuilder builder = new SpannableStringBuilder(price);
            int size = SizeUtils.sp2px(18);
            builder.setSpan(new AbsoluteSizeSpan(size), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new CustomTypefaceSpan(tvPrice.getText().toString(), titleTypeface), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(builder);
        } else {
            tvPrice.setText(item.getPrice());
        }
        tvHouseFrame.setText(item.getHouseFrame());
        tvBuildArea.setText(item.getBuildArea());
        // Visibility is set in both branches because rows are recycled; a VR icon left visible
        // from an earlier item would otherwise stay. Only a value of exactly 1 shows it.
        if (item.getVr() == 1) {
            ivHouseVr.setVisibility(View.VISIBLE);
        } else {
            ivHouseVr.setVisibility(View.GONE);
        }
        if (item.getOrderVideo() == 1) {
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
        }
    }
}
