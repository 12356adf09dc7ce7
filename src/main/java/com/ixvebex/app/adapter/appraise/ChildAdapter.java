/*
 * Binds a list of AppraiseChild replies to list rows, each row being one TextView whose text is
 * parsed from HTML. getView reuses recycled rows through a ContentHolder kept in the view tag. It
 * then joins the author, an optional replied-to name and the reply body into one string for
 * Html.fromHtml, with getGreenString wrapping each name in a colored font tag.
 */
package com.ixvebex.app.adapter.appraise;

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

class ChildAdapter extends BaseAdapter {
        /**
         * Held by reference and read on every call, so it must be non-null because getCount calls
         * size() on it directly.
         */
        private List<AppraiseChild> childList;
        private LayoutInflater inflater;

        ChildAdapter(Context context, List<AppraiseChild> childList) {
            this.childList = childList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContentHolder holder;
            String content;
            String username;
            String replyUsername;
            // A null convertView means there is no recycled row; storing the holder as the tag
            // lets later calls skip findViewById.
            if (convertView == null) {
                holder = new ContentHolder();
                convertView = inflater.inflate(R.layout.item_appraise_child, parent, false);
                holder.content = (TextView) convertView.findViewById(R.id.txt_content);
                convertView.setTag(holder);
            } else {
                holder = (ContentHolder) convertView.getTag();
            }
            username = getGreenString(childList.get(position).getUsername());
            // Example: username a, reply username b and content hi give "<font ...>a</font>回复<font
            // ...>b</font>：hi". With a null or empty reply username the text is "<font
            // ...>a</font>：hi".
            if (!TextUtils.isEmpty(childList.get(position).getReplyUsername())) {
                replyUsername = getGreenString(childList.get(position).getReplyUsername());
                content = username + "回复" + replyUsername + "：";
            } else {
                content = username + "：";
            }
            // Parsing runs once on the joined string, so the font tags around the names become
            // colored spans in the TextView.
            holder.content.setText(Html.fromHtml(content + childList.get(position).getContent()));
            return convertView;
        }
         private String getGreenString(String row) {
             return "<font color='#4CAF50'>" + row + "</font>";
        }
        class ContentHolder {
            private TextView content;
        }
    }
