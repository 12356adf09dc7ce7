/*
 * Lets a user publish a new rental listing or edit an existing one. It fetches the selectable
 * house options from the server, loads the stored listing into the form when editing, and lets the
 * user pick an estate, options and three groups of photos before validating and posting everything
 * in one save request. onCreate reads the mode and lease id, builds the views and the three photo
 * grids, then calls loadHouseOptions; that call sets defaults and, in edit mode, chains
 * loadRentInfo so the stored listing overwrites them. Pickers and text fields write into shared
 * fields that the save branch of onViewClick reads when it builds the request. Each photo list
 * ends with one placeholder entry that acts as the add button, so counts and loops use size minus
 * one. Photo picking runs through a storage permission step, the image selector and an upload, and
 * request codes 1000, 2000 and 3000 route each result back to its grid.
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

import app.adapter.ImageUploadGridAdapter;
import app.adapter.ItemTouchCallback;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import listener.ConfirmListener;
import listener.ItemSelectListener;
import listener.MultiChoiceListener;
import app.upload.ImagePicker;
import app.listener.OnEditListener;
import app.listener.OnValueChangedListener;
import app.location.DialogHelper;
import app.dialog2.DialogManager;
import app.dialog.PermissionHelper;
import util.CollectionUtils;
import util.JsonUtils;
import util.PhoneValidator;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RentIssueActivity extends FccsBaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    private int type = 0; // 0代表发布，非0代表修改
    /**
     * userId, personHouse and savedMobile are read from user preferences in onCreate. userId is
     * sent with both the SMS code request and the save request, personHouse only with save, and
     * savedMobile prefills the phone field in initViews.
     */
    private int userId = 0;
    private int personHouse = 0;
    private String savedMobile = "";
    /**
     * leaseId comes from the launching intent. loadRentInfo uses it to fetch the listing being
     * edited, and the save request includes it only when it is non-zero.
     */
    private int leaseId = 0;
    private String site = "";
    /**
     * The estate fields are set either by the estate search result (request code 4000) or by
     * fillForm. An empty areaId blocks saving with a prompt to choose an estate first.
     */
    private String areaId = "", floorName = "", address = "";
    private int floorId = 0;
    private String buildArea = "";
    private String price = "";
    private int buildingTypeId = 0;
    private int houseUseId = 0;
    private String houseUse = "";
    private int decorationDegreeId = 0;
    private int directionId = 0;
    /**
     * roomCount is a string while hallCount and toiletCount are ints, matching the types the house
     * type picker callback passes. All three are shown together as "N室N厅N卫".
     */
    private String roomCount = "";
    private int hallCount = 0;
    private int toiletCount = 0;
    /**
     * Floor and age values stay as the raw trimmed text of their edit fields and are sent as
     * strings. They are parsed to integers only during save validation.
     */
    private String layerLowText = "", layerHighText = "", layerSumText = "",
            houseAgeText = "";
    /**
     * Each single-choice id field holds the option id of the current choice. loadHouseOptions
     * initialises it from the first option of the matching server list, and fillForm or a picker
     * can replace it.
     */
    private int paymentMethodsId;
    /**
     * rentType is 1 for whole rent and 2 for shared rent, derived as the picker index plus one.
     * The room, household count and sex requirement fields are sent only when it is 2.
     */
    private int rentType = 1;
    private int rentRoomId = 0;
    private int roomMates = 0;
    /**
     * rentTypeSex is 0 for no requirement, 1 for men only, 2 for women only and 3 for couples
     * only. These codes equal the index in the sex requirement picker and are mapped back to
     * labels in fillForm.
     */
    private int rentTypeSex = 0;
    /**
     * Multi-choice id fields use the form "-id-id-" built in onViewClick, or the empty string when
     * nothing is chosen. The companion name fields hold the display text that is shown and sent
     * alongside.
     */
    private String houseAppendId = "";
    private String houseAppend = "";
    private String homeAppendId = "", homeAppend = "";
    private String characterId = "", characterName = "";
    private String title = "", explain = "", linkman = "";
    private int sex = 1; // 默认男1
    private String linkphone = "";
    /**
     * Copied from the option set on load. Only the value 2 makes the SMS code row possible and
     * makes a code required when publishing.
     */
    private int houseValidate = 0;

    private TextView estateText, payTypeText, rentTypeText, roomNumText,
            familyNumText, sexRequireText, houseTypeText, floorTypeText,
            useText, endText, decorationText, orientationText, ptssText,
            snssText, fytsText;
    private TextView indoorCountText, modelCountText, outdoorCountText;
    /**
     * These lists stay null until loadHouseOptions succeeds. Each picker indexes straight into its
     * list with the position the dialog returns, because toNameArray keeps list order.
     */
    private List<HouseOption> paymentOptions, houseUseOptions, characterOptions,
            decorationOptions, directionOptions, houseAppendOptions,
            buildingTypeOptions, homeAppendOptions, rentRoomOptions;

    private EditText areaEdit, priceEdit, layerLowEdit, layerHighEdit,
            layerSumEdit, houseAgeEdit;
    private EditText titleEdit, descriptionEdit;
    private LinearLayout codeLayout, roommateLayout;
    private EditText linkmanEdit, mobileEdit, codeEdit;
    private TimerView codeTimer;

    private RadioGroup sexGroup;

    private RecyclerView indoorRecycler, modelRecycler, outdoorRecycler;
    private ImageUploadGridAdapter indoorAdapter;
    private ImageUploadGridAdapter modelAdapter;
    private ImageUploadGridAdapter outdoorAdapter;

    /**
     * Each picture list holds existing or uploaded pictures followed by one empty ImageUpload used
     * as the grid's add cell. The deleted lists collect only pictures with a non-zero picId that
     * the user removed, so save can report those removals by id.
     */
    private List<ImageUpload> indoorPics, deletedIndoorPics;
    private List<ImageUpload> modelPics, deletedModelPics;
    private List<ImageUpload> outdoorPics, deletedOutdoorPics;

    // 软键盘弹出时调整滚动区域
    private ScrollView issueScroll;
    /**
     * The listener is kept in a field so onDestroy can unregister the same instance. keyboardShown
     * and keyboardHeight carry state from one layout callback to the next.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean keyboardShown;
    private int keyboardHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rent_issue);
        // The mode and lease id must be read before initViews, because initViews hides the contact
        // section whenever type is non-zero.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            leaseId = bundle.getInt("leaseId");
        }
        userId = ServiceLocator.get(UserPrefs.class).getInt(this, "user_id");
        personHouse = ServiceLocator.get(UserPrefs.class).getInt(this, "person_house");
        savedMobile = ServiceLocator.get(UserPrefs.class).getString(this, "mobile");
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");

        initViews();

        // 室内图片
        indoorPics = new ArrayList<ImageUpload>();
        deletedIndoorPics = new ArrayList<ImageUpload>();
        // This empty entry is the add-picture cell. Every later insertion goes to index 0, so it
        // stays last, and the size-minus-one counts and loops rely on that.
        indoorPics.add(new ImageUpload());
        indoorAdapter = new ImageUploadGridAdapter(this, indoorPics);
        // A delete asks for confirmation first. On confirm, a picture already on the server
        // (non-zero picId) is queued in the deleted list before it leaves the grid, while a fresh
        // upload is simply dropped. The counter leaves out the add cell, so four entries display
        // "（3/20）".
        indoorAdapter.setListener(new OnEditListener() {

            @Override
            public void onDel(final int position) {
                DialogManager
                        .getInstance().showConfirm(RentIssueActivity.this, "确定要删除图片吗？",
                        new ConfirmListener() {

                            @Override
                            public void onPositive() {
                                ImageUpload pic = indoorPics
                                        .get(position);
                                if (pic.getPicId() != 0)
                                    deletedIndoorPics.add(pic);
                                indoorPics.remove(position);
                                indoorCountText.setText("（"
                                        + (indoorPics.size() - 1) + "/20）");
                                indoorAdapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onAdd() {
                // pickImage selects the group by number: 1 is indoor, 2 is floor plan, 3 is
                // surroundings. Each number maps to selector request codes 1000, 2000 and 3000.
                pickImage(1);
            }
        });
        indoorRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        indoorRecycler.setAdapter(indoorAdapter);

        // One drag callback instance is shared by the ItemTouchHelpers of all three grids.
        ItemTouchCallback dragCallback = new ItemTouchCallback();
        new ItemTouchHelper(dragCallback).attachToRecyclerView(indoorRecycler);

        // 户型图片
        modelPics = new ArrayList<ImageUpload>();
        deletedModelPics = new ArrayList<ImageUpload>();
        modelPics.add(new ImageUpload());
        modelAdapter = new ImageUploadGridAdapter(this, modelPics);
        modelAdapter.setListener(new OnEditListener() {

            @Override
            public void onDel(final int position) {
                DialogManager
                        .getInstance().showConfirm(RentIssueActivity.this, "确定要删除图片吗？",
                        new ConfirmListener() {

                            @Override
                            public void onPositive() {
                                ImageUpload pic = modelPics
                                        .get(position);
                                if (pic.getPicId() != 0)
                                    deletedModelPics.add(pic);
                                modelPics.remove(position);
                                // The floor plan group is capped at 3 pictures, so its counter
                                // reads against "/3" and pickImage refuses once the list holds 4
                                // entries.
                                modelCountText.setText("（"
                                        + (modelPics.size() - 1) + "/3）");
                                modelAdapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onAdd() {
                pickImage(2);
            }
        });
        modelRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        modelRecycler.setAdapter(modelAdapter);

        new ItemTouchHelper(dragCallback).attachToRecyclerView(modelRecycler);

        // 小区图片
        outdoorPics = new ArrayList<ImageUpload>();
        deletedOutdoorPics = new ArrayList<ImageUpload>();
        outdoorPics.add(new ImageUpload());
        outdoorAdapter = new ImageUploadGridAdapter(this,
                outdoorPics);
        outdoorAdapter.setListener(new OnEditListener() {

            @Override
            public void onDel(final int position) {
                DialogManager
                        .getInstance().showConfirm(RentIssueActivity.this, "确定要删除图片吗？",
                        new ConfirmListener() {

                            @Override
                            public void onPositive() {
                                ImageUpload pic = outdoorPics
                                        .get(position);
                                if (pic.getPicId() != 0)
                                    deletedOutdoorPics.add(pic);
                                outdoorPics.remove(position);
                                // Like the indoor group, the surroundings group is capped at 20
                                // pictures. The label counts every entry except the trailing add
                                // cell.
                                outdoorCountText.setText("（"
                                        + (outdoorPics.size() - 1) + "/20）");
                                outdoorAdapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onAdd() {
                pickImage(3);
            }
        });
        outdoorRecycler.setLayoutManager(new GridLayoutManager(
                this, 4));
        outdoorRecycler.setAdapter(outdoorAdapter);

        new ItemTouchHelper(dragCallback).attachToRecyclerView(outdoorRecycler);

        // This call comes last because its callbacks write into views and picture lists created
        // above.
        loadHouseOptions();
    }

    /**
     * Copies a fetched listing into both the state fields and the visible views, replacing the
     * defaults loadHouseOptions set just before. A sex value of 1 checks male and any other value
     * checks female. A rentType of 1 hides the shared-rent block; otherwise the block's room,
     * household count and sex requirement are restored and shown.
     */
    private void fillForm(RentModify rent) {
        if (rent.getSex() == 1) {
            sexGroup.check(R.id.rdo_btn_male);
        } else {
            sexGroup.check(R.id.rdo_btn_female);
        }
        paymentMethodsId = rent.getPaymentMethodsId();
        payTypeText.setText(rent.getPaymentMethods());
        rentType = rent.getRentType();
        if (rentType == 1) {
            rentTypeText.setText("整租");
            roommateLayout.setVisibility(View.GONE);
        } else {
            rentTypeText.setText("合租");

            rentRoomId = rent.getRentRoomId();
            roomNumText.setText(rent.getRentRoom());
            roomMates = rent.getRoomMates();
            familyNumText.setText(rent.getRoomMates() + "户");

            rentTypeSex = rent.getRentTypeSex();
            if (rentTypeSex == 1) {
                sexRequireText.setText("限男");
            } else if (rentTypeSex == 2) {
                sexRequireText.setText("限女");
            } else if (rentTypeSex == 3) {
                sexRequireText.setText("限夫妻");
            } else {
                sexRequireText.setText("不限");
            }

            roommateLayout.setVisibility(View.VISIBLE);
        }

        title = rent.getTitle();
        titleEdit.setText(title);
        explain = rent.getExplain();
        descriptionEdit.setText(explain);
        areaId = rent.getAreaId();
        floorId = rent.getFloorId();
        floorName = rent.getFloor();
        estateText.setText(floorName);
        roomCount = rent.getRoom();
        hallCount = rent.getHall();
        toiletCount = rent.getToilet();
        houseTypeText.setText(roomCount + "室" + hallCount + "厅" + toiletCount
                + "卫");

        buildArea = rent.getBuildArea();
        areaEdit.setText(buildArea);
        // A floor value of zero becomes empty text instead of "0", so the edit field shows its
        // hint. houseAge gets no such treatment and shows "0".
        layerLowText = rent.getLayerLow() == 0 ? "" : rent.getLayerLow() + "";
        layerLowEdit.setText(layerLowText);
        layerHighText = rent.getLayerHigh() == 0 ? "" : rent.getLayerHigh()
                + "";
        layerHighEdit.setText(layerHighText);
        layerSumText = rent.getLayerSum() == 0 ? "" : rent.getLayerSum() + "";
        layerSumEdit.setText(layerSumText);
        houseAgeText = rent.getHouseAge() + "";
        houseAgeEdit.setText(houseAgeText);
        directionId = rent.getDirectionId();
        orientationText.setText(rent.getDirection());
        price = rent.getPrice();
        priceEdit.setText(price);

        buildingTypeId = rent.getBuildingTypeId();
        floorTypeText.setText(rent.getBuildingType());
        houseUseId = rent.getHouseUseId();
        houseUse = rent.getHouseUse();
        useText.setText(houseUse);
        houseUse = rent.getHouseUse();
        // Only these three uses show the end floor label and field. The use picker and the save
        // validation check the same three names.
        if ("跃层".equals(houseUse) || "复式&叠加".equals(houseUse)
                || "别墅".equals(houseUse)) {
            endText.setVisibility(View.VISIBLE);
            layerHighEdit.setVisibility(View.VISIBLE);
        } else {
            endText.setVisibility(View.GONE);
            layerHighEdit.setVisibility(View.GONE);
        }
        decorationDegreeId = rent.getDecorationDegreeId();
        decorationText.setText(rent.getDecorationDegree());
        houseAppendId = rent.getHouseAppendId();
        houseAppend = rent.getHouseAppend();
        ptssText.setText(houseAppend);
        homeAppendId = rent.getHomeAppendId();
        homeAppend = rent.getHomeAppend();
        snssText.setText(homeAppend);
        address = rent.getAddress();
        linkman = rent.getLinkman();
        linkmanEdit.setText(linkman);
        linkphone = rent.getLinkphone();
        mobileEdit.setText(linkphone);
        characterId = rent.getCharacterId();
        characterName = rent.getCharacter();
        fytsText.setText(characterName);
        // 图片
        if (!CollectionUtils.isEmpty(rent.getIndoorPicList())) {
            indoorPics.addAll(0, rent.getIndoorPicList());
            indoorCountText.setText("（" + (indoorPics.size() - 1) + "/20）");
            indoorAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(rent.getModelPicList())) {
            modelPics.addAll(0, rent.getModelPicList());
            modelCountText.setText("（" + (modelPics.size() - 1) + "/3）");
            modelAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(rent.getOutdoorPicList())) {
            outdoorPics.addAll(0, rent.getOutdoorPicList());
            outdoorCountText.setText("（" + (outdoorPics.size() - 1) + "/20）");
            outdoorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the listing for leaseId. It is called only from the success path of loadHouseOptions
     * while that call's loading dialog is still up, so both outcomes here dismiss it. On failure
     * the message is shown and the screen closes rather than staying in edit mode with an empty
     * form.
     */
    private void loadRentInfo() {
        RequestBuilder asGet = RequestBuilder.create().url("fcV5/rent/rentInfo.do")
                .param("site", site).param("leaseId", leaseId);
        NetClient.request(asGet,
                new ResponseCallback<RentModify>(RentIssueActivity.this) {

                    @Override
                    public void onSuccess(Context context, RentModify rent) {
                        DialogManager.getInstance().dismissProgress();
                        fillForm(rent);
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // 错误信息
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                        finish();
                    }
                });
    }

    /**
     * Loads every option list, then sets a default for each single choice. In edit mode it hands
     * over to loadRentInfo, which dismisses the progress dialog opened here; for a new listing it
     * dismisses the dialog itself. Failure shows the message and closes the screen.
     */
    private void loadHouseOptions() {
        DialogManager.getInstance().showLoading(RentIssueActivity.this);
        RequestBuilder asGet = RequestBuilder.create()
                .url("fcV5/public/houseOption.do").param("site", site);
        NetClient.request(asGet,
                new ResponseCallback<OptionSet>(RentIssueActivity.this) {

                    @Override
                    public void onSuccess(Context context, OptionSet optionSet) {
                        houseValidate = optionSet.getHouseValidate(); // 2需要验证码
                        // When codes are required, the code row is shown unless stored user info
                        // has a mobile number. In that case the number is filled in and the row
                        // hidden, and a watcher shows the row again whenever the entered number
                        // differs from the stored one: changing one digit shows it, restoring the
                        // number hides it.
                        if (houseValidate == 2) {
                            codeLayout.setVisibility(View.VISIBLE);
                            ServiceLocator userStorage = ServiceLocator
                                    .get(UserPrefs.class);
                            if (!TextUtils.isEmpty(userStorage.getString(context, "user_info"))) {
                                final User userInfo = JsonUtils.fromJson(
                                        userStorage.getString(context, "user_info"),
                                        User.class);
                                if (userInfo != null
                                        && !TextUtils.isEmpty(userInfo
                                        .getMobile())) {
                                    mobileEdit.setText(userInfo.getMobile());
                                    codeLayout.setVisibility(View.GONE);
                                    mobileEdit
                                            .addTextChangedListener(new TextWatcher() {

                                                @Override
                                                public void beforeTextChanged(
                                                        CharSequence s,
                                                        int start,
                                                        int count, int after) {
                                                }

                                                @Override
                                                public void onTextChanged(
                                                        CharSequence s,
                                                        int start,
                                                        int before, int count) {
                                                }

                                                @Override
                                                public void afterTextChanged(
                                                        Editable s) {
                                                    if (s.toString().equals(
                                                            userInfo.getMobile())) {
                                                        codeLayout
                                                                .setVisibility(View.GONE);
                                                    } else {
                                                        codeLayout
                                                                .setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });
                                }
                            }
                        } else {
                            codeLayout.setVisibility(View.GONE);
                        }
                        houseUseOptions = optionSet.getHouseUseList();
                        decorationOptions = optionSet.getDecorationDegreeList();
                        buildingTypeOptions = optionSet.getBuildingTypeList();
                        directionOptions = optionSet.getDirectionList();
                        houseAppendOptions = optionSet.getHouseAppendList();
                        homeAppendOptions = optionSet.getHomeAppendList();
                        characterOptions = optionSet.getRentCharacterList();
                        paymentOptions = optionSet.getPaymentMethodsList();
                        rentRoomOptions = optionSet.getRentRoomList();

                        // 初始化选中项
                        HouseOption payment = paymentOptions.get(0);
                        paymentMethodsId = payment.getOptionId();
                        payTypeText.setText(payment.getName());

                        rentType = 1;
                        rentTypeText.setText("整租");
                        roommateLayout.setVisibility(View.GONE);
                        roomCount = "1";
                        hallCount = 1;
                        toiletCount = 0;
                        houseTypeText.setText(roomCount + "室" + hallCount + "厅"
                                + toiletCount + "卫");
                        HouseOption buildingType = buildingTypeOptions.get(0);
                        buildingTypeId = buildingType.getOptionId();
                        floorTypeText.setText(buildingType.getName());
                        HouseOption houseUse = houseUseOptions.get(0);
                        houseUseId = houseUse.getOptionId();
                        String name = houseUse.getName();
                        useText.setText(name);
                        HouseOption decoration = decorationOptions.get(0);
                        decorationDegreeId = decoration.getOptionId();
                        decorationText.setText(decoration.getName());
                        HouseOption direction = directionOptions.get(0);
                        directionId = direction.getOptionId();
                        orientationText.setText(direction.getName());

                        // The end floor field starts hidden whatever the default use is. fillForm
                        // or the use picker can show it later.
                        endText.setVisibility(View.GONE);
                        layerHighEdit.setVisibility(View.GONE);

                        // 修改
                        if (type != 0) {
                            loadRentInfo();
                        } else {
                            DialogManager.getInstance().dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // 错误信息
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                        finish();
                    }
                });
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops the code countdown and unregisters the keyboard listener from the same observer it
        // was added to in initViews.
        super.onDestroy();
        codeTimer.stop();
        linkmanEdit.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Maps options to their display names in list order, so a picker index maps straight back to
     * the same option. A null or empty list gives null instead of an array.
     */
    private String[] toNameArray(List<HouseOption> options) {
        if (!CollectionUtils.isEmpty(options)) {
            String[] nameArray = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                nameArray[i] = options.get(i).getName();
            }
            return nameArray;
        }
        return null;
    }

    /**
     * Male maps to 1 and female to 0. fillForm updates sex by calling sexGroup.check, which
     * reaches this listener when the checked button changes.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
    }

    /**
     * Uploads the chosen local files through ImagePicker. For every success callback, the encoded
     * value becomes a new ImageUpload with picId 0, inserted at the front of the group chosen by
     * the request code. Because its picId is 0, removing it later never adds it to a deleted list.
     */
    private void addSelectedImages(final int requestCode, List<String> localPaths) {
        ImagePicker.uploadPublicPhotos(this, localPaths, new ImagePicker.ImagePickerCallback() {

            @Override
            public void onSuccess(String encode) {
                ImageUpload pic = new ImageUpload();
                pic.setPic(encode);

                if (requestCode == 1000) {
                    indoorPics.add(0, pic);
                    indoorCountText.setText("（" + (indoorPics.size() - 1) + "/20）");
                    indoorAdapter.notifyDataSetChanged();
                } else if (requestCode == 2000) {
                    modelPics.add(0, pic);
                    modelCountText.setText("（" + (modelPics.size() - 1) + "/3）");
                    modelAdapter.notifyDataSetChanged();
                } else if (requestCode == 3000) {
                    outdoorPics.add(0, pic);
                    outdoorCountText.setText("（" + (outdoorPics.size() - 1) + "/20）");
                    outdoorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 最多可选数量扣除已有图片（列表末尾为添加按钮）
    private void startImageSelector(int requestCode, int maxSelectNum, List<ImageUpload> pictures) {
        // Example of the limit: with 5 indoor pictures the list has 6 entries, so the selector
        // allows 20 − (6 − 1) = 15 more. The camera is allowed and the count mode is 1.
        Intent selector = new Intent(this,
                ImageSelectorActivity.class);
        selector.putExtra("show_camera",
                true);
        selector.putExtra(
                "select_count_mode", 1);
        selector.putExtra(
                "max_select_count",
                maxSelectNum - (pictures.size() - 1));
        // The result comes back to onActivityResult under the same request code.
        startActivityForResult(selector, requestCode);
    }

    /**
     * Binds every view field, shows the contact section only for a new listing, installs the
     * keyboard listener and prefills the phone number from preferences. loadHouseOptions may later
     * replace that number with the one in stored user info.
     */
    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, "我要出租", R.drawable.ic_back);
        estateText = (TextView) findViewById(R.id.txt_estate); // 小区
        areaEdit = (EditText) findViewById(R.id.edt_area); // 面积
        priceEdit = (EditText) findViewById(R.id.edt_price); // 租金
        codeLayout = (LinearLayout) findViewById(R.id.llay_show_yzm); // 验证码布局
        roommateLayout = (LinearLayout) findViewById(R.id.llay_hezu); // 合租布局
        payTypeText = (TextView) findViewById(R.id.txt_payType); // 押付方式
        rentTypeText = (TextView) findViewById(R.id.txt_rentType); // 出租方式
        roomNumText = (TextView) findViewById(R.id.txt_roomNum); // 具体房间
        familyNumText = (TextView) findViewById(R.id.txt_familyNum); // 户数
        sexRequireText = (TextView) findViewById(R.id.txt_sexRequire); // 性别要求
        houseTypeText = (TextView) findViewById(R.id.txt_houseType); // 户型
        floorTypeText = (TextView) findViewById(R.id.txt_floorType); // 楼层类型
        useText = (TextView) findViewById(R.id.txt_use); // 用途
        endText = (TextView) findViewById(R.id.txt_end); // 结束楼层
        layerLowEdit = (EditText) findViewById(R.id.edt_start); // 开始楼层
        layerHighEdit = (EditText) findViewById(R.id.edt_end); // 结束楼层
        layerSumEdit = (EditText) findViewById(R.id.edt_total); // 总楼层
        houseAgeEdit = (EditText) findViewById(R.id.edt_year); // 房龄
        decorationText = (TextView) findViewById(R.id.txt_decoration); // 装修程度
        orientationText = (TextView) findViewById(R.id.txt_orientation); // 房屋朝向
        ptssText = (TextView) findViewById(R.id.txt_ptss); // 配套设施
        snssText = (TextView) findViewById(R.id.txt_snss); // 室内设施
        fytsText = (TextView) findViewById(R.id.txt_fyts); // 房源特色

        titleEdit = (EditText) findViewById(R.id.edt_title); // 房源标题
        descriptionEdit = (EditText) findViewById(R.id.edt_description); // 房源描述

        indoorCountText = (TextView) findViewById(R.id.txt_indoor_pic_count); // 室内图片
        modelCountText = (TextView) findViewById(R.id.txt_frame_pic_count); // 户型图片
        outdoorCountText = (TextView) findViewById(R.id.txt_outdoor_pic_count); // 小区周边图片

        indoorRecycler = (RecyclerView) findViewById(R.id.rent_issue_indoor_recy); // 室内图
        modelRecycler = (RecyclerView) findViewById(R.id.rent_issue_frame_recy); // 户型图
        outdoorRecycler = (RecyclerView) findViewById(R.id.rent_issue_outdoor_recy); // 小区周边图

        linkmanEdit = (EditText) findViewById(R.id.edt_name);
        mobileEdit = (EditText) findViewById(R.id.edt_mobile);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        codeTimer = (TimerView) findViewById(R.id.tv_code); // 获取验证码

        sexGroup = (RadioGroup) findViewById(R.id.rdo_sex);
        sexGroup.setOnCheckedChangeListener(this);

        LinearLayout linkLayout = (LinearLayout) findViewById(R.id.llay_link);
        // The contact section is hidden when editing. The phone and code checks in save also run
        // only when type is 0.
        if (type != 0) {
            linkLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.VISIBLE);
        }

        issueScroll = (ScrollView) findViewById(R.id.issue_scrollview);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) issueScroll
                .getLayoutParams();
        // Compares the root view height with the bottom of the visible display frame. A gap under
        // 300 counts as no keyboard and is stored in keyboardHeight as the baseline gap, for
        // example 120. A larger gap counts as the keyboard, and the scroll view gets a bottom
        // margin of the gap minus that baseline, so a 900 gap gives 780. Layout params change only
        // when the state flips, not on every layout pass.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView()
                        .getHeight();
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference < 300) {
                    keyboardHeight = heightDifference;
                    if (keyboardShown) {
                        layoutParams.setMargins(0, 0, 0, 0);
                        issueScroll.setLayoutParams(layoutParams);
                    }
                    keyboardShown = false;
                } else {
                    if (!keyboardShown) {
                        layoutParams.setMargins(0, 0, 0, heightDifference
                                - keyboardHeight);
                        issueScroll.setLayoutParams(layoutParams);
                    }
                    keyboardShown = true;
                }
            }
        };
        // The listener is registered through linkmanEdit's view tree observer, and onDestroy
        // removes it through the same observer.
        linkmanEdit.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if (!TextUtils.isEmpty(savedMobile)) {
            mobileEdit.setText(savedMobile);
        }

        // These permission tip views are shown by pickImage before the system permission request
        // and hidden again in onRequestPermissionsResult.
        permissionTipLayout = (RelativeLayout) findViewById(R.id.permission_tip_info);
        permissionTitleText = (TextView) findViewById(R.id.tv_title);
        permissionContentText = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Codes 1000, 2000 and 3000 come from
        // startImageSelector and carry the chosen paths under "select_result". Code 4000 comes
        // from the estate search and carries the estate id and name, the area id and the address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                case 2000:
                case 3000:
                    List<String> paths = data.getStringArrayListExtra(
                            "select_result");
                    addSelectedImages(requestCode, paths);
                    break;
                case 4000:
                    floorId = data.getIntExtra("floorId", 0);
                    floorName = data.getStringExtra("floor");
                    areaId = data.getStringExtra("areaId");
                    address = data.getStringExtra("address");
                    estateText.setText(floorName);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Each picker case writes both its state field and its label. The code case requests an
        // SMS code, and the save case validates the form and posts it.
        switch (view.getId()) {
            case R.id.llay_choose_estate: // 选择小区
                // The chosen estate comes back through onActivityResult as request code 4000.
                startActivityForResult(RentIssueActivity.this, SearchEstateActivity.class, null, 4000);
                break;
            case R.id.llay_choose_houseType: // 选择户型
                // The picker reports rooms as a string and halls and toilets as ints. They are
                // stored and shown together, for example "2室1厅1卫".
                DialogHelper.showHouseTypePicker(RentIssueActivity.this, true, new OnValueChangedListener() {

                    @Override
                    public void onValueChanged(final String newRoom, final int newHall, final int newToilet) {
                        roomCount = newRoom;
                        hallCount = newHall;
                        toiletCount = newToilet;
                        houseTypeText.setText(roomCount + "室" + hallCount
                                + "厅" + toiletCount + "卫");
                    }
                });
                break;
            case R.id.llay_choose_payType: // 选择付款方式
                DialogManager.getInstance().showSingleChoice(this,
                        toNameArray(paymentOptions), -1,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                // The dialog index reads paymentOptions directly because
                                // toNameArray builds names in list order.
                                HouseOption paymentOption = paymentOptions
                                        .get(index);
                                paymentMethodsId = paymentOption.getOptionId();
                                payTypeText.setText(paymentOption.getName());
                            }

                        });
                break;
            case R.id.llay_choose_rentType: // 选择出租类型
                final String[] rentTypes = {"整租", "合租"};
                DialogManager.getInstance().showSingleChoice(this,
                        rentTypes, -1, new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                // Choosing shared rent resets the shared fields to defaults: the
                                // first room option, 1 household and no sex requirement. Choosing
                                // whole rent only hides the block; the old shared values stay in
                                // their fields but are not sent, because save adds them only when
                                // rentType is 2.
                                rentType = index + 1;
                                rentTypeText.setText(rentTypes[index]);
                                if (index == 0) { // 整租
                                    roommateLayout.setVisibility(View.GONE);
                                } else {
                                    HouseOption roomOption = rentRoomOptions.get(0);
                                    rentRoomId = roomOption.getOptionId();
                                    roomNumText.setText(roomOption.getName());
                                    roomMates = 1;
                                    familyNumText.setText("1户");
                                    rentTypeSex = 0;
                                    sexRequireText.setText("不限");

                                    roommateLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        });
                break;
            case R.id.llay_choose_roomNum: // 具体房间

                DialogManager.getInstance().showSingleChoice(this,
                        toNameArray(rentRoomOptions), -1,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                HouseOption roomOption = rentRoomOptions
                                        .get(index);
                                rentRoomId = roomOption.getOptionId();
                                roomNumText.setText(roomOption.getName());
                            }

                        });
                break;
            case R.id.llay_choose_familyNum: // 选择户数
                final String[] familys = {"1户", "2户", "3户", "4户", "5户", "6户",
                        "7户", "8户", "9户"};
                DialogManager.getInstance().showSingleChoice(this,
                        familys, -1, new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                // Index 0 gives 1 household and index 8 gives 9, matching the
                                // labels.
                                roomMates = index + 1;
                                familyNumText.setText(familys[index]);
                            }

                        });
                break;
            case R.id.llay_choose_sexRequire: // 性别要求
                final String[] sexs = {"不限", "限男", "限女", "限夫妻"};
                DialogManager.getInstance().showSingleChoice(this,
                        sexs, -1, new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                // The index is stored as is, so it lines up with the codes
                                // fillForm maps back to labels.
                                rentTypeSex = index;
                                sexRequireText.setText(sexs[index]);
                            }

                        });
                break;
            case R.id.llay_choose_floorType: // 楼层类型
                DialogManager.getInstance().showSingleChoice(this,
                        toNameArray(buildingTypeOptions), -1,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                HouseOption buildingTypeOption = buildingTypeOptions
                                        .get(index);
                                buildingTypeId = buildingTypeOption
                                        .getOptionId();
                                floorTypeText.setText(buildingTypeOption
                                        .getName());
                            }

                        });
                break;
            case R.id.llay_choose_use: // 选择用途
                DialogManager.getInstance().showSingleChoice(this,
                        toNameArray(houseUseOptions), -1,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                HouseOption houseUseOption = houseUseOptions
                                        .get(index);
                                houseUseId = houseUseOption.getOptionId();
                                houseUse = houseUseOption.getName();
                                useText.setText(houseUse);
                                // This uses the same three names as fillForm and the save
                                // validation. Only these uses show and require the end floor.
                                if ("跃层".equals(houseUse)
                                        || "复式&叠加".equals(houseUse)
                                        || "别墅".equals(houseUse)) {
                                    endText.setVisibility(View.VISIBLE);
                                    layerHighEdit.setVisibility(View.VISIBLE);
                                } else {
                                    endText.setVisibility(View.GONE);
                                    layerHighEdit.setVisibility(View.GONE);
                                }
                            }

                        });
                break;
            case R.id.llay_choose_decoration: // 选择装修
                DialogManager.getInstance().showSingleChoice(this,
                        toNameArray(decorationOptions), -1,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                HouseOption decorationOption = decorationOptions
                                        .get(index);
                                decorationDegreeId = decorationOption
                                        .getOptionId();
                                decorationText.setText(decorationOption
                                        .getName());
                            }

                        });
                break;
            case R.id.llay_choose_orientation: // 选择朝向
                DialogManager.getInstance().showSingleChoice(this,
                        toNameArray(directionOptions), -1,
                        new ItemSelectListener() {
                            @Override
                            public void onItemSelected(final int index) {
                                HouseOption directionOption = directionOptions
                                        .get(index);
                                directionId = directionOption.getOptionId();
                                orientationText.setText(directionOption
                                        .getName());
                            }

                        });
                break;
            case R.id.llay_choose_ptss: // 选择配套
                // The current id string is passed to the dialog along with the names. Chosen ids
                // are sorted and wrapped in dashes, so ["3","1"] gives "-1-3-". The sort compares
                // strings, so ["2","10"] gives "-10-2-". No selection gives the empty string. The
                // name is stored and shown as returned.
                DialogManager.getInstance().showMultiChoice(RentIssueActivity.this,
                        toNameArray(houseAppendOptions), houseAppendId,
                        new MultiChoiceListener() {
                            @Override
                            public void onSelected(final List<String> value, final String name) {
                                if (value != null && value.size() != 0) {
                                    Collections.sort(value);
                                    houseAppendId = "-";
                                    for (String id : value) {
                                        houseAppendId = houseAppendId + id
                                                + "-";
                                    }
                                } else {
                                    houseAppendId = "";
                                }
                                houseAppend = name;
                                ptssText.setText(houseAppend);
                            }
                        });
                break;
            case R.id.llay_choose_snss: // 选择设施
                // Uses the same id encoding as the facilities picker above, so ["5","2"] gives
                // "-2-5-" and an empty choice gives "". The name is stored unchanged.
                DialogManager.getInstance().showMultiChoice(RentIssueActivity.this,
                        toNameArray(homeAppendOptions), homeAppendId,
                        new MultiChoiceListener() {
                            @Override
                            public void onSelected(final List<String> value, final String name) {
                                if (value != null && value.size() != 0) {
                                    Collections.sort(value);
                                    homeAppendId = "-";
                                    for (String id : value) {
                                        homeAppendId = homeAppendId + id
                                                + "-";
                                    }
                                } else {
                                    homeAppendId = "";
                                }
                                homeAppend = name;
                                snssText.setText(homeAppend);
                            }
                        });
                break;
            case R.id.llay_choose_fyts: // 选择房源特色
                DialogManager.getInstance().showMultiChoice(RentIssueActivity.this,
                        toNameArray(characterOptions), characterId,
                        new MultiChoiceListener() {
                            @Override
                            public void onSelected(final List<String> value, final String name) {
                                if (value != null && value.size() != 0) {
                                    Collections.sort(value);
                                    characterId = "-";
                                    for (String id : value) {
                                        characterId = characterId + id + "-";
                                    }
                                } else {
                                    characterId = "";
                                }
                                // 去掉首尾分隔符，中间的"-"换成"/"
                                if (TextUtils.isEmpty(name)) {
                                    characterName = "";
                                } else {
                                    characterName = name.substring(1,
                                            name.length() - 1).replace("-", "/");
                                }
                                fytsText.setText(characterName);
                            }
                        });
                break;
            case R.id.tv_code: // 获取验证码
                // The phone must be non-empty and pass PhoneValidator before any request is made.
                // On success the countdown starts and the server's "msg" field is shown; on
                // failure the timer is stopped and the error shown.
                String mobile = mobileEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入房东电话！");
                    return;
                } else {
                    if (!PhoneValidator.isValid(mobile)) {
                        DialogManager.getInstance().showToast(
                                RentIssueActivity.this, "请输入正确的电话！");
                        return;
                    }
                }
                DialogManager.getInstance().showLoading(RentIssueActivity.this);
                RequestBuilder asGet = RequestBuilder.create()
                        .url("fcV5/public/getSmsCode.do")
                        .param("mobile", mobile).param("userId", userId)
                        .param("site", site)
                        .param("cityName",
                                ServiceLocator.get(SiteConfig.class).
                                        getString(RentIssueActivity.this, "city_name"));
                NetClient.request(asGet, new ResponseCallback<String>(
                        RentIssueActivity.this) {
                    @Override
                    public void onSuccess(Context context, String response) {
                        codeTimer.start();
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context,
                                JsonUtils.getString(response, "msg"));
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        codeTimer.stop();
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
                break;
            case R.id.txt_save: // 保存发布
                // All edit fields are read into state first, so the fields are updated even when
                // validation fails. Checks then run in order: estate, area, price, start floor,
                // total floor, total not zero, start not above total, then end floor checks for
                // the three listed uses or title and contact name otherwise, then phone and code
                // for a new listing. The first failure shows a toast and returns.
                title = titleEdit.getText().toString().trim(); // 房屋标题
                explain = descriptionEdit.getText().toString().trim(); // 房屋描述

                buildArea = areaEdit.getText().toString().trim(); // 面积
                layerLowText = layerLowEdit.getText().toString().trim();
                layerHighText = layerHighEdit.getText().toString().trim();
                layerSumText = layerSumEdit.getText().toString().trim();
                houseAgeText = houseAgeEdit.getText().toString().trim();
                price = priceEdit.getText().toString().trim();

                linkman = linkmanEdit.getText().toString().trim();
                linkphone = mobileEdit.getText().toString().trim();
                String smsCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(areaId)) {
                    DialogManager.getInstance().showToast(RentIssueActivity.this, "请选择小区！");
                    return;
                }
                if (TextUtils.isEmpty(buildArea)) {
                    DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入面积！");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入租金！");
                    return;
                }
                // A lone "+" counts the same as empty.
                if (TextUtils.isEmpty(layerLowText) || layerLowText.equals("+")) {
                    DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入楼层！");
                    return;
                }
                if (TextUtils.isEmpty(layerSumText) || layerSumText.equals("+")) {
                    DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入总楼层！");
                    return;
                }
                if (Integer.valueOf(layerSumText) == 0) {
                    DialogManager.getInstance().showToast(RentIssueActivity.this, "总楼层不能等于0！");
                    return;
                }
                // Example: start 12 with total 10 is rejected. Start 3, end 5 and total 10 also
                // pass the later end floor checks.
                if (Integer.valueOf(layerLowText) > Integer.valueOf(layerSumText)) {
                    DialogManager.getInstance().showToast(RentIssueActivity.this, "总楼层不能小于开始楼层！");
                    return;
                }
                if ("跃层".equals(houseUse) || "复式&叠加".equals(houseUse)
                        || "别墅".equals(houseUse)) {
                    if (TextUtils.isEmpty(layerHighText) || layerHighText.equals("+")) {
                        DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入楼层！");
                        return;
                    }
                    if (Integer.valueOf(layerLowText) > Integer.valueOf(layerHighText)) {
                        DialogManager.getInstance().showToast(RentIssueActivity.this, "楼层数输反了吧！");
                        return;
                    }
                    if (Integer.valueOf(layerHighText) > Integer
                            .valueOf(layerSumText)) {
                        DialogManager.getInstance().showToast(RentIssueActivity.this, "总楼层不能小于结束楼层！");
                        return;
                    }
                } else {
                    // Title and contact name are checked only in this branch, that is, for uses
                    // outside the three listed.
                    if (TextUtils.isEmpty(title)) {
                        DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入房源标题！");
                        return;
                    }
                    if (TextUtils.isEmpty(linkman)) {
                        DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入房东姓名！");
                        return;
                    }
                }
                if (type == 0) {
                    if (TextUtils.isEmpty(linkphone)) {
                        DialogManager.getInstance().showToast(RentIssueActivity.this, "请输入房东电话！");
                        return;
                    } else {
                        if (!PhoneValidator.isValid(linkphone)) {
                            DialogManager.getInstance().showToast(
                                    RentIssueActivity.this, "请输入正确的电话！");
                            return;
                        }
                    }

                    // A code is required only when houseValidate is 2 and the code row is visible,
                    // which means no stored mobile exists or the entered phone differs from it.
                    if (houseValidate != 0) {
                        if (houseValidate == 2
                                && codeLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(smsCode)) {
                                DialogManager.getInstance().showToast(
                                        RentIssueActivity.this, "请输入验证码！");
                                return;
                            }
                        }
                    }
                }

                DialogManager.getInstance().showLoading(RentIssueActivity.this);
                RequestBuilder asPost = RequestBuilder.create().url("fcV5/rent/saveRent.do")
                        .param("userId", userId).param("personHouse", personHouse);
                // leaseId is added only when non-zero, while type is always sent.
                if (leaseId != 0) {
                    asPost.param("leaseId", leaseId);
                }
                asPost.param("site", site);

                asPost.param("paymentMethodsId", paymentMethodsId);
                asPost.param("rentType", rentType);
                // The shared-rent fields go out only for shared rent, so values left over from an
                // earlier shared choice are not sent.
                if (rentType == 2) {
                    asPost.param("rentRoomId", rentRoomId);
                    asPost.param("roomMates", roomMates);
                    asPost.param("rentTypeSex", rentTypeSex);
                }

                asPost.param("type", type);
                asPost.param("title", title);
                asPost.param("explain", explain);
                asPost.param("floorId", floorId);
                asPost.param("floor", floorName);
                asPost.param("areaId", areaId);

                asPost.param("room", roomCount);
                asPost.param("hall", hallCount);
                asPost.param("toilet", toiletCount);
                asPost.param("buildArea", buildArea);
                asPost.param("layerLow", layerLowText);
                asPost.param("layerHigh", layerHighText);
                asPost.param("layerSum", layerSumText);
                asPost.param("directionId", directionId);
                asPost.param("houseAge", houseAgeText);

                asPost.param("price", price);
                asPost.param("buildingTypeId", buildingTypeId);
                asPost.param("decorationDegreeId", decorationDegreeId);

                asPost.param("houseUseId", houseUseId);
                asPost.param("houseAppendId", houseAppendId);
                asPost.param("houseAppend", houseAppend);
                asPost.param("homeAppendId", homeAppendId);
                asPost.param("homeAppend", homeAppend);
                asPost.param("characterId", characterId);
                asPost.param("character", characterName);

                asPost.param("address", address);
                asPost.param("linkman", linkman);
                asPost.param("linkphone", linkphone);
                asPost.param("sex", sex);

                // dataSource is the device manufacturer and model joined by "_".
                asPost.param("dataSource", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());
                // 验证码
                if (houseValidate == 2 && type == 0) {
                    asPost.param("smsCode", smsCode);
                }
                // 室内图片
                if (!CollectionUtils.isEmpty(indoorPics)) {
                    // The bound size − 1 skips the add cell. Parameters are numbered by list
                    // position, so two pictures give indoorPicId0/indoorPic0 and
                    // indoorPicId1/indoorPic1, with picId 0 marking a new upload.
                    for (int i = 0; i < indoorPics.size() - 1; i++) {
                        asPost.param("indoorPicId" + i,
                                indoorPics.get(i)
                                        .getPicId());
                        asPost.param("indoorPic" + i,
                                indoorPics.get(i).getPic());
                    }
                }
                // 删除室内图片
                if (!CollectionUtils.isEmpty(deletedIndoorPics)) {
                    // Removed server pictures are numbered separately from 0, for example
                    // indoorPicDel0 and indoorPicDel1 for two removals.
                    for (int i = 0; i < deletedIndoorPics.size(); i++) {
                        asPost.param("indoorPicDel" + i,
                                deletedIndoorPics.get(i)
                                        .getPicId());
                    }
                }
                // 户型图片
                if (!CollectionUtils.isEmpty(modelPics)) {
                    // The floor plan pictures use the same positional numbering and skip the add
                    // cell, so at most three pairs, modelPicId0 to modelPicId2, are sent.
                    for (int i = 0; i < modelPics.size() - 1; i++) {
                        asPost.param("modelPicId" + i,
                                modelPics.get(i).getPicId());
                        asPost.param("modelPic" + i, modelPics
                                .get(i).getPic());
                    }
                }
                // 删除户型图片
                if (!CollectionUtils.isEmpty(deletedModelPics)) {
                    for (int i = 0; i < deletedModelPics.size(); i++) {
                        asPost.param("modelPicDel" + i,
                                deletedModelPics.get(i)
                                        .getPicId());
                    }
                }
                // 小区图片
                if (!CollectionUtils.isEmpty(outdoorPics)) {
                    // The surroundings pictures follow the same scheme under the outdoorPic names.
                    for (int i = 0; i < outdoorPics.size() - 1; i++) {
                        asPost.param("outdoorPicId" + i,
                                outdoorPics.get(i)
                                        .getPicId());
                        asPost.param("outdoorPic" + i, outdoorPics
                                .get(i).getPic());
                    }
                }
                // 删除小区图片
                if (!CollectionUtils.isEmpty(deletedOutdoorPics)) {
                    for (int i = 0; i < deletedOutdoorPics.size(); i++) {
                        asPost.param("outdoorPicDel" + i,
                                deletedOutdoorPics.get(i)
                                        .getPicId());
                    }
                }

                NetClient.request(asPost, new ResponseCallback<String>(
                        this) {
                    @Override
                    public void onSuccess(final Context context,
                                          String response) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context,
                                JsonUtils.getString(response, "msg"));
                        // On success the screen closes. On failure it stays open with the entered
                        // data so the user can retry.
                        finish();
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Asks for storage permission through PermissionHelper with an explanation text. On grant, it
     * checks the group's limit, where the size includes the add cell: 21 entries means 20 pictures
     * and 4 means 3. If WRITE_EXTERNAL_STORAGE is still not granted, it shows the tip panel and
     * requests it with a request code equal to the group number; otherwise it opens the selector.
     * Denial does nothing, and exceptions are only printed.
     */
    private void pickImage(final int type) {
        try {
            PermissionHelper.requestPermission(RentIssueActivity.this,
                    "存储权限使用说明",
                    "为了在微聊、我要卖房、我要出租、我要点评等场景上传图片及视频，播放视频及查看图文，缓存媒体内容以节省流量，请您允许安居通访问设备上的照片、媒体内容和文件",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            switch (type) {
                                case 1:
                                    // 21 entries means 20 indoor pictures plus the add cell.
                                    if (indoorPics.size() >= 21) {
                                        DialogManager.getInstance().showToast(RentIssueActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat
                                                .checkSelfPermission(RentIssueActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            permissionTitleText.setText(getString(R.string.ps_tip_sd_title));
                                            permissionContentText.setText(getString(R.string.ps_tip_sd_content));
                                            permissionTipLayout.setVisibility(View.VISIBLE);
                                            // Request code 1 sends the answer to
                                            // onRequestPermissionsResult, which reopens the indoor
                                            // selector on grant.
                                            ActivityCompat.requestPermissions(RentIssueActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    1);
                                        } else {
                                            startImageSelector(1000, 20, indoorPics);
                                        }
                                    }
                                    break;
                                case 2:
                                    // 4 entries means 3 floor plan pictures plus the add cell.
                                    if (modelPics.size() >= 4) {
                                        DialogManager.getInstance().showToast(RentIssueActivity.this,
                                                "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat
                                                .checkSelfPermission(RentIssueActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            permissionTitleText.setText(getString(R.string.ps_tip_sd_title));
                                            permissionContentText.setText(getString(R.string.ps_tip_sd_content));
                                            permissionTipLayout.setVisibility(View.VISIBLE);
                                            ActivityCompat.requestPermissions(RentIssueActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    2);
                                        } else {
                                            startImageSelector(2000, 3, modelPics);
                                        }
                                    }
                                    break;
                                case 3:
                                    // 21 entries means 20 surroundings pictures plus the add cell.
                                    if (outdoorPics.size() >= 21) {
                                        DialogManager.getInstance().showToast(RentIssueActivity.this, "图片数已经达到最大数量！");
                                    } else {
                                        if (ContextCompat
                                                .checkSelfPermission(RentIssueActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            permissionTitleText.setText(getString(R.string.ps_tip_sd_title));
                                            permissionContentText.setText(getString(R.string.ps_tip_sd_content));
                                            permissionTipLayout.setVisibility(View.VISIBLE);
                                            ActivityCompat.requestPermissions(RentIssueActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    3);
                                        } else {
                                            startImageSelector(3000, 20, outdoorPics);
                                        }
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    }, FccsBaseActivity.STORAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Bound in initViews and used only for the storage permission tip.
     */
    private RelativeLayout permissionTipLayout;
    private TextView permissionTitleText;
    private TextView permissionContentText;

    /**
     * Request codes 1 to 3 come from pickImage and name the picture group. Each hides the tip
     * panel, then either opens the selector for that group with the same limits as pickImage or
     * shows a toast asking the user to request permission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(1000, 20, indoorPics);
            } else {
                Toast.makeText(RentIssueActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (2 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(2000, 3, modelPics);
            } else {
                Toast.makeText(RentIssueActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        } else if (3 == requestCode) {
            permissionTipLayout.setVisibility(View.GONE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageSelector(3000, 20, outdoorPics);
            } else {
                Toast.makeText(RentIssueActivity.this, "请重新申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
