/*
 * A drop-down filter bar for rental listings with five tabs. The first four tabs each show one
 * list, and the fifth shows a label column beside a content list. ConditionHelper supplies the
 * option lists once, in initViews. Each list remembers the index last chosen, and that index is
 * passed to the adapter whenever the list is rebuilt. menuTag records which list is open, and the
 * shared lvContent click listener reads it to route a tap to the matching OnRentMenuCallback
 * method. Range lists end with an entry that opens a range dialog instead of reporting a fixed
 * pair.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Item taps reach the outside only through the callback set with setOnRentMenuCallback. Until it
 * is set, taps neither report values nor store the new selection.
 */
public class RentMenu extends DropDownMenu {

    private ListView lvLabel;
    /**
     * The popup view inflated once in initViews. setupListView and setupMoreView both return this
     * same view, so onClick keeps reassigning the same object.
     */
    private View convertView;
    /**
     * Tab titles. Index 4 is the tab that opens the two-column view, and indices 0 to 3 choose a
     * list in setupListView.
     */
    private String[] names;
    /**
     * Labels of the two-column view. A label's index is the position tested in both if-chains of
     * setupMoreView, with index 7 falling to the else branch that shows rentLayerList.
     */
    private String[] labels;
    private OnRentMenuCallback callback;

    /**
     * These fields stay null until getSRCondition runs. They hold the lists that condition
     * returned, except rentLayerList, which is built locally.
     */
    private List<Area> rentAreaList;
    private List<HighLow> rentHouseAreaList;
    private List<KeyValue> rentHouseUseList;
    private List<HighLow> rentPriceList;
    private List<KeyValue> rentHouseModelList;
    private List<KeyValue> rentDecorationDegreeList;
    private List<KeyValue> rentBuildAgeList;
    private List<KeyValue> rentBuildTypeList;
    private List<KeyValue> rentHouseLableList;
    private List<KeyValue> rentTypeList;
    private List<KeyValue> rentOrderByList;
    private List<HighLow> rentLayerList;

    /**
     * Holds either a names entry or a labels entry. The lvContent click listeners compare it to
     * decide which list a tapped position indexes, so it must be set before lvContent can receive
     * a tap.
     */
    private String menuTag = null;
    /**
     * Each selection index is stored only after a tap is reported, and is then handed to the
     * adapter on the next rebuild.
     */
    private int areaSelected = 0;
    private int houseAreaSelected = 0;
    private int houseUseSelected = 0;
    private int priceSelected = 0;
    private int houseModelSelected = 0;
    private int decorationDegreeSelected = 0;
    private int buildAgeSelected = 0;
    private int buildTypeSelected = 0;
    private int houseLableSelected = 0;
    private int rentTypeSelected = 0;
    private int orderBySelected = 0;
    private int layerSelected = 0;

    /**
     * Index into labels of the label last chosen in the two-column view. It decides which content
     * list is shown when that tab opens again, and reset leaves it unchanged.
     */
    private int moreTagSelected = 0;

    public RentMenu(Context context) {
        super(context);
        initViews();
    }

