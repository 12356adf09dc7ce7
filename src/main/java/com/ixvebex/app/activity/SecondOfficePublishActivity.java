/*
 * Builds the screen for publishing a new second-hand office listing or editing a saved one, and
 * sends every field and picture to the server in one request. onCreate reads type and saleId from
 * the launch bundle and stored user values, binds the views, builds five picture grids and loads
 * the dropdown options; a non-zero type also loads the saved listing into the form. A picture
 * passes through a permission check, an image selector and an upload, then lands at the front of
 * its list, whose last entry is a blank placeholder. Chosen and typed values live in fields, which
 * submit refreshes and validates before saveSecond posts them.
 */
package com.ixvebex.app.activity;

import app.dialog.PermissionHelper;
import app.adapter.ImageUploadGridAdapter;
import app.adapter.ItemTouchCallback;
import app.condition.SmsCodeHelper;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.listener.OnEditListener;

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

import app.upload.ImagePicker;

import config.SiteConfig;
import prefs.UserPrefs;

import listener.ConfirmListener;
import listener.ItemSelectListener;
import listener.MultiChoiceListener;

import util.CollectionUtils;
import util.JsonUtils;
import util.NumberUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own listener for the sex radio group, so onCheckedChanged keeps the sex
 * field in step with whichever button is checked, including checks made by fillForm.
 */
