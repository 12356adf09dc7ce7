/*
 * Shows a row of filter titles. Clicking one fills the shared popupView so that its lvContent list
 * shows that filter's options, and picking an option reports a converted value through
 * SecondMenuCallback, then calls cancel(). ConditionLoader.loadSRCondition fills the option lists
 * when the view is built. Each filter keeps its own selected index, so a rebuilt panel passes the
 * last choice back to its adapter. The first four titles get single-list panels from
 * createMainPanel, and the fifth opens createSubPanel, where a label column switches lvContent
 * among seven more lists. Both panels replace lvContent's click listener and route clicks by
 * currentMenuTitle, so the title and the listener must be set together before show.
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

import app.condition.ConditionLoader;
import app.location.DialogHelper;
import app.listener.OnPairSelectListener;
import util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import com.ixvebex.app.adapter.condition.AreaAdapter;
import com.ixvebex.app.adapter.condition.HighLowAdapter;
import com.ixvebex.app.adapter.condition.KeyValueAdapter;
import com.ixvebex.app.adapter.condition.LabelAdapter;

/**
 * Uses lvContent, setMenus, show and cancel from DropDownMenu; onClick here picks which panel to
 * build before calling show.
 */
public class SecondMapMenu extends DropDownMenu {

    /**
     * Left column of the popup, used only by the sub panel: createMainPanel hides it and
     * createSubPanel makes it visible.
     */
    private ListView labelListView;

    /**
     * A single inflated view reused by every panel; both create methods rewire its lists and
     * return this same instance.
     */
    private View popupView;

    /**
     * The five top-level titles passed to setMenus; onClick treats a tag equal to the fifth entry
     * as the request for the sub panel.
     */
    private String[] mainMenuTitles;
    /**
     * The seven sub-panel labels; their positions 0 to 6 match the if chains in createSubPanel, so
     * reordering this array also changes which list each label opens.
     */
    private String[] subMenuTitles;
    /**
     * Title of the list currently shown in lvContent. Click listeners compare it against the
     * title arrays to decide which list a position indexes into, so it must be set before the
     * popup is shown.
     */
    private String currentMenuTitle = null;
    /**
     * Selected index for each main filter, starting at the first entry; each is updated on a click
     * and handed to the adapter when its panel is rebuilt.
     */
    private int selectedArea = 0;
    private int selectedHouseArea = 0;
    private int selectedHouseUse = 0;
    private int selectedPrice = 0;

    /**
     * Assigned in the loader callback in initViews, except layers, which that callback builds
     * itself.
     */
    private List<Area> areas;
    private List<HighLow> houseAreas;
    private List<KeyValue> houseUses;
    private List<HighLow> prices;
    private List<KeyValue> houseModels;
    private List<KeyValue> decorationDegrees;
    private List<KeyValue> buildAges;
    private List<KeyValue> buildTypes;
    private List<KeyValue> houseLabels;
    private List<KeyValue> properties;
    private List<HighLow> layers;

    /**
     * Selected indexes for the seven sub filters; selectedSubMenu is the label last picked, which
     * lets createSubPanel reopen on the same list.
     */
    private int selectedHouseModel = 0;
    private int selectedDecoration = 0;
    private int selectedBuildAge = 0;
    private int selectedBuildType = 0;
    private int selectedHouseLabel = 0;
    private int selectedProperty = 0;
    private int selectedLayer = 0;
    private int selectedSubMenu = 0;

    /**
     * Receives every selection; while it is null, clicks still record analytics but update no
     * selection and call no cancel().
     */
    private SecondMenuCallback callback;

