/*
 * Drives a rental map filter drop-down with five tabs: the first four each show one option list,
 * and the fifth shows a column of seven sub-filter labels beside a content list. ConditionLoader
 * fills the option lists when it calls back. Each tab click rebuilds adapters on the shared
 * lvContent inside the one inflated menuView. Item clicks save the chosen row index, report the
 * parsed values through RentMapCallback, and close the menu. The shared selectedTitle tells the
 * content click listener which list is showing, so every view builder sets it before the user can
 * tap a row. The per-filter position fields keep the highlighted row between openings.
 */
package com.ixvebex.app.widget.menu.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.bean.condition.SRCondition;
import com.ixvebex.app.widget.menu.DropDownMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.app.adapter.condition.AreaAdapter;
import com.ixvebex.app.adapter.condition.HighLowAdapter;
import com.ixvebex.app.adapter.condition.KeyValueAdapter;
import com.ixvebex.app.adapter.condition.LabelAdapter;
import app.condition.ConditionLoader;
import app.location.DialogHelper;
import app.listener.OnPairSelectListener;
import util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 租房地图找房菜单 - 区域、面积、用途、价格、更多（户型、装修、房龄、楼型、特色、租赁类型、楼层）
 */
public class RentMapMenu extends DropDownMenu {
    /**
     * Inflated once in initViews. Both view builders return this same instance, so reassigning it
     * in onClick keeps the same popup.
     */
    private View menuView;
    /**
     * The left label column. It is made visible only for the second-level ("更多") view and hidden
     * for the other tabs.
     */
    private ListView labelList;
    private RentMapCallback callback;

    // 筛选数据
    private String[] titles;
    /**
     * The order of these labels matches the index checks 0 to 5 in createSecondLevelView, where
     * every other index falls to the floor list. Reordering them changes which list each label
     * opens.
     */
    private String[] subTitles;
    private List<Area> areaList;
    /**
     * houseAreaList and priceList each get a custom-range item appended as their last element,
     * while layerList is built locally with exactly two items.
     */
    private List<HighLow> houseAreaList, layerList, priceList;
    private List<KeyValue> houseModelList, decorationList, buildAgeList, buildTypeList, houseLabelList, rentTypeList, houseUseList;
    /**
     * Stays null until a tab is first opened. The content click listeners call equals on it, so it
     * must be set by a view builder before any row can be tapped.
     */
    private String selectedTitle = null;
    /**
     * All indices start at 0, so the first row of each list is highlighted on first opening.
     */
    private int areaPos = 0, houseAreaPos = 0, houseUsePos = 0, pricePos = 0, houseModelPos = 0;
    /**
     * menuPos is the index into subTitles of the last sub-filter label chosen, and it is kept so
     * the "更多" view reopens on that label.
     */
    private int decorationPos = 0, buildAgePos = 0, buildTypePos = 0, houseLabelPos = 0, rentTypePos = 0, layerPos = 0, menuPos = 0;

    public RentMapMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // 初始化 - 筛选界面
        menuView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        // lvContent is not declared in this class. It is assigned here from the same popup layout
        // so both view builders can swap its adapter.
        labelList = menuView.findViewById(R.id.lv_label);
        lvContent = menuView.findViewById(R.id.lv_content);

        // 初始化 - 菜单
        titles = new String[]{"区域", "面积", "用途", "价格", "更多"};
        subTitles = new String[]{"户型", "装修", "房龄", "楼型", "特色", "租赁类型", "楼层"};
        setMenus(titles);

