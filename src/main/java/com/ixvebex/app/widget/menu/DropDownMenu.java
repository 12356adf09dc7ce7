/*
 * Shows a row of up to five filter titles and opens a drop-down popup under whichever title is
 * tapped. Tapping a title turns it green with an up arrow and resets the others. A subclass
 * supplies the popup content and assigns lvContent, then calls show(), which sizes that list
 * before handing it to showPopup(). When the popup closes for any reason, its dismiss listener
 * resets every title, so the highlight lasts only while the popup is open.
 */
package com.ixvebex.app.widget.menu;

import app.device.DeviceUtils;
import app.device.ResourceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DropDownMenu extends LinearLayout implements View.OnClickListener {
    private PopupWindow popupWindow;
    /**
     * The five titles from the inflated layout, in left-to-right order; setMenus fills their text
     * and tags.
     */
    private TextView menuTitle1, menuTitle2, menuTitle3, menuTitle4, menuTitle5;
    /**
     * The list inside the popup content; it is never assigned here, so show() relies on a subclass
     * having set it.
     */
    public ListView lvContent;
    /**
     * Separator shown and hidden together with the fifth title.
     */
    private View dividerLine;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews is private, so a subclass's method of the same name does not replace this
        // call.
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        View menu = LinearLayout.inflate(getContext(), R.layout.view_condition, this);

        menuTitle1 = menu.findViewById(R.id.txt_menu_1);
        menuTitle2 = menu.findViewById(R.id.txt_menu_2);
        menuTitle3 = menu.findViewById(R.id.txt_menu_3);
        menuTitle4 = menu.findViewById(R.id.txt_menu_4);
        menuTitle5 = menu.findViewById(R.id.txt_menu_5);
        dividerLine = menu.findViewById(R.id.line5);

        menuTitle1.setOnClickListener(this);
        menuTitle2.setOnClickListener(this);
        menuTitle3.setOnClickListener(this);
        menuTitle4.setOnClickListener(this);
        menuTitle5.setOnClickListener(this);
    }

    private void onMenuIdSelected(int viewId) {
        switch (viewId) {
            case R.id.txt_menu_1:
                setupArrow(menuTitle1);
                break;
            case R.id.txt_menu_2:
                setupArrow(menuTitle2);
                break;
            case R.id.txt_menu_3:
                setupArrow(menuTitle3);
                break;
            case R.id.txt_menu_4:
                setupArrow(menuTitle4);
                break;
            case R.id.txt_menu_5:
                setupArrow(menuTitle5);
                break;
        }
    }

    /**
     * Resets all five titles to the down arrow and grey, then marks only checkedTitle; passing
     * null leaves every title reset, which is how the dismiss listener clears the highlight.
     */
    private void setupArrow(TextView checkedTitle) {
        Drawable arrowDown = ResourceUtils.getDrawable2(getContext(), R.drawable.ic_arrow_down_cond);
        Drawable arrowUp = ResourceUtils.getDrawable2(getContext(), R.drawable.ic_arrow_up_cond);

        menuTitle1.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        menuTitle1.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black_54));
        menuTitle2.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        menuTitle2.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black_54));
        menuTitle3.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        menuTitle3.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black_54));
        menuTitle4.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        menuTitle4.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black_54));
        menuTitle5.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        menuTitle5.setTextColor(ResourceUtils.getColor2(getContext(), R.color.black_54));

        if (checkedTitle != null) {
            checkedTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
            checkedTitle.setTextColor(ResourceUtils.getColor2(getContext(), R.color.green_500));
        }
    }

    /**
     * Dismissing also fires the dismiss listener set in showPopup, so the titles are reset as
     * well.
     */
    public void cancel() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPopup(final View anchor, View view) {
        // A tap on the content view outside any child that handles it closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A new PopupWindow is built on every call and replaces the field, so cancel() only
        // reaches the latest one; it spans the full width and is not focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setupArrow(null);
            }
        });
        // The background draws nothing; a non-null background is what lets PopupWindow handle
        // outside touches on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));
        // Older versions show the popup as a drop-down once the anchor is laid out;
        // newer ones place it explicitly right below the anchor
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    popupWindow.showAsDropDown(anchor);
                }
            });
        } else {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The popup's top is placed at the anchor's bottom edge in window coordinates, for
            // example an anchor at y 200 with height 48 puts the popup at y 248.
            int y = location[1];
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y + anchor.getHeight());
        }
    }

    /**
     * Sizes the content list before showing; lvContent must be set by the subclass and hold an
     * adapter unless the anchor is the fifth title.
     */
    public void show(View anchor, View view) {
        LayoutParams layoutParams;
        // The fifth title's content is left to wrap its own height; every other anchor gets an
        // explicitly measured list height.
        if (anchor.getId() != R.id.txt_menu_5) {
            // List height: all items plus dividers, at most three fifths of the screen height
            int totalHeight = 0;
            for (int i = 0; i < lvContent.getAdapter().getCount(); i++) {
                // Each item is built fresh with no recycled view and measured without limits, so
                // its natural height is counted.
                View listItem = lvContent.getAdapter().getView(i, null, lvContent);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            // One divider between each pair of items, for example 3 items of 50 px with 2 px
            // dividers give 150 + 4 = 154 px.
            totalHeight += lvContent.getDividerHeight() * (lvContent.getAdapter().getCount() - 1);
            // The screen height is divided before multiplying, so 1920 px gives 384 × 3 = 1152 px
            // as the cap.
            totalHeight = Math.min(totalHeight, DeviceUtils.getScreenHeight(getContext()) / 5 * 3);
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // LayoutParams here resolves to LinearLayout.LayoutParams through the superclass, so the
        // weight takes effect only inside a LinearLayout parent.
        layoutParams.weight = 1;
        lvContent.setLayoutParams(layoutParams);
        showPopup(anchor, view);
    }

    @Override
    public void onClick(View view) {
        // Only updates the title highlight; opening the popup is left to subclasses that override
        // this method.
        onMenuIdSelected(view.getId());

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reads menus[0] to menus[3] unconditionally, so fewer than four entries throws; the fifth
     * title appears only when a fifth entry exists, and later entries are ignored. Each title's
     * tag holds its name so a subclass can tell titles apart by tag.
     */
    public void setMenus(String[] menus) {
        menuTitle1.setText(menus[0]);
        menuTitle1.setTag(menus[0]);
        menuTitle2.setText(menus[1]);
        menuTitle2.setTag(menus[1]);
        menuTitle3.setText(menus[2]);
        menuTitle3.setTag(menus[2]);
        menuTitle4.setText(menus[3]);
        menuTitle4.setTag(menus[3]);

        if (menus.length < 5) {
            menuTitle5.setVisibility(GONE);
            dividerLine.setVisibility(GONE);
        } else {
            menuTitle5.setVisibility(VISIBLE);
            dividerLine.setVisibility(VISIBLE);
            menuTitle5.setText(menus[4]);
            menuTitle5.setTag(menus[4]);
        }
    }
}
