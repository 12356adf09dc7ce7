package com.ixvebex.library.emotion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.ixvebex.library.emotion.R;

import java.util.ArrayList;
import java.util.List;

import app.emoji.EmojiGridAdapter;
import app.emoji.EmojiPagerAdapter;
import emotion.DisplayUtils;
import emotion.EmojiInserter;
import emotion.ImageUrlHelper;

/**
 * One emoji set of the emotion panel, its map type (ImageUrlHelper) in the EMOTION_MAP_TYPE
 * argument: the codes in pages of three rows of seven; a tap inserts the code into the EditText
 * bound to EmojiInserter.
 */
public class EmotiomComplateFragment extends BaseFragment {

    public static final String EMOTION_MAP_TYPE = "emotion_map_type";
    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = COLUMNS * 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rc_ext_emoji_pager, container, false);
        // With no arguments, or no type among them, map type 0 is used.
        int type = args == null ? 0 : args.getInt(EMOTION_MAP_TYPE);
        // Each cell is a seventh of the screen width: 1080 px gives 154-px cells.
        int itemSize = DisplayUtils.getScreenWidth(getActivity()) / COLUMNS;
        // The pages follow the iteration order of the map's key set.
        List<String> codes = new ArrayList<>(ImageUrlHelper.getEmojiMap(type).keySet());
        List<GridView> pages = new ArrayList<>();
        // Pages of 21 codes: 50 codes make pages of 21, 21 and 8. An empty map makes no pages.
        for (int i = 0; i < codes.size(); i += PAGE_SIZE) {
            GridView grid = (GridView) inflater.inflate(R.layout.rc_ext_fccs_emoji_grid_view, null);
            grid.setNumColumns(COLUMNS);
            // Math.min clips the last page to the codes that are left.
            grid.setAdapter(new EmojiGridAdapter(getActivity(), codes.subList(i, Math.min(i + PAGE_SIZE, codes.size())), itemSize, type));
            grid.setOnItemClickListener(EmojiInserter.getInstance().createItemClickListener(getActivity(), type));
            pages.add(grid);
        }
        ((ViewPager) root.findViewById(R.id.rc_view_pager)).setAdapter(new EmojiPagerAdapter(pages));
        return root;
    }
}
