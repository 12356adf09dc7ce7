/*
 * Renders sign-up entries for one issue as rows of item_sign_up and handles a tap on each row.
 * Each row shows an icon, content text and a button label in a colour parsed from the entry.
 * Tapping a row opens WebActivity with the entry's URL, or, when the URL is empty, shows an order
 * dialog through DialogHelper whose callback submits the form with SignUpHelper under the
 * adapter's issueId.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.newhouse.SignUp;
import com.ixvebex.app.callback.OrderWatchCallback;
import com.ixvebex.app.helper.SignUpHelper;
import app.location.DialogHelper;
import app.dialog2.DialogManager;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class SignUpAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set once at construction and sent with every submission from any row.
     */
    private int issueId;
    private List<SignUp> signUps;

    /**
     * Reassigned at the start of each getView before use, so it only holds the row being bound.
     */
    private SignUpViewHolder holder;
    private LayoutInflater inflater;

    public SignUpAdapter(Context context, int issueId, List<SignUp> signUps) {
        this.context = context;
        this.issueId = issueId;
        this.signUps = signUps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return signUps.size();
    }

    @Override
    public Object getItem(int position) {
        return signUps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SignUpViewHolder();
            // Inflating against parent with attachToRoot false keeps the item root's layout params
            // and leaves adding the row to the list.
            convertView = inflater.inflate(R.layout.item_sign_up, parent, false);
            holder.signLayout = (RelativeLayout) convertView.findViewById(R.id.rlay_sign);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.button = (TextView) convertView.findViewById(R.id.txt_button);
            convertView.setTag(holder);
        } else {
            holder = (SignUpViewHolder) convertView.getTag();
        }
        // Loads the icon with the loader's defaults; no placeholder or error drawable is given,
        // unlike the listing adapters.
        ImageLoader.with(context).load(context, signUps.get(position).getImg(), holder.icon);
        holder.content.setText(signUps.get(position).getContent());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for an unparsable string, which would fail the bind.
        holder.button.setTextColor(Color.parseColor(signUps.get(position).getBtColor()));
        holder.button.setText(signUps.get(position).getButton());
        // 如果url字段没有设置则弹窗进行提交报名
        holder.signLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for null and for a zero-length string, and either one
                // routes the tap to the dialog.
                if (TextUtils.isEmpty(signUps.get(position).getUrl())) {
                    // 弹出提交报名弹窗
                    DialogHelper.showOrderWatchDialog(context, new OrderWatchCallback() {
                        @Override
                        public void onOrderWatch(String orderName, String orderPhone, String arriveTime, String message) {
                            // dismissProgress is called on the shared DialogManager before the
                            // four form values and issueId are handed to submitSignUp.
                            DialogManager.getInstance().dismissProgress();
                            SignUpHelper
                                    .submitSignUp(context, issueId, orderName, orderPhone, arriveTime, message);
                        }
                    });
                } else {
                    // 跳转到H5页面
                    Bundle bundle = new Bundle();
                    // The URL is passed under the key "URL", which must match the key read on the
                    // receiving side.
                    bundle.putString("URL", signUps.get(position).getUrl());
                    Intent intent = new Intent();
                    intent.setClass(context, WebActivity.class);
                    intent.putExtras(bundle);
                    // The context given to the constructor is used to launch the page.
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored as its tag.
     */
    static class SignUpViewHolder {

        private RelativeLayout signLayout;
        private ImageView icon;
        private TextView content;
        private TextView button;
    }
}
