/*
 * Pages through a fixed list of prebuilt ScrollGridView pages in a ViewPager, one page per grid.
 * Each grid serves as its own page key: instantiateItem attaches the grid for a position and
 * returns it, isViewFromObject compares by identity, and destroyItem detaches that same grid. The
 * grids are never recreated, only added to and removed from the container.
 */
package com.ixvebex.app.adapter.media;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixvebex.app.bean.media.MediaModule;
import com.ixvebex.app.widget.ScrollGridView;

import java.util.List;

/**
 * 子模块分页适配器
 */

public class ModuleAdapter extends PagerAdapter {

    private Context context;
    private List<MediaModule> mediaModuleList;
    private List<ScrollGridView> gridViews;
    private List<MediaModule> tempList;

    public ModuleAdapter(List<ScrollGridView> gridViews) {
        this.gridViews = gridViews;
    }

    @Override
    public int getCount() {
        return gridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridViews.get(position));
        return gridViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(gridViews.get(position));
    }

    /**
     * The body is empty, so any saved pager state passed in is not applied.
     */
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

}
