/*
 * Collects a second-hand listing titled 二手房-其他 and either publishes it or, when the launching
 * bundle carries a nonzero type and a saleId, edits an existing one. onCreate reads the bundle and
 * stored preferences, builds the views, creates the photo list with a trailing empty slot, and
 * then requests house options, which decide whether an SMS code is needed. In edit mode initViews
 * also requests the stored listing, and fillSecondInfo copies it into both the fields and the
 * widgets. The publish button runs validateInput, which copies every widget into fields and, if
 * every check passes, calls submitPublish to send one form request and close the screen on
 * success. Photos arrive through onActivityResult after the storage-permission flow, and removed
 * server photos are collected so the submit can report them.
 */
package com.ixvebex.app.activity;

import app.dialog.PermissionHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.newModule.other.ImageSelectorActivity;
import com.ixvebex.app.bean.ImageUpload;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.condition.HouseOption;
import com.ixvebex.app.bean.condition.OptionSet;
import com.ixvebex.app.bean.second.SecondModify;
import com.ixvebex.app.widget.TimerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.adapter.ImageUploadGridAdapter;
import app.adapter.ItemTouchCallback;
import app.condition.SmsCodeHelper;
import app.listener.OnEditListener;
import listener.ConfirmListener;
import listener.ItemSelectListener;
import app.upload.ImagePicker;
import app.dialog2.DialogManager;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import util.CollectionUtils;
import util.JsonUtils;
import util.NumberUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import config.SiteConfig;
import prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself on the sex RadioGroup so onCheckedChanged keeps the sex field in step; clicks
 * reach onViewClick through the base activity.
 */
