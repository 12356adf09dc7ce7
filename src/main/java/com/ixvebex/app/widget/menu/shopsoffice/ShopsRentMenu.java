/*
 * Builds a drop-down filter bar for shop rentals: five tabs whose tags decide what one shared
 * popup shows, with the last tab opening a two-column view of sort and floor options. initViews
 * inflates the popup and fills the option lists once ConditionHelper delivers an SRCondition.
 * onClick then rebuilds the content list's adapter and click listener for the tapped tab and
 * passes the popup to show. The field menuTag, set by the setup methods and the label column,
 * tells the shared row listener which list a tapped row belongs to. Each pick is saved as an
 * index, reported through OnShopsRentMenuCallback and closes the popup with cancel.
 */
package com.ixvebex.app.widget.menu.shopsoffice;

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
import com.ixvebex.app.adapter.condition.LabelAdapter;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.SRCondition;
import app.listener.OnPairSelectListener;
import com.ixvebex.app.helper.ConditionHelper;
import app.location.DialogHelper;
import com.ixvebex.app.widget.menu.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺出租条件下拉菜单
 */
public class ShopsRentMenu extends DropDownMenu {
    /**
     * The one inflated popup holding both list columns; onClick reassigns it from the setup
     * methods, which return this same view.
     */
    private View convertView;
    /**
     * Left column of the popup, visible only under the last tab, listing the entries of labels.
     */
    private ListView lvLabel;
    private String[] names;
    private String[] labels;
    private OnShopsRentMenuCallback callback;
    /**
     * Names the list currently shown in lvContent, one of names[0..3] or labels[0..1]; the row
     * listeners compare against it, so it must be set before a row can be tapped.
     */
    private String menuTag = null;

    /**
     * These lists stay null until the SRCondition callback assigns them.
     */
    private List<Area> rentAreaList;
    private List<HighLow> rentShopAndOfficeHouseAreaList;
    private List<HighLow> rentPriceShopList;
    private List<KeyValue> rentBuildAgeList;
    private List<KeyValue> rentOrderByList;
    private List<HighLow> rentLayerList;

    /**
     * Selected row per list, handed to each new adapter so the last pick is highlighted when the
     * tab is reopened; every list starts at row 0.
     */
    private int areaSelected = 0;
    private int shopAndOfficeHouseAreaSelected = 0;
    private int priceShopSelected = 0;
    private int buildAgeSelected = 0;
    private int orderBySelected = 0;
    private int layerSelected = 0;
    /**
     * Index into labels of the left-column entry last chosen under the last tab.
     */
    private int moreTagSelected = 0;

    public ShopsRentMenu(Context context) {
        super(context);
        initViews();
    }

    public ShopsRentMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated with no parent because the popup is shown through show, not attached here; the
        // lint warning for that is suppressed above.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);

        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        // Order matters: names[0..3] select lists in setupListView, and the last entry is the tab
        // that opens setupMoreView.
        names = new String[]{"区域", "面积", "租金", "房龄", "更多"};
        labels = new String[]{"排序", "楼层"};
        setMenus(names);

