/*
 * Shows a list of CollectBrowse entries, one name per row, and opens each entry's activity class
 * when its text is tapped. getView inflates item_cb only for a new row and keeps its TextView in a
 * CBViewHolder stored as the view tag, so recycled rows skip the lookup. The click listener is set
 * again on every bind, so it always reads the entry at the row's current position. click checks
 * for a saved login only when the adapter was built with type 0.
 */
package com.ixvebex.app.adapter.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import prefs.UserPrefs;
import com.ixvebex.app.bean.mine.CollectBrowse;
import util.ServiceLocator;
import app.dialog2.DialogManager;

import java.util.List;

public class CBAdapter extends BaseAdapter {

    private Context context;
    private List<CollectBrowse> collectBrowseList;
    private LayoutInflater inflater;
    private int type;//为0时需先登录才能打开


    /**
     * The list reference is stored as given, so changes made to it elsewhere appear here once the
     * adapter is notified.
     */
    public CBAdapter(Context context, List<CollectBrowse> collectBrowseList,int type) {
        this.context = context;
        this.collectBrowseList = collectBrowseList;
        this.type=type;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return collectBrowseList.size();
    }

    @Override
    public Object getItem(int i) {
        return collectBrowseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CBAdapter.CBViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.item_cb, viewGroup, false);

            holder = new CBAdapter.CBViewHolder();
            holder.moduleText = (TextView) view.findViewById(R.id.txt_cb_module);
            view.setTag(holder);
        } else {
            holder = (CBAdapter.CBViewHolder) view.getTag();
        }

        // An empty name leaves the text untouched, so a recycled row keeps whatever name it showed
        // before.
        if (!TextUtils.isEmpty(collectBrowseList.get(position).getName()))
            holder.moduleText.setText(collectBrowseList.get(position).getName());

        holder.moduleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(collectBrowseList.get(position).getCls());
            }
        });
        return view;
    }

    private void click(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);

        // With type 0, a stored user_id of 0 counts as logged out: the toast is shown and the
        // intent is dropped. Any other user id, or any other type, starts the activity.
        if (type==0){
            int userId= ServiceLocator.get(UserPrefs.class).getInt(context,"user_id");

            if (userId==0){
                DialogManager.getInstance().showToast(context, "请先登录！");
            }else{
                context.startActivity(intent);
            }
        }else{
            context.startActivity(intent);
        }

    }

    static class CBViewHolder {
        private TextView moduleText;
    }
}
