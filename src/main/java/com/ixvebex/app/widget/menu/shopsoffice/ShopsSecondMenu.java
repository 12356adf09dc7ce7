/*
 * Builds a drop-down filter bar for shops with five tabs, whose options come from the second*
 * lists of an SRCondition loaded by ConditionHelper. Tapping a tab runs onClick, which rebuilds
 * the shared content list for that tab, or for the last tab a two-column view with sort and floor
 * labels, and then shows the popup. menuTag records which list is on screen; the row listeners
 * branch on it to read the tapped row, store its index and report it through
 * OnShopsSecondMenuCallback. Range lists end in a custom row that opens a dialog for a typed
 * low/high pair instead of reporting a fixed range.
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
 * 商铺出售条件下拉菜单
 */
public class ShopsSecondMenu extends DropDownMenu {
    /**
     * Single popup view reused by every tab; both setup methods return it after reconfiguring its
     * lists.
     */
    private View convertView;
    /**
     * Label column for the last tab; hidden by setupListView and shown by setupMoreView.
     */
    private ListView lvLabel;
    private String[] names;
    private String[] labels;
    private OnShopsSecondMenuCallback callback;
    /**
     * Key that routes content-row taps: a name from names[0..3] for single-list tabs, or an entry
     * of labels under the last tab. It starts null, so the tap handlers rely on a setup method
     * running first.
     */
    private String menuTag = null;

    /**
     * Null until loadSRCondition calls back; a tab opened before then gets a null list.
     */
    private List<Area> secondAreaList;
    private List<HighLow> secondShopAndOfficeHouseAreaList;
    private List<HighLow> secondPriceShopList;
    private List<KeyValue> secondBuildAgeList;
    private List<KeyValue> secondOrderByList;
    private List<HighLow> secondLayerList;

    /**
     * Remembered row per list, passed to every adapter built for that list so reopening a tab
     * shows the previous choice; defaults to row 0.
     */
    private int areaSelected = 0;
    private int shopAndOfficeHouseAreaSelected = 0;
    private int priceShopSelected = 0;
    private int buildAgeSelected = 0;
    private int orderBySelected = 0;
    private int layerSelected = 0;
    /**
     * Which label, sort (0) or floor (1), was last picked in the left column.
     */
    private int moreTagSelected = 0;

    public ShopsSecondMenu(Context context) {
        super(context);
        initViews();
    }

