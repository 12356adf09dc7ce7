/*
 * Runs the form for publishing a new office rental listing or editing an existing one; the "type"
 * extra chooses the mode, with 0 publishing and anything else editing the listing given by
 * "leaseId". onCreate reads the extras and stored user values, binds the views, builds five
 * picture grids and fetches the option lists; in edit mode loadRentInfo also fills the form from
 * the server. Each grid's list keeps one placeholder ImageUpload after its real pictures, so
 * limits, count labels and upload loops all work with size minus one. A picture is added through
 * requestImagePick, then the image selector, then uploadSelectedImages. The publish button runs
 * validateInput, which calls saveRent to post every field, picture and deletion in one request.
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
import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

/**
 * 写字楼--发布
 */
public class RentOfficePublishActivity extends FccsBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Request codes for startActivityForResult. onActivityResult sends the five picture codes to
     * uploadSelectedImages and REQUEST_CHOOSE_ESTATE to the estate fields. They are separate from
     * the runtime permission request codes 1 to 5 used in requestImagePick.
     */
    private static final int REQUEST_FACADE_IMAGE_PICK = 1000;
    private static final int REQUEST_BUILDING_AREA_IMAGE_PICK = 2000;
    private static final int REQUEST_OFFICE_AREA_IMAGE_PICK = 3000;
    private static final int REQUEST_GENERAL_LAYOUT_IMAGE_PICK = 4000;
    private static final int REQUEST_OFFICE_PERIPHERAL_IMAGE_PICK = 5000;
    private static final int REQUEST_CHOOSE_ESTATE = 6000;

    /**
     * Highest number of real pictures each grid may hold. The checks compare list size against the
     * limit plus one because every list also holds the trailing placeholder. For example, once the
     * facade list has 5 entries (4 pictures), the facade grid refuses more.
     */
    private static final int PUBLISH_FACADE_PIC_MAX = 4;
    private static final int PUBLISH_BUILDING_AREA_PIC_MAX = 5;
    private static final int PUBLISH_OFFICE_AREA_PIC_MAX = 10;
    private static final int PUBLISH_GENERAL_LAYOUT_PIC_MAX = 5;
    private static final int PUBLISH_OFFICE_PERIPHERAL_PIC_MAX = 5;

    /**
     * Grids for the five picture groups: facade, building area, office area, general layout and
     * peripheral. Each gets a 4-column GridLayoutManager in its init method.
     */
    private RecyclerView wlmRecycler;
    private RecyclerView ggqyRecycler;
    private RecyclerView bgqyRecycler;
    private RecyclerView zpmRecycler;
    private RecyclerView zbhjRecycler;

    private TextView estateText, facilitiesText, officeTypeText, characterText, directionText, payTypeText, facadePicCountText, buildingAreaPicCountText, officeAreaPicCountText, generalLayoutPicCountText, officePeripheralPicCountText;
    private EditText areaEdit, priceEdit, layerLowEdit, layerHighEdit, layerSumEdit, houseHighEdit, buildYearEdit;
    private EditText transferFeeEdit, wyfEdit, parkEdit;
    private EditText titleEdit, descriptionEdit, nameEdit, mobileEdit, codeEdit;
    private TimerView codeTimer;
    private RadioGroup sexGroup;
    private LinearLayout yzmLayout;
    private RelativeLayout permissionTipLayout;
    private TextView permissionTitle;
    private TextView permissionContent;

    /**
     * Site value from SiteConfig, sent as the "site" parameter with every request made on this
     * screen.
     */
    private String site;
    /**
     * Read from the UserPrefs key "person_house" and passed unchanged to saveRent.
     */
    private int personHouse = 0;
    private int userId = 0;
    // type=0 为发布，其他为编辑
    private int leaseType = 0;
    /**
     * Listing id from the extras. loadRentInfo uses it, and saveRent sends it in both modes; it
     * stays 0 when the extra is absent.
     */
    private int leaseId = 0;
    /**
     * floorId, floor, areaId and address are filled either by the estate search result in
     * onActivityResult or by bindRentInfo. An empty areaId blocks submission in validateInput.
     */
    private int floorId = 0;
    private String floor = "";
    private String areaId = "";
    private String address = "";
    /**
     * Numeric form values. bindRentInfo sets them from the server, but validateInput overwrites
     * all of them from the edit texts right before saveRent, so what is in the edit texts is what
     * gets sent.
     */
    private double buildArea;
    private double price;
    /**
     * Payment option id and name. In publish mode loadHouseOptions sets only the id and the label,
     * so paymentMethods stays empty until the user picks from the dialog.
     */
    private int paymentMethodsId;
    private String paymentMethods = "";
    private int layerLow, layerHigh, layerSum;
    private float houseHigh;
    private int houseAge;
    private int directionId;
    /**
     * Facility selection, encoded as the sorted option ids wrapped in dashes (for example
     * "-1-3-"), or empty when nothing is chosen. houseAppend holds the display names exactly as
     * the dialog returns them.
     */
    private String houseAppendId = "";
    private String houseAppend = "";
    private int officeTypeId;
    private String transferFee = "";
    private double wyfPrice;
    private String carbarn = "";
    /**
     * Feature selection, stored in the same dash-wrapped id format as houseAppendId. character
     * keeps the names with the outer separators stripped and the inner dashes turned into slashes.
     */
    private String characterId = "";
    private String character = "";
    private String title;
    private String explain;
    private String linkmanName;
    private String linkphone;
    /**
     * 1 for male and 0 for female, kept in step by onCheckedChanged. It stays 1 until the radio
     * group reports a change.
     */
    private int sex = 1;
    /**
     * Set only in publish mode, from the option response. A value of 2 turns on the SMS code row,
     * the code check in validateInput and the smsCode parameter in saveRent. In edit mode it stays
     * 0.
     */
    private int houseValidate;
    /**
     * Code typed by the user, parsed as an int. 0 counts as not entered.
     */
    private int smsCode;
    /**
     * Phone stored under "mobile" in UserPrefs, used only to prefill the phone field.
     */
    private String mobile;

    /**
     * Option lists filled by loadHouseOptions. They stay null until that request succeeds, and
     * until then optionNames hands null to the choice dialogs.
     */
    private List<HouseOption> paymentMethodOptions;
    private List<HouseOption> directionOptions;
    private List<HouseOption> officeAppendOptions;
    private List<HouseOption> officeTypeOptions;
    private List<HouseOption> officeLeaseCharacterOptions;

    // 所有图片列表共用的拖拽回调
    private ItemTouchCallback itemTouchCallback;

    // 临街门照片
    private ImageUploadGridAdapter facadeAdapter;
    /**
     * Facade pictures shown in the grid. The code keeps the placeholder after the real pictures by
     * inserting both new and loaded pictures at index 0.
     */
    private List<ImageUpload> facadePics;
    /**
     * Removed facade pictures that carry a nonzero picId. saveRent sends their ids as
     * facadePicDel0, facadePicDel1 and so on. Removed entries without an id are not recorded.
     */
    private List<ImageUpload> deletedFacadePics;

    // 公共区域照片
    private ImageUploadGridAdapter buildingAreaAdapter;
    private List<ImageUpload> buildingAreaPics;
    /**
     * Same role as deletedFacadePics for the building area group. The three groups after it follow
     * the same pattern with their own lists.
     */
    private List<ImageUpload> deletedBuildingAreaPics;

    // 办公区域照片
    private ImageUploadGridAdapter officeAreaAdapter;
    private List<ImageUpload> officeAreaPics;
    private List<ImageUpload> deletedOfficeAreaPics;

    // 总平面照片
    private ImageUploadGridAdapter generalLayoutAdapter;
    private List<ImageUpload> generalLayoutPics;
    private List<ImageUpload> deletedGeneralLayoutPics;

    // 周边环境照片
    private ImageUploadGridAdapter officePeripheralAdapter;
    private List<ImageUpload> officePeripheralPics;
    private List<ImageUpload> deletedOfficePeripheralPics;

    private ScrollView officeScrollView;
    /**
     * Height difference recorded while the keyboard is judged hidden. It serves as a baseline that
     * is subtracted from the bottom margin when the keyboard appears.
     */
    private int keyboardHeight;
    /**
     * Whether the last layout pass judged the keyboard visible. Margins are only changed when this
     * flips.
     */
    private boolean keyboardVisible;
    /**
     * Kept as a field so onDestroy can unregister the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initViews binds the recyclers and count labels that the gallery
        // methods use. initFacadeGallery creates the shared itemTouchCallback that the four later
        // gallery methods attach. loadHouseOptions runs last and touches yzmLayout and the phone
        // field bound earlier.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_office_publish);
        initIntentParams();
        initViews();
        initFacadeGallery();
        initBuildingAreaGallery();
        initOfficeAreaGallery();
        initGeneralLayoutGallery();
        initOfficePeripheralGallery();
        loadHouseOptions();
    }

    @Override
    protected void onDestroy() {
        // Stops the SMS countdown and removes the layout listener from nameEdit's observer, the
        // same observer it was added to in initViews.
        super.onDestroy();
        codeTimer.stop();
        nameEdit.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void initIntentParams() {
        // Without a bundle, leaseType and leaseId both stay 0, so the screen opens in publish
        // mode.
        Bundle bundle = getBundle();
        if (null != bundle) {
            leaseType = bundle.getInt("type");
            leaseId = bundle.getInt("leaseId");
        }
        // The stored user values are read here, before initViews prefills the phone field from
        // mobile.
        userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        personHouse = ServiceLocator.get(UserPrefs.class).getInt(this, "person_house");
        mobile = ServiceLocator.get(UserPrefs.class).getString(this, "mobile");
    }

    protected void initViews() {
        // Binds all views, sets the mode-specific contact block and submit label, installs the
        // keyboard-height listener and prepares the permission tip views. The choice rows and the
        // publish button are handled in onViewClick rather than wired here.
        ToolbarUtils.initToolbarWithTitle(this, "租房-写字楼", R.drawable.ic_back);

        estateText = findViewById(R.id.txt_estate);
        areaEdit = findViewById(R.id.edt_area);
        priceEdit = findViewById(R.id.edt_price);
        payTypeText = findViewById(R.id.txt_pay_type);
        layerLowEdit = findViewById(R.id.edt_start);
        layerHighEdit = findViewById(R.id.edt_end);
        layerSumEdit = findViewById(R.id.edt_total);
        houseHighEdit = findViewById(R.id.edt_layer_height);
        buildYearEdit = findViewById(R.id.edt_build_year);
        facilitiesText = findViewById(R.id.txt_fwpt);
        officeTypeText = findViewById(R.id.txt_xzllx);
        characterText = findViewById(R.id.txt_xzlts);
        directionText = findViewById(R.id.txt_fwcx);
        facadePicCountText = findViewById(R.id.txt_wlm_pic_count);
        buildingAreaPicCountText = findViewById(R.id.txt_ggqy_pic_count);
        officeAreaPicCountText = findViewById(R.id.txt_bgqy_pic_count);
        generalLayoutPicCountText = findViewById(R.id.txt_zpm_pic_count);
        officePeripheralPicCountText = findViewById(R.id.txt_zbhj_pic_count);
        yzmLayout = findViewById(R.id.llay_show_yzm);
        yzmLayout.setVisibility(View.GONE);//默认隐藏
        transferFeeEdit = findViewById(R.id.edt_turn_fee);
        wyfEdit = findViewById(R.id.edt_wyf);
        parkEdit = findViewById(R.id.edt_park);
        titleEdit = findViewById(R.id.edt_title);
        descriptionEdit = findViewById(R.id.edt_description);
        nameEdit = findViewById(R.id.edt_name);
        mobileEdit = findViewById(R.id.edt_mobile);
        codeEdit = findViewById(R.id.edt_code);
        codeTimer = findViewById(R.id.tv_code);
        sexGroup = findViewById(R.id.rdo_sex);
        sexGroup.setOnCheckedChangeListener(this);

        LinearLayout linkLayout = findViewById(R.id.llay_link);
        TextView submitText = findViewById(R.id.txt_publish);
        wlmRecycler = findViewById(R.id.rent_office_wlm_recy);
        ggqyRecycler = findViewById(R.id.rent_office_ggqy_recy);
        bgqyRecycler = findViewById(R.id.rent_office_bgqy_recy);
        zpmRecycler = findViewById(R.id.rent_office_zpm_recy);
        zbhjRecycler = findViewById(R.id.rent_office_zbhj_recy);

        // In edit mode loadRentInfo starts here, before onCreate has created the picture lists.
        // bindRentInfo writes into those lists, so its response has to be delivered after onCreate
        // finishes.
        if (leaseType != 0) {
            // 编辑已有房源
            linkLayout.setVisibility(View.GONE);
            submitText.setText("保  存");
            loadRentInfo();
        } else {
            // 发布
            linkLayout.setVisibility(View.VISIBLE);
            submitText.setText("发  布");
        }

        // 动态改变布局参数位置
        officeScrollView = findViewById(R.id.office_scrollview);
        // The scroll view's own LayoutParams object is captured once and changed in place by the
        // listener. The cast requires the scroll view's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) officeScrollView.getLayoutParams();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible display frame excludes the area covered by the soft keyboard. Its
                // bottom edge, subtracted from the root view height, gives the keyboard height
                // plus any fixed bottom inset.
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - rect.bottom;

                // Below 300 px the keyboard counts as hidden and the difference becomes the new
                // baseline. Example: root 2000 and visible bottom 1880 give a difference of 120,
                // judged hidden, so the baseline is 120. Later a visible bottom of 1100 gives 900,
                // and the scroll view gets a bottom margin of 900 − 120 = 780.
                if (heightDifference < 300) {
                    keyboardHeight = heightDifference;
                    if (keyboardVisible) {
                        // The margin is reset only on the visible-to-hidden change, not on every
                        // layout pass.
                        params.setMargins(0, 0, 0, 0);
                        officeScrollView.setLayoutParams(params);
                    }
                    keyboardVisible = false;
                } else {
                    if (!keyboardVisible) {
                        // Set only on the hidden-to-visible change, using the baseline recorded
                        // while the keyboard was hidden.
                        params.setMargins(0, 0, 0, heightDifference - keyboardHeight);
                        officeScrollView.setLayoutParams(params);
                    }
                    keyboardVisible = true;
                }
            }
        };
        // The listener is attached through nameEdit, but a ViewTreeObserver belongs to the whole
        // view tree, so it fires on any layout change in the window.
        nameEdit.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // This prefill can be replaced later. In edit mode bindRentInfo replaces it with the
        // listing's phone. In publish mode with validation on, loadHouseOptions may replace it
        // with the stored user's number.
        if (!TextUtils.isEmpty(mobile)) {
            mobileEdit.setText(mobile);
        }

        // 用于图片上传时动态权限申请
        permissionTipLayout = findViewById(R.id.permission_tip_info);
        permissionTitle = findViewById(R.id.tv_title);
        permissionContent = findViewById(R.id.tv_content);
    }

    /**
     * Builds the facade list with its trailing placeholder and routes the adapter's add and delete
     * events. It also creates itemTouchCallback, which the other four gallery methods reuse, so it
     * must run before them.
     */
    private void initFacadeGallery() {
        facadePics = new ArrayList<>();
        deletedFacadePics = new ArrayList<>();
        // Placeholder entry. Every count, limit check and upload loop for this group subtracts it.
        facadePics.add(new ImageUpload());
        facadeAdapter = new ImageUploadGridAdapter(RentOfficePublishActivity.this, facadePics);
        facadeAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                requestImagePick(REQUEST_FACADE_IMAGE_PICK);
            }

            @Override
            public void onDel(final int position) {
                // Deletion waits for confirmation. position is the index captured when delete was
                // tapped, and it is used unchanged when the user confirms.
                DialogManager.getInstance().showConfirm(RentOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload upload = facadePics.get(position);
                        // Only pictures with a nonzero picId are recorded for saveRent to report.
                        // Any other entry is just removed from the list.
                        if (upload.getPicId() != 0) {
                            deletedFacadePics.add(upload);
                        }
                        facadePics.remove(position);
                        // The label excludes the placeholder. The limit 4 is written literally
                        // here rather than taken from PUBLISH_FACADE_PIC_MAX, so the two must
                        // change together. Example: 3 pictures plus the placeholder, delete one,
                        // size becomes 3, label shows "（2/4）".
                        facadePicCountText.setText("（" + (facadePics.size() - 1) + "/4）");
                        facadeAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        wlmRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        wlmRecycler.setAdapter(facadeAdapter);

        itemTouchCallback = new ItemTouchCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        // Each grid gets its own ItemTouchHelper, but all five helpers share one
        // itemTouchCallback.
        itemTouchHelper.attachToRecyclerView(wlmRecycler);
    }

    /**
     * Same structure as initFacadeGallery for the building area group, with limit
     * PUBLISH_BUILDING_AREA_PIC_MAX. It attaches the existing itemTouchCallback, so
     * initFacadeGallery must have run first.
     */
    private void initBuildingAreaGallery() {
        buildingAreaPics = new ArrayList<>();
        deletedBuildingAreaPics = new ArrayList<>();
        buildingAreaPics.add(new ImageUpload());
        buildingAreaAdapter = new ImageUploadGridAdapter(RentOfficePublishActivity.this, buildingAreaPics);
        buildingAreaAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                requestImagePick(REQUEST_BUILDING_AREA_IMAGE_PICK);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(RentOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload upload = buildingAreaPics.get(position);
                        if (upload.getPicId() != 0) {
                            deletedBuildingAreaPics.add(upload);
                        }
                        buildingAreaPics.remove(position);
                        // The literal 5 mirrors PUBLISH_BUILDING_AREA_PIC_MAX and must change with
                        // it.
                        buildingAreaPicCountText.setText("（" + (buildingAreaPics.size() - 1) + "/5）");
                        buildingAreaAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        ggqyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        ggqyRecycler.setAdapter(buildingAreaAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(ggqyRecycler);
    }

    /**
     * Same structure as initFacadeGallery for the office area group, with limit
     * PUBLISH_OFFICE_AREA_PIC_MAX. It reuses itemTouchCallback.
     */
    private void initOfficeAreaGallery() {
        officeAreaPics = new ArrayList<>();
        deletedOfficeAreaPics = new ArrayList<>();
        officeAreaPics.add(new ImageUpload());
        officeAreaAdapter = new ImageUploadGridAdapter(RentOfficePublishActivity.this, officeAreaPics);
        officeAreaAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                requestImagePick(REQUEST_OFFICE_AREA_IMAGE_PICK);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(RentOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload upload = officeAreaPics.get(position);
                        if (upload.getPicId() != 0) {
                            deletedOfficeAreaPics.add(upload);
                        }
                        officeAreaPics.remove(position);
                        // The literal 10 mirrors PUBLISH_OFFICE_AREA_PIC_MAX and must change with
                        // it.
                        officeAreaPicCountText.setText("（" + (officeAreaPics.size() - 1) + "/10）");
                        officeAreaAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        bgqyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        bgqyRecycler.setAdapter(officeAreaAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(bgqyRecycler);
    }

    /**
     * Same structure as initFacadeGallery for the general layout group, with limit
     * PUBLISH_GENERAL_LAYOUT_PIC_MAX. It reuses itemTouchCallback.
     */
    private void initGeneralLayoutGallery() {
        generalLayoutPics = new ArrayList<>();
        deletedGeneralLayoutPics = new ArrayList<>();
        generalLayoutPics.add(new ImageUpload());
        generalLayoutAdapter = new ImageUploadGridAdapter(RentOfficePublishActivity.this, generalLayoutPics);
        generalLayoutAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                requestImagePick(REQUEST_GENERAL_LAYOUT_IMAGE_PICK);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(RentOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload upload = generalLayoutPics.get(position);
                        if (upload.getPicId() != 0) {
                            deletedGeneralLayoutPics.add(upload);
                        }
                        generalLayoutPics.remove(position);
                        // The literal 5 mirrors PUBLISH_GENERAL_LAYOUT_PIC_MAX and must change
                        // with it.
                        generalLayoutPicCountText.setText("（" + (generalLayoutPics.size() - 1) + "/5）");
                        generalLayoutAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        zpmRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        zpmRecycler.setAdapter(generalLayoutAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(zpmRecycler);
    }

    /**
     * Same structure as initFacadeGallery for the peripheral group, with limit
     * PUBLISH_OFFICE_PERIPHERAL_PIC_MAX. It reuses itemTouchCallback.
     */
    private void initOfficePeripheralGallery() {
        officePeripheralPics = new ArrayList<>();
        deletedOfficePeripheralPics = new ArrayList<>();
        officePeripheralPics.add(new ImageUpload());
        officePeripheralAdapter = new ImageUploadGridAdapter(RentOfficePublishActivity.this, officePeripheralPics);
        officePeripheralAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                requestImagePick(REQUEST_OFFICE_PERIPHERAL_IMAGE_PICK);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(RentOfficePublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload upload = officePeripheralPics.get(position);
                        if (upload.getPicId() != 0) {
                            deletedOfficePeripheralPics.add(upload);
                        }
                        officePeripheralPics.remove(position);
                        // The literal 5 mirrors PUBLISH_OFFICE_PERIPHERAL_PIC_MAX and must change
                        // with it.
                        officePeripheralPicCountText.setText("（" + (officePeripheralPics.size() - 1) + "/5）");
                        officePeripheralAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        zbhjRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        zbhjRecycler.setAdapter(officePeripheralAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(zbhjRecycler);
    }

    /**
     * Works in two permission layers. PermissionHelper first asks, with an explanation text and
     * the STORAGE argument. Only in onGranted does the code check the group's picture limit and
     * then check WRITE_EXTERNAL_STORAGE directly. If that check fails, it shows the tip layout and
     * requests the permission with a code from 1 to 5, one per group. Otherwise it opens the
     * selector at once. onDenied does nothing, and any exception thrown while requesting is only
     * printed.
     */
    private void requestImagePick(final int request) {
        try{
            PermissionHelper.requestPermission(this,
                    "存储权限使用说明",
                    "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许示例应用访问设备上的照片、媒体内容和文件",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            switch (request) {
                                case REQUEST_FACADE_IMAGE_PICK:
                                    // 临街门照片，上限4张
                                    if (facadePics.size() >= PUBLISH_FACADE_PIC_MAX + 1) {
                                        DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat.checkSelfPermission(RentOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            //权限还没有授予，需要在这里写申请权限的代码
                                            permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                                            permissionContent.setText(getString(R.string.ps_tip_sd_content));
                                            permissionTipLayout.setVisibility(View.VISIBLE);
                                            // Code 1 ties this request to the facade group in
                                            // onRequestPermissionsResult. The codes 1 to 5 here
                                            // must stay in step with the branches there.
                                            ActivityCompat.requestPermissions(RentOfficePublishActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        } else {
                                            //权限已经被授予，在这里直接写要执行的相应方法即可
                                            openImageSelector(REQUEST_FACADE_IMAGE_PICK, PUBLISH_FACADE_PIC_MAX, facadePics);
                                        }
                                    }
                                    break;
                                case REQUEST_BUILDING_AREA_IMAGE_PICK:
                                    // 公共区域照片，上限5张
                                    if (buildingAreaPics.size() >= PUBLISH_BUILDING_AREA_PIC_MAX + 1) {
                                        DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat.checkSelfPermission(RentOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            //权限还没有授予，需要在这里写申请权限的代码
                                            permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                                            permissionContent.setText(getString(R.string.ps_tip_sd_content));
                                            permissionTipLayout.setVisibility(View.VISIBLE);
                                            ActivityCompat.requestPermissions(RentOfficePublishActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                        } else {
                                            //权限已经被授予，在这里直接写要执行的相应方法即可
                                            openImageSelector(REQUEST_BUILDING_AREA_IMAGE_PICK, PUBLISH_BUILDING_AREA_PIC_MAX, buildingAreaPics);
                                        }
                                    }
                                    break;
                                case REQUEST_OFFICE_AREA_IMAGE_PICK:
                                    // 办公区域照片，上限10张
                                    if (officeAreaPics.size() >= PUBLISH_OFFICE_AREA_PIC_MAX + 1) {
                                        DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat.checkSelfPermission(RentOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            //权限还没有授予，需要在这里写申请权限的代码
                                            permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                                            permissionContent.setText(getString(R.string.ps_tip_sd_content));
                                            permissionTipLayout.setVisibility(View.VISIBLE);
                                            ActivityCompat.requestPermissions(RentOfficePublishActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                                        } else {
                                            //权限已经被授予，在这里直接写要执行的相应方法即可
                                            openImageSelector(REQUEST_OFFICE_AREA_IMAGE_PICK, PUBLISH_OFFICE_AREA_PIC_MAX, officeAreaPics);
                                        }
                                    }
                                    break;
                                case REQUEST_GENERAL_LAYOUT_IMAGE_PICK:
                                    // 总平面照片，上限5张
                                    if (generalLayoutPics.size() >= PUBLISH_GENERAL_LAYOUT_PIC_MAX + 1) {
                                        DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat.checkSelfPermission(RentOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            //权限还没有授予，需要在这里写申请权限的代码
                                            permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                                            permissionContent.setText(getString(R.string.ps_tip_sd_content));
                                            permissionTipLayout.setVisibility(View.VISIBLE);
                                            ActivityCompat.requestPermissions(RentOfficePublishActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                                        } else {
                                            //权限已经被授予，在这里直接写要执行的相应方法即可
                                            openImageSelector(REQUEST_GENERAL_LAYOUT_IMAGE_PICK, PUBLISH_GENERAL_LAYOUT_PIC_MAX, generalLayoutPics);
                                        }
                                    }
                                    break;
                                case REQUEST_OFFICE_PERIPHERAL_IMAGE_PICK:
                                    // 周边环境照片，上限5张
                                    if (officePeripheralPics.size() >= PUBLISH_OFFICE_PERIPHERAL_PIC_MAX + 1) {
                                        DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat.checkSelfPermission(RentOfficePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            //权限还没有授予，需要在这里写申请权限的代码
                                            permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                                            permissionContent.setText(getString(R.string.ps_tip_sd_content));
                                            permissionTipLayout.setVisibility(View.VISIBLE);
                                            ActivityCompat.requestPermissions(RentOfficePublishActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                                        } else {
                                            //权限已经被授予，在这里直接写要执行的相应方法即可
                                            openImageSelector(REQUEST_OFFICE_PERIPHERAL_IMAGE_PICK, PUBLISH_OFFICE_PERIPHERAL_PIC_MAX, officePeripheralPics);
                                        }
                                    }
                                    break;
                            }
                        }
                        @Override
                        public void onDenied() {
                        }
                    }, STORAGE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the direct WRITE_EXTERNAL_STORAGE requests from requestImagePick. Codes 1 to 5
        // stand for facade, building area, office area, general layout and peripheral, in that
        // order. Each branch hides the tip layout, then opens that group's selector if the first
        // result is granted, or shows a toast otherwise. An empty grantResults array counts as
        // refusal. The picture limit is not checked again here; it was checked before the request
        // was made.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            //1 就是单独申请存储卡权限的返回参数
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意授权
                openImageSelector(REQUEST_FACADE_IMAGE_PICK, PUBLISH_FACADE_PIC_MAX, facadePics);
            } else {
                //用户拒绝授权
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (2 == requestCode) {
            //2 就是单独申请存储卡权限的返回参数
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意授权
                openImageSelector(REQUEST_BUILDING_AREA_IMAGE_PICK, PUBLISH_BUILDING_AREA_PIC_MAX, buildingAreaPics);
            } else {
                //用户拒绝授权
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (3 == requestCode) {
            //3 就是单独申请存储卡权限的返回参数
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意授权
                openImageSelector(REQUEST_OFFICE_AREA_IMAGE_PICK, PUBLISH_OFFICE_AREA_PIC_MAX, officeAreaPics);
            } else {
                //用户拒绝授权
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (4 == requestCode) {
            //4 就是单独申请存储卡权限的返回参数
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意授权
                openImageSelector(REQUEST_GENERAL_LAYOUT_IMAGE_PICK, PUBLISH_GENERAL_LAYOUT_PIC_MAX, generalLayoutPics);
            } else {
                //用户拒绝授权
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (5 == requestCode) {
            //5 就是单独申请存储卡权限的返回参数
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意授权
                openImageSelector(REQUEST_OFFICE_PERIPHERAL_IMAGE_PICK, PUBLISH_OFFICE_PERIPHERAL_PIC_MAX, officePeripheralPics);
            } else {
                //用户拒绝授权
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadHouseOptions() {
        // Fetches the option sets for the site behind a loading dialog. On success it stores the
        // five option lists. In publish mode it also sets up the SMS code row and defaults payment
        // and direction to the first entry of each list, so both lists must be non-empty. On
        // failure it shows the message and closes the screen.
        DialogManager.getInstance().showLoading(this);
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/public/houseOption.do")
                .param("site", site);
        NetClient.request(requestBuilder, new ResponseCallback<OptionSet>(this) {
            @Override
            public void onSuccess(Context context, OptionSet optionSet) {
                DialogManager.getInstance().dismissProgress();
                paymentMethodOptions = optionSet.getPaymentMethodsList();
                directionOptions = optionSet.getDirectionList();
                officeAppendOptions = optionSet.getOfficeAppendList();
                officeTypeOptions = optionSet.getOfficeTypeList();
                officeLeaseCharacterOptions = optionSet.getOfficeLeaseCharacterList();

                if (leaseType == 0) {
                    houseValidate = optionSet.getHouseValidate();
                    // houseValidate 2 shows the code row. If a stored user with a mobile exists,
                    // the row is hidden again for as long as the phone field matches that number.
                    if (houseValidate == 2) {
                        yzmLayout.setVisibility(View.VISIBLE);
                        // Stored user info is JSON parsed into User. If it is empty, fails to
                        // parse or has no mobile, the code row stays visible.
                        String info = ServiceLocator.get(UserPrefs.class).getString(context, "user_info");
                        if (!TextUtils.isEmpty(info)) {
                            final User user = JsonUtils.fromJson(info, User.class);
                            if (null != user && !TextUtils.isEmpty(user.getMobile())) {
                                mobileEdit.setText(user.getMobile());
                                yzmLayout.setVisibility(View.GONE);
                                mobileEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // The comparison uses the raw text without trimming. A
                                        // trailing space therefore shows the code row, even though
                                        // validateInput trims the phone.
                                        if (s.toString().equals(user.getMobile())) {
                                            yzmLayout.setVisibility(View.GONE);
                                        } else {
                                            yzmLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        yzmLayout.setVisibility(View.GONE);
                    }
                    // Only the payment id and label are set. paymentMethods itself is left as it
                    // was.
                    paymentMethodsId = paymentMethodOptions.get(0).getOptionId();
                    payTypeText.setText(paymentMethodOptions.get(0).getName());
                    directionId = directionOptions.get(0).getOptionId();
                    directionText.setText(directionOptions.get(0).getName());
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
                // The screen is closed because every picker depends on these options.
                finish();
            }
        });
    }

    private void loadRentInfo() {
        // Fetches the listing by leaseId and hands the result to bindRentInfo. A failure shows the
        // message and closes the screen. Unlike loadHouseOptions, it shows no loading dialog.
        RequestBuilder requestBuilder = RequestBuilder.create()
                .url("fcV5/rent/rentInfo.do")
                .param("site", site)
                .param("leaseId", leaseId);
        NetClient.request(requestBuilder, new ResponseCallback<RentModify>(this) {
            @Override
            public void onSuccess(Context context, RentModify rentModify) {
                bindRentInfo(rentModify);
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().showToast(context, message);
                finish();
            }
        });
    }

    private void bindRentInfo(RentModify rentModify) {
        // Copies each server field into both its backing field and its view. Numeric strings go
        // through NumberUtils, except houseAge, which uses Integer.parseInt and so must be an
        // integer string. Loaded pictures are inserted before each placeholder, and the count
        // labels are refreshed.
        areaId = rentModify.getAreaId();
        floorId = rentModify.getFloorId();
        floor = rentModify.getFloor();
        address = rentModify.getAddress();
        estateText.setText(floor);
        buildArea = NumberUtils.parseDouble(rentModify.getBuildArea());
        areaEdit.setText(rentModify.getBuildArea());
        price = NumberUtils.parseDouble(rentModify.getPrice());
        priceEdit.setText(rentModify.getPrice());
        paymentMethodsId = rentModify.getPaymentMethodsId();
        paymentMethods = rentModify.getPaymentMethods();
        payTypeText.setText(paymentMethods);
        layerLow = rentModify.getLayerLow();
        layerLowEdit.setText(layerLow + "");
        layerHigh = rentModify.getLayerHigh();
        layerHighEdit.setText(layerHigh + "");
        layerSum = rentModify.getLayerSum();
        layerSumEdit.setText(layerSum + "");
        houseHigh = NumberUtils.toFloat(rentModify.getHouseHigh());
        houseHighEdit.setText(rentModify.getHouseHigh());
        houseAge = Integer.parseInt(rentModify.getHouseAge());
        // A houseAge of 0 leaves the year field empty instead of showing 0.
        if (houseAge != 0) {
            buildYearEdit.setText(houseAge + "");
        }
        transferFee = rentModify.getTransferFee();
        transferFeeEdit.setText(transferFee);
        wyfPrice = NumberUtils.parseDouble(rentModify.getWyfPrice());
        wyfEdit.setText(rentModify.getWyfPrice());
        carbarn = rentModify.getCarbarn();
        parkEdit.setText(carbarn);
        houseAppendId = rentModify.getHouseAppendId();
        houseAppend = rentModify.getHouseAppend();
        facilitiesText.setText(houseAppend);
        officeTypeId = rentModify.getOfficeTypeId();
        officeTypeText.setText(rentModify.getOfficeType());
        characterId = rentModify.getCharacterId();
        character = rentModify.getCharacter();
        characterText.setText(character);
        directionId = rentModify.getDirectionId();
        directionText.setText(rentModify.getDirection());
        title = rentModify.getTitle();
        titleEdit.setText(title);
        explain = rentModify.getExplain();
        descriptionEdit.setText(explain);
        linkmanName = rentModify.getLinkman();
        nameEdit.setText(linkmanName);
        linkphone = rentModify.getLinkphone();
        mobileEdit.setText(linkphone);
        // Any value other than 1 selects female. When the selection changes, RadioGroup.check
        // fires onCheckedChanged, which updates sex.
        if (rentModify.getSex() == 1) {
            //男
            sexGroup.check(R.id.rdo_btn_male);
        } else {
            sexGroup.check(R.id.rdo_btn_female);
        }
        if (!CollectionUtils.isEmpty(rentModify.getFacadePicList())) {
            // Server pictures go in at index 0, so the placeholder stays last. If they carry a
            // picId, deleting one later records it in deletedFacadePics.
            facadePics.addAll(0, rentModify.getFacadePicList());
            facadePicCountText.setText("（" + (facadePics.size() - 1) + "/" + PUBLISH_FACADE_PIC_MAX + "）");
            facadeAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(rentModify.getBuildingAreaPicList())) {
            buildingAreaPics.addAll(0, rentModify.getBuildingAreaPicList());
            buildingAreaPicCountText.setText("（" + (buildingAreaPics.size() - 1) + "/" + PUBLISH_BUILDING_AREA_PIC_MAX + "）");
            buildingAreaAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(rentModify.getOfficeAreaPicList())) {
            officeAreaPics.addAll(0, rentModify.getOfficeAreaPicList());
            officeAreaPicCountText.setText("（" + (officeAreaPics.size() - 1) + "/" + PUBLISH_OFFICE_AREA_PIC_MAX + "）");
            officeAreaAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(rentModify.getGeneralLayoutPicList())) {
            generalLayoutPics.addAll(0, rentModify.getGeneralLayoutPicList());
            generalLayoutPicCountText.setText("（" + (generalLayoutPics.size() - 1) + "/" + PUBLISH_GENERAL_LAYOUT_PIC_MAX + "）");
            generalLayoutAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(rentModify.getOfficePeripheralPicList())) {
            officePeripheralPics.addAll(0, rentModify.getOfficePeripheralPicList());
            officePeripheralPicCountText.setText("（" + (officePeripheralPics.size() - 1) + "/" + PUBLISH_OFFICE_PERIPHERAL_PIC_MAX + "）");
            officePeripheralAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClick(View view) {
        // Routes taps by view id. Single choices store both id and label. Multi choices encode
        // their ids into a dash-wrapped string. The publish button starts validation.
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.llay_choose_estate://选择小区
                // The chosen estate comes back in onActivityResult under REQUEST_CHOOSE_ESTATE.
                startActivityForResult(this, SearchEstateActivity.class, null, REQUEST_CHOOSE_ESTATE);
                break;
            case R.id.llay_choose_xzllx://写字楼类型
                // optionNames returns null while the options have not loaded, and the dialog then
                // receives null.
                DialogManager.getInstance().showListChoice(this, optionNames(officeTypeOptions), new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        officeTypeId = officeTypeOptions.get(position).getOptionId();
                        officeTypeText.setText(officeTypeOptions.get(position).getName());
                    }
                });
                break;
            case R.id.llay_choose_xzlts://写字楼特色
                // characterId is passed in as the current selection. The listener receives the
                // chosen ids and one name string.
                DialogManager.getInstance().showMultiChoice(this, optionNames(officeLeaseCharacterOptions), characterId, new MultiChoiceListener() {
                    @Override
                    public void onSelected(List<String> optionIds, String optionNames) {
                        if (null != optionIds && optionIds.size() != 0) {
                            // The ids are strings, so the sort is lexical. For example,
                            // ["3","10","1"] becomes ["1","10","3"] and encodes as "-1-10-3-".
                            Collections.sort(optionIds);// 给optionIds排序
                            characterId = "-";
                            for (String optionId : optionIds) {
                                characterId = characterId + optionId + "-";
                            }
                        } else {
                            characterId = "";
                        }
                        if (TextUtils.isEmpty(optionNames)) {
                            character = "";
                        } else {
                            // One character is stripped from each end and inner dashes become
                            // slashes. If the dialog returns "-A-B-", character becomes "A/B".
                            character = optionNames.substring(1, optionNames.length() - 1).replace("-", "/");
                        }
                        characterText.setText(character);
                    }
                });
                break;
            case R.id.llay_choose_fwcx://房屋朝向
                DialogManager.getInstance().showListChoice(this, optionNames(directionOptions), new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        directionId = directionOptions.get(position).getOptionId();
                        directionText.setText(directionOptions.get(position).getName());
                    }
                });
                break;
            case R.id.llay_choose_fwpt://房屋配套
                DialogManager.getInstance().showMultiChoice(this, optionNames(officeAppendOptions), houseAppendId, new MultiChoiceListener() {
                    @Override
                    public void onSelected(List<String> optionIds, String optionNames) {
                        if (null != optionIds && optionIds.size() != 0) {
                            Collections.sort(optionIds);// 给optionIds排序
                            houseAppendId = "-";
                            for (String optionId : optionIds) {
                                houseAppendId = houseAppendId + optionId + "-";
                            }
                        } else {
                            houseAppendId = "";
                        }
                        // Unlike character, the names are stored exactly as the dialog returns
                        // them.
                        houseAppend = optionNames;
                        facilitiesText.setText(houseAppend);
                    }
                });
                break;
            case R.id.llay_pay_type://支付方式
                // paymentMethodsId is passed in as the current selection.
                DialogManager.getInstance().showSingleChoice(this, optionNames(paymentMethodOptions), paymentMethodsId, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        paymentMethodsId = paymentMethodOptions.get(position).getOptionId();
                        paymentMethods = paymentMethodOptions.get(position).getName();
                        payTypeText.setText(paymentMethods);
                    }
                });
                break;
            case R.id.tv_code://发送验证码
                // The trimmed phone goes to the helper together with codeTimer; codeTimer is also
                // stopped in onDestroy.
                String mobile = mobileEdit.getText().toString().trim();
                SmsCodeHelper.sendSmsCodeForUser(this, userId, mobile, codeTimer);
                break;
            case R.id.txt_publish:
                validateInput();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and data is then used without a null check. The five picture
        // codes share one path: it reads the "select_result" paths and passes the same request
        // code on, so the uploads land in the right list.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FACADE_IMAGE_PICK:
                case REQUEST_BUILDING_AREA_IMAGE_PICK:
                case REQUEST_OFFICE_AREA_IMAGE_PICK:
                case REQUEST_GENERAL_LAYOUT_IMAGE_PICK:
                case REQUEST_OFFICE_PERIPHERAL_IMAGE_PICK:
                    List<String> imagePaths = data.getStringArrayListExtra("select_result");
                    uploadSelectedImages(requestCode, imagePaths);
                    break;
                case REQUEST_CHOOSE_ESTATE:
                    // floorId falls back to 0 when the extra is absent. areaId is the value
                    // validateInput requires.
                    floorId = data.getIntExtra("floorId", 0);
                    floor = data.getStringExtra("floor");
                    areaId = data.getStringExtra("areaId");
                    address = data.getStringExtra("address");
                    estateText.setText(floor);
                    break;
            }
        }
    }

    private String[] optionNames(List<HouseOption> options) {
        // Maps the options to their names in the same order. It returns null, not an empty array,
        // for a null or empty list.
        if (!CollectionUtils.isEmpty(options)) {
            String[] optionNames = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                optionNames[i] = options.get(i).getName();
            }
            return optionNames;
        }
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Male maps to 1 and female to 0; any other id leaves sex unchanged. The change is then
        // reported through SensorsDataAutoTrackHelper.
        switch (checkedId) {
            case R.id.rdo_btn_male:
                sex = 1;
                break;
            case R.id.rdo_btn_female:
                sex = 0;
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void openImageSelector(int requestImagePick, int maxSelectCount, List<ImageUpload> imageList) {
        // Asks the selector only for the free slots: maxSelectCount minus the real pictures, which
        // are the list size minus the placeholder. Example: the office area limit is 10; with 3
        // pictures (list size 4) it allows 10 − 3 = 7.
        Intent intent = new Intent(RentOfficePublishActivity.this, ImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select_count", maxSelectCount - (imageList.size() - 1));
        startActivityForResult(intent, requestImagePick);
    }

    private void uploadSelectedImages(final int requestImagePick, List<String> imagePathList) {
        // Hands the chosen paths to ImagePicker.uploadPublicPhotos. Each onSuccess call adds one
        // new ImageUpload, with only its pic string set from the callback value, to the list
        // chosen by requestImagePick. It then refreshes that group's label and grid.
        ImagePicker.uploadPublicPhotos(RentOfficePublishActivity.this, imagePathList, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onSuccess(String imageBase64) {
                ImageUpload imageUpload = new ImageUpload();
                imageUpload.setPic(imageBase64);
                switch (requestImagePick) {
                    case REQUEST_FACADE_IMAGE_PICK:
                        // Inserting at 0 keeps the placeholder last, so size − 1 remains the
                        // picture count shown in the label.
                        facadePics.add(0, imageUpload);
                        facadePicCountText.setText("（" + (facadePics.size() - 1) + "/" + PUBLISH_FACADE_PIC_MAX + "）");
                        facadeAdapter.notifyDataSetChanged();
                        break;
                    case REQUEST_BUILDING_AREA_IMAGE_PICK:
                        buildingAreaPics.add(0, imageUpload);
                        buildingAreaPicCountText.setText("（" + (buildingAreaPics.size() - 1) + "/" + PUBLISH_BUILDING_AREA_PIC_MAX + "）");
                        buildingAreaAdapter.notifyDataSetChanged();
                        break;
                    case REQUEST_OFFICE_AREA_IMAGE_PICK:
                        officeAreaPics.add(0, imageUpload);
                        officeAreaPicCountText.setText("（" + (officeAreaPics.size() - 1) + "/" + PUBLISH_OFFICE_AREA_PIC_MAX + "）");
                        officeAreaAdapter.notifyDataSetChanged();
                        break;
                    case REQUEST_GENERAL_LAYOUT_IMAGE_PICK:
                        generalLayoutPics.add(0, imageUpload);
                        generalLayoutPicCountText.setText("（" + (generalLayoutPics.size() - 1) + "/" + PUBLISH_GENERAL_LAYOUT_PIC_MAX + "）");
                        generalLayoutAdapter.notifyDataSetChanged();
                        break;
                    case REQUEST_OFFICE_PERIPHERAL_IMAGE_PICK:
                        officePeripheralPics.add(0, imageUpload);
                        officePeripheralPicCountText.setText("（" + (officePeripheralPics.size() - 1) + "/" + PUBLISH_OFFICE_PERIPHERAL_PIC_MAX + "）");
                        officePeripheralAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void validateInput() {
        // Reads every edit text into its field first, then runs the checks in a fixed order and
        // stops at the first failure with a toast. The order is estate, area, price, the three
        // floor values, floor order, title, contact name, and in publish mode the phone and SMS
        // code. Numeric fields that read as 0 count as missing. Only when all checks pass does it
        // call saveRent.
        title = titleEdit.getText().toString().trim();
        explain = descriptionEdit.getText().toString().trim();
        buildArea = NumberUtils.parseDouble(areaEdit.getText().toString().trim());
        price = NumberUtils.parseDouble(priceEdit.getText().toString().trim());
        layerLow = NumberUtils.toInt(layerLowEdit.getText().toString().trim());
        layerHigh = NumberUtils.toInt(layerHighEdit.getText().toString().trim());
        layerSum = NumberUtils.toInt(layerSumEdit.getText().toString().trim());
        linkmanName = nameEdit.getText().toString().trim();
        linkphone = mobileEdit.getText().toString().trim();
        smsCode = NumberUtils.toInt(codeEdit.getText().toString().trim());
        transferFee = transferFeeEdit.getText().toString().trim();
        wyfPrice = NumberUtils.parseDouble(wyfEdit.getText().toString().trim());
        carbarn = parkEdit.getText().toString().trim();
        houseAge = NumberUtils.toInt(buildYearEdit.getText().toString().trim());
        houseHigh = NumberUtils.toFloat(houseHighEdit.getText().toString().trim());

        if (TextUtils.isEmpty(areaId)) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请选择小区！");
            return;
        }
        if (buildArea == 0) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入面积！");
            return;
        }
        if (price == 0) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入价格！");
            return;
        }
        if (layerLow == 0) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入楼层！");
            return;
        }
        if (layerHigh == 0) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入至几层！");
            return;
        }
        if (layerSum == 0) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入总楼层");
            return;
        }
        // Equal floors pass, for example 5 to 5; 6 to 5 is refused.
        if (layerLow > layerHigh) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "至楼层不能小于开始楼层！");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入房源标题！");
            return;
        }
        if (TextUtils.isEmpty(linkmanName)) {
            DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入房东姓名！");
            return;
        }
        // Phone and code are checked only when publishing, since the contact block is hidden in
        // edit mode.
        if (leaseType == 0) {
            if (TextUtils.isEmpty(linkphone)) {
                DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入房东手机号码！");
                return;
            }

            if (!PhoneValidator.isValid(linkphone)) {
                DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入正确的手机号码！");
                return;
            }

            // The code is required only when validation is on and the code row is visible, that
            // is, when no stored mobile was found or the phone field no longer matches it.
            if (houseValidate == 2 && yzmLayout.getVisibility() == View.VISIBLE && smsCode == 0) {
                DialogManager.getInstance().showToast(RentOfficePublishActivity.this, "请输入验证码！");
                return;
            }
        }
        saveRent();
    }

    private void saveRent() {
        // Posts the whole form in one request behind a loading dialog. The fixed fields come
        // first, and dataSource joins the device manufacturer and model with an underscore.
        // smsCode is added only in publish mode with validation on. Each picture group then adds
        // indexed id and pic pairs for every entry except the last, plus indexed Del ids for
        // removed server pictures.
        DialogManager.getInstance().showLoading(this);
        RequestBuilder upload = RequestBuilder.create()
                .url("fcV5/rent/saveRent.do")
                .param("site", site)
                .param("personHouse", personHouse)
                .param("userId", userId)
                .param("type", leaseType)
                .param("houseSort", 3)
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
                .param("layerSum", layerSum)
                .param("title", title)
                .param("explain", explain)
                .param("linkman", linkmanName)
                .param("linkphone", linkphone)
                .param("sex", sex)
                .param("houseAge", houseAge)
                .param("directionId", directionId)
                .param("houseAppendId", houseAppendId)
                .param("houseAppend", houseAppend)
                .param("officeTypeId", officeTypeId)
                .param("houseHigh", houseHigh)
                .param("transferFee", transferFee)
                .param("wyfPrice", wyfPrice)
                .param("carbarn", carbarn)
                .param("characterId", characterId)
                .param("character", character)
                .param("dataSource", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());

        // In edit mode houseValidate is still 0, so this never adds the code there.
        if (houseValidate == 2 && leaseType == 0) {
            upload.param("smsCode", smsCode);
        }
        if (!CollectionUtils.isEmpty(facadePics)) {
            // The loop stops before the placeholder. A list of 3 entries sends facadePicId0,
            // facadePic0, facadePicId1 and facadePic1. New pictures send whatever picId they hold
            // together with their pic string.
            for (int i = 0; i < facadePics.size() - 1; i++) {
                upload.param("facadePicId" + i, facadePics.get(i).getPicId());
                upload.param("facadePic" + i, facadePics.get(i).getPic());
            }
        }
        if (!CollectionUtils.isEmpty(deletedFacadePics)) {
            // Deleted ids are numbered from 0 in the order the user removed them.
            for (int i = 0; i < deletedFacadePics.size(); i++) {
                upload.param("facadePicDel" + i, deletedFacadePics.get(i).getPicId());
            }
        }
        // The remaining groups repeat the same pattern with their own parameter prefixes.
        if (!CollectionUtils.isEmpty(buildingAreaPics)) {
            for (int i = 0; i < buildingAreaPics.size() - 1; i++) {
                upload.param("buildingAreaPicId" + i, buildingAreaPics.get(i).getPicId());
                upload.param("buildingAreaPic" + i, buildingAreaPics.get(i).getPic());
            }
        }
        if (!CollectionUtils.isEmpty(deletedBuildingAreaPics)) {
            for (int i = 0; i < deletedBuildingAreaPics.size(); i++) {
                upload.param("buildingAreaPicDel" + i, deletedBuildingAreaPics.get(i).getPicId());
            }
        }
        if (!CollectionUtils.isEmpty(officeAreaPics)) {
            for (int i = 0; i < officeAreaPics.size() - 1; i++) {
                upload.param("officeAreaPicId" + i, officeAreaPics.get(i).getPicId());
                upload.param("officeAreaPic" + i, officeAreaPics.get(i).getPic());
            }
        }
        if (!CollectionUtils.isEmpty(deletedOfficeAreaPics)) {
            for (int i = 0; i < deletedOfficeAreaPics.size(); i++) {
                upload.param("officeAreaPicDel" + i, deletedOfficeAreaPics.get(i).getPicId());
            }
        }
        if (!CollectionUtils.isEmpty(generalLayoutPics)) {
            for (int i = 0; i < generalLayoutPics.size() - 1; i++) {
                upload.param("generalLayoutPicId" + i, generalLayoutPics.get(i).getPicId());
                upload.param("generalLayoutPic" + i, generalLayoutPics.get(i).getPic());
            }
        }
        if (!CollectionUtils.isEmpty(deletedGeneralLayoutPics)) {
            for (int i = 0; i < deletedGeneralLayoutPics.size(); i++) {
                upload.param("generalLayoutPicDel" + i, deletedGeneralLayoutPics.get(i).getPicId());
            }
        }
        if (!CollectionUtils.isEmpty(officePeripheralPics)) {
            for (int i = 0; i < officePeripheralPics.size() - 1; i++) {
                upload.param("officePeripheralPicId" + i, officePeripheralPics.get(i).getPicId());
                upload.param("officePeripheralPic" + i, officePeripheralPics.get(i).getPic());
            }
        }
        if (!CollectionUtils.isEmpty(deletedOfficePeripheralPics)) {
            for (int i = 0; i < deletedOfficePeripheralPics.size(); i++) {
                upload.param("officePeripheralPicDel" + i, deletedOfficePeripheralPics.get(i).getPicId());
            }
        }

        // On success it shows the "msg" field of the response and closes the screen. On failure it
        // keeps the form open with its data so it can be submitted again.
        NetClient.request(upload, new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String data) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, JsonUtils.getString(data, "msg"));
                finish();
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });

    }
}
