/*
 * Shows the detail page of one new-house listing. onCreate reads the intent extras, picks the site
 * (from the extra, else from the stored site config), binds views in initViews and then requests
 * the sale detail; its success callback hides the loading stub, stores the HouseDetail and fills
 * every view through bindHouseData. Toolbar taps toggle the favourite, open the conversation list
 * or share, and they do nothing until the detail has arrived. The unread-message dot is refreshed
 * on every resume and on an EventBus "unRead" event, and the EventBus registration is paired
 * between onCreate and onDestroy.
 */
package com.ixvebex.app.activity;

import app.device.ToolbarUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.im.ConversationListActivity;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.newhouse.FloorBrief;
import com.ixvebex.app.bean.newhouse.HouseDetail;
import com.ixvebex.app.bean.sensors.CallClickBean;
import com.ixvebex.app.bean.sensors.ShareClickBean;
import com.ixvebex.app.bean.sensors.ShareMethodBean;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.ixvebex.app.widget.dialog.adapter.AdviserAdapter;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.AdviserPanel;
import app.location.SensorsTracker;
import app.location.ShareHelper;
import app.location.StringUtils;

import app.chat.ChatHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

import app.device.DeviceUtils;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.net.RequestBuilder;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.adapter.SignUpAdapter;

import app.condition.HouseRequests;

import com.ixvebex.library.image.ImageLoader;

import app.dialog2.DialogManager;

/**
 * Handles the three toolbar icons through its own onClick, and other layout views through the base
 * class's onViewClick.
 */
public class HouseDetailActivity extends FccsBaseActivity implements View.OnClickListener {

    /**
     * Null until loadSaleDetail succeeds, then replaced by the server response; only isCollect is
     * changed locally afterwards, by the collect calls.
     */
    private HouseDetail detail;
    /**
     * Resolved once in onCreate and sent with every request, chat message and share path.
     */
    private String site;
    /**
     * Loading placeholder inflated from the ViewStub; it is hidden only on a successful load, so
     * after a failure it stays on screen.
     */
    private View stubView;
    private Toolbar toolbar;

    // header views
    private ImageView houseImage;
    private TextView totalPriceText;
    private SVListView signupList;

    // frame/field views
    private TextView layerText;
    private TextView priceText;
    private TextView frameText;
    private TextView areaText;
    private TextView rateText;
    private TextView fitmentText;
    private TextView floorText;
    private TextView openQuotationDateText;
    private TextView shelloutDateText;
    private TextView companyText;
    private TextView schoolText;
    private TextView houseUseText;
    private TextView buildAreaText;
    private TextView cubageRateText;
    private TextView addressText;

    // other texts
    private TextView houseBriefText;

    // toolbar icon views
    private ImageView msgUnreadIcon;
    private ImageView msgIcon;
    private ImageView collectIcon;
    private ImageView shareIcon;

    /**
     * Intent extras read again and again for houseId and layerNumber; Bundle.getInt returns 0 when
     * a key is absent, so a missing id is sent as 0.
     */
    private Bundle extras;

    /**
     * Reports a CallClick event for the listing; when the floor brief is missing, the property
     * name is sent as an empty string. Both dialing paths call this right after dialing starts.
     */
    private void reportCallClick() {
        CallClickBean bean = new CallClickBean();
        bean.setCallclick_type("\u65b0\u623f");
        bean.setProperty_id(String.valueOf(detail.getIssueId()));
        FloorBrief floorBrief = detail.getBrief();
        bean.setProperty_name(floorBrief == null ? "" : floorBrief.getFloor());
        SensorsTracker.track2(bean, "CallClick");
    }

    /**
     * Fills the share-click event from the loaded detail, with house_id taken from the intent
     * extra rather than from the detail; property_name stays unset when there is no floor brief.
     */
    private ShareClickBean buildShareClickBean() {
        ShareClickBean shareClick = new ShareClickBean();
        shareClick.setItem_type("\u623f\u6e90");
        shareClick.setProperty_id(String.valueOf(detail.getIssueId()));
        FloorBrief floorBrief = detail.getBrief();
        if (floorBrief != null) {
            shareClick.setProperty_name(floorBrief.getFloor());
        }
        shareClick.setHouse_id(String.valueOf(extras.getInt("houseId")));
        shareClick.setHouse_name(detail.getTitle());
        return shareClick;
    }

