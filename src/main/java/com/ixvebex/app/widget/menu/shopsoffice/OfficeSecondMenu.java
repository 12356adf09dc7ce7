/*
 * Builds a drop-down filter bar for office listings with five tabs, each opening one shared popup
 * that holds a label column and a content list. The constructors inflate the popup and ask
 * ConditionHelper for the option lists, which fill the fields once its callback runs. onClick
 * picks a setup method by the tapped tab's tag, and that method sets menuTag, an adapter and an
 * item listener, then returns the popup for show(). Content listeners store the chosen row index,
 * so the next opening highlights it, and report the value through OnOfficeSecondMenuCallback
 * before closing the menu.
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
 * 写字楼搜索菜单
 */
public class OfficeSecondMenu extends DropDownMenu {
    /**
     * The single popup inflated once in initViews; both setup methods reconfigure its two
     * ListViews and return this same view, so every tab shares one layout.
     */
    private View convertView;
    private ListView lvLabel;
    /**
     * Tab titles; onClick compares each tapped view's tag to these entries, and menuTag takes one
     * of them so the shared content listener knows which list is showing.
     */
    private String[] names;
    private String[] labels;

    /**
     * Every item listener returns before doing anything when this is null, so until the setter is
     * called a tap neither records a selection nor closes the menu.
     */
    private OnOfficeSecondMenuCallback callback;
    /**
     * Set to an entry of names or labels whenever a list is put into lvContent; the click
     * listeners branch on it with equals, so it must be set before the first item tap.
     */
    private String menuTag = null;
    /**
     * These lists stay null until the ConditionHelper callback in initViews assigns them; the
     * adapters and listeners read them directly.
     */
    private List<Area> secondAreaList;
    private List<HighLow> secondshopsAndOfficeHouseAreaList, secondPriceOfficeList, secondLayerList;
    private List<KeyValue> secondBuildAgeList, secondOrderByList;

    /**
     * Row indices last chosen per list, passed to each new adapter so the previous choice is
     * highlighted when a tab is reopened.
     */
    private int areaSelected = 0;
    private int shopsAndOfficeHouseAreaSelected = 0;
    private int priceOfficeSelected = 0;
    private int buildAgeSelected = 0;
    private int orderBySelected = 0;
    private int layerSelected = 0;
    private int moreTagSelected = 0;

    public OfficeSecondMenu(Context context) {
        super(context);
        initViews();
    }

    public OfficeSecondMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        names = new String[]{"区域", "面积", "价格", "房龄", "更多"};
        labels = new String[]{"排序", "楼层"};
        setMenus(names);

