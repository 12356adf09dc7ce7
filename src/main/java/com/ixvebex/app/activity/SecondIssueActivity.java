/*
 * Drives a form that publishes a second-hand house sale listing, publishes it for checking, or
 * saves an existing one. onCreate reads the mode and sale id and wires three photo grids, then
 * fetches the option lists from the server; when editing, that callback chains into loading the
 * stored listing and filling every field from it. Picker and dialog choices land in plain fields.
 * publish() copies the edit texts into those fields, validates them in a fixed order and builds
 * one save request, which passes an optional confirmation and a unit-price check before it is
 * sent. Each photo list keeps an empty placeholder entry last, and request codes tie permission
 * prompts, image selection and results together.
 */
package com.ixvebex.app.activity;

import app.adapter.ImageUploadGridAdapter;
import app.adapter.ItemTouchCallback;
import app.condition.SmsCodeHelper;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.dialog.PermissionHelper;
import listener.ConfirmListener;
import listener.ItemSelectListener;
import listener.MultiChoiceListener;
import app.listener.OnEditListener;
import app.listener.OnValueChangedListener;
import app.location.DialogHelper;
import app.location.StringUtils;
import app.upload.ImagePicker;
import config.SiteConfig;
import prefs.UserPrefs;
import util.CollectionUtils;
import util.JsonUtils;
import util.NumberUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.second.SecondModify;
import com.ixvebex.app.widget.TimerView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements both check-change listener interfaces itself, so the two onCheckedChanged overloads
 * below serve the parking checkbox and the sex radio group that initViews registers.
 */