    public SecondMapMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The popup is inflated with a null parent, hence the lint suppression; the method binds both
     * lists, registers the main titles, then starts loading the option lists.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        labelListView = popupView.findViewById(R.id.lv_label);
        lvContent = popupView.findViewById(R.id.lv_content);
        mainMenuTitles = new String[]{"区域", "面积", "用途", "价格", "更多"};
        subMenuTitles = new String[]{"户型", "装修", "房龄", "楼型", "特色", "房屋产权", "楼层"};
        setMenus(mainMenuTitles);
        ConditionLoader.loadSRCondition(getContext(),
                new ConditionLoader.SRCallback() {
                    @Override
                    public void accept(SRCondition condition) {
                        areas = condition.getSecondAreaList();
                        houseAreas = condition.getSecondHouseAreaList();
                        houseUses = condition.getSecondHouseUseList();
                        prices = condition.getSecondPriceList();
                        houseModels = condition.getSecondHouseModelList();
                        decorationDegrees = condition.getSecondDecorationDegreeList();
                        buildAges = condition.getSecondBuildAgeList();
                        buildTypes = condition.getSecondBuildTypeList();
                        houseLabels = condition.getSecondHouseLableList();
                        properties = condition.getPropertyList();
                        // One expendArea instance is appended to houseAreas and prices and also
                        // added to layers, so in all three range lists the custom entry is the
                        // last row.
                        HighLow expendArea = new HighLow();
                        expendArea.setText("自定义");
                        HighLow unLimit = new HighLow();
                        unLimit.setText("不限");
                        // layers is not loaded: it always holds exactly two rows, the unlimited
                        // entry at position 0 and the custom entry at position 1.
                        layers = new ArrayList<>();
                        layers.add(unLimit);
                        layers.add(expendArea);
                        // the last entry of each range list opens a custom range dialog
                        houseAreas.add(expendArea);
                        prices.add(expendArea);
                    }
                });
    }

    /**
     * Hides the label column, installs a listener that routes by currentMenuTitle, then sets
     * currentMenuTitle and the adapter for the given title; a title matching none of the first
     * four leaves the previous title and adapter in place.
     */
    private View createMainPanel(String title) {
        labelListView.setVisibility(View.GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (callback != null) {
                    // The area choice reports its area id string unchanged, while the other
                    // filters convert their stored strings with NumberUtils.toInt.
                    if (currentMenuTitle.equals(mainMenuTitles[0])) {
                        selectedArea = position;
                        callback.areaId(areas.get(position).getAreaId());
                        cancel();
                    } else if (currentMenuTitle.equals(mainMenuTitles[1])) {
                        // Rows before the last report their stored bounds, and the last row is the
                        // appended custom entry. With four loaded ranges the size is 5: positions
                        // 0 to 3 report directly and position 4 opens the range dialog.
                        if (position < houseAreas.size() - 1) {
                            selectedHouseArea = position;
                            callback.buildArea(NumberUtils.toInt(houseAreas.get(position).getLow()),
                                    NumberUtils.toInt(houseAreas.get(position).getHigh()));
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(),
                                    new OnPairSelectListener() {
                                        @Override
                                        public void onPairSelect(String low, String high) {
                                            // The index and callback change only inside
                                            // onPairSelect, so if the dialog never calls it, the
                                            // earlier selection stays.
                                            selectedHouseArea = position;
                                            callback.buildArea(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                            cancel();
                                        }
                                    });
                        }
                    } else if (currentMenuTitle.equals(mainMenuTitles[2])) {
                        selectedHouseUse = position;
                        callback.houseUse(NumberUtils.toInt(houseUses.get(position).getValue()));
                        cancel();
                    } else if (currentMenuTitle.equals(mainMenuTitles[3])) {
                        // Same last-row rule as the area ranges, applied to the price list with
                        // its appended custom entry.
                        if (position < prices.size() - 1) {
                            selectedPrice = position;
                            callback.price(NumberUtils.toInt(prices.get(position).getLow()),
                                    NumberUtils.toInt(prices.get(position).getHigh()));
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    selectedPrice = position;
                                    callback.price(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                    cancel();
                                }
                            });
                        }
                    }
                }
                // Runs on every click, whether or not a callback is set.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        if (title.equals(mainMenuTitles[0])) {
            currentMenuTitle = mainMenuTitles[0];
            lvContent.setAdapter(new AreaAdapter(getContext(), areas, selectedArea));
        } else if (title.equals(mainMenuTitles[1])) {
            currentMenuTitle = mainMenuTitles[1];
            lvContent.setAdapter(new HighLowAdapter(getContext(), houseAreas, selectedHouseArea));
        } else if (title.equals(mainMenuTitles[2])) {
            currentMenuTitle = mainMenuTitles[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseUses, selectedHouseUse));
        } else if (title.equals(mainMenuTitles[3])) {
            currentMenuTitle = mainMenuTitles[3];
            lvContent.setAdapter(new HighLowAdapter(getContext(), prices, selectedPrice));
        }
        // Returns the shared popupView, now configured for the given title.
        return popupView;
    }

    /**
     * Builds the "更多" panel: the label column picks a sub-filter and lvContent shows that
     * filter's options.
     */
    private View createSubPanel() {
        labelListView.setVisibility(View.VISIBLE);
        labelListView.setAdapter(new LabelAdapter(getContext(), subMenuTitles, selectedSubMenu));
        labelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Sets the routing title before any adapter changes, so the lvContent listener
                // below indexes into the list that is about to be shown.
                currentMenuTitle = subMenuTitles[position];
                selectedSubMenu = position;
                // A new adapter is built with the updated selectedSubMenu so that the column marks
                // the label just picked.
                labelListView.setAdapter(new LabelAdapter(getContext(), subMenuTitles, selectedSubMenu));
                // Positions 0 to 5 map to the key/value lists in subMenuTitles order; any other
                // position, which with seven labels is 6, shows layers.
                if (position == 0) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), houseModels, selectedHouseModel));
                } else if (position == 1) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), decorationDegrees, selectedDecoration));
                } else if (position == 2) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), buildAges, selectedBuildAge));
                } else if (position == 3) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), buildTypes, selectedBuildType));
                } else if (position == 4) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), houseLabels, selectedHouseLabel));
                } else if (position == 5) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), properties, selectedProperty));
                } else {
                    lvContent.setAdapter(new HighLowAdapter(getContext(), layers, selectedLayer));
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Restores the list of the last chosen label when the panel opens; onClick sets
        // currentMenuTitle to the first sub title, but this line replaces it with the title at
        // selectedSubMenu.
        currentMenuTitle = subMenuTitles[selectedSubMenu];
        if (selectedSubMenu == 0) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseModels, selectedHouseModel));
        } else if (selectedSubMenu == 1) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), decorationDegrees, selectedDecoration));
        } else if (selectedSubMenu == 2) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), buildAges, selectedBuildAge));
        } else if (selectedSubMenu == 3) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), buildTypes, selectedBuildType));
        } else if (selectedSubMenu == 4) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseLabels, selectedHouseLabel));
        } else if (selectedSubMenu == 5) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), properties, selectedProperty));
        } else {
            lvContent.setAdapter(new HighLowAdapter(getContext(), layers, selectedLayer));
        }
        // Replaces the main-panel listener set on the shared lvContent, so routing here uses
        // sub-menu titles only.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (callback != null) {
                    if (currentMenuTitle.equals(subMenuTitles[0])) {
                        selectedHouseModel = position;
                        callback.houseModel(NumberUtils.toInt(houseModels.get(position).getValue()));
                        cancel();
                    } else if (currentMenuTitle.equals(subMenuTitles[1])) {
                        selectedDecoration = position;
                        callback.decorationDegree(NumberUtils.toInt(decorationDegrees.get(position).getValue()));
                        cancel();
                    } else if (currentMenuTitle.equals(subMenuTitles[2])) {
                        selectedBuildAge = position;
                        callback.buildAge(NumberUtils.toInt(buildAges.get(position).getValue()));
                        cancel();
                    } else if (currentMenuTitle.equals(subMenuTitles[3])) {
                        selectedBuildType = position;
                        callback.buildingType(NumberUtils.toInt(buildTypes.get(position).getValue()));
                        cancel();
                    } else if (currentMenuTitle.equals(subMenuTitles[4])) {
                        selectedHouseLabel = position;
                        callback.houseLabel(NumberUtils.toInt(houseLabels.get(position).getValue()));
                        cancel();
                    } else if (currentMenuTitle.equals(subMenuTitles[5])) {
                        selectedProperty = position;
                        callback.property(NumberUtils.toInt(properties.get(position).getValue()));
                        cancel();
                    } else {
                        // layers has two rows, so only position 0, the unlimited row, takes this
                        // branch and reports 0 for both bounds; position 1 opens the range dialog.
                        if (position < layers.size() - 1) {
                            selectedLayer = position;
                            callback.layer(0, 0);
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    selectedLayer = position;
                                    callback.layer(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                    cancel();
                                }
                            });
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return popupView;
    }

    /**
     * Calls the superclass handler first, then picks the panel from the view's tag: the fifth main
     * title opens the sub panel, and any other tag is passed as a string to createMainPanel. The
     * tag must be non-null, since equals is called on it.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getTag().equals(mainMenuTitles[4])) {
            currentMenuTitle = subMenuTitles[0];
            popupView = createSubPanel();
        } else {
            popupView = createMainPanel(v.getTag().toString());
        }
        // The returned popupView is the same shared view in both branches, now wired for the
        // chosen panel.
        show(v, popupView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    public void setOnSecondMenuCallback(SecondMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Bounds and values arrive as ints from NumberUtils.toInt, applied either to the stored option
     * strings or to the range dialog input, while areaId passes the raw string.
     */
    public interface SecondMenuCallback {

        void areaId(String areaId);

        void buildArea(int low, int high);

        void houseUse(int value);

        void price(int low, int high);

        void houseModel(int value);

        void buildAge(int value);

        void buildingType(int value);

        void decorationDegree(int value);

        void layer(int low, int high);

        void property(int value);

        void houseLabel(int value);
    }

}
