/*
 * Collects a home-finding request and posts it to the server. The request covers house type,
 * district, floor area, budget, room count, feature tags, name and phone. The pick lists come from
 * a FindHouseOption. That option is cached as JSON under "search_help_house_option", so the page
 * can fill itself from the cache at once and then refresh from the network; with no cache, the
 * network reply does the first fill. Each choice lives in a field shared by the tab listener, the
 * tag listener and the list dialogs. requestFindHouse reads those fields on publish, caches the
 * saved result per user and moves on to SearchHelpActivity.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;
import app.location.ClickThrottle;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.condition.Area;
import com.ixvebex.app.bean.condition.HighLow;
import com.ixvebex.app.bean.help.FindHouse;
import com.ixvebex.app.bean.help.FindHouseOption;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.flyco.tablayout.CommonTabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import config.SiteConfig;
import prefs.UserPrefs;
import listener.ItemSelectListener;
import util.CollectionUtils;
import util.JsonUtils;
import util.NumberUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房，帮我找房，发布需求页面
 */
public class SearchHelpPublishActivity extends FccsBaseActivity {

    private EditText nameEdit, phoneEdit;
    private TextView areaView, buildAreaView, budgetView;
    private TagFlowLayout featureTagLayout, frameTagLayout;
    /**
     * houseSort is the tab position plus one, and roomNum is the room tag position plus one, so
     * both start counting at 1 rather than 0.
     */
    private int houseSort = 1,//1 新房，2二手房
            roomNum;
    /**
     * Rebuilt each time a list dialog opens; the selection callback reads the chosen label back
     * from this array by index, so its order must match the list it was built from.
     */
    private String[] optionLabels;
    /**
     * explain starts as "" so a request with no feature tags selected still sends an empty string,
     * not null.
     */
    private String site,
            mobile,
            explain = "",
            userName,
            houseFrame,//户型
            areaId,
            buildAreaText,
            priceText,
            areaName;
    /**
     * Each bound is parsed from the HighLow strings with NumberUtils.parseDouble; for example an
     * entry with low "50" and high "90" yields 50.0 and 90.0.
     */
    private double priceLow,
            priceHigh,
            buildAreaLow,
            buildAreaHigh;
    private int userId;
    /**
     * These lists stay null until fillFindHouseOption runs, from either the cache or the network
     * reply.
     */
    private List<Area> areas;
    private List<HighLow> buildAreas, secondPrices, newHousePrices;
    private List<String> features;
    private TagAdapter<String> featureAdapter;

    /**
     * Replaces all five option lists but touches no view, so callers run initData afterwards when
     * the defaults must be shown.
     */
    private void fillFindHouseOption(FindHouseOption findHouseOption) {
        features = findHouseOption.getFeatureList();
        areas = findHouseOption.getAreaList();
        buildAreas = findHouseOption.getBuildAreaList();
        secondPrices = findHouseOption.getSecondPriceList();
        newHousePrices = findHouseOption.getNewHousePriceList();
    }

