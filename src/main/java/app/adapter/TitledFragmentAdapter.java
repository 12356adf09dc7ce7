/*
 * Pages a fixed list of fragments, tracking the primary one as the pager reports it and supplying
 * page titles from a parallel list. getPageTitle and getItem index two separate lists, so titles
 * must hold at least as many entries as fragments, in the same order.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class TitledFragmentAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
{
    private List<Fragment> fragments;
    private List<String> titles;
    private Fragment currentFragment;

    public TitledFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles)
    {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // currentFragment stays null until the pager first sets a primary item.
        if(getCurrentFragment() != object)
        {
            currentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    public Fragment getCurrentFragment()
    {
        return currentFragment;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Position p is titled by titles.get(p); a titles list shorter than the fragment list
        // throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
