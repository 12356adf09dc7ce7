/*
 * Turns the drop-down menu into a five-tab filter for listings. The first four tabs each show one
 * list of KeyValue options in the shared lvContent. The fifth tab also shows a label list of two
 * sub-tabs that switch which options lvContent holds. Option lists arrive through
 * ConditionLoader's callback, and a custom price entry is appended at the end of the price list.
 * Each pick is sent to a FloorMapCallback, and its position is stored and handed to the adapter so
 * the chosen row is marked when the tab is opened again.
 */
package com.ixvebex.app.widget.menu.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.condition.ConditionLoader;
import app.listener.OnPairSelectListener;
import app.location.DialogHelper;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.condition.FloorCondition;
import com.ixvebex.app.bean.condition.KeyValue;
import com.ixvebex.app.widget.menu.DropDownMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import com.ixvebex.app.adapter.condition.KeyValueAdapter;
import com.ixvebex.app.adapter.condition.LabelAdapter;

public class FloorMapMenu extends DropDownMenu {
    /**
     * tabNames lines up with the five titles through setMenus; subTabNames labels the two sub-tabs
     * of the fifth one.
     */
    private String[] tabNames, subTabNames;
    /**
     * One content view is inflated once and reused for every tab; only its adapters and listeners
     * change.
     */
    private View popupView;
    private ListView labelList;

    /**
     * These stay null until ConditionLoader delivers the condition data.
     */
    private List<KeyValue> areaList;
    private List<KeyValue> houseUseList;
    private List<KeyValue> priceList;
    private List<KeyValue> sellScheduleList;
    private List<KeyValue> openDateList;
    private List<KeyValue> featureList;

    /**
     * Name of the tab whose list lvContent currently shows; the item listener compares it by
     * equals to route a click to the right list and callback method.
     */
    private String selectedTab = null;
    /**
     * Last chosen position for each list, passed to the adapters so the current choice is marked;
     * all start at the first row.
     */
    private int areaIndex = 0, houseUseIndex = 0, priceIndex = 0,
            sellScheduleIndex = 0, openDateIndex = 0, featureIndex = 0,
            subTabIndex = 0;

    private FloorMapCallback callback;