        /**
         * Takes the first entry of each option list as the default and writes it to the views. It
         * needs non-empty lists and views already bound by initViews. The budget default always
         * comes from the new-house list because houseSort is set back to 1 here.
         */
        private void initData() {
        houseSort = 1;
        areaId = areas.get(0).getAreaId();
        areaName = areas.get(0).getName();
        buildAreaLow = NumberUtils.parseDouble(buildAreas.get(0).getLow());
        buildAreaHigh = NumberUtils.parseDouble(buildAreas.get(0).getHigh());
        buildAreaText = buildAreas.get(0).getText();
        priceLow = NumberUtils.parseDouble(newHousePrices.get(0).getLow());//1新房，2二手房
        priceHigh = NumberUtils.parseDouble(newHousePrices.get(0).getHigh());//1新房，2二手房
        priceText = newHousePrices.get(0).getText();
        // roomNum 1 and "一室" match index 0 of the room list below, which setSelectedList(0) marks
        // as selected so the view agrees with the fields.
        roomNum=1;
        houseFrame = "一室";
        areaView.setText(areaName);
        buildAreaView.setText(buildAreaText);
        budgetView.setText(priceText);
        // 自适应大小流式布局
        if (!CollectionUtils.isEmpty(features)) {
            //特色标签
            featureAdapter = new TagAdapter<String>(features) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(SearchHelpPublishActivity.this)
                            .inflate(R.layout.item_tag, featureTagLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            featureTagLayout.setAdapter(featureAdapter);
        } else {
            DialogManager.getInstance().showToast(SearchHelpPublishActivity.this, "标签解析错误");
        }
        // The room labels are fixed here rather than taken from the server, and each index maps to
        // a room count by adding one, so "五室及以上" at index 4 is sent as room 5.
        final List<String> items = new ArrayList<>();
        items.add("一室");
        items.add("二室");
        items.add("三室");
        items.add("四室");
        items.add("五室及以上");
        TagAdapter<String> adapter=new TagAdapter<String>(items) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchHelpPublishActivity.this)
                        .inflate(R.layout.item_tag, frameTagLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        //户型标签
        frameTagLayout.setAdapter(adapter);
        adapter.setSelectedList(0);
        frameTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Keeps roomNum and houseFrame in step with the tapped tag; for example tapping
                // position 2 gives roomNum 3 and houseFrame "三室".
                roomNum=position+1;
                houseFrame = items.get(position);
                return true;
            }
        });

    }

    /**
     * isInit is true only when no cached option exists. In that case a progress circle is shown
     * and the defaults are applied on success. When false, the refresh runs quietly: it updates
     * the cache and the lists but leaves the current choices and views as they are.
     */
    private void requestFindHouseOption(final boolean isInit) {
        if (isInit)
            DialogManager.getInstance().showProgressCircle(this, "正在获取配置");
        // The site parameter is read from SiteConfig at request time, not from the site field.
        ServiceLocator l=ServiceLocator.get(SiteConfig.class);
        RequestBuilder requestBuilder=RequestBuilder.create()
                .url("fcV5/public/getFindHouseOption.do")
                .param("site", l.getString(this, "site"));
        NetClient.request(requestBuilder, new ResponseCallback<FindHouseOption>(SearchHelpPublishActivity.this) {
            @Override
            public void onSuccess(Context context, FindHouseOption findHouseOption) {
                DialogManager.getInstance().dismissProgress();
                // Stores the whole option as JSON so the next onCreate can fill the page without
                // waiting for the network.
                ServiceLocator.get(SiteConfig.class).putString(context,
                        "search_help_house_option",
                        JsonUtils.toJson(findHouseOption));
                fillFindHouseOption(findHouseOption);
                if (isInit)
                    initData();
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Sends every choice exactly as it is held in the fields at the time of the call, so
     * onViewClick runs its checks first and builds explain from the selected tags.
     */
    private void requestFindHouse() {
        DialogManager.getInstance().showProgressCircle(this, "正在提交");
        RequestBuilder requestBuilder=RequestBuilder.create()
                .url("fcV5/public/saveFindHouseInfo.do")
                .param("site", site)
                .param("userId", userId)
                .param("houseSort", houseSort)//类型：1新房，2二手房
                .param("areaId", areaId)//区域ID
                .param("area", areaName)//区域名称
                .param("buildAreaLow", buildAreaLow)//建面
                .param("buildAreaHigh", buildAreaHigh)//建面
                .param("buildArea", buildAreaText)//建面
                .param("priceLow", priceLow)
                .param("priceHigh", priceHigh)
                .param("price", priceText)
                .param("room", roomNum)//室
                .param("houseFrame", houseFrame)//户型
                .param("explain", explain)
                .param("mobile", mobile)
                .param("name", userName);

        NetClient.request(requestBuilder, new ResponseCallback<FindHouse>(this) {
            @Override
            public void onSuccess(Context context, FindHouse findHouse) {
                DialogManager.getInstance().dismissProgress();
                // The key includes userId, so each user's saved request is cached under its own
                // entry.
                ServiceLocator.get(SiteConfig.class).putString(context,
                        "search_help_house" + userId, JsonUtils.toJson(findHouse));
                // Moves on to SearchHelpActivity through startActivityWithFinish, passing null as
                // its third argument.
                startActivityWithFinish(SearchHelpPublishActivity.this, SearchHelpActivity.class, null);
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * A tab entry carrying only a title; both icon getters return 0.
     */
    private class TabItem implements CustomTabEntity {
        String title;

        TabItem(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    /**
     * 设置EditText 是否可编辑
     *
     * @param type true 可编辑，false 不可编辑
     * @param editText
     */
    private void setEditLocked(boolean type, EditText editText) {
        // type true makes the field editable, and false locks it. Because setFilters replaces the
        // whole filter array, a later call with true removes the blocking filter again.
        editText.setFocusable(type);
        editText.setFocusableInTouchMode(type);
        if (type) {
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Per the Android InputFilter contract, returning null accepts the edit
                    // unchanged.
                    return null;
                }

            }
            });
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {
                    // When text is typed (source is non-empty), returning "" drops the insertion.
                    // When text is deleted (source is empty), returning the replaced part of dest
                    // puts that text back, so deletions are undone as well.
                    if (source.length() < 1) {
                        return dest.subSequence(dstart, dend);
                    } else {
                        return "";
                    }
                }
            }});
        }
    }

    /**
     * Binds the views and sets up the tabs and the phone field. It must run before initData, which
     * writes into areaView, buildAreaView, budgetView and both tag layouts.
     */
    protected void initViews() {
        StatService.onEvent(this, "A19", "新房：帮我找房");
        ToolbarUtils.initToolbarWithTitle(this, "你发布需求，我帮你找", R.drawable.ic_back);
        featureTagLayout = findViewById(R.id.tflay_tags);
        frameTagLayout=findViewById(R.id.tflay_tags_frame);
        nameEdit = findViewById(R.id.edt_name);
        phoneEdit = findViewById(R.id.edt_phone);
        areaView = findViewById(R.id.txt_area);
        buildAreaView = findViewById(R.id.txt_build_area);
        budgetView = findViewById(R.id.txt_budget);
        CommonTabLayout tabLayout = findViewById(R.id.tlay_house);
        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Tab index 0 becomes houseSort 1 (new house) and index 1 becomes houseSort 2
        // (second-hand) in onTabSelect.
        tabEntities.add(new TabItem("新    房"));
        tabEntities.add(new TabItem("二手房"));
        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A switch resets the budget to the first entry of the matching price list.
                // Without this, a price index or range picked from one list would stay attached to
                // the other house type.
                houseSort = position + 1;
                //1新房，2二手房
                if (houseSort == 1) {
                    priceLow = NumberUtils.parseDouble(newHousePrices.get(0).getLow());//1新房，2二手房
                    priceHigh = NumberUtils.parseDouble(newHousePrices.get(0).getHigh());//1新房，2二手房
                    priceText = newHousePrices.get(0).getText();
                    budgetView.setText(newHousePrices.get(0).getText());
                } else {
                    priceLow = NumberUtils.parseDouble(secondPrices.get(0).getLow());//1新房，2二手房
                    priceHigh = NumberUtils.parseDouble(secondPrices.get(0).getHigh());//1新房，2二手房
                    priceText = secondPrices.get(0).getText();
                    budgetView.setText(secondPrices.get(0).getText());
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        phoneEdit.setText(mobile);
        // The phone field is locked only when the stored mobile is non-empty and passes
        // PhoneValidator; otherwise the user can type a number.
        if (TextUtils.isEmpty(mobile) || !PhoneValidator.isValid(mobile)) {
            setEditLocked(true, phoneEdit);
        } else {
            setEditLocked(false, phoneEdit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_help_publish);
        // site and userId are read once here and reused by requestFindHouse.
        site=ServiceLocator.get(SiteConfig.class).getString(this,"site");
        userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        User user = JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(this, "user_info"), User.class);

        // With no parsed user, a toast is shown and finish() is called.
        if (user != null) {
            mobile = user.getMobile();
        } else {
            DialogManager.getInstance().showToast(this, "用户信息错误，请退出重新登录");
            finish();
        }
        initViews();
        String findHouseOption = ServiceLocator.get(SiteConfig.class).getString(this, "search_help_house_option");

        // With no cached JSON, the network request does the first fill. With a cached copy, the
        // page fills at once if it parses, and the refresh then runs anyway to update the cache.
        if (TextUtils.isEmpty(findHouseOption)) {
            requestFindHouseOption(true);
        } else {
            FindHouseOption cachedOption = JsonUtils.fromJson(findHouseOption, FindHouseOption.class);
            if (cachedOption != null) {
                fillFindHouseOption(cachedOption);
                initData();
            }
            requestFindHouseOption(false);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Returns early when ClickThrottle.isDebounced() reports true, so a tap arriving too soon
        // after an earlier one is ignored.
        if (ClickThrottle.isDebounced()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llay_area:
                if (!CollectionUtils.isEmpty(areas)) {
                    // The labels are built in list order, so index i in the dialog is the same
                    // Area as areas.get(i) in the callback.
                    optionLabels = new String[areas.size()];
                    for (int i = 0; i < areas.size(); i++) {
                        optionLabels[i] = areas.get(i).getName();
                    }
                    DialogManager.getInstance().showListChoice(this, optionLabels, new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            areaId = areas.get(i).getAreaId();
                            areaName = optionLabels[i];
                            areaView.setText(areaName);
                        }

                    });
                }
                break;
            case R.id.llay_budget: //预算
                // The budget dialog picks its list from houseSort, the same choice onTabSelect
                // makes, so the index stays consistent with the active tab.
                if (houseSort == 1) {
                    if (!CollectionUtils.isEmpty(newHousePrices)) {
                        optionLabels = new String[newHousePrices.size()];
                        for (int i = 0; i < newHousePrices.size(); i++) {
                            optionLabels[i] = newHousePrices.get(i).getText();
                        }
                        DialogManager.getInstance().showListChoice(this, optionLabels, new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int i) {
                                priceHigh = NumberUtils.parseDouble(newHousePrices.get(i).getHigh());
                                priceLow = NumberUtils.parseDouble(newHousePrices.get(i).getLow());
                                priceText = optionLabels[i];
                                budgetView.setText(priceText);
                            }

                        });
                    }
                } else {
                    if (!CollectionUtils.isEmpty(secondPrices)) {
                        optionLabels = new String[secondPrices.size()];
                        for (int i = 0; i < secondPrices.size(); i++) {
                            optionLabels[i] = secondPrices.get(i).getText();
                        }
                        DialogManager.getInstance().showListChoice(this, optionLabels, new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int i) {
                                priceHigh = NumberUtils.parseDouble(secondPrices.get(i).getHigh());
                                priceLow = NumberUtils.parseDouble(secondPrices.get(i).getLow());
                                priceText = optionLabels[i];
                                budgetView.setText(priceText);
                            }

                        });
                    }
                }
                break;
            case R.id.llay_build_area:
                if (!CollectionUtils.isEmpty(buildAreas)) {
                    optionLabels = new String[buildAreas.size()];
                    for (int i = 0; i < buildAreas.size(); i++) {
                        optionLabels[i] = buildAreas.get(i).getText();
                    }
                    DialogManager.getInstance().showListChoice(this, optionLabels, new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            // Both bounds and the label come from the same index, so the range
                            // sent always matches the text shown.
                            buildAreaHigh = NumberUtils.parseDouble(buildAreas.get(i).getHigh());
                            buildAreaLow = NumberUtils.parseDouble(buildAreas.get(i).getLow());
                            buildAreaText = optionLabels[i];
                            buildAreaView.setText(buildAreaText);
                        }
                    });
                }
                break;
            case R.id.txt_publish:
                // Name and phone are read again from the edit fields. Each check that fails shows
                // a toast and returns before any request is sent, in the order name, phone, price,
                // room type.
                userName = nameEdit.getText().toString().trim();
                mobile = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    DialogManager.getInstance().showToast(this, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    DialogManager.getInstance().showToast(this, "请输入电话");
                    return;
                }
                if (TextUtils.isEmpty(priceText)) {
                    DialogManager.getInstance().showToast(this, "请选择价格");
                    return;
                }
                if (TextUtils.isEmpty(houseFrame)) {
                    DialogManager.getInstance().showToast(this, "请选择户型");
                    return;
                }
                // Feature positions are copied and joined in iteration order; for example
                // positions 0 and 2 over features a, b, c give explain "a,c". If no tag is
                // selected, explain keeps its earlier value.
                if (!featureTagLayout.getSelectedList().isEmpty()) {
                    List<Integer> selectedPos = new ArrayList<>();
                    selectedPos.addAll(featureTagLayout.getSelectedList());//转存
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < selectedPos.size(); i++) {
                        // The selected positions index into the list the tag adapter was built
                        // from, so the texts are read from that adapter.
                        stringBuilder.append(featureAdapter.getItem(selectedPos.get(i)));
                        // A comma goes between entries and never after the last one.
                        if (i < featureTagLayout.getSelectedList().size() - 1)
                            stringBuilder.append(",");
                    }
                    explain = stringBuilder.toString();
                }
                requestFindHouse();
                break;
        }
    }
}
