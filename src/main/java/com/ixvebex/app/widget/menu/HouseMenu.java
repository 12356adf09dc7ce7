/*
 * Builds a drop-down filter menu for house listings from one inflated popup that holds a label
 * list and a content list. The first four tabs show only the content list for one condition. The
 * fifth tab also shows a label list that switches the content list among seven more conditions.
 * Condition lists come from ConditionHelper, and a custom range entry is added to the end of the
 * price, total price and area lists. menuTag, set when a list is shown, decides which callback
 * method a content click reaches, and each condition keeps its last chosen index so a reopened
 * list marks it.
 */
package com.ixvebex.app.widget.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.condition.KeyValueAdapter;
import com.ixvebex.app.adapter.condition.LabelAdapter;
import com.ixvebex.app.bean.condition.HouseCondition;
import com.ixvebex.app.bean.condition.KeyValue;
import app.listener.OnPairSelectListener;
import com.ixvebex.app.helper.ConditionHelper;
import app.location.DialogHelper;

import java.util.List;

public class HouseMenu extends DropDownMenu {
    /**
     * Condition lists, each assigned only inside the loading callback in initViews; until that
     * callback runs they stay null.
     */
    private List<KeyValue> roomList;
    private List<KeyValue> areaList;
    private List<KeyValue> houseUseList;
    private List<KeyValue> priceList;
    private List<KeyValue> totalPriceList;
    private List<KeyValue> houseAreaList;
    private List<KeyValue> buildTypeList;
    private List<KeyValue> sellScheduleList;
    private List<KeyValue> shellOutList;
    private List<KeyValue> openDateList;
    private List<KeyValue> orderList;

    private ListView lvLabel;

    /**
     * Names which condition the content list shows now; both content click listeners compare it
     * against names or labels to route a click, so it must be set before any content click.
     */
    private String menuTag = null;
    private String[] names;
    private String[] labels;
    /**
     * Index into labels of the condition the extra tab shows; it persists between openings so the
     * tab reopens on the same label.
     */
    private int moreTagSelected = 0;
    /**
     * Per-condition index of the last chosen row, passed to KeyValueAdapter so it can mark that
     * row; for the custom range entry it is set only once the range dialog returns.
     */
    private int roomSelected = 0;
    private int areaSelected = 0;
    private int houseUseSelected = 0;
    private int priceSelected = 0;
    private int totalPriceSelected = 0;
    private int houseAreaSelected = 0;
    private int buildTypeSelected = 0;
    private int sellScheduleSelected = 0;
    private int shellOutSelected = 0;
    private int openDateSelected = 0;
    private int orderSelected = 0;

    private OnHouseMenuCallback callback;
    /**
     * One popup view, inflated once, reused for every tab; both setup methods return this same
     * instance and onClick passes it to show.
     */
    private View convertView;

    public HouseMenu(Context context) {
        super(context);
        initViews();
    }

    public HouseMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated without a parent, so no layout params from a parent apply; the lint warning is
        // suppressed on the method for that.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);

        this.lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        this.lvContent = (ListView) convertView.findViewById(R.id.lv_content);

        names = new String[]{"户型", "区域", "用途", "单价", "更多"};
        labels = new String[]{"总价", "面积", "楼型", "销售状态", "交房日期", "开盘日期", "排序"};

