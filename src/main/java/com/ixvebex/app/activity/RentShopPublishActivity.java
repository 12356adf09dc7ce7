/*
 * Form screen that publishes a new shop rental listing or edits an existing one, chosen by the
 * integer type read from the launching bundle. onCreate reads the stored account and site values,
 * binds the views, builds two image grids and fetches the selectable options. In edit mode
 * initViews also fetches the listing, and fillForm copies it into both the member fields and the
 * views. Pickers and text fields feed member fields, which validateAndSubmit refreshes and checks
 * before submitRent sends them all in one save request. Each image list ends with a blank
 * placeholder for the add tile, so counts, limits and submitted indexes all subtract one for it.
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
import com.ixvebex.app.bean.rent.RentModify;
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
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import config.SiteConfig;
import prefs.UserPrefs;
import app.dialog2.DialogManager;
import app.upload.ImagePicker;
import app.listener.OnEditListener;
import app.dialog.PermissionHelper;
import listener.ConfirmListener;
import listener.ItemSelectListener;
import listener.MultiChoiceListener;
import app.condition.SmsCodeHelper;
import util.CollectionUtils;
import util.JsonUtils;
import util.NumberUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

/**
 * Implements the radio-group listener itself, so initViews can register this activity directly on
 * the sex group.
 */
