/*
 * Supplies the rows for the replies under one review. Each row is a single text view that shows
 * the author name in a colored font tag, then optionally the reply label and a second colored
 * name, then a colon and the reply content, all parsed with Html.fromHtml. Inflated rows keep
 * their holder in the view tag for reuse.
 */
package app.appraise;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.appraise.AppraiseChild;

import java.util.List;

class ChildCommentAdapter extends BaseAdapter {

    private List<AppraiseChild> comments;
    private LayoutInflater inflater;

    ChildCommentAdapter(Context context, List<AppraiseChild> items) {
        comments = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.item_appraise_child, parent, false);
            holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // For example, author A replying to B with "ok" yields the A tag, the reply label, the B
        // tag, then "：ok". Without a reply target, the colon follows A directly.
        String userName = highlight(comments.get(position).getUsername());

        if (!TextUtils.isEmpty(comments.get(position).getReplyUsername())) {
            userName += "回复" + highlight(comments.get(position).getReplyUsername()) + "：";
        } else {
            userName += "：";
        }

        holder.contentText.setText(Html.fromHtml(userName + comments.get(position).getContent()));
        return convertView;
    }

    private String highlight(String name) {
        return "<font color='#4CAF50'>" + name + "</font>";
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }


    class CommentViewHolder {
        private TextView contentText;
    }

}