        setMenus(names);
        // Each list field is replaced with the helper's list; the custom entries below are
        // appended to those same lists, so their last index is always the custom entry.
        ConditionHelper.loadHouseCondition(getContext(), new ConditionHelper.OnHouseConditionCallback() {
            @Override
            public void getHouseCondition(HouseCondition houseCondition) {
                roomList = houseCondition.getRoomList();
                areaList = houseCondition.getAreaList();
                houseUseList = houseCondition.getHouseUseList();
                priceList = houseCondition.getPriceList();
                totalPriceList = houseCondition.getTotalPriceList();
                houseAreaList = houseCondition.getHouseAreaList();
                buildTypeList = houseCondition.getBuildTypeList();
                sellScheduleList = houseCondition.getSellScheduleList();
                shellOutList = houseCondition.getShellOutList();
                openDateList = houseCondition.getOpenDateList();
                orderList = houseCondition.getOrderList();

                // Placeholder custom entry whose value uses the same l and h prefixes the range
                // dialog builds later; selecting it never sends this value, since the last row
                // opens the dialog instead.
                KeyValue customPrice = new KeyValue();
                customPrice.setKey("自定义");
                customPrice.setValue("l0_h0");// l-low h-high
                priceList.add(customPrice);

                KeyValue customTotalPrice = new KeyValue();
                customTotalPrice.setKey("自定义");
                customTotalPrice.setValue("tl0_th0");
                totalPriceList.add(customTotalPrice);

                KeyValue customHouseArea = new KeyValue();
                customHouseArea.setKey("自定义");
                customHouseArea.setValue("al0_ah0");
                houseAreaList.add(customHouseArea);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The clicked tab's tag is compared with the menu names, so each tab's tag must equal one
        // of those strings; a missing tag would throw here.
        if (v.getTag().equals(names[4])) {// 更多
            // menuTag follows moreTagSelected, which keeps the label chosen last time.
            this.menuTag = labels[moreTagSelected];// 上次选中的标签
            this.convertView = setupMoreView();
        } else {
            // Any tab other than the extra one hides the label list and fills the content list for
            // that tag.
            this.convertView = setupListView(v.getTag().toString());
        }
        show(v, convertView);
    }

    private View setupListView(String tag) {
        this.lvLabel.setVisibility(View.GONE);
        // The listener is replaced on each opening, so it reads menuTag at click time rather than
        // the tag passed in.
        this.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (null != callback) {
                    if (menuTag.equals(names[0])) {// 户型
                        roomSelected = position;
                        callback.room(roomList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(names[1])) {// 区域
                        areaSelected = position;
                        callback.area(areaList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(names[2])) {// 用途
                        houseUseSelected = position;
                        callback.houseUse(houseUseList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(names[3])) {// 单价
                        // The last row is the appended custom entry. Example: with five loaded
                        // prices the list holds six, rows 0 to 4 send their value at once, and row
                        // 5 opens the range dialog.
                        if (position < priceList.size() - 1) {
                            priceSelected = position;
                            callback.price(priceList.get(position).getValue());
                            cancel();
                        } else {// 自定义
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String lowest, String highest) {
                                    // The index and callback run only after the user confirms a
                                    // range; lowest 100 and highest 200 give the string l100_h200.
                                    priceSelected = position;
                                    callback.price("l" + lowest + "_h" + highest);
                                    cancel();
                                }
                            });
                        }
                    }
                }
            }
        });
        // A tag that matches none of the four names leaves menuTag and the adapter as they were
        // from the last opening.
        if (tag.equals(names[0])) {
            this.menuTag = names[0];
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.roomList, roomSelected));
        } else if (tag.equals(names[1])) {
            this.menuTag = names[1];
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.areaList, areaSelected));
        } else if (tag.equals(names[2])) {
            this.menuTag = names[2];
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.houseUseList, houseUseSelected));
        } else if (tag.equals(names[3])) {
            this.menuTag = names[3];
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.priceList, priceSelected));
        }
        return this.convertView;
    }

    private View setupMoreView() {
        // The label list is made visible here because setupListView hides it for the single-list
        // tabs.
        this.lvLabel.setVisibility(View.VISIBLE);
        this.lvLabel.setAdapter(new LabelAdapter(getContext(), this.labels, moreTagSelected));
        this.lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updating menuTag here sends later content clicks to the newly chosen condition;
                // the label adapter is rebuilt so its highlight moves to the new position.
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
                // Positions 0 to 6 follow the order of labels, so reordering labels requires the
                // same change here, below and in the content listener.
                if (position == 0) {// 总价
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), totalPriceList, totalPriceSelected));
                } else if (position == 1) {// 面积
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), houseAreaList, houseAreaSelected));
                } else if (position == 2) {// 楼型
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), buildTypeList, buildTypeSelected));
                } else if (position == 3) {// 销售状态
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), sellScheduleList, sellScheduleSelected));
                } else if (position == 4) {// 交房日期
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), shellOutList, shellOutSelected));
                } else if (position == 5) {// 开盘日期
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), openDateList, openDateSelected));
                } else if (position == 6) {// 排序
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), orderList, orderSelected));
                }
            }
        });

        // The content list first shows whichever condition was picked last, matching menuTag as
        // set in onClick.
        if (moreTagSelected == 0) {// 总价
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.totalPriceList, totalPriceSelected));
        } else if (moreTagSelected == 1) {// 面积
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.houseAreaList, houseAreaSelected));
        } else if (moreTagSelected == 2) {// 楼型
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.buildTypeList, buildTypeSelected));
        } else if (moreTagSelected == 3) {// 销售状态
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.sellScheduleList, sellScheduleSelected));
        } else if (moreTagSelected == 4) {// 交房日期
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.shellOutList, shellOutSelected));
        } else if (moreTagSelected == 5) {// 开盘日期
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.openDateList, openDateSelected));
        } else if (moreTagSelected == 6) {// 排序
            this.lvContent.setAdapter(new KeyValueAdapter(getContext(), this.orderList, orderSelected));
        }

        // Routes by menuTag, not by moreTagSelected, though the two are kept equal by onClick and
        // the label listener.
        this.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (null != callback) {
                    if (menuTag.equals(labels[0])) {// 总价
                        // As with unit price, the last row is the custom entry; confirming the
                        // dialog with 50 and 80 sends tl50_th80.
                        if (position < totalPriceList.size() - 1) {
                            totalPriceSelected = position;
                            callback.totalPrice(totalPriceList.get(position).getValue());
                            cancel();
                        } else {// 自定义
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String lowest, String highest) {
                                    totalPriceSelected = position;
                                    callback.totalPrice("tl" + lowest + "_th" + highest);
                                    cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(labels[1])) {// 面积
                        // Custom area range works the same way; confirming 60 and 90 sends
                        // al60_ah90.
                        if (position < houseAreaList.size() - 1) {
                            houseAreaSelected = position;
                            callback.houseArea(houseAreaList.get(position).getValue());
                            cancel();
                        } else {
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String lowest, String highest) {
                                    houseAreaSelected = position;
                                    callback.houseArea("al" + lowest + "_ah" + highest);
                                    cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(labels[2])) {// 楼型
                        // The remaining conditions have no custom entry, so any row sends its
                        // stored value and closes the menu.
                        buildTypeSelected = position;
                        callback.buildType(buildTypeList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(labels[3])) {// 销售状态
                        sellScheduleSelected = position;
                        callback.sellSchedule(sellScheduleList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(labels[4])) {// 交房日期
                        shellOutSelected = position;
                        callback.shellOut(shellOutList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(labels[5])) {// 开盘日期
                        openDateSelected = position;
                        callback.openDate(openDateList.get(position).getValue());
                        cancel();
                    } else if (menuTag.equals(labels[6])) {// 排序
                        orderSelected = position;
                        callback.order(orderList.get(position).getValue());
                        cancel();
                    }
                }
            }
        });

        return this.convertView;
    }

    /**
     * Without a callback, both content listeners ignore clicks: nothing is recorded and the menu
     * stays open.
     */
    public void setOnHouseMenuCallback(OnHouseMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * One method per condition; each receives either the chosen entry's value or a range string
     * built from the dialog's two values.
     */
    public interface OnHouseMenuCallback {
        void room(String value);

        void area(String value);

        void houseUse(String value);

        void price(String value);

        void totalPrice(String value);

        void houseArea(String value);

        void buildType(String value);

        void sellSchedule(String value);

        void shellOut(String value);

        void openDate(String value);

        void order(String value);
    }
}
