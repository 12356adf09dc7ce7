/*
 * Builds a five-tab rental filter drop-down. The first four tabs each show one list in lvContent,
 * while the fifth shows a label column (lvLabel) whose choice swaps which of eight option lists
 * fills lvContent. Option lists come from ConditionHelper.loadSRCondition plus a few entries made
 * here, and one popup view inflated in initViews is reused for every tab. The string menuTag
 * records which list is on screen, and the item click listeners compare it with names or labels to
 * choose which OnCRentMenuCallback method gets the parsed value. The per-list selected indexes
 * survive between openings and are handed to each new adapter.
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

public class CRentMenu extends DropDownMenu {
	/**
	 * Inflated once in initViews and returned by both setup methods, so every tab reuses the same
	 * two ListViews.
	 */
	private View convertView;
	private ListView lvLabel;
	/**
	 * Tab titles; each click compares the view tag against these, and index 4 opens the two-pane
	 * view.
	 */
	private String[] names;
	/**
	 * Sub-list labels for the last tab; a label's index must match the position branches in
	 * setupMoreView and the order of checks in its content listener, with index 7 handled by the
	 * final else.
	 */
	private String[] labels;
	/**
	 * Null until a list has been set up; the content listeners call equals on it, so it must be
	 * assigned before any item click.
	 */
	private String menuTag = null;
	private OnCRentMenuCallback callback;
	
	//数据
	private List<KeyValue> sortList;
	/**
	 * The area and price lists get an extra HighLow appended in the load callback, so their last
	 * position opens a range dialog instead of reporting a preset.
	 */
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
	
	//下标
	private int sortSelected = 0;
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
	private int moreTagSelected = 0;
	
	/**
	 * Sets every list index back to 0 but leaves moreTagSelected as is, so the last tab still
	 * opens on its last chosen label.
	 */
	public void reset(){
		sortSelected = 0;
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
	
	public CRentMenu(Context context) {
		super(context);
		initViews();
	}

	public CRentMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * The popup layout is inflated without a parent, hence the suppressed lint warning.
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_popup, null);
		lvLabel = (ListView) convertView.findViewById(R.id.lv_label);
		lvContent = (ListView) convertView.findViewById(R.id.lv_content);	
		names = new String[]{"类型", "面积", "用途", "租金", "更多"};
		
		labels = new String[]{"户型", "装修", "房龄", "楼型", "特色", "租赁类型", "排序", "楼层"};
		setMenus(names);
		
		// The option list fields stay null until this callback runs, so a tab opened before then
		// hands a null list to its adapter.
		ConditionHelper.loadSRCondition(getContext(), new ConditionHelper.OnSRConditionCallback() {			
			@Override
			public void getSRCondition(SRCondition condition) {
				// The sort tab's options are built here rather than loaded: three KeyValue entries
				// whose string values become the int passed to callback.sort, e.g. position 1
				// holds "2" and so calls sort(2).
				sortList = new ArrayList<KeyValue>();
				
				KeyValue all = new KeyValue();
				all.setKey("全部");
				all.setValue("0");
				
				KeyValue newest = new KeyValue();
				newest.setKey("最新");
				newest.setValue("2");
				
				KeyValue individual = new KeyValue();
				individual.setKey("个人");
				individual.setValue("5");
				
				sortList.add(all);
				sortList.add(newest);
				sortList.add(individual);
				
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
				
				// The same custom HighLow object is appended to both the area and price lists, and
				// rentLayerList is built as unlimited then custom, so in all three lists the
				// custom entry is last; the click handlers rely on that by treating position
				// size() - 1 as the range-dialog entry.
				HighLow custom = new HighLow();
				custom.setText("自定义");
				
				HighLow unlimited = new HighLow();
				unlimited.setText("不限");
				rentLayerList = new ArrayList<HighLow>();
				rentLayerList.add(unlimited);
				rentLayerList.add(custom);
				
				rentHouseAreaList.add(custom);
				rentPriceList.add(custom);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The last tab is matched by tag; menuTag is set to the remembered label first so content
		// clicks route to the right list before any label is tapped.
		if (v.getTag().equals(names[4])) {
			menuTag = labels[moreTagSelected];
			convertView = setupMoreView();
		} else {			
			// Any other tag is passed on as a tab title; a tag matching none of the first four
			// titles leaves the previous adapter and menuTag in place.
			convertView = setupListView(v.getTag().toString());
		}
		show(v, convertView);		
	}
	
	/**
	 * Hides the label column and installs a content listener that dispatches on menuTag against
	 * names 0 to 3; the title branch below then sets menuTag and the adapter together, so both
	 * agree for the tab shown.
	 */
	private View setupListView(String title) {
		lvLabel.setVisibility(View.GONE);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Without a callback, clicks do nothing and the stored index is not updated
				// either.
				if (callback == null) return;
				if (menuTag.equals(names[0])) {
					sortSelected = position;
					callback.sort(NumberUtils.toInt(sortList.get(position).getValue()));
					cancel();
				} else if (menuTag.equals(names[1])) {
					// Example: if the loaded area list had 5 presets, the appended custom entry
					// makes size 6; positions 0 to 4 report the preset's low and high parsed to
					// int, and position 5 opens the range dialog.
					if (position < rentHouseAreaList.size() - 1) {
						houseAreaSelected = position;
						callback.buildArea(NumberUtils.toInt(rentHouseAreaList.get(position).getLow()), NumberUtils.toInt(rentHouseAreaList.get(position).getHigh()));
						cancel();					
					} else {
						// The index and callback are only applied when the dialog returns a pair,
						// so dismissing it keeps the earlier selection; position is final so this
						// inner listener can capture it.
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
					// Same preset-or-dialog split as the area list, with the price list's last
					// entry standing for a custom range.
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
		});
		
		if (title.equals(names[0])) {
			menuTag = names[0];
			lvContent.setAdapter(new KeyValueAdapter(getContext(), sortList, sortSelected));
		} else if (title.equals(names[1])) {
			menuTag = names[1];
			lvContent.setAdapter(new HighLowAdapter(getContext(), rentHouseAreaList, houseAreaSelected));
		} else if (title.equals(names[2])) {
			menuTag = names[2];
			lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseUseList, houseUseSelected));
		} else if (title.equals(names[3])) {
			menuTag = names[3];
			lvContent.setAdapter(new HighLowAdapter(getContext(), rentPriceList, priceSelected));
		}
		return convertView;
	}
	
	/**
	 * Shows the label column with moreTagSelected marked, fills lvContent for that label, and
	 * installs listeners for both columns; the if chains map label index to list and must stay in
	 * step with labels.
	 */
	private View setupMoreView() {
		lvLabel.setVisibility(View.VISIBLE);
		lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
		lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Changing menuTag here redirects the content listener below to the newly chosen
				// list; the label adapter is rebuilt so the highlight moves.
				menuTag = labels[position];
				moreTagSelected = position;
				lvLabel.setAdapter(new LabelAdapter(getContext(), labels, moreTagSelected));
				if (position == 0) {				
					lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseModelList, houseModelSelected));
				} else if (position == 1) {
					lvContent.setAdapter(new KeyValueAdapter(getContext(), rentDecorationDegreeList, decorationDegreeSelected));
				} else if (position == 2) {
					lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildAgeList, buildAgeSelected));
				} else if (position == 3) {
					lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildTypeList, buildTypeSelected));
				} else if (position == 4) {
					lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseLableList, houseLableSelected));
				} else if (position == 5) {
					lvContent.setAdapter(new KeyValueAdapter(getContext(), rentTypeList, rentTypeSelected));
				} else if (position == 6) {
					lvContent.setAdapter(new KeyValueAdapter(getContext(), rentOrderByList, orderBySelected));
				} else {
					lvContent.setAdapter(new HighLowAdapter(getContext(), rentLayerList, layerSelected));
				}
			}
		});
		
		// Restores the list for the label chosen on the previous opening.
		if (moreTagSelected == 0) {				
			lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseModelList, houseModelSelected));
		} else if (moreTagSelected == 1) {
			lvContent.setAdapter(new KeyValueAdapter(getContext(), rentDecorationDegreeList, decorationDegreeSelected));
		} else if (moreTagSelected == 2) {
			lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildAgeList, buildAgeSelected));
		} else if (moreTagSelected == 3) {
			lvContent.setAdapter(new KeyValueAdapter(getContext(), rentBuildTypeList, buildTypeSelected));
		} else if (moreTagSelected == 4) {
			lvContent.setAdapter(new KeyValueAdapter(getContext(), rentHouseLableList, houseLableSelected));
		} else if (moreTagSelected == 5) {
			lvContent.setAdapter(new KeyValueAdapter(getContext(), rentTypeList, rentTypeSelected));
		} else if (moreTagSelected == 6) {
			lvContent.setAdapter(new KeyValueAdapter(getContext(), rentOrderByList, orderBySelected));
		} else {
			lvContent.setAdapter(new HighLowAdapter(getContext(), rentLayerList, layerSelected));
		}
	
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (callback == null) return;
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
					// The layer list holds only two entries, so position 0 reports layer(0, 0)
					// while position 1, the last, asks for a custom range through the dialog.
					if (position < rentLayerList.size() - 1) {
						layerSelected = position;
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
	
	public void setOnCRentMenuCallback(OnCRentMenuCallback callback) {
		this.callback = callback;
	}
	/**
	 * Receives each filter change as ints parsed by NumberUtils.toInt; the range methods get a low
	 * and a high bound, and layer(0, 0) is sent for the first layer entry.
	 */
	public interface OnCRentMenuCallback {
		void sort(int sort);
		void buildArea(int buildAreaLow, int buildAreaHigh);
		void houseUse(int houseUse);
		void price(int priceLow, int priceHigh);
		void houseModel(int houseModel);
		void decorationDegree(int decorationDegree);
		void buildAge(int buildAge);
		void buildingType(int buildingType);
		void houseLabel(int houseLabel);
		void rentType(int rentType);
		void orderBy(int orderBy);
		void layer(int lowLayer, int highLayer);
	}
}
