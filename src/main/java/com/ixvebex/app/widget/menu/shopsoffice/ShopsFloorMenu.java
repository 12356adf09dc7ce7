/*
 * Builds a drop-down filter bar for new shop developments with four single-list tabs and a "更多"
 * tab that pairs a label column with a content list. Option lists come from ConditionHelper's
 * callback, and a custom price row is appended to the price list. onClick sends a tap to
 * setupListView or setupMoreView, which configure the shared popup, and show() displays it. The
 * area and zone tabs share state: choosing an area replaces zoneList with that area's zones. Every
 * selection is reported as a String value through OnShopsFloorMenuCallback.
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

/**
 * 新盘搜索菜单
 */
public class ShopsFloorMenu extends DropDownMenu {

    /**
     * The one popup inflated in initViews, returned by both setup methods after they reconfigure
     * its lists.
     */
    private View convertView;
    private ListView lvLabel;
    private String[] names;
    private String[] labels;
    /**
     * Used only by the four-tab listener; the "更多" content listener branches on moreTagSelected
     * instead.
     */
    private String menuTag = null;
    private OnShopsFloorMenuCallback callback;

    private List<KeyValueSO> areaList;
    /**
     * Starts empty and is replaced with the zone list of whichever area was last tapped, so the 商圈
     * tab shows nothing until an area has been chosen.
     */
    private List<KeyValue> zoneList;
    private List<KeyValue> priceList;
    private List<KeyValue> orderList;
    private List<KeyValue> sellScheduleList;
    private List<KeyValue> openDateList;
    private List<KeyValue> shopTypeList;
    private List<KeyValue> houseAreaList;
    /**
     * Saved row indices passed to each new adapter so the last choice stays highlighted across
     * openings.
     */
    private int areaSelected = 0, priceSelected = 0, zoneSelected = 0, sellScheduleSelected = 0, openDateSelected = 0, orderSelected = 0, shopTypeSelected = 0, houseAreaSelected = 0;
    private int moreTagSelected = 0;

    public ShopsFloorMenu(Context context) {
        super(context);
        initViews();
    }

    public ShopsFloorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        names = new String[]{"区域", "商圈", "单价", "排序", "更多"};
        labels = new String[]{"销售状态", "开盘日期", "商铺类型", "面积"};

        setMenus(names);