    /**
     * This is the only constructor, so the menu can only be created with an AttributeSet, as when
     * inflated from layout XML.
     */
    public FloorMapMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent constructor calls its own private initViews; this call runs this class's
        // version, which builds the popup and sets lvContent.
        initViews();
    }

    /**
     * Hides the sub-tab labels, installs the item listener, and binds lvContent to the list
     * matching the tapped title's name, setting selectedTab before any item can be clicked.
     */
    private View showTabContent(String currentTabName) {
        labelList.setVisibility(View.GONE);
        // The listener is replaced on every open because the same lvContent serves all tabs.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback set, a click changes nothing and the popup stays open.
                if (callback != null) {
                    if (selectedTab.equals(tabNames[0])) {
                        areaIndex = position;
                        // The area tab passes the whole KeyValue, while the other tabs pass only
                        // its value.
                        callback.area(areaList.get(position));

                        cancel();
                    } else if (selectedTab.equals(tabNames[1])) {
                        // Every row but the last is a fixed price option; the last is the custom
                        // entry appended in initViews.
                        if (position < priceList.size() - 1) {
                            priceIndex = position;
                            callback.price(priceList.get(position).getValue());

                            cancel();
                        } else {
                            // The last entry is the custom range, entered in a dialog
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    priceIndex = position;
                                    // The range is sent as "l" + low + "_h" + high, so low 100 and
                                    // high 200 yield "l100_h200"; the index and dismissal happen
                                    // only once the dialog returns a pair.
                                    callback.price("l" + low + "_h" + high);

                                    cancel();
                                }
                            });
                        }
                    } else if (selectedTab.equals(tabNames[2])) {
                        houseUseIndex = position;
                        callback.houseUse(houseUseList.get(position).getValue());

                        cancel();
                    } else if (selectedTab.equals(tabNames[3])) {
                        featureIndex = position;
                        callback.feature(featureList.get(position).getValue());

                        cancel();
                    }
                }
                
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        if (currentTabName.equals(tabNames[0])) {
            selectedTab = tabNames[0];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), areaList, areaIndex));
        } else if (currentTabName.equals(tabNames[1])) {
            selectedTab = tabNames[1];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), priceList, priceIndex));
        } else if (currentTabName.equals(tabNames[2])) {
            selectedTab = tabNames[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseUseList, houseUseIndex));
        } else if (currentTabName.equals(tabNames[3])) {
            selectedTab = tabNames[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), featureList, featureIndex));
        }

        return popupView;
    }

    /**
     * The label list picks the sub-tab, and lvContent shows the options of whichever sub-tab is
     * current, starting from the one remembered in subTabIndex.
     */
    private View showSubTabContent() {
        labelList.setVisibility(View.VISIBLE);
        labelList.setAdapter(new LabelAdapter(getContext(), subTabNames, subTabIndex));
        labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTab = subTabNames[position];
                subTabIndex = position;
                // A new adapter is built so the marked label follows the tap; changing sub-tab
                // swaps the options but does not close the popup.
                labelList.setAdapter(new LabelAdapter(getContext(), subTabNames, subTabIndex));
                if (position == 0) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), sellScheduleList, sellScheduleIndex));
                } else if (position == 1) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), openDateList, openDateIndex));
                }

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        if (subTabIndex == 0) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), sellScheduleList, sellScheduleIndex));
        } else if (subTabIndex == 1) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), openDateList, openDateIndex));
        }

        // This replaces any listener left by showTabContent, so clicks here are routed by
        // subTabIndex rather than selectedTab.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    if (subTabIndex == 0) {
                        sellScheduleIndex = position;
                        callback.sellSchedule(sellScheduleList.get(position).getValue());
                    } else if (subTabIndex == 1) {
                        openDateIndex = position;
                        callback.openDate(openDateList.get(position).getValue());
                    }

                    cancel();
                }
                
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        return popupView;
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        labelList = popupView.findViewById(R.id.lv_label);
        lvContent = popupView.findViewById(R.id.lv_content);

        tabNames = new String[]{"区域", "单价", "用途", "特色", "更多"};
        subTabNames = new String[]{"销售状态", "开盘日期"};

        setMenus(tabNames);

        ConditionLoader.loadFloorCondition(getContext(), new ConditionLoader.FloorCallback() {
            @Override
            public void accept(FloorCondition floorCondition) {
                areaList = floorCondition.getAreaList();
                houseUseList = floorCondition.getHouseUseList();
                priceList = floorCondition.getPriceList();
                sellScheduleList = floorCondition.getSellScheduleList();
                openDateList = floorCondition.getOpenDateList();
                featureList = floorCondition.getFeatureList();

                KeyValue keyValue = new KeyValue();
                keyValue.setKey("自定义");
                keyValue.setValue("l0_h0");
                // Appending the custom range entry last is what lets the price click handler treat
                // the final position as the dialog case.
                priceList.add(keyValue);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Titles are told apart by the tag that setMenus stored, which equals their display name.
        if (view.getTag().equals(tabNames[4])) {
            selectedTab = subTabNames[0];
            popupView = showSubTabContent();
        } else {
            popupView = showTabContent(view.getTag().toString());
        }

        // The adapter must already be set here, because show() measures its rows to size the list.
        show(view, popupView);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Until a callback is set, item clicks in every tab are ignored and the popup stays open.
     */
    public void setOnFloorMenuCallback(FloorMapCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives one call per confirmed choice; price gets either a list value or a custom "l…_h…"
     * range string.
     */
    public interface FloorMapCallback {
        void area(KeyValue area);

        void price(String price);

        void houseUse(String houseUse);

        void feature(String feature);

        void openDate(String openDate);

        void sellSchedule(String sellSchedule);
    }
}
