package com.ixvebex.app.widget.dropmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs above a content view. Tapping a tab opens its menu view over the content,
 * with the content dimmed; tapping it again or the dimmed part closes it. The screen puts the
 * chosen item's text on the open tab with setTabText, then calls closeMenu.
 */
public class DropDownMenu extends LinearLayout {
    private static final int TEXT_COLOR = Color.rgb(0x66, 0x66, 0x66);
    private static final int SELECTED_COLOR = Color.rgb(0x4C, 0xAF, 0x50);
    private final LinearLayout tabs;
    private final FrameLayout container;
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<View> menuViews = new ArrayList<>();
    private View mask;
    private FrameLayout popup;
    /**
     * -1 means no menu is open. Otherwise it is an index into both tabViews and menuViews.
     */
    private int openTab = -1;
    private boolean needOrder;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        View divider = new View(context);
        divider.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
        // Half a dp, but at least 1 px. At density 1, dp(1) / 2 is 0, so 1 is used; at density 3,
        // 3 / 2 gives 1.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
        container = new FrameLayout(context);
        // Height 0 with weight 1 lets the container take all the height left below the tabs and
        // the divider.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * With needOrder the last tab is the sort tab: it takes only the width of its title instead of
     * an equal share of the row.
     */
    public void setNeedOrder(boolean needOrder) {
        this.needOrder = needOrder;
    }

    /**
     * Tab titles and menu views pair up by position; contentView fills the space below the tabs.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Rebuilding clears the old tabs, menus and open state, so indexes start again at 0.
        tabs.removeAllViews();
        tabViews.clear();
        menuViews.clear();
        container.removeAllViews();
        openTab = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            // needOrder is read only here, so setNeedOrder must come before setDropDownMenu to
            // have any effect.
            addTab(tabTexts.get(i), i, needOrder && i == tabTexts.size() - 1);
        }
        // The order of the three addView calls sets the stacking: content at the bottom, mask over
        // it, popup on top. FrameLayout draws later children above earlier ones.
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask = new View(getContext());
        mask.setBackgroundColor(0x88888888);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        container.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popup = new FrameLayout(getContext());
        popup.setVisibility(GONE);
        for (View view : popupViews) {
            // Every menu starts hidden, stacked in the one popup frame; openMenu shows only the
            // chosen one.
            view.setVisibility(GONE);
            menuViews.add(view);
            popup.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts text on the tab whose menu is open.
     */
    public void setTabText(String text) {
        // Does nothing while no menu is open.
        if (openTab != -1) {
            tabViews.get(openTab).setText(text);
        }
    }

    public void closeMenu() {
        // Closing when nothing is open does nothing.
        if (openTab == -1) return;
        tabViews.get(openTab).setTextColor(TEXT_COLOR);
        menuViews.get(openTab).setVisibility(GONE);
        popup.setVisibility(GONE);
        mask.setVisibility(GONE);
        openTab = -1;
    }

    private void addTab(String text, final int index, boolean wrap) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setSingleLine(true);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_COLOR);
        tab.setPadding(dp(8), 0, dp(8), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open tab again closes its menu.
                if (openTab == index) {
                    closeMenu();
                } else {
                    openMenu(index);
                }
            }
        });
        tabs.addView(tab, wrap ? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabViews.add(tab);
    }

    private void openMenu(int index) {
        // The previous tab's colour and menu are reset first, so at most one menu shows at a time.
        if (openTab != -1) {
            tabViews.get(openTab).setTextColor(TEXT_COLOR);
            menuViews.get(openTab).setVisibility(GONE);
        }
        openTab = index;
        tabViews.get(index).setTextColor(SELECTED_COLOR);
        // A tab with no menu view at its position still shows the mask and the empty popup.
        if (index < menuViews.size()) menuViews.get(index).setVisibility(VISIBLE);
        popup.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        // Truncates to whole pixels. For example, 44 dp at density 2.75 gives 121 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
