package app.emoji;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g_2;
import androidx.fragment.app.j_2;

import java.util.List;

/**
 * Each page is the Fragment at the same index in the list handed in.
 */
public class EmojiFragmentPagerAdapter extends j_2 {

    private List<Fragment> fragments ;

    /**
     * The list is kept as given, not copied, so changes to it change the pages.
     */
    public EmojiFragmentPagerAdapter(g_2 fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment b(int i) {
        return fragments.get(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // The page count follows the list size.
        return fragments.size();
    }

}