public class RentShopPublishActivity extends FccsBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private int type = 0;       //0:新建 非0：修改
    /**
     * Listing id sent to both the info request and the save request; it stays 0 when no bundle is
     * passed, which is also the new-listing case.
     */
    private int leaseId = 0;

    private TextView estateText;
    private TextView layerTypeText;
    private EditText areaEdit;
    private EditText priceEdit;
    private TextView payTypeText;
    private TextView startLabel;
    private TextView endLabel;
    private EditText startEdit;
    private EditText endEdit;
    private EditText totalFloorEdit;
    private TextView totalLabel;
    private TextView stateText;
    private TextView businessText;
    private TextView shopTypeText;
    private TextView characterText;
    private TextView passengerText;
    private TextView businessSectorText;
    private EditText transferFeeEdit;
    private EditText wyfEdit;
    private EditText parkEdit;
    private EditText titleEdit;
    private EditText descriptionEdit;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TimerView codeTimer;
    private LinearLayout businessLayout;
    /**
     * Row holding the SMS code input; validateAndSubmit also reads its visibility to decide
     * whether a code is required.
     */
    private LinearLayout yzmLayout;

    /**
     * Show the "(n/max)" counters, where n is the list size minus the trailing add placeholder.
     */
    private TextView locationPicCountText;
    private TextView surroundPicCountText;

    private RecyclerView locationRecycler;
    private RecyclerView surroundRecycler;

    private RadioGroup sexGroup;

    /**
     * Banner shown while the system storage-permission prompt is open; onRequestPermissionsResult
     * hides it again.
     */
    private RelativeLayout permissionTipLayout;
    private TextView permissionTitle;
    private TextView permissionContent;

    private ScrollView scrollView;
    /**
     * Keyboard tracking for the scroll view. keyboardShown holds the last state seen.
     * keyboardHeight holds the height difference measured while the keyboard was hidden, which
     * serves as the baseline when it opens.
     */
    private boolean keyboardShown;
    private int keyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Option lists from the option request; they stay null until it succeeds. toNameArray turns
     * them into dialog labels in list order, so a chosen position indexes back into the same list.
     */
    private List<HouseOption> paymentMethodsList;
    private List<HouseOption> shopTypes;
    private List<HouseOption> leaseCharacters;
    private List<HouseOption> passengers;
    private List<HouseOption> businessSectors;

    /**
     * Fixed labels; a chosen position plus one gives houseStatus or layerType, and fillForm
     * indexes them with those values minus one, so both values must stay between 1 and 3.
     */
    private String[] statusNames;
    private String[] layerTypeNames;

    //用户ID
    private int userId = 0;

    /**
     * Copied from the option response for new listings only; the value 2 turns on SMS
     * verification, which shows the code row and adds smsCode to the save request.
     */
    private int houseValidate;

    /**
     * Starts with one blank ImageUpload acting as the add tile; new images are inserted before it,
     * so it stays the final element.
     */
    private List<ImageUpload> locationPics;
    private ImageUploadGridAdapter locationAdapter;

    /**
     * Server images removed during editing, recognised by a nonzero picId; submitRent sends their
     * ids as deletion parameters.
     */
    private List<ImageUpload> deletedLocationPics;
    private List<ImageUpload> surroundPics;
    private List<ImageUpload> deletedSurroundPics;
    private ImageUploadGridAdapter surroundAdapter;

    private String site;
    private int personHouse = 0;

    /**
     * Stored account mobile that initViews prefills into the contact phone field.
     */
    private String userMobile;

    //小区ID
    private String areaId = "";
    //楼盘ID
    private int estateId = 0;
    //楼盘名称
    private String estateName = "";
    //详细地址
    private String address = "";
    //性别
    private int sex = 1;
    //经营行业（ID:名称）
    private String businessTypes = "";
    //商铺类型ID
    private String shopTypeIds = "";
    //商铺类型
    private String shopTypes_text = "";
    //经营行业ID（多选）
    private String businessTypes_text ="";
    //经营行业名称（多选）
    private String businessSectorNames = "";
    //客流人群ID
    private String pedestrianFlow_text = "";
    //客流人群
    private String bis_passengerStream_text = "";
    //转让费
    private String transferFavter = "";
    //车位
    private String carbarn = "";
    //商铺特征ID
    private String shopFeatures = "";
    //商铺特征
    private String shopFeatures_text = "";

    /**
     * Values captured from the inputs by validateAndSubmit, or preset by fillForm, and read by
     * submitRent; a zero area, price or floor counts as missing input.
     */
    private double area;
    /**
     * Option id of the chosen payment method; for new listings it defaults to the first option
     * once the options load.
     */
    private int paymentMethodId;
    private String paymentMethod = "";
    private double price;
    /**
     * 1 is a single floor, 2 a floor range and 3 a whole building; the value decides which floor
     * inputs are visible, which are validated and which floor parameters are sent.
     */
    private int layerType;
    private int layerLow;
    private int layerHigh;
    private int layerSum;
    /**
     * Position in statusNames plus one, so 1 to 3; the value 1 shows the business sector row.
     */
    private int houseStatus;
    /**
     * Parsed from the code field in validateAndSubmit; zero stands for "not entered".
     */
    private int smsCode;
    private double prcAmount;
    private String title;
    private String description;
    private String name;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_shop_publish);
        // The bundle must be read before initViews runs, because initViews branches on type to
        // decide whether to load an existing listing.
        Bundle bundle = getBundle();
        if (null != bundle) {
            type = bundle.getInt("type");
            leaseId = bundle.getInt("leaseId");
        }
        statusNames = new String[]{"营业中", "新铺", "空铺"};
        layerTypeNames = new String[]{"单层", "多层", "独栋"};
        // Account and site values are read once here. site goes with every request, userId goes
        // with the SMS and save calls, and personHouse goes with the save call only.
        userId = ServiceLocator.get(UserPrefs.class).getInt(RentShopPublishActivity.this, "user_id");
        site = ServiceLocator.get(SiteConfig.class).getString(RentShopPublishActivity.this,"site");
        personHouse = ServiceLocator.get(UserPrefs.class).getInt(RentShopPublishActivity.this, "person_house");
        userMobile = ServiceLocator.get(UserPrefs.class).getString(RentShopPublishActivity.this, "mobile");

        // initViews may start loadRentInfo, and its callback fills the image lists and adapters
        // created below, so those must exist before the response is handled.
        initViews();

        locationPics = new ArrayList<>();
        deletedLocationPics = new ArrayList<>();
        // Blank entry that the adapter shows as the add tile; every counter and submission loop
        // below subtracts one for it.
        locationPics.add(new ImageUpload());
        locationAdapter = new ImageUploadGridAdapter(this, locationPics);
        // onAdd opens the picker for source 1 (location images); onDel asks for confirmation
        // before removing the tapped entry.
        locationAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                pickImages(1);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(RentShopPublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // Server-stored images (nonzero picId) are remembered so the save request
                        // can delete them, while freshly uploaded ones are simply dropped.
                        // Example: with two images plus the placeholder, deleting one leaves size
                        // 2, so the counter reads (1/5).
                        ImageUpload imageUpload = locationPics.get(position);
                        if (imageUpload.getPicId() != 0) {
                            deletedLocationPics.add(imageUpload);
                        }
                        locationPics.remove(position);
                        locationPicCountText.setText("（" + (locationPics.size() - 1) + "/5）");
                        locationAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Four-column grid; a single ItemTouchCallback instance is attached through separate
        // helpers to both grids.
        locationRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        locationRecycler.setAdapter(locationAdapter);
        ItemTouchCallback callback = new ItemTouchCallback();
        new ItemTouchHelper(callback).attachToRecyclerView(locationRecycler);

        // Same setup for the surrounding images, with picker source 2 and a counter out of 10
        // instead of 5.
        surroundPics = new ArrayList<>();
        deletedSurroundPics = new ArrayList<>();
        surroundPics.add(new ImageUpload());
        surroundAdapter = new ImageUploadGridAdapter(this, surroundPics);
        surroundAdapter.setListener(new OnEditListener() {
            @Override
            public void onAdd() {
                pickImages(2);
            }

            @Override
            public void onDel(final int position) {
                DialogManager.getInstance().showConfirm(RentShopPublishActivity.this, "确定要删除图片吗？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        ImageUpload imageUpload = surroundPics.get(position);
                        if (imageUpload.getPicId() != 0) {
                            deletedSurroundPics.add(imageUpload);
                        }
                        surroundPics.remove(position);
                        surroundPicCountText.setText("（" + (surroundPics.size() - 1) + "/10）");
                        surroundAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        surroundRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        surroundRecycler.setAdapter(surroundAdapter);
        new ItemTouchHelper(callback).attachToRecyclerView(surroundRecycler);

        // The options are needed for the new-listing defaults and for every picker dialog, so they
        // are fetched in both modes.
        loadOptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS countdown and removes the keyboard listener from the same nameEdit
        // observer it was added to in initViews, so neither outlives the activity.
        codeTimer.stop();
        nameEdit.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Fetches the selectable options for the site behind a loading dialog. On success it stores
     * the five option lists and, for new listings only, applies the SMS rules and the defaults. On
     * failure it shows the message and closes the screen, since the pickers depend on these lists.
     */
    private void loadOptions() {
        DialogManager.getInstance().showLoading(RentShopPublishActivity.this);
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/houseOption.do")
                .param("site", site), new ResponseCallback<OptionSet>(RentShopPublishActivity.this) {
            @Override
            public void onSuccess(Context context, OptionSet optionSet) {
                DialogManager.getInstance().dismissProgress();
                paymentMethodsList = optionSet.getPaymentMethodsList();
                shopTypes = optionSet.getShopTypeList();
                leaseCharacters = optionSet.getShopLeaseCharacterList();
                passengers = optionSet.getPassengerList();
                businessSectors = optionSet.getBusinessSectoList();

                // Edit mode skips this block: fillForm supplies the values, and houseValidate
                // stays 0, so no SMS code is checked or sent.
                if (type == 0) {
                    houseValidate = optionSet.getHouseValidate();
                    if (houseValidate == 2) {
                        yzmLayout.setVisibility(View.VISIBLE);
                        // A stored user with a mobile prefills the phone field and hides the code
                        // row. The watcher shows the row again as soon as the typed number differs
                        // from that mobile, so only a changed number needs verification.
                        ServiceLocator prefs = ServiceLocator.get(UserPrefs.class);
                        if (!TextUtils.isEmpty(prefs.getString(context, "user_info"))) {
                            final User user = JsonUtils.fromJson(prefs.getString(context, "user_info"), User.class);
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
                    // Defaults to a single floor, matching the first layerTypeNames entry, with
                    // only the start-floor input visible, the same layout the floor picker uses
                    // for type 1.
                    layerType = 1;
                    layerTypeText.setText("单层");
                    startLabel.setVisibility(View.VISIBLE);
                    startEdit.setVisibility(View.VISIBLE);
                    endLabel.setVisibility(View.GONE);
                    endEdit.setVisibility(View.GONE);
                    totalLabel.setVisibility(View.GONE);
                    totalFloorEdit.setVisibility(View.GONE);

                    // Preselects the first payment option; this expects the list to hold at least
                    // one entry.
                    paymentMethodId = paymentMethodsList.get(0).getOptionId();
                    payTypeText.setText(paymentMethodsList.get(0).getName());
                }
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
                finish();
            }
        });
    }

    /**
     * Maps the two radio buttons to sex 1 (male) and 0 (female); any other id leaves sex
     * unchanged. The last call reports the change to the analytics SDK.
     */
    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rdo_btn_male:        //男性
                sex = 1;
                break;
            case R.id.rdo_btn_female:      //女性
                sex = 0;
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    /**
     * Routes results. 1000 and 2000 come from openImageSelector for location and surrounding
     * images, and 3000 comes from the estate search. Results other than RESULT_OK, such as a
     * cancelled picker, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000 || requestCode == 2000) {
                // The chosen paths are uploaded first; the grids change only inside the upload
                // callback.
                List<String> paths = data.getStringArrayListExtra("select_result");
                uploadSelectedImages(requestCode, paths);
            } else if (requestCode == 3000) {
                // The estate search returns id, name, area id and address; validateAndSubmit uses
                // areaId to tell whether an estate was chosen.
                estateId = data.getIntExtra("floorId", 0);
                estateName = data.getStringExtra("floor");
                areaId = data.getStringExtra("areaId");
                address = data.getStringExtra("address");
                estateText.setText(estateName);
            }
        }
    }

    /**
     * Binds the views and sets up the mode-specific labels, the keyboard listener and the phone
     * prefill. It reads type, so onCreate must set type before calling it.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "租房-商铺", R.drawable.ic_back);
        estateText = (TextView) findViewById(R.id.txt_estate);
        layerTypeText = (TextView) findViewById(R.id.txt_layer_type);
        areaEdit = (EditText) findViewById(R.id.edt_area);
        priceEdit = (EditText) findViewById(R.id.edt_price);
        payTypeText = (TextView) findViewById(R.id.txt_pay_type);
        startLabel = (TextView) findViewById(R.id.txt_start);
        endLabel = (TextView) findViewById(R.id.txt_end);
        startEdit = (EditText) findViewById(R.id.edt_start);
        endEdit = (EditText) findViewById(R.id.edt_end);
        totalFloorEdit = (EditText) findViewById(R.id.edt_total);
        totalLabel = (TextView) findViewById(R.id.txt_total);
        stateText = (TextView) findViewById(R.id.txt_state);
        businessText = (TextView) findViewById(R.id.txt_business);
        shopTypeText = (TextView) findViewById(R.id.txt_splx);
        characterText = (TextView) findViewById(R.id.txt_sptx);
        passengerText = (TextView) findViewById(R.id.txt_klrq);
        businessSectorText = (TextView) findViewById(R.id.txt_tjhy);

        locationPicCountText = (TextView) findViewById(R.id.txt_location_pic_count);
        surroundPicCountText = (TextView) findViewById(R.id.txt_surround_pic_count);

        yzmLayout = (LinearLayout) findViewById(R.id.llay_show_yzm);
        // Hidden until loadOptions decides that verification is needed.
        yzmLayout.setVisibility(View.GONE);

        transferFeeEdit = (EditText) findViewById(R.id.edt_turn_fee);
        wyfEdit = (EditText) findViewById(R.id.edt_wyf);
        parkEdit = (EditText) findViewById(R.id.edt_park);
        titleEdit = (EditText) findViewById(R.id.edt_title);
        descriptionEdit = (EditText) findViewById(R.id.edt_description);
        nameEdit = (EditText) findViewById(R.id.edt_name);
        mobileEdit = (EditText) findViewById(R.id.edt_mobile);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        codeTimer = (TimerView) findViewById(R.id.tv_code);

        sexGroup = (RadioGroup) findViewById(R.id.rdo_sex);
        sexGroup.setOnCheckedChangeListener(this);

        businessLayout = (LinearLayout) findViewById(R.id.llay_business);
        // Shown only while houseStatus is 1.
        businessLayout.setVisibility(View.GONE);
        LinearLayout linkLayout = (LinearLayout) findViewById(R.id.llay_link);
        TextView publishText = (TextView) findViewById(R.id.txt_publish);

        locationRecycler = (RecyclerView) findViewById(R.id.rent_shop_location_recy);
        surroundRecycler = (RecyclerView) findViewById(R.id.rent_shop_surround_recy);

        // Edit mode hides the link row, labels the button as save and requests the existing
        // listing; new mode shows the link row and labels the button as publish.
        if (type != 0) {
            linkLayout.setVisibility(View.GONE);
            publishText.setText("保  存");
            loadRentInfo();
        } else {
            linkLayout.setVisibility(View.VISIBLE);
            publishText.setText("发  布");
        }

        scrollView = (ScrollView) findViewById(R.id.shop_scrollview);

        // The same LayoutParams object is changed and reapplied on every keyboard transition.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();

        // Estimates the keyboard height as the root view height minus the bottom of the visible
        // frame. Example: root 1920 with a hidden-keyboard frame bottom of 1800 gives 120, which
        // is stored as the baseline. When the keyboard opens and the bottom becomes 1000, the
        // difference is 920, so the scroll view gets a bottom margin of 920 − 120 = 800. Margins
        // change only on transitions, not on every layout pass.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if (heightDiff < 300) { // below 300 pixels the keyboard is considered hidden
                    //ok now we know the keyboard is down...
                    keyboardHeight = heightDiff;
                    if (keyboardShown) {
                        params.setMargins(0, 0, 0, 0);
                        scrollView.setLayoutParams(params);
                    }
                    keyboardShown = false;
                } else {
                    if (!keyboardShown) {
                        params.setMargins(0, 0, 0, heightDiff - keyboardHeight);
                        scrollView.setLayoutParams(params);

                    }
                    keyboardShown = true;
                }

            }
        };
        // Registered on nameEdit's observer; onDestroy removes it from that same observer.
        nameEdit.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);


        // For new listings, loadOptions may later overwrite this with the stored user's mobile; in
        // edit mode fillForm replaces it with the listing's phone.
        if (!TextUtils.isEmpty(userMobile)) {
            mobileEdit.setText(userMobile);
        }

        permissionTipLayout = (RelativeLayout) findViewById(R.id.permission_tip_info);
        permissionTitle = (TextView) findViewById(R.id.tv_title);
        permissionContent = (TextView) findViewById(R.id.tv_content);
    }


    /**
     * Handles every clickable row; each picker writes both the member field that submitRent sends
     * and the label the user sees.
     */
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_code:
                String mobile = mobileEdit.getText().toString().trim();
                // Requests an SMS code for the typed number and passes codeTimer to SmsCodeHelper
                // along with it.
                SmsCodeHelper.sendSmsCodeForUser(RentShopPublishActivity.this, userId, mobile, codeTimer);
                break;
            case R.id.llay_choose_estate:
                // The result arrives in onActivityResult with request code 3000.
                startActivityForResult(RentShopPublishActivity.this, SearchEstateActivity.class, null, 3000);
                break;
            case R.id.llay_choose_state:       //商铺状态
                // -1 opens the dialog with nothing preselected. Position 0 gives houseStatus 1,
                // which reveals the business sector row; the other states hide the row but keep
                // any businessTypes already chosen.
                DialogManager.getInstance().showSingleChoice(this, statusNames, -1, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        houseStatus = position + 1;
                        stateText.setText(statusNames[position]);
                        if (houseStatus == 1) {
                            businessLayout.setVisibility(View.VISIBLE);
                        } else {
                            businessLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.llay_choose_shop_type:       //楼层类型
                // Position plus one gives layerType, and the visible inputs follow it: 1 shows the
                // start floor only, 2 shows start and end, 3 shows the total floors only. Hidden
                // inputs keep their text, but submitRent sends only the parameters for the current
                // type.
                DialogManager.getInstance().showSingleChoice(RentShopPublishActivity.this, layerTypeNames, -1, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        layerType = position + 1;
                        layerTypeText.setText(layerTypeNames[position]);
                        if (layerType == 1) {
                            startLabel.setVisibility(View.VISIBLE);
                            startEdit.setVisibility(View.VISIBLE);
                            endLabel.setVisibility(View.GONE);
                            endEdit.setVisibility(View.GONE);
                            totalLabel.setVisibility(View.GONE);
                            totalFloorEdit.setVisibility(View.GONE);
                        } else if (layerType == 2) {
                            startLabel.setVisibility(View.VISIBLE);
                            startEdit.setVisibility(View.VISIBLE);
                            endLabel.setVisibility(View.VISIBLE);
                            endEdit.setVisibility(View.VISIBLE);
                            totalLabel.setVisibility(View.GONE);
                            totalFloorEdit.setVisibility(View.GONE);
                        } else {
                            startLabel.setVisibility(View.GONE);
                            startEdit.setVisibility(View.GONE);
                            endLabel.setVisibility(View.GONE);
                            endEdit.setVisibility(View.GONE);
                            totalLabel.setVisibility(View.VISIBLE);
                            totalFloorEdit.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.llay_choose_business:        //商铺经营行业
                DialogManager.getInstance().showSingleChoice(RentShopPublishActivity.this, toNameArray(businessSectors), -1, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Stored as id, colon, name; for example, an option with id 5 becomes "5:"
                        // followed by its name.
                        businessTypes = businessSectors.get(position).getOptionId() + ":" + businessSectors.get(position).getName();
                        businessText.setText(businessSectors.get(position).getName());
                    }
                });
                break;
            case R.id.llay_pay_type:       //支付方式
                DialogManager.getInstance().showSingleChoice(RentShopPublishActivity.this, toNameArray(paymentMethodsList), paymentMethodId, new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Both the option id and its name are kept, because the save request sends
                        // both.
                        paymentMethodId = paymentMethodsList.get(position).getOptionId();
                        paymentMethod = paymentMethodsList.get(position).getName();
                        payTypeText.setText(paymentMethod);
                    }
                });
                break;
            case R.id.llay_choose_splx: //商铺类型多选
                // The current id string is passed back as the preselection. Returned ids are
                // sorted as strings and joined with dashes on both sides, so ["3","1"] becomes
                // "-1-3-", and string order puts "10" before "2". A null or empty list clears the
                // ids. The label is the returned names string without its first and last
                // characters.
                DialogManager.getInstance().showMultiChoice(
                        RentShopPublishActivity.this,
                        toNameArray(shopTypes),
                        shopTypeIds,
                        new MultiChoiceListener(){

                            @Override
                            public void onSelected(List<String> files, String names) {
                                if(null != files && files.size() != 0) {
                                    Collections.sort(files);
                                    shopTypeIds = "-";
                                    for(String id:files){
                                        shopTypeIds += id + "-";
                                    }

                                } else {
                                    shopTypeIds = "";
                                }

                                if(TextUtils.isEmpty(names)) {
                                    shopTypes_text = "";
                                } else {
                                    shopTypes_text = names.substring(1, names.length()-1);
                                }

                                shopTypeText.setText(shopTypes_text);
                            }
                        }

                );

                break;
            case R.id.llay_choose_sptx: //商铺特征
                // Same id encoding as the shop types; the label also replaces each dash with a
                // slash.
                DialogManager.getInstance().showMultiChoice(
                        RentShopPublishActivity.this,
                        toNameArray(leaseCharacters),
                        shopFeatures,
                        new MultiChoiceListener(){

                            @Override
                            public void onSelected(List<String> files, String names) {
                                if(null != files && files.size() != 0) {
                                    Collections.sort(files);
                                    shopFeatures = "-";
                                    for(String f:files){
                                        shopFeatures += f + "-";
                                    }
                                } else {
                                    shopFeatures = "";
                                }

                                if(TextUtils.isEmpty(names)) {
                                    shopFeatures_text = "";
                                } else {
                                    shopFeatures_text = names.substring(1, names.length()-1).replace("-", "/");
                                }
                                characterText.setText(shopFeatures_text);
                            }
                        }

                );
                break;
            case R.id.llay_choose_klrq:
                // Passenger ids go into pedestrianFlow_text and the names into
                // bis_passengerStream_text, with the same dash encoding.
                DialogManager.getInstance().showMultiChoice(
                        RentShopPublishActivity.this,
                        toNameArray(passengers),
                        pedestrianFlow_text,
                        new MultiChoiceListener() {
                            @Override
                            public void onSelected(List<String> files, String values) {
                                if(null != files && files.size() != 0) {
                                    Collections.sort(files);
                                    pedestrianFlow_text = "-";
                                    for(String pf:files){
                                        pedestrianFlow_text += pf + "-";
                                    }
                                } else {
                                    pedestrianFlow_text = "";
                                }
                                if(TextUtils.isEmpty(values)) {
                                    bis_passengerStream_text = "";
                                } else {
                                    bis_passengerStream_text = values.substring(1, values.length()-1);
                                }
                                passengerText.setText(bis_passengerStream_text);
                            }
                        }
                );
                break;
            case R.id.llay_choose_tjhy:
                // Multi-choice sectors, kept apart from the single-choice businessTypes above; the
                // ids go into businessTypes_text and the names into businessSectorNames.
                DialogManager.getInstance().showMultiChoice(
                        RentShopPublishActivity.this,
                        toNameArray(businessSectors),
                        businessTypes_text,
                        new MultiChoiceListener(){

                            @Override
                            public void onSelected(List<String> files, String names) {
                                if(null != files && files.size() != 0) {
                                    Collections.sort(files);
                                    businessTypes_text = "-";
                                    for(String bis:files){
                                        businessTypes_text += bis + "-";
                                    }
                                } else {
                                    businessTypes_text = "";
                                }

                                if(TextUtils.isEmpty(names)) {
                                    businessSectorNames = "";
                                } else {
                                    businessSectorNames = names.substring(1, names.length()-1);
                                }
                                businessSectorText.setText(businessSectorNames);
                            }
                        }
                );
                break;
            case R.id.txt_publish:
                // Publishing goes through validation, which calls submitRent only when every check
                // passes.
                validateAndSubmit();
                break;
        }
    }


    /**
     * Builds one save request from the member fields, which validateAndSubmit has just refreshed;
     * type tells the server whether to create a listing or update leaseId. On success the server's
     * msg is shown and the screen closes. On failure the screen stays open so the user can retry.
     */
    private void submitRent() {
        DialogManager.getInstance().showLoading(RentShopPublishActivity.this);
        RequestBuilder builder = RequestBuilder.create()
                .url("fcV5/rent/saveRent.do")
                .param("site", site)
                .param("personHouse", personHouse)
                .param("userId", userId)
                .param("type", type)
                .param("houseSort", 2)
                .param("leaseId", leaseId)
                .param("floorId", estateId)
                .param("floor", estateName)

                .param("address", address)
                .param("areaId", areaId)
                .param("buildArea", area)
                .param("price", price)
                .param("paymentMethodsId", paymentMethodId)
                .param("paymentMethods", paymentMethod)
                .param("layerTypeId", layerType);
        // Only the floor parameters for the chosen layer type are sent: 1 sends layerLow, 2 sends
        // layerLow and layerHigh, and any other value sends layerSum.
        if(layerType == 1){
            builder.param("layerLow", layerLow);
        } else if(layerType == 2){
            builder.param("layerLow", layerLow);
            builder.param("layerHigh", layerHigh);
        } else {
            builder.param("layerSum", layerSum);
        }
        builder.param("title", title)
                .param("explain", description)
                .param("linkman", name)
                .param("linkphone", mobile)
                .param("sex", sex)
                .param("houseStatus", houseStatus)
                .param("businessSector", businessTypes)
                .param("shopTypeId", shopTypeIds)
                .param("shopType", shopTypes_text)
                .param("businessSectorIds", businessTypes_text)
                .param("businessSectors", businessSectorNames)
                .param("passengerId", pedestrianFlow_text)
                .param("passenger", bis_passengerStream_text)
                .param("transferFee", transferFavter)
                .param("wyfPrice", prcAmount)
                .param("carbarn", carbarn)
                .param("characterId", shopFeatures)
                .param("character", shopFeatures_text)
                .param("dataSource", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());

             // The code is sent only for new listings that require verification, whether or not
             // the code row is currently visible.
             if (houseValidate == 2 && type == 0) {
                builder
                        .param("smsCode", smsCode);
            }

            // The loop stops at size − 1 to skip the trailing placeholder. Each image becomes an
            // indexed id/url pair in grid order; two images give shopplacePicId0/shopplacePic0 and
            // shopplacePicId1/shopplacePic1.
            if (!CollectionUtils.isEmpty(locationPics)) {
                for (int i = 0; i < locationPics.size() -1; i++) {
                    builder.param("shopplacePicId" + i, locationPics.get(i).getPicId());
                    builder.param("shopplacePic" + i, locationPics.get(i).getPic());
                }
            }

            // Each removed server image is sent by id as shopplacePicDel plus its index.
            if (!CollectionUtils.isEmpty(deletedLocationPics)) {
                for (int i = 0; i < deletedLocationPics.size(); i++) {
                    builder.param("shopplacePicDel" + i, deletedLocationPics.get(i).getPicId());
                }
            }

            // Surrounding images use the same scheme under the shopambitus prefix, again skipping
            // the placeholder.
            if (!CollectionUtils.isEmpty(surroundPics)) {
                for (int i = 0; i < surroundPics.size() - 1; i++) {
                    builder.param("shopambitusPicId" + i, surroundPics.get(i).getPicId());
                    builder.param("shopambitusPic" + i, surroundPics.get(i).getPic());
                }
            }

            if (!CollectionUtils.isEmpty(deletedSurroundPics)) {
                for (int i = 0; i < deletedSurroundPics.size(); i++) {
                    builder.param("shopambitusPicDel" + i, deletedSurroundPics.get(i).getPicId());
                }
            }

        NetClient.request(builder, new ResponseCallback<String>(RentShopPublishActivity.this) {
            @Override
            public void onSuccess(Context context, String response) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, JsonUtils.getString(response, "msg"));
                finish();
            }

            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, message);
            }
        });
    }

    /**
     * Returns the labels in list order, so dialog positions line up with list indexes; a null or
     * empty list yields null.
     */
    private String[] toNameArray(List<HouseOption> options) {
        if (!CollectionUtils.isEmpty(options)) {
            String[] array = new String[options.size()];

            for (int i = 0; i < options.size(); i++) {
                array[i] = options.get(i).getName();
            }

            return array;
        }

        return null;
    }


    /**
     * Fetches the listing for leaseId in edit mode. Failure shows the message and closes the
     * screen; success hands the data to fillForm.
     */
    private void loadRentInfo() {
        NetClient.request(RequestBuilder.create()
                .url("fcV5/rent/rentInfo.do")
                .param("site", site)
                .param("leaseId", leaseId), new ResponseCallback<RentModify>(RentShopPublishActivity.this) {
            @Override
            public void onFailure(Context context, String message) {
                DialogManager.getInstance().showToast(context, message);
                finish();
            }

            @Override
            public void onSuccess(Context context, RentModify rentModify) {
                fillForm(rentModify);
            }
        });
    }
    /**
     * Reads every input into its member field first, then checks in order: estate, area, price,
     * the floors for the layer type, the floor range, the title, the contact name and, for new
     * listings, the phone and SMS code. The first failed check shows a toast and returns without
     * sending anything.
     */
    private void validateAndSubmit() {
        title = titleEdit.getText().toString().trim();
        description = descriptionEdit.getText().toString().trim();

        area = NumberUtils.parseDouble(areaEdit.getText().toString().trim());
        price = NumberUtils.parseDouble(priceEdit.getText().toString().trim());
        layerLow = NumberUtils.toInt(startEdit.getText().toString().trim());
        layerHigh = NumberUtils.toInt(endEdit.getText().toString().trim());
        layerSum = NumberUtils.toInt(totalFloorEdit.getText().toString().trim());

        name = nameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        smsCode = NumberUtils.toInt(codeEdit.getText().toString().trim());

        transferFavter = transferFeeEdit.getText().toString().trim();
        prcAmount = NumberUtils.parseDouble(wyfEdit.getText().toString().trim());
        carbarn = parkEdit.getText().toString().trim();

        // areaId is set only by the estate search result or by fillForm, so an empty value means
        // no estate was picked.
        if (TextUtils.isEmpty(areaId)) {
            DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请选择小区！");
            return;
        }
        if (area == 0) {
            DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入面积！");
            return;
        }
        if (price == 0) {
            DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入价格！");
            return;
        }

        // Zero counts as missing; a layerType outside 1 to 3 skips the floor checks altogether.
        if (layerType == 1) {
            if (layerLow == 0) {
                DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入楼层！");
                return;
            }
        } else if (layerType == 2) {
            if (layerLow == 0 || layerHigh == 0) {
                DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入第几层至几层！");
                return;
            }
        } else if (layerType == 3) {
            if (layerSum == 0) {
                DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入总楼层");
                return;
            }
        }

        // Floors 5 to 3 are rejected, while 3 to 5 and 4 to 4 pass.
        if (layerType == 2 && layerLow > layerHigh) {
            DialogManager.getInstance().showToast(RentShopPublishActivity.this, "至楼层不能小于开始楼层！");
            return;
        }

        if (TextUtils.isEmpty(title)) {
            DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入房源标题！");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入房东姓名！");
            return;
        }
        // Phone and code are checked only when creating; an edit sends whatever phone is in the
        // field.
        if (type == 0) {
            if (TextUtils.isEmpty(mobile)) {
                DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入房东手机号码！");
                return;
            } else if (!PhoneValidator.isValid(mobile)) {
                DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入正确的手机号码！");
                return;
            } else {
                // The code is required only while its row is visible, that is, when verification
                // is on and the phone does not match the stored user's mobile.
                if (houseValidate == 2 && yzmLayout.getVisibility() == View.VISIBLE) {
                    if (smsCode == 0) {
                        DialogManager.getInstance().showToast(RentShopPublishActivity.this, "请输入验证码！");
                        return;
                    }
                }
            }
        }

        submitRent();
    }

    // picSource: 1 商铺位置图片, 2 周边配套图片
    private void pickImages(final int picSource) {
        // Shows the storage explanation and asks PermissionHelper for STORAGE. On grant it
        // enforces the limit for the grid, then checks WRITE_EXTERNAL_STORAGE separately: it
        // either requests that permission, with a request code equal to picSource, or opens the
        // selector directly. A denial does nothing.
        try {
            PermissionHelper.requestPermission(RentShopPublishActivity.this, "存储权限使用说明",
                    "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许栖居家访问设备上的照片、媒体内容和文件",
                    new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (picSource == 1) {
                        // Size 6 means five images plus the placeholder, which is the location
                        // limit.
                        if (locationPics.size() >= 6) {
                            DialogManager.getInstance().showToast(RentShopPublishActivity.this, "图片数已经达到最大数量！");
                        } else {
                            if (ContextCompat.checkSelfPermission(RentShopPublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                                permissionContent.setText(getString(R.string.ps_tip_sd_content));
                                permissionTipLayout.setVisibility(View.VISIBLE);
                                // Request code 1 is matched in onRequestPermissionsResult, which
                                // hides the banner and opens the location selector on grant.
                                ActivityCompat.requestPermissions(RentShopPublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                openImageSelector(1000, 5, locationPics);
                            }
                        }
                    } else if (picSource == 2) {
                        // Size 11 means ten images plus the placeholder, which is the surrounding
                        // limit.
                        if (surroundPics.size() >= 11) {
                            DialogManager.getInstance().showToast(RentShopPublishActivity.this, "图片数已经达到最大数量！");
                        } else {
                            if (ContextCompat.checkSelfPermission(RentShopPublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                permissionTitle.setText(getString(R.string.ps_tip_sd_title));
                                permissionContent.setText(getString(R.string.ps_tip_sd_content));
                                permissionTipLayout.setVisibility(View.VISIBLE);
                                ActivityCompat.requestPermissions(RentShopPublishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            } else {
                                openImageSelector(2000, 10, surroundPics);
                            }
                        }
                    }
                }

                @Override
                public void onDenied() {

                }
            }, STORAGE);
        } catch (Exception e) {
            // Any exception from the permission request is printed and the tap is otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    /**
     * Handles the direct WRITE_EXTERNAL_STORAGE requests from pickImages: code 1 is for location
     * images and code 2 for surrounding images. Both first hide the tip banner, then either open
     * the matching selector or show a toast asking the user to request again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            // A cancelled request can deliver an empty array, which is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageSelector(1000, 5, locationPics);
            } else {
                // Permission Denied
                Toast.makeText(RentShopPublishActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (2 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageSelector(2000, 10, surroundPics);
            } else {
                // Permission Denied
                Toast.makeText(RentShopPublishActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Opens the image selector with the camera shown and select_count_mode 1, capping the
     * selection at the room left in the grid. Example: a location grid holding two images plus the
     * placeholder (size 3) allows 5 − 2 = 3 more.
     */
    private void openImageSelector(int requestCode, int maxSelectCount, List<ImageUpload> pics) {
        Intent intent = new Intent(RentShopPublishActivity.this, ImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        // the last list entry is the "add" placeholder
        intent.putExtra("max_select_count", maxSelectCount - (pics.size() - 1));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Copies a fetched listing into both the member fields and the views, so fields the user
     * leaves untouched are sent back unchanged on save. layerTypeId and houseStatus must be
     * between 1 and 3, because each indexes its label array after subtracting one.
     */
    private void fillForm(RentModify rentModify) {
        areaId = rentModify.getAreaId();
        estateId = rentModify.getFloorId();
        estateName = rentModify.getFloor();
        address = rentModify.getAddress();
        estateText.setText(estateName);

        // The numeric value is parsed for the later checks, while the input keeps the server's
        // text as it came.
        area = NumberUtils.parseDouble(rentModify.getBuildArea());
        areaEdit.setText(rentModify.getBuildArea());
        price = NumberUtils.parseDouble(rentModify.getPrice());
        priceEdit.setText(rentModify.getPrice());
        paymentMethodId = rentModify.getPaymentMethodsId();
        paymentMethod = rentModify.getPaymentMethods();
        payTypeText.setText(paymentMethod);
        layerType = rentModify.getLayerTypeId();
        layerTypeText.setText(layerTypeNames[layerType - 1]);
        layerLow = rentModify.getLayerLow();
        // All three floor inputs are filled, even though only the ones for the layer type are
        // shown.
        startEdit.setText(layerLow+"");
        layerHigh = rentModify.getLayerHigh();
        endEdit.setText(layerHigh+"");
        layerSum = rentModify.getLayerSum();
        totalFloorEdit.setText(layerSum+"");
        if(layerType == 1){
            startLabel.setVisibility(View.VISIBLE);
            startEdit.setVisibility(View.VISIBLE);
            endLabel.setVisibility(View.GONE);
            endEdit.setVisibility(View.GONE);
            totalLabel.setVisibility(View.GONE);
            totalFloorEdit.setVisibility(View.GONE);

        } else if(layerType == 2) {
            startLabel.setVisibility(View.VISIBLE);
            startEdit.setVisibility(View.VISIBLE);
            endLabel.setVisibility(View.VISIBLE);
            endEdit.setVisibility(View.VISIBLE);
            totalLabel.setVisibility(View.GONE);
            totalFloorEdit.setVisibility(View.GONE);

        } else {
            startLabel.setVisibility(View.GONE);
            startEdit.setVisibility(View.GONE);
            endLabel.setVisibility(View.GONE);
            endEdit.setVisibility(View.GONE);
            totalLabel.setVisibility(View.VISIBLE);
            totalFloorEdit.setVisibility(View.VISIBLE);
        }

        houseStatus = rentModify.getHouseStatus();
        stateText.setText(statusNames[houseStatus - 1]);
        if (houseStatus == 1) {
            businessLayout.setVisibility(View.VISIBLE);
            businessTypes = rentModify.getBusinessSector();
            // The label shows the stored value without its first two characters, so "5:Food" is
            // shown as "Food".
            businessText.setText(businessTypes.substring(2));
        } else {
            businessLayout.setVisibility(View.GONE);
        }

        transferFavter = rentModify.getTransferFee();
        transferFeeEdit.setText(transferFavter);

        prcAmount = NumberUtils.parseDouble(rentModify.getWyfPrice());
        wyfEdit.setText(rentModify.getWyfPrice());

        carbarn = rentModify.getCarbarn();
        parkEdit.setText(carbarn);

        // The multi-choice id strings are restored unchanged, so reopening a dialog preselects
        // them.
        shopTypeIds = rentModify.getShopTypeId();
        shopTypes_text = rentModify.getShopType();
        shopTypeText.setText(shopTypes_text);

        shopFeatures = rentModify.getCharacterId();
        shopFeatures_text = rentModify.getCharacter();
        characterText.setText(shopFeatures_text);

        pedestrianFlow_text = rentModify.getPassengerId();
        bis_passengerStream_text = rentModify.getPassenger();
        passengerText.setText(bis_passengerStream_text);

        businessTypes_text = rentModify.getBusinessSectorIds();
        businessSectorNames = rentModify.getBusinessSectors();
        businessSectorText.setText(businessSectorNames);

        title = rentModify.getTitle();
        titleEdit.setText(title);

        description = rentModify.getExplain();
        descriptionEdit.setText(description);

        name = rentModify.getLinkman();
        nameEdit.setText(name);

        mobile = rentModify.getLinkphone();
        mobileEdit.setText(mobile);

        // check() goes through onCheckedChanged when the selection changes, and that callback sets
        // sex; 1 maps to male and any other value to female.
        if (rentModify.getSex() == 1) {
            sexGroup.check(R.id.rdo_btn_male);
        } else {
            sexGroup.check(R.id.rdo_btn_female);
        }

        // Server images are inserted at the front, which keeps the placeholder last; their picIds
        // let onDel record deletions.
        if (!CollectionUtils.isEmpty(rentModify.getShopplacePicList())) {
            locationPics.addAll(0, rentModify.getShopplacePicList());
            locationPicCountText.setText("（" + (locationPics.size() - 1) + "/5）");
            locationAdapter.notifyDataSetChanged();
        }

        if (!CollectionUtils.isEmpty(rentModify.getShopambitusPicList())) {
            surroundPics.addAll(0, rentModify.getShopambitusPicList());
            surroundPicCountText.setText("（" + (surroundPics.size() - 1) + "/10）");
            surroundAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uploads the chosen paths through ImagePicker. For each URL delivered to onSuccess, a new
     * ImageUpload is inserted at the front of the grid named by requestCode (1000 for location,
     * 2000 for surrounding), and that grid's counter and adapter are refreshed.
     */
    private void uploadSelectedImages(final int requestCode, final List<String> path) {
        ImagePicker.uploadPublicPhotos(RentShopPublishActivity.this, path, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onSuccess(String url) {
                ImageUpload imageUpload = new ImageUpload();
                imageUpload.setPic(url);
                switch (requestCode) {
                    case 1000: {
                        locationPics.add(0, imageUpload);
                        locationPicCountText.setText("（" + (locationPics.size() - 1) + "/5）");
                        locationAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 2000:
                        surroundPics.add(0, imageUpload);
                        surroundPicCountText.setText("（" + (surroundPics.size() - 1) + "/10）");
                        surroundAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }
}
