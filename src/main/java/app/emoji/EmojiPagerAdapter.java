/*
 * Pages through a prebuilt list of GridViews. Instantiating a page adds its grid to the ViewPager,
 * and destroying it removes the grid. The grid itself is the page key, which isViewFromObject
 * matches by identity.
 */
package app.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    private List<GridView> views;

    public EmojiPagerAdapter(List<GridView> views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