    public ShopsSecondMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);

        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        // Tab captions; indexes 0 to 3 map to area, area range, price and build-age lists, and the
        // final entry is recognized in onClick as the more tab.
        names = new String[]{"区域", "面积", "价格", "房龄", "更多"};
        labels = new String[]{"排序", "楼层"};
        setMenus(names);

        ConditionHelper.loadSRCondition(getContext(), new ConditionHelper.OnSRConditionCallback() {
            @Override
            public void getSRCondition(SRCondition condition) {
                secondAreaList = condition.getSecondAreaList();
                secondShopAndOfficeHouseAreaList = condition.getSecondShopAndOfficeHouseAreaList();
                secondPriceShopList = condition.getSecondPriceShopList();
                secondBuildAgeList = condition.getSecondBuildAgeList();
                secondOrderByList = condition.getSecondOrderByList();

                // One customRange instance is shared by the floor, area and price lists as their
                // final row.
                HighLow customRange = new HighLow();
                customRange.setText("自定义");
                HighLow unlimitedRange = new HighLow();
                unlimitedRange.setText("不限");

                // Floor options do not come from the condition: a two-row list of the unlimited
                // entry followed by the custom range.
                secondLayerList = new ArrayList<>();
                secondLayerList.add(unlimitedRange);
                secondLayerList.add(customRange);

                // Appending the custom row last makes position size() - 1 the dialog trigger in
                // the price branch; for six delivered price ranges, rows 0 to 5 report fixed
                // bounds and row 6 opens the dialog.
                secondPriceShopList.add(customRange);
                // Area clicks likewise treat position size()-1 as "open range dialog".
                secondShopAndOfficeHouseAreaList.add(customRange);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The last tab gets the two-column view and menuTag set to the sort label, since that view
        // opens on the sort list; every other tab is handled by its tag string.
        if (v.getTag().equals(names[names.length - 1])) {
            menuTag = labels[0];
            convertView = setupMoreView();
        } else {
            convertView = setupListView(v.getTag().toString());
        }

        show(v, convertView);
    }

    /**
     * Reconfigures the popup for a single-list tab. The listener is installed before the adapter,
     * but both read menuTag, which the branch at the end sets together with the adapter so taps
     * reach the list on screen.
     */
    private View setupListView(String tab) {
        lvLabel.setVisibility(GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps are ignored until a callback has been registered; the popup stays open.
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        areaSelected = position;
                        // Area rows report their id string, not their position.
                        callback.areaId(secondAreaList.get(position).getAreaId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        if (position < secondShopAndOfficeHouseAreaList.size() - 1) {
                            shopAndOfficeHouseAreaSelected = position;
                            // Bounds of the tapped fixed range, converted from strings with
                            // NumberUtils.toInt.
                            callback.shopAndOfficeHouseArea(NumberUtils.toInt(secondShopAndOfficeHouseAreaList.get(position).getLow()),
                                    NumberUtils.toInt(secondShopAndOfficeHouseAreaList.get(position).getHigh()));
                            cancel();
                        } else {
                            // The range dialog reports its pair only when confirmed; the selected
                            // index is stored then, so dismissing the dialog keeps the earlier
                            // selection.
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
                        if (position < secondPriceShopList.size() - 1) {
                            priceShopSelected = position;
                            callback.priceShop(NumberUtils.toInt(secondPriceShopList.get(position).getLow()),
                                    NumberUtils.toInt(secondPriceShopList.get(position).getHigh()));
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
                        // The build-age value is converted to an int before it is reported.
                        callback.buildAge(NumberUtils.toInt(secondBuildAgeList.get(position).getValue()));
                        cancel();
                    }
                }
            }
        });

        if (tab.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new AreaAdapter(getContext(), secondAreaList, areaSelected));
        } else if (tab.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new HighLowAdapter(getContext(), secondShopAndOfficeHouseAreaList, shopAndOfficeHouseAreaSelected));
        } else if (tab.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new HighLowAdapter(getContext(), secondPriceShopList, priceShopSelected));
        } else if (tab.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), secondBuildAgeList, buildAgeSelected));
        }

        return convertView;
    }

    /**
     * Sets up the last tab: the label column picks between the sort and floor lists, and lvContent
     * opens on the sort list with its own listener keyed on menuTag.
     */
    private View setupMoreView() {
        lvLabel.setVisibility(VISIBLE);
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching labels updates menuTag first, so the content listener then reads the
                // list loaded in the branch below.
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));

                if (position == 0) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), secondOrderByList, orderBySelected));
                } else {
                    lvContent.setAdapter(new HighLowAdapter(getContext(), secondLayerList, layerSelected));
                }
            }
        });

        lvContent.setAdapter(new KeyValueAdapter(getContext(), secondOrderByList, orderBySelected));
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (callback != null) {
                    // Anything other than the sort label is treated as the floor list.
                    if (menuTag.equals(labels[0])) {
                        orderBySelected = position;
                        callback.orderBy(NumberUtils.toInt(secondOrderByList.get(position).getValue()));
                        cancel();
                    } else {
                        // Only row 0 of the two-row floor list, the unlimited entry, reaches this
                        // branch and reports layer(0, 0); the custom row opens the range dialog.
                        if (position < secondLayerList.size() - 1) {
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
     * Callback for chosen filters; each method fires once per confirmed choice, with range bounds
     * and values already converted to int.
     */
    public interface OnShopsSecondMenuCallback {
        void areaId(String areaId);

        void shopAndOfficeHouseArea(int low, int high);

        void priceShop(int low, int high);

        void buildAge(int buildAge);

        void layer(int layer, int type);

        void orderBy(int orderBy);
    }

    /**
     * Row taps check this field when they happen, so it may be set after the menu is built or
     * replaced later.
     */
    public void setOnShopsSecondMenuCallback(OnShopsSecondMenuCallback callback) {
        this.callback = callback;
    }

}
