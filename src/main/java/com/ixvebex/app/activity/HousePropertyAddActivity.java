/*
 * Collects the details of a property the user owns and posts them to the server to save it. On
 * creation the screen reads the stored user record to decide whether a phone number and SMS code
 * must be entered. It also builds the purpose list locally and fetches the orientation,
 * building-type and decoration lists from the server, closing itself if that fetch fails. Each
 * picker click stores both an option id and its name in fields. The confirm handler then reads
 * those fields together with the text inputs, checks them in a fixed order, sends one save request
 * and, on flag 1, opens the property screen with the returned id.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.listener.OnValueChangedListener;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.condition.HouseOption;
import com.ixvebex.app.bean.condition.OptionSet;
import com.ixvebex.app.bean.media.SaveMyEstate;
import com.ixvebex.app.widget.TimerView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.weigan.loopview.LoopView;

import app.dialog2.DialogManager;

import listener.ItemSelectListener;

import app.location.DialogHelper;

import config.SiteConfig;
import prefs.UserPrefs;

import app.device.ToolbarUtils;

import util.CollectionUtils;
import util.JsonUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加房产
 */
public class HousePropertyAddActivity extends FccsBaseActivity {
    @BindView(R.id.house_property_add_code)
    TimerView mTimerView;
    @BindView(R.id.house_property_add_fitment_fee)
    EditText mFitmentFee;
    @BindView(R.id.house_property_add_total_fee)
    EditText mTotalFee;
    @BindView(R.id.house_property_add_phone_rela)
    RelativeLayout mPhoneRela;
    @BindView(R.id.house_property_add_phone)
    EditText mPhoneV;
    @BindView(R.id.house_property_add_code_rela)
    RelativeLayout mCodeRela;
    @BindView(R.id.house_property_add_code_edit)
    EditText mCodeV;
    @BindView(R.id.house_property_add_orientation_text)
    TextView mHouseOrientationV;
    @BindView(R.id.house_property_add_type_text)
    TextView mHouseTypeV;
    @BindView(R.id.house_property_add_floor_type_text)
    TextView mFloorTypeText;
    @BindView(R.id.house_property_add_name_text)
    TextView mNameText;
    @BindView(R.id.house_property_add_purpose_text)
    TextView mPurposeText;
    @BindView(R.id.house_property_add_fitment_text)
    TextView mFitmentText;
    @BindView(R.id.edt_start)
    EditText edtStart;
    @BindView(R.id.edt_end)
    EditText edtEnd;
    @BindView(R.id.edt_area)
    EditText edtArea;
    @BindView(R.id.edt_total)
    EditText edtTotal;
    @BindView(R.id.txt_end)
    TextView txtEnd;
    @BindView(R.id.house_property_add_year_text)
    TextView mYearText;