        // All option lists are taken from the SRCondition handed to this callback, and the extra
        // rows are added to those same list objects.
        ConditionHelper.loadSRCondition(getContext(), new ConditionHelper.OnSRConditionCallback() {
            @Override
            public void getSRCondition(SRCondition condition) {
                secondAreaList = condition.getSecondAreaList();
                secondshopsAndOfficeHouseAreaList = condition.getSecondShopAndOfficeHouseAreaList();
                secondPriceOfficeList = condition.getSecondPriceOfficeList();
                secondBuildAgeList = condition.getSecondBuildAgeList();
                secondOrderByList = condition.getSecondOrderByList();

                // One "自定义" item is appended as the last row of the layer, area and office price
                // lists; the item listeners treat the last row as "open the range dialog" instead
                // of a fixed range.
                HighLow highLow = new HighLow();
                highLow.setText("自定义");

                // The layer list is built here rather than taken from the condition, so it always
                // has exactly two rows: "不限" at index 0 and the custom row at index 1.
                HighLow highLowNew = new HighLow();
                highLowNew.setText("不限");
                secondLayerList = new ArrayList<HighLow>();
                secondLayerList.add(highLowNew);
                secondLayerList.add(highLow);

                // The same HighLow instance is appended to the price and area lists as well as the
                // layer list, which makes it the last row of each.
                secondPriceOfficeList.add(highLow);
                secondshopsAndOfficeHouseAreaList.add(highLow);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The fifth tab opens the two-column view and starts on the first label, so menuTag is set
        // to match the order list that setupMoreView loads.
        if (view.getTag().equals(names[4])) {
            menuTag = labels[0];
            convertView = setupMoreView();
        } else {
            convertView = setupListView(view.getTag().toString());
        }
        show(view, convertView);
    }

    /**
     * Hides the label column and fills lvContent with the list for one of the first four tabs. The
     * click listener is installed before the adapter so that a single listener serves all four
     * lists.
     */
    private View setupListView(String tag) {
        lvLabel.setVisibility(View.GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (null == callback) return;

                // Only names[0] to names[3] are checked, matching the four tabs that setupListView
                // configures.
                if (menuTag.equals(names[0])) {
                    areaSelected = position;
                    callback.areaId(secondAreaList.get(position).getAreaId());
                    cancel();
                } else if (menuTag.equals(names[1])) {
                    // Every row before the last one is a fixed range. For example, with four fixed
                    // ranges plus the custom row the size is 5, so positions 0 to 3 report their
                    // low and high values and position 4 opens the range dialog.
                    if (position < secondshopsAndOfficeHouseAreaList.size() - 1) {
                        shopsAndOfficeHouseAreaSelected = position;
                        callback.shopsAndOfficeHouseArea(NumberUtils.toInt(secondshopsAndOfficeHouseAreaList.get(position).getLow()),
                                NumberUtils.toInt(secondshopsAndOfficeHouseAreaList.get(position).getHigh()));
                        cancel();
                    } else {
                        // The selected index is stored only inside onPairSelect, so dismissing the
                        // dialog leaves the previous highlight unchanged.
                        DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                            @Override
                            public void onPairSelect(String low, String high) {
                                shopsAndOfficeHouseAreaSelected = position;
                                callback.shopsAndOfficeHouseArea(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                cancel();
                            }
                        });
                    }

                } else if (menuTag.equals(names[2])) {
                    if (position < secondPriceOfficeList.size() - 1) {
                        priceOfficeSelected = position;
                        callback.priceOffice(NumberUtils.toInt(secondPriceOfficeList.get(position).getLow()),
                                NumberUtils.toInt(secondPriceOfficeList.get(position).getHigh()));
                        cancel();
                    } else {
                        DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                            @Override
                            public void onPairSelect(String low, String high) {
                                priceOfficeSelected = position;
                                callback.priceOffice(NumberUtils.toInt(low), NumberUtils.toInt(high));
                                cancel();
                            }
                        });
                    }
                    cancel();
                } else if (menuTag.equals(names[3])) {
                    buildAgeSelected = position;
                    callback.buildAge(NumberUtils.toInt(secondBuildAgeList.get(position).getValue()));
                    cancel();
                }
            }
        });

        // menuTag is set here, after the listener exists but before any row can be tapped, so a
        // tap is always checked against the tab that was just opened.
        if (tag.equals(names[0])) {
            menuTag = names[0];
            lvContent.setAdapter(new AreaAdapter(getContext(), secondAreaList, areaSelected));
        } else if (tag.equals(names[1])) {
            menuTag = names[1];
            lvContent.setAdapter(new HighLowAdapter(getContext(), secondshopsAndOfficeHouseAreaList, shopsAndOfficeHouseAreaSelected));
        } else if (tag.equals(names[2])) {
            menuTag = names[2];
            lvContent.setAdapter(new HighLowAdapter(getContext(), secondPriceOfficeList, priceOfficeSelected));
        } else if (tag.equals(names[3])) {
            menuTag = names[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), secondBuildAgeList, buildAgeSelected));
        }
        return convertView;
    }

    /**
     * Shows the label column with "排序" and "楼层" and starts lvContent on the order list. Tapping a
     * label switches both the highlighted label and the content list.
     */
    private View setupMoreView() {

        lvLabel.setVisibility(View.VISIBLE);
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label adapter is rebuilt with the new index so the highlight moves; menuTag
                // switches the content listener between order and layer handling.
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

        // The content list always opens on the order list, which agrees with menuTag being set to
        // labels[0] in onClick.
        lvContent.setAdapter(new KeyValueAdapter(getContext(), secondOrderByList, orderBySelected));
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (null == callback) return;

                if (menuTag.equals(labels[0])) {
                    orderBySelected = position;
                    callback.orderBy(NumberUtils.toInt(secondOrderByList.get(position).getValue()));
                    cancel();
                } else {
                    // The layer list has two rows, so only position 0 takes this branch and
                    // position 1 opens the range dialog.
                    if (position < secondLayerList.size() - 1) {
                        layerSelected = position;
                        // The fixed layer row is reported as low 0 and high 0; a real range is
                        // passed only through the dialog path.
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
        });


        return convertView;
    }

    /**
     * Must be called before selections can be delivered; see the null checks in each listener.
     */
    public void setOnOfficeSecondMenuCallback(OnOfficeSecondMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Area is passed as an id string, while the range and order values come in as ints converted
     * with NumberUtils.toInt.
     */
    public interface OnOfficeSecondMenuCallback {

        void areaId(String areaId);

        void shopsAndOfficeHouseArea(int low, int high);

        void priceOffice(int low, int high);

        void buildAge(int buildAge);

        void orderBy(int orderBy);

        void layer(int low, int high);
    }
}
