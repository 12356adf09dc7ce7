/*
 * Supplies a custom sticker tab for the imkit emoticon panel through IEmoticonTab: a three-page
 * ViewPager where each page is a grid of eight animated GIF stickers with captions. The three
 * static arrays run in parallel and are indexed by page * 8 + cell, so their 24 entries exactly
 * fill three pages of eight. obtainTabPager stores the context and inflater that the inner
 * adapters use later, builds the pager, and adds one indicator dot per page, which is
 * re-highlighted on each page change. A tap is passed to an optional listener as the sticker's
 * file name and caption, not its drawable.
 */
package com.ixvebex.app.widget.module.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvebex.app.R;

import io.rong.imkit.emoticon.IEmoticonTab;

public class FccsEmoTab implements IEmoticonTab {

    /**
     * Drawables shown in the grid. Entry i pairs with emojiTexts[i] and emojiFileNames[i], so all
     * three arrays must keep the same order and length.
     */
    public static int[] emojiResIds = new int[]{
            R.drawable.fccs_one, R.drawable.fccs_two, R.drawable.fccs_three,
            R.drawable.fccs_four, R.drawable.fccs_five, R.drawable.fccs_six,
            R.drawable.fccs_seven, R.drawable.fccs_eight, R.drawable.fccs_nine,
            R.drawable.fccs_ten, R.drawable.fccs_eleven, R.drawable.fccs_twelve,
            R.drawable.fccs_thirteen, R.drawable.fccs_fourteen, R.drawable.fccs_fifteen,
            R.drawable.fccs_sixteen, R.drawable.fccs_seventeen, R.drawable.fccs_eighteen,
            R.drawable.fccs_nineteen, R.drawable.fccs_twenty, R.drawable.fccs_twenty_one,
            R.drawable.fccs_twenty_two, R.drawable.fccs_twenty_three, R.drawable.fccs_twenty_four};

    public static String[] emojiTexts = new String[]{
            "点赞", "害羞", "偷笑", "疑问", "汗", "鼓掌", "激动", "流泪", "大哭", "欢迎",
            "惊讶", "生气", "亲亲", "不开心", "无奈", "晕", "撒花", "发财", "谢谢老板",
            "OK", "尴尬", "请出去", "在吗", "奋斗"};

    /**
     * These names go only to the click listener and are never loaded here. For example, index 21
     * is reported as "22.gif" with the caption "请出去".
     */
    public static String[] emojiFileNames = new String[]{
            "1.gif", "2.gif", "3.gif", "4.gif", "5.gif", "6.gif", "7.gif", "8.gif", "9.gif", "10.gif",
            "11.gif", "12.gif", "13.gif", "14.gif", "15.gif", "16.gif", "17.gif", "18.gif", "19.gif", "20.gif",
            "21.gif", "22.gif", "23.gif", "24.gif"
    };

    /**
     * Both are set in obtainTabPager and read by the adapters, so no grid view can be built before
     * that call.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Page whose dot is currently lit. onPageSelected reads it to switch off the old dot before it
     * is overwritten.
     */
    private int selectedPage = 0;
    private OnFccsItemClickListener itemClickListener;

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.emoji_btn_normal);
    }

    @Override
    public View obtainTabPager(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.rc_ext_emoji_pager, null);
        ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.rc_view_pager);

        final LinearLayout mIndicator = (LinearLayout) rootView.findViewById(R.id.rc_indicator);


        // Three pages of eight cells cover all 24 stickers. If stickers are added, this count must
        // grow too, or the extra entries never appear.
        int emojiesPageSize = 3;

        mViewPager.setAdapter(new EmojiPagerAdapter(emojiesPageSize));
        // A limit of 3 keeps all three pages alive, so swiping never rebuilds a grid.
        mViewPager.setOffscreenPageLimit(emojiesPageSize);

        addIndicators(emojiesPageSize, mIndicator);

        // Passing -1 as the previous index skips the reset branch, so only the current page's dot
        // is lit.
        updateIndicator(-1, selectedPage, mIndicator);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old dot is reset before selectedPage is overwritten, because updateIndicator
                // needs both indices.
                updateIndicator(selectedPage, position, mIndicator);
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    @Override
    public void onTableSelected(int tabId) {

    }

    /**
     * Adds size dots, all unselected. Each dot's child index equals its page index, which
     * updateIndicator relies on.
     */
    private void addIndicators(int size, LinearLayout mIndicator) {
        for (int i = 0; i < size; i++) {
            ImageView mIV = (ImageView) inflater.inflate(R.layout.rc_ext_indicator, null);
            mIV.setImageResource(R.drawable.rc_ext_indicator);
            mIndicator.addView(mIV);
        }
    }

    private void updateIndicator(int selectedIndex, int index, LinearLayout mIndicator) {

        int count = mIndicator.getChildCount();
        // Both indices must be below the dot count, and a negative index skips its branch; for
        // example, (-1, 0) only lights dot 0.
        if (count > 0 && selectedIndex < count && index < count) {
            if (selectedIndex >= 0) {
                ImageView indicator = (ImageView) mIndicator.getChildAt(selectedIndex);
                indicator.setImageResource(R.drawable.rc_ext_indicator);
            }
            if (index >= 0) {
                ImageView indicator = (ImageView) mIndicator.getChildAt(index);
                indicator.setImageResource(R.drawable.rc_ext_indicator_hover);
            }
        }
    }

    /**
     * Grid adapter for one page. index is the page number used to offset into the shared arrays.
     */
    private class EmojiAdapter extends BaseAdapter {

        private int index;

        public EmojiAdapter(int index) {
            this.index = index;
        }

        @Override
        public int getCount() {
            // Fixed at eight cells per page, matching the 8 used in the index math below and in
            // the click handler.
            return 8;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The GridView recycles cells. The holder stored in the tag avoids repeating
            // findViewById on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.rc_ext_fccs_emoji_item, parent, false);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.fccs_emoji_img);
                viewHolder.text = (TextView) convertView.findViewById(R.id.fccs_emoji_text);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Page offset plus cell: page 1, cell 3 gives 1 * 8 + 3 = 11.
            int index = this.index * 8 + position;
            // Glide loads the resource as an animated GIF into this cell's ImageView, replacing
            // any request a recycled cell had. DATA caches the unprocessed source data on disk.
            Glide.with(context)
                    .asGif()
                    .load(emojiResIds[index])
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(viewHolder.image);
            viewHolder.text.setText(emojiTexts[index]);

            return convertView;
        }
    }

    private class EmojiPagerAdapter extends PagerAdapter {

        int count;

        public EmojiPagerAdapter(int count) {
            this.count = count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GridView view = (GridView) inflater.inflate(R.layout.rc_ext_fccs_emoji_grid_view, null);

            // Each page gets its own adapter keyed by position, so page 2 shows array entries 16
            // to 23.
            view.setAdapter(new EmojiAdapter(position));
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPos, long id) {
                    if (itemClickListener != null) {
                        // Uses the same index math as getView, so the reported sticker matches the
                        // tapped cell.
                        int index = position * 8 + itemPos;
                        itemClickListener.onFccsItemClick(emojiFileNames[index], emojiTexts[index]);
                    }
                }
            });
            // The page must be attached here and returned as its key object, which
            // isViewFromObject compares by identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class ViewHolder {
        ImageView image;
        TextView text;
    }

    /**
     * Can be set at any time; taps made while it is null are ignored.
     */
    public void setOnFccsItemClickListener(OnFccsItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnFccsItemClickListener {
        void onFccsItemClick(String fileName, String desc);
    }
}
