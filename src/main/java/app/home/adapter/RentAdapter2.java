/*
 * Binds rental listings in a BaseQuickAdapter list: a rounded photo, title in a bundled typeface,
 * area, floor, layout, building area and price. The price text is split at its first "元" so the
 * leading number can be enlarged and set in the bundled font. The video icon is shown only when
 * getOrderVideo() is 1.
 */
package app.home.adapter;

import android.graphics.Typeface;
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
import com.ixvebex.app.kt.model.RentData;
import com.ixvebex.app.kt.view.CustomTypefaceSpan;
import com.ixvebex.library.net.NetClient;

import app.dialog.ImageLoader;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class RentAdapter2 extends BaseQuickAdapter<RentData, BaseViewHolder> {

    private Typeface typeface;
    RequestOptions photoOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(5)));

    public RentAdapter2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RentData item) {
        // The font is loaded once, on the first convert, because getContext() is read here; later
        // rows reuse it.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/NotoSansCJKsc-Black.otf");
        }
        ImageView iv = helper.getView(R.id.ivIndexSecondPhoto);
        TextView title = helper.getView(R.id.tvIndexSecondTitle);
        TextView areaName = helper.getView(R.id.tvIndexSecondAreaName);
        TextView floor = helper.getView(R.id.tvIndexNewHouseFloor);
        TextView priceView = helper.getView(R.id.tvIndexSecondPrice);
        TextView houseFrame = helper.getView(R.id.tvIndexSecondHouseFrame);
        TextView buildArea = helper.getView(R.id.tvIndexSecondBuildArea);
        ImageView vr = helper.getView(R.id.ivIndexSecondHouseVR);
        ImageView video = helper.getView(R.id.ivIndexSecondHouseVideo);
        ImageLoader.loadRoundedImage(getContext(), NetClient.toFullUrl(item.getImgUrl()), R.drawable.ic_img_fccs_default, iv, 5);
        title.setText(item.getTitle());
        areaName.setText(item.getAreaName());
        floor.setText(item.getFloor());
        title.setTypeface(typeface);

        String price = item.getPrice();
        // Only a non-empty price containing "元" gets styled; anything else is shown as plain text.
        if (!TextUtils.isEmpty(price) && price.contains("元")) {
            // Example: "3500元/月" gives i = 4 and priceNumber "3500", so the 18sp size and typeface
            // spans cover indices 0 to 4 and leave "元/月" unchanged.
            int i = price.indexOf("元");
            String priceNumber = price.substring(0, i);
            String priceUnit = price.substring(i);
            SpannableStringBuilder ssb = new SpannableStringBuilder(price);
            int size = SizeUtils.sp2px(18);
            ssb.setSpan(new AbsoluteSizeSpan(size), 0, priceNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The first argument is the view's text before this bind replaces it.
            ssb.setSpan(new CustomTypefaceSpan(priceView.getText().toString(), typeface), 0, priceNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(ssb);
        } else {
            priceView.setText(item.getPrice());
        }
        houseFrame.setText(item.getHouseFrame());
        buildArea.setText(item.getBuildArea());

        // Any value other than 1 hides the icon, which also resets rows reused from earlier items.
        if (item.getOrderVideo() == 1) {
            video.setVisibility(View.VISIBLE);
        } else {
            video.setVisibility(View.GONE);
        }
    }
}
