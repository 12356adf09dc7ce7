/*
 * A four-tab filter bar built on DymicMenu for space, style, structure and cost. Each tab opens
 * one shared popup list of IdName options. A tap on an option reports that option's id through
 * OnAnliMenuCallback and closes the popup. The lists come from the DCondition passed to
 * DConditionHelper.loadCondition's callback. A tab click runs the base highlight first, then loads
 * the list for that tab's tag, then shows the popup under the tab.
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
import com.ixvebex.app.bean.condition.decorate.DCondition;
import com.ixvebex.app.bean.condition.decorate.IdName;
import com.ixvebex.app.helper.decorate.DConditionHelper;

import java.util.List;

public class AnliMenu extends DymicMenu {

    public AnliMenu(Context context) {
        super(context);
        // initViews runs after super so setMenus can add the tab row to an already constructed
        // layout.
        initViews();
    }

    public AnliMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 添加视图
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        // One popup view is inflated per menu and reused for every tab; only the adapter on
        // lv_content changes between tabs.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        ((ListView) convertView.findViewById(R.id.lv_label)).setVisibility(View.GONE);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        // The labels double as tags: setMenus sets each tab's tag to its label, and setupListView
        // and the item listener compare against these same strings, so editing a label here
        // changes the matching too.
        names = new String[]{"空间", "风格", "结构", "费用"};
        setMenus(names);

        DConditionHelper.loadCondition(getContext(), new DConditionHelper.OnDConditionCallback() {
            @Override
            public void getDCondition(DCondition condition) {
                // The lists are kept by reference and read each time a tab opens; until this
                // callback runs the fields hold their default null.
                spaceIdList = condition.getSpaceIdList();
                styleIdList = condition.getStyleIdList();
                roomList = condition.getRoomList();
                budgetList = condition.getBudgetList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick must come first so the tapped tab is highlighted before its list is loaded
        // and shown.
        super.onClick(v);

        convertView = setupListView(v.getTag().toString());

        show(v, convertView);
    }

    private View convertView;
    private ListView lvContent;

    private String[] names;
    private String menuTag = null;

    private List<IdName> spaceIdList;
    /**
     * Last tapped position in the space list, starting at the first entry; it is passed to the
     * adapter each time this tab reopens.
     */
    private int spaceSelected = 0;

    private List<IdName> styleIdList;
    private int styleSelected = 0;

    private List<IdName> roomList;
    private int roomSelected = 0;

    private List<IdName> budgetList;
    private int budgetSelected = 0;

    /**
     * 加载子视图
     */
    private View setupListView(String tag) {
        // The listener is set again on every open and reads menuTag at tap time, so it always
        // follows the tab opened last.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback set, taps neither record the selection nor close the popup.
                if (callback != null) {
                    // For example, opening 风格 sets menuTag to names[1]; a tap on position 2 then
                    // stores styleSelected = 2 and reports styleIdList.get(2).getId().
                    if (menuTag.equals(names[0])) {
                        spaceSelected = position;
                        callback.spaceId(spaceIdList.get(position).getId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        styleSelected = position;
                        callback.styleId(styleIdList.get(position).getId());
                        cancel();
                    } else if (menuTag.equals(names[2])) {
                        roomSelected = position;
                        callback.room(roomList.get(position).getId());
                        cancel();
                    } else if (menuTag.equals(names[3])) {
                        budgetSelected = position;
                        callback.budget(budgetList.get(position).getId());
                        cancel();
                    }
                }
            }
        });
        // A tag matching no label leaves menuTag and the previous adapter unchanged.
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new IdNameAdapter(getContext(), spaceIdList, spaceSelected));

        } else if (tag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new IdNameAdapter(getContext(), styleIdList, styleSelected));

        } else if (tag.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new IdNameAdapter(getContext(), roomList, roomSelected));

        } else if (tag.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new IdNameAdapter(getContext(), budgetList, budgetSelected));
        }
        return convertView;
    }

    private OnAnliMenuCallback callback;

    public void setOnAnliMenuCallback(OnAnliMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Each method receives getId() of the tapped entry from the matching list, including room and
     * budget.
     */
    public interface OnAnliMenuCallback {
        void spaceId(int spaceId);

        void styleId(int styleId);

        void room(int room);

        void budget(int budget);
    }

}
