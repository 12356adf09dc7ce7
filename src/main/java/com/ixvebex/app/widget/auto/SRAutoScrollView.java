/*
 * RelativeLayout that builds an AutoScrollViewPager filling the view and a rounded text badge
 * anchored at the bottom-right corner. Auto-scroll defaults to an interval of 3000 in cycle border
 * mode. setAdapter shows the badge and sets the adapter, then keeps the badge text, the adapter's
 * getPicSort2 label plus a one-based "index/count", in step with page selection. The other public
 * methods forward to the pager.
 */
package com.ixvebex.app.widget.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;

import app.ui.anli.BannerPagerAdapter;
import app.device.ResourceUtils;

public class SRAutoScrollView extends RelativeLayout {

    private AutoScrollViewPager pager;
    private TextView indexText;

    public SRAutoScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        pager = new AutoScrollViewPager(getContext());
        indexText = new TextView(getContext());
        // The pager fills the view and the badge wraps its text.
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indexParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indexParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // setMargins and setPadding take raw pixels, while setTextSize(14) uses scaled pixels.
        indexParams.setMargins(0, 0, 16, 16);
        pager.setLayoutParams(pagerParams);
        indexText.setLayoutParams(indexParams);
        indexText.setTextColor(ResourceUtils.getColor2(getContext(), R.color.white));
        indexText.setBackgroundResource(R.drawable.shape_grey_soild_radius_16);
        indexText.setTextSize(14);
        indexText.setPadding(16, 4, 16, 4);

        pager.setInterval(3000);
        pager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        // The badge stays hidden until an adapter is supplied.
        indexText.setVisibility(GONE);


        this.addView(pager);
        this.addView(indexText);
    }

    public SRAutoScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setAdapter(BannerPagerAdapter adapter) {
        indexText.setVisibility(VISIBLE);
        pager.setAdapter(adapter);
        // The initial text is set by hand for page 0, because selecting the first page through
        // setAdapter does not call onPageSelected. With 4 pages it ends in " 1/4".
        indexText.setText(adapter.getPicSort2(0) + " 1/" + adapter.getCount());
        // Each setAdapter call adds another listener, and earlier ones are not removed.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so selecting position 2 of 4 shows "3/4" after the
                // label.
                indexText.setText(adapter.getPicSort2(position)+" " +(position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void startAutoScroll() {
        pager.startAutoScroll();
    }

    public void setInterval(long interval) {
        pager.setInterval(interval);
    }

    public void setSlideBorderMode(int slideBorderMode) {
        pager.setSlideBorderMode(slideBorderMode);
    }
}
