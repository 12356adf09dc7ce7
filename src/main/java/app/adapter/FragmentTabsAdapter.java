/*
 * Pages a fixed list of fragments through FragmentStatePagerAdapter and remembers which one the
 * pager last made primary. getItem returns the list's instance at each position. setPrimaryItem
 * records the shown fragment so getCurrentFragment can return it; it is null until the first such
 * call.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentTabsAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
{
    private List<Fragment> fragments;
    private Fragment currentFragment;

    public FragmentTabsAdapter(FragmentManager fm, List<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // Only reassigns when the object changes, then always defers to the superclass so its own
        // primary-item handling still runs.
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
}
