/*
 * Supplies one fragment per navigation module to a ViewPager and titles each page with its
 * module's name. The page count comes from navigations while pages come from fragments at the same
 * index, so fragments needs at least as many entries as navigations.
 */
package com.ixvebex.app.adapter.news;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvebex.app.bean.news.NewsModule;

import java.util.List;

public class NewsPagerAdapter extends FragmentPagerAdapter {
    private List<NewsModule> navigations;
    private List<Fragment> fragments;

    public NewsPagerAdapter(FragmentManager fm, List<NewsModule> navigations, List<Fragment> fragments) {
        super(fm);
        this.navigations = navigations;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return navigations.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return navigations.get(position).getName();
    }
}