public class SecondOfficePublishActivity extends FccsBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Tip layout shown while a storage permission request raised by pickImage is pending;
     * onRequestPermissionsResult hides it again whatever the outcome.
     */
    private RelativeLayout permissionTipLayout;
    private TextView permissionTitleText, permissionContentText;

    private EditText edt_wyf;
    private EditText edt_area, edt_price, buildRateEdit, houseHighEdit, edt_start, edt_end, edt_total, edt_build_year, edt_rent_price, edt_park;
    private EditText edt_title, edt_description, edt_name, edt_mobile, edt_code;
    private TextView txt_fwpt, txt_xzllx, txt_xzlts, txt_fwcx;
    private TextView txt_wlm_pic_count, txt_ggqy_pic_count, txt_bgqy_pic_count, txt_zpm_pic_count, txt_zbhj_pic_count;
    private LinearLayout llay_show_yzm;
    private TimerView timev_code;
    private RadioGroup rdo_sex;

    private RecyclerView wlmRecycler, ggqyRecycler, bgqyRecycler, zpmRecycler, zbhjRecycler;

    /**
     * type 0 means a new listing; any other value means editing listing saleId, which hides the
     * contact block, relabels the button and loads saved data. houseValidate is only read for a
     * new listing, and the value 2 makes the SMS code row and smsCode part of the flow. smsCode is
     * parsed from the code field, and submit treats 0 as not entered.
     */
    private int userId, type, saleId, floorId, personHouse, directionId, officeTypeId, smsCode, houseValidate, houseAge, rentPrice;
    /**
     * sex is 1 for the male button and 0 for the female one, with 1 as the default. layerLow to
     * layerHigh is the floor range and layerSum the total; submit rejects any of them when zero.
     */
    private int sex, layerLow, layerHigh, layerSum;
    private double price, buildArea, wyfPrice;
    private float buildRate, houseHigh;
    /**
     * houseAppendId and characterId hold the chosen option positions as a dash-wrapped list such
     * as "-0-2-", or an empty string when nothing is picked; houseAppend and character hold the
     * matching display text shown in txt_fwpt and txt_xzlts.
     */
    private String site, mobile, floor, title, explain, linkman, linkphone, areaId, address, houseAppendId, houseAppend,
            carbarn, characterId, character;

    /**
     * Each picture list keeps one blank ImageUpload as its last entry, so shown counts, limit
     * checks and upload loops all work with size() - 1. The deleted lists collect removed images
     * that already had a non-zero picId, and saveSecond sends their ids as the ...Del parameters.
     */
    private List<ImageUpload> facadePics, deletedFacadePics, generalLayoutPics, deletedGeneralLayoutPics,
            officeAreaPics, deletedOfficeAreaPics, buildingAreaPics, deletedBuildingAreaPics, peripheralPics, deletedPeripheralPics;
    /**
     * Option lists filled by loadHouseOptions; they stay null until that request succeeds, and the
     * choice dialogs index them directly by the position the user picks.
     */
    private List<HouseOption> directionOptions, officeAppendOptions, officeTypeOptions, saleCharacterOptions;

    private ImageUploadGridAdapter facadeAdapter, generalLayoutAdapter, officeAreaAdapter, buildingAreaAdapter, peripheralAdapter;
    private TextView txt_estate;

    private ScrollView scrollView;
    /**
     * keyboardShown records whether the last layout pass judged the soft keyboard open, so the
     * scroll view margin changes only on a transition.
     */
    private boolean keyboardShown;
    /**
     * Height difference last seen while the keyboard was judged closed, used as the baseline
     * subtracted from the open-keyboard difference.
     */
    private int keyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_office_publish);
        // Defaults are set before the bundle is read, so a new listing sends empty strings rather
        // than null for the unchosen text values, and starts as male to match sex = 1.
        userId = 0;
        type = 0;
        saleId = 0;
        floorId = 0;
        personHouse = 0;
        floor = "";
        areaId = "";
        address = "";
        sex = 1;
        houseAppendId = "";
        houseAppend = "";
        carbarn = "";
        characterId = "";
        character = "";
        // Without a bundle, type and saleId keep 0 and the screen opens as a new listing.
        Bundle bundle = getBundle();
        if (bundle != null) {
            type = bundle.getInt("type");
            saleId = bundle.getInt("saleId");
        }
        // Stored user id, site, person_house flag and mobile are read before initViews, which uses
        // mobile to prefill the phone field and site and type to decide whether to load the saved
        // listing.
        userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        personHouse = ServiceLocator.get(UserPrefs.class).getInt(this, "person_house");
        mobile = ServiceLocator.get(UserPrefs.class).getString(this, "mobile");
        // initViews must run after type, saleId and site are set, because it picks new or edit
        // mode from type and may start loadSecondInfo; fillForm later adds to the picture lists
        // that are built below.
        initViews();

        facadePics = new ArrayList<>();
        deletedFacadePics = new ArrayList<>();
        // Placeholder entry added first; new pictures are inserted at index 0, so it stays at the
        // end and the count label starts at "（0/4）" once a picture is removed or added.
        facadePics.add(new ImageUpload());
        facadeAdapter = new ImageUploadGridAdapter(this, facadePics);
        // onAdd opens the picker for section 1, whose cap is 4 pictures; onDel removes a picture
        // only after the user confirms in a dialog.
        facadeAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                pickImage(1);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(SecondOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // Only an image with a non-zero picId is remembered for deletion on the
                        // server; one with picId 0 is simply dropped from the list.
                        ImageUpload image = facadePics.get(position);
                        if (image.getPicId() != 0) {
                            deletedFacadePics.add(image);
                        }
                        facadePics.remove(position);
                        // The label excludes the placeholder: with three pictures and the
                        // placeholder left, size() is 4 and the text becomes "（3/4）".
                        txt_wlm_pic_count.setText("（" + (facadePics.size() - 1) + "/4" + "）");
                        facadeAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        wlmRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        wlmRecycler.setAdapter(facadeAdapter);
        // One ItemTouchCallback instance is shared by all five ItemTouchHelper objects, each
        // attached to its own grid.
        ItemTouchCallback callback = new ItemTouchCallback();
        ItemTouchHelper facadeHelper = new ItemTouchHelper(callback);
        facadeHelper.attachToRecyclerView(wlmRecycler);

        buildingAreaPics = new ArrayList<>();
        deletedBuildingAreaPics = new ArrayList<>();
        buildingAreaPics.add(new ImageUpload());
        buildingAreaAdapter = new ImageUploadGridAdapter(this, buildingAreaPics);
        // Same add and delete wiring for section 2, capped at 5 pictures, with its own deleted
        // list and count label.
        buildingAreaAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                pickImage(2);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(SecondOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload image = buildingAreaPics.get(position);
                        if (image.getPicId() != 0) {
                            deletedBuildingAreaPics.add(image);
                        }
                        buildingAreaPics.remove(position);
                        txt_ggqy_pic_count.setText("（" + (buildingAreaPics.size() - 1) + "/5" + "）");
                        buildingAreaAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        ggqyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        ggqyRecycler.setAdapter(buildingAreaAdapter);
        ItemTouchHelper buildingAreaHelper = new ItemTouchHelper(callback);
        buildingAreaHelper.attachToRecyclerView(ggqyRecycler);

        officeAreaPics = new ArrayList<>();
        deletedOfficeAreaPics = new ArrayList<>();
        officeAreaPics.add(new ImageUpload());
        officeAreaAdapter = new ImageUploadGridAdapter(this, officeAreaPics);
        // Same wiring for section 3, the only section capped at 10 pictures.
        officeAreaAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                pickImage(3);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(SecondOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload image = officeAreaPics.get(position);
                        if (image.getPicId() != 0) {
                            deletedOfficeAreaPics.add(image);
                        }
                        officeAreaPics.remove(position);
                        txt_bgqy_pic_count.setText("（" + (officeAreaPics.size() - 1) + "/10" + "）");
                        officeAreaAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        bgqyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        bgqyRecycler.setAdapter(officeAreaAdapter);
        ItemTouchHelper officeAreaHelper = new ItemTouchHelper(callback);
        officeAreaHelper.attachToRecyclerView(bgqyRecycler);

        generalLayoutPics = new ArrayList<>();
        deletedGeneralLayoutPics = new ArrayList<>();
        generalLayoutPics.add(new ImageUpload());
        generalLayoutAdapter = new ImageUploadGridAdapter(this, generalLayoutPics);
        // Same wiring for section 4, capped at 5 pictures.
        generalLayoutAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                pickImage(4);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(SecondOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload image = generalLayoutPics.get(position);
                        if (image.getPicId() != 0) {
                            deletedGeneralLayoutPics.add(image);
                        }
                        generalLayoutPics.remove(position);
                        txt_zpm_pic_count.setText("（" + (generalLayoutPics.size() - 1) + "/5" + "）");
                        generalLayoutAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        zpmRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        zpmRecycler.setAdapter(generalLayoutAdapter);
        ItemTouchHelper generalLayoutHelper = new ItemTouchHelper(callback);
        generalLayoutHelper.attachToRecyclerView(zpmRecycler);

        peripheralPics = new ArrayList<>();
        deletedPeripheralPics = new ArrayList<>();
        peripheralPics.add(new ImageUpload());
        peripheralAdapter = new ImageUploadGridAdapter(this, peripheralPics);
        // Same wiring for section 5, capped at 5 pictures.
        peripheralAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                pickImage(5);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(SecondOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload image = peripheralPics.get(position);
                        if (image.getPicId() != 0) {
                            deletedPeripheralPics.add(image);
                        }
                        peripheralPics.remove(position);
                        txt_zbhj_pic_count.setText("（" + (peripheralPics.size() - 1) + "/5" + "）");
                        peripheralAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        zbhjRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        zbhjRecycler.setAdapter(peripheralAdapter);
        ItemTouchHelper peripheralHelper = new ItemTouchHelper(callback);
        peripheralHelper.attachToRecyclerView(zbhjRecycler);

        // Options load last and show a loading dialog; if the request fails, the activity closes,
        // since the choice dialogs depend on these lists.
        loadHouseOptions();
    }

    /**
     * Binds every view, chooses new or edit mode from type, installs the keyboard layout listener
     * and prefills the stored mobile number.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "二手房-写字楼", R.drawable.ic_back);
        txt_estate = findViewById(R.id.txt_estate);
        edt_area = findViewById(R.id.edt_area);
        edt_price = findViewById(R.id.edt_price);
        edt_start = findViewById(R.id.edt_start);
        edt_end = findViewById(R.id.edt_end);
        edt_total = findViewById(R.id.edt_total);
        buildRateEdit = findViewById(R.id.edt_dfl);
        houseHighEdit = findViewById(R.id.edt_layer_height);
        edt_build_year = findViewById(R.id.edt_build_year);
        txt_fwpt = findViewById(R.id.txt_fwpt);
        txt_xzllx = findViewById(R.id.txt_xzllx);
        txt_xzlts = findViewById(R.id.txt_xzlts);
        txt_fwcx = findViewById(R.id.txt_fwcx);
        txt_wlm_pic_count = findViewById(R.id.txt_wlm_pic_count);
        txt_ggqy_pic_count = findViewById(R.id.txt_ggqy_pic_count);
        txt_bgqy_pic_count = findViewById(R.id.txt_bgqy_pic_count);
        txt_zpm_pic_count = findViewById(R.id.txt_zpm_pic_count);
        txt_zbhj_pic_count = findViewById(R.id.txt_zbhj_pic_count);
        llay_show_yzm = findViewById(R.id.llay_show_yzm);
        // The SMS code row starts hidden; loadHouseOptions shows it only for a new listing when
        // houseValidate is 2.
        llay_show_yzm.setVisibility(View.GONE);
        edt_rent_price = findViewById(R.id.edt_rent_price);
        edt_wyf = findViewById(R.id.edt_wyf);
        edt_park = findViewById(R.id.edt_park);
        edt_title = findViewById(R.id.edt_title);
        edt_description = findViewById(R.id.edt_description);
        edt_name = findViewById(R.id.edt_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_code = findViewById(R.id.edt_code);
        timev_code = findViewById(R.id.tv_code);
        rdo_sex = findViewById(R.id.rdo_sex);
        rdo_sex.setOnCheckedChangeListener(this);
        LinearLayout llay_link = findViewById(R.id.llay_link);
        TextView txt_publish = findViewById(R.id.txt_publish);

        wlmRecycler = findViewById(R.id.second_office_wlm_recy);
        ggqyRecycler = findViewById(R.id.second_office_ggqy_recy);
        bgqyRecycler = findViewById(R.id.second_office_bgqy_recy);
        zpmRecycler = findViewById(R.id.second_office_zpm_recy);
        zbhjRecycler = findViewById(R.id.second_office_zbhj_recy);

        // Edit mode hides the contact block, labels the button as save and fetches the saved
        // listing; new mode shows the contact block and a publish label.
        if (type != 0) {
            llay_link.setVisibility(View.GONE);
            txt_publish.setText("保  存");
            loadSecondInfo();
        } else {
            llay_link.setVisibility(View.VISIBLE);
            txt_publish.setText("发  布");
        }

        scrollView = findViewById(R.id.office_scrollview);
        // These layout params are captured once and changed in place by the listener below; the
        // cast expects the scroll view to sit inside a LinearLayout.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                View view = getWindow().getDecorView().getRootView();
                // The difference is the root view height minus the bottom of the visible window
                // area, so it grows when the soft keyboard covers part of the window.
                int heightDiff = view.getHeight() - rect.bottom;
                // Under 300 px is treated as keyboard closed and stored as the baseline; for
                // example, root height 2000 with visible bottom 1880 gives 120, and any bottom
                // margin set earlier is cleared.
                if (heightDiff < 300) {
                    keyboardHeight = heightDiff;
                    if (keyboardShown) {
                        params.setMargins(0, 0, 0, 0);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardShown = false;
                } else {
                    if (!keyboardShown) {
                        // With the keyboard open the margin is the difference minus the baseline:
                        // visible bottom 1100 gives 900, so with a baseline of 120 the margin is
                        // 780, which lifts the form's lower fields above the keyboard.
                        params.setMargins(0, 0, 0, heightDiff - keyboardHeight);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardShown = true;
                }
            }
        };
        // Registered on edt_name's tree observer; onDestroy removes the same listener object from
        // the same observer.
        edt_name.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        // This prefill is only a start: for a new listing loadHouseOptions may replace it with the
        // stored user_info mobile, and in edit mode fillForm replaces it with the saved linkphone.
        if (!TextUtils.isEmpty(mobile)) {
            edt_mobile.setText(mobile);
        }
        // 权限提示布局
        permissionTipLayout = findViewById(R.id.permission_tip_info);
        permissionTitleText = findViewById(R.id.tv_title);
        permissionContentText = findViewById(R.id.tv_content);
    }

    /**
     * 加载写字楼二手房详情
     */
    private void loadSecondInfo() {
        // Fetches the listing named by site and saleId; success fills the form, while failure
        // shows the error and closes the screen because there is nothing to edit.
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/second/secondInfo.do")
                .param("site", site)
                .param("saleId", saleId);
        NetClient.request(requestBuilder, new ResponseCallback<SecondModify>(this) {
            @Override
            public void onSuccess(Context context, SecondModify mResponse) {
                fillForm(mResponse);
            }

            @Override
            public void onFailure(Context context, String errorMessage) {
                DialogManager.getInstance().showToast(context, errorMessage);
                finish();
            }
        });
    }

    /**
     * 加载写字楼二手房下拉表
     */
    private void loadHouseOptions() {
        // Requests the dropdown options for this site; the loading dialog is dismissed in both
        // callbacks.
        DialogManager.getInstance().showLoading(this);
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/public/houseOption.do")
                .param("site", site);
        NetClient.request(requestBuilder, new ResponseCallback<OptionSet>(this) {
            @Override
            public void onSuccess(Context mContext, OptionSet mResponse) {
                DialogManager.getInstance().dismissProgress();
                directionOptions = mResponse.getDirectionList();
                officeAppendOptions = mResponse.getOfficeAppendList();
                officeTypeOptions = mResponse.getOfficeTypeList();
                saleCharacterOptions = mResponse.getOfficeSaleCharacterList();
                // Only a new listing applies the SMS rule and the default direction; edit mode
                // keeps the direction that fillForm loaded.
                if (type == 0) {
                    houseValidate = mResponse.getHouseValidate();
                    // With houseValidate 2 the code row is shown, unless stored user_info holds a
                    // mobile number, in which case that number is filled in and the row hidden.
                    if (houseValidate == 2) {
                        llay_show_yzm.setVisibility(View.VISIBLE);
                        String user = ServiceLocator.get(UserPrefs.class).getString(mContext, "user_info");
                        if (!TextUtils.isEmpty(user)) {
                            final User userInfo = (User) JsonUtils.fromJson(user, User.class);
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
                                edt_mobile.setText(userInfo.getMobile());
                                llay_show_yzm.setVisibility(View.GONE);
                                // The row stays hidden while the typed number equals the stored
                                // user mobile and reappears as soon as it differs, so changing one
                                // digit shows it and restoring the digit hides it again.
                                edt_mobile.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        if (s.toString().equals(userInfo.getMobile())) {
                                            llay_show_yzm.setVisibility(View.GONE);
                                        } else {
                                            llay_show_yzm.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // Any other houseValidate value leaves the code row hidden, and submit
                        // skips the code check.
                        llay_show_yzm.setVisibility(View.GONE);
                    }
                    // The first direction option becomes the default choice, which expects the
                    // direction list to be non-empty.
                    directionId = directionOptions.get(0).getOptionId();
                    txt_fwcx.setText(directionOptions.get(0).getName());
                }
            }

            @Override
            public void onFailure(Context mContext, String errorMessage) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(mContext, errorMessage);
                finish();
            }
        });
    }

    /**
     * 填充发布窗口数据
     */
    private void fillForm(SecondModify secondInfo) {
        // areaId, floorId, floor, address and the option ids have no text field, so in edit mode
        // this method and the choice dialogs are their only source before saveSecond sends them.
        areaId = secondInfo.getAreaId();
        floorId = secondInfo.getFloorId();
        floor = secondInfo.getFloor();
        address = secondInfo.getAddress();
        txt_estate.setText(floor);
        buildArea = NumberUtils.parseDouble(secondInfo.getBuildArea());
        edt_area.setText(secondInfo.getBuildArea());
        price = NumberUtils.parseDouble(secondInfo.getPrice());
        edt_price.setText(secondInfo.getPrice());
        layerLow = secondInfo.getLayerLow();
        // An int is turned into a String first because setText(int) would treat the number as a
        // string resource id.
        edt_start.setText("" + layerLow);
        layerHigh = secondInfo.getLayerHigh();
        edt_end.setText("" + layerHigh);
        layerSum = secondInfo.getLayerSum();
        edt_total.setText("" + layerSum);
        buildRate = NumberUtils.toFloat(secondInfo.getBuildRate());
        buildRateEdit.setText(secondInfo.getBuildRate());
        houseHigh = NumberUtils.toFloat(secondInfo.getHouseHigh());
        houseHighEdit.setText(secondInfo.getHouseHigh());
        houseAge = secondInfo.getHouseAge();
        // A house age or rent price of zero is left blank rather than shown as 0.
        if (houseAge != 0) {
            edt_build_year.setText("" + houseAge);
        }
        rentPrice = secondInfo.getRentPrice();
        if (rentPrice != 0) {
            edt_rent_price.setText("" + rentPrice);
        }
        wyfPrice = NumberUtils.parseDouble(secondInfo.getWyfPrice());
        edt_wyf.setText(secondInfo.getWyfPrice());
        carbarn = secondInfo.getCarbarn();
        edt_park.setText(carbarn);
        houseAppendId = secondInfo.getHouseAppendId();
        houseAppend = secondInfo.getHouseAppend();
        txt_fwpt.setText(houseAppend);
        officeTypeId = secondInfo.getOfficeTypeId();
        txt_xzllx.setText(secondInfo.getOfficeType());
        characterId = secondInfo.getCharacterId();
        character = secondInfo.getCharacter();
        txt_xzlts.setText(character);
        directionId = secondInfo.getDirectionId();
        txt_fwcx.setText(secondInfo.getDirection());
        title = secondInfo.getTitle();
        edt_title.setText(title);
        explain = secondInfo.getExplain();
        edt_description.setText(explain);
        linkman = secondInfo.getLinkman();
        edt_name.setText(linkman);
        linkphone = secondInfo.getLinkphone();
        edt_mobile.setText(linkphone);
        // A sex value of 1 checks the male button and anything else the female one; checking fires
        // onCheckedChanged, which updates the sex field.
        if (secondInfo.getSex() == 1) {
            rdo_sex.check(R.id.rdo_btn_male);
        } else {
            rdo_sex.check(R.id.rdo_btn_female);
        }

        // Saved pictures go in front of the placeholder; with two saved pictures the list holds
        // three entries and the label reads "（2/4）".
        List<ImageUpload> facade = secondInfo.getFacadePicList();
        if (!CollectionUtils.isEmpty(facade)) {
            facadePics.addAll(0, facade);
            txt_wlm_pic_count.setText("（" + (facadePics.size() - 1) + "/4" + "）");
            facadeAdapter.notifyDataSetChanged();
        }

        List<ImageUpload> buildingArea = secondInfo.getBuildingAreaPicList();
        if (!CollectionUtils.isEmpty(buildingArea)) {
            buildingAreaPics.addAll(0, buildingArea);
            txt_ggqy_pic_count.setText("（" + (buildingAreaPics.size() - 1) + "/5" + "）");
            buildingAreaAdapter.notifyDataSetChanged();
        }

        List<ImageUpload> officeArea = secondInfo.getOfficeAreaPicList();
        if (!CollectionUtils.isEmpty(officeArea)) {
            officeAreaPics.addAll(0, officeArea);
            txt_bgqy_pic_count.setText("（" + (officeAreaPics.size() - 1) + "/10" + "）");
            officeAreaAdapter.notifyDataSetChanged();
        }

        List<ImageUpload> generalLayout = secondInfo.getGeneralLayoutPicList();
        if (!CollectionUtils.isEmpty(generalLayout)) {
            generalLayoutPics.addAll(0, generalLayout);
            txt_zpm_pic_count.setText("（" + (generalLayoutPics.size() - 1) + "/5" + "）");
            generalLayoutAdapter.notifyDataSetChanged();
        }

        List<ImageUpload> peripheral = secondInfo.getOfficePeripheralPicList();
        if (!CollectionUtils.isEmpty(peripheral)) {
            peripheralPics.addAll(0, peripheral);
            txt_zbhj_pic_count.setText("（" + (peripheralPics.size() - 1) + "/5" + "）");
            peripheralAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存修改
     */
    private void saveSecond() {
        // Sends every field as a request parameter; houseSort is fixed at 3 and dataSource joins
        // the device manufacturer and model with an underscore.
        DialogManager.getInstance().showLoading(this);
        RequestBuilder requestBuilder = RequestBuilder.create().url("fcV5/second/saveSecond.do")
                .param("site", site)
                .param("personHouse", personHouse)
                .param("userId", userId)
                .param("type", type)
                .param("houseSort", 3)
                .param("saleId", saleId)
                .param("floorId", floorId)
                .param("floor", floor)
                .param("address", address)
                .param("areaId", areaId)
                .param("buildArea", buildArea)
                .param("price", price)
                .param("layerLow", layerLow)
                .param("layerHigh", layerHigh)
                .param("layerSum", layerSum)
                .param("title", title)
                .param("explain", explain)
                .param("linkman", linkman)
                .param("linkphone", linkphone)
                .param("sex", sex)
                .param("houseAge", houseAge)
                .param("directionId", directionId)
                .param("houseAppendId", houseAppendId)
                .param("houseAppend", houseAppend)
                .param("buildRate", buildRate)
                .param("officeTypeId", officeTypeId)
                .param("houseHigh", houseHigh)
                .param("rentPrice", rentPrice)
                .param("wyfPrice", wyfPrice)
                .param("carbarn", carbarn)
                .param("characterId", characterId)
                .param("character", character)
                .param("dataSource", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());

        // The SMS code is sent only for a new listing under houseValidate 2, whatever the
        // visibility of the code row.
        if (houseValidate == 2 && type == 0) {
            requestBuilder.param("smsCode", smsCode);
        }

        // The loop stops before the placeholder; with two pictures it sends facadePicId0,
        // facadePic0, facadePicId1 and facadePic1 in list order.
        if (!CollectionUtils.isEmpty(facadePics)) {
            for (int i = 0; i < facadePics.size() - 1; i++) {
                requestBuilder.param("facadePicId" + i, facadePics.get(i).getPicId());
                requestBuilder.param("facadePic" + i, facadePics.get(i).getPic());
            }
        }

        // Ids of removed server-side pictures go as facadePicDel0, facadePicDel1 and so on; the
        // other four sections follow the same scheme with their own prefixes.
        if (!CollectionUtils.isEmpty(deletedFacadePics)) {
            for (int i = 0; i < deletedFacadePics.size(); i++) {
                requestBuilder.param("facadePicDel" + i, deletedFacadePics.get(i).getPicId());
            }
        }

        if (!CollectionUtils.isEmpty(buildingAreaPics)) {
            for (int i = 0; i < buildingAreaPics.size() - 1; i++) {
                requestBuilder.param("buildingAreaPicId" + i, buildingAreaPics.get(i).getPicId());
                requestBuilder.param("buildingAreaPic" + i, buildingAreaPics.get(i).getPic());
            }
        }

        if (!CollectionUtils.isEmpty(deletedBuildingAreaPics)) {
            for (int i = 0; i < deletedBuildingAreaPics.size(); i++) {
                requestBuilder.param("buildingAreaPicDel" + i, deletedBuildingAreaPics.get(i).getPicId());
            }
        }

        if (!CollectionUtils.isEmpty(officeAreaPics)) {
            for (int i = 0; i < officeAreaPics.size() - 1; i++) {
                requestBuilder.param("officeAreaPicId" + i, officeAreaPics.get(i).getPicId());
                requestBuilder.param("officeAreaPic" + i, officeAreaPics.get(i).getPic());
            }
        }

        if (!CollectionUtils.isEmpty(deletedOfficeAreaPics)) {
            for (int i = 0; i < deletedOfficeAreaPics.size(); i++) {
                requestBuilder.param("officeAreaPicDel" + i, deletedOfficeAreaPics.get(i).getPicId());
            }
        }

        if (!CollectionUtils.isEmpty(generalLayoutPics)) {
            for (int i = 0; i < generalLayoutPics.size() - 1; i++) {
                requestBuilder.param("generalLayoutPicId" + i, generalLayoutPics.get(i).getPicId());
                requestBuilder.param("generalLayoutPic" + i, generalLayoutPics.get(i).getPic());
            }
        }

        if (!CollectionUtils.isEmpty(deletedGeneralLayoutPics)) {
            for (int i = 0; i < deletedGeneralLayoutPics.size(); i++) {
                requestBuilder.param("generalLayoutPicDel" + i, deletedGeneralLayoutPics.get(i).getPicId());
            }
        }

        // The peripheral section uses the officePeripheral prefix for its kept and deleted picture
        // parameters.
        if (!CollectionUtils.isEmpty(peripheralPics)) {
            for (int i = 0; i < peripheralPics.size() - 1; i++) {
                requestBuilder.param("officePeripheralPicId" + i, peripheralPics.get(i).getPicId());
                requestBuilder.param("officePeripheralPic" + i, peripheralPics.get(i).getPic());
            }
        }

        if (!CollectionUtils.isEmpty(deletedPeripheralPics)) {
            for (int i = 0; i < deletedPeripheralPics.size(); i++) {
                requestBuilder.param("officePeripheralPicDel" + i, deletedPeripheralPics.get(i).getPicId());
            }
        }
        // On success the server's msg value is shown and the screen closes; on failure the screen
        // stays open so the user can correct the input and retry.
        NetClient.request(requestBuilder, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context mContext, String mResponse) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(mContext, JsonUtils.getString(mResponse, "msg"));
                finish();
            }

            @Override
            public void onFailure(Context mContext, String errorMessage) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(mContext, errorMessage);
            }
        });
    }

    /**
     * Maps options to their display names in order, so a dialog position is also the index into
     * the list; returns null for a null or empty list.
     */
    private String[] toOptionNames(List<HouseOption> options) {
        if (!CollectionUtils.isEmpty(options)) {
            String[] names = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                names[i] = options.get(i).getName();
            }
            return names;
        }
        return null;
    }

    /**
     * requestCode 1 to 5 picks the picture section. PermissionHelper first shows the storage
     * explanation; once granted, the section's cap is checked, then WRITE_EXTERNAL_STORAGE is
     * checked again, either requesting it with the same code 1 to 5, continued in
     * onRequestPermissionsResult, or opening the selector with code 1000 to 5000. Exceptions are
     * printed and swallowed.
     */
    private void pickImage(final int requestCode) {
        try {
            PermissionHelper.requestPermission( SecondOfficePublishActivity.this,  "存储权限使用说明", "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许云居网访问设备上的照片、媒体内容和文件",new PermissionHelper.PermissionCallback(){

                @Override
                public void onGranted(){
                    // onDenied does nothing, so a refusal leaves the form unchanged.
                    switch (requestCode) {
                        case 1:
                            // 外立面
                            if (facadePics.size() >= 5) {
                                DialogManager.getInstance().showToast(SecondOfficePublishActivity.this, "图片数已经达到最大数量！");
                            } else {
                                if (ContextCompat.checkSelfPermission(SecondOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissionTitleText.setText(getString(R.string.ps_tip_sd_title));
                                    permissionContentText.setText(getString(R.string.ps_tip_sd_content));
                                    permissionTipLayout.setVisibility(View.VISIBLE);
                                    ActivityCompat.requestPermissions(SecondOfficePublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    startImageSelector(1000, 4, facadePics);
                                }
                            }
                            break;
                        case 2:
                            // 公共区域
                            if (buildingAreaPics.size() >= 6) {
                                DialogManager.getInstance().showToast(SecondOfficePublishActivity.this, "图片数已经达到最大数量！");
                            } else {
                                if (ContextCompat.checkSelfPermission(SecondOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissionTitleText.setText(getString(R.string.ps_tip_sd_title));
                                    permissionContentText.setText(getString(R.string.ps_tip_sd_content));
                                    permissionTipLayout.setVisibility(View.VISIBLE);
                                    ActivityCompat.requestPermissions(SecondOfficePublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                } else {
                                    startImageSelector(2000, 5, buildingAreaPics);
                                }
                            }
                            break;
                        case 3:
                            // 办公区域
                            if (officeAreaPics.size() >= 11) {
                                DialogManager.getInstance().showToast(SecondOfficePublishActivity.this, "图片数已经达到最大数量！");
                            } else {
                                if (ContextCompat.checkSelfPermission(SecondOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissionTitleText.setText(getString(R.string.ps_tip_sd_title));
                                    permissionContentText.setText(getString(R.string.ps_tip_sd_content));
                                    permissionTipLayout.setVisibility(View.VISIBLE);
                                    ActivityCompat.requestPermissions(SecondOfficePublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                                } else {
                                    startImageSelector(3000, 10, officeAreaPics);
                                }
                            }
                            break;
                        case 4:
                            // 整层面
                            if (generalLayoutPics.size() >= 6) {
                                DialogManager.getInstance().showToast(SecondOfficePublishActivity.this, "图片数已经达到最大数量！");
                            } else {
                                if (ContextCompat.checkSelfPermission(SecondOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissionTitleText.setText(getString(R.string.ps_tip_sd_title));
                                    permissionContentText.setText(getString(R.string.ps_tip_sd_content));
                                    permissionTipLayout.setVisibility(View.VISIBLE);
                                    ActivityCompat.requestPermissions(SecondOfficePublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                                } else {
                                    startImageSelector(4000, 5, generalLayoutPics);
                                }
                            }
                            break;
                        case 5:
                            // 周边环境
                            if (peripheralPics.size() >= 6) {
                                DialogManager.getInstance().showToast(SecondOfficePublishActivity.this, "图片数已经达到最大数量！");
                            } else {
                                if (ContextCompat.checkSelfPermission(SecondOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissionTitleText.setText(getString(R.string.ps_tip_sd_title));
                                    permissionContentText.setText(getString(R.string.ps_tip_sd_content));
                                    permissionTipLayout.setVisibility(View.VISIBLE);
                                    ActivityCompat.requestPermissions(SecondOfficePublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                                } else {
                                    startImageSelector(5000, 5, peripheralPics);
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onDenied(){

                }
            }, FccsBaseActivity.STORAGE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the selector for no more pictures than the section has room for: with a cap of 4 and
     * two pictures plus the placeholder (size 3), max_select_count is 4 - 2 = 2. The result
     * returns to onActivityResult under requestCode.
     */
    private void startImageSelector(int requestCode, int max, List<ImageUpload> imgList) {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", max - (imgList.size() - 1));
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Copies every text field into its field first, so saveSecond sends what is on screen, then
     * validates in a fixed order and stops at the first failure with a toast. Numeric fields equal
     * to zero count as missing.
     */
    private void submit() {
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
        houseAge = NumberUtils.toInt(edt_build_year.getText().toString().trim());
        buildRate = NumberUtils.toFloat(buildRateEdit.getText().toString().trim());
        houseHigh = NumberUtils.toFloat(houseHighEdit.getText().toString().trim());
        // areaId is set only by fillForm or the estate search result, so an empty value means no
        // estate was chosen.
        if (TextUtils.isEmpty(areaId)) {
            DialogManager.getInstance().showToast(this, "请选择小区！");
            return;
        }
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
        if (layerSum == 0) {
            DialogManager.getInstance().showToast(this, "请输入总楼层");
            return;
        }
        // Equal floors pass, so 5 to 5 is accepted while 6 to 5 is rejected.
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
        // Phone and code checks apply only to a new listing, because edit mode hides the contact
        // block.
        if (type == 0) {
            if (TextUtils.isEmpty(linkphone)) {
                DialogManager.getInstance().showToast(this, "请输入房东手机号码！");
                return;
            } else if (!PhoneValidator.isValid(linkphone)) {
                DialogManager.getInstance().showToast(this, "请输入正确的手机号码！");
                return;
            } else if (houseValidate == 2 && llay_show_yzm.getVisibility() == View.VISIBLE && smsCode == 0) {
                DialogManager.getInstance().showToast(this, "请输入验证码！");
                return;
            }
        }
        saveSecond();
    }

    /**
     * The base handler runs first; each case then handles one clickable area of the form.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.llay_choose_estate:
                // The estate search result returns under 6000 and sets floorId, floor, areaId and
                // address in onActivityResult.
                startActivityForResult(this, SearchEstateActivity.class, null, 6000);
                break;
            case R.id.llay_choose_fwcx:
                // No item is preselected (-1); the picked position indexes directionOptions
                // directly, so the names and options must come from the same list.
                DialogManager.getInstance().showSingleChoice(this, toOptionNames(directionOptions), -1,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                directionId = directionOptions.get(position).getOptionId();
                                txt_fwcx.setText(directionOptions.get(position).getName());
                            }
                        });
                break;
            case R.id.llay_choose_fwpt:
                // The current houseAppendId is passed so the dialog can mark earlier picks.
                DialogManager.getInstance().showMultiChoice(SecondOfficePublishActivity.this, toOptionNames(officeAppendOptions), houseAppendId,
                        new MultiChoiceListener() {
                            @Override
                            public void onSelected(List<String> positions, String text) {
                                if (positions != null && positions.size() != 0) {
                                    // Positions are sorted as strings, then joined between dashes:
                                    // ["2", "0"] becomes "-0-2-", while ["2", "10"] becomes
                                    // "-10-2-" because string order puts "10" first; no picks
                                    // gives an empty string.
                                    Collections.sort(positions);
                                    houseAppendId = "-";
                                    for (String position : positions) {
                                        houseAppendId += position + "-";
                                    }
                                } else {
                                    houseAppendId = "";
                                }
                                houseAppend = text;
                                txt_fwpt.setText(houseAppend);
                            }
                        });
                break;
            case R.id.llay_choose_xzllx:
                DialogManager.getInstance().showSingleChoice(this, toOptionNames(officeTypeOptions), -1,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                officeTypeId = officeTypeOptions.get(position).getOptionId();
                                txt_xzllx.setText(officeTypeOptions.get(position).getName());
                            }
                        });
                break;
            case R.id.llay_choose_xzlts:
                DialogManager.getInstance().showMultiChoice(SecondOfficePublishActivity.this, toOptionNames(saleCharacterOptions), characterId,
                        new MultiChoiceListener() {
                            @Override
                            public void onSelected(List<String> positions, String text) {
                                if (positions != null && positions.size() != 0) {
                                    Collections.sort(positions);
                                    characterId = "-";
                                    for (String position : positions) {
                                        characterId += position + "-";
                                    }
                                } else {
                                    characterId = "";
                                }
                                if (TextUtils.isEmpty(text)) {
                                    character = "";
                                } else {
                                    // The first and last characters of the dialog text are dropped
                                    // and the remaining dashes become slashes, so "-a-b-" becomes
                                    // "a/b"; houseAppend above keeps the text as given.
                                    character = text.substring(1, text.length() - 1).replace("-", "/");
                                }
                                txt_xzlts.setText(character);
                            }
                        });
                break;
            case R.id.tv_code:
                // Sends a code to the number now in the mobile field; timev_code is handed over
                // for the countdown and is stopped in onDestroy.
                SmsCodeHelper.sendSmsCodeForUser(this, userId, edt_mobile.getText().toString().trim(), timev_code);
                break;
            case R.id.txt_publish:
                // Publishing and saving both go through submit, which ends in saveSecond only when
                // validation passes.
                submit();
                break;
        }
    }

    /**
     * Female maps to 0 and male to 1; other ids leave sex unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rdo_btn_female:
                sex = 0;
                break;
            case R.id.rdo_btn_male:
                sex = 1;
                break;
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Codes 1000 to 5000 return selected image paths for
     * the five sections; 6000 returns the chosen estate.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000 ||
                    requestCode == 2000 ||
                    requestCode == 3000 ||
                    requestCode == 4000 ||
                    requestCode == 5000) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                handleSelectedImages(requestCode, paths);
            } else if (requestCode == 6000) {
                // floorId falls back to 0 when the result has no floorId extra.
                floorId = data.getIntExtra("floorId", 0);
                floor = data.getStringExtra("floor");
                areaId = data.getStringExtra("areaId");
                address = data.getStringExtra("address");
                txt_estate.setText(floor);
            }
        }
    }

    /**
     * Uploads the selected files, and each onSuccess call inserts one new image at index 0 of the
     * section chosen by requestCode, then refreshes its label and grid. No picId is set here, so
     * the entry is sent with whatever picId ImageUpload starts with.
     */
    private void handleSelectedImages(final int requestCode, List<String> filePaths) {
        ImagePicker.uploadPublicPhotos(SecondOfficePublishActivity.this, filePaths, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                ImageUpload image = new ImageUpload();
                image.setPic(imageUrl);
                switch (requestCode) {
                    case 1000:
                        facadePics.add(0, image);
                        // With one earlier picture and the placeholder, adding gives size 3 and
                        // the label "（2/4）".
                        txt_wlm_pic_count.setText("（" + (facadePics.size() - 1) + "/4" + "）");
                        facadeAdapter.notifyDataSetChanged();
                        break;
                    case 2000:
                        buildingAreaPics.add(0, image);
                        txt_ggqy_pic_count.setText("（" + (buildingAreaPics.size() - 1) + "/5" + "）");
                        buildingAreaAdapter.notifyDataSetChanged();
                        break;
                    case 3000:
                        officeAreaPics.add(0, image);
                        txt_bgqy_pic_count.setText("（" + (officeAreaPics.size() - 1) + "/10" + "）");
                        officeAreaAdapter.notifyDataSetChanged();
                        break;
                    case 4000:
                        generalLayoutPics.add(0, image);
                        txt_zpm_pic_count.setText("（" + (generalLayoutPics.size() - 1) + "/5" + "）");
                        generalLayoutAdapter.notifyDataSetChanged();
                        break;
                    case 5000:
                        peripheralPics.add(0, image);
                        txt_zbhj_pic_count.setText("（" + (peripheralPics.size() - 1) + "/5" + "）");
                        peripheralAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the code countdown and removes the keyboard listener registered in initViews.
        super.onDestroy();
        timev_code.stop();
        edt_name.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Codes 1 to 5 come from the requests made in pickImage and open the selector with the
     * matching code 1000 to 5000 and the same cap; the tip layout is hidden on every outcome, and
     * a refusal shows a toast asking the user to request again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, strings, grantResults);
        if (1 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            // A cancelled request can deliver an empty array, which is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(1000, 4, facadePics);
            } else {
                Toast.makeText(SecondOfficePublishActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (2 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(2000, 5, buildingAreaPics);
            } else {
                Toast.makeText(SecondOfficePublishActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (3 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(3000, 10, officeAreaPics);
            } else {
                Toast.makeText(SecondOfficePublishActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (4 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(4000, 5, generalLayoutPics);
            } else {
                Toast.makeText(SecondOfficePublishActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (5 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(5000, 5, peripheralPics);
            } else {
                Toast.makeText(SecondOfficePublishActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
