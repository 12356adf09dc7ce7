/*
 * Builds a five-tab drop-down filter bar whose popup shows either a single list or, for the last
 * tab, a label column beside a content list. ConditionHelper.loadFloorCondition fills the
 * condition lists, which are held in fields. Each list has a remembered index, so the next popup
 * is built with the earlier choice. A tab click goes to onClick, which sets menuTag and fills
 * lvContent. An item click then reads menuTag or moreTagSelected to pick the list and the
 * OnFloorMenuCallback method that receives the item's value, and closes the popup. Unit price gets
 * an extra custom entry that opens a range dialog instead of reporting a stored value.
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
import com.ixvebex.app.bean.condition.FloorCondition;
import com.ixvebex.app.bean.condition.KeyValue;
import app.listener.OnPairSelectListener;
import com.ixvebex.app.helper.ConditionHelper;
import app.location.DialogHelper;

import java.util.List;

@SuppressLint("InflateParams")
public class FloorMenu extends DropDownMenu {

    /**
     * The inflated popup layout. Both setup methods return this same instance, so onClick's
     * reassignment leaves it unchanged and the list views found in it stay valid.
     */
    private View convertView;
    private OnFloorMenuCallback callback;

    private ListView lvLabel;
    /**
     * Records which list lvContent shows from a single-list tab. The content listener in
     * setupListView compares it against names to choose the list and the callback.
     */
    private String menuTag = null;
    /**
     * Tab titles passed to setMenus. onClick compares the clicked view's tag against them, so
     * index 4 is the tab that opens the label-and-content panel.
     */
    private String[] names;
    /**
     * Entries of the panel's label column, in the same order as the position checks 0 to 3 in
     * setupMoreView.
     */
    private String[] labels;

    /**
     * All eight lists stay null until the loader callback in initData assigns them.
     */
    private List<KeyValue> areaList;
    private List<KeyValue> houseUseList;
    private List<KeyValue> priceList;
    private List<KeyValue> sellScheduleList;
    private List<KeyValue> openDateList;
    private List<KeyValue> featureList;
    private List<KeyValue> roomList;
    private List<KeyValue> orderList;

    /**
     * Last picked index for each list, starting at the first entry. It is handed to every new
     * adapter and updated on item clicks.
     */
    private int areaSelected = 0;
    private int houseUseSelected = 0;
    private int priceSelected = 0;
    private int sellScheduleSelected = 0;
    private int openDateSelected = 0;
    private int featureSelected = 0;
    private int orderSelected = 0;
    private int roomSelected = 0;
    /**
     * Active label of the panel. It chooses both the sub-list shown and the callback fired in
     * setupMoreView, and it is kept across openings.
     */
    private int moreTagSelected = 0;

    /**
     * Lets the caller preset the open-date index, which the panel passes to its adapter the next
     * time that list is shown.
     */
    public void setOpenDateSelected(int openDateSelected) {
        this.openDateSelected = openDateSelected;
    }

    public FloorMenu(Context context) {
        super(context);
        this.initViews();
    }

    public FloorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    /**
     * Inflates with a null parent. lvContent is not declared in this class, so it is inherited
     * from DropDownMenu; it is assigned from this layout before setMenus and initData run.
     */
    private void initViews() {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
        lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
        lvContent = (ListView) convertView.findViewById(R.id.lv_content);
        names = new String[]{"区域", "户型", "单价", "排序", "更多"};
        labels = new String[]{"用途", "销售状态", "开盘日期", "特色"};
        setMenus(names);
        this.initData();
    }

    private void initData() {
        ConditionHelper.loadFloorCondition(getContext(), new ConditionHelper.OnFloorConditionCallback() {
            @Override
            public void getFloorCondition(FloorCondition fc) {
                areaList = fc.getAreaList();
                houseUseList = fc.getHouseUseList();
                priceList = fc.getPriceList();
                sellScheduleList = fc.getSellScheduleList();
                openDateList = fc.getOpenDateList();
                featureList = fc.getFeatureList();
                roomList = fc.getRoomList();
                orderList = fc.getOrderList();
                // Appends a custom entry after the loaded prices, and setupListView treats the
                // last row as this entry. For example, four loaded prices give five rows, and row
                // 4 opens the range dialog.
                KeyValue kv = new KeyValue();
                kv.setKey("自定义");
                kv.setValue("l0_h0");
                priceList.add(kv);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every tab view must carry a tag. menuTag is set to the first label here, while clicks
        // inside the panel are dispatched by moreTagSelected.
        if (v.getTag().equals(names[4])) {
            menuTag = labels[0];  // 更多
            convertView = setupMoreView();
        } else {
            convertView = setupListView(v.getTag().toString());
        }
        this.show(v, convertView);
    }

    /**
     * V is the clicked tab's tag. A value matching none of the first four names leaves lvContent
     * with its previous adapter.
     */
    private View setupListView(String V) {
        lvLabel.setVisibility(View.GONE);
        // The listener reads menuTag only when an item is clicked, so it sees the value assigned
        // further down in this method.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When no callback is registered, nothing is recorded and the popup is not closed.
                if (callback != null) {
                    if (menuTag.equals(names[0])) {  // 区域
                        areaSelected = position;
                        callback.area(areaList.get(position).getValue());
                        FloorMenu.this.cancel();
                    } else if (menuTag.equals(names[1])) {  // 户型
                        roomSelected = position;
                        callback.room(roomList.get(position).getValue());
                        FloorMenu.this.cancel();
                    } else if (menuTag.equals(names[2])) {  // 单价
                        // Rows before the last report their stored value; the last row is the
                        // appended custom entry.
                        if (position < priceList.size() - 1) {
                            priceSelected = position;
                            callback.price(priceList.get(position).getValue());
                            FloorMenu.this.cancel();
                        } else {
                            // The popup stays open until a pair is chosen. With left 3000 and
                            // right 5000 the callback gets l3000_h5000, the same form as the l0_h0
                            // placeholder.
                            DialogHelper.showRangeDialog(getContext(), new OnPairSelectListener() {
                                @Override
                                public void onPairSelect(String left, String right) {
                                    priceSelected = position;
                                    callback.price("l" + left + "_h" + right);
                                    FloorMenu.this.cancel();
                                }
                            });
                        }
                    } else if (menuTag.equals(names[3])) {  // 排序
                        orderSelected = position;
                        callback.order(orderList.get(position).getValue());
                        FloorMenu.this.cancel();
                    }
                }
            }
        });
        if (V.equals(names[0])) {  // 区域
            menuTag = names[0];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), areaList, areaSelected));
        } else if (V.equals(names[1])) {  // 户型
            menuTag = names[1];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), roomList, roomSelected));
        } else if (V.equals(names[2])) {  // 单价
            menuTag = names[2];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), priceList, priceSelected));
        } else if (V.equals(names[3])) {  // 排序
            menuTag = names[3];
            lvContent.setAdapter(new KeyValueAdapter(getContext(), orderList, orderSelected));
        }
        return convertView;
    }

    /**
     * Shows the label column, highlighted at moreTagSelected, next to the content list for that
     * label.
     */
    private View setupMoreView() {
        lvLabel.setVisibility(View.VISIBLE);
        lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rebuilding the label adapter moves its highlight to the new position. The
                // content list is then swapped to the matching sub-list.
                menuTag = labels[position];
                moreTagSelected = position;
                lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
                if (position == 0) { // 用途
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), houseUseList, houseUseSelected));
                } else if (position == 1) { // 销售状态
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), sellScheduleList, sellScheduleSelected));
                } else if (position == 2) { // 开盘日期
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), openDateList, openDateSelected));
                } else if (position == 3) { // 特色
                    lvContent.setAdapter(new KeyValueAdapter(getContext(), featureList, featureSelected));
                }
            }
        });
        // Reopening the panel restores the sub-list of the label chosen last.
        if (moreTagSelected == 0) { // 用途
            lvContent.setAdapter(new KeyValueAdapter(getContext(), houseUseList, houseUseSelected));
        } else if (moreTagSelected == 1) { // 销售状态
            lvContent.setAdapter(new KeyValueAdapter(getContext(), sellScheduleList, sellScheduleSelected));
        } else if (moreTagSelected == 2) { // 开盘日期
            lvContent.setAdapter(new KeyValueAdapter(getContext(), openDateList, openDateSelected));
        } else if (moreTagSelected == 3) { // 特色
            lvContent.setAdapter(new KeyValueAdapter(getContext(), featureList, featureSelected));
        }
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (callback != null) {
                    // Dispatches on moreTagSelected rather than menuTag and has no custom range
                    // entry. The popup closes after any of these picks.
                    if (moreTagSelected == 0) {  // 用途
                        houseUseSelected = position;
                        callback.houseUse(houseUseList.get(position).getValue());
                    } else if (moreTagSelected == 1) { // 销售状态
                        sellScheduleSelected = position;
                        callback.sellSchedule(sellScheduleList.get(position).getValue());
                    } else if (moreTagSelected == 2) { // 开盘日期
                        openDateSelected = position;
                        callback.openDate(openDateList.get(position).getValue());
                    } else if (moreTagSelected == 3) { // 特色
                        featureSelected = position;
                        callback.feature(featureList.get(position).getValue());
                    }
                    FloorMenu.this.cancel();
                }
            }
        });
        return convertView;
    }

    /**
     * Until a callback is set, item clicks neither update selections nor close the popup.
     */
    public void setOnFloorMenuCallback(OnFloorMenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Each method receives the value string of the picked entry or, for price, the range string
     * built from the dialog.
     */
    public interface OnFloorMenuCallback {
        void area(String value);

        void houseUse(String value);

        void price(String value);

        void sellSchedule(String value);

        void openDate(String value);

        void feature(String value);

        void room(String value);

        void order(String value);
    }
}
