/*
 * A two-tab filter bar built on DymicMenu: one tab picks a style from an IdName list, the other a
 * time entry from a Time list. Both lists come from the DCondition passed to
 * DConditionHelper.loadCondition's callback. A tab click highlights the tab, loads the matching
 * list into the shared popup, and shows it under the tab. A tap reports the choice through
 * OnDesignerMenuCallback and closes the popup.
 */
package com.ixvebex.app.widget.menu.decorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.condition.decorate.IdNameAdapter;
import com.ixvebex.app.adapter.condition.decorate.TimeAdapter;
import com.ixvebex.app.bean.condition.decorate.DCondition;
import com.ixvebex.app.bean.condition.decorate.IdName;
import com.ixvebex.app.bean.condition.decorate.Time;
import com.ixvebex.app.helper.decorate.DConditionHelper;

import java.util.List;

public class DesignerMenu extends DymicMenu {

    public DesignerMenu(Context context) {
        super(context);
        initViews();
    }

    public DesignerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 添加视图
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        ((ListView) convertView.findViewById(R.id.lv_label)).setVisibility(View.GONE);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        // These labels are also the tab tags that setupListView and the item listener match
        // against.
        names = new String[]{"擅长风格", "从业时间"};
        setMenus(names);

        DConditionHelper.loadCondition(getContext(), new DConditionHelper.OnDConditionCallback() {
            @Override
            public void getDCondition(DCondition condition) {
                // Only the style and time lists are read from the condition here.
                styleIdList = condition.getStyleIdList();
                timeList = condition.getTimeList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Highlighting must run before the list is loaded and shown.
        super.onClick(v);

        convertView = setupListView(v.getTag().toString());

        show(v, convertView);
    }

    private View convertView;
    private ListView lvContent;

    private String[] names;
    private String menuTag = null;

    private List<IdName> styleIdList;
    private int styleSelected = 0;

    /**
     * Time entries carry a low and high bound rather than an id, so this tab uses TimeAdapter.
     */
    private List<Time> timeList;
    private int timeSelected = 0;

    /**
     * 加载子视图
     */
    private View setupListView(String tag) {
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a callback a tap neither stores the position nor closes the popup.
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        styleSelected = position;
                        callback.styleId(styleIdList.get(position).getId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        timeSelected = position;
                        // The time tab reports a range: position 1 sends timeList.get(1)'s timeLow
                        // and timeHigh together.
                        callback.time(timeList.get(position).getTimeLow(), timeList.get(position).getTimeHigh());
                        cancel();
                    }
                }
            }
        });
        // menuTag records which list is open, so the listener set above knows which field and
        // callback to use.
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new IdNameAdapter(getContext(), styleIdList, styleSelected));

        } else if (tag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new TimeAdapter(getContext(), timeList, timeSelected));
        }
        return convertView;
    }

    private OnDesignerMenuCallback callback;

    public void setOnDesignerMenuCallback(OnDesignerMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * The time method receives both bounds of the tapped Time entry.
     */
    public interface OnDesignerMenuCallback {
        void styleId(int styleId);

        void time(int timeLow, int timeHigh);
    }

}
