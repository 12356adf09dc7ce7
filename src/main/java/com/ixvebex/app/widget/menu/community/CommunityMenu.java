/*
 * A four-button drop-down filter in which every button opens a single list in the shared popup,
 * with the label pane hidden. The lists come from ConditionHelper.loadCommunityCondition. Area
 * sends its id string, price sends raw low and high strings, and use and order send parsed ints.
 * The order list shown is orderByFinalList, a copy that setOrderByFinalList narrows according to a
 * house-use value. Each list keeps its own selected index so the chosen row is highlighted when
 * reopened.
 */
package com.ixvebex.app.widget.menu.community;

import util.NumberUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.condition.AreaAdapter;
import com.ixvebex.app.adapter.condition.HighLowAdapter;
import com.ixvebex.app.adapter.condition.KeyValueAdapter;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.CommunityCondition;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import app.listener.OnPairSelectListener;
import com.ixvebex.app.helper.ConditionHelper;
import app.location.DialogHelper;
import com.ixvebex.app.widget.menu.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区筛选菜单
 */
public class CommunityMenu extends DropDownMenu {

    private OnCommunityMenuCallback callback;

    private String menuTag = null;
    private String[] names;
    private View convertView;
    private ListView lvLabel;

    private List<Area> areaList;
    private List<KeyValue> houseUseList;
    private List<HighLow> priceList;
    private List<KeyValue> orderByList;
    /**
     * The displayed order options. The click handler reads from this list rather than orderByList,
     * so a tapped position always maps to a visible row.
     */
    private List<KeyValue> orderByFinalList;

    private int areaSelected = 0;
    private int houseUseSelected = 0;
    private int priceSelected = 0;
    private int orderBySelected = 0;

    public CommunityMenu(Context context) {
        super(context);
        initViews();
    }

    public CommunityMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        names = new String[]{"区域", "用途", "价格", "排序"};
        setMenus(names);

        // Created before loading so that both the condition callback and setOrderByFinalList fill
        // the same instance, which the order adapter is bound to.
        orderByFinalList = new ArrayList<>();
        ConditionHelper.loadCommunityCondition(getContext(), new ConditionHelper.OnCommunityConditionCallback() {
            @Override
            public void getCommunityCondition(CommunityCondition condition) {
                areaList = condition.getAreaList();
                houseUseList = condition.getHouseUseList();
                priceList = condition.getPriceList();
                orderByList = condition.getOrderByList();

                // Clearing first keeps a repeated callback from duplicating entries.
                orderByFinalList.clear();
                orderByFinalList.addAll(orderByList);

                // Appended so the last price row opens a range dialog.
                HighLow h = new HighLow();
                h.setText("自定义");
                priceList.add(h);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All four buttons share setupListView; its tag comparisons pick the list.
        convertView = setupListView(v.getTag().toString());
        show(v, convertView);
    }

    private View setupListView(String tag) {
        lvLabel.setVisibility(View.GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        areaSelected = position;
                        callback.area(areaList.get(position).getAreaId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        houseUseSelected = position;
                        callback.houseUse(NumberUtils.toInt(houseUseList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(names[2])) {
                        // The last row is the custom range; for example, with three presets plus
                        // it, position 3 opens the dialog.
                        if (position < priceList.size() - 1) {
                            priceSelected = position;
                            // Bounds are passed as the stored strings, without int parsing.
                            callback.price(priceList.get(position).getLow(), priceList.get(position).getHigh());
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    priceSelected = position;
                                    callback.price(low, high);
                                    cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(names[3])) {
                        orderBySelected = position;
                        callback.orderBy(NumberUtils.toInt(orderByFinalList.get(position).getValue()));
                        cancel();
                    }
                }
            }

        });
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new AreaAdapter(getContext(), areaList, areaSelected));
        } else if (tag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseUseList, houseUseSelected));
        } else if (tag.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new HighLowAdapter(getContext(), priceList, priceSelected));
        } else if (tag.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), orderByFinalList, orderBySelected));
        }
        return convertView;
    }

    /**
     * Rebuilds the visible order list. It always keeps orderByList entries 0 to 2 and, for
     * houseUse 1 to 4, adds two more; for example, houseUse 2 gives entries 0, 1, 2, 5 and 6.
     * houseUse 0 restores the full list, and any other value keeps only the first three.
     * orderByList must already be loaded and, for houseUse 4, hold at least eleven entries.
     */
    public void setOrderByFinalList(int houseUse) {
        orderByFinalList.clear();
        orderByFinalList.add(orderByList.get(0));
        orderByFinalList.add(orderByList.get(1));
        orderByFinalList.add(orderByList.get(2));
        // Reset because the old index may point to a different entry, or past the end, in the
        // rebuilt list.
        orderBySelected = 0;
        if (houseUse == 0) {
            orderByFinalList.clear();
            orderByFinalList.addAll(orderByList);
        } else if (houseUse == 1) {
            orderByFinalList.add(orderByList.get(3));
            orderByFinalList.add(orderByList.get(4));
        } else if (houseUse == 2) {
            orderByFinalList.add(orderByList.get(5));
            orderByFinalList.add(orderByList.get(6));
        } else if (houseUse == 3) {
            orderByFinalList.add(orderByList.get(7));
            orderByFinalList.add(orderByList.get(8));
        } else if (houseUse == 4) {
            orderByFinalList.add(orderByList.get(9));
            orderByFinalList.add(orderByList.get(10));
        }
    }

    public void setOnCommunityMenuCallback(OnCommunityMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Area and price are delivered as strings straight from the data, while use and order are
     * parsed to int.
     */
    public interface OnCommunityMenuCallback {

        void area(String areaId);

        void houseUse(int houseUse);

        void price(String low, String high);

        void orderBy(int orderBy);

    }

}
