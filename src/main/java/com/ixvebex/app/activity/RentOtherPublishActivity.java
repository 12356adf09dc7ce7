/*
 * Runs a form that publishes a new rental listing of the "other" house kind, or edits an existing
 * one when the extras carry a nonzero type. onCreate reads the mode and lease id, pulls user and
 * site values from preferences, wires the views, sets up a picture grid and then loads the option
 * lists. In edit mode, initViews also fetches the stored listing, and fillRentData copies it into
 * both the fields and the inputs. Dialogs, the estate search screen and the image selector write
 * back into the same fields; validateInput copies the inputs into them, and submitRent posts every
 * field as request parameters. The picture list starts with one empty placeholder entry and new
 * pictures go in front of it, so counts and loops subtract one.
 */
package com.ixvebex.app.activity;

import app.dialog.PermissionHelper;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.adapter.ImageUploadGridAdapter;
import app.adapter.ItemTouchCallback;
import app.condition.SmsCodeHelper;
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
import com.ixvebex.app.bean.rent.RentModify;
import com.ixvebex.app.widget.TimerView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.upload.ImagePicker;
import config.SiteConfig;
import prefs.UserPrefs;
import listener.ConfirmListener;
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
 * Rent Other Publish Activity
 * 出租发布-其他
 */
public class RentOtherPublishActivity extends FccsBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private int publishType = 0;   // 0发布  非0修改
    /*************************    基础信息   ************************************/
    private int personHouse;
    private int userId = 0;            // 用户标识
    private String paymentMethods = "";  // 付款方式名
    private int paymentMethodsId = 0;    // 付款方式ID
    private int sex = 1;           // 联系人性别 1先生  0女士
    private String siteCode;      // 站点
    private List<HouseOption> paymentOptions;  //付款方式
    private List<HouseOption> houseUseOptions;  //房源用途
    /**
     * Holds the chosen use as "optionId:name", built from the list dialog or loaded in edit mode.
     */
    private String houseUseOther = "";  //房源用途
    /**
     * Free text typed when the use option with id 5 is chosen.
     */
    private String houseUseOthers = "";  //房源用途
    /**
     * Set from the option set only in publish mode; the value 2 turns on SMS code entry and makes
     * submitRent send smsCode.
     */
    private int validateType;  //验证模式
    /**
     * Copied into the mobile input by initViews when not empty.
     */
    private String presetMobile;   //自动填充手机号


    /*************************    发布信息   ************************************/
    private int leaseId = 0;        // 租房标识
    private int floorId = 0;        // 楼盘标识
    private String floor = "";       //楼盘
    /**
     * Empty means no estate is chosen yet, and validateInput blocks the submit until the estate
     * search or loaded data fills it.
     */
    private String areaId = "";       // 区域
    private String address = "";      // 地址
    private double buildArea;      // 建面m²
    private double price;            // 价格
    private int layerLow;          // 开始楼层
    private int layerHigh;         // 至几层
    private String title;            // 标题
    private float houseHeight;            // 层高
    private int houseAge;            // 楼龄
    private String explain;          // 说明
    private String linkman;          // 联系人
    private String linkphone;        // 联系人手机号
    /**
     * Zero counts as "not entered" in validateInput.
     */
    private int smsCode;             // 验证码
    /**
     * Backs the picture grid, and the adapter holds this same list. A placeholder ImageUpload is
     * kept after the real pictures.
     */
    private List<ImageUpload> otherPics;  // 其它图片
    /**
     * Holds only removed pictures that had a nonzero picId; submitRent sends them as otherPicDel
     * parameters.
     */
    private List<ImageUpload> deletedPics;  // 删除图片


    /*************************    页面元素   ************************************/
    private ScrollView scrollView;
    /**
     * Tracks whether the keyboard was judged open on the last layout pass, so margins change only
     * on a transition.
     */
    private boolean keyboardVisible;
    /**
     * Despite the name, this holds the hidden height measured while the keyboard is closed, used
     * as a baseline.
     */
    private int keyboardHeight;
    /**
     * Kept in a field so onDestroy can remove the same listener instance it registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private TextView permissionTitle, permissionContent;
    private RelativeLayout permissionTipLayout;//权限提示layout
    private TextView estateText, otherPicCountText;
    private EditText areaInput, priceInput, startLayerInput, endLayerInput, titleInput, descriptionInput, linkmanInput, mobileInput, codeInput, layerHeightInput, buildYearInput, houseUseOtherInput;
    private TextView payTypeText,houseUseText;
    private RadioGroup sexGroup;
    private ImageUploadGridAdapter imageAdapter;
    private LinearLayout houseUseOtherLayout;
    private RecyclerView imageRecycler;
    private LinearLayout showCodeLayout;
    private TimerView codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rent_other_publish);

        // The mode and lease id must be read before initViews, which branches on publishType and
        // may call loadRentInfo with leaseId.
        Bundle bundle = getBundle();
        if (bundle != null) {
            publishType = bundle.getInt("type");
            leaseId = bundle.getInt("leaseId");
        }
        //初始化数据
        userId = ServiceLocator.get(UserPrefs.class).getInt(this,"user_id");
        siteCode = ServiceLocator.get(SiteConfig.class).getString(this,"site");
        personHouse = ServiceLocator.get(UserPrefs.class).getInt(this,"person_house");
        presetMobile = ServiceLocator.get(UserPrefs.class).getString(this,"mobile");

        initViews();

        //初始化图片
        otherPics = new ArrayList<>();
        deletedPics = new ArrayList<>();
        // The empty placeholder entry; later inserts use index 0 so it stays last.
        otherPics.add(new ImageUpload());

        // The adapter works on otherPics itself, so changing the list and calling
        // notifyDataSetChanged is enough to refresh the grid.
        imageAdapter = new ImageUploadGridAdapter(this, otherPics);
        imageAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                // Type 1 is the only branch selectImages acts on.
                selectImages(1);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(RentOtherPublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload image = otherPics.get(position);
                        // Pictures uploaded in this session have picId 0 and are just dropped;
                        // only those with a server id are recorded for deletion.
                        if (image.getPicId() != 0) {
                            deletedPics.add(image);
                        }
                        otherPics.remove(position);
                        // The shown count leaves out the placeholder: three pictures plus the
                        // placeholder give a size of 4 and the text "（3/10）".
                        otherPicCountText.setText("（" + (otherPics.size() - 1) + "/10）");
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecycler.setAdapter(imageAdapter);
        // Hands touch gestures on the grid items to ItemTouchCallback.
        ItemTouchCallback callback = new ItemTouchCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(imageRecycler);

        // Fetches the payment and house-use lists; the two choice dialogs in onViewClick build
        // their names from these lists.
        loadOptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code countdown, then detaches the layout listener from the same observer
        // initViews added it to.
        codeTimer.stop();
        linkmanInput.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        switch (v.getId()) {
            case R.id.llay_choose_estate:
                // Request code 2000 matches the onActivityResult branch that reads the estate
                // extras.
                startActivityForResult(this, SearchEstateActivity.class, null, 2000);
                break;

            case R.id.llay_choose_fylx:
                DialogManager.getInstance().showListChoice(this, toOptionNames(houseUseOptions), new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        // Stored as "id:name"; for example, option id 5 named 其他 gives "5:其他",
                        // which validateInput compares against to require the free text.
                        houseUseOther=houseUseOptions.get(which).getOptionId()+":"+houseUseOptions.get(which).getName();
                        houseUseText.setText(houseUseOptions.get(which).getName());
                        // Only the option with id 5 shows the extra text row; any other choice
                        // hides it again.
                        if (houseUseOptions.get(which).getOptionId()==5){
                            houseUseOtherLayout.setVisibility(View.VISIBLE);
                        }else {
                            houseUseOtherLayout.setVisibility(View.GONE);
                        }
                    }
                });

                break;



            case R.id.llay_pay_type:
                // Passes the current paymentMethodsId as the preselection value.
                DialogManager.getInstance().showSingleChoice(this, toOptionNames(paymentOptions), paymentMethodsId, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        paymentMethodsId = paymentOptions.get(which).getOptionId();
                        paymentMethods = paymentOptions.get(which).getName();
                        payTypeText.setText(paymentMethods);
                    }
                });
                break;
            case R.id.tv_code:
                String phoneStr = mobileInput.getText().toString().trim();
                // Sends a code to the trimmed mobile text and hands the timer view to
                // SmsCodeHelper.
                SmsCodeHelper.sendSmsCodeForUser(this, userId, phoneStr, codeTimer);
                break;

            case R.id.txt_publish:
                validateInput();
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The male button maps to 1 and the female button to 0, matching the sex field and the
        // value fillRentData checks.
        switch (checkedId) {
            case R.id.rdo_btn_male:
                sex = 1;
                break;
            case R.id.rdo_btn_female:
                sex = 0;
                break;
        }
        // Reports the radio selection to the analytics helper after the field is updated.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled screens leave every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    // Each uploaded path becomes a new ImageUpload with picId 0, inserted at index
                    // 0 so the placeholder stays last.
                    ImagePicker.uploadPublicPhotos(this, paths, new ImagePicker.ImagePickerCallback() {
                        @Override
                        public void onSuccess(String imagePath) {
                            ImageUpload image = new ImageUpload();
                            image.setPic(imagePath);
                            otherPics.add(0, image);
                            otherPicCountText.setText("（" + (otherPics.size() - 1) + "/10）");
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                    // Returns so the estate fields below are not read from an image-selector
                    // result.
                    return;

                case 2000:
                    // Breaks out of the switch to fall into the estate assignment below; any other
                    // request code returns.
                    break;

                default:
                    return;
            }

            // Copies the chosen estate into the fields that submitRent sends, with floorId
            // defaulting to 0 when absent.
            floorId = data.getIntExtra("floorId", 0);
            floor = data.getStringExtra("floor");
            areaId = data.getStringExtra("areaId");
            address = data.getStringExtra("address");

            estateText.setText(floor);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the requestPermissions call in selectImages.
        if (1 == requestCode) {
            // The tip banner shown before the request is hidden whatever the outcome.
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Opens the selector with a cap of 10, the same limit checked in selectImages.
                openImageSelector(1000, 10, otherPics);
            } else {
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /*********************************  根据权限判断是否拍照和选择图片  *******************************************/
    private void selectImages(final int type) {
        try {
            // PermissionHelper shows the explanation text and calls back onGranted or onDenied; a
            // denial does nothing here.
            PermissionHelper.requestPermission(this, "存储权限使用说明", "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许安居通访问设备上的照片、媒体内容和文件", new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Only type 1, the grid's add action, is handled.
                    if (type == 1) {
                        // 11 entries means 10 pictures plus the placeholder, the maximum.
                        if (otherPics.size() >= 11) {
                            DialogManager.getInstance().showToast(RentOtherPublishActivity.this, "图片数已经达到最大数量！");
                            return;
                        }

                        // A second check for write storage; if it is missing, the tip banner is
                        // shown and the request goes out with code 1, continuing in
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(RentOtherPublishActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                            permissionContent.setText(getString(R.string.ps_tip_sd_content));
                            permissionTipLayout.setVisibility(View.VISIBLE);
                            ActivityCompat.requestPermissions(RentOtherPublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            openImageSelector(1000, 10, otherPics);
                        }
                    }
                }

                @Override
                public void onDenied() {
                }
            },STORAGE);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so no selector opens.
            e.printStackTrace();
        }
    }

    private void validateInput() {
        // All inputs are copied into the fields first, even when a later check fails, so
        // submitRent always sends what is currently on screen.
        title = titleInput.getText().toString().trim();
        explain = descriptionInput.getText().toString().trim();
        buildArea = NumberUtils.parseDouble(areaInput.getText().toString().trim());
        price = NumberUtils.parseDouble(priceInput.getText().toString().trim());
        layerLow = NumberUtils.toInt(startLayerInput.getText().toString().trim());
        layerHigh = NumberUtils.toInt(endLayerInput.getText().toString().trim());
        linkman = linkmanInput.getText().toString().trim();
        linkphone = mobileInput.getText().toString().trim();
        smsCode = NumberUtils.toInt(codeInput.getText().toString().trim());
        houseAge = NumberUtils.toInt(buildYearInput.getText().toString().trim());
        houseHeight = NumberUtils.toFloat(layerHeightInput.getText().toString().trim());
        houseUseOthers = houseUseOtherInput.getText().toString().trim();
        // The checks run in screen order and the first failure shows its toast and returns, so
        // only one message appears per tap.
        if (TextUtils.isEmpty(areaId)) {
            DialogManager.getInstance().showToast(this, "请选择小区！");
            return;
        }
        // A zero from the number parse is treated as a missing value for area, price and both
        // floors.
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
        // For example, a start floor of 5 and an end floor of 3 is rejected.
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
        // The free text is required only when the stored use is exactly "5:其他".
        if (houseUseOther.equals("5:其他")&&TextUtils.isEmpty(houseUseOthers)) {
            DialogManager.getInstance().showToast(this, "请输入房源类型");
            return;
        }

        // The phone and code checks run only when publishing; edit mode skips them.
        if (publishType == 0) {
            if (TextUtils.isEmpty(linkphone)) {
                DialogManager.getInstance().showToast(this, "请输入房东手机号码！");
                return;
            }
            if (!PhoneValidator.isValid(linkphone)) {
                DialogManager.getInstance().showToast(this, "请输入正确的手机号码！");
                return;
            }
            // The code is required only in validation mode 2 and while the code row is visible,
            // that is, when the mobile differs from the saved user's mobile or none was saved.
            if (validateType == 2 && showCodeLayout.getVisibility() == View.VISIBLE && smsCode == 0) {
                DialogManager.getInstance().showToast(this, "请输入验证码！");
                return;
            }
        }
        submitRent();
    }

    /**
     * Loads the listing being edited; on failure the screen closes, since there is nothing to
     * edit.
     */
    private void loadRentInfo() {
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/rent/rentInfo.do")
                .param("site", siteCode)
                .param("leaseId", leaseId);

        NetClient.request(builder, new ResponseCallback<RentModify>(this) {
            @Override
            public void onSuccess(Context context, RentModify rentModify) {
                fillRentData(rentModify);
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                DialogManager.getInstance().showToast(context, errorMsg);
                finish();
            }
        });
    }

    private void loadOptions() {
        // The loading dialog opened here is dismissed on both the success path and the failure
        // path.
        DialogManager.getInstance().showLoading(this);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/public/houseOption.do")
                .param("site", siteCode);
        NetClient.request(builder, new ResponseCallback<OptionSet>(RentOtherPublishActivity.this) {
            @Override
            public void onSuccess(Context context, final OptionSet optionSet) {
                DialogManager.getInstance().dismissProgress();
                paymentOptions = optionSet.getPaymentMethodsList();
                houseUseOptions = optionSet.getHouseUseOtherList();

                // Only publish mode sets validateType and a default payment method; edit mode
                // keeps validateType at 0 and takes its payment method from the loaded listing.
                if (publishType == 0) {
                    //判断是否显示验证码
                    validateType = optionSet.getHouseValidate();
                    if (validateType == 2) {
                        showCodeLayout.setVisibility(View.VISIBLE);
                        ServiceLocator userPrefs = ServiceLocator.get(UserPrefs.class);
                        // When stored user JSON has a mobile, that number is filled in and the
                        // code row is hidden, so no code is asked for.
                        if (!TextUtils.isEmpty(userPrefs.getString(context, "user_info"))) {
                            final User mUser = JsonUtils.fromJson(userPrefs.getString(context, "user_info"), User.class);
                            if (mUser != null) {
                                if (!TextUtils.isEmpty(mUser.getMobile())) {
                                    // 已经登录且已验证手机则无需验证码
                                    mobileInput.setText(mUser.getMobile());
                                    showCodeLayout.setVisibility(View.GONE);
                                    // Keeps the code row in step with the input: typing the saved
                                    // mobile hides it, and changing even one digit shows it again.
                                    mobileInput.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            if (s.toString().equals(mUser.getMobile())) {
                                                showCodeLayout.setVisibility(View.GONE);
                                            } else {
                                                showCodeLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            }

                        }
                    } else {
                        showCodeLayout.setVisibility(View.GONE);
                    }
                    // Defaults the payment method to the first option until the user picks
                    // another.
                    paymentMethodsId = paymentOptions.get(0).getOptionId();
                    payTypeText.setText(paymentOptions.get(0).getName());

                }
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, errorMsg);
                // The form cannot work without its option lists, so a failure closes the screen.
                finish();
            }
        });
    }

    /**
     * Sends every form field in one request; houseSort is fixed at 4 for this form, and dataSource
     * joins the device maker and model with an underscore.
     */
    private void submitRent() {
        DialogManager.getInstance().showLoading(this);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/rent/saveRent.do")
                .param("site", siteCode)
                .param("personHouse", personHouse)
                .param("userId", userId)
                .param("type", publishType)
                .param("houseSort", 4)
                .param("leaseId", leaseId)
                .param("floorId", floorId)
                .param("floor", floor)
                .param("address", address)
                .param("areaId", areaId)
                .param("buildArea", buildArea)
                .param("price", price)
                .param("paymentMethodsId", paymentMethodsId)
                .param("paymentMethods", paymentMethods)
                .param("layerLow", layerLow)
                .param("layerHigh", layerHigh)
                .param("title", title)
                .param("explain", explain)
                .param("linkman", linkman)
                .param("linkphone", linkphone)
                .param("sex", sex)
                .param("houseAge", houseAge)
                .param("houseHigh", houseHeight)
                .param("houseUseOther", houseUseOther)
                .param("houseUseOthers", houseUseOthers)
                .param("dataSource", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());
        // smsCode is added only for a new listing in validation mode 2, whether or not the code
        // row is visible.
        if (validateType == 2 && publishType == 0) {
            builder.param("smsCode", smsCode);
        }

        if (!CollectionUtils.isEmpty(otherPics)) {
            // Stops one short to skip the trailing placeholder: with two pictures (size 3),
            // indices 0 and 1 are sent as otherPicId0/otherPic0 and otherPicId1/otherPic1.
            for (int i = 0; i < otherPics.size() - 1; i++) {
                builder.param("otherPicId" + i, otherPics.get(i).getPicId());
                builder.param("otherPic" + i, otherPics.get(i).getPic());
            }
        }
        if (!CollectionUtils.isEmpty(deletedPics)) {
            for (int i = 0; i < deletedPics.size(); i++) {
                // Sends the server ids of removed pictures as otherPicDel0, otherPicDel1 and so
                // on.
                builder.param("otherPicDel" + i, deletedPics.get(i).getPicId());
            }
        }

        NetClient.request(builder, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String rs) {
                DialogManager.getInstance().dismissProgress();
                // Shows the "msg" field of the JSON response and closes the screen; a failure
                // keeps the form open so the user can retry.
                DialogManager.getInstance().showToast(context, JsonUtils.getString(rs, "msg"));
                finish();
            }

            @Override
            public void onFailure(Context context, String errorMsg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, errorMsg);
            }
        });
    }

    /**
     * Sets each field and its input together, so validateInput reading the inputs back gives the
     * same values.
     */
    private void fillRentData(RentModify item) {
        areaId = item.getAreaId();
        floorId = item.getFloorId();
        floor = item.getFloor();
        address = item.getAddress();
        estateText.setText(floor);

        buildArea = NumberUtils.parseDouble(item.getBuildArea());
        areaInput.setText(item.getBuildArea());

        price = NumberUtils.parseDouble(item.getPrice());
        priceInput.setText(item.getPrice());

        paymentMethodsId = item.getPaymentMethodsId();
        paymentMethods = item.getPaymentMethods();
        payTypeText.setText(paymentMethods);

        layerLow = item.getLayerLow();
        startLayerInput.setText(layerLow + "");

        layerHigh = item.getLayerHigh();
        endLayerInput.setText(layerHigh + "");

        houseHeight=NumberUtils.toFloat(item.getHouseHigh());
        layerHeightInput.setText(item.getHouseHigh());

        houseAge=Integer.parseInt(item.getHouseAge());
        buildYearInput.setText(item.getHouseAge());

        houseUseOther=item.getHouseUseOther();
        houseUseOthers=item.getHouseUseOthers();
        // The stored value is "id:name"; the label is set only when a name part exists after the
        // colon.
        String[] houseUseParts = houseUseOther.split(":");
        if (houseUseParts.length > 1) {
            houseUseText.setText(houseUseParts[1]);
        }
        // An id of 5 shows the free-text row and restores its text, the same rule the list dialog
        // applies.
        if (NumberUtils.toInt(houseUseOther.split(":")[0])==5){
            houseUseOtherLayout.setVisibility(View.VISIBLE);
            houseUseOtherInput.setText(houseUseOthers);
        }
        title = item.getTitle();
        titleInput.setText(title);

        explain = item.getExplain();
        descriptionInput.setText(explain);

        linkman = item.getLinkman();
        linkmanInput.setText(linkman);

        linkphone = item.getLinkphone();
        mobileInput.setText(linkphone);

        // Any sex other than 1 selects female; the sex field itself is updated only through
        // onCheckedChanged when check changes the selection.
        if (item.getSex() == 1) {
            sexGroup.check(R.id.rdo_btn_male);
        } else {
            sexGroup.check(R.id.rdo_btn_female);
        }

        if (!CollectionUtils.isEmpty(item.getOtherPicList())) {
            // Loaded pictures go in front of the placeholder, keeping it last; they carry server
            // ids, so deleting them records them in deletedPics.
            otherPics.addAll(0, item.getOtherPicList());
            otherPicCountText.setText("（" + (otherPics.size() - 1) + "/10）");
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null or empty list; otherwise returns the option names in list order, so
     * a chosen index maps back to the same option.
     */
    private String[] toOptionNames(List<HouseOption> options) {
        if (!CollectionUtils.isEmpty(options)) {
            String[] optionNames = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                optionNames[i] = options.get(i).getName();
            }
            return optionNames;
        }
        return null;
    }

    private void openImageSelector(int requestCode, int maxCount, List<ImageUpload> source) {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        // The cap left over after the pictures already added: with three pictures (size 4), 10 − 3
        // = 7 more may be selected.
        intent.putExtra("max_select_count", maxCount - (source.size() - 1));
        startActivityForResult(intent, requestCode);
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this,"租房-其他",R.drawable.ic_back);
        estateText = findViewById(R.id.txt_estate);
        houseUseText= findViewById(R.id.txt_fylx);
        areaInput = findViewById(R.id.edt_area);
        priceInput = findViewById(R.id.edt_price);
        payTypeText = findViewById(R.id.txt_pay_type);
        startLayerInput = findViewById(R.id.edt_start);
        endLayerInput = findViewById(R.id.edt_end);
        layerHeightInput = findViewById(R.id.edt_layer_height);
        buildYearInput = findViewById(R.id.edt_build_year);
        houseUseOtherInput = findViewById(R.id.edt_fylx);
        otherPicCountText = findViewById(R.id.txt_other_pic_count);
        houseUseOtherLayout = findViewById(R.id.llay_fylx);
        houseUseOtherLayout.setVisibility(View.GONE);
        showCodeLayout = findViewById(R.id.llay_show_yzm);
        showCodeLayout.setVisibility(View.GONE);
        titleInput = findViewById(R.id.edt_title);
        descriptionInput = findViewById(R.id.edt_description);
        linkmanInput = findViewById(R.id.edt_name);
        mobileInput = findViewById(R.id.edt_mobile);
        codeInput = findViewById(R.id.edt_code);
        codeTimer = findViewById(R.id.tv_code);
        sexGroup = findViewById(R.id.rdo_sex);
        sexGroup.setOnCheckedChangeListener(this);
        LinearLayout addLinkLayout = findViewById(R.id.llay_link);
        TextView submitText = findViewById(R.id.txt_publish);
        imageRecycler = findViewById(R.id.rent_other_recy);

        // Edit mode hides the contact block, relabels the button to save and starts loading the
        // stored listing.
        if (publishType != 0) {
            addLinkLayout.setVisibility(View.GONE);
            submitText.setText("保  存");
            loadRentInfo();
        } else {
            addLinkLayout.setVisibility(View.VISIBLE);
            submitText.setText("发  布");
        }
        scrollView = findViewById(R.id.other_scrollview);
        // The layout params are captured once and changed in place on each keyboard transition.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The hidden height is the root view height minus the bottom of the visible frame.
                int rootInvisibleHeight = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;

                // Under 300 px counts as keyboard closed, and that height (for example a 120 px
                // navigation bar) is saved as the baseline.
                if (rootInvisibleHeight < 300) {
                    keyboardHeight = rootInvisibleHeight;
                    if (keyboardVisible) {
                        params.setMargins(0, 0, 0, 0);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardVisible = false;
                } else {
                    if (!keyboardVisible) {
                        // On opening, the bottom margin is the hidden height minus the baseline:
                        // for example 920 − 120 = 800 px, which lifts the scroll view above the
                        // keyboard.
                        int keyboardDist = rootInvisibleHeight - keyboardHeight;
                        params.setMargins(0, 0, 0, keyboardDist);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardVisible = true;
                }
            }
        };
        // Registered on linkmanInput's observer; onDestroy removes it from the same observer.
        linkmanInput.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if (!TextUtils.isEmpty(presetMobile)) {
            // This preset number may be replaced later by loadOptions when a saved user mobile
            // exists, or by fillRentData in edit mode.
            mobileInput.setText(presetMobile);
        }

        //权限申请提示框
        permissionTipLayout = (RelativeLayout) findViewById(R.id.permission_tip_info);
        permissionTitle= findViewById(R.id.tv_title);
        permissionContent= findViewById(R.id.tv_content);
    }
}
