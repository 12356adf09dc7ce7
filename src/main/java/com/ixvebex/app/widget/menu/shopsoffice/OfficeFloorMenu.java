/*
 * Builds a drop-down filter bar for office listings with five tabs: area, zone, unit price, sort
 * and a "more" tab. All tabs share one inflated popup layout. The label column is hidden for the
 * four plain lists and shown for "more", where it switches between sales status, opening date and
 * floor area. The option lists are filled by a condition-loading callback started from the
 * constructors. Each item click saves the chosen index so it is highlighted on reopening, reports
 * the entry's value through the registered callback, and closes the menu.
 */
package com.ixvebex.app.widget.menu.shopsoffice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.condition.KeyValueAdapter;
import com.ixvebex.app.adapter.condition.KeyValueSOAdapter;
import com.ixvebex.app.adapter.condition.LabelAdapter;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.KeyValueSO;
import com.ixvebex.app.bean.condition.shops.ShopsFloorCondition;
import app.listener.OnPairSelectListener;
import com.ixvebex.app.helper.ConditionHelper;
import app.location.DialogHelper;
import com.ixvebex.app.widget.menu.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

public class OfficeFloorMenu extends DropDownMenu {
    private OnOfficeFloorMenuCallback callback;

    /**
     * Inflated once in initViews and returned by both setup methods, so every tab reuses the same
     * popup; only the adapters, listeners and label column visibility change between tabs.
     */
    private View convertView;					// 当前视图
    private ListView lvLabel;					// 左边ListView

    private String[] names;						// 菜单名称
    private String[] labels;					// 更多标签
    /**
     * Set whenever a plain list is opened and read by the shared item listener in setupListView to
     * decide which callback to fire, by string comparison against the names entries.
     */
    private String menuTag = null;				// 标记

    // 各个菜单选中下标
    private int areaSelected = 0;// 区域
    private int zoneSelected = 0;// 商圈
    private int priceSelected = 0;//单价
    /**
     * Like the indexes above, these are handed to the adapter each time a list is rebuilt so the
     * last choice stays highlighted.
     */
    private int sellScheduleSelected = 0;
    private int openDateSelected = 0;
    private int orderSelected = 0;
    private int houseAreaSelected = 0;

    private int moreTagSelected = 0;			// 更多标签选中下标

    private List<KeyValueSO> areaList;			// 区域列表
    /**
     * Starts as an empty list once conditions load and is replaced by the chosen area's own zone
     * list, so the zone tab shows nothing until an area has been picked.
     */
    private List<KeyValue> zoneList;			// 商圈列表
    private List<KeyValue> priceList;			// 单价列表
    private List<KeyValue> sellScheduleList;	// 销售状态列表
    private List<KeyValue> openDateList;		// 开盘日期列表
    private List<KeyValue> orderList;            //排序列表
    private List<KeyValue> houseAreaList;        //面积列表
    /**
     * 实例化方法
     *
     * @param context
     */
    public OfficeFloorMenu(Context context) {
        super(context);
        initViews();
    }

    /**
     * 实例化方法
     *
     * @param context
     * @param attrs
     */
    public OfficeFloorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated without a parent because the view is only handed to show() later, not attached
        // here.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        // onClick and setupListView match the clicked view's tag against these strings, so index 4
        // must stay the "more" tab and indexes 0 to 3 the plain lists.
        names = new String[]{"区域", "商圈", "单价", "排序", "更多"};
        labels = new String[]{"销售状态", "开盘日期", "面积"};