    /**
     * Set only from the estate search result in onActivityResult; an empty floorName stops the
     * save in clickAssess.
     */
    private int floorId;
    private String floorName;     // 小区名称
    private int houseUseId;
    private String houseUse;        // 用途
    private String mobile;  //手机号
    /**
     * True only when the stored user record has no mobile. It decides whether the phone and code
     * inputs are read and checked on save.
     */
    private boolean phoneRequired;
    private int buildingTypeId;
    private String buildingType;    // 楼型
    /**
     * Area and price start at 0, so they fail the greater-than-zero checks in clickAssess unless
     * the user types a value.
     */
    private double buildArea = 0.00;    // 建筑面积
    private double buyPrice = 0.00;    // 购房总价
    /**
     * Stays 0 unless a code is typed while phoneRequired is true, and is sent as "code" in both
     * cases.
     */
    private int verifyCode = 0;
    /**
     * These room counts are sent as they are when the house type picker is never used, which gives
     * 1 room, 0 halls and 0 toilets.
     */
    private int rooms = 1;
    private int halls = 0;
    private int toilets = 0;
    /**
     * layerHigh stays 0 when the upper floor field is empty. The floor checks treat 0 as having no
     * upper floor.
     */
    private int layerLow = 0;
    private int layerHigh = 0;
    private int layerSum = 0;
    /**
     * A preset id and name pair, so the orientation check passes even if the user never opens the
     * orientation picker.
     */
    private int directionId = 2;
    private String direction = "南";    // 朝向
    private int decorationDegreeId = 1;
    private String decorationDegree = "毛坯";   // 装修程度
    private double decorationPrice = 0.00;
    /**
     * The purpose list is filled in initData. The other three lists stay null until the option
     * request succeeds, and toNameArray then gives the picker null.
     */
    private List<HouseOption> purposeOptions;
    private List<HouseOption> directionOptions;
    private List<HouseOption> buildingTypeOptions;
    private List<HouseOption> decorationOptions;
    /**
     * Wheel position kept between openings of the year dialog, so the wheel reopens at the last
     * chosen year.
     */
    private int yearIndex;
    private List<String> yearList = new ArrayList();
    /**
     * Stays 0 until a year is confirmed in the year dialog, and is sent as 0 otherwise.
     */
    private int decorationYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_house_property_add);
        // Must run before initData, because initData reads and changes the visibility of the bound
        // phone and code rows.
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        ToolbarUtils.initToolbarWithNavigation(this, R.id.tl_title, "我的房产", R.drawable.ic_back);

        // The user is read from JSON stored under "user_info". If nothing can be parsed, user is
        // null and mobile stays null, which makes the phone inputs required.
        User user = JsonUtils.fromJson(ServiceLocator.get(UserPrefs.class).getString(this, "user_info"), User.class);
        if (user != null) {
            mobile = user.getMobile();
        }
        // The phone and code rows are shown or hidden together, so that they match phoneRequired.
        if (mobile != null) {
            phoneRequired = false;
            if (mPhoneRela.getVisibility() == View.VISIBLE) {
                mPhoneRela.setVisibility(View.GONE);
                mCodeRela.setVisibility(View.GONE);
            }
        } else {
            phoneRequired = true;
            if (mPhoneRela.getVisibility() == View.GONE) {
                mPhoneRela.setVisibility(View.VISIBLE);
                mCodeRela.setVisibility(View.VISIBLE);
            }
        }

        // Purposes are fixed here, with id 1 for ordinary housing and id 2 for villas.
        // clickPurpose compares the villa name to decide whether the upper floor input is shown.
        purposeOptions = new ArrayList<>();
        HouseOption housePurpose = new HouseOption();
        housePurpose.setOptionId(1);
        housePurpose.setName("普通住宅");

        HouseOption homeVillaPurpose = new HouseOption();
        homeVillaPurpose.setOptionId(2);
        homeVillaPurpose.setName("别墅");

        purposeOptions.add(housePurpose);
        purposeOptions.add(homeVillaPurpose);

        // The request is asynchronous, so the three server-backed pickers have no names until it
        // completes.
        loadHouseOptions();

    }

    /**
     * 获取基础配置信息
     */
    private void loadHouseOptions() {
        DialogManager dialogManager = DialogManager.getInstance();
        // The loading dialog is dismissed in both callbacks, so it never outlives the request.
        dialogManager.showLoading(this);

        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);

        //基础配置信息
        final String houseOptionUrl = "fcV5/public/houseOption.do";
        NetClient.request(
                RequestBuilder.create()
                        .url(houseOptionUrl)
                        .param("site", siteConfig.getString(this, "site")),
                new ResponseCallback<OptionSet>(this) {
                    @Override
                    public void onSuccess(Context context, OptionSet optionSet) {
                        DialogManager.getInstance().dismissProgress();
                        // Each list is replaced whole with what the server returned. The matching
                        // pickers read these fields when they are clicked.
                        directionOptions = optionSet.getDirectionList();      //朝向选项
                        buildingTypeOptions = optionSet.getBuildingTypeList();    // 楼型选项
                        decorationOptions = optionSet.getDecorationDegreeList();  // 装修程度
                    }

                    @Override
                    public void onFailure(Context context, String exception) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, exception);
                        // The screen closes on failure, so the form is never used without its
                        // option lists.
                        finish();
                    }
                });
    }

    @OnClick(R.id.house_property_add_name)
    public void clickName() {
        Bundle bundle = new Bundle();
        // Estate creation is turned off for the search screen. Request code 1 is the one
        // onActivityResult matches.
        bundle.putBoolean("canCreate", false);
        startActivityForResult(this, SearchEstateActivity.class, bundle, 1);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1 is used. The "floor" extra fills both the label
        // and floorName, and floorId falls back to 0 if it is absent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mNameText.setText(data.getStringExtra("floor"));
            floorId = data.getIntExtra("floorId", 0);
            floorName = data.getStringExtra("floor");
        }
    }

    /**
     * 获取目标选项名称数组
     */
    private String[] toNameArray(List<HouseOption> houseOptions) {
        // Returns null for a null or empty list. Otherwise it maps each option to its name in
        // order, for example the two purpose options give {"普通住宅", "别墅"}.
        if (!CollectionUtils.isEmpty(houseOptions)) {
            String[] nameList = new String[houseOptions.size()];
            for (int i = 0; i < houseOptions.size(); i++) {
                nameList[i] = houseOptions.get(i).getName();
            }
            return nameList;
        }
        return null;
    }

    @OnClick(R.id.house_property_add_purpose)
    public void clickPurpose() {
        // The dialog position indexes the same list the names were built from, so the id and the
        // name always belong to the same option.
        DialogManager.getInstance().showListChoice(this, toNameArray(purposeOptions), new ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                HouseOption houseOption = purposeOptions.get(position);
                houseUseId = houseOption.getOptionId();
                houseUse = houseOption.getName();
                mPurposeText.setText(houseUse);
                // Only the villa purpose shows the upper floor label and input. Any other purpose
                // hides them.
                if ("别墅".equals(houseUse)) {
                    txtEnd.setVisibility(View.VISIBLE);
                    edtEnd.setVisibility(View.VISIBLE);
                } else {
                    txtEnd.setVisibility(View.GONE);
                    edtEnd.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.house_property_add_type)
    public void clickType() {
        DialogHelper.showHouseTypePicker(
                this, false, new OnValueChangedListener() {
                    @Override
                    public void onValueChanged(String rooms1, int halls1, int toilets1) {
                        // Rooms arrive as a string and are parsed to an int. For example "3", 2
                        // and 1 give the label "3室2厅1卫".
                        rooms = Integer.parseInt(rooms1);
                        halls = halls1;
                        toilets = toilets1;
                        mHouseTypeV.setText(rooms1 + "室" + halls1 + "厅" + toilets1 + "卫");
                    }
                });
    }

    @OnClick(R.id.house_property_add_floor_type)
    public void clickFloorType() {
        DialogManager.getInstance().showListChoice(this, toNameArray(buildingTypeOptions), new ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The building type name is what clickAssess checks, and the id is sent with it.
                HouseOption houseOption = buildingTypeOptions.get(position);
                buildingType = houseOption.getName();
                buildingTypeId = houseOption.getOptionId();
                mFloorTypeText.setText(houseOption.getName());
            }
        });
    }

    @OnClick(R.id.house_property_add_orientation)
    public void clickOrientation() {
        DialogManager.getInstance().showListChoice(this, toNameArray(directionOptions), new ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The defaults are replaced by the chosen option's id and name.
                HouseOption houseOption = directionOptions.get(position);
                directionId = houseOption.getOptionId();
                direction = houseOption.getName();
                mHouseOrientationV.setText(direction);
            }
        });
    }

    @OnClick(R.id.house_property_add_fitment)
    public void clickFitment() {
        DialogManager.getInstance().showListChoice(this, toNameArray(decorationOptions), new ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The id and name replace the preset decoration degree.
                HouseOption houseOption = decorationOptions.get(position);
                decorationDegreeId = houseOption.getOptionId();
                decorationDegree = houseOption.getName();
                mFitmentText.setText(decorationDegree);
            }
        });
    }

    @OnClick(R.id.house_property_add_code)
    public void clickCode() {
        // Uses the typed phone number rather than the mobile field.
        sendSmsCode(mPhoneV.getText().toString());
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(String mobile) {
        // Checks run in order: empty input first, then format. No request is sent unless both
        // pass.
        if (TextUtils.isEmpty(mobile)) {
            DialogManager.getInstance().showToast(this, "请输入手机号");
        } else if (!PhoneValidator.isValid(mobile)) {
            DialogManager.getInstance().showToast(this, "请输入正确的手机号");
        } else {
            final String getSMSCodeUrl = "fcV5/public/getSmsCode.do";
            ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
            NetClient.request(
                    RequestBuilder.create()
                            .url(getSMSCodeUrl)
                            .param("mobile", mobile)
                            .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                            .param("site", siteConfig.getString(this, "site"))
                            .param("cityName", siteConfig.getString(this, "city_name")),
                    new ResponseCallback<String>(this) {
                        @Override
                        public void onSuccess(Context context, String json) {
                            // The countdown starts only once the server accepts the request. The
                            // toast shows the "msg" field of the response JSON.
                            mTimerView.start();
                            DialogManager.getInstance().showToast(context, JsonUtils.getString(json, "msg"));
                        }

                        @Override
                        public void onFailure(Context context, String exception) {
                            DialogManager.getInstance().showToast(context, exception);
                            // Stops the countdown so the user can ask again.
                            mTimerView.stop();
                        }
                    });
        }
    }

    @OnClick(R.id.house_property_add_year)
    public void clickYear() {

        // The list is rebuilt on every open with 40 years, counting down from the current one. In
        // year Y it holds Y, Y-1, … Y-39, so index 0 is always the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        yearList.clear();
        for (int i = 0; i < 40; i++) {
            String itemString = year - i + "";
            yearList.add(itemString);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.year_list_dialog, null);
        LoopView loopView = view.findViewById(R.id.year_loopview);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Only records the position. The year is applied when the user presses 确定.
                yearIndex = position;
            }
        });
        loopView.setNotLoop();
        loopView.setItems(yearList);
        // Puts the wheel back at the last recorded position, which is 0, the current year, on the
        // first open.
        loopView.setCurrentPosition(yearIndex);
        loopView.setTextSize(25);

        AlertDialog.Builder builder = new AlertDialog.Builder(HousePropertyAddActivity.this);
        builder.setView(view);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes the string at the recorded index, labels it with 年 and stores it
                        // as an int. If the wheel is not moved, the earlier index is used again.
                        String year = yearList.get(yearIndex);
                        mYearText.setText(year + "年");
                        decorationYear = Integer.parseInt(year);
                        // Reports the dialog button click to the analytics helper. The negative
                        // button does only this.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
        builder.create().show();
    }

    /**
     * 点击确定--保存房产
     */
    @OnClick(R.id.house_property_add_assess)
    public void clickAssess() {
        // Each input is parsed only when it is not blank. A blank input leaves the field at its
        // default or at the value from an earlier attempt.
        if (!TextUtils.isEmpty(edtStart.getText().toString().trim())) {
            layerLow = Integer.parseInt(edtStart.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edtEnd.getText().toString().trim())) {
            layerHigh = Integer.parseInt(edtEnd.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edtTotal.getText().toString().trim())) {
            layerSum = Integer.parseInt(edtTotal.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edtArea.getText().toString().trim())) {
            buildArea = Double.parseDouble(edtArea.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mTotalFee.getText().toString().trim())) {
            buyPrice = Double.parseDouble(mTotalFee.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mFitmentFee.getText().toString().trim())) {
            decorationPrice = Double.parseDouble(mFitmentFee.getText().toString().trim());
        }

        // The mobile number is replaced only when phoneRequired is true. Otherwise the stored
        // user's mobile is sent.
        if (phoneRequired && !TextUtils.isEmpty(mPhoneV.getText().toString().trim())) {
            mobile = mPhoneV.getText().toString().trim();
        }
        if (phoneRequired && !TextUtils.isEmpty(mCodeV.getText().toString().trim())) {
            verifyCode = Integer.parseInt(mCodeV.getText().toString().trim());
        }

        // Checks run in this order. The first one that fails shows a toast and returns before any
        // request is built.
        if (TextUtils.isEmpty(floorName)) {
            Toast.makeText(this, "请选择小区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(buildingType)) {
            Toast.makeText(this, "请选择楼型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(houseUse)) {
            Toast.makeText(this, "请选择用途", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the lower floor and the total floor count must be positive. For example, lower 5
        // with total 0 is rejected.
        if (layerLow <= 0 || layerSum <= 0) {
            Toast.makeText(this, "请输入楼层", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the upper floor is 0 this check is skipped. Otherwise lower 8 with upper 5 is
        // rejected.
        if (layerHigh != 0 && layerLow > layerHigh) {
            Toast.makeText(this, "高楼层数字应大于低楼层", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, lower 3, upper 10 and total 6 is rejected because 10 > 6.
        if (layerLow > layerSum || layerHigh > layerSum) {
            Toast.makeText(this, "楼层不能大于总楼层", Toast.LENGTH_SHORT).show();
            return;
        }
        // The total floor count is capped at 99.
        if (layerSum > 99) {
            Toast.makeText(this, "总楼层不能大于99", Toast.LENGTH_SHORT).show();
            return;
        }
        // The preset direction means this check fails only if the chosen option had an empty name.
        if (TextUtils.isEmpty(direction)) {
            Toast.makeText(this, "请选择朝向", Toast.LENGTH_SHORT).show();
            return;
        }
        if (buildArea <= 0) {
            Toast.makeText(this, "请输入建筑面积", Toast.LENGTH_SHORT).show();
            return;
        }
        if (buyPrice <= 0) {
            Toast.makeText(this, "请输入购房总价", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(decorationDegree)) {
            Toast.makeText(this, "请选择装修", Toast.LENGTH_SHORT).show();
            return;
        }
        // These two checks apply only when the stored user had no mobile.
        if (phoneRequired && TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneRequired && verifyCode < 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        ServiceLocator siteConfig = ServiceLocator.get(SiteConfig.class);
        //保存房产信息
        final String saveMyEstateUrl = "fcV5/myEstate/saveMyEstate.do";
        // All the collected fields, ids and names together, are sent in one request, along with
        // the site and the user id from prefs.
        NetClient.request(
                RequestBuilder.create()
                        .url(saveMyEstateUrl)
                        .param("site", siteConfig.getString(this, "site"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("floorId", floorId)
                        .param("floor", floorName)
                        .param("houseUseId", houseUseId)
                        .param("houseUse", houseUse)
                        .param("buildArea", buildArea)       //建筑面积
                        .param("buyPrice", buyPrice)         //购房总价
                        .param("mobile", mobile)
                        .param("code", verifyCode)
                        .param("buildingTypeId", buildingTypeId)
                        .param("buildingType", buildingType)
                        .param("room", rooms)              //室
                        .param("hall", halls)      //厅
                        .param("toilet", toilets)       //卫
                        .param("layerLow", layerLow)
                        .param("layerHigh", layerHigh)
                        .param("layerSum", layerSum) //总楼层
                        .param("directionId", directionId)  //朝向id
                        .param("direction", direction)
                        .param("decorationDegreeId", decorationDegreeId) //装修程度id
                        .param("decorationDegree", decorationDegree)
                        .param("decorationPrice", decorationPrice)
                        .param("decorationYear", decorationYear),
                new ResponseCallback<SaveMyEstate>(this) {
                    @Override
                    public void onSuccess(Context context, SaveMyEstate json) {
                        Toast.makeText(context, json.getMsg(), Toast.LENGTH_SHORT).show();
                        // Flag 1 means the save worked. Any other flag only shows the server
                        // message and keeps the form open.
                        if (1 == json.getFlag()) {
                            Intent intent = new Intent(HousePropertyAddActivity.this, HousePropertyActivity.class);
                            // The id returned by the server is passed on to the property screen as
                            // "gujiaId", and this screen then finishes.
                            intent.putExtra("gujiaId", json.getGujiaId());
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Context context, String exception) {
                        // A failed request only shows the error, so the form keeps its values for
                        // another try.
                        Toast.makeText(context, exception, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
