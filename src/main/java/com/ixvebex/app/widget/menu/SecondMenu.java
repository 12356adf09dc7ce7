/*
 * Builds a drop-down filter bar on top of DropDownMenu, with five tabs named by names and option
 * lists loaded through ConditionHelper.loadSRCondition. The class keeps each loaded list and the
 * selected row for that list, so a reopened tab highlights the last choice. A tab click goes
 * through onClick: the first four tabs use setupListView, and the fifth uses setupMoreView, whose
 * label column swaps the content list through setupContent. A row click records the position,
 * passes the row's values to OnSecondMenuCallback and closes the popup with cancel.
 */
package com.ixvebex.app.widget.menu;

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

import java.util.List;

public class SecondMenu extends DropDownMenu {

    /**
     * Tab names that the clicked view's tag is compared against. Their order decides which branch
     * handles a tab, and index 4 is the tab that opens the two-column view.
     */
    private String[] names;
    /**
     * Sub-category labels for the fifth tab. Positions 0 to 6 line up with the branches in
     * setupContent and in the content click handler of setupMoreView, so reordering one means
     * reordering the others.
     */
    private String[] labels;
    /**
     * The one inflated popup layout that both setup methods reconfigure and return for every tab.
     */
    private View convertView;
    private ListView lvLabel;
    /**
     * Name of the list currently shown in lvContent, taken from names or labels. Row click
     * handlers compare against it to pick which list a position indexes into, and it is null until
     * the first tab is opened.
     */
    private String menuTag = null;
    /**
     * While this is null, row clicks do nothing: they don't record the selection or close the
     * popup.
     */
    private OnSecondMenuCallback callback;
    /**
     * These lists stay null until the loadSRCondition callback assigns them.
     */
    private List<Area> secondAreaList;
    private List<HighLow> secondHouseAreaList;
    private List<KeyValue> secondHouseUseList;
    private List<HighLow> secondPriceList;
    private List<KeyValue> secondHouseModelList;
    private List<KeyValue> secondDecorationDegreeList;
    private List<KeyValue> secondBuildAgeList;
    private List<KeyValue> secondBuildTypeList;
    private List<KeyValue> secondHouseLableList;
    private List<KeyValue> propertyList;
    private List<KeyValue> secondOrderByList;
    private List<HighLow> secondLayerList;
    /**
     * Selected row for each list, passed to its adapter for highlighting. moreTagSelected is the
     * label chosen in the fifth tab.
     */
    private int areaSelected = 0, houseAreaSelected = 0, houseUseSelected = 0, priceSelected = 0,
            houseModelSelected = 0, decorationDegreeSelected = 0, buildAgeSelected = 0, buildTypeSelected = 0,
            houseLableSelected = 0, propertySelected = 0, layerSelected = 0, moreTagSelected = 0;

    public SecondMenu(Context context) {
        super(context);
        initViews();

    }