    public RentMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Sets the twelve per-list selection indices back to 0 without touching the popup or calling
     * the callback.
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
        rentTypeSelected = 0;
        orderBySelected = 0;
        layerSelected = 0;
    }

    /**
     * Inflating with a null parent is why the lint warning is suppressed here.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        names = new String[]{"区域", "面积", "用途", "租金", "更多"};
        labels = new String[]{"户型", "装修", "房龄", "楼型", "特色", "租赁类型", "排序", "楼层"};
        // Only names is passed on; labels is used solely inside the two-column view.
        setMenus(names);

        // The callback fills every option field from condition before any list is shown from it.
        ConditionHelper.loadSRCondition(getContext(), new ConditionHelper.OnSRConditionCallback() {
            @Override
            public void getSRCondition(SRCondition condition) {
                rentAreaList = condition.getRentAreaList();
                rentHouseAreaList = condition.getRentHouseAreaList();
                rentHouseUseList = condition.getRentHouseUseList();
                rentPriceList = condition.getRentPriceList();
                rentHouseModelList = condition.getRentHouseModelList();
                rentDecorationDegreeList = condition.getRentDecorationDegreeList();
                rentBuildAgeList = condition.getRentBuildAgeList();
                rentBuildTypeList = condition.getRentBuildTypeList();
                rentHouseLableList = condition.getRentHouseLableList();
                rentTypeList = condition.getRentTypeList();
                rentOrderByList = condition.getRentOrderByList();

                // rentLayerList always has exactly two entries: index 0 reports layer(0, 0) and
                // index 1 opens the range dialog.
                HighLow custom = new HighLow();
                custom.setText("自定义");
                HighLow unlimited = new HighLow();
                unlimited.setText("不限");
                rentLayerList = new ArrayList<>();
                rentLayerList.add(unlimited);
                rentLayerList.add(custom);

                // The same custom instance is appended to both server lists, so their last index
                // is always the custom entry. For example, a five-entry price list becomes six
                // entries, and position 5 opens the dialog.
                rentHouseAreaList.add(custom);
                rentPriceList.add(custom);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tapped view's tag is compared with names[4]. When it matches, menuTag is restored to
        // the last chosen label so that content taps route to that list.
        if (v.getTag().equals(names[4])) {
            menuTag = labels[moreTagSelected];
            convertView = setupMoreView();
        } else {
            convertView = setupListView(v.getTag().toString());
        }
        // show receives the same popup view for every tab; only its adapters and listeners differ.
        show(v, convertView);
    }

    /**
     * Hides the label column and replaces lvContent's click listener, so the two-column listener
     * from setupMoreView no longer fires.
     */
    private View setupListView(String tag) {
        lvLabel.setVisibility(View.GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // With no callback, the tap is dropped and the stored index does not change.
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        areaSelected = position;
                        callback.areaId(rentAreaList.get(position).getAreaId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        // Every position except the last sends that entry's low and high through
                        // NumberUtils.toInt. The last entry is the custom one added in initViews.
                        if (position < rentHouseAreaList.size() - 1) {
                            houseAreaSelected = position;
                            callback.buildArea(NumberUtils.toInt(rentHouseAreaList.get(position).getLow()), NumberUtils.toInt(rentHouseAreaList.get(position).getHigh()));
                            cancel();
                        } else {
                            // position is final so that this listener can store it. The index is
                            // set only inside onPairSelect, so the earlier selection remains until
                            // the dialog reports a pair.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    houseAreaSelected = position;
                                    callback.buildArea(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                    cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(names[2])) {
                        houseUseSelected = position;
                        callback.houseUse(NumberUtils.toInt(rentHouseUseList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(names[3])) {
                        if (position < rentPriceList.size() - 1) {
                            priceSelected = position;
                            callback.price(NumberUtils.toInt(rentPriceList.get(position).getLow()), NumberUtils.toInt(rentPriceList.get(position).getHigh()));
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String low, String high) {
                                    priceSelected = position;
                                    callback.price(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                    cancel();
                                }
                            });
                        }
                    }
                }
            }
        });

        // This sets menuTag and the adapter for the same tab. A tag that matches none of the four
        // entries leaves both menuTag and the adapter unchanged.
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new AreaAdapter(getContext(), rentAreaList, areaSelected));
        } else if (tag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new HighLowAdapter(getContext(), rentHouseAreaList, houseAreaSelected));
        } else if (tag.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseUseList, houseUseSelected));
        } else if (tag.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new HighLowAdapter(getContext(), rentPriceList, priceSelected));
        }
        return convertView;
    }

    /**
     * Shows the label column and builds the content list for moreTagSelected. It then installs a
     * content listener that routes taps by the label stored in menuTag.
     */
    private View setupMoreView() {
        lvLabel.setVisibility(View.VISIBLE);
        // The LabelAdapter is rebuilt each time with moreTagSelected, both here and after every
        // label tap.
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // menuTag is updated before the content adapter is swapped, so a following content
                // tap indexes the list that is now shown.
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));

                // This chain mirrors the one below. Positions 0 to 6 select a KeyValue list, and
                // any other position, which is 7 for the eight labels, selects rentLayerList.
                if (position == 0)
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseModelList, houseModelSelected));
                else if (position == 1)
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentDecorationDegreeList, decorationDegreeSelected));
                else if (position == 2)
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildAgeList, buildAgeSelected));
                else if (position == 3)
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildTypeList, buildTypeSelected));
                else if (position == 4)
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseLableList, houseLableSelected));
                else if (position == 5)
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentTypeList, rentTypeSelected));
                else if (position == 6)
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), rentOrderByList, orderBySelected));
                else
                    lvContent.setAdapter(new HighLowAdapter(getContext(), rentLayerList, layerSelected));
            }
        });

        // This builds the initial content for the remembered label, using the same mapping as the
        // label-tap listener above.
        if (moreTagSelected == 0)
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseModelList, houseModelSelected));
        else if (moreTagSelected == 1)
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentDecorationDegreeList, decorationDegreeSelected));
        else if (moreTagSelected == 2)
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildAgeList, buildAgeSelected));
        else if (moreTagSelected == 3)
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildTypeList, buildTypeSelected));
        else if (moreTagSelected == 4)
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseLableList, houseLableSelected));
        else if (moreTagSelected == 5)
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentTypeList, rentTypeSelected));
        else if (moreTagSelected == 6)
            lvContent.setAdapter(new KeyValueAdapter(getContext(), rentOrderByList, orderBySelected));
        else
            lvContent.setAdapter(new HighLowAdapter(getContext(), rentLayerList, layerSelected));

        // Replaces the listener set by setupListView. KeyValue lists report their value through
        // NumberUtils.toInt.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (callback != null) {
                    // The comparisons use labels entries, which match menuTag because
                    // setupMoreView and onClick only ever assign labels entries on this path.
                    if (menuTag.equals(labels[0])) {
                        houseModelSelected = position;
                        callback.houseModel(NumberUtils.toInt(rentHouseModelList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[1])) {
                        decorationDegreeSelected = position;
                        callback.decorationDegree(NumberUtils.toInt(rentDecorationDegreeList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[2])) {
                        buildAgeSelected = position;
                        callback.buildAge(NumberUtils.toInt(rentBuildAgeList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[3])) {
                        buildTypeSelected = position;
                        callback.buildingType(NumberUtils.toInt(rentBuildTypeList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[4])) {
                        houseLableSelected = position;
                        callback.houseLabel(NumberUtils.toInt(rentHouseLableList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[5])) {
                        rentTypeSelected = position;
                        callback.rentType(NumberUtils.toInt(rentTypeList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(labels[6])) {
                        orderBySelected = position;
                        callback.orderBy(NumberUtils.toInt(rentOrderByList.get(position).getValue()));
                        cancel();
                    } else {
                        // For rentLayerList, size() - 1 is 1, so only position 0 takes this
                        // branch.
                        if (position < rentLayerList.size() - 1) {
                            layerSelected = position;
                            // A fixed pair of zeros is reported for the first layer entry, rather
                            // than values read from the list.
                            callback.layer(0, 0);
                            cancel();
                        } else {
                            // As with the other range dialogs, layerSelected changes only when
                            // onPairSelect delivers low and high.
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
     * Replacing the callback affects later taps only; stored selection indices are kept.
     */
    public void setOnRentMenuCallback(OnRentMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives one filter value per tap. Ranges arrive as low and high ints, and single choices as
     * the KeyValue value converted with NumberUtils.toInt.
     */
    public interface OnRentMenuCallback {
        /**
         * Unlike the other methods, areaId passes the Area's id string unconverted.
         */
        void areaId(String areaId);

        /**
         * Called either with a listed entry's bounds or with the pair entered in the range dialog.
         */
        void buildArea(int low, int high);

        void houseUse(int houseUse);

        void price(int low, int high);

        void houseModel(int houseModel);

        void decorationDegree(int decorationDegree);

        void buildAge(int buildAge);

        void buildingType(int buildingType);

        void houseLabel(int houseLabel);

        void rentType(int rentType);

        void orderBy(int orderBy);

        /**
         * Called with (0, 0) for the first layer entry, or with the dialog pair for the custom
         * entry.
         */
        void layer(int low, int high);
    }

}
