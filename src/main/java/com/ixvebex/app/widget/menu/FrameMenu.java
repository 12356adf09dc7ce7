/*
 * Builds a five-tab drop-down filter bar on the same popup layout. Four tabs show a single list,
 * and the fifth shows a label column with total price, area and order sub-lists.
 * ConditionHelper.loadFrameCondition fills the lists and appends a custom entry to unit price,
 * total price and house area. onClick sets menuTag before building the popup. The content click
 * handlers compare menuTag to pick the list, record the chosen index and call the matching
 * OnFrameMenuCallback method before closing. Choosing a custom entry opens a range dialog and
 * reports a range string built from its two values instead.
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
import com.ixvebex.app.bean.condition.FrameCondition;
import com.ixvebex.app.bean.condition.KeyValue;
import app.listener.OnPairSelectListener;
import com.ixvebex.app.helper.ConditionHelper;
import app.location.DialogHelper;

import java.util.List;

@SuppressLint("InflateParams")
public class FrameMenu extends DropDownMenu {

    /**
     * The inflated popup. Both setup methods return this same instance, so the list views found in
     * it remain the ones shown.
     */
    private View convertView;
    private OnFrameMenuCallback callback;

    private ListView lvLabel;
    /**
     * Names the list currently in lvContent. Both content listeners dispatch on it, so it must
     * change whenever the shown list changes.
     */
    private String menuTag = null;
    /**
     * Tab titles given to setMenus. A tag equal to index 4 opens the label panel; the others go to
     * setupListView.
     */
    private String[] names;
    /**
     * Labels of the panel, in the same order as the position checks 0 to 2 in setupMoreView.
     */
    private String[] labels;

    /**
     * These lists are null until the loader callback in initData assigns them.
     */
    private List<KeyValue> roomList;
    private List<KeyValue> areaList;
    private List<KeyValue> houseUseList;
    private List<KeyValue> priceList;
    private List<KeyValue> totalPriceList;
    private List<KeyValue> houseAreaList;
    private List<KeyValue> orderList;

    /**
     * Last picked index per list. It is given to each new adapter, so reopening shows the earlier
     * choice.
     */
    private int roomSelected = 0;
    private int areaSelected = 0;
    private int houseUseSelected = 0;
    private int priceSelected = 0;
    private int totalPriceSelected = 0;
    private int houseAreaSelected = 0;
    private int orderSelected = 0;
    /**
     * Active label of the panel, kept across openings.
     */
    private int moreTagSelected = 0;

    public FrameMenu(Context context) {
        super(context);
        this.initViews();
    }

    public FrameMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        // lvContent is inherited from DropDownMenu and taken from the inflated layout, which both
        // setup methods return.
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);
        names = new String[]{"户型", "区域", "用途", "单价", "更多"};
        labels = new String[]{"总价", "面积", "排序"};
        setMenus(names);
        this.initData();
    }

    private void initData() {
        ConditionHelper.loadFrameCondition(getContext(), new ConditionHelper.OnFrameConditionCallback() {
            @Override
            public void getFrameCondition(FrameCondition fc) {
                roomList = fc.getRoomList();
                areaList = fc.getAreaList();
                houseUseList = fc.getHouseUseList();
                priceList = fc.getPriceList();
                totalPriceList = fc.getTotalPriceList();
                houseAreaList = fc.getHouseAreaList();
                orderList = fc.getOrderList();
                // Each custom entry is appended last, so every size-minus-one check below finds
                // it. The placeholder values use the same prefixes as the strings the dialogs
                // build.
                KeyValue priceKv = new KeyValue();
                priceKv.setKey("自定义");
                priceKv.setValue("l0_h0");
                priceList.add(priceKv);
                KeyValue totalPriceKv = new KeyValue();
                totalPriceKv.setKey("自定义");
                totalPriceKv.setValue("s0_z0");
                totalPriceList.add(totalPriceKv);
                KeyValue houseAreaKv = new KeyValue();
                houseAreaKv.setKey("自定义");
                houseAreaKv.setValue("d0_f0");
                houseAreaList.add(houseAreaKv);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getTag().equals(names[4])) {
            // Seeds menuTag with the active label. The content listener compares menuTag with
            // labels, so it then matches the sub-list restored in setupMoreView.
            menuTag = labels[moreTagSelected];  // 更多
            convertView = setupMoreView();
        } else {
            convertView = setupListView(v.getTag().toString());
        }
        this.show(v, convertView);
    }

    /**
     * V is the clicked tab's tag. The listener set first reads menuTag only when an item is
     * clicked, after the branches below have set it.
     */
    private View setupListView(String V) {
        lvLabel.setVisibility(View.GONE);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (callback != null) {
                    if (menuTag.equals(names[0])) { // 户型
                        roomSelected = position;
                        callback.room(roomList.get(position).getValue());
                        FrameMenu.this.cancel();
                    } else if (menuTag.equals(names[1])) {  //区域
                        areaSelected = position;
                        callback.area(areaList.get(position).getValue());
                        FrameMenu.this.cancel();
                    } else if (menuTag.equals(names[2])) { // 用途
                        houseUseSelected = position;
                        callback.houseUse(houseUseList.get(position).getValue());
                        FrameMenu.this.cancel();
                    } else if (menuTag.equals(names[3])) {  // 单价
                        // With three loaded prices the list has four rows: rows 0 to 2 report
                        // their value, and row 3 opens the range dialog.
                        if (position < priceList.size() - 1) {
                            priceSelected = position;
                            callback.price(priceList.get(position).getValue());
                            FrameMenu.this.cancel();
                        } else {
                            // Recording the selection and closing the popup wait for the dialog.
                            // Left 20 and right 40 give l20_h40.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String left, String right) {
                                    priceSelected = position;
                                    callback.price("l" + left + "_h" + right);
                                    FrameMenu.this.cancel();
                                }
                            });
                        }
                    }
                }
            }
        });
        if (V.equals(names[0])) {  // 户型
            menuTag = names[0];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), roomList, roomSelected));
        } else if (V.equals(names[1])) { // 区域
            menuTag = names[1];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), areaList, areaSelected));
        } else if (V.equals(names[2])) {  // 用途
            menuTag = names[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseUseList, houseUseSelected));
        } else if (V.equals(names[3])) { // 单价
            menuTag = names[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), priceList, priceSelected));
        }
        return convertView;
    }

    private View setupMoreView() {
        lvLabel.setVisibility(View.VISIBLE);
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // menuTag and moreTagSelected change together, so the content listener and the
                // next opening agree on the label.
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
                if (position == 0) { // 总价
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), totalPriceList, totalPriceSelected));
                } else if (position == 1) {  // 面积
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), houseAreaList, houseAreaSelected));
                } else if (position == 2) {  // 排序
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), orderList, orderSelected));
                }
            }
        });

        // Restores the sub-list for the label that was active when the panel was last used.
        if (moreTagSelected == 0) { // 总价
            lvContent.setAdapter(new KeyValueAdapter(getContext(), totalPriceList, totalPriceSelected));
        } else if (moreTagSelected == 1) { // 面积
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseAreaList, houseAreaSelected));
        } else if (moreTagSelected == 2) { // 排序
            lvContent.setAdapter(new KeyValueAdapter(getContext(), orderList, orderSelected));
        }
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                if (callback != null) {
                    if (menuTag.equals(labels[0])) {  // 总价
                        if (i < totalPriceList.size() - 1) {
                            totalPriceSelected = i;
                            callback.totalPrice(totalPriceList.get(i).getValue());
                            FrameMenu.this.cancel();
                        } else {
                            // For a custom total price, left 100 and right 200 produce s100_z200,
                            // and the index is recorded only after the pair is chosen.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String left, String right) {
                                    totalPriceSelected = i;
                                    callback.totalPrice("s" + left + "_z" + right);
                                    FrameMenu.this.cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(labels[1])) {  // 面积
                        if (i < houseAreaList.size() - 1) {
                            houseAreaSelected = i;
                            callback.houseArea(houseAreaList.get(i).getValue());
                            FrameMenu.this.cancel();
                        } else {
                            // For a custom area, left 60 and right 90 produce d60_f90, and the
                            // popup closes only after the dialog returns a pair.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String left, String right) {
                                    houseAreaSelected = i;
                                    callback.houseArea("d" + left + "_f" + right);
                                    FrameMenu.this.cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(labels[2])) {  // 排序
                        // Order has no custom entry, so every row reports its stored value.
                        orderSelected = i;
                        callback.order(orderList.get(i).getValue());
                        FrameMenu.this.cancel();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Until a callback is set, item clicks neither change selections nor close the popup.
     */
    public void setOnFrameMenuCallback(OnFrameMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Each method receives the value of the picked entry or, for price, total price and area, a
     * range string from the dialog.
     */
    public interface OnFrameMenuCallback {
        void room(String value);

        void area(String value);

        void houseUse(String value);

        void price(String value);

        void houseArea(String value);

        void totalPrice(String value);

        void order(String value);
    }

}