        ConditionHelper.loadSRCondition(getContext(), new ConditionHelper.OnSRConditionCallback() {
            @Override
            public void getSRCondition(SRCondition condition) {
                rentAreaList = condition.getRentAreaList();
                rentShopAndOfficeHouseAreaList = condition.getRentShopAndOfficeHouseAreaList();
                rentPriceShopList = condition.getRentPriceShopRentList();
                rentBuildAgeList = condition.getRentBuildAgeList();
                rentOrderByList = condition.getRentOrderByList();

                HighLow customRange = new HighLow();
                customRange.setText("自定义");
                HighLow unlimitedRange = new HighLow();
                unlimitedRange.setText("不限");

                // The floor list is built locally rather than read from the condition: row 0 is
                // the unlimited entry and row 1 the custom range.
                rentLayerList = new ArrayList<>();
                rentLayerList.add(unlimitedRange);
                rentLayerList.add(customRange);

                // The custom row goes last in both range lists, and the click handler treats
                // position size() - 1 as a request for the range dialog; with four delivered
                // ranges the list has five rows, rows 0 to 3 report their own bounds and row 4
                // opens the dialog.
                rentShopAndOfficeHouseAreaList.add(customRange);
                rentPriceShopList.add(customRange);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The tapped tab's tag is compared with the last tab name; the more view opens on the sort
        // list, so menuTag is reset to the sort label to match.
        if (v.getTag().equals(names[names.length - 1])) {
            menuTag = labels[0];
            convertView = setupMoreView();
        } else {
            convertView = setupListView(v.getTag().toString());
        }

        show(v, convertView);
    }

    /**
     * Shows the single-column popup for one of the first four tabs: hides the label column,
     * installs a row listener that dispatches on menuTag, then chooses the adapter and sets
     * menuTag from tab. A tab matching none of names[0..3] leaves the previous adapter and menuTag
     * in place.
     */
    private View setupListView(String tab) {
        lvLabel.setVisibility(GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With no callback set, a tap neither records the selection nor closes the popup.
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        areaSelected = position;
                        callback.areaId(rentAreaList.get(position).getAreaId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        if (position < rentShopAndOfficeHouseAreaList.size() - 1) {
                            shopAndOfficeHouseAreaSelected = position;
                            // Range bounds are held as strings and converted with
                            // NumberUtils.toInt before being reported.
                            callback.shopAndOfficeHouseArea(NumberUtils.toInt(rentShopAndOfficeHouseAreaList.get(position).getLow()),
                                    NumberUtils.toInt(rentShopAndOfficeHouseAreaList.get(position).getHigh()));
                            cancel();
                        } else {
                            // position is final so the dialog listener can use it; the index and
                            // the callback are updated only when the user confirms a pair.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    shopAndOfficeHouseAreaSelected = position;
                                    callback.shopAndOfficeHouseArea(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                    cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(names[2])) {
                        if (position < rentPriceShopList.size() - 1) {
                            priceShopSelected = position;
                            callback.priceShop(NumberUtils.toInt(rentPriceShopList.get(position).getLow()),
                                    NumberUtils.toInt(rentPriceShopList.get(position).getHigh()));
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    priceShopSelected = position;
                                    callback.priceShop(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                    cancel();
                                }
                            });
                        }

                        cancel();
                    } else if (menuTag.equals(names[3])) {
                        buildAgeSelected = position;
                        // Build-age rows carry a key/value pair; only the value, as an int, is
                        // reported.
                        callback.buildAge(NumberUtils.toInt(rentBuildAgeList.get(position).getValue()));
                        cancel();
                    }
                }
            }
        });

        if (tab.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new AreaAdapter(getContext(), rentAreaList, areaSelected));
        } else if (tab.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new HighLowAdapter(getContext(), rentShopAndOfficeHouseAreaList, shopAndOfficeHouseAreaSelected));
        } else if (tab.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new HighLowAdapter(getContext(), rentPriceShopList, priceShopSelected));
        } else if (tab.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildAgeList, buildAgeSelected));
        }

        return convertView;
    }

    /**
     * Builds the two-column view for the last tab: the label column switches lvContent between the
     * sort list and the floor list, starting on the sort list.
     */
    private View setupMoreView() {
        lvLabel.setVisibility(VISIBLE);
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuTag = labels[position];
                moreTagSelected = position;
                // The label adapter is rebuilt with the new index so the highlight moves to the
                // chosen label.
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));

                if (position == 0) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentOrderByList, orderBySelected));
                } else {
                    lvContent.setAdapter(new HighLowAdapter(getContext(), rentLayerList, layerSelected));
                }
            }
        });

        lvContent.setAdapter(new KeyValueAdapter(getContext(), rentOrderByList, orderBySelected));
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (callback != null) {
                    if (menuTag.equals(labels[0])) {
                        orderBySelected = position;
                        callback.orderBy(NumberUtils.toInt(rentOrderByList.get(position).getValue()));
                        cancel();
                    } else {
                        // In the two-row floor list only row 0, the unlimited entry, takes this
                        // branch and reports layer(0, 0); row 1 opens the range dialog and reports
                        // the entered pair.
                        if (position < rentLayerList.size() - 1) {
                            layerSelected = position;
                            callback.layer(0, 0);
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    layerSelected = position;
                                    callback.layer(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                    cancel();
                                }
                            });
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Receives each filter as it is chosen, on the tap or on dialog confirmation; range bounds
     * arrive as ints.
     */
    public interface OnShopsRentMenuCallback {
        void areaId(String areaId);

        void shopAndOfficeHouseArea(int low, int high);

        void priceShop(int low, int high);

        void buildAge(int buildAge);

        void layer(int layer, int type);

        void orderBy(int orderBy);
    }

    /**
     * The row listeners read this field at tap time, so it can be set or replaced after the menu
     * is shown.
     */
    public void setOnShopsRentMenuCallback(OnShopsRentMenuCallback callback) {
        this.callback = callback;
    }

}