public class SecondIssueActivity extends FccsBaseActivity implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    private EditText edt_title, edt_description, edt_area, edt_price, edt_total, edt_year, edt_start, edt_end, edt_parking_price;
    private TextView txt_estate, txt_end, txt_houseType, txt_floorType, txt_use, txt_decoration, txt_orientation, txt_ptss, txt_snss;
    private TextView txt_fyts, txt_parking, txt_indoor_pic_count, txt_frame_pic_count, txt_outdoor_pic_count, txt_checked_number;
    private EditText edt_name, edt_mobile, edt_code;
    /**
     * type is 0 for a new listing and anything else for editing the listing saleId names; it
     * decides which sections show and whether the stored listing is fetched. validate comes from
     * the option response, and only the value 2 makes the SMS code required. hall and toilet are
     * counts from the house-type picker, which loadHouseOptions defaults to 1 and 0.
     */
    private int type = 0, validate = 0, userId = 0, personHouse = 0, saleId = 0, floorId = 0, hall = 0, toilet = 0;
    /**
     * These strings hold the form state that publish() sends. Most are re-read from the edit texts
     * at submit time, while areaId and floorName are set only by the estate picker result or by
     * fillFromModify.
     */
    private String site = "", title = "", explain = "", areaId = "", floorName = "", buildArea = "", layerLow = "", layerHigh = "";
    private String layerSum = "", directionName = "", price = "", carbarnPrice = "", buildingTypeName = "", decorationName = "";
    private String houseUseName = "", character = "", addr = "", name = "", phone = "", houseAge = "";
    /**
     * houseAdd, homeAdd and characterId hold the selected option indexes in the dash-wrapped form
     * built by the multi-choice handlers, for example "-1-3-". An empty string means nothing is
     * chosen, and the current string is also passed back to the dialog as its preselection.
     */
    private String characterId = "", houseAdd = "", homeAdd = "", houseAppendName = "", homeAppendName = "", room = "";
    private String userMobile;
    /**
     * Reminder bounds for the unit price, kept as text. They come from the option response, the
     * estate picker or the edited listing, and checkPriceAndPublish checks the price against them
     * only when both parse above zero.
     */
    private String remindHighPrice;
    private String remindLowPrice;
    /**
     * sex is 1 for male and 0 for female. carbarnPark is 0 with no parking, 1 when the inclusion
     * checkbox is ticked and 2 when it is not; only 1 makes the price check subtract the parking
     * price. carbarnTpye is the picked index of the parking dialog: 0 hides the parking price row,
     * and 1 or 2 choose which missing-price message publish() shows.
     */
    private int sex = 1, carbarnPark = 2, carbarnTpye = 0, buildingId = 0, decoId = 0, useId = 0, directionId = 0;
    private TimerView tv_code;
    private CheckBox ck_is_contain;
    private LinearLayout llay_isShow_parking_price, llay_show_yzm;
    private RadioGroup rdo_sex;
    private ImageUploadGridAdapter indoorAdapter, frameAdapter, outdoorAdapter;
    private RelativeLayout permissionTipLayout;
    private TextView permissionTitleView, permissionContentView;
    private List<HouseOption> decoList;
    private List<HouseOption> useList;
    private List<HouseOption> buildingList;
    private List<HouseOption> directionList;
    private List<HouseOption> houseAppendList;
    private List<HouseOption> homeAppendList;
    private List<HouseOption> characterList;
    /**
     * Each picture list always ends with one empty ImageUpload that the grid shows as the add
     * tile, so the real picture count is size() - 1 and new pictures are inserted at index 0. The
     * matching delete list collects removed pictures that already have a server id, so that
     * publish() can report them.
     */
    private List<ImageUpload> indoorPicList;
    private List<ImageUpload> deleteIndoorList;
    private List<ImageUpload> frameList;
    private List<ImageUpload> deleteFrameList;
    private List<ImageUpload> outdoorPicList;
    private List<ImageUpload> deleteOutdoorList;
    private RecyclerView indoorRecy, frameRecy, outdoorRecy;
    /**
     * Kept in a field so that onDestroy can remove the same listener instance it registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalListener;
    private ScrollView scrollView;
    /**
     * keyboardHeight is the height difference measured while the keyboard is judged hidden, used
     * as a baseline to subtract. isShow records whether the bottom margin for the keyboard is
     * currently applied.
     */
    private int keyboardHeight;
    private boolean isShow;
    /**
     * 0 means plain publish, 1 publish with checking and 2 save. The button click sets it just
     * before publish(), and the success callback of sendPublishRequest reads it again.
     */
    private int mIsApply = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_issue);
        // The mode and sale id must be read before initViews, because initViews uses type to
        // choose which sections are visible.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            saleId = bundle.getInt("saleId");
        }
        // site goes out with every request this screen makes. The user id and house flag are sent
        // with the save request, and the stored mobile prefills the contact field.
        userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        personHouse = ServiceLocator.get(UserPrefs.class).getInt(this, "person_house");
        userMobile = ServiceLocator.get(UserPrefs.class).getString(this, "mobile");
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");

        initViews();

        // The list is seeded with the placeholder before the adapter sees it; the delete handler,
        // the count label and the picture loops in publish() all rely on that entry being last.
        indoorPicList = new ArrayList<>();
        deleteIndoorList = new ArrayList<>();
        indoorPicList.add(new ImageUpload());
        indoorAdapter = new ImageUploadGridAdapter(this, indoorPicList);
        // Add opens the image flow through pickImage with code 1. Delete asks for confirmation
        // before it touches the list.
        indoorAdapter.setListener(new OnEditListener() {

            @Override
            public void onAdd() {
                pickImage(1);
            }

            @Override
            public void onDel(final int pos) {
                DialogManager.getInstance().showConfirm(SecondIssueActivity.this, "确定要删除图片吗？", new ConfirmListener() {

                    @Override
                    public void onPositive() {
                        // A picture with a non-zero id is already on the server and is remembered
                        // for deletion; a freshly uploaded one is simply dropped. The label leaves
                        // out the placeholder: a list of 6 entries shows 5 of 20.
                        ImageUpload imageUpload = indoorPicList.get(pos);
                        if (imageUpload.getPicId() != 0) {
                            deleteIndoorList.add(imageUpload);
                        }
                        indoorPicList.remove(pos);
                        txt_indoor_pic_count.setText("（" + (indoorPicList.size() - 1) + "/20）");
                        indoorAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        indoorRecy.setLayoutManager(new GridLayoutManager(this, 4));
        indoorRecy.setAdapter(indoorAdapter);
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(indoorRecy);

        frameList = new ArrayList<>();
        deleteFrameList = new ArrayList<>();
        frameList.add(new ImageUpload());
        frameAdapter = new ImageUploadGridAdapter(this, frameList);
        frameAdapter.setListener(new OnEditListener() {

            @Override
            public void onAdd() {
                pickImage(2);
            }

            @Override
            public void onDel(final int pos) {
                DialogManager.getInstance().showConfirm(SecondIssueActivity.this, "确定要删除图片吗？", new ConfirmListener() {

                    @Override
                    public void onPositive() {
                        // Same deletion rule as the indoor grid, but the label's limit is 3.
                        ImageUpload imageUpload = frameList.get(pos);
                        if (imageUpload.getPicId() != 0) {
                            deleteFrameList.add(imageUpload);
                        }
                        frameList.remove(pos);
                        txt_frame_pic_count.setText("（" + (frameList.size() - 1) + "/3）");
                        frameAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        frameRecy.setLayoutManager(new GridLayoutManager(this, 4));
        frameRecy.setAdapter(frameAdapter);
        // A new helper is made for each grid because attaching an ItemTouchHelper to a second
        // RecyclerView detaches it from the first. The callback object itself is reused.
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(frameRecy);

        outdoorPicList = new ArrayList<>();
        deleteOutdoorList = new ArrayList<>();
        outdoorPicList.add(new ImageUpload());
        outdoorAdapter = new ImageUploadGridAdapter(this, outdoorPicList);
        outdoorAdapter.setListener(new OnEditListener() {

            @Override
            public void onAdd() {
                pickImage(3);
            }

            @Override
            public void onDel(final int pos) {
                DialogManager.getInstance().showConfirm(SecondIssueActivity.this, "确定要删除图片吗？", new ConfirmListener() {

                    @Override
                    public void onPositive() {
                        // Same deletion rule as the indoor grid, with a limit of 20 in the label.
                        ImageUpload imageUpload = outdoorPicList.get(pos);
                        if (imageUpload.getPicId() != 0) {
                            deleteOutdoorList.add(imageUpload);
                        }
                        outdoorPicList.remove(pos);
                        txt_outdoor_pic_count.setText("（" + (outdoorPicList.size() - 1) + "/20）");
                        outdoorAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        outdoorRecy.setLayoutManager(new GridLayoutManager(this, 4));
        outdoorRecy.setAdapter(outdoorAdapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(outdoorRecy);
        // Called last, after the adapters exist, because its callback can reach fillFromModify,
        // which adds server pictures to these lists and notifies the adapters.
        loadHouseOptions();
    }

    /**
     * Serves the parking-inclusion checkbox, including programmatic setChecked calls that change
     * its state. Ticked gives 1 and unticked gives 2, replacing whatever carbarnPark held, even
     * the 0 set by the no-parking choice.
     */
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            carbarnPark = 1;
        } else {
            carbarnPark = 2;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Maps the radio ids to the sex codes that publish() sends; any other id leaves sex unchanged.
     * rdo_sex.check in fillFromModify also ends up here whenever it changes the selection.
     */
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.rdo_btn_male:
                sex = 1;
                break;
            case R.id.rdo_btn_female:
                sex = 0;
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkId);
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我要卖房" ,R.drawable.ic_back);

        txt_estate = (TextView) findViewById(R.id.txt_estate);
        txt_houseType = (TextView) findViewById(R.id.txt_houseType);
        txt_floorType = (TextView) findViewById(R.id.txt_floorType);
        txt_use = (TextView) findViewById(R.id.txt_use);
        edt_area = (EditText) findViewById(R.id.edt_area);
        edt_price = (EditText) findViewById(R.id.edt_price);
        txt_end = (TextView) findViewById(R.id.txt_end);
        edt_start = (EditText) findViewById(R.id.edt_start);
        edt_end = (EditText) findViewById(R.id.edt_end);
        edt_total = (EditText) findViewById(R.id.edt_total);
        edt_year = (EditText) findViewById(R.id.edt_year);

        txt_decoration = (TextView) findViewById(R.id.txt_decoration);
        txt_orientation = (TextView) findViewById(R.id.txt_orientation);
        llay_isShow_parking_price = (LinearLayout) findViewById(R.id.llay_isShow_parking_price);
        llay_show_yzm = (LinearLayout) findViewById(R.id.llay_show_yzm);
        edt_parking_price = (EditText) findViewById(R.id.edt_parking_price);
        ck_is_contain = (CheckBox) findViewById(R.id.ck_is_contain);
        ck_is_contain.setOnCheckedChangeListener(this);
        txt_ptss = (TextView) findViewById(R.id.txt_ptss);
        txt_snss = (TextView) findViewById(R.id.txt_snss);
        txt_fyts = (TextView) findViewById(R.id.txt_fyts);
        txt_parking = (TextView) findViewById(R.id.txt_parking);

        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_description = (EditText) findViewById(R.id.edt_description);
        txt_indoor_pic_count = (TextView) findViewById(R.id.txt_indoor_pic_count);
        txt_frame_pic_count = (TextView) findViewById(R.id.txt_frame_pic_count);
        txt_outdoor_pic_count = (TextView) findViewById(R.id.txt_outdoor_pic_count);
        indoorRecy = (RecyclerView) findViewById(R.id.second_issue_indoor_recy);
        frameRecy = (RecyclerView) findViewById(R.id.second_issue_frame_recy);
        outdoorRecy = (RecyclerView) findViewById(R.id.second_issue_outdoor_recy);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_code = (EditText) findViewById(R.id.edt_code);
        tv_code = (TimerView) findViewById(R.id.tv_code);
        rdo_sex = (RadioGroup) findViewById(R.id.rdo_sex);
        rdo_sex.setOnCheckedChangeListener(this);

        LinearLayout llay_link = (LinearLayout) findViewById(R.id.llay_link);
        LinearLayout llay_house_checked = (LinearLayout) findViewById(R.id.llay_house_checked);
        TextView txt_save = (TextView) findViewById(R.id.txt_save);
        TextView txt_checked_publish = (TextView) findViewById(R.id.txt_checked_publish);
        TextView txt_publish = (TextView) findViewById(R.id.txt_publish);
        txt_checked_number = (TextView) findViewById(R.id.txt_checked_number);

        // New listings show the contact and checked-publish sections without a save button.
        // Editing hides them and shows save, which calls publish() with mIsApply 2.
        if (type != 0) {
            llay_link.setVisibility(View.GONE);
            llay_house_checked.setVisibility(View.GONE);
            txt_save.setVisibility(View.VISIBLE);
        } else {
            llay_link.setVisibility(View.VISIBLE);
            llay_house_checked.setVisibility(View.VISIBLE);
            txt_save.setVisibility(View.GONE);
        }

        // The cached deploy config can switch off checked publishing. A flag value other than 1
        // hides that section and its button and restyles the plain publish button as the main
        // action. An empty config or a null parse result leaves the layout as set above.
        String deployJson = ServiceLocator.get(SiteConfig.class).getString(this, "deploy");
        if (!TextUtils.isEmpty(deployJson)){
            NewDeploy deploy = StringUtils.parseNewDeploy(deployJson);
            if (deploy != null && deploy.getFjlFlag() != 1){
                llay_house_checked.setVisibility(View.GONE);
                txt_checked_publish.setVisibility(View.GONE);
                txt_publish.setTextColor(ResourceUtils.getColor2(this, R.color.white));
                txt_publish.setBackgroundResource(R.drawable.selector_green_radius_2);
            }
        }

        scrollView = (ScrollView) findViewById(R.id.issue_scrollview);
        // The same params object is changed and set back on each keyboard transition.
        final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // Lifts the scroll view above the soft keyboard while it is shown
        onGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // heightDifference is the root view height minus the bottom of the visible frame.
                // Below 300 the keyboard counts as hidden and the difference is saved as the
                // baseline; otherwise the bottom margin becomes the difference minus that
                // baseline. Example: with root 2000 and a hidden-state bottom of 1880, the
                // baseline is 120; when the bottom drops to 1100 the difference is 900 and the
                // margin is 780. isShow makes each transition apply the params once, not on every
                // layout pass.
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - (rect.bottom);
                if (heightDifference < 300) {
                    keyboardHeight = heightDifference;
                    if (isShow) {
                        linearParams.setMargins(0, 0, 0, 0);
                        scrollView.setLayoutParams(linearParams);
                    }
                    isShow = false;
                } else {
                    if (!isShow) {
                        linearParams.setMargins(0, 0, 0, heightDifference - keyboardHeight);
                        scrollView.setLayoutParams(linearParams);
                    }
                    isShow = true;
                }

            }

        };
        // The listener fires on any global layout change in the view tree, not only on focus of
        // this field; onDestroy removes it.
        edt_name.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalListener);
        // Prefills the stored mobile. When validate is 2, the option callback may overwrite it
        // with the mobile from the stored user info.
        if (!TextUtils.isEmpty(userMobile)) {
            edt_mobile.setText(userMobile);
        }
        permissionTipLayout = (RelativeLayout) findViewById(R.id.permission_tip_info);
        permissionTitleView = (TextView) findViewById(R.id.tv_title);
        permissionContentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        switch (view.getId()) {
            case R.id.llay_choose_estate:
                // The estate search comes back through onActivityResult with code 4000, carrying
                // the floor id and name, area id, address and possibly reminder prices.
                startActivityForResult(this, SearchEstateActivity.class, null, 4000);
                break;

            case R.id.llay_choose_houseType:
                // The house-type picker reports rooms as text and halls and toilets as ints. The
                // label is rebuilt in rooms-halls-toilets form, the same way as in
                // loadHouseOptions and fillFromModify.
                DialogHelper.showHouseTypePicker(SecondIssueActivity.this, true, new OnValueChangedListener() {

                    @Override
                    public void onValueChanged(String rooms, int halls, int toilets) {
                        room = rooms;
                        hall = halls;
                        toilet = toilets;
                        txt_houseType.setText(room + "室" + hall + "厅" + toilet + "卫");
                    }
                });
                break;

            case R.id.llay_choose_floorType:
                // The option names come from lists filled by loadHouseOptions, and -1 means no row
                // is preselected. Both the id and the name of the picked option are kept, and
                // publish() sends the id.
                DialogManager.getInstance().showSingleChoice(this, toOptionNames(buildingList), -1, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        HouseOption buildingType = buildingList.get(position);
                        buildingId = buildingType.getOptionId();
                        buildingTypeName = buildingType.getName();
                        txt_floorType.setText(buildingTypeName);
                    }
                });
                break;

            case R.id.llay_choose_use:
                DialogManager.getInstance().showSingleChoice(this, toOptionNames(useList), -1, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        HouseOption useOption = useList.get(position);
                        useId = useOption.getOptionId();
                        houseUseName = useOption.getName();
                        txt_use.setText(houseUseName);

                        // Only these three use names reveal the end-floor field. publish()
                        // requires and range-checks the end floor under the same three names, and
                        // fillFromModify sets visibility with the same test, so all three checks
                        // must stay in step.
                        if ("跃层".equals(houseUseName) || "复式&叠加".equals(houseUseName) || "别墅".equals(houseUseName)) {
                            txt_end.setVisibility(View.VISIBLE);
                            edt_end.setVisibility(View.VISIBLE);
                        } else {
                            txt_end.setVisibility(View.GONE);
                            edt_end.setVisibility(View.GONE);
                        }
                    }
                });
                break;

            case R.id.llay_choose_decoration:
                DialogManager.getInstance().showSingleChoice(this, toOptionNames(decoList), -1, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        HouseOption decoName = decoList.get(position);
                        decoId = decoName.getOptionId();
                        decorationName = decoName.getName();
                        txt_decoration.setText(decorationName);
                    }
                });
                break;

            case R.id.llay_choose_orientation:
                DialogManager.getInstance().showSingleChoice(this, toOptionNames(directionList), -1, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        HouseOption direction = directionList.get(position);
                        directionId = direction.getOptionId();
                        directionName = direction.getName();
                        txt_orientation.setText(directionName);
                    }
                });
                break;

            case R.id.llay_choose_parking: {
                final String[] parkingOptions = {"无", "汽车位", "汽车库"};
                DialogManager.getInstance().showSingleChoice(this, parkingOptions, -1, new ItemSelectListener() {

                    @Override
                    public void onItemSelected(int position) {
                        // The picked index itself is sent as carbarnType. Index 0 forces
                        // carbarnPark to 0 and hides the price row; any other index restores 1 or
                        // 2 from the current checkbox state.
                        carbarnTpye = position;
                        if (position == 0) {
                            carbarnPark = 0;
                            llay_isShow_parking_price.setVisibility(View.GONE);
                        } else {
                            carbarnPark = ck_is_contain.isChecked() ? 1 : 2;
                            llay_isShow_parking_price.setVisibility(View.VISIBLE);
                        }
                        txt_parking.setText(parkingOptions[position]);
                    }
                });
                break;
            }

            case R.id.llay_choose_ptss:
                // The selected indexes are sorted and joined in dash-wrapped form: ["3", "1"]
                // becomes "-1-3-". A null or empty selection clears houseAdd. The display name is
                // taken exactly as the dialog returns it.
                DialogManager.getInstance().showMultiChoice(this, toOptionNames(houseAppendList), houseAdd, new MultiChoiceListener() {

                    @Override
                    public void onSelected(List<String> indexList, String selectName) {
                        if (indexList != null && indexList.size() != 0) {
                            Collections.sort(indexList);
                            houseAdd = "-";
                            for (String index : indexList) {
                                houseAdd += index + "-";
                            }
                        } else {
                            houseAdd = "";
                        }
                        houseAppendName = selectName;
                        txt_ptss.setText(houseAppendName);
                    }
                });
                break;

            case R.id.llay_choose_snss:
                // Same index encoding as the previous multi-choice, stored in homeAdd for the
                // homeAppendId parameter.
                DialogManager.getInstance().showMultiChoice(this, toOptionNames(homeAppendList), homeAdd, new MultiChoiceListener() {

                    @Override
                    public void onSelected(List<String> indexList, String selectName) {
                        if (indexList != null && indexList.size() != 0) {
                            Collections.sort(indexList);
                            homeAdd = "-";
                            for (String index : indexList) {
                                homeAdd += index + "-";
                            }
                        } else {
                            homeAdd = "";
                        }
                        homeAppendName = selectName;
                        txt_snss.setText(homeAppendName);
                    }
                });
                break;

            case R.id.llay_choose_fyts:
                DialogManager.getInstance().showMultiChoice(this, toOptionNames(characterList), characterId, new MultiChoiceListener() {

                    @Override
                    public void onSelected(List<String> indexList, String selectName) {
                        if (indexList != null && indexList.size() != 0) {
                            Collections.sort(indexList);
                            characterId = "-";
                            for (String index : indexList) {
                                characterId += index + "-";
                            }
                        } else {
                            characterId = "";
                        }
                        // Unlike the other two handlers, this one derives its display text. The
                        // first and last characters of selectName are dropped and the remaining
                        // dashes become slashes, so "-a-b-" turns into "a/b".
                        if (TextUtils.isEmpty(selectName)) {
                            character = "";
                        } else {
                            character = selectName.substring(1, selectName.length() - 1).replace("-", "/");
                        }
                        txt_fyts.setText(character);
                    }
                });
                break;

            case R.id.tv_code:
                // The trimmed mobile and the timer view are passed to the SMS helper together with
                // the user id; onDestroy later calls stop() on the same timer.
                String mobile = edt_mobile.getText().toString().trim();
                SmsCodeHelper.sendSmsCodeForUser(this, userId, mobile, tv_code);
                break;

            case R.id.txt_checked_publish:
                // mIsApply must be set before publish(), which both sends it and uses it to decide
                // whether to ask for confirmation.
                mIsApply = 1;
                publish();
                break;

            case R.id.txt_publish:
                mIsApply = 0;
                publish();
                break;

            case R.id.txt_save:
                mIsApply = 2;
                publish();
                break;
        }
    }

    private void publish() {
        // Every submit re-reads the edit texts into the fields, replacing any values that
        // fillFromModify placed there.
        title = edt_title.getText().toString().trim();
        explain = edt_description.getText().toString().trim();
        buildArea = edt_area.getText().toString().trim();
        layerLow = edt_start.getText().toString().trim();
        layerHigh = edt_end.getText().toString().trim();
        layerSum = edt_total.getText().toString().trim();
        houseAge = edt_year.getText().toString().trim();
        price = edt_price.getText().toString().trim();
        carbarnPrice = edt_parking_price.getText().toString().trim();

        name = edt_name.getText().toString().trim();
        phone = edt_mobile.getText().toString().trim();
        String code = edt_code.getText().toString().trim();

        // Checks run in this order and stop at the first failure with a toast. areaId is set only
        // by the estate picker or by an edited listing, so a new listing cannot pass without
        // picking an estate.
        if (TextUtils.isEmpty(areaId)) {
            DialogManager.getInstance().showToast(this, "请选择小区！");
            return;
        }

        if (TextUtils.isEmpty(buildArea)) {
            DialogManager.getInstance().showToast(this, "请输入面积！");
            return;
        }

        if (TextUtils.isEmpty(price)) {
            DialogManager.getInstance().showToast(this, "请输入价格！");
            return;
        }

        // A lone "+" is rejected the same way as empty text.
        if (TextUtils.isEmpty(layerLow) || layerLow.equals("+")){
            DialogManager.getInstance().showToast(this, "请输入楼层！");
            return;
        }
        if (TextUtils.isEmpty(layerSum) || layerSum.equals("+")) {
            DialogManager.getInstance().showToast(this, "请输入总楼层！");
            return;
        } else {
            // The total must be non-zero, and the start floor may not exceed it: start 12 with
            // total 10 is refused.
            if (Integer.valueOf(layerSum) == 0) {
                DialogManager.getInstance().showToast(this, "总楼层不能等于0！");
                return;
            }
        }

        if (Integer.valueOf(layerLow) > Integer.valueOf(layerSum)){
            DialogManager.getInstance().showToast(this, "总楼层不能小于开始楼层！");
            return;
        }
        // For the three multi-level use names, the end floor is required and must lie between
        // start and total; start 3, end 5, total 18 passes. The parking price, title and owner
        // name checks run only in the other branch, so those listings are sent without them.
        if ("跃层".equals(houseUseName) || "复式&叠加".equals(houseUseName) || "别墅".equals(houseUseName)) {
            if (TextUtils.isEmpty(layerHigh) || layerHigh.equals("+")){
                DialogManager.getInstance().showToast(this, "请输入楼层！");
                return;
            }
            if (Integer.valueOf(layerLow) > Integer.valueOf(layerHigh)) {
                DialogManager.getInstance().showToast(this, "楼层数输反了吧！");
                return;
            }
            if (Integer.valueOf(layerHigh) > Integer.valueOf(layerSum)) {
                DialogManager.getInstance().showToast(this, "总楼层不能小于结束楼层！");
                return;
            }
        } else {
            if (carbarnTpye != 0 && TextUtils.isEmpty(carbarnPrice)) {
                if (carbarnTpye == 1) {
                    DialogManager.getInstance().showToast(this, "请输入车位价格");
                } else {
                    DialogManager.getInstance().showToast(this, "请输入车库价格");
                }
                return;
            }
            if (TextUtils.isEmpty(title)) {
                DialogManager.getInstance().showToast(this, "请输入房源标题！");
                return;
            }
            if (TextUtils.isEmpty(name)) {
                DialogManager.getInstance().showToast(this, "请输入房东姓名！");
                return;
            }
        }
        // The phone, its format and the SMS code are checked only for new listings. The code is
        // demanded only when validate is 2 and the code row is visible, and the mobile watcher
        // hides that row while the number equals the stored user mobile.
        if (type == 0) {
            if (TextUtils.isEmpty(phone)) {
                DialogManager.getInstance().showToast(this, "请输入房东电话！");
                return;
            }
            if (!PhoneValidator.isValid(phone)) {
                DialogManager.getInstance().showToast(this, "请输入正确的电话！");
                return;
            }
            if (validate == 2) {
                if (llay_show_yzm.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
                    DialogManager.getInstance().showToast(this, "请输入验证码！");
                    return;
                }
            }
        }

        // The builder is final so that the confirmation listeners further down can still use it
        // after publish() returns.
        final RequestBuilder builder = RequestBuilder.create().url("fcV5/second/saveSecond.do");
        builder.param("userId", userId);
        builder.param("personHouse", personHouse);
        // saleId is sent only when it is non-zero, which ties the request to the edited listing.
        if (saleId != 0) {
            builder.param("saleId", saleId);
        }
        builder.param("site", site);
        builder.param("type", type);
        builder.param("title", title);
        builder.param("explain", explain);
        builder.param("floorId", floorId);
        builder.param("floor", floorName);
        builder.param("areaId", areaId);
        builder.param("room", room);
        builder.param("hall", hall);
        builder.param("toilet", toilet);
        builder.param("buildArea", buildArea);
        builder.param("layerLow", layerLow);
        builder.param("layerHigh", layerHigh);
        builder.param("layerSum", layerSum);
        builder.param("directionId", directionId);
        builder.param("houseAge", houseAge);
        builder.param("price", price);
        builder.param("carbarnType", carbarnTpye);
        builder.param("carbarnInPrice", carbarnPark);
        builder.param("carbarnPrice", carbarnPrice);
        builder.param("buildingTypeId", buildingId);
        builder.param("decorationDegreeId", decoId);
        builder.param("houseUseId", useId);
        builder.param("houseAppendId", houseAdd);
        builder.param("houseAppend", houseAppendName);
        builder.param("homeAppendId", homeAdd);
        builder.param("homeAppend", homeAppendName);
        builder.param("characterId", characterId);
        builder.param("character", character);
        builder.param("address", addr);
        builder.param("linkman", name);
        builder.param("linkphone", phone);
        builder.param("sex", sex);
        // applyValidate is sent only for modes 0 and 1; save mode 2 leaves it out.
        if ( mIsApply <= 1)
            builder.param("applyValidate",mIsApply);
        // dataSource joins the device manufacturer and model with an underscore.
        builder.param("dataSource", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());

        // smsCode goes out only for a new listing when the code is required. This matches the
        // validation above, so an empty code can only be sent when the code row is hidden.
        if (validate == 2 && type == 0) {
            builder.param("smsCode", code);
        }

        // The last list entry is the "add" placeholder and is not sent
        if (!CollectionUtils.isEmpty(indoorPicList)) {
            // Pictures are sent as numbered pairs starting at 0, such as indoorPicId0 and
            // indoorPic0. Stored pictures carry their server id, and new uploads carry the id of a
            // fresh ImageUpload.
            for (int i = 0; i < indoorPicList.size() - 1; i++) {
                builder.param("indoorPicId" + i, indoorPicList.get(i).getPicId());
                builder.param("indoorPic" + i, indoorPicList.get(i).getPic());
            }
        }

        // Deleted server pictures go out as indoorPicDel0, indoorPicDel1 and so on, numbered
        // independently of the kept pictures.
        if (!CollectionUtils.isEmpty(deleteIndoorList)) {
            for (int i = 0; i < deleteIndoorList.size(); i++) {
                builder.param("indoorPicDel" + i, deleteIndoorList.get(i).getPicId());
            }
        }

        // The frame grid is sent under the modelPic parameter names, using the same pairing and
        // placeholder skip.
        if (!CollectionUtils.isEmpty(frameList)) {
            for (int i = 0; i < frameList.size() - 1; i++) {
                builder.param("modelPicId" + i, frameList.get(i).getPicId());
                builder.param("modelPic" + i, frameList.get(i).getPic());
            }
        }

        if (!CollectionUtils.isEmpty(deleteFrameList)) {
            for (int i = 0; i < deleteFrameList.size(); i++) {
                builder.param("modelPicDel" + i, deleteFrameList.get(i).getPicId());
            }
        }

        // The outdoor grid follows the same pairing under outdoorPic names.
        if (!CollectionUtils.isEmpty(outdoorPicList)) {
            for (int i = 0; i < outdoorPicList.size() - 1; i++) {
                builder.param("outdoorPicId" + i, outdoorPicList.get(i).getPicId());
                builder.param("outdoorPic" + i, outdoorPicList.get(i).getPic());
            }
        }

        if (!CollectionUtils.isEmpty(deleteOutdoorList)) {
            for (int i = 0; i < deleteOutdoorList.size(); i++) {
                builder.param("outdoorPicDel" + i, deleteOutdoorList.get(i).getPicId());
            }
        }

        // Only checked publishing shows a confirmation dialog first. Plain publish and save go
        // straight to the price check.
        if (mIsApply == 1) {
            DialogHelper.showConfirmDialog(this, new ConfirmListener() {

                @Override
                public void onPositive() {
                    checkPriceAndPublish(builder);
                }
            });
        } else {
            checkPriceAndPublish(builder);
        }
    }

    // Asks for confirmation when the unit price is outside the reminder range
    private void checkPriceAndPublish(final RequestBuilder builder) {
        // The edit texts are read again here rather than the fields. The unit price is the total,
        // minus the parking price when carbarnPark is 1 and that price is positive, times 10000
        // divided by the area. For example, price 150 with 20 parking included and area 100 gives
        // 130 × 10000 / 100 = 13000, which is then compared with the bounds. Inside the bounds the
        // request is sent directly; outside, a confirm dialog decides.
        double lowPrice = NumberUtils.parseDouble(remindLowPrice);
        double highPrice = NumberUtils.parseDouble(remindHighPrice);
        if (lowPrice > 0 && highPrice > 0){
            double total = NumberUtils.parseDouble(edt_price.getText().toString());
            double parking = NumberUtils.parseDouble(edt_parking_price.getText().toString());
            double area = NumberUtils.parseDouble(edt_area.getText().toString());
            if (carbarnPark == 1 && parking > 0){
                total = total - parking;
            }
            double currentPrice = total * 10000 / area;
            if (currentPrice < lowPrice ){
                DialogManager.getInstance().showConfirm(this, "您发的房源单价过低，是否继续发布？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        sendPublishRequest(builder);
                    }
                });
            }else if (currentPrice > highPrice){
                DialogManager.getInstance().showConfirm(this, "您发的房源单价过高，是否继续发布？", new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        sendPublishRequest(builder);
                    }
                });
            }else {
                sendPublishRequest(builder);
            }
        }else {
            sendPublishRequest(builder);
        }
    }

    /**
     * Called only from the options callback when editing, so the loading dialog opened by
     * loadHouseOptions is still showing and is dismissed here. On failure the message is shown and
     * the activity finishes.
     */
    private void loadSecondInfo() {
        RequestBuilder builder = RequestBuilder.create().url("fcV5/second/secondInfo.do")
                .param("site", site)
                .param("saleId", saleId);

        NetClient.request(builder, new ResponseCallback<SecondModify>(this) {

            @Override
            public void onSuccess(Context context, SecondModify secondModify) {
                DialogManager.getInstance().dismissProgress();
                fillFromModify(secondModify);
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
                finish();
            }
        });
    }

    /**
     * Runs once from onCreate. The loading dialog it opens is dismissed in this callback for new
     * listings and in loadSecondInfo when editing; a failure toasts and finishes the activity.
     */
    private void loadHouseOptions() {
        DialogManager.getInstance().showLoading(this);
        RequestBuilder builder = RequestBuilder.create().url("fcV5/public/houseOption.do")
                .param("site", site);

        NetClient.request(builder, new ResponseCallback<OptionSet>(this) {

            @Override
            public void onSuccess(Context context, OptionSet optionSet) {
                // When validate is 2 the code row is shown. If the stored user info has a mobile,
                // that number is filled in and the row is hidden; the watcher then shows the row
                // whenever the text differs from it.
                validate = optionSet.getHouseValidate();

                if (validate == 2) {
                    llay_show_yzm.setVisibility(View.VISIBLE);
                    UserPrefs userPrefs = ServiceLocator.get(UserPrefs.class);
                    if (!TextUtils.isEmpty(userPrefs.getString(context, "user_info"))){
                        final User userInfo = JsonUtils.fromJson(userPrefs.getString(context, "user_info"), User.class);
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())){
                            edt_mobile.setText(userInfo.getMobile());
                            llay_show_yzm.setVisibility(View.GONE);
                            edt_mobile.addTextChangedListener(new TextWatcher(){

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                                @Override
                                public void afterTextChanged(Editable s) {
                                    String mobile = s.toString();
                                    if (mobile.equals(userInfo.getMobile())){
                                        llay_show_yzm.setVisibility(View.GONE);
                                    }else {
                                        llay_show_yzm.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    llay_show_yzm.setVisibility(View.GONE);
                }

                // These lists replace any earlier ones, and the pickers in onViewClick read them.
                useList = optionSet.getHouseUseList();
                decoList = optionSet.getDecorationDegreeList();
                buildingList = optionSet.getBuildingTypeList();
                directionList = optionSet.getDirectionList();
                houseAppendList = optionSet.getHouseAppendList();
                homeAppendList = optionSet.getHomeAppendList();
                characterList = optionSet.getSecondCharacterList();
                txt_checked_number.setText(String.valueOf(optionSet.getFjlCount()));

                remindHighPrice = optionSet.getRemindHighAveragePrice();
                remindLowPrice = optionSet.getRemindLowAveragePrice();
                // Defaults are one room, one hall, no toilet and the first entry of each option
                // list, so each of those lists needs at least one entry. The end-floor field is
                // hidden here without checking the default use name. When editing, fillFromModify
                // later overwrites all of these.
                room = "1";
                hall = 1;
                toilet = 0;
                txt_houseType.setText(room + "室" + hall + "厅" + toilet + "卫");

                HouseOption buildingOption = buildingList.get(0);
                buildingId = buildingOption.getOptionId();
                buildingTypeName = buildingOption.getName();
                txt_floorType.setText(buildingTypeName);

                HouseOption useOption = useList.get(0);
                useId = useOption.getOptionId();
                houseUseName = useOption.getName();
                txt_use.setText(houseUseName);

                txt_end.setVisibility(View.GONE);
                edt_end.setVisibility(View.GONE);

                HouseOption decoOption = decoList.get(0);
                decoId = decoOption.getOptionId();
                decorationName = decoOption.getName();
                txt_decoration.setText(decorationName);

                HouseOption directionOption = directionList.get(0);
                directionId = directionOption.getOptionId();
                directionName = directionOption.getName();
                txt_orientation.setText(directionName);

                txt_parking.setText("无");
                llay_isShow_parking_price.setVisibility(View.GONE);
                // Loading the stored listing only after the defaults are set keeps the defaults
                // from overwriting the loaded values.
                if (type != 0) {
                    loadSecondInfo();
                } else {
                    DialogManager.getInstance().dismissProgress();
                }
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
                finish();
            }
        });
    }

    /**
     * On success, the msg from the response is toasted. Checked publishing then opens the checked
     * screen with the saleId returned in the response, and the form closes. On failure the form
     * stays open with its input so the user can submit again.
     */
    private void sendPublishRequest(final RequestBuilder builder) {
        DialogManager.getInstance().showLoading(this);
        NetClient.request(builder, new ResponseCallback<String>(this) {

            @Override
            public void onSuccess(Context context, String result) {
                DialogManager.getInstance().dismissProgress();
                String msg = JsonUtils.getString(result, "msg");
                DialogManager.getInstance().showToast(context, msg);
                if (mIsApply == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("saleId", JsonUtils.getInt(result, "saleId"));
                    SecondIssueActivity.this.startActivity(SecondIssueActivity.this, SecondIssueCheckedActivity.class, bundle);
                }
                finish();
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Copies an existing listing into the fields and widgets. The picture lists and adapters must
     * already exist, which holds because onCreate builds them before loadHouseOptions starts the
     * chain that calls this method.
     */
    private void fillFromModify(SecondModify secondModify) {
        remindHighPrice = secondModify.getRemindHighAveragePrice();
        remindLowPrice = secondModify.getRemindLowAveragePrice();
        if (secondModify.getSex() == 1) {
            rdo_sex.check(R.id.rdo_btn_male);
        } else {
            rdo_sex.check(R.id.rdo_btn_female);
        }
        title = secondModify.getTitle();
        edt_title.setText(title);
        explain = secondModify.getExplain();
        edt_description.setText(explain);
        areaId = secondModify.getAreaId();
        floorId = secondModify.getFloorId();
        floorName = secondModify.getFloor();
        txt_estate.setText(floorName);
        room = secondModify.getRoom();
        hall = secondModify.getHall();
        toilet = secondModify.getToilet();
        txt_houseType.setText(room + "室" + hall + "厅" + toilet + "卫");
        buildArea = secondModify.getBuildArea();
        edt_area.setText(buildArea);
        // A floor value of zero becomes empty text so the field stays blank instead of showing 0.
        // House age, by contrast, is always shown, even when it is 0.
        layerLow = "";
        if (secondModify.getLayerLow() != 0) {
            layerLow += secondModify.getLayerLow();
        }
        edt_start.setText(layerLow);
        layerHigh = "";
        if (secondModify.getLayerHigh() != 0) {
            layerHigh += secondModify.getLayerHigh();
        }
        edt_end.setText(layerHigh);
        // End-floor visibility follows the stored use name, using the same three-name rule as the
        // use picker.
        houseUseName = secondModify.getHouseUse();
        if ("跃层".equals(houseUseName) || "复式&叠加".equals(houseUseName) || "别墅".equals(houseUseName)) {
            txt_end.setVisibility(View.VISIBLE);
            edt_end.setVisibility(View.VISIBLE);
        } else {
            txt_end.setVisibility(View.GONE);
            edt_end.setVisibility(View.GONE);
        }
        layerSum = "";
        if (secondModify.getLayerSum() != 0) {
            layerSum += secondModify.getLayerSum();
        }
        edt_total.setText(layerSum);
        houseAge = "";
        houseAge += secondModify.getHouseAge();
        edt_year.setText(houseAge);
        directionId = secondModify.getDirectionId();
        directionName = secondModify.getDirection();
        txt_orientation.setText(directionName);
        price = secondModify.getPrice();
        edt_price.setText(price);
        // carbarnPark is taken from the listing, and setChecked may then derive it again through
        // onCheckedChanged; the two agree because 1 maps to ticked. With parking type 0 the
        // checkbox is left alone and the server value stays.
        carbarnTpye = secondModify.getCarbarnType();
        carbarnPark = secondModify.getCarbarnInPrice();
        carbarnPrice = secondModify.getCarbarnPrice();
        if (carbarnTpye == 0) {
            txt_parking.setText("无");
            llay_isShow_parking_price.setVisibility(View.GONE);
        } else {
            if (carbarnTpye == 1) {
                txt_parking.setText("汽车位");
            } else {
                txt_parking.setText("汽车库");
            }
            if (carbarnPark == 1) {
                ck_is_contain.setChecked(true);
            } else {
                ck_is_contain.setChecked(false);
            }
            edt_parking_price.setText(carbarnPrice);
            llay_isShow_parking_price.setVisibility(View.VISIBLE);
        }
        buildingId = secondModify.getBuildingTypeId();
        buildingTypeName = secondModify.getBuildingType();
        txt_floorType.setText(buildingTypeName);
        useId = secondModify.getHouseUseId();
        houseUseName = secondModify.getHouseUse();
        txt_use.setText(houseUseName);
        decoId = secondModify.getDecorationDegreeId();
        decorationName = secondModify.getDecorationDegree();
        txt_decoration.setText(decorationName);
        houseAdd = secondModify.getHouseAppendId();
        houseAppendName = secondModify.getHouseAppend();
        txt_ptss.setText(houseAppendName);
        homeAdd = secondModify.getHomeAppendId();
        homeAppendName = secondModify.getHomeAppend();
        txt_snss.setText(homeAppendName);
        addr = secondModify.getAddress();
        name = secondModify.getLinkman();
        edt_name.setText(name);
        phone = secondModify.getLinkphone();
        edt_mobile.setText(phone);
        characterId = secondModify.getCharacterId();
        // A literal "null" string becomes empty text, so it is neither displayed nor sent back as
        // an id or name.
        if ("null".equals(characterId)) {
            characterId = "";
        }
        character = secondModify.getCharacter();
        if ("null".equals(character)) {
            character = "";
        }
        txt_fyts.setText(character);
        // Server pictures are inserted before the placeholder, which keeps it last, and the count
        // labels subtract one for it.
        if (!CollectionUtils.isEmpty(secondModify.getIndoorPicList())) {
            indoorPicList.addAll(0, secondModify.getIndoorPicList());
            txt_indoor_pic_count.setText("（" + (indoorPicList.size() - 1) + "/20）");
            indoorAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(secondModify.getModelPicList())) {
            frameList.addAll(0, secondModify.getModelPicList());
            txt_frame_pic_count.setText("（" + (frameList.size() - 1) + "/3）");
            frameAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(secondModify.getOutdoorPicList())) {
            outdoorPicList.addAll(0, secondModify.getOutdoorPicList());
            txt_outdoor_pic_count.setText("（" + (outdoorPicList.size() - 1) + "/20）");
            outdoorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the names in list order, so a picked position indexes the same list. An empty or
     * null list yields null rather than an empty array, and that null is what the dialog then
     * receives.
     */
    private String[] toOptionNames(List<HouseOption> list) {
        if (!CollectionUtils.isEmpty(list)) {
            String[] names = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                HouseOption option = list.get(i);
                names[i] = option.getName();
            }
            return names;
        }
        return null;
    }

    /**
     * requestCode 1, 2 and 3 select the indoor, frame and outdoor grids. Inside the helper's
     * granted callback, the grid limit is checked first: a size of 21 means 20 pictures plus the
     * placeholder, and 4 means 3 frame pictures. Write-storage permission is then checked again.
     * If it is missing, the tip layout shows and the system request reuses the same code, which
     * onRequestPermissionsResult picks up; otherwise the selector opens with result code 1000,
     * 2000 or 3000.
     */
    private void pickImage(final int requestCode) {
        try {
            PermissionHelper.requestPermission(this, "存储权限使用说明", "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许房产超市访问设备上的照片、媒体内容和文件", new PermissionHelper.PermissionCallback() {

                @Override
                public void onGranted() {
                    switch (requestCode) {
                        case 1:
                            if (indoorPicList.size() >= 21) {
                                DialogManager.getInstance().showToast(SecondIssueActivity.this, "图片数已经达到最大数量！");
                            } else {
                                if (ContextCompat.checkSelfPermission(SecondIssueActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissionTitleView.setText(getString(R.string.ps_tip_sd_title));
                                    permissionContentView.setText(getString(R.string.ps_tip_sd_content));
                                    permissionTipLayout.setVisibility(View.VISIBLE);
                                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(SecondIssueActivity.this, perms, 1);
                                } else {
                                    startImageSelector(1000, 20, indoorPicList);
                                }
                            }
                            break;
                        case 2:
                            if (frameList.size() >= 4) {
                                DialogManager.getInstance().showToast(SecondIssueActivity.this, "图片数已经达到最大数量！");
                            } else {
                                if (ContextCompat.checkSelfPermission(SecondIssueActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissionTitleView.setText(getString(R.string.ps_tip_sd_title));
                                    permissionContentView.setText(getString(R.string.ps_tip_sd_content));
                                    permissionTipLayout.setVisibility(View.VISIBLE);
                                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(SecondIssueActivity.this, perms, 2);
                                } else {
                                    startImageSelector(2000, 3, frameList);
                                }
                            }
                            break;
                        case 3:
                            if (outdoorPicList.size() >= 21) {
                                DialogManager.getInstance().showToast(SecondIssueActivity.this, "图片数已经达到最大数量！");
                            } else {
                                if (ContextCompat.checkSelfPermission(SecondIssueActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    permissionTitleView.setText(getString(R.string.ps_tip_sd_title));
                                    permissionContentView.setText(getString(R.string.ps_tip_sd_content));
                                    permissionTipLayout.setVisibility(View.VISIBLE);
                                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(SecondIssueActivity.this, perms, 3);
                                } else {
                                    startImageSelector(3000, 20, outdoorPicList);
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onDenied() {

                }
            }, FccsBaseActivity.STORAGE);
        } catch (Exception e) {
            // Any exception from the permission flow is only printed, so the tap then has no
            // visible effect.
            e.printStackTrace();
        }
    }

    /**
     * Lets the selector pick only what still fits: the maximum minus the real pictures. For
     * example, 20 - (6 - 1) = 15 for an indoor list holding five pictures plus the placeholder.
     */
    private void startImageSelector(int requestCode, int maxPhotoCount, List<ImageUpload> list) {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 1);
        int selectCount = maxPhotoCount - (list.size() - 1);
        intent.putExtra("max_select_count", selectCount);
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored. Codes 1000 to 3000 carry the selected paths under
        // select_result, and 4000 is the estate picker.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 1000:
                case 2000:
                case 3000:
                    List<String> imageCaptureList = data.getStringArrayListExtra("select_result");
                    addSelectedImages(requestCode, imageCaptureList);
                    break;
                case 4000:
                    floorId = data.getIntExtra("floorId", 0);
                    floorName = data.getStringExtra("floor");
                    areaId = data.getStringExtra("areaId");
                    addr = data.getStringExtra("address");
                    // The reminder prices are replaced only when both parse to non-zero, so an
                    // estate without them keeps the previous bounds.
                    if (NumberUtils.parseDouble(data.getStringExtra("remindHighAveragePrice")) != 0 && NumberUtils.parseDouble(data.getStringExtra("remindLowAveragePrice")) != 0){
                        remindHighPrice = data.getStringExtra("remindHighAveragePrice");
                        remindLowPrice = data.getStringExtra("remindLowAveragePrice");
                    }
                    txt_estate.setText(floorName);
                    break;
            }
    }

    /**
     * Each onSuccess call carries one uploaded path. It is inserted at index 0 of the grid that
     * matches the request code, ahead of the placeholder, and that grid's count label and adapter
     * are refreshed.
     */
    private void addSelectedImages(final int requestCode, List<String> pathList) {
        ImagePicker.uploadPublicPhotos(this, pathList, new ImagePicker.ImagePickerCallback() {

            @Override
            public void onSuccess(String path) {
                ImageUpload imageUpload = new ImageUpload();
                imageUpload.setPic(path);
                switch (requestCode) {
                    case 1000:
                        indoorPicList.add(0, imageUpload);
                        txt_indoor_pic_count.setText("（" + (indoorPicList.size() - 1) + "/20）");
                        indoorAdapter.notifyDataSetChanged();
                        break;
                    case 2000:
                        frameList.add(0, imageUpload);
                        txt_frame_pic_count.setText("（" + (frameList.size() - 1) + "/3）");
                        frameAdapter.notifyDataSetChanged();
                        break;
                    case 3000:
                        outdoorPicList.add(0, imageUpload);
                        txt_outdoor_pic_count.setText("（" + (outdoorPicList.size() - 1) + "/20）");
                        outdoorAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and removes the layout listener so that neither keeps running against
        // the destroyed activity.
        super.onDestroy();
        tv_code.stop();
        edt_name.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 to 3 match the system requests made in pickImage. The tip layout is hidden
        // whatever the answer, a grant opens the selector for that grid, and a refusal shows a
        // toast.
        if (1 == requestCode){// 存储权限回调
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(1000, 20, indoorPicList);
            } else {
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }else if (2 == requestCode){
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(2000, 3, frameList);
            } else {
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }else if (3 == requestCode){
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(3000, 20, outdoorPicList);
            } else {
                Toast.makeText(this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
