/*
 * A two-tab filter bar built on DymicMenu for material type and sort order, both backed by IdName
 * lists. The lists come from the DCondition passed to DConditionHelper.loadCondition's callback.
 * Opening a tab highlights it, loads its list into the shared popup and shows it below the tab. A
 * tapped option's id goes to OnMaterialMenuCallback, and the popup closes.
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

public class MaterialMenu extends DymicMenu {

    public MaterialMenu(Context context) {
        super(context);
        initViews();
    }

    public MaterialMenu(Context context, AttributeSet attrs) {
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

        // The labels double as the tab tags compared in setupListView and the item listener.
        names = new String[]{"类型", "排序"};
        setMenus(names);

        DConditionHelper.loadCondition(getContext(), new DConditionHelper.OnDConditionCallback() {
            @Override
            public void getDCondition(DCondition condition) {
                // Only these two lists are read from the condition.
                materiallTypeList = condition.getMaterialTypeList();
                orderByList = condition.getOrderByList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // super.onClick highlights the tab before its list is loaded and shown.
        super.onClick(view);

        convertView = setupListView(view.getTag().toString());

        show(view, convertView);
    }

    private View convertView;
    private ListView lvContent;

    private String[] names;
    private String menuTag = null;

    private List<IdName> materiallTypeList;
    /**
     * Last tapped type position, starting at 0 and passed to the adapter each time the tab
     * reopens.
     */
    private int materiallTypeSelected = 0;

    private List<IdName> orderByList;
    private int orderBySelected = 0;

    /**
     * 加载子视图
     */
    private View setupListView(String tag) {
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a callback a tap neither stores the position nor closes the popup.
                if (callback != null) {
                    // menuTag was set when the tab opened; for example, with 排序 open, a tap on
                    // position 1 sets orderBySelected = 1 and reports orderByList.get(1).getId().
                    if (menuTag.equals(names[0])) {
                        materiallTypeSelected = position;
                        callback.materialTypeId(materiallTypeList.get(position).getId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        orderBySelected = position;
                        callback.orderBy(orderByList.get(position).getId());
                        cancel();
                    }
                }
            }
        });
        // A tag matching neither label leaves the previous adapter in place.
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new IdNameAdapter(getContext(), materiallTypeList, materiallTypeSelected));

        } else if (tag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new IdNameAdapter(getContext(), orderByList, orderBySelected));
        }
        return convertView;
    }

    private OnMaterialMenuCallback callback;

    public void setOnMaterialMenuCallback(OnMaterialMenuCallback callback) {
        this.callback = callback;
    }

    public interface OnMaterialMenuCallback {
        void materialTypeId(int materialTypeId);

        void orderBy(int orderById);
    }

}