public class SecondOtherPublishActivity extends FccsBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private EditText titleEdit;
    private EditText descriptionEdit;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText codeEdit;
    private EditText areaEdit;
    private EditText priceEdit;
    private EditText layerStartEdit;
    private EditText layerEndEdit;
    private EditText heightEdit;
    private EditText fylxEdit;
    private EditText buildYearEdit;
    private TextView otherPicCountText;
    private LinearLayout fylxLayout;
    private TextView fylxText;
    private TextView estateText;
    private LinearLayout codeLayout;
    private TimerView codeTimer;
    private RecyclerView otherRecycler;
    /**
     * Photos shown in the grid. onCreate appends one empty ImageUpload as the adapter's add slot,
     * and every new photo is inserted at index 0 so that slot stays last; the real photo count is
     * therefore size() - 1.
     */
    private List<ImageUpload> imageList;
    /**
     * Only photos with a nonzero picId land here; submitPublish sends their ids as otherPicDel0,
     * otherPicDel1 and so on.
     */
    private List<ImageUpload> deletedImageList;
    /**
     * Filled by loadHouseOptions on success; the type chooser in onViewClick reads names and ids
     * from it by position.
     */
    private List<HouseOption> houseUseOptions;
    private ImageUploadGridAdapter imageAdapter;
    /**
     * Set only in publish mode by loadHouseOptions; in edit mode it stays 0, so no SMS code is
     * checked or sent.
     */
    private int houseValidate;//发房验证方式，为2时需要短信验证码

    private int personHouse = 0;//是否个人房源
    private int userId = 0;//用户ID
    /**
     * Read from the launching bundle; a nonzero value hides the contact section, relabels the
     * button and triggers loadSecondInfo.
     */
    private int type = 0;//信息类型 0：发布 其他：编辑
    private int saleId = 0;
    private int floorId = 0;//楼盘ID
    private String floor = ""; //楼盘名称
    private String areaId = "";//区域ID
    private String address = "";//具体地址
    private double buildArea, price;//面积，价格
    private int sex = 1;//性别 0：女 1：男
    /**
     * Held as "optionId:name", for example "5:其他"; option id 5 shows the free-text field whose
     * value is kept in houseUseOthers.
     */
    private String houseUseOther = "";//房源类型
    private String houseUseOthers = "";
    private int layerLow, layerHigh, houseAge;//起始楼层、结束楼层、房龄
    private float houseHeight;//层高
    private String title;//信息标题
    private String description;//信息内容
    private String linkman;//联系人
    private String linkphone;//电话
    private int smsCode;//验证码
    private String site;
    /**
     * Stored mobile number from preferences, used only to prefill the phone field in initViews.
     */
    private String mobile;

    private boolean keyboardShown;//键盘是否弹出
    /**
     * Height difference measured while the keyboard is down (for example the navigation bar),
     * subtracted later so the margin covers just the keyboard.
     */
    private int keyboardHeight;//键盘收起时的底部高度差
    /**
     * Kept in a field so onDestroy can remove the same listener instance that initViews
     * registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ScrollView scrollView;
    private RadioGroup sexGroup;

    private RelativeLayout permissionTipLayout;
    private TextView permissionTitle;
    private TextView permissionContent;


    /**
     * 申请文件读写权限
     */
    private void requestStoragePermission(final int action) {
        // Only action 1 (adding photos) does anything after the grant; any exception from the
        // helper is printed and the request is dropped.
        try {
            // PermissionHelper shows the explanation text first and reports the outcome through
            // the callback below.
            PermissionHelper.requestPermission(this, "存储权限使用说明",
                    "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许安居通访问设备上的照片、媒体内容和文件", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (action == 1) {//选择图片
                                // 11 entries means 10 photos plus the add slot, the same 10 limit
                                // shown in the count text.
                                if (imageList.size() >= 11) {
                                    DialogManager.getInstance().showToast(SecondOtherPublishActivity.this, "图片数已经达到最大数量！");
                                } else {
                                    // The write permission is checked again here because the
                                    // picker is opened only once it is actually granted.
                                    int hasRead = ContextCompat.checkSelfPermission(SecondOtherPublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (hasRead != PackageManager.PERMISSION_GRANTED) {
                                        permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                                        permissionContent.setText(getString(R.string.ps_tip_sd_content));
                                        permissionTipLayout.setVisibility(View.VISIBLE);
                                        // Request code 1 is answered in
                                        // onRequestPermissionsResult, which hides this tip layout
                                        // and opens the picker if granted.
                                        ActivityCompat.requestPermissions(SecondOtherPublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    } else {
                                        // Request code 1000 routes the picker result to the upload
                                        // branch of onActivityResult.
                                        openImagePicker(1000, 10, imageList);
                                    }
                                }
                            }
                        }

                        // A denial leaves the screen as it is; no message is shown here.
                        @Override
                        public void onDenied() {

                        }
                    }, STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All widgets are copied into fields before any check, so the fields hold the latest input
     * even when validation stops early; the checks run in order and the first failure shows its
     * toast and returns without submitting.
     */
    private void validateInput() {
        title = titleEdit.getText().toString().trim();
        description = descriptionEdit.getText().toString().trim();
        buildArea = NumberUtils.parseDouble(areaEdit.getText().toString().trim());
        price = NumberUtils.parseDouble(priceEdit.getText().toString().trim());
        layerLow = NumberUtils.toInt(layerStartEdit.getText().toString().trim());
        layerHigh = NumberUtils.toInt(layerEndEdit.getText().toString().trim());
        linkman = nameEdit.getText().toString().trim();
        linkphone = mobileEdit.getText().toString().trim();
        smsCode = NumberUtils.toInt(codeEdit.getText().toString().trim());
        houseAge = NumberUtils.toInt(buildYearEdit.getText().toString().trim());
        houseHeight = NumberUtils.toFloat(heightEdit.getText().toString().trim());
        houseUseOthers = fylxEdit.getText().toString().trim();

        // areaId comes only from the estate picker result (request 2000) or from fillSecondInfo,
        // so an untouched estate row fails here.
        if (TextUtils.isEmpty(areaId)) {
            DialogManager.getInstance().showToast(this, "请选择小区！");
            return;
        }

        // A value of 0 counts as not entered, so area, price and both floor numbers can never be
        // submitted as zero.
        if (buildArea == 0) {
            DialogManager.getInstance().showToast(this, "请输入面积！");
            return;
        }
        if (price == 0) {
            DialogManager.getInstance().showToast(this, "请输入价格！");
            return;
        }
        if (layerLow == 0) {
            DialogManager.getInstance().showToast(this, "请输入楼层！");
            return;
        }
        if (layerHigh == 0) {
            DialogManager.getInstance().showToast(this, "请输入至几层！");
            return;
        }
        // For example from floor 5 to floor 3 is rejected, while 5 to 5 passes.
        if (layerLow > layerHigh) {
            DialogManager.getInstance().showToast(this, "至楼层不能小于开始楼层！");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            DialogManager.getInstance().showToast(this, "请输入房源标题！");
            return;
        }
        if (TextUtils.isEmpty(linkman)) {
            DialogManager.getInstance().showToast(this, "请输入房东姓名！");
            return;
        }
        // The exact string matches the "id:name" form built in onViewClick when option 5 carries
        // the name 其他; in that case the free-text type must not be empty.
        if (houseUseOther.equals("5:其他") && TextUtils.isEmpty(houseUseOthers)) {
            DialogManager.getInstance().showToast(this, "请输入房源类型");
            return;
        }
        // Phone and code are checked only in publish mode, the only mode in which the contact
        // section is visible.
        if (type == 0) {
            if (TextUtils.isEmpty(linkphone)) {
                DialogManager.getInstance().showToast(this, "请输入房东手机号码！");
                return;
            }
            if (!PhoneValidator.isValid(linkphone)) {
                DialogManager.getInstance().showToast(this, "请输入正确的手机号码！");
                return;
            }

            // A code is demanded only while the code row is showing; loadHouseOptions hides that
            // row while the phone equals the logged-in user's saved mobile.
            if ((houseValidate == 2 && codeLayout.getVisibility() == View.VISIBLE) && smsCode == 0) {
                DialogManager.getInstance().showToast(this, "请输入验证码！");
                return;
            }
        }
        submitPublish();
    }

    /**
     * Called from initViews in edit mode; on failure the screen closes because there is no listing
     * to edit.
     */
    private void loadSecondInfo() {
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/second/secondInfo.do")
                .param("site", site)
                .param("saleId", saleId);
        NetClient.request(builder, new ResponseCallback<SecondModify>(this) {
            @Override
            public void onFailure(Context context, String e) {
                DialogManager.getInstance().showToast(context, e);
                SecondOtherPublishActivity.this.finish();
            }

            @Override
            public void onSuccess(Context context, SecondModify response) {
                fillSecondInfo(response);
            }
        });
    }

    /**
     * The loading dialog shown here is dismissed in both callbacks.
     */
    private void loadHouseOptions() {
        DialogManager.getInstance().showLoading(this);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/public/houseOption.do")
                .param("site", site);
        NetClient.request(builder, new ResponseCallback<OptionSet>(this) {

            @Override
            public void onSuccess(final Context context, OptionSet response) {
                DialogManager.getInstance().dismissProgress();
                // Only publish mode reads the validation mode; edit mode leaves houseValidate at
                // 0.
                if (type == 0) {
                    houseValidate = response.getHouseValidate();
                    if (houseValidate == 2) {
                        codeLayout.setVisibility(View.VISIBLE);
                        ServiceLocator serviceLocator = ServiceLocator.get(UserPrefs.class);
                        // The saved user is parsed from the JSON stored under "user_info"; with no
                        // saved user or no mobile the code row stays visible.
                        if (!TextUtils.isEmpty(serviceLocator.getString(context, "user_info"))) {
                            final User user = (User) JsonUtils.fromJson(serviceLocator.getString(context, "user_info"), User.class);
                            if (user != null && !TextUtils.isEmpty(user.getMobile())) {
                                mobileEdit.setText(user.getMobile());
                                // The user's own number needs no code, so the row is hidden and
                                // the watcher below shows it again only when the number changes.
                                codeLayout.setVisibility(View.GONE);
                                mobileEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // For example changing one digit shows the code row, and
                                        // typing the original number back hides it again.
                                        if (s.toString().equals(user.getMobile())) {
                                            codeLayout.setVisibility(View.GONE);
                                        } else {
                                            codeLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        codeLayout.setVisibility(View.GONE);
                    }
                }

                // Stored in both modes, since the type chooser is available when editing as well.
                houseUseOptions = response.getHouseUseOtherList();
            }

            @Override
            public void onFailure(Context context, String e) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, e);
                // The screen closes because the form cannot work without the options.
                SecondOtherPublishActivity.this.finish();
            }
        });
    }

    /**
     * Sends every field gathered by validateInput plus the photo lists in one request; houseSort
     * is always 4 on this screen and dataSource joins the device manufacturer and model with "_".
     */
    private void submitPublish() {
        DialogManager.getInstance().showLoading(this);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/second/saveSecond.do")
                .param("site", site)
                .param("personHouse", personHouse)
                .param("userId", userId)
                .param("type", type)
                .param("houseSort", 4)
                .param("saleId", saleId)
                .param("floorId", floorId)
                .param("floor", floor)
                .param("address", address)
                .param("areaId", areaId)
                .param("buildArea", buildArea)
                .param("price", price)
                .param("layerLow", layerLow)
                .param("layerHigh", layerHigh)
                .param("title", title)
                .param("explain", description)
                .param("linkman", linkman)
                .param("linkphone", linkphone)
                .param("sex", sex)
                .param("houseAge", houseAge)
                .param("houseHigh", houseHeight)
                .param("houseUseOther", houseUseOther)
                .param("houseUseOthers", houseUseOthers)
                .param("dataSource", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());
        // The code is sent only in publish mode with validation mode 2, whether or not the code
        // row is currently visible.
        if (houseValidate == 2 && type == 0) {
            builder.param("smsCode", smsCode);
        }

        if (!CollectionUtils.isEmpty(imageList)) {
            // The loop stops before the last entry so the add slot is never sent; for example
            // three photos give size 4 and send otherPicId0..2 with otherPic0..2 in grid order.
            for (int i = 0; i < imageList.size() - 1; i++) {
                builder.param("otherPicId" + i, imageList.get(i).getPicId());
                builder.param("otherPic" + i, imageList.get(i).getPic());
            }
        }
        // Newly uploaded photos that were removed never reach this list, so only server-side
        // photos are reported as deleted.
        if (!CollectionUtils.isEmpty(deletedImageList)) {
            for (int i = 0; i < deletedImageList.size(); i++) {
                builder.param("otherPicDel" + i, deletedImageList.get(i).getPicId());
            }
        }
        // On success the server's "msg" field is shown and the screen closes; on failure it stays
        // open with the input intact for another try.
        NetClient.request(builder, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String response) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, JsonUtils.getString(response, "msg"));
                SecondOtherPublishActivity.this.finish();
            }

            @Override
            public void onFailure(Context context, String e) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, e);
            }
        });

    }

    /**
     * 填充编辑信息
     */
    private void fillSecondInfo(SecondModify response) {
        // Each field is set together with its widget; validateInput later re-reads the widgets, so
        // for those values the widget text is what gets submitted.
        areaId = response.getAreaId();
        floorId = response.getFloorId();
        floor = response.getFloor();
        address = response.getAddress();
        estateText.setText(floor);

        buildArea = NumberUtils.parseDouble(response.getBuildArea());
        areaEdit.setText(response.getBuildArea());
        price = NumberUtils.parseDouble(response.getPrice());
        priceEdit.setText(response.getPrice());
        layerLow = response.getLayerLow();
        layerStartEdit.setText(layerLow + "");
        layerHigh = response.getLayerHigh();
        layerEndEdit.setText(layerHigh + "");

        houseHeight = NumberUtils.toFloat(response.getHouseHigh());
        heightEdit.setText(response.getHouseHigh());
        houseAge = response.getHouseAge();
        // An age of 0 leaves the field empty instead of showing "0".
        if (houseAge != 0) {
            buildYearEdit.setText(houseAge + "");
        }
        houseUseOther = response.getHouseUseOther();
        houseUseOthers = response.getHouseUseOthers();
        // Assumes the server returns houseUseOther as "id:name"; a value without ':' leaves the
        // label unset.
        String[] houseUseParts = houseUseOther.split(":");
        if (houseUseParts.length > 1) {
            fylxText.setText(houseUseParts[1]);
        }

        // Index 0 exists even when there is no ':', so the id is always read; for example "5:其他"
        // yields 5 and opens the free-text type row.
        if (NumberUtils.toInt(houseUseOther.split(":")[0]) == 5) {
            fylxLayout.setVisibility(View.VISIBLE);
            fylxEdit.setText(houseUseOthers);
        }

        title = response.getTitle();
        titleEdit.setText(title);
        description = response.getExplain();
        descriptionEdit.setText(description);
        linkman = response.getLinkman();
        nameEdit.setText(linkman);
        linkphone = response.getLinkphone();
        mobileEdit.setText(linkphone);

        // Checking a button fires onCheckedChanged, which sets the sex field, so the field follows
        // the loaded value; any value other than 1 selects female.
        if (response.getSex() == 1) {
            sexGroup.check(R.id.rdo_btn_male);
        } else {
            sexGroup.check(R.id.rdo_btn_female);
        }
        // Stored photos go in front of the add slot; for example three photos make the list size 4
        // and the count text read （3/10）.
        if (!CollectionUtils.isEmpty(response.getOtherPicList())) {
            imageList.addAll(0, response.getOtherPicList());
            otherPicCountText.setText("（" + (imageList.size() - 1) + "/10）");
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选项名称
     */
    private String[] houseOptionNames(List<HouseOption> houseOptionList) {
        // When the list has no items the method returns null instead of an empty array.
        String[] items = null;
        if (!CollectionUtils.isEmpty(houseOptionList)) {
            items = new String[houseOptionList.size()];
            for (int i = 0; i < houseOptionList.size(); i++) {
                items[i] = houseOptionList.get(i).getName();
            }
        }
        return items;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The base class handles its own clicks first; this switch only adds the estate, type,
        // code and publish actions.
        switch (v.getId()) {
            case R.id.llay_choose_estate:
                // Request code 2000 brings the chosen estate back through onActivityResult.
                startActivityForResult(this, SearchEstateActivity.class, null, 2000);
                break;
            case R.id.llay_choose_fylx:
                // Positions in the chooser match houseUseOptions one to one, because
                // houseOptionNames builds the names in list order.
                DialogManager.getInstance().showListChoice(this, houseOptionNames(houseUseOptions), new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Builds the "id:name" form that validateInput and fillSecondInfo parse;
                        // for example id 5 with name 其他 gives "5:其他".
                        houseUseOther = houseUseOptions.get(position).getOptionId() + ":" + houseUseOptions.get(position).getName();
                        fylxText.setText(houseUseOptions.get(position).getName());
                        if (houseUseOptions.get(position).getOptionId() == 5) {
                            fylxLayout.setVisibility(View.VISIBLE);
                        } else {
                            fylxLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;

            case R.id.tv_code:
                // The typed number is passed on as it is; format checks happen only in
                // validateInput.
                String mobile = mobileEdit.getText().toString().trim();
                SmsCodeHelper.sendSmsCodeForUser(this, userId, mobile, codeTimer);
                break;
            case R.id.txt_publish:
                validateInput();
                break;
        }
    }

    /**
     * maxCount is the overall photo limit; the last entry of the list is the add slot and is not
     * counted.
     */
    private void openImagePicker(int requestCode, int maxCount, List<ImageUpload> imageCount) {
        Intent intent = new Intent(SecondOtherPublishActivity.this, ImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        // For example a limit of 10 with three photos plus the slot (size 4) lets the picker
        // select 8 more.
        intent.putExtra("max_select_count", maxCount - (imageCount.size() - 1));
        startActivityForResult(intent, requestCode);
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "二手房-其他", R.drawable.ic_back);
        estateText = findViewById(R.id.txt_estate);
        fylxText = findViewById(R.id.txt_fylx);
        areaEdit = findViewById(R.id.edt_area);
        priceEdit = findViewById(R.id.edt_price);
        layerStartEdit = findViewById(R.id.edt_start);
        layerEndEdit = findViewById(R.id.edt_end);
        heightEdit = findViewById(R.id.edt_layer_height);
        buildYearEdit = findViewById(R.id.edt_build_year);
        fylxEdit = findViewById(R.id.edt_fylx);
        otherPicCountText = findViewById(R.id.txt_other_pic_count);
        fylxLayout = findViewById(R.id.llay_fylx);
        // The free-text type row starts hidden and opens only for option id 5.
        fylxLayout.setVisibility(View.GONE);
        codeLayout = findViewById(R.id.llay_show_yzm);
        // The code row starts hidden; loadHouseOptions shows it when validation mode 2 applies.
        codeLayout.setVisibility(View.GONE);
        titleEdit = findViewById(R.id.edt_title);
        descriptionEdit = findViewById(R.id.edt_description);
        nameEdit = findViewById(R.id.edt_name);
        mobileEdit = findViewById(R.id.edt_mobile);
        codeEdit = findViewById(R.id.edt_code);
        codeTimer = findViewById(R.id.tv_code);

        sexGroup = findViewById(R.id.rdo_sex);
        sexGroup.setOnCheckedChangeListener(this);

        LinearLayout linkLayout = findViewById(R.id.llay_link);
        TextView publishText = findViewById(R.id.txt_publish);
        otherRecycler = findViewById(R.id.second_other_recy);

        // type is already set because onCreate reads the bundle before calling initViews.
        if (type != 0) {
            linkLayout.setVisibility(View.GONE);
            publishText.setText("保  存");
            //加载二手房编辑信息
            loadSecondInfo();
        } else {
            linkLayout.setVisibility(View.VISIBLE);
            publishText.setText("发  布");
        }

        scrollView = findViewById(R.id.other_scrollview);
        // The same params object is changed and reapplied on each keyboard change, so the bottom
        // margin always follows the latest state.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        //监听软键盘显隐
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                //计算键盘高度
                int heightDifference = screenHeight - r.bottom;
                // A difference under 300 px is taken as keyboard down and also updates the
                // baseline height.
                if (heightDifference < 300) {//说明键盘是收起状态
                    keyboardHeight = heightDifference;
                    if (keyboardShown) {
                        params.setMargins(0, 0, 0, 0);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardShown = false;
                } else {//说明键盘是弹出状态
                    if (!keyboardShown) {
                        // The margin is applied only on the change to shown; for example a
                        // baseline of 120 and a difference of 900 give a bottom margin of 780.
                        params.setMargins(0, 0, 0, heightDifference - keyboardHeight);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardShown = true;
                }
            }
        };
        // 给Activity的View添加全局的布局监听器
        nameEdit.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // A stored mobile prefills the phone field; loadHouseOptions may later overwrite it with
        // the saved user's number.
        if (!TextUtils.isEmpty(mobile)) {
            mobileEdit.setText(mobile);
        }

        // These tip views are used by the storage-permission flow and hidden again when the
        // permission result arrives.
        permissionTipLayout = (RelativeLayout) findViewById(R.id.permission_tip_info);
        permissionTitle = (TextView) findViewById(R.id.tv_title);
        permissionContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a picker or estate search closed without a choice
        // changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Each URL reported by the uploader becomes a new ImageUpload with no picId,
                    // inserted at index 0 so the add slot stays last.
                    ImagePicker.uploadPublicPhotos(this, data.getStringArrayListExtra("select_result"), new ImagePicker.ImagePickerCallback() {
                        @Override
                        public void onSuccess(String url) {
                            ImageUpload image = new ImageUpload();
                            image.setPic(url);
                            imageList.add(0, image);
                            otherPicCountText.setText("（" + (imageList.size() - 1) + "/10）");
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 2000:
                    // These values feed validateInput's estate check and the floor, area and
                    // address parameters of the submit.
                    floorId = data.getIntExtra("floorId", 0);
                    floor = data.getStringExtra("floor");
                    areaId = data.getStringExtra("areaId");
                    address = data.getStringExtra("address");
                    estateText.setText(floor);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_other_publish);

        // type and saleId must be read before initViews, which decides the mode from type.
        Bundle b = getBundle();
        if (b != null) {
            type = b.getInt("type");
            saleId = b.getInt("saleId");
        }
        // User id, site and person flag are sent with the requests; the stored mobile only
        // prefills the phone field.
        userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        personHouse = ServiceLocator.get(UserPrefs.class).getInt(this, "person_house");
        mobile = ServiceLocator.get(UserPrefs.class).getString(this, "mobile");
        // The views are built before the photo list and adapter are created here.
        initViews();

        imageList = new ArrayList<>();
        deletedImageList = new ArrayList<>();

        // The empty entry is the add slot that the adapter shows after the photos.
        imageList.add(new ImageUpload());
        imageAdapter = new ImageUploadGridAdapter(this, imageList);

        imageAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                requestStoragePermission(1);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(SecondOtherPublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // A nonzero picId marks a photo already stored on the server, which must
                        // be reported as deleted when saving.
                        ImageUpload image = imageList.get(position);
                        if (image.getPicId() != 0) {
                            deletedImageList.add(image);
                        }
                        imageList.remove(position);
                        // The count excludes the add slot; for example removing one of four photos
                        // makes the list size 4 and the text （3/10）.
                        otherPicCountText.setText("（" + (imageList.size() - 1) + "/10）");
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Four columns per row.
        otherRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        otherRecycler.setAdapter(imageAdapter);
        // ItemTouchCallback supplies the touch handling that the helper applies to the grid.
        ItemTouchCallback callback = new ItemTouchCallback();
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(otherRecycler);

        // Requested after the views and photo grid exist, since the success callback updates the
        // code row and phone field.
        loadHouseOptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown started by the code button is stopped so it no longer runs after the
        // screen is gone.
        codeTimer.stop();
        // 移除 Activity 的 View 的全局的布局监听器
        nameEdit.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Male maps to 1 and female to 0, the same values fillSecondInfo reads from the server.
        switch (checkedId) {
            case R.id.rdo_btn_male:
                sex = 1;
                break;
            case R.id.rdo_btn_female:
                sex = 0;
                break;
            default:
                break;
        }
        // The selection is also passed to the Sensors analytics helper for tracking.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 matches the storage request made in requestStoragePermission.
            case 1:
                permissionTipLayout.setVisibility(View.GONE);
                // An empty result array, which can occur when the request is interrupted, is
                // treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker(1000, 10, imageList);
                } else {
                    Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