        // The lists are null until this callback assigns them from the ShopsFloorCondition.
        ConditionHelper.loadShopsFloorCondition(getContext(), 2, new ConditionHelper.OnShopsFloorConditionCallback() {
            @Override
            public void getShopsFloorCondition(ShopsFloorCondition condition) {
                areaList = condition.getAreaList();
                zoneList = new ArrayList<KeyValue>();
                priceList = condition.getPriceList();
                sellScheduleList = condition.getSellScheduleList();
                openDateList = condition.getOpenDateList();
                orderList = condition.getOrderList();
                shopTypeList = condition.getShopTypeList();
                houseAreaList = condition.getHouseAreaList();

                // The custom row goes last in the price list with the value "l0_h0", in the same
                // l<low>_h<high> form the range dialog produces.
                KeyValue customPrice = new KeyValue();
                customPrice.setKey("自定义");
                customPrice.setValue("l0_h0");
                priceList.add(customPrice);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // menuTag is set here but setupMoreView restores the content list from moreTagSelected, so
        // reopening "更多" returns to the last chosen label.
        if (view.getTag().equals(names[4])) {
            menuTag = labels[0];
            convertView = setupMoreView();

        } else {
            convertView = setupListView(view.getTag().toString());
        }
        show(view, convertView);
    }

    private View setupListView(String tag) {
        lvLabel.setVisibility(View.GONE);
        // A single listener serves all four tabs and branches on menuTag, which the code below
        // sets before any tap can arrive.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (null == callback) return;
                if (menuTag.equals(names[0])) {
                    areaSelected = position;
                    // Besides reporting the area, this swaps the list the 商圈 tab will display, so
                    // the zone choice depends on the area chosen before it.
                    zoneList = areaList.get(position).getZoneList();
                    callback.area(areaList.get(position).getValue());
                    cancel();
                } else if (menuTag.equals(names[1])) {
                    zoneSelected = position;
                    callback.zone(zoneList.get(position).getValue());
                    cancel();
                } else if (menuTag.equals(names[2])) {
                    // The last row is the custom price added in initViews; for example, with three
                    // fixed prices plus the custom row, positions 0 to 2 report their value and
                    // position 3 opens the dialog.
                    if (position < priceList.size() - 1) {
                        priceSelected = position;
                        callback.price(priceList.get(position).getValue());
                        cancel();
                    } else {
                        DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                            @Override
                            public void onPairSelect(String low, String high) {
                                priceSelected = position;
                                // The dialog strings are joined into the value format, so low
                                // "100" and high "200" give "l100_h200".
                                callback.price("l" + low + "_h" + high);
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
        });

        // Area rows use KeyValueSOAdapter because areaList holds KeyValueSO items, which carry
        // their own zone lists.
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new KeyValueSOAdapter(getContext(), areaList, areaSelected));
        } else if (tag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), zoneList, zoneSelected));
        } else if (tag.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), priceList, priceSelected));
        } else if (tag.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), orderList, orderSelected));
        }
        return convertView;
    }

    /**
     * Shows the label column and fills lvContent from moreTagSelected, so labels 0 to 3 map to the
     * sell schedule, open date, shop type and house area lists.
     */
    private View setupMoreView() {

        lvLabel.setVisibility(View.VISIBLE);
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label adapter is rebuilt so the highlight follows the tap, and the content
                // list is swapped to the list for that label.
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));

                if (position == 0) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), sellScheduleList, sellScheduleSelected));
                } else if (position == 1) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), openDateList, openDateSelected));
                } else if (position == 2) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), shopTypeList, shopTypeSelected));
                } else if (position == 3) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), houseAreaList, houseAreaSelected));
                }
            }
        });
        // Restores the content list for the label chosen last, the same mapping used by the label
        // listener above.
        if (moreTagSelected == 0) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), sellScheduleList, sellScheduleSelected));
        } else if (moreTagSelected == 1) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), openDateList, openDateSelected));
        } else if (moreTagSelected == 2) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), shopTypeList, shopTypeSelected));
        } else if (moreTagSelected == 3) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseAreaList, houseAreaSelected));
        }

        // Dispatches on moreTagSelected, which the label listener keeps in step with the list
        // shown in lvContent.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null == callback) return;

                if (moreTagSelected == 0) {
                    sellScheduleSelected = position;
                    callback.sellSchedule(sellScheduleList.get(position).getValue());
                } else if (moreTagSelected == 1) {
                    openDateSelected = position;
                    callback.openDate(openDateList.get(position).getValue());
                } else if (moreTagSelected == 2) {
                    shopTypeSelected = position;
                    callback.shopType(shopTypeList.get(position).getValue());
                } else if (moreTagSelected == 3) {
                    houseAreaSelected = position;
                    callback.houseArea(houseAreaList.get(position).getValue());
                }
                // Runs after every branch, so any tap on a content row closes the menu.
                cancel();
            }
        });

        return convertView;
    }

    /**
     * Until this is called, both content listeners return early and taps do nothing.
     */
    public void setOnShopsFloorMenuCallback(OnShopsFloorMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Every value is passed on as the raw String stored in the chosen KeyValue, or as the
     * l<low>_h<high> string for a custom price.
     */
    public interface OnShopsFloorMenuCallback {
        void area(String area);

        void zone(String zone);

        void price(String price);

        void order(String order);

        void sellSchedule(String sellSchedule);

        void openDate(String openDate);

        void shopType(String shopType);

        void houseArea(String houseArea);
    }
}
