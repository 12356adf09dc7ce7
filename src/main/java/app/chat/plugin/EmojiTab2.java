/*
 * Emoticon tab that shows 24 custom emojis in a three-page ViewPager of eight-cell grids with a
 * dot indicator, and reports a tapped emoji's file name and label to a listener. The three
 * parallel arrays are read together: cell position p on page n maps to index n*8+p. obtainTabPager
 * must run before any adapter builds views, since it sets the context and inflater they use. The
 * page-change listener keeps currentPage in step, so updateIndicator can reset the old dot and
 * highlight the new one.
 */
package app.chat.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.rong.imkit.emoticon.IEmoticonTab;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class EmojiTab2 implements IEmoticonTab {
    /**
     * EMOJI_IMAGES, EMOJI_NAMES and EMOJI_FILES must keep the same length and order, because index
     * i in each describes the same emoji; 24 entries fill exactly three pages of eight.
     */
    public static int[] EMOJI_IMAGES = {R.drawable.fccs_one, R.drawable.fccs_two, R.drawable.fccs_three, R.drawable.fccs_four, R.drawable.fccs_five, R.drawable.fccs_six, R.drawable.fccs_seven, R.drawable.fccs_eight, R.drawable.fccs_nine, R.drawable.fccs_ten, R.drawable.fccs_eleven, R.drawable.fccs_twelve, R.drawable.fccs_thirteen, R.drawable.fccs_fourteen, R.drawable.fccs_fifteen, R.drawable.fccs_sixteen, R.drawable.fccs_seventeen, R.drawable.fccs_eighteen, R.drawable.fccs_nineteen, R.drawable.fccs_twenty, R.drawable.fccs_twenty_one, R.drawable.fccs_twenty_two, R.drawable.fccs_twenty_three, R.drawable.fccs_twenty_four};
    public static String[] EMOJI_NAMES = {"点赞", "害羞", "偷笑", "疑问", "汗", "鼓掌", "激动", "流泪", "大哭", "欢迎", "惊讶", "生气", "亲亲", "不开心", "无奈", "晕", "撒花", "发财", "谢谢老板", "OK", "尴尬", "请出去", "在吗", "奋斗"};
    public static String[] EMOJI_FILES = {"1.gif", "2.gif", "3.gif", "4.gif", "5.gif", "6.gif", "7.gif", "8.gif", "9.gif", "10.gif", "11.gif", "12.gif", "13.gif", "14.gif", "15.gif", "16.gif", "17.gif", "18.gif", "19.gif", "20.gif", "21.gif", "22.gif", "23.gif", "24.gif"};

    private Context context;
    private LayoutInflater inflater;
    private OnEmojiSelectedListener listener;

    /**
     * Starts at 0 and is not reset by obtainTabPager, so a rebuilt pager highlights the dot of the
     * last selected page.
     */
    private int currentPage = 0;

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(String key,String name);
    }

    /**
     * Grid adapter for one page; it turns its page number and a cell position into an index into
     * the shared arrays.
     */
    private class EmojiGridAdapter extends BaseAdapter {
        private int page;

        public EmojiGridAdapter(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            // Because the count is fixed, the arrays must hold at least pageCount * 8 entries;
            // with 3 pages that is 24.
            return 8; // 每页8个表情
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
            EmojiViewHolder holder;
            // A recycled cell reuses the holder stored in its tag, which avoids repeating the
            // findViewById lookups.
            if (convertView == null) {
                holder = new EmojiViewHolder();
                convertView = inflater.inflate(R.layout.rc_ext_fccs_emoji_item, parent, false);
                holder.imageView = convertView.findViewById(R.id.fccs_emoji_img);
                holder.textView = convertView.findViewById(R.id.fccs_emoji_text);
                convertView.setTag(holder);
            } else {
                holder = (EmojiViewHolder) convertView.getTag();
            }

            // Maps the cell to the shared arrays; for example, page 2, position 5 gives 2*8+5 =
            // 21.
            int idx = page * 8 + position;
            BaseRequestOptions<RequestOptions> imageOptions = new RequestOptions();
            // Disk caching is skipped for these images, which are loaded from drawable resources.
            imageOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context)
                    .asBitmap()
                    .load(EMOJI_IMAGES[idx])
                    .apply(imageOptions)
                    .into(holder.imageView);
            holder.textView.setText(EMOJI_NAMES[idx]);
            return convertView;
        }
    }

    @Override
    public void onTableSelected(int i) {
    }

    private class EmojiViewHolder {
        ImageView imageView;
        TextView textView;
    }

    private class EmojiPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        int pageCount;

        public EmojiPagerAdapter(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int page) {
            // Each page is a new GridView inflated without a parent and added to the container by
            // hand, as the PagerAdapter contract requires of instantiateItem.
            GridView gridView = (GridView) inflater.inflate(R.layout.rc_ext_fccs_emoji_grid_view, null);
            gridView.setAdapter(new EmojiGridAdapter(page));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // Uses the same mapping as getView, so the key and name sent match the
                        // picture in the tapped cell; for example, page 1, position 0 sends 9.gif
                        // with 大哭.
                        int idx = page * 8 + position;
                        listener.onEmojiSelected(EMOJI_FILES[idx], EMOJI_NAMES[idx]);
                    }
                    // Analytics tracking runs whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }

    /**
     * Adds one indicator per page in page order, so child i of the container is page i's dot.
     */
    private void addIndicators(int pageCount, LinearLayout indicatorContainer) {
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = (ImageView) inflater.inflate(R.layout.rc_ext_indicator, null);
            indicator.setImageResource(R.drawable.rc_ext_indicator);
            indicatorContainer.addView(indicator);
        }
    }

    private void updateIndicator(int oldPage, int newPage, LinearLayout indicatorContainer) {

        int count = indicatorContainer.getChildCount();
        // Skips the update when there are no dots or when either index is past the last dot;
        // negative indexes pass this check and are handled below.
        if (count <= 0 || oldPage >= count || newPage >= count) {
            return;
        }
        // An oldPage of -1 means there is no previous dot to reset, as on the first call from
        // obtainTabPager.
        if (oldPage >= 0) {
            ImageView oldIndicator = (ImageView) indicatorContainer.getChildAt(oldPage);
            oldIndicator.setImageResource(R.drawable.rc_ext_indicator);
        }
        if (newPage >= 0) {
            ImageView newIndicator = (ImageView) indicatorContainer.getChildAt(newPage);
            newIndicator.setImageResource(R.drawable.rc_ext_indicator_hover);
        }

    }

    @Override
    public View obtainTabPager(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        int pageCount = 3; // 24表情/8=3页
        View view = inflater.inflate(R.layout.rc_ext_emoji_pager, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.rc_view_pager);
        LinearLayout indicator = view.findViewById(R.id.rc_indicator);
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(pageCount);
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, every page stays created once it has been shown.
        viewPager.setOffscreenPageLimit(pageCount);

        // 指示器初始化
        addIndicators(pageCount, indicator);
        // Highlights the dot for currentPage with no earlier dot to clear.
        updateIndicator(-1, currentPage, indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The old dot is reset using currentPage before currentPage is overwritten with
                // the new page.
                updateIndicator(currentPage, i, indicator);
                currentPage = i;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
        return view;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.emoji_btn_normal);
    }


    /**
     * A null listener stops the selection callback, but tap tracking still runs.
     */
    public void setOnEmojiSelectedListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }
}