    public SecondMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    /**
     * Sets every list selection back to row 0 without firing the callback. moreTagSelected is not
     * touched, so the fifth tab still opens on the last label used.
     */
    public void reset() {
        areaSelected = 0;
        houseAreaSelected = 0;
        houseUseSelected = 0;
        priceSelected = 0;
        houseModelSelected = 0;
        decorationDegreeSelected = 0;
        buildAgeSelected = 0;
        buildTypeSelected = 0;
        houseLableSelected = 0;
        propertySelected = 0;
        layerSelected = 0;
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated with a null parent, which is why the lint warning is suppressed.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup,
                null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);
        names = new String[]{"区域", "面积", "用途", "价格", "更多"};
        labels = new String[]{"户型", "装修", "房龄", "楼型", "特色", "房屋产权", "楼层"};
        setMenus(names);
        // Fills the option fields from the loaded condition; until this callback runs, those
        // fields are still null.
        ConditionHelper.loadSRCondition(getContext(), new ConditionHelper.OnSRConditionCallback() {

            @Override
            public void getSRCondition(SRCondition condition) {
                secondAreaList = condition.getSecondAreaList();
                secondHouseAreaList = condition.getSecondHouseAreaList();
                secondHouseUseList = condition.getSecondHouseUseList();
                secondPriceList = condition.getSecondPriceList();
                secondHouseModelList = condition.getSecondHouseModelList();
                secondDecorationDegreeList = condition.getSecondDecorationDegreeList();
                secondBuildAgeList = condition.getSecondBuildAgeList();
                secondBuildTypeList = condition.getSecondBuildTypeList();
                secondHouseLableList = condition.getSecondHouseLableList();
                propertyList = condition.getPropertyList();
                secondOrderByList = condition.getSecondOrderByList();
                secondLayerList = condition.getLayerList();
                // Trailing "custom" entry that opens a range dialog
                HighLow height = new HighLow();
                height.setText("自定义");
                // The same HighLow instance, with only its text set, is appended to both range
                // lists. The click handlers rely on this and treat position size - 1 as the
                // trigger for the custom range dialog.
                secondHouseAreaList.add(height);
                secondPriceList.add(height);
            }
        });
    }

    /**
     * Returns the sort options loaded with the other lists; no tab in this class shows them, and
     * the value is null until loading finishes.
     */
    public List<KeyValue> getSecondOrderByList() {
        return secondOrderByList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The fifth tab reopens on the label last chosen there, so menuTag is set from
        // moreTagSelected before the content handler can read it. Every other tag goes to
        // setupListView, which sets menuTag itself.
        if (v.getTag().equals(names[4])) {
            menuTag = labels[moreTagSelected];
            convertView = setupMoreView();
        } else {
            convertView = setupListView(v.getTag().toString());
        }
        show(v, convertView);
    }

    /**
     * Hides the label column and fills lvContent for one of the first four tabs. The row listener
     * is installed before menuTag is set, which works because it reads menuTag only at click time.
     * A tag that matches no branch leaves the previous adapter and menuTag in place.
     */
    private View setupListView(final String tag) {
        lvLabel.setVisibility(View.GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        areaSelected = position;
                        callback.areaId(secondAreaList.get(position).getAreaId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        // Every position except the last is a preset range. The last is the custom
                        // entry added during loading, which has no bounds and asks the user for a
                        // range instead.
                        if (position < secondHouseAreaList.size() - 1) {
                            houseAreaSelected = position;
                            // Bounds are stored as strings and converted with NumberUtils.toInt
                            // before they reach the callback.
                            callback.buildArea(NumberUtils.toInt(secondHouseAreaList.get(position).getLow()), NumberUtils.toInt(secondHouseAreaList.get(position).getHigh()));
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {

                                @Override
                                public void onPairSelect(String min, String max) {
                                    // The selection is recorded and the popup closed only when the
                                    // dialog reports a pair. The stored position is that of the
                                    // custom entry.
                                    houseAreaSelected = position;
                                    callback.buildArea(NumberUtils.toInt(min), NumberUtils.toInt(max));
                                    cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(names[2])) {
                        houseUseSelected = position;
                        callback.houseUse(NumberUtils.toInt(secondHouseUseList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(names[3])) {
                        // Same split as the area list. With four preset ranges plus the custom
                        // entry (size 5), positions 0 to 3 send their bounds at once and position
                        // 4 opens the dialog.
                        if (position < secondPriceList.size() - 1) {
                            priceSelected = position;
                            callback.price(NumberUtils.toInt(secondPriceList.get(position).getLow()), NumberUtils.toInt(secondPriceList.get(position).getHigh()));
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {

                                @Override
                                public void onPairSelect(String min, String max) {
                                    priceSelected = position;
                                    callback.price(NumberUtils.toInt(min), NumberUtils.toInt(max));
                                    cancel();
                                }
                            });
                        }
                    }
                }
            }
        });
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new AreaAdapter(getContext(), secondAreaList, areaSelected));
        } else if (tag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new HighLowAdapter(getContext(), secondHouseAreaList, houseAreaSelected));
        } else if (tag.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), secondHouseUseList, houseUseSelected));
        } else if (tag.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new HighLowAdapter(getContext(), secondPriceList, priceSelected));
        }
        return convertView;
    }

    /**
     * Shows labels on the left and the matching list on the right. Clicking a label updates
     * menuTag and moreTagSelected and rebuilds the label adapter so the highlight moves. It then
     * swaps the content through setupContent.
     */
    private View setupMoreView() {
        lvLabel.setVisibility(View.VISIBLE);
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
                setupContent(position);
            }
        });
        // Fills the content for the remembered label so that it matches the menuTag set in
        // onClick.
        setupContent(moreTagSelected);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (callback != null) {
                    if (menuTag.equals(labels[0])) {
                        houseModelSelected = position;
                        callback.houseModel(NumberUtils.toInt(secondHouseModelList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[1])) {
                        decorationDegreeSelected = position;
                        callback.decorationDegree(NumberUtils.toInt(secondDecorationDegreeList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[2])) {
                        buildAgeSelected = position;
                        callback.buildAge(NumberUtils.toInt(secondBuildAgeList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[3])) {
                        buildTypeSelected = position;
                        callback.buildingType(NumberUtils.toInt(secondBuildTypeList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[4])) {
                        houseLableSelected = position;
                        callback.houseLabel(NumberUtils.toInt(secondHouseLableList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[5])) {
                        propertySelected = position;
                        callback.property(NumberUtils.toInt(propertyList.get(position).getValue()));
                        cancel();
                    } else {
                        layerSelected = position;
                        callback.layer(NumberUtils.toInt(secondLayerList.get(position).getLow()), NumberUtils.toInt(secondLayerList.get(position).getHigh()));
                        cancel();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Maps a label position to its list and saved selection, following the order of labels. Any
     * position of 6 or more falls through to the floor-range list.
     */
    private void setupContent(int position) {
        if (position == 0) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), secondHouseModelList, houseModelSelected));
        } else if (position == 1) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), secondDecorationDegreeList, decorationDegreeSelected));
        } else if (position == 2) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), secondBuildAgeList, buildAgeSelected));
        } else if (position == 3) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), secondBuildTypeList, buildTypeSelected));
        } else if (position == 4) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), secondHouseLableList, houseLableSelected));
        } else if (position == 5) {
            lvContent.setAdapter(new KeyValueAdapter(getContext(), propertyList, propertySelected));
        } else {
            lvContent.setAdapter(new HighLowAdapter(getContext(), secondLayerList, layerSelected));
        }
    }

    /**
     * Replaces any earlier receiver, since only one callback is kept.
     */
    public void setOnSecondMenuCallback(OnSecondMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the values chosen in the menu. Range methods get the low bound first, then the high
     * bound, both converted with NumberUtils.toInt. areaId passes the area's id string unchanged.
     */
    public interface OnSecondMenuCallback {
        void areaId(String areaId);

        void buildArea(int buildArea, int buildEndArea);

        void houseUse(int houseUse);

        void price(int price, int endPrice);

        void houseModel(int houseModel);

        void decorationDegree(int decorationDegree);

        void buildAge(int buildAge);

        void buildingType(int buildingType);

        void houseLabel(int houseLabel);

        void property(int property);

        void layer(int layer, int upperLayer);
    }
}
