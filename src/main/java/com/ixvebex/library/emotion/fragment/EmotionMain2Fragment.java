/*
 * Hosts an emotion panel: a ViewPager of emotion pages, a horizontal tab strip, a delete image,
 * and an EmotionKeyboard that links the panel, an emotion button, a content view and an edit text.
 * Callers must bind the content view and the edit text before the view is created, because
 * onCreateView passes both to the keyboard builder and the edit text to EmojiInserter. The
 * selected tab is kept both in CurrentPosition and in preferences, and the tab click handler reads
 * the stored value to clear the previous selection.
 */
package com.ixvebex.library.emotion.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvebex.library.emotion.R;
import app.emoji.EmojiFragmentPagerAdapter;
import app.emoji.EmojiHorizontalAdapter;
import com.ixvebex.library.emotion.callback.OnDeleteCallback;
import com.ixvebex.library.emotion.emotionkeyboardview.EmotionKeyboard;
import com.ixvebex.library.emotion.emotionkeyboardview.NoHorizontalScrollerViewPager;
import app.emojimodel.EmojiItem;
import emotion.EmojiInserter;
import com.ixvebex.library.emotion.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class EmotionMain2Fragment extends BaseFragment {

    private static final String CURRENT_POSITION_FLAG = "CURRENT_POSITION_FLAG";
    private RecyclerView recyclerview_horizontal;

    private EmojiHorizontalAdapter horizontalRecyclerviewAdapter;
    private EmotionKeyboard mEmotionKeyboard;
    /**
     * Pages for the pager; initDatas creates one tab per entry.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Called when the delete image is tapped; while it is null, taps do nothing.
     */
    public OnDeleteCallback callback;
    private EditText editText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_main2_emotion, container, false);
        initView(root_view);
        // contentView and editText are read here, so they stay null unless the bind methods ran
        // first.
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(root_view.findViewById(R.id.ll_emotion_layout))//绑定表情动态布局
                .bindToContent(contentView)//绑定内容视图
                .bindToEditText(editText)//绑定表情输入框
                .bindToEmotionButton(root_view.findViewById(R.id.emotion_button))//绑定表情按钮
                .build();
        initListener();
        initDatas();

        // Points EmojiInserter at the same edit text the keyboard is bound to.
        EmojiInserter.getInstance().setEditText(editText);
        mEmotionKeyboard.bindToEditText(editText);
        return root_view;
    }

    /**
     * Must be set through bindToContentView before onCreateView runs.
     */
    private View contentView;//内容布局view
    private NoHorizontalScrollerViewPager viewPager;

    /**
     * 绑定内容根视图
     */
    public void bindToContentView(View view) {
        this.contentView = view;
    }

    /**
     * 绑定编辑框
     */
    public void bindToEditText(EditText editText) {
        this.editText = editText;
    }

    protected void initView(View root_view) {
        viewPager = (NoHorizontalScrollerViewPager) root_view.findViewById(R.id.vp_emotionview_layout);
        recyclerview_horizontal = (RecyclerView) root_view.findViewById(R.id.recyclerview_horizontal);
        ImageView img_emotion_delete = (ImageView) root_view.findViewById(R.id.img_emotion_delete);
        img_emotion_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDelete();
                }
            }
        });
    }

    protected void initListener() {

    }

    public void setOnDeleteCallback(OnDeleteCallback callback) {
        this.callback = callback;
    }

    /**
     * Index of the selected tab, mirrored in preferences under CURRENT_POSITION_FLAG.
     */
    private int CurrentPosition = 0;

    protected void initDatas() {
        // Runs first so that fragments is filled before the loop sizes the tab list from it.
        replaceFragment();
        List<EmojiItem> tabs = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            EmojiItem bean = new EmojiItem();
            bean.drawable = getResources().getDrawable(R.drawable.ic_emotion);
            bean.title = "房产超市";
            // Every tab starts out marked as selected; with the single page built here, that is
            // tab 0.
            bean.selected = true;
            tabs.add(bean);
        }
        CurrentPosition = 0;
        // The stored position is reset to 0 each time the view is created, so the first click
        // clears the correct tab.
        PreferenceUtil.putInt(getActivity(), CURRENT_POSITION_FLAG, CurrentPosition);

        horizontalRecyclerviewAdapter = new EmojiHorizontalAdapter(getActivity(), tabs);
        recyclerview_horizontal.setHasFixedSize(true);
        recyclerview_horizontal.setAdapter(horizontalRecyclerviewAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerview_horizontal.setLayoutManager(gridLayoutManager);
        horizontalRecyclerviewAdapter.setOnItemListener(new EmojiHorizontalAdapter.EmojiItemListener() {
            @Override
            public void onItemClick(View view, int position, List<EmojiItem> tabs) {
                // The previous tab is read from preferences, not from CurrentPosition. For
                // example, with 0 stored, a click on tab 0 clears and then re-selects tab 0, and
                // that item is refreshed twice.
                int i_pre = PreferenceUtil.getInt(getActivity(), CURRENT_POSITION_FLAG, 0);
                tabs.get(i_pre).selected = false;
                CurrentPosition = position;
                tabs.get(CurrentPosition).selected = true;
                PreferenceUtil.putInt(getActivity(), CURRENT_POSITION_FLAG, CurrentPosition);
                horizontalRecyclerviewAdapter.notifyItemChanged(i_pre);
                horizontalRecyclerviewAdapter.notifyItemChanged(CurrentPosition);
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onItemLongClick(View view, int position, List<EmojiItem> tabs) {

            }
        });
    }

    private void replaceFragment(){
        // Fetches the page registered under key 2 from FragmentProvider and casts it to
        // EmotiomComplateFragment.
        EmotiomComplateFragment emotiomComplateFragment = (EmotiomComplateFragment) FragmentProvider.getInstance().getFragment(2);


        // The list is rebuilt on each call, so a recreated view does not duplicate the page and
        // its tab.
        fragments.clear();
        fragments.add(emotiomComplateFragment);
        EmojiFragmentPagerAdapter noHorizontalScrollerVPAdapter = new EmojiFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewPager.setAdapter(noHorizontalScrollerVPAdapter);

    }

    public boolean isInterceptBackPress() {
        // Works only after onCreateView has built mEmotionKeyboard; the back-press decision is
        // delegated to it.
        return mEmotionKeyboard.interceptBackPress();
    }

}
