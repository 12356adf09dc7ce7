/*
 * Feeds a fixed list of fragments to a pager: page i is the fragment at index i, the page count is
 * the list size, and the list is held by reference rather than copied.
 */
package app.emoji;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class EmojiFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments ;

    public EmojiFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return fragments.get(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