    /**
     * Has a side effect: it reports the shareClick event while it builds the method bean, so each
     * share tap reports shareClick once, before ShareHelper runs.
     */
    private ShareMethodBean buildShareMethodBean() {
        SensorsTracker.track2(buildShareClickBean(), "shareClick");
        ShareMethodBean shareMethod = new ShareMethodBean();
        shareMethod.setItem_type("\u623f\u6e90");
        shareMethod.setProperty_id(String.valueOf(detail.getIssueId()));
        FloorBrief floorBrief = detail.getBrief();
        if (floorBrief != null) {
            shareMethod.setProperty_name(floorBrief.getFloor());
        }
        shareMethod.setHouse_id(String.valueOf(extras.getInt("houseId")));
        shareMethod.setHouse_name(detail.getTitle());
        return shareMethod;
    }

    /**
     * Adds the listing to the user's favourites. The progress circle is dismissed in both
     * callbacks. Success only flips the local isCollect to 1 and swaps the icon, without
     * reloading, so the next tap on the icon goes to removeCollection.
     */
    private void addCollection() {
        DialogManager.getInstance().showProgressCircle(this, "\u6b63\u5728\u6dfb\u52a0\u6536\u85cf");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/addCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 8)
                .param("site", site)
                .param("cid", extras.getInt("houseId"))
                .param("layerNumber", extras.getInt("layerNumber"))
                .param("title", detail.getTitle()), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String result) {
                DialogManager.getInstance().dismissProgress();
                detail.setIsCollect(1);
                updateCollectIcon(R.drawable.new_collection_red_icon, "\u53d6\u6d88\u6536\u85cf");
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Fetches the sale detail for the houseId/layerNumber pair from the extras, with the current
     * user id. On failure it only shows a toast: detail stays null, so the toolbar handlers keep
     * returning early.
     */
    private void loadSaleDetail() {
        NetClient.request(RequestBuilder.create()
                .url("fcV5/newHouse/saleDetail.do")
                .param("site", site)
                .param("layerNumber", extras.getInt("layerNumber"))
                .param("houseId", extras.getInt("houseId"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id")), new ResponseCallback<HouseDetail>(this) {
            @Override
            public void onSuccess(Context context, HouseDetail response) {
                stubView.setVisibility(View.GONE);
                detail = response;
                // Browse-history key made by plain string concatenation, e.g. houseId 12 and
                // layerNumber 3 give "1200000000003".
                ImageUtils.recordBrowse(context, 1, extras.getInt("houseId") + "0000000000" + extras.getInt("layerNumber"));

                bindHouseData();
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Removes the favourite. Unlike addCollection, it sends only the house id as "ids". Success
     * sets isCollect to 0 so that the next tap adds it again.
     */
    private void removeCollection() {
        DialogManager.getInstance().showProgressCircle(this, "\u6b63\u5728\u53d6\u6d88\u6536\u85cf");
        NetClient.request(RequestBuilder.create()
                .url("fcV5/public/delCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 8)
                .param("site", site)
                .param("ids", extras.getInt("houseId")), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context context, String result) {
                DialogManager.getInstance().dismissProgress();
                detail.setIsCollect(0);
                updateCollectIcon(R.drawable.new_collection_black_icon, "\u6536\u85cf\u623f\u6e90");
            }

            @Override
            public void onFailure(Context context, String msg) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(context, msg);
            }
        });
    }

    /**
     * Fills every view from detail. It needs initViews to have run and detail to be non-null,
     * which holds because only the load callback calls it.
     */
    private void bindHouseData() {
        toolbar.setTitle(detail.getTitle());

        // housing picture
        ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this, detail.getPic(), houseImage);

        // formatOrDash puts a dash placeholder in place of an empty or missing value, so no field
        // is shown blank.
        totalPriceText.setText("\u603b\u4ef7\uff1a" + formatOrDash(detail.getTotalPrice()));
        layerText.setText(formatOrDash(detail.getBuildingNo()));
        priceText.setText(formatOrDash(detail.getPrice()));
        frameText.setText(formatOrDash(detail.getHouseFrame()));
        areaText.setText(formatOrDash(detail.getHouseArea()));
        rateText.setText(formatOrDash(detail.getBuildRate()));
        fitmentText.setText(formatOrDash(detail.getFitment()));

        // list of signup
        signupList.setAdapter(new SignUpAdapter(this, detail, getSupportFragmentManager()));

        // floor data
        final FloorBrief floorBrief = detail.getBrief();
        // Floor-level fields are set only when the brief exists; otherwise these views keep
        // whatever text the layout gives them.
        if (floorBrief != null) {
            String floorName = floorBrief.getFloor();
            // The filing text is appended in parentheses only when it is non-empty, e.g. floor "F"
            // with filing "X" gives "F (X)".
            if (!TextUtils.isEmpty(detail.getFloorFiling())) {
                floorName = floorName + " (" + detail.getFloorFiling() + ")";
            }
            floorText.setText(formatOrDash(floorName));
            companyText.setText(formatOrDash(floorBrief.getCompany()));
            openQuotationDateText.setText(formatOrDash(floorBrief.getOpenQuotationDate()));
            shelloutDateText.setText(formatOrDash(floorBrief.getShelloutDate()));

            // housing brief
            schoolText.setText(formatOrDash(floorBrief.getSchool()));
            houseUseText.setText(formatOrDash(floorBrief.getHouseUse()));
            buildAreaText.setText(formatOrDash(floorBrief.getBuildArea()));
            cubageRateText.setText(formatOrDash(floorBrief.getCubageRate()));
            addressText.setText(formatOrDash(floorBrief.getAddressSell()));
        }

        // Falls back to a fixed placeholder text when the layout brief is empty.
        houseBriefText.setText(StringUtils.firstNonEmpty(detail.getHouseBrief(), "\u6682\u65e0\u6237\u578b\u7b80\u4ecb"));

        // collect data
        if (detail.getIsCollect() == 1) {
            updateCollectIcon(R.drawable.new_collection_red_icon, "\u53d6\u6d88\u6536\u85cf");
        } else {
            updateCollectIcon(R.drawable.new_collection_black_icon, "\u6536\u85cf\u623f\u6e90");
        }

        // Hands the bottom panel view and the adviser list to AdviserPanel together with three
        // handlers: a consult button, a contact-phone button and per-adviser chat/phone actions.
        AdviserPanel.bindAdviserPanel(findViewById(R.id.house_detail_bottom), detail.getAdviserList(),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // With no advisers, this opens the booking dialog. With exactly one, it
                        // opens a chat with that adviser. With two or more, this handler only
                        // records the click.
                        if (CollectionUtils.isEmpty(detail.getAdviserList())) {
                            StatService.onEvent(HouseDetailActivity.this, "A1", "\u65b0\u623f\uff1a\u9884\u7ea6\u770b\u623f");
                            FloorDetailDialog dialog = new FloorDetailDialog();
                            dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                                @Override
                                public void onPhoneSubmit(String phoneNo) {
                                    // Sends the phone number entered in the dialog as a TYPE_A
                                    // subscription for this listing's issue id.
                                    HouseRequests.subscribeHouse(HouseDetailActivity.this,
                                            detail.getIssueId(),
                                            HouseRequests.TYPE_A,
                                            phoneNo,
                                            "");
                                }
                            });
                            // Dialog type 3 with the floor id and floor name; the name is empty
                            // when there is no floor brief.
                            Bundle args = new Bundle();
                            args.putInt("type", 3);
                            args.putString("floorId", String.valueOf(detail.getIssueId()));
                            args.putString("floor", floorBrief != null ? floorBrief.getFloor() : "");
                            dialog.setArguments(args);
                            dialog.show(getSupportFragmentManager(), "order_to_watch_house");
                        } else if (detail.getAdviserList().size() == 1) {
                            // if the number of adviser is one, to chat directly.
                            Adviser adviser = detail.getAdviserList().get(0);
                            StatService.onEvent(HouseDetailActivity.this, "A2", "\u65b0\u623f\uff1a\u5728\u7ebf\u54a8\u8be2");
                            ChatHelper.sendHouseMessage(HouseDetailActivity.this,
                                    adviser.getAdviserId(),
                                    9,
                                    extras.getInt("houseId") + "",
                                    5,
                                    site,
                                    detail,
                                    adviser);
                        }
                        // Runs on every branch so that the instrumented click is tracked whatever
                        // the adviser count.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        StatService.onEvent(HouseDetailActivity.this, "A0", "\u65b0\u623f\uff1a\u8054\u7cfb\u552e\u697c\u5904");

                        // A listing phone number is dialed directly and reported. Without one, the
                        // same booking dialog as the consult path opens, under its own fragment
                        // tag.
                        if (!TextUtils.isEmpty(detail.getPhone())) {
                            DeviceUtils.callPhone(HouseDetailActivity.this, detail.getPhone(), new DeviceUtils.DialogOption() {});
                            reportCallClick();
                        } else {
                            FloorDetailDialog dialog = new FloorDetailDialog();
                            dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                                @Override
                                public void onPhoneSubmit(String phoneNo) {
                                    HouseRequests.subscribeHouse(HouseDetailActivity.this,
                                            detail.getIssueId(),
                                            HouseRequests.TYPE_A,
                                            phoneNo,
                                            "");
                                }
                            });
                            Bundle args = new Bundle();
                            args.putInt("type", 3);
                            args.putString("floorId", String.valueOf(detail.getIssueId()));
                            args.putString("floor", floorBrief == null ? "" : floorBrief.getFloor());
                            dialog.setArguments(args);
                            dialog.show(getSupportFragmentManager(), "order_to_watch_house2");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new AdviserAdapter.OnAdviserClickListener() {
                    @Override
                    public void onChatClick(Adviser adviser) {
                        StatService.onEvent(HouseDetailActivity.this, "A2", "\u65b0\u623f\uff1a\u5728\u7ebf\u54a8\u8be2");
                        ChatHelper.sendHouseMessage(HouseDetailActivity.this,
                                adviser.getAdviserId(),
                                9,
                                extras.getInt("houseId") + "",
                                5,
                                site,
                                detail,
                                adviser);
                    }

                    @Override
                    public void onPhoneClick(Adviser adviser) {
                        DeviceUtils.callPhone(HouseDetailActivity.this, adviser.getExtPhone(), new DeviceUtils.DialogOption() {});
                        // Counted as a call click, just like dialing the listing's own phone.
                        reportCallClick();
                    }
                });
    }

    /**
     * EventBus delivers any String event here on the main thread, as the badge view requires; only
     * "unRead" triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnreadNum(String eventName) {
        if ("unRead".equals(eventName)) {
            refreshUnreadBadge();
        }
    }

    /**
     * Must run before loadSaleDetail, because its callback writes to the fields assigned here.
     */
    protected void initViews() {
        // initialize toolbar
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back);

        // initialize loading view
        stubView = ((ViewStub) findViewById(R.id.house_detail_viewstub)).inflate();

        // list header
        houseImage = (ImageView) findViewById(R.id.img_house);
        // Keeps the header image at 16:9 of the screen width, e.g. a width of 1080 gives 1080*9/16
        // = 607 px after integer division.
        houseImage.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.getScreenWidth(this) * 9 / 16));
        totalPriceText = (TextView) findViewById(R.id.txt_total_price);
        signupList = (SVListView) findViewById(R.id.lv_signup);
        layerText = (TextView) findViewById(R.id.txt_layer);
        priceText = (TextView) findViewById(R.id.txt_price);
        frameText = (TextView) findViewById(R.id.txt_frame);
        areaText = (TextView) findViewById(R.id.txt_area);
        rateText = (TextView) findViewById(R.id.txt_rate);
        fitmentText = (TextView) findViewById(R.id.txt_fitment);
        floorText = (TextView) findViewById(R.id.txt_floor);
        companyText = (TextView) findViewById(R.id.txt_company);
        openQuotationDateText = (TextView) findViewById(R.id.txt_open_quotation_date);
        shelloutDateText = (TextView) findViewById(R.id.txt_shellout_date);
        schoolText = (TextView) findViewById(R.id.txt_floor_school);
        houseUseText = (TextView) findViewById(R.id.txt_floor_house_use);
        buildAreaText = (TextView) findViewById(R.id.txt_floor_build_area);
        cubageRateText = (TextView) findViewById(R.id.txt_floor_cubage_rate);
        addressText = (TextView) findViewById(R.id.txt_address_sell);
        houseBriefText = (TextView) findViewById(R.id.txt_house_frame_brief);

        // toolbar icon
        msgUnreadIcon = (ImageView) findViewById(R.id.detail_toolbar_msg_unread);
        msgIcon = (ImageView) findViewById(R.id.detail_toolbar_msg);
        collectIcon = (ImageView) findViewById(R.id.detail_toolbar_collect);
        shareIcon = (ImageView) findViewById(R.id.detail_toolbar_share);
        // Default icons shown before data arrives; the collect icon starts in the uncollected
        // state, and bindHouseData corrects it.
        msgIcon.setImageResource(R.drawable.message_black_icon);
        collectIcon.setImageResource(R.drawable.new_collection_black_icon);
        shareIcon.setImageResource(R.drawable.new_share_black_icon);

        msgIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Until the detail has loaded, taps are only tracked, because every branch below reads
        // detail.
        if (detail == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.detail_toolbar_collect:
                // A stored user_id of 0 is treated as logged out and goes to the login flow; the
                // favourite is not toggled, so the user has to tap again after logging in.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(HouseDetailActivity.this).startLogin(null);
                } else {
                    if (detail.getIsCollect() == 1) {
                        removeCollection();
                    } else {
                        addCollection();
                    }
                }
                break;
            case R.id.detail_toolbar_msg:
                startActivity(new Intent(this, ConversationListActivity.class));
                break;
            case R.id.detail_toolbar_share:
                // Sharing happens only when the server sent a Share object, which is changed in
                // place on each tap.
                if (detail != null && detail.getShare() != null) {
                    Share share = detail.getShare();
                    share.setShareToMiniProgram(true);
                    // Mini-program path built from the extras, e.g. houseId 12 and site "s" give
                    // "pages/newhouse/detail/detail?issueId=12&site=s".
                    share.setWxPath("pages/newhouse/detail/detail?issueId=" + extras.getInt("houseId") + "&site=" + site);
                    share.setShareMethodBean(buildShareMethodBean());

                    ShareHelper.share(this, share, null);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);

        // Registered here and unregistered in onDestroy, so unread events reach this activity only
        // while it exists.
        EventBus.getDefault().register(this);
        extras = getIntent().getExtras();
        // A missing or empty "site" extra falls back to the stored site setting.
        if (TextUtils.isEmpty(extras.getString("site"))) {
            site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        } else {
            site = extras.getString("site");
        }
        initViews();
        loadSaleDetail();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the dot correct after returning from the conversation
        // list.
        refreshUnreadBadge();
    }

    /**
     * Routes the other clickable layout views by id, after the base class has handled the click.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        Bundle data;
        final int id = view.getId();
        if (id == R.id.img_house) {
            data = new Bundle();
            ArrayList<String> urls = new ArrayList<>();
            // The gallery gets a list that holds only the single listing image.
            urls.add(detail.getPic());
            data.putSerializable("urls", urls);
            startActivity(this, GalleryActivity.class, data);
        } else if (id == R.id.txt_calculator) {
            data = new Bundle();
            data.putString("URL", "http://m.portal.example/tools/loan.html");
            data.putString("page_title", "\u623f\u8d37\u8ba1\u7b97\u5668");
            startActivity(this, WebActivity.class, data);
        } else if (id == R.id.house_detail_info) {
            // Price-change notice: dialog type 1, and the entered phone is subscribed as TYPE_B
            // rather than the TYPE_A used by booking.
            StatService.onEvent(this, "A3", "\u65b0\u623f\uff1a\u53d8\u4ef7\u901a\u77e5");
            FloorDetailDialog dialog = new FloorDetailDialog();
            dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                @Override
                public void onPhoneSubmit(String phoneNo) {
                    HouseRequests.subscribeHouse(HouseDetailActivity.this,
                            detail.getIssueId(),
                            HouseRequests.TYPE_B,
                            phoneNo,
                            "");
                }
            });
            Bundle args = new Bundle();
            args.putInt("type", 1);
            args.putString("floorId", String.valueOf(detail.getIssueId()));
            FloorBrief floorBrief = detail.getBrief();
            args.putString("floor", floorBrief == null ? "" : floorBrief.getFloor());
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "notice_of_lowe_price");
        }
    }

    /**
     * Returns value unless it is empty, in which case it returns the dash placeholder.
     */
    private String formatOrDash(String value) {
        return StringUtils.firstNonEmpty(value, "\u2014\u2014");
    }

    /**
     * Asks the RongIM client for the total unread count asynchronously; a count above 0 shows the
     * dot, 0 hides it, and on error the dot keeps its current state.
     */
    private void refreshUnreadBadge() {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count > 0) {
                    msgUnreadIcon.setVisibility(View.VISIBLE);
                } else {
                    msgUnreadIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Swaps the toolbar favourite icon to the given drawable.
     */
    private void updateCollectIcon(int drawableRes, String label) {
        collectIcon.setImageResource(drawableRes);
    }
}
