/*
 * A drop-down filter bar with five buttons: the first four each open a single list, and the fifth
 * opens a two-pane popup with a label list beside a content list. The option lists come from
 * ConditionHelper.loadSRCondition, except the sort list, which is built locally. Each list has its
 * own selected-index field, which the adapter uses to highlight the current row when the menu
 * reopens. Tapping a content row records that index, sends the parsed values to the registered
 * OnCSecondMenuCallback and closes the popup with cancel(). menuTag is set when a menu opens or a
 * label is tapped, and it decides which list a content-row tap refers to.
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
import com.ixvebex.app.adapter.condition.HighLowAdapter;
import com.ixvebex.app.adapter.condition.KeyValueAdapter;
import com.ixvebex.app.adapter.condition.LabelAdapter;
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
 * 二手房筛选菜单
 */
public class CSecondMenu extends DropDownMenu {

    /**
     * Receives every filter choice; while it is null, content taps change nothing, not even the
     * selected indices, and the popup stays open.
     */
    private OnCSecondMenuCallback callback;

    /**
     * Name of the list shown in lvContent. The click listeners compare it against the names or
     * labels entries, so it has to be set before any content row can be tapped.
     */
    private String menuTag = null;
    /**
     * names holds the button captions, compared against button tags in onClick. labels is the
     * left-pane order, and each label's index matches a position branch in setupMoreView.
     */
    private String[] names, labels;
    /**
     * Popup root, inflated once; both setup methods return this same view, so the two ListViews
     * are reused and only their adapters and listeners change.
     */
    private View convertView;
    private ListView lvLabel;

    /**
     * Option lists, assigned in the condition callback; the area and price lists end with an added
     * custom-range row.
     */
    private List<KeyValue> sortList;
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
     * Highlighted row for each list, starting at the first row. Each is updated only when a choice
     * is sent to the callback; moreTagSelected tracks the label pane.
     */
    private int sortSelected = 0;
    private int houseAreaSelected = 0;
    private int houseUseSelected = 0;
    private int priceSelected = 0;
    private int houseModelSelected = 0;
    private int decorationDegreeSelected = 0;
    private int buildAgeSelected = 0;
    private int buildTypeSelected = 0;
    private int houseLableSelected = 0;
    private int propertySelected = 0;
    private int orderBySelected = 0;
    private int layerSelected = 0;
    private int moreTagSelected = 0;

    public CSecondMenu(Context context) {
        super(context);
        initViews();
    }

    public CSecondMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The layout is inflated with a null parent because it becomes popup content rather than a
     * child of this view.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        // onClick compares each button's tag against these strings, so the menu buttons must be
        // tagged with exactly these entries.
        names = new String[]{"类型", "面积", "用途", "价格", "更多"};
        labels = new String[]{"户型", "装修", "房龄", "楼型", "特色",
                "房屋产权", "排序", "楼层"};
        setMenus(names);

