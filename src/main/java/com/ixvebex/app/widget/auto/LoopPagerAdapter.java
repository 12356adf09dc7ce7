/*
 * The wrapper adds two extra pages only when the wrapped adapter has more than one page. Page 0
 * shows a copy of the last real page, and the final page shows a copy of the first. Every page in
 * between is shifted back by one. Update and state callbacks are forwarded to the wrapped adapter.
 */
package com.ixvebex.app.widget.auto;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 包装一个PagerAdapter，页数大于1时在首尾各多加一页，用于循环滚动
 */

class LoopPagerAdapter extends PagerAdapter {

    private PagerAdapter adapter;

    /**
     * The wrapped adapter may be null; getCount, finishUpdate, startUpdate, saveState and
     * restoreState check for that, but the item methods do not.
     */
    LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Passes the wrapper's position through unchanged, unlike instantiateItem, which maps it.
        adapter.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (adapter != null) {
            adapter.finishUpdate(container);
        }
    }

    @Override
    public int getCount() {
        if (adapter == null) return 0;
        // Three real pages give five: wrapper positions 0 to 4 show real pages 2, 0, 1, 2, 0.
        if (adapter.getCount() > 1) {
            return adapter.getCount() + 2;
        } else {
            return adapter.getCount();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 0 maps to the last real page, position count+1 to the first, and every other
        // position p to p-1.
        if (position == 0) {
            return adapter.instantiateItem(container, adapter.getCount() - 1);
        } else if (position == adapter.getCount() + 1) {
            return adapter.instantiateItem(container, 0);
        } else {
            return adapter.instantiateItem(container, position - 1);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The objects come from the wrapped adapter's instantiateItem, so it decides whether a
        // view matches one.
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        if (adapter != null) {
            adapter.restoreState(bundle, classLoader);
        }
        super.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        if (adapter != null) {
            // Only the wrapped adapter's state is saved; the wrapper keeps none of its own.
            return adapter.saveState();
        } else {
            return super.saveState();
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        if (adapter != null) {
            adapter.startUpdate(container);
        }
    }
}
