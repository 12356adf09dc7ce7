/*
 * Collects the details of a shop listing in a form and posts them to the second-hand save
 * endpoint, either as a new listing (type 0) or as an edit of an existing saleId whose data is
 * first fetched and copied into the form. onCreate reads stored user and site values, wires the
 * views through initViews, builds two photo grids whose lists always end in a blank placeholder
 * item, and then loads the option lists from the server. Pickers in onViewClick write choices into
 * fields, and picked images pass through a permission step, the image selector activity and an
 * upload helper before being inserted at the front of a photo list. validateAndSubmit copies the
 * edit texts into fields, checks them in a fixed order and hands off to submitSecond. A global
 * layout listener adds bottom margin to the scroll view while the soft keyboard is open.
 */
package com.ixvebex.app.activity;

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
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.ImageUploadGridAdapter;
import app.adapter.ItemTouchCallback;
import app.listener.OnEditListener;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.upload.ImagePicker;
import listener.ConfirmListener;
import listener.ItemSelectListener;
import listener.MultiChoiceListener;
import app.dialog.PermissionHelper;
import config.SiteConfig;
import prefs.UserPrefs;
import app.condition.SmsCodeHelper;
import util.CollectionUtils;
import util.JsonUtils;
import util.NumberUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

/**
 * Also acts as the listener for the sex radio group, registered in initViews, so onCheckedChanged
 * is what keeps the sex field in step with the buttons.
 */
