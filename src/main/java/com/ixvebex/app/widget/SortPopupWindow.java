/*
 * Full-screen popup that lists sort options in a ListView over a backdrop. The constructor builds
 * and configures everything, and setSortAdapter fills the list and marks the chosen index. Item
 * clicks are forwarded to an OnItemClickCallback, and taps on the background or on root areas that
 * no child handles dismiss the popup.
 */
package com.ixvebex.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.condition.KeyValueAdapter;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.callback.OnItemClickCallback;

import java.util.List;

/**
 * 排序PopupWindow
 */
public class SortPopupWindow extends PopupWindow implements View.OnTouchListener, AdapterView.OnItemClickListener {

    private Context context;
    private ListView lvSort;
    private OnItemClickCallback callback;

    @SuppressLint("InflateParams")
    public SortPopupWindow(Context context) {
        // The window is created without a context. The kept context is used for inflating here and
        // for building adapters later.
        super();
        this.context = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_sort_popup, null);
        lvSort = (ListView) view.findViewById(R.id.lv_sort);
        lvSort.setOnItemClickListener(this);
        RelativeLayout rlayBackground = (RelativeLayout) view.findViewById(R.id.rlay_background);
        rlayBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 点击布局外的透明层消失
        view.setOnTouchListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty bitmap drawable gives a non-null background, which setOutsideTouchable relies
        // on so that outside taps close the window.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    /**
     * 设置排序adapter
     *
     * @param sorts      筛选项列表
     * @param sortIndex  选中筛选项下标
     */
    public void setSortAdapter(List<KeyValue> sorts, int sortIndex) {
        // Each call replaces the adapter, and sortIndex goes straight to KeyValueAdapter.
        lvSort.setAdapter(new KeyValueAdapter(context, sorts, sortIndex));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * 设置下拉项Item点击回调接口
     *
     * @param itemClickCallback 点击回调接口
     */
    public void setOnItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting an item does not dismiss the popup. The callback gets the row view and
        // position, so closing the popup is up to the caller.
        if (callback != null) {
            callback.onItemClick(view, position);
        }
    }

}