        setMenus(names);
        // Every list field stays null until this callback has run, so the lists are only usable
        // after the load completes.
        ConditionHelper.loadOfficeFloorCondition(getContext(), 3, new ConditionHelper.OnOfficeFloorConditionCallback() {
            @Override
            public void getOfficeFloorCondition(ShopsFloorCondition condition) {
                areaList = condition.getAreaList();
                zoneList = new ArrayList<>();
                priceList = condition.getPriceList();
                sellScheduleList = condition.getSellScheduleList();
                openDateList = condition.getOpenDateList();
                orderList = condition.getOrderList();
                houseAreaList = condition.getHouseAreaList();

                // The custom entry is appended last, and the price click handler treats the last
                // position as "open a range dialog" instead of sending the entry's own value.
                KeyValue keyValue = new KeyValue();
                keyValue.setKey("自定义");
                keyValue.setValue("l0_h0");
                priceList.add(keyValue);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The "more" tab gets the two-column view; every other tag is passed on as the flag naming
        // which plain list to show.
        if (view.getTag().equals(names[4])) {
            // 更多View
            menuTag = labels[0];
            convertView = setupMoreView();
        } else {
            // ListView
            convertView = setupListView(view.getTag().toString());
        }

        show(view, convertView);
    }

    // 各个ListView
    private View setupListView(String flag) {
        // Hides the label column so only the content list shows, since setupMoreView may have made
        // it visible earlier.
        lvLabel.setVisibility(View.GONE);

        // Replaced on every opening; one listener serves all four plain lists and branches on the
        // menuTag set further down in this method.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        areaSelected = position;
                        // Swaps in the chosen area's zones so the zone tab lists them the next
                        // time it opens.
                        zoneList = areaList.get(position).getZoneList();// 商圈
                        callback.area(areaList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        zoneSelected = position;
                        callback.zone(zoneList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(names[2])) {
                        // Every entry but the last applies directly. For example, with six entries
                        // positions 0 to 4 send their value and position 5 (the custom entry)
                        // opens the dialog.
                        if (position < priceList.size() - 1) {
                            priceSelected = position;
                            callback.price(priceList.get(position).getValue());
                            cancel();
                        } else {
                            // The index and callback change only when the dialog reports a pair.
                            // For example, min "100" and max "500" send "l100_h500", the same
                            // shape as the "l0_h0" placeholder.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String min, String max) {
                                    priceSelected = position;
                                    callback.price("l" + min + "_h" + max);
                                    cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(names[3])) {
                        orderSelected = position;
                        callback.order(orderList.get(position).getValue());
                        cancel();
                    }
                }
            }
        });

        // The adapter gets the saved index so the previous choice is highlighted. A flag matching
        // no name keeps whatever adapter was set before.
        if (flag.equals(names[0])) {
            // 区域
            menuTag = names[0];
            lvContent.setAdapter(new KeyValueSOAdapter(getContext(), areaList, areaSelected));
        } else if (flag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), zoneList, zoneSelected));
        } else if (flag.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), priceList, priceSelected));
        } else if (flag.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), orderList, orderSelected));
        }
        return convertView;
    }

    private View setupMoreView() {
        lvLabel.setVisibility(View.VISIBLE);
        // The adapter marks moreTagSelected, and it is rebuilt on each label click so the
        // highlight follows the new choice.
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // The content listener below branches on moreTagSelected, not on this tag.
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
                // Positions follow the labels order: 0 sales status, 1 opening date, 2 floor area.
                if (position == 0) {
                    lvContent.setAdapter(new KeyValueAdapter(
                            getContext(), sellScheduleList, sellScheduleSelected));
                } else if (position == 1) {
                    lvContent.setAdapter(new KeyValueAdapter(
                            getContext(), openDateList, openDateSelected));
                } else if (position == 2) {
                    lvContent.setAdapter(new KeyValueAdapter(
                            getContext(), houseAreaList, houseAreaSelected));
                }
            }
        });

        // Reopening "more" shows the content of the label chosen last time instead of always the
        // first.
        if (moreTagSelected == 0) {
            lvContent.setAdapter(new KeyValueAdapter(
                    getContext(), sellScheduleList, sellScheduleSelected));
        } else if (moreTagSelected == 1) {
            lvContent.setAdapter(new KeyValueAdapter(
                    getContext(), openDateList, openDateSelected));
        }else if (moreTagSelected == 2) {
            lvContent.setAdapter(new KeyValueAdapter(
                    getContext(), houseAreaList, houseAreaSelected));
        }

        // Nothing happens and the menu stays open while no callback is registered.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (callback != null) {
                    if (moreTagSelected == 0) {
                        sellScheduleSelected = position;
                        callback.sellSchedule(sellScheduleList.get(position).getValue());
                    } else if (moreTagSelected == 1) {
                        openDateSelected = position;
                        callback.openDate(openDateList.get(position).getValue());
                    } else if (moreTagSelected == 2) {
                        houseAreaSelected = position;
                        callback.houseArea(houseAreaList.get(position).getValue());
                    }
                    // Closes the menu after whichever of the three lists was clicked.
                    cancel();
                }
            }
        });

        return convertView;
    }

    // 对外回调接口
    public interface OnOfficeFloorMenuCallback {
        /**
         * Each method receives the getValue string of the chosen entry, except price, which may
         * also receive an "l<min>_h<max>" string from the range dialog.
         */
        void area(String area);

        void zone(String zone);

        void price(String price);

        void sellSchedule(String sellSchedule);

        void openDate(String openDate);

        void order(String order);

        void houseArea(String houseArea);
    }

    /**
     * Can be set at any time; until it is, item clicks are ignored.
     */
    public void setOnOfficeFloorMenuCallback(OnOfficeFloorMenuCallback callback) {
        this.callback = callback;
    }
}