        // The callback overwrites the option fields, so the lists shown are whichever ones the
        // latest callback delivered.
        ConditionHelper.loadSRCondition(getContext(), new ConditionHelper.OnSRConditionCallback() {
            @Override
            public void getSRCondition(SRCondition condition) {
                // Sort options are fixed here rather than loaded; callback.sort receives 0, 2 or 5
                // after NumberUtils.toInt.
                sortList = new ArrayList<>();
                KeyValue k0 = new KeyValue();
                k0.setKey("全部");
                k0.setValue("0");
                KeyValue k2 = new KeyValue();
                k2.setKey("最新");
                k2.setValue("2");
                KeyValue k5 = new KeyValue();
                k5.setKey("个人");
                k5.setValue("5");
                sortList.add(k0);
                sortList.add(k2);
                sortList.add(k5);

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

                // A single HighLow with only its text set is appended to both the area and the
                // price list. As a result, each list's last row opens a range dialog instead of
                // sending stored bounds.
                HighLow h = new HighLow();
                h.setText("自定义");
                secondHouseAreaList.add(h);
                secondPriceList.add(h);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The fifth button resets menuTag to the first label because setupMoreView always starts
        // the content pane on the house-model list.
        if ((v.getTag()).equals(names[4])) {
            menuTag = labels[0];
            convertView = setupMoreView();
        } else {
            convertView = setupListView(v.getTag().toString());
        }
        show(v, convertView);
    }

    /**
     * Hides the label pane, replaces the content listener (overriding the one setupMoreView
     * installed), and picks the adapter and menuTag from the tag.
     */
    private View setupListView(String tag) {
        lvLabel.setVisibility(View.GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        sortSelected = position;
                        callback.sort(NumberUtils.toInt(sortList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        // Only rows before the last send stored bounds. For example, with four
                        // preset ranges plus the custom row the size is 5: positions 0 to 3 call
                        // buildArea directly, and position 4 opens the dialog.
                        if (position < secondHouseAreaList.size() - 1) {
                            houseAreaSelected = position;
                            callback.buildArea(NumberUtils.toInt(secondHouseAreaList.get(position).getLow()),
                                    NumberUtils.toInt(secondHouseAreaList.get(position).getHigh()));
                            cancel();
                        } else {
                            // The index and callback are applied only inside onPairSelect, so
                            // houseAreaSelected changes only once the dialog delivers a pair.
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
                        callback.houseUse(NumberUtils.toInt(secondHouseUseList.get(position).getValue()));
                        cancel();
                    } else if (menuTag.equals(names[3])) {
                        // Same split as the area list: the last row is the custom range.
                        if (position < secondPriceList.size() - 1) {
                            priceSelected = position;
                            callback.price(NumberUtils.toInt(secondPriceList.get(position).getLow()),
                                    NumberUtils.toInt(secondPriceList.get(position).getHigh()));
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
        // A tag matching none of the four entries leaves both menuTag and the adapter as they
        // were.
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), sortList, sortSelected));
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
     * Two-pane mode: a label tap swaps the content list and menuTag, and a content tap dispatches
     * on menuTag to the matching callback method.
     */
    private View setupMoreView() {
        lvLabel.setVisibility(View.VISIBLE);
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // menuTag takes the label text, so the content listener's labels[i] comparisons
                // line up with the position branches below.
                menuTag = labels[position];
                moreTagSelected = position;
                // The label adapter is rebuilt with the new index so the tapped label is
                // highlighted.
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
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
                } else if (position == 6) {
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), secondOrderByList, orderBySelected));
                } else {
                    lvContent.setAdapter(new HighLowAdapter(getContext(), secondLayerList, layerSelected));
                }
            }

        });
        // The initial content is the house-model list, which matches the menuTag = labels[0] set
        // in onClick.
        lvContent.setAdapter(new KeyValueAdapter(getContext(), secondHouseModelList, houseModelSelected));
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                    } else if (menuTag.equals(labels[6])) {
                        orderBySelected = position;
                        callback.orderBy(NumberUtils.toInt(secondOrderByList.get(position).getValue()));
                        cancel();
                    } else {
                        layerSelected = position;
                        callback.layer(NumberUtils.toInt(secondLayerList.get(position).getLow()),
                                NumberUtils.toInt(secondLayerList.get(position).getHigh()));
                        cancel();
                    }
                }
            }
        });
        return convertView;
    }

    public void setOnCSecondMenuCallback(OnCSecondMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Single-value filters receive the chosen entry's value parsed to int, and range filters
     * receive a low and high pair.
     */
    public interface OnCSecondMenuCallback {

        void sort(int sort);

        void buildArea(int low, int high);

        void houseUse(int houseUse);

        void price(int low, int high);

        void houseModel(int houseModel);

        void decorationDegree(int decorationDegree);

        void buildingType(int buildingType);

        void buildAge(int buildAge);

        void houseLabel(int houseLabel);

        void property(int property);

        void layer(int low, int high);

        void orderBy(int orderBy);
    }

}
