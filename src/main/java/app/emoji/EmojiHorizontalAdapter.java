/*
 * Shows emoji categories as a horizontal row of image buttons. Each button is one sixth of the
 * screen width, and its background colour depends on whether its EmojiItem is marked selected. A
 * click or long click is passed to the EmojiItemListener with the row's view, its current layout
 * position and the whole list. The adapter never changes the selected flags itself. Rows bound
 * while no listener is set get no click handlers until they are bound again.
 */
package app.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.library.emotion.R;

import java.util.List;

import app.emojimodel.EmojiItem;
import emotion.DisplayUtils;

/*****************
 * 表情分类适配器
 ********************/
public class EmojiHorizontalAdapter extends RecyclerView.Adapter<EmojiHorizontalAdapter.EmojiViewHolder> {

    private Context context;
    private List<EmojiItem> list;
    private LayoutInflater inflater;
    private EmojiItemListener listener;

    public EmojiHorizontalAdapter(Context context, List<EmojiItem> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final EmojiViewHolder holder, int position) {

        EmojiItem bean = list.get(position);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens rather than capturing the bound
                    // position, so the value follows rows that have moved without being rebound.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos, list);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos, list);
                    // Returning false leaves the long press unconsumed, so the normal click may
                    // also fire when the finger lifts.
                    return false;
                }
            });
        }

        // Example: a 1080-pixel-wide screen gives 180 per button, so six buttons fill the visible
        // row.
        float width = DisplayUtils.getScreenWidth(context) / 6;

        // 设置每个按钮的长度
        holder.icon.getLayoutParams().width = (int) (width);
        holder.icon.setImageDrawable(bean.drawable);
        if (bean.selected) {// 如果被选中
            holder.icon.setBackgroundColor(context.getResources().getColor(
                    R.color.bg_horizontal_btn_selected));
        } else {
            holder.icon.setBackgroundColor(context.getResources().getColor(
                    R.color.bg_horizontal_btn_normal));
        }
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_horizontal_item, parent, false);
        return new EmojiViewHolder(view);
    }

    /**
     * 设置监听器
     *
     */
    public void setOnItemListener(EmojiItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class EmojiViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain an ImageView with id image_btn; otherwise icon is null
            // when rows are bound.
            icon = (ImageView) itemView.findViewById(R.id.image_btn);
        }
    }

    /**
     * Both callbacks get the adapter's own list instance, the one passed to the constructor, so
     * changes made through it show after the adapter is notified.
     */
    public interface EmojiItemListener {
        void onItemClick(View view, int pos, List<EmojiItem> data);

        void onItemLongClick(View view, int pos, List<EmojiItem> data);
    }
}
