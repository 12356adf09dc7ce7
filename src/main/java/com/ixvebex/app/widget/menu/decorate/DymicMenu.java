/*
 * A base filter bar: a vertical LinearLayout holding a horizontal row of equal-width tab TextViews
 * and a one-pixel divider, plus a PopupWindow that shows a caller-supplied view below a tab.
 * Subclasses call setMenus once with their labels. Their onClick override calls super first, which
 * highlights the tapped tab, and then calls show with their list view. cancel dismisses the popup,
 * and its dismiss listener resets every tab to the plain style.
 */
package com.ixvebex.app.widget.menu.decorate;

import app.device.ResourceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvebex.app.R;

public class DymicMenu extends LinearLayout implements View.OnClickListener {

    private LinearLayout layout;
    private PopupWindow popupWindow;

    public DymicMenu(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public DymicMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Resets every tab to the down arrow and black_54 text, then marks the given tab with the up
     * arrow and green_500; null only resets.
     */
    private void setupArrow(TextView textView) {
        Drawable down = ResourceUtils.getDrawable2(getContext(), R.drawable.ic_arrow_down_cond);
        Drawable up = ResourceUtils.getDrawable2(getContext(), R.drawable.ic_arrow_up_cond);
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((TextView) layout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, down, null);
            ((TextView) layout.getChildAt(i)).setTextColor(ResourceUtils.getColor2(getContext(), R.color.black_54));
        }
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);
            textView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.green_500));
        }
    }

    /**
     * 添加菜单选项
     */
    public void setMenus(String[] names) {
        // layout is replaced on each call and a new row plus divider are appended, so a second
        // call adds another row while setupArrow and onClick see only the newest.
        layout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < names.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.selector_white);
            // Padding values are raw pixels, not dp.
            textView.setPadding(16, 28, 16, 28);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black_54));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable2(getContext(), R.drawable.ic_arrow_down_cond), null);
            // The id is the tab's index in layout; onClick relies on this to find the tab with
            // getChildAt(view.getId()).
            textView.setId(i);
            // Width MATCH_PARENT with weight 1 in a horizontal row shares the width equally among
            // the tabs.
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
            textView.setText(names[i]);
            textView.setTag(names[i]);
            textView.setOnClickListener(this);
            layout.addView(textView);
        }

        View line = LayoutInflater.from(getContext()).inflate(R.layout.view_divide_line_horizontal, null);
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        addView(layout);
        addView(line);
    }

    /**
     * 显示弹窗
     */
    public void show(View anchor, View converView) {
        popupWindow(anchor, converView);
    }

    /**
     * 取消弹窗
     */
    public void cancel() {
        // Guarded so calling cancel with no popup or an already closed one does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 菜单选项的点击事件
     *
     * @param view 点击的选项
     */
    @Override
    public void onClick(View view) {
        // Casting is valid because setMenus adds only TextViews to layout.
        TextView textview = (TextView) layout.getChildAt(view.getId());
        setupArrow(textview);
    }

    /**
     * 展示弹窗的方法
     *
     * @param v     需要显示在它的下面的视图
     * @param child 弹窗显示的视图
     */
    public void popupWindow(View v, View child) {
        //处理点击事件的拦截
        child.setOnClickListener(new OnClickListener() {
            // A click on the popup's root view closes it.
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        //添加视图
        popupWindow = new PopupWindow(child, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);

        //设置弹窗点击事件
        popupWindow.setTouchable(true);
        // A new PopupWindow is built on every call and replaces the stored one, so cancel reaches
        // only the latest; outside touches also dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, whether through cancel or an outside touch, clears the tab
                // highlight.
                setupArrow(null);
            }
        });

        //仅为了让点击事件生效，没有背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));

        // Below Android N showAsDropDown places the popup under the anchor; from N on, it is
        // placed by window coordinates with x at 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            //得到y的坐标，我们是在v下面的
            int y = location[1];
            // For example, a tab at window y 200 with height 60 puts the popup's top at 260.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }
    }

}
