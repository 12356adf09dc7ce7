/*
 * Lists FccsServer special services, each with a title, an explanation and an icon. Clicking a
 * service starts WebActivity with the service URL in its extras. getCount rounds the item count up
 * to an even number. The extra trailing position, when present, gets a row with no data bound.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.FccsServer;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

/**
 * 特色服务adapter
 */
public class FccsServerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<FccsServer> fcServiceList;
    /**
     * Shared by all getView calls; it is overwritten on each call and used only within that call.
     */
    private FccsServerViewHolder viewHolder;

    public FccsServerAdapter(Context context, List<FccsServer> fcServiceList) {
        this.context = context;
        this.fcServiceList = fcServiceList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Odd counts are raised by one: 5 items report 6, while 4 stay 4 and 0 stays 0.
        int count = fcServiceList.size();
        if (count % 2 != 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return fcServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new FccsServerViewHolder();
            convertView = inflater.inflate(R.layout.item_fccs_server, null);
            viewHolder.rlayServer = (RelativeLayout) convertView.findViewById(R.id.rlay_server);
            viewHolder.txtServer = (TextView) convertView.findViewById(R.id.txt_server);
            viewHolder.txtServerContent = (TextView) convertView.findViewById(R.id.txt_server_content);
            viewHolder.imgServer = (ImageView) convertView.findViewById(R.id.img_server);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FccsServerViewHolder) convertView.getTag();
        }
        // The padded position equals fcServiceList.size(), so it skips binding and no list entry
        // is read for it.
        if (position < fcServiceList.size()) {
            final FccsServer server = fcServiceList.get(position);
            viewHolder.txtServer.setText(server.getTitle());
            viewHolder.txtServerContent.setText(server.getExplain());
            // This load sets no placeholder or error image.
            ImageLoader.with(context).load(server.getImgUrl(), viewHolder.imgServer);
            viewHolder.rlayServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The service URL is passed under the key "URL" in a Bundle that is attached
                    // to an explicit intent for WebActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", server.getUrl());
                    Intent intent = new Intent();
                    intent.setClass(context, WebActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static class FccsServerViewHolder {
        private RelativeLayout rlayServer;
        private TextView txtServer;
        private TextView txtServerContent;
        private ImageView imgServer;
    }
}