        // 初始化 - 数据
        ConditionLoader.loadSRCondition(getContext(), new ConditionLoader.SRCallback() {
            @Override
            public void accept(SRCondition data) {
                areaList = data.getRentAreaList();
                houseAreaList = data.getRentHouseAreaList();
                houseUseList = data.getRentHouseUseList();
                priceList = data.getRentPriceList();
                houseModelList = data.getRentHouseModelList();
                decorationList = data.getRentDecorationDegreeList();
                buildAgeList = data.getRentBuildAgeList();
                buildTypeList = data.getRentBuildTypeList();
                houseLabelList = data.getRentHouseLableList();
                rentTypeList = data.getRentTypeList();

                // These two items are single instances. customItem is appended to three lists, so
                // all of them share the same object.
                HighLow customItem = new HighLow();
                customItem.setText("自定义");
                HighLow infinityItem = new HighLow();
                infinityItem.setText("不限");

                // This gives "不限" index 0 and "自定义" index 1. The floor handler relies on the last
                // index being the custom entry.
                layerList = new ArrayList<>();
                layerList.add(infinityItem);
                layerList.add(customItem);

                // This appends to the lists returned by SRCondition itself, making the custom item
                // the last index that the click handlers treat as "open range dialog".
                houseAreaList.add(customItem);
                priceList.add(customItem);
            }
        });
    }

    /**
     * Hides the label column, installs one content listener that routes clicks by selectedTitle,
     * and picks the adapter matching title. Titles other than titles[0] to titles[3] leave the
     * adapter unchanged.
     */
    private View createFirstLevelView(String title) {
        labelList.setVisibility(GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (callback != null) {
                    // The listener reads the field selectedTitle rather than the title parameter,
                    // so it always acts on the list that was last installed.
                    if (selectedTitle.equals(titles[0])) {
                        areaPos = position;
                        callback.areaId(areaList.get(position).getAreaId());
                        cancel();
                    } else if (selectedTitle.equals(titles[1])) {
                        // Example: with 5 entries (4 presets plus the custom item), positions 0 to
                        // 3 report the preset low/high parsed by NumberUtils.toInt, and position 4
                        // opens the range dialog.
                        if (position < houseAreaList.size() - 1) {
                            houseAreaPos = position;
                            callback.buildArea(NumberUtils.toInt(houseAreaList.get(position).getLow())
                                    , NumberUtils.toInt(houseAreaList.get(position).getHigh()));
                            cancel();
                        } else {
                            // houseAreaPos is set only inside onPairSelect, so the highlight stays
                            // on the earlier choice unless the dialog delivers a pair.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String minValue, String maxValue) {
                                    houseAreaPos = position;
                                    callback.buildArea(NumberUtils.toInt(minValue), NumberUtils.toInt(maxValue));
                                    cancel();
                                }
                            });
                        }
                    } else if (selectedTitle.equals(titles[2])) {
                        houseUsePos = position;
                        // The KeyValue value string is parsed to int before it is passed to the
                        // callback.
                        callback.houseUse(NumberUtils.toInt(houseUseList.get(position).getValue()));
                        cancel();
                    } else if (selectedTitle.equals(titles[3])) {
                        // Same rule as the area list: the last index is the appended custom item
                        // and goes to the range dialog.
                        if (position < priceList.size() - 1) {
                            pricePos = position;
                            callback.price(NumberUtils.toInt(priceList.get(position).getLow())
                                    , NumberUtils.toInt(priceList.get(position).getHigh()));
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String minValue, String maxValue) {
                                    pricePos = position;
                                    callback.price(NumberUtils.toInt(minValue), NumberUtils.toInt(maxValue));
                                    cancel();
                                }
                            });
                        }
                    }
                }
                // Tracking runs on every click, even when no callback is set and nothing is
                // recorded.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        if (title.equals(titles[0])) {
            selectedTitle = titles[0];
            lvContent.setAdapter(new AreaAdapter(getContext(), areaList, areaPos));
        } else if (title.equals(titles[1])) {
            selectedTitle = titles[1];
            lvContent.setAdapter(new HighLowAdapter(getContext(), houseAreaList, houseAreaPos));
        } else if (title.equals(titles[2])) {
            selectedTitle = titles[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseUseList, houseUsePos));
        } else if (title.equals(titles[3])) {
            selectedTitle = titles[3];
            lvContent.setAdapter(new HighLowAdapter(getContext(), priceList, pricePos));
        }

        return menuView;
    }

    /**
     * Shows the label column and restores the last chosen sub-filter. Clicking a label swaps the
     * content list, and clicking a content row reports the value for the label in selectedTitle.
     */
    private View createSecondLevelView() {
        // 初始化 - 标签
        labelList.setVisibility(VISIBLE);
        // LabelAdapter receives menuPos so the current label is highlighted. It is recreated on
        // each label click to move that highlight.
        labelList.setAdapter(new LabelAdapter(getContext(), subTitles, menuPos));
        labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Switching selectedTitle here keeps the content listener below in step with the
                // list the label puts on screen.
                selectedTitle = subTitles[position];
                menuPos = position;
                labelList.setAdapter(new LabelAdapter(getContext(), subTitles, menuPos));
                // Indices 0 to 5 map to the KeyValue lists in subTitles order, and index 6 falls
                // to the else branch and layerList.
                if (position == 0) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), houseModelList, houseModelPos));
                } else if (position == 1) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), decorationList, decorationPos));
                } else if (position == 2) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), buildAgeList, buildAgePos));
                } else if (position == 3) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), buildTypeList, buildTypePos));
                } else if (position == 4) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), houseLabelList, houseLabelPos));
                } else if (position == 5) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentTypeList, rentTypePos));
                } else {
                    lvContent.setAdapter(new HighLowAdapter(getContext(), layerList, layerPos));
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // 初始化 - 筛选
        selectedTitle = subTitles[menuPos];
        // selectedTitle was just set to subTitles[menuPos], which overrides the subTitles[0] set
        // in onClick, so the listener matches the restored list.
        if (menuPos == 0) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseModelList, houseModelPos));
        } else if (menuPos == 1) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), decorationList, decorationPos));
        } else if (menuPos == 2) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), buildAgeList, buildAgePos));
        } else if (menuPos == 3) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), buildTypeList, buildTypePos));
        } else if (menuPos == 4) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseLabelList, houseLabelPos));
        } else if (menuPos == 5) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentTypeList, rentTypePos));
        } else {
            lvContent.setAdapter(new HighLowAdapter(getContext(), layerList, layerPos));
        }
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (callback != null) {
                    if (selectedTitle.equals(subTitles[0])) {
                        houseModelPos = position;
                        callback.houseModel(NumberUtils.toInt(houseModelList.get(position).getValue()));
                        cancel();
                    } else if (selectedTitle.equals(subTitles[1])) {
                        decorationPos = position;
                        callback.decorationDegree(NumberUtils.toInt(decorationList.get(position).getValue()));
                        cancel();
                    } else if (selectedTitle.equals(subTitles[2])) {
                        buildAgePos = position;
                        callback.buildAge(NumberUtils.toInt(buildAgeList.get(position).getValue()));
                        cancel();
                    } else if (selectedTitle.equals(subTitles[3])) {
                        buildTypePos = position;
                        callback.buildingType(NumberUtils.toInt(buildTypeList.get(position).getValue()));
                        cancel();
                    } else if (selectedTitle.equals(subTitles[4])) {
                        houseLabelPos = position;
                        callback.houseLabel(NumberUtils.toInt(houseLabelList.get(position).getValue()));
                        cancel();
                    } else if (selectedTitle.equals(subTitles[5])) {
                        rentTypePos = position;
                        callback.rentType(NumberUtils.toInt(rentTypeList.get(position).getValue()));
                        cancel();
                    } else {
                        // In the two-item layerList, position 0 ("不限") takes this branch and
                        // position 1 ("自定义") opens the dialog.
                        if (position < layerList.size() - 1) {
                            layerPos = position;
                            // Fixed zeros stand for "no floor limit", since infinityItem is
                            // created with only its text set.
                            callback.layer(0, 0);
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String minValue, String maxValue) {
                                    layerPos = position;
                                    callback.layer(NumberUtils.toInt(minValue), NumberUtils.toInt(maxValue));
                                    cancel();
                                }
                            });
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        return menuView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Requires every tab view to carry a non-null tag. Its toString is used as the tab title
        // when it is passed to createFirstLevelView.
        if (v.getTag().equals(titles[4])) { // 标签使用二级菜单View
            selectedTitle = subTitles[0];
            menuView = createSecondLevelView();
        } else {
            menuView = createFirstLevelView(v.getTag().toString());
        }
        // Shows the freshly configured shared view anchored to the clicked tab.
        show(v, menuView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * While no callback is set, content clicks neither save positions nor close the menu.
     */
    public void setOnRentMenuCallback(RentMapCallback callback) {
        this.callback = callback;
    }

    /**
     * 租房地图找房回调接口:区域、面积、用途、价格、户型、装修、房龄、楼型、特色、租赁类型、楼层
     */
    public interface RentMapCallback {
        /**
         * The only callback given a String: the Area id is passed through unparsed.
         */
        void areaId(String value);

        /**
         * min and max come from the preset item's low/high or from the range dialog, each parsed
         * by NumberUtils.toInt.
         */
        void buildArea(int min, int max);

        void houseUse(int value);

        void price(int min, int max);

        void houseModel(int value);

        void decorationDegree(int value);

        void buildAge(int value);

        void buildingType(int value);

        void houseLabel(int value);

        void rentType(int value);

        /**
         * Receives (0, 0) for "不限", or the parsed dialog pair for a custom range.
         */
        void layer(int min, int max);
    }
}
