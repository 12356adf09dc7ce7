/*
 * Shows messages in a ListView using two row layouts. Entries without an image URL use a text
 * layout with title, time and summary; entries with one use an image layout with time, title and a
 * picture. getItemViewType picks the layout for each entry, and getViewTypeCount lets the ListView
 * hand getView only recycled rows of the matching kind. Each row keeps its holder as the view's
 * tag, and Glide loads the picture with a rounded crop transformation.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Message;
import app.location.RoundCropTransformation;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Message> messages;

    static class TextMessageHolder {
        private TextView title;
        private TextView time;
        private TextView summary;
    }

    static class ImageMessageHolder {
        TextView time;
        ImageView image;
        TextView title;
    }

    public MessageListAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Must equal the number of distinct values getItemViewType returns (0 and 1), because the
     * ListView keeps a separate recycle pool for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    //这个方法很重要，不然只会加载相同的布局文件
    @Override
    public int getItemViewType(int position) {
        // A null or empty image URL gives type 0, the text layout; any non-empty URL gives type 1,
        // the image layout.
        return TextUtils.isEmpty(messages.get(position).getImageUrl())
                ? 0
                : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Message message = messages.get(position);

        // The tag casts below depend on the ListView passing only a convertView whose type matches
        // this position's type.
        int type = getItemViewType(position);
        if (type == 0) {

            TextMessageHolder holder;

            if (convertView == null) {
                holder = new TextMessageHolder();

                convertView = inflater.inflate(R.layout.item_msg_list, parent, false);

                holder.title = convertView.findViewById(R.id.txt_title);
                holder.time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.summary = (TextView) convertView.findViewById(R.id.txt_summary);

                convertView.setTag(holder);
            } else {
                holder = (TextMessageHolder) convertView.getTag();
            }

            holder.title.setText(message.getTitle());
            holder.time.setText(message.getPushTime());
            holder.summary.setText(message.getSummary());

        } else {

            ImageMessageHolder holder;

            if (convertView == null) {
                holder = new ImageMessageHolder();

                convertView = inflater.inflate(R.layout.item_msg_list2, parent, false);

                holder.time = convertView.findViewById(R.id.txt_time);
                holder.image = convertView.findViewById(R.id.msg_item2_img);
                holder.title = convertView.findViewById(R.id.txt_title);

                convertView.setTag(holder);
            } else {
                holder = (ImageMessageHolder) convertView.getTag();
            }

            holder.time.setText(message.getPushTime());
            holder.title.setText(message.getTitle());

            // The same drawable serves as both placeholder and error image, so a failed load looks
            // the same as one still pending.
            Glide.with(context)
                    .load(message.getImageUrl())
                    //设置加载中显示的占位图
                    .placeholder(R.drawable.bg_gallery_default)
                    //设置图片加载错误的图片
                    .error(R.drawable.bg_gallery_default)
                    .transform(new RoundCropTransformation(context))
                    .into(holder.image);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }
}