public class SecondShopPublishActivity extends FccsBaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * type 0 means publishing a new listing and any other value means editing saleId (see
     * initViews); layerType holds 1 to 3, one more than its index in layerTypeNames, and defaults
     * to 1; sex is 1 or 0 from the radio group; houseValidate comes from the options response,
     * where 2 turns on the SMS code row; smsCode is the parsed code the user typed.
     */
    private int userId = 0, type = 0, houseValidate, houseStatus, layerType = 1, sex = 1, smsCode;
    private String site, title, explain, linkman, linkphone;
    /**
     * Filled by the estate picker result (request 3000) or by fillForm; an empty areaId blocks
     * submission in validateAndSubmit.
     */
    private String areaId = "", address = "";
    private double buildArea, price;
    private int personHouse = 0, saleId = 0, floorId = 0;
    private String floor = "";
    private int layerLow, layerHigh, layerSum;
    private int rentPrice;
    private double wyfPrice;
    /**
     * Single-choice value in the form id:name, built in onViewClick; the row that sets it is
     * visible only while houseStatus is 1.
     */
    private String businessSector = "";
    /**
     * The multi-choice id strings below hold the sorted selected values joined and wrapped with
     * dashes, for example -1-3-, and are handed back to the dialog as its current selection; the
     * matching name strings are what the text views display and are sent alongside.
     */
    private String shopTypeId = "", shopType = "";
    private String businessSectorIds = "", businessSectors = "";
    private String passengerId = "", passenger = "";
    private String carbarn = "";
    private String characterId = "", character = "";

    /**
     * Filled by loadHouseOptions and null until that response arrives; toNameArray turns them into
     * dialog labels.
     */
    private List<HouseOption> shopTypeOptions, businessSectorOptions,
            passengerOptions, saleCharacterOptions;
    /**
     * Index i holds the label for value i + 1 of houseStatus or layerType, so both fields must
     * stay within 1 to 3 when used to index these arrays.
     */
    private String[] houseStatusNames, layerTypeNames;

    private LinearLayout llay_show_yzm, llay_business;
    private RadioGroup rdo_sex;
    private EditText edt_area, edt_price, edt_start, edt_end, edt_total,
            edt_rent_price, edt_wyf, edt_park, edt_title, edt_description,
            edt_name, edt_mobile, edt_code;
    private TextView txt_estate, txt_layer_type, txt_state, txt_business, txt_splx, txt_sptx, txt_klrq, txt_tjhy,
            txt_location_pic_count, txt_surround_pic_count, txt_start, txt_end, txt_total;
    private TimerView code_timer;
    private RecyclerView recy_shop_location_pics, recy_shop_surround_pics;
    private ImageUploadGridAdapter shopLocationAdapter, shopSurroundAdapter;

    // 位置照片
    private List<ImageUpload> shopLocationPhotos;
    /**
     * Photos removed from the location grid that carry a nonzero picId; submitSecond sends their
     * ids as shopplacePicDel params.
     */
    private List<ImageUpload> deletedShopLocationPhotos;

    // 周边配套及环境照片
    private List<ImageUpload> shopSurroundPhotos;
    /**
     * Same role as deletedShopLocationPhotos for the surroundings grid, sent as shopambitusPicDel
     * params.
     */
    private List<ImageUpload> deletedShopSurroundPhotos;

    private ScrollView scrollView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Height difference measured while the keyboard counts as hidden; it is subtracted from the
     * later difference so the added margin covers only the keyboard.
     */
    private int keyboardHeight;

    private String savedMobile;
    /**
     * Last keyboard state seen by the layout listener, so margins are changed only on a
     * hidden-to-shown or shown-to-hidden transition and not on every layout pass.
     */
    private boolean keyboardShown;

    /**
     * Overlay that explains the storage permission while the system dialog is open; choosePictures
     * shows it and onRequestPermissionsResult hides it whatever the answer.
     */
    private RelativeLayout permission_tip_info;
    private TextView tv_title, tv_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_shop_publish);

        // Must be read before initViews, since initViews uses type to pick publish or edit mode
        // and, in edit mode, starts loading the listing.
        Bundle bundle = getBundle();
        if (bundle != null) {
            type = bundle.getInt("type");
            saleId = bundle.getInt("saleId");
        }

        houseStatusNames = new String[]{"营业中", "新铺", "空铺"};
        layerTypeNames = new String[]{"单层", "多层", "独栋"};

        // Stored values read once here and sent with every submission; savedMobile only prefills
        // the contact field in initViews.
        userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        personHouse = ServiceLocator.get(UserPrefs.class).getInt(this, "person_house");
        savedMobile = ServiceLocator.get(UserPrefs.class).getString(this, "mobile");

        // Has to run before the grids are built below, because it assigns the recycler views and
        // the photo count text views they use.
        initViews();

        // Each photo list starts with one blank ImageUpload that stays last; the code treats it as
        // not a photo, so counts show size - 1, submission loops stop before it and new photos are
        // inserted at index 0.
        shopLocationPhotos = new ArrayList<>();
        deletedShopLocationPhotos = new ArrayList<>();
        shopLocationPhotos.add(new ImageUpload());
        shopLocationAdapter = new ImageUploadGridAdapter(this,
                shopLocationPhotos);
        shopLocationAdapter
                .setListener(new OnEditListener() {
                    @Override
                    public void onAdd() {
                        choosePictures(1);
                    }

                    @Override
                    public void onDel(final int position) {
                        // The position is captured when delete is tapped and the item is removed
                        // only after the user confirms.
                        DialogManager.getInstance().showConfirm(SecondShopPublishActivity.this,
                                "确定要删除图片吗？", new ConfirmListener() {

                                    @Override
                                    public void onPositive() {
                                        ImageUpload imageUpload = shopLocationPhotos.get(position);
                                        // Only photos with a nonzero picId are remembered for
                                        // deletion, so their ids can be sent to the server; the
                                        // rest are just dropped from the list.
                                        if (imageUpload.getPicId() != 0) {
                                            deletedShopLocationPhotos.add(imageUpload);
                                        }
                                        shopLocationPhotos.remove(position);
                                        // With two photos left plus the placeholder, size is 3 and
                                        // the label reads （2/5）.
                                        txt_location_pic_count.setText("（"
                                                + (shopLocationPhotos.size() - 1) + "/5）");

                                        shopLocationAdapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });
        recy_shop_location_pics.setLayoutManager(new GridLayoutManager(this, 4));
        recy_shop_location_pics.setAdapter(shopLocationAdapter);
        // A single callback instance is attached to both grids, each through its own
        // ItemTouchHelper.
        ItemTouchCallback callback = new ItemTouchCallback();
        ItemTouchHelper ith = new ItemTouchHelper(
                callback);
        ith.attachToRecyclerView(recy_shop_location_pics);

        shopSurroundPhotos = new ArrayList<>();
        deletedShopSurroundPhotos = new ArrayList<>();
        // The surroundings grid repeats the location grid setup with a limit of 10 and its own
        // deleted list.
        shopSurroundPhotos.add(new ImageUpload());
        shopSurroundAdapter = new ImageUploadGridAdapter(this,
                shopSurroundPhotos);
        shopSurroundAdapter
                .setListener(new OnEditListener() {
                    @Override
                    public void onAdd() {
                        choosePictures(2);
                    }

                    @Override
                    public void onDel(final int position) {
                        DialogManager.getInstance().showConfirm(SecondShopPublishActivity.this,
                                "确定要删除图片吗？", new ConfirmListener() {

                                    @Override
                                    public void onPositive() {
                                        ImageUpload imageUpload = shopSurroundPhotos.get(position);
                                        if (imageUpload.getPicId() != 0) {
                                            deletedShopSurroundPhotos.add(imageUpload);
                                        }
                                        shopSurroundPhotos.remove(position);
                                        txt_surround_pic_count.setText("（"
                                                + (shopSurroundPhotos.size() - 1) + "/10）");
                                        shopSurroundAdapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });
        recy_shop_surround_pics.setLayoutManager(new GridLayoutManager(this, 4));
        recy_shop_surround_pics.setAdapter(shopSurroundAdapter);
        ItemTouchHelper ith2 = new ItemTouchHelper(
                callback);
        ith2.attachToRecyclerView(recy_shop_surround_pics);

        // Runs last and shows a loading dialog; the screen closes if the options cannot be loaded.
        loadHouseOptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS countdown and removes the layout listener from the same observer it was
        // added to in initViews.
        code_timer.stop();
        edt_name.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 1 and 2 come from choosePictures and pick the location (5 max, result code
        // 1000) or surroundings (10 max, result code 2000) grid; only the first result is checked
        // because one permission is requested each time.
        if (1 == requestCode) {
            permission_tip_info.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImagePicker(1000, 5, shopLocationPhotos);
            } else {
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (2 == requestCode) {
            permission_tip_info.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImagePicker(2000, 10, shopSurroundPhotos);
            } else {
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Two permission steps: PermissionHelper first shows its explanation and, once granted, the
     * storage permission is checked again; if it is still missing the tip overlay is shown and the
     * system request is made, and onRequestPermissionsResult opens the picker later, otherwise the
     * picker opens at once. A denial does nothing and any exception is only printed.
     */
    private void choosePictures(int type) {
        try {
            final int pictureType = type;
            PermissionHelper.requestPermission(this,
                    "存储权限使用说明",
                    "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许安家通访问设备上的照片、媒体内容和文件",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            switch (pictureType) {
                                case 1:
                                    // Six items means five photos plus the placeholder, so the
                                    // location grid is full; the surroundings check below uses 11
                                    // for ten photos.
                                    if (shopLocationPhotos.size() >= 6) {
                                        DialogManager.getInstance().showToast(SecondShopPublishActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat.checkSelfPermission(SecondShopPublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            tv_title.setText(getString(R.string.ps_tip_sd_title));
                                            tv_content.setText(getString(R.string.ps_tip_sd_content));
                                            permission_tip_info.setVisibility(View.VISIBLE);
                                            ActivityCompat.requestPermissions(SecondShopPublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    1);
                                        } else {
                                            startImagePicker(1000, 5, shopLocationPhotos);
                                        }
                                    }
                                    break;
                                case 2:
                                    if (shopSurroundPhotos.size() >= 11) {
                                        DialogManager.getInstance().showToast(SecondShopPublishActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat.checkSelfPermission(SecondShopPublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            tv_title.setText(getString(R.string.ps_tip_sd_title));
                                            tv_content.setText(getString(R.string.ps_tip_sd_content));
                                            permission_tip_info.setVisibility(View.VISIBLE);
                                            ActivityCompat.requestPermissions(SecondShopPublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                        } else {
                                            startImagePicker(2000, 10, shopSurroundPhotos);
                                        }
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onDenied() {
                        }
                    },
                    FccsBaseActivity.STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every input into its field first, so submitSecond reads fields rather than views,
     * then runs the checks in order and stops at the first failure with a toast.
     */
    private void validateAndSubmit() {
        title = edt_title.getText().toString().trim();
        explain = edt_description.getText().toString().trim();
        buildArea = NumberUtils.parseDouble(edt_area.getText().toString().trim());
        price = NumberUtils.parseDouble(edt_price.getText().toString().trim());
        layerLow = NumberUtils.toInt(edt_start.getText().toString().trim());
        layerHigh = NumberUtils.toInt(edt_end.getText().toString().trim());
        layerSum = NumberUtils.toInt(edt_total.getText().toString().trim());
        linkman = edt_name.getText().toString().trim();
        linkphone = edt_mobile.getText().toString().trim();
        smsCode = NumberUtils.toInt(edt_code.getText().toString().trim());

        rentPrice = NumberUtils.toInt(edt_rent_price.getText().toString().trim());
        wyfPrice = NumberUtils.parseDouble(edt_wyf.getText().toString().trim());
        carbarn = edt_park.getText().toString().trim();

        if (TextUtils.isEmpty(areaId)) {
            DialogManager.getInstance().showToast(this, "请选择小区！");
            return;
        }

        // An area or price that parses to 0 is treated as missing.
        if (buildArea == 0) {
            DialogManager.getInstance().showToast(this, "请输入面积！");
            return;
        }

        if (price == 0) {
            DialogManager.getInstance().showToast(this, "请输入价格！");
            return;
        }

        // Floor checks follow layerType: 1 needs a start floor, 2 needs both start and end with
        // start not above end, 3 needs a total; for example start 5 and end 3 on type 2 passes the
        // zero check and is then rejected below.
        if (layerType == 1 && layerLow == 0) {
            DialogManager.getInstance().showToast(this, "请输入楼层！");
            return;
        }

        if (layerType == 2 && (layerLow == 0 || layerHigh == 0)) {
            DialogManager.getInstance().showToast(this, "请输入第几层至几层！");
            return;
        }

        if (layerType == 3 && layerSum == 0) {
            DialogManager.getInstance().showToast(this, "请输入总楼层");
            return;
        }

        if (layerType == 2 && layerLow > layerHigh) {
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

        // Contact checks apply only in publish mode; in edit mode the contact row is hidden by
        // initViews.
        if (type == 0) {
            if (TextUtils.isEmpty(linkphone)) {
                DialogManager.getInstance().showToast(this, "请输入房东手机号码！");
                return;
            } else {
                if (!PhoneValidator.isValid(linkphone)) {
                    DialogManager.getInstance().showToast(this, "请输入正确的手机号码！");
                    return;
                }
            }

            // 验证码
            if (houseValidate == 2 && llay_show_yzm.getVisibility() == View.VISIBLE && smsCode == 0) {
                DialogManager.getInstance().showToast(this, "请输入验证码！");
                return;
            }
        }

        submitSecond();
    }

    /**
     * Fetches the listing being edited and copies it into the form; on failure the screen closes,
     * since there is nothing to edit.
     */
    private void loadSecondInfo() {
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/second/secondInfo.do")
                        .param("site", site)
                        .param("saleId", saleId),
                new ResponseCallback<SecondModify>(SecondShopPublishActivity.this) {
                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().showToast(ctx, message);
                        finish();
                    }

                    @Override
                    public void onSuccess(Context ctx, SecondModify secondModify) {
                        fillForm(secondModify);
                    }
                });
    }

    /**
     * Fetches the option lists used by the choice dialogs; in publish mode it also reads the SMS
     * validation flag and resets the floor section to single-floor.
     */
    private void loadHouseOptions() {
        DialogManager.getInstance().showLoading(this);
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/public/houseOption.do")
                        .param("site", site),
                new ResponseCallback<OptionSet>(this) {
                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(ctx, message);
                        finish();
                    }

                    @Override
                    public void onSuccess(final Context ctx, OptionSet data) {
                        DialogManager.getInstance().dismissProgress();
                        shopTypeOptions = data.getShopTypeList();
                        saleCharacterOptions = data.getShopSaleCharacterList();
                        passengerOptions = data.getPassengerList();
                        businessSectorOptions = data.getBusinessSectoList();

                        // Edit mode skips this branch, so houseValidate keeps its initial 0 there
                        // and the floor layout is set by fillForm instead.
                        if (type == 0) {
                            houseValidate = data.getHouseValidate();
                            if (houseValidate == 2) {
                                llay_show_yzm.setVisibility(View.VISIBLE);
                                ServiceLocator prefs = ServiceLocator.get(UserPrefs.class);
                                // When stored user info has a mobile, that number replaces the
                                // field text and the code row is hidden, because a code is needed
                                // only for a different number.
                                if (!TextUtils.isEmpty(prefs.getString(ctx, "user_info"))) {
                                    final User user = JsonUtils.fromJson(prefs.getString(ctx, "user_info"), User.class);
                                    if (user != null && !TextUtils.isEmpty(user.getMobile())) {
                                        edt_mobile.setText(user.getMobile());
                                        llay_show_yzm.setVisibility(View.GONE);
                                        edt_mobile.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable editable) {
                                                // Re-shows the code row as soon as the text differs
                                                // from the stored mobile, and hides it again if the
                                                // user types the same number back.
                                                if (editable.toString().equals(user.getMobile())) {
                                                    llay_show_yzm.setVisibility(View.GONE);
                                                } else {
                                                    llay_show_yzm.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                llay_show_yzm.setVisibility(View.GONE);
                            }
                            // Puts the form in single-floor mode to match the layerType default:
                            // only the start floor input is visible.
                            layerType = 1;
                            txt_layer_type.setText("单层");
                            txt_start.setVisibility(View.VISIBLE);
                            edt_start.setVisibility(View.VISIBLE);
                            txt_end.setVisibility(View.GONE);
                            edt_end.setVisibility(View.GONE);
                            txt_total.setVisibility(View.GONE);
                            edt_total.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds one request with all form fields and the photo lists, then posts it to the save
     * endpoint; houseSort is always 2 here.
     */
    private void submitSecond() {
        DialogManager.getInstance().showLoading(this);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/second/saveSecond.do")
                .param("site", site)
                .param("personHouse", personHouse)
                .param("userId", userId)
                .param("type", type)
                .param("houseSort", 2)
                .param("saleId", saleId)
                .param("floorId", floorId)
                .param("floor", floor)
                .param("address", address)
                .param("areaId", areaId)
                .param("buildArea", buildArea)
                .param("price", price)
                .param("layerTypeId", layerType);

        // Only the floor values that match the layer type are sent: start for 1, start and end for
        // 2, total for 3.
        if (layerType == 1) {
            builder.param("layerLow", layerLow);
        } else if (layerType == 2) {
            builder.param("layerLow", layerLow);
            builder.param("layerHigh", layerHigh);
        } else {
            builder.param("layerSum", layerSum);
        }

        builder.param("title", title)
                .param("explain", explain)
                .param("linkman", linkman)
                .param("linkphone", linkphone)
                .param("sex", sex)
                .param("houseStatus", houseStatus)
                .param("businessSector", businessSector)
                .param("shopTypeId", shopTypeId)
                .param("shopType", shopType)
                .param("businessSectorIds", businessSectorIds)
                .param("businessSectors", businessSectors)
                .param("passengerId", passengerId)
                .param("passenger", passenger)
                .param("rentPrice", rentPrice)
                .param("wyfPrice", wyfPrice)
                .param("carbarn", carbarn)
                .param("characterId", characterId)
                .param("character", character)
                .param("dataSource", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());

        // The code is sent only in publish mode when the server asked for it, even if the row was
        // hidden for a matching number.
        if (houseValidate == 2 && type == 0) {
            builder.param("smsCode", smsCode);
        }

        if (!CollectionUtils.isEmpty(shopLocationPhotos)) {
            // The loop stops at size - 1 to skip the placeholder; with photos A and B the params
            // are shopplacePicId0 and shopplacePic0 for A, then index 1 for B.
            for (int i = 0; i < shopLocationPhotos.size() - 1; i++) {
                builder.param("shopplacePicId" + i, shopLocationPhotos.get(i).getPicId());
                builder.param("shopplacePic" + i, shopLocationPhotos.get(i).getPic());
            }
        }

        // Each removed server photo is sent by index as its own Del param with its picId.
        if (!CollectionUtils.isEmpty(deletedShopLocationPhotos)) {
            for (int i = 0; i < deletedShopLocationPhotos.size(); i++) {
                builder.param("shopplacePicDel" + i, deletedShopLocationPhotos.get(i).getPicId());
            }
        }

        if (!CollectionUtils.isEmpty(shopSurroundPhotos)) {
            for (int i = 0; i < shopSurroundPhotos.size() - 1; i++) {
                builder.param("shopambitusPicId" + i, shopSurroundPhotos.get(i).getPicId());
                builder.param("shopambitusPic" + i, shopSurroundPhotos.get(i).getPic());
            }
        }

        if (!CollectionUtils.isEmpty(deletedShopSurroundPhotos)) {
            for (int i = 0; i < deletedShopSurroundPhotos.size(); i++) {
                builder.param("shopambitusPicDel" + i, deletedShopSurroundPhotos.get(i).getPicId());
            }
        }

        // On failure only the loading dialog closes, so the user can correct the form and submit
        // again; on success the msg value of the response is shown and the screen closes.
        NetClient.request(builder,
                new ResponseCallback<String>(SecondShopPublishActivity.this) {
                    @Override
                    public void onFailure(Context ctx, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(ctx, message);
                    }

                    @Override
                    public void onSuccess(Context ctx, String response) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(ctx, JsonUtils.getString(response, "msg"));
                        finish();
                    }
                });
    }

    /**
     * Copies a fetched listing into both the fields and the views, so an untouched form resubmits
     * the same values.
     */
    private void fillForm(SecondModify secondModify) {
        areaId = secondModify.getAreaId();
        floorId = secondModify.getFloorId();
        floor = secondModify.getFloor();
        address = secondModify.getAddress();
        txt_estate.setText(floor);

        buildArea = NumberUtils.parseDouble(secondModify.getBuildArea());
        edt_area.setText(secondModify.getBuildArea());

        price = NumberUtils.parseDouble(secondModify.getPrice());
        edt_price.setText(secondModify.getPrice());

        layerType = secondModify.getLayerTypeId();
        // layerTypeId must be 1 to 3 to index layerTypeNames.
        txt_layer_type.setText(layerTypeNames[layerType - 1]);

        layerLow = secondModify.getLayerLow();
        edt_start.setText(layerLow + "");

        layerHigh = secondModify.getLayerHigh();
        edt_end.setText(layerHigh + "");

        layerSum = secondModify.getLayerSum();
        edt_total.setText(layerSum + "");

        // Same visibility rules as the layer type dialog in onViewClick.
        if (layerType == 1) {
            txt_start.setVisibility(View.VISIBLE);
            edt_start.setVisibility(View.VISIBLE);
            txt_end.setVisibility(View.GONE);
            edt_end.setVisibility(View.GONE);
            txt_total.setVisibility(View.GONE);
            edt_total.setVisibility(View.GONE);
        } else if (layerType == 2) {
            txt_start.setVisibility(View.VISIBLE);
            edt_start.setVisibility(View.VISIBLE);
            txt_end.setVisibility(View.VISIBLE);
            edt_end.setVisibility(View.VISIBLE);
            txt_total.setVisibility(View.GONE);
            edt_total.setVisibility(View.GONE);
        } else {
            txt_start.setVisibility(View.GONE);
            edt_start.setVisibility(View.GONE);
            txt_end.setVisibility(View.GONE);
            edt_end.setVisibility(View.GONE);
            txt_total.setVisibility(View.VISIBLE);
            edt_total.setVisibility(View.VISIBLE);
        }

        houseStatus = secondModify.getHouseStatus();
        // houseStatus must be 1 to 3 to index houseStatusNames; only status 1 shows the business
        // row and reads businessSector.
        txt_state.setText(houseStatusNames[houseStatus - 1]);
        if (houseStatus == 1) {
            llay_business.setVisibility(View.VISIBLE);
            businessSector = secondModify.getBusinessSector();
            // Drops the first two characters of the id:name value, so 5:Food displays as Food.
            txt_business.setText(businessSector.substring(2));
        } else {
            llay_business.setVisibility(View.GONE);
        }

        rentPrice = secondModify.getRentPrice();
        // A rent of 0 leaves the field empty instead of showing 0.
        if (rentPrice != 0) {
            edt_rent_price.setText(rentPrice + "");
        }

        wyfPrice = NumberUtils.parseDouble(secondModify.getWyfPrice());
        edt_wyf.setText(secondModify.getWyfPrice());

        carbarn = secondModify.getCarbarn();
        edt_park.setText(carbarn);

        shopTypeId = secondModify.getShopTypeId();
        shopType = secondModify.getShopType();
        txt_splx.setText(shopType);

        characterId = secondModify.getCharacterId();
        character = secondModify.getCharacter();
        txt_sptx.setText(character);

        passengerId = secondModify.getPassengerId();
        passenger = secondModify.getPassenger();
        txt_klrq.setText(passenger);

        businessSectorIds = secondModify.getBusinessSectorIds();
        businessSectors = secondModify.getBusinessSectors();
        txt_tjhy.setText(businessSectors);

        title = secondModify.getTitle();
        edt_title.setText(title);

        explain = secondModify.getExplain();
        edt_description.setText(explain);

        linkman = secondModify.getLinkman();
        edt_name.setText(linkman);

        linkphone = secondModify.getLinkphone();
        edt_mobile.setText(linkphone);

        // Checking a button fires onCheckedChanged when the selection changes, and that listener
        // is what sets sex; this method does not assign sex directly.
        if (secondModify.getSex() == 1) {
            rdo_sex.check(R.id.rdo_btn_male);
        } else {
            rdo_sex.check(R.id.rdo_btn_female);
        }

        // addAll at index 0 puts the server photos before the placeholder, keeping it last.
        if (!CollectionUtils.isEmpty(secondModify.getShopplacePicList())) {
            shopLocationPhotos.addAll(0, secondModify.getShopplacePicList());
            txt_location_pic_count.setText(
                    "（" + (shopLocationPhotos.size() - 1) + "/5）"
            );
            shopLocationAdapter.notifyDataSetChanged();
        }

        if (!CollectionUtils.isEmpty(secondModify.getShopambitusPicList())) {
            shopSurroundPhotos.addAll(0, secondModify.getShopambitusPicList());
            txt_surround_pic_count.setText(
                    "（" + (shopSurroundPhotos.size() - 1) + "/10）"
            );
            shopSurroundAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns labels in option order, so a dialog position maps back to the same list index;
     * returns null when the list is null or empty.
     */
    private String[] toNameArray(List<HouseOption> options) {
        if (!CollectionUtils.isEmpty(options)) {
            String[] result = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                result[i] = options.get(i).getName();
            }

            return result;
        }
        return null;
    }

    /**
     * Allows only the free slots: with the location list holding 2 photos plus the placeholder, 5
     * - (3 - 1) gives 3.
     */
    private void startImagePicker(int requesCode, int maxCount, List<ImageUpload> list) {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select_count", maxCount - (list.size() - 1));
        startActivityForResult(intent, requesCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the form keeps its previous values.
        if (resultCode == RESULT_OK) {
            // 1000：位置照片，2000：周边照片，3000：选择小区
            if (requestCode == 1000 || requestCode == 2000) {
                uploadSelectedImages(requestCode, data.getStringArrayListExtra("select_result"));
            } else if (requestCode == 3000) {
                // The estate result supplies all four location values; areaId is the one
                // validateAndSubmit requires.
                floorId = data.getIntExtra("floorId", 0);
                floor = data.getStringExtra("floor");
                areaId = data.getStringExtra("areaId");
                address = data.getStringExtra("address");

                txt_estate.setText(floor);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Single-choice dialogs set one value and its label; multi-choice dialogs receive the
        // current dash-joined ids so earlier choices can be shown.
        switch (v.getId()) {
            case R.id.llay_choose_estate:
                startActivityForResult(this, SearchEstateActivity.class, null, 3000);
                break;
            case R.id.llay_choose_shop_type:
                DialogManager.getInstance().showSingleChoice(this, layerTypeNames, -1, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Dialog position 0 to 2 becomes layerType 1 to 3, and the floor inputs
                        // are switched to match.
                        layerType = position + 1;
                        txt_layer_type.setText(layerTypeNames[position]);
                        if (layerType == 1) {
                            txt_start.setVisibility(View.VISIBLE);
                            edt_start.setVisibility(View.VISIBLE);
                            txt_end.setVisibility(View.GONE);
                            edt_end.setVisibility(View.GONE);
                            txt_total.setVisibility(View.GONE);
                            edt_total.setVisibility(View.GONE);
                        } else if (layerType == 2) {
                            txt_start.setVisibility(View.VISIBLE);
                            edt_start.setVisibility(View.VISIBLE);
                            txt_end.setVisibility(View.VISIBLE);
                            edt_end.setVisibility(View.VISIBLE);
                            txt_total.setVisibility(View.GONE);
                            edt_total.setVisibility(View.GONE);
                        } else {
                            txt_start.setVisibility(View.GONE);
                            edt_start.setVisibility(View.GONE);
                            txt_end.setVisibility(View.GONE);
                            edt_end.setVisibility(View.GONE);
                            txt_total.setVisibility(View.VISIBLE);
                            edt_total.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.llay_choose_state:
                DialogManager.getInstance().showSingleChoice(this, houseStatusNames, -1, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Status 1 reveals the business row; other statuses hide it, but the
                        // stored businessSector is left as it was.
                        houseStatus = position + 1;
                        txt_state.setText(houseStatusNames[position]);
                        if (houseStatus == 1) {
                            llay_business.setVisibility(View.VISIBLE);
                        } else {
                            llay_business.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.llay_choose_business:
                DialogManager.getInstance().showSingleChoice(this, toNameArray(businessSectorOptions), -1, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Stored as optionId:name, for example 5:Food, and only the name is shown.
                        businessSector = businessSectorOptions.get(position).getOptionId() + ":" + businessSectorOptions.get(position).getName();
                        txt_business.setText(businessSectorOptions.get(position).getName());
                    }
                });
                break;
            case R.id.llay_choose_splx:
                DialogManager.getInstance().showMultiChoice(SecondShopPublishActivity.this,
                        toNameArray(shopTypeOptions), shopTypeId, new MultiChoiceListener() {
                            @Override
                            public void onSelected(List<String> selectedValues,
                                                   String selectedDesc) {
                                if (selectedValues
                                        == null || selectedValues.size() == 0) {
                                    shopTypeId = "";
                                } else {
                                    // The values are sorted as strings and wrapped in dashes: 3
                                    // and 1 give -1-3-, while 10 and 2 give -10-2-.
                                    Collections.sort(selectedValues);
                                    shopTypeId = "-";
                                    for (String value : selectedValues) {
                                        shopTypeId = shopTypeId + value
                                                + "-";
                                    }
                                }

                                if (TextUtils.isEmpty(selectedDesc)) {
                                    shopType = "";
                                } else {
                                    // Drops the first and last characters of the description, so
                                    // -A-B- becomes A-B.
                                    shopType = selectedDesc.substring(1,
                                            selectedDesc.length() - 1);
                                }

                                txt_splx.setText(shopType);
                            }
                        });
                break;
            case R.id.llay_choose_sptx:
                DialogManager.getInstance().showMultiChoice(SecondShopPublishActivity.this,
                        toNameArray(saleCharacterOptions), characterId,
                        new MultiChoiceListener() {
                            @Override
                            public void onSelected(List<String> selectedValues,
                                                   String selectedDesc) {
                                if (selectedValues
                                        == null || selectedValues.size() == 0) {
                                    characterId = "";
                                } else {
                                    Collections.sort(selectedValues);
                                    characterId = "-";
                                    for (String value : selectedValues) {
                                        characterId = characterId + value
                                                + "-";
                                    }
                                }

                                if (TextUtils.isEmpty(selectedDesc)) {
                                    character = "";
                                } else {
                                    // Same trim as the others, with dashes then replaced by
                                    // slashes, so -A-B- becomes A/B.
                                    character = selectedDesc.substring(1,
                                            selectedDesc.length() - 1).replace
                                            ("-", "/");
                                }

                                txt_sptx.setText(character);
                            }
                        });
                break;
            case R.id.llay_choose_klrq:
                DialogManager.getInstance().showMultiChoice(SecondShopPublishActivity.this,
                        toNameArray(passengerOptions), passengerId, new
                                MultiChoiceListener() {
                                    @Override
                                    public void onSelected(List<String> selectedValues,
                                                           String selectedDesc) {
                                        if (selectedValues
                                                == null || selectedValues.size() == 0) {
                                            passengerId = "";
                                        } else {
                                            Collections.sort(selectedValues);
                                            passengerId = "-";
                                            for (String value : selectedValues) {
                                                passengerId = passengerId + value
                                                        + "-";
                                            }
                                        }

                                        if (TextUtils.isEmpty(selectedDesc)) {
                                            passenger = "";
                                        } else {
                                            passenger = selectedDesc.substring(1,
                                                    selectedDesc.length() - 1);
                                        }

                                        txt_klrq.setText(passenger);
                                    }
                                });
                break;
            case R.id.llay_choose_tjhy:
                DialogManager.getInstance().showMultiChoice(SecondShopPublishActivity.this,
                        toNameArray(businessSectorOptions), businessSectorIds,
                        new MultiChoiceListener() {
                            @Override
                            public void onSelected(List<String> selectedValues,
                                                   String selectedDesc) {
                                if (selectedValues
                                        == null || selectedValues.size() == 0) {
                                    businessSectorIds = "";
                                } else {
                                    Collections.sort(selectedValues);
                                    businessSectorIds = "-";
                                    for (String value : selectedValues) {
                                        businessSectorIds = businessSectorIds + value
                                                + "-";
                                    }
                                }

                                if (TextUtils.isEmpty(selectedDesc)) {
                                    businessSectors = "";
                                } else {
                                    businessSectors = selectedDesc.substring(1,
                                            selectedDesc.length() - 1);
                                }

                                txt_tjhy.setText(businessSectors);
                            }
                        });
                break;
            case R.id.tv_code:
                // Uses the number currently typed, not the stored one; the timer view is passed
                // along for the countdown.
                String mobile = edt_mobile.getText().toString().trim();
                SmsCodeHelper.sendSmsCodeForUser(this, userId, mobile, code_timer);
                break;
            case R.id.txt_publish:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Male maps to 1 and female to 0; other ids leave sex unchanged.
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
        // Forwards the change to the analytics helper after sex is updated.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * Looks up the views, applies the publish or edit mode chosen by type, and registers the
     * keyboard layout listener; it must run after type is read from the bundle.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "二手房-商铺", R.drawable.ic_back);

        txt_estate = (TextView) findViewById(R.id.txt_estate);
        txt_layer_type = (TextView) findViewById(R.id.txt_layer_type);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_price = (EditText) findViewById(R.id.edt_price);
        txt_start = (TextView) findViewById(R.id.txt_start);
        txt_end = (TextView) findViewById(R.id.txt_end);
        edt_start = (EditText) findViewById(R.id.edt_start);
        edt_end = (EditText) findViewById(R.id.edt_end);
        edt_total = (EditText) findViewById(R.id.edt_total);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_state = (TextView) findViewById(R.id.txt_state);
        txt_business = (TextView) findViewById(R.id.txt_business);
        txt_splx = (TextView) findViewById(R.id.txt_splx);
        txt_sptx = (TextView) findViewById(R.id.txt_sptx);
        txt_klrq = (TextView) findViewById(R.id.txt_klrq);
        txt_tjhy = (TextView) findViewById(R.id.txt_tjhy);
        txt_location_pic_count = (TextView) findViewById(R.id.txt_location_pic_count);
        txt_surround_pic_count = (TextView) findViewById(R.id.txt_surround_pic_count);

        llay_show_yzm = (LinearLayout) findViewById(R.id.llay_show_yzm);
        // The code row starts hidden and is shown only by loadHouseOptions when the server asks
        // for a code.
        llay_show_yzm.setVisibility(View.GONE);

        edt_rent_price = (EditText) findViewById(R.id.edt_rent_price);
        edt_wyf = (EditText) findViewById(R.id.edt_wyf);
        edt_park = (EditText) findViewById(R.id.edt_park);

        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_description = (EditText) findViewById(R.id.edt_description);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_code = (EditText) findViewById(R.id.edt_code);
        code_timer = (TimerView) findViewById(R.id.tv_code);

        rdo_sex = (RadioGroup) findViewById(R.id.rdo_sex);
        rdo_sex.setOnCheckedChangeListener(this);

        llay_business = (LinearLayout) findViewById(R.id.llay_business);
        // The business row starts hidden until a status of 1 is chosen or loaded.
        llay_business.setVisibility(View.GONE);

        LinearLayout llay_link = (LinearLayout) findViewById(R.id.llay_link);
        TextView txt_publish = (TextView) findViewById(R.id.txt_publish);

        recy_shop_location_pics = (RecyclerView) findViewById(R.id.second_shop_location_recy);
        recy_shop_surround_pics = (RecyclerView) findViewById(R.id.second_shop_surround_recy);

        // Edit mode hides the contact section, relabels the button and starts fetching the
        // listing; publish mode shows the contact section.
        if (type != 0) {
            llay_link.setVisibility(View.GONE);
            txt_publish.setText("保  存");
            loadSecondInfo();
        } else {
            llay_link.setVisibility(View.VISIBLE);
            txt_publish.setText("发  布");
        }

        scrollView = (ScrollView) findViewById(R.id.shop_scrollview);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // Compares the root view height with the bottom of the visible window frame to detect the
        // keyboard and pads the scroll view so its lower fields stay reachable.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // Example: root 2000 and visible bottom 1900 give 100, under 300, so 100 becomes
                // the baseline; a later visible bottom of 1100 gives 900 and a bottom margin of
                // 800.
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference < 300) {
                    keyboardHeight = heightDifference;
                    if (keyboardShown) {
                        params.setMargins(0, 0, 0, 0);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardShown = false;
                } else {
                    if (!keyboardShown) {
                        // The margin is set only on the hidden-to-shown transition, so later
                        // height changes while shown do not update it.
                        params.setMargins(0, 0, 0, heightDifference - keyboardHeight);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardShown = true;
                }
            }
        };
        // Registered on edt_name's observer, which onDestroy also uses to remove it.
        edt_name.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Prefills the contact number from stored prefs; in publish mode loadHouseOptions may
        // later overwrite it with the mobile in stored user info.
        if (!TextUtils.isEmpty(savedMobile)) {
            edt_mobile.setText(savedMobile);
        }

        permission_tip_info = (RelativeLayout) findViewById(R.id.permission_tip_info);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }


    /**
     * Hands the picked file paths to the upload helper and, for each success result, wraps the
     * returned string in a new ImageUpload for the grid named by the request code.
     */
    private void uploadSelectedImages(int requestCode,
                                      List<String> pathList) {
        ImagePicker.uploadPublicPhotos(this, pathList, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onSuccess(String base64) {
                ImageUpload imageUpload = new ImageUpload();
                imageUpload.setPic(base64);

                switch (requestCode) {
                    case 1000:
                        // Inserting at index 0 keeps the placeholder last, and the count label is
                        // refreshed from the new size.
                        shopLocationPhotos.add(0, imageUpload);
                        txt_location_pic_count.setText(
                                "（" + (shopLocationPhotos.size() - 1) + "/5）"
                        );
                        shopLocationAdapter.notifyDataSetChanged();
                        break;
                    case 2000:
                        shopSurroundPhotos.add(0, imageUpload);
                        txt_surround_pic_count.setText(
                                "（" + (shopSurroundPhotos.size() - 1) + "/10）"
                        );
                        shopSurroundAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }
}
