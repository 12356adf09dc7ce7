/*
 * Builds a drop-down filter bar for rental office listings with tabs for area, floor area, rent,
 * building age and a "more" tab. The "more" tab holds sort order and floor level. All tabs share
 * one inflated popup; its label column is shown only for "more". The option lists come from a
 * condition-loading callback started in the constructors, which also appends range entries.
 * Clicking an entry stores its index for highlighting and reports a district id or integer values
 * through the registered callback. Range entries instead report the bounds entered in a range
 * dialog.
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

public class OfficeRentMenu extends DropDownMenu {
    private OnOfficeRentMenuCallback callback;

    /**
     * One inflated popup returned by both setup methods, so tabs differ only in adapters,
     * listeners and label column visibility.
     */
    private View convertView;					// 当前视图
    private ListView lvLabel;					// 左边ListView

    private String[] names;						// 菜单名称
    private String[] labels;					// 更多标签
    /**
     * Read both by the plain-list listener and by the "more" content listener, which uses it to
     * choose between sort and floor.
     */
    private String menuTag = null;				// 标记

    // 各个菜单选中下标
    private int areaSelected = 0;				// 区域
    private int shopsAndOfficeHouseAreaSelected = 0;	// 面积
    private int priceOfficeSelected = 0;			// 租金
    private int buildAgeSelected = 0;			// 房龄
    private int orderBySelected = 0;			// 排序
    /**
     * Index into rentLayerList, highlighted when the floor list is rebuilt.
     */
    private int layerSelected = 0;				// 楼层

    private int moreTagSelected = 0;			// 更多标签选中下标

    private List<Area> rentAreaList;				// 租-区域列表
    private List<HighLow> rentshopsAndOfficeHouseAreaList;		// 租-面积列表
    private List<HighLow> rentPriceOfficeList;				// 租-租金列表
    private List<KeyValue> rentBuildAgeList;			// 租-房龄 列表
    private List<KeyValue> rentOrderByList;			// 租-排序列表
    /**
     * Built here instead of loaded, and holds just two entries: "不限" first and the custom range
     * entry last.
     */
    private List<HighLow> rentLayerList;				// 租-楼层列表

    public OfficeRentMenu(Context context) {
        super(context);
        initViews();
    }

    public OfficeRentMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        names = new String[]{"区域", "面积", "租金", "房龄", "更多"};
        labels = new String[]{"排序", "楼层"};

        setMenus(names);
        // All list fields stay null until this callback has run.
        ConditionHelper.loadSRCondition(getContext(), new ConditionHelper.OnSRConditionCallback() {
            @Override
            public void getSRCondition(SRCondition condition) {
                rentAreaList = condition.getRentAreaList();
                rentshopsAndOfficeHouseAreaList = condition.getRentShopAndOfficeHouseAreaList();
                rentPriceOfficeList = condition.getRentPriceOfficeRentList();
                rentBuildAgeList = condition.getRentBuildAgeList();
                rentOrderByList = condition.getRentOrderByList();

                // This single instance is appended as the last element of three lists; the click
                // handlers rely on that last position to open the range dialog.
                HighLow highLow = new HighLow();
                highLow.setText("自定义");

                HighLow selfHL = new HighLow();
                selfHL.setText("不限");

                // Position 0 is the "不限" entry and position 1 the custom entry, so only position 1
                // opens a dialog in the floor branch.
                rentLayerList = new ArrayList<>();
                rentLayerList.add(selfHL);

                rentLayerList.add(highLow);
                rentshopsAndOfficeHouseAreaList.add(highLow);
                rentPriceOfficeList.add(highLow);
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Opening "more" always starts on the sort label, so menuTag is reset to match the sort
        // list shown first.
        if (view.getTag().equals(names[4])) {
            // 更多View
            menuTag = labels[0];// 排序
            convertView = setupMoreView();
        } else {
            // ListView
            convertView = setupListView(view.getTag().toString());
        }

        show(view, convertView);
    }

    // 各个ListView
    private View setupListView(String flag) {
        // Hides the label column that setupMoreView may have shown.
        lvLabel.setVisibility(View.GONE);

        // One listener, replaced on each opening, serves all four plain lists and branches on
        // menuTag.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                if (callback != null) {
                    if (menuTag.equals(names[0])) {
                        areaSelected = position;
                        // Area entries report their district id string rather than a numeric
                        // range.
                        callback.areaId(rentAreaList.get(position).getAreaId());
                        cancel();
                    } else if (menuTag.equals(names[1])) {
                        // 面积
                        if (position < rentshopsAndOfficeHouseAreaList.size() - 1) {
                            shopsAndOfficeHouseAreaSelected = position;
                            callback.shopsAndOfficeHouseArea(
                                    NumberUtils.toInt(rentshopsAndOfficeHouseAreaList.get(position).getLow()),
                                    NumberUtils.toInt(rentshopsAndOfficeHouseAreaList.get(position).getHigh()));
                            cancel();
                        } else {
                            // The index and callback change only once the dialog returns a pair,
                            // so a dialog closed without one leaves the previous selection.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String min, String max) {
                                    shopsAndOfficeHouseAreaSelected = position;
                                    callback.shopsAndOfficeHouseArea(NumberUtils.toInt(min), NumberUtils.toInt(max));
                                    cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(names[2])) {
                        // The same last-entry rule as for floor area, applied to the rent list.
                        if (position < rentPriceOfficeList.size() - 1) {
                            priceOfficeSelected = position;
                            callback.priceOffice(NumberUtils.toInt(rentPriceOfficeList.get(position).getLow()),
                                    NumberUtils.toInt(rentPriceOfficeList.get(position).getHigh()));
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String min, String max) {
                                    priceOfficeSelected = position;
                                    callback.priceOffice(NumberUtils.toInt(min), NumberUtils.toInt(max));
                                    cancel();
                                }
                            });
                        }
                        cancel();
                    } else if (menuTag.equals(names[3])) {
                        // Building age is sent as the entry's value converted to an int.
                        buildAgeSelected = position;
                        callback.buildAge(NumberUtils.toInt(rentBuildAgeList.get(position).getValue()));
                        cancel();
                    }
                }
            }
        });

        // Each tab gets its adapter with the saved index so the prior choice is highlighted; an
        // unmatched flag keeps the old adapter.
        if (flag.equals(names[0])) {
            menuTag = names[0];// 区域
            lvContent.setAdapter(new AreaAdapter(
                    getContext(), rentAreaList, areaSelected));
        } else if (flag.equals(names[1])) {
            menuTag = names[1];// 面积
            lvContent.setAdapter(new HighLowAdapter(
                    getContext(), rentshopsAndOfficeHouseAreaList, shopsAndOfficeHouseAreaSelected));
        } else if (flag.equals(names[2])) {
            menuTag = names[2];// 租金
            lvContent.setAdapter(new HighLowAdapter(
                    getContext(), rentPriceOfficeList, priceOfficeSelected));
        } else if (flag.equals(names[3])) {
            menuTag = names[3];// 房龄
            lvContent.setAdapter(new KeyValueAdapter(
                    getContext(), rentBuildAgeList, buildAgeSelected));
        }

        return convertView;
    }

    private View setupMoreView() {
        lvLabel.setVisibility(View.VISIBLE);
        // Rebuilt on each label click so the highlight moves to the chosen label.
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // The content listener reads this tag to tell a sort click from a floor click.
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
                // Position 0 is sort; any other position is the floor list.
                if (position == 0) {
                    lvContent.setAdapter(new KeyValueAdapter(
                            getContext(), rentOrderByList, orderBySelected));
                } else {
                    lvContent.setAdapter(new HighLowAdapter(
                            getContext(), rentLayerList, layerSelected));
                }
            }
        });

        // Always starts with the sort list, consistent with menuTag being reset to the sort label
        // in onClick.
        lvContent.setAdapter(new KeyValueAdapter(
                getContext(), rentOrderByList, orderBySelected));
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                if (callback != null) {
                    // Any tag other than the sort label is treated as the floor list.
                    if (menuTag.equals(labels[0])) {
                        orderBySelected = position;
                        callback.orderBy(NumberUtils.toInt(rentOrderByList.get(position).getValue()));
                        cancel();
                    } else {
                        // With the two-entry floor list, only position 0 is handled here; position
                        // 1 is the custom entry.
                        if (position < rentLayerList.size() - 1) {
                            layerSelected = position;
                            callback.layer(0, 0);
                            cancel();
                        } else {
                            // The floor bounds come from the dialog as strings and are converted
                            // to ints before reporting.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String min, String max) {
                                    layerSelected = position;
                                    callback.layer(NumberUtils.toInt(min), NumberUtils.toInt(max));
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

    // 对外回调接口
    public interface OnOfficeRentMenuCallback {
        /**
         * areaId passes a string id; every other method receives ints converted with
         * NumberUtils.toInt.
         */
        void areaId(String areaId);

        void shopsAndOfficeHouseArea(int low, int high);

        void priceOffice(int low, int high);

        void buildAge(int buildAge);

        void orderBy(int orderBy);

        void layer(int low, int high);
    }

    /**
     * Until a callback is set, item clicks do nothing and the menu stays open.
     */
    public void setOnOfficeRentMenuCallback(OnOfficeRentMenuCallback callback) {
        this.callback = callback;
    }
}
