/*
 * Shows the detail page of one new-housing development. onCreate reads the issue id and site from
 * the intent, then initViews finds the views and wires the listeners, and only then does
 * loadFloorDetail request the detail from the server. On success the response is stored in
 * floorDetail and bindFloorDetail fills every section, hiding each one whose data is empty.
 * Scroll, click, reply and share handlers all read that shared floorDetail and return early or
 * skip work while it is still null. A location client may fill currentLatLng for navigation, an
 * EventBus string event refreshes the unread-message badge, and onDestroy sends a browse-tracking
 * event that includes how long the page was open.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.im.ConversationListActivity;
import com.ixvebex.app.adapter.FloorListAdapter2;
import com.ixvebex.app.adapter.news.FloorDetailHotAdapter;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.PosterBean;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.appraise.AppraiseChild;
import com.ixvebex.app.bean.newhouse.FloorBrief;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.ixvebex.app.bean.newhouse.SignUp;
import com.ixvebex.app.bean.sensors.BrowsePropertyBean;
import com.ixvebex.app.bean.sensors.CallClickBean;
import com.ixvebex.app.bean.sensors.ShareClickBean;
import com.ixvebex.app.bean.sensors.ShareMethodBean;
import com.ixvebex.app.widget.ActionView;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.app.widget.ImageWatcherLoader;
import com.ixvebex.app.widget.RatingBar;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.ScrollRecyclerView;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.ixvebex.app.widget.dialog.adapter.AdviserAdapter;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.BrokerListAdapter;
import app.adapter.FloorRecyclerAdapter;
import app.adapter.NewsListAdapter;
import app.ui.anli.AnliAdapter;
import app.appraise.AppraiseAdapter2;
import app.chat.ChatHelper;
import app.condition.GalleryLauncher;
import app.condition.HouseRequests;
import com.ixvebex.app.prefs.CacheConfig;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import house.detail.DetailViewBinder;
import com.ixvebex.library.image.ImageLoader;
import util.JsonUtils;
import app.location.AdviserPanel;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.MapHelper;
import app.location.SensorsTracker;
import app.location.ShareHelper;
import app.location.StringUtils;
import app.dialog.PermissionHelper;
import com.ixvebex.app.helper.appraise.ReplyHelper;
import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 楼盘详情
 */
public class FloorDetailActivity extends FccsBaseActivity implements View.OnClickListener {
    // 楼盘详情
    FloorDetail floorDetail;
    /**
     * Site code sent with each request. It defaults to the SiteConfig value, and onCreate replaces
     * it with a non-empty "site" extra.
     */
    String site;
    /**
     * Intent extras, read for "issueId" and "floor" throughout. Several onViewClick cases also
     * write keys into this same bundle before passing it to the next screen, so those keys stay in
     * it for later launches from this screen.
     */
    private Bundle extras;
    private TextView appraiseTitle, appraiseScore, floorNewsTitle, floorName, floorAddress, priceText, priceDescText,
            phoneText, imageCount, addressText, tabImageText, tab3dText, floorFilingName;
    private ImageView locationImage, buildingImage, fullViewImage, msgIcon, collectIcon, shareIcon, videoImage, unreadMsgIcon;
    private LinearLayout featureLayout, adviserLayout, buildLayout, newsLayout, anliLayout, newModelLayout, hotLayout, loupanLayout, videoPicLayout, replyLayout, videoLayout, fullViewLayout;
    private SVListView newsList, adviserList;
    private RecyclerView hotRecycler, newModelRecycler, floorRecycler;
    private ScrollRecyclerView appraiseRecycler;
    private RatingBar appraiseRatingBar;
    private AppraiseAdapter2 commentAdapter;
    private SVListView anliList;
    private FloorListAdapter2 floorAdapter;
    private TextView companyText, openQuotationText, openNoticeText, newModelTitle;
    /**
     * Reply state for the comment box. replyCommentId is the top-level comment being answered, and
     * replyItemPosition is its index in floorDetail's comment list, which is where a posted reply
     * gets appended. resetReplyState zeroes all of them.
     */
    private int replyCommentId, replyOffset, replyIndex, replyItemPosition;
    int issueId;
    private RelativeLayout priceLayout, permissionTipLayout;
    private TabLayout tabLayout;
    private EditText replyEdit;
    private ImageView helpFindIcon;
    /**
     * Toolbar fade progress from 0 to 1, computed in the scroll listener. cancelCollection also
     * reads it so the uncollected icon matches the current toolbar background.
     */
    private float scrollRatio;
    /**
     * replyPending is set when the reply box opens for a target and cleared by resetReplyState.
     * keyboardShown is the soft keyboard state detected by the global layout listener in
     * initViews.
     */
    private boolean replyPending = true, keyboardShown, isShop;
    private boolean isOffice;
    private ImageWatcherHelper imageWatcher;
    /**
     * Height gap between the root view and the visible frame measured while no keyboard is shown.
     * It is subtracted from later gaps so the reply box margin covers only the keyboard.
     */
    private int keyboardHeight;
    /**
     * replyToUser is empty for a reply to a top-level comment and holds the child comment's
     * username when replying to a reply. selectedTab holds the title of the related-floor tab
     * whose list currently fills floorAdapter.
     */
    private String replyToUser = "", selectedTab;
    private NestedScrollView scrollView;
    private FrameLayout imageFrame, bodyLayout;
    private ActionView topActionView, bottomActionView;
    private Toolbar toolbar;
    /**
     * Tracks which status bar style is applied, so ImmersionBar is re-initialised only when the
     * scroll ratio crosses 0.75 and not on every scroll event.
     */
    private boolean statusBarDark = true;
    /**
     * stubView is the layout inflated from the ViewStub in initViews and hidden once the detail
     * loads. replyTargetView is the child-comment view last tapped, or null for a reply to a
     * top-level comment.
     */
    private View stubView, replyTargetView;
    private AutoScrollViewPager imagePager;
    private FloorDetailHotAdapter hotAdapter;

    /**
     * Builds styled text in which every digit is wrapped in bold monospace tags while other
     * characters are kept as they are. For example "12000元/㎡" becomes five tagged digits followed
     * by the plain unit. Empty or null input gives the "not available" placeholder text instead.
     */
    private Spanned highlightDigits(String priceText) {
        StringBuilder specPrice = new StringBuilder();
        // The pattern is matched against one character at a time, so it matches exactly when that
        // single character is an ASCII digit.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (TextUtils.isEmpty(priceText)) {
            specPrice.append("暂无");
        } else {
            for (int i = 0; i < priceText.length(); i++) {
                char character = priceText.charAt(i);
                Matcher isNum = pattern.matcher(String.valueOf(character));
                if (isNum.matches())
                    specPrice.append("<b><tt>").append(character).append("</tt></b>");
                else
                    specPrice.append(character);
            }
        }

        // The built string is parsed as HTML. Any '<' or '&' already in the input text is
        // therefore read as markup too.
        return Html.fromHtml(specPrice.toString());
    }

    /**
     * Creates one small feature tag: 6dp horizontal and 1dp vertical padding, 12sp single-line
     * text, grey stroke background. bindFloorDetail may recolour the first tag by sale status.
     */
    private TextView createFeatureTag(String txt) {
        TextView tagView = new TextView(this);
        tagView.setPadding(DeviceUtils.dp2px(this, 6), DeviceUtils.dp2px(this, 1), DeviceUtils.dp2px(this, 6),
                DeviceUtils.dp2px(this, 1));
        tagView.setTextColor(ResourceUtils.getColor2(this, R.color.black_29));
        tagView.setBackgroundResource(R.drawable.shape_high_grey_stroke_radius_2);
        tagView.setText(txt);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setMaxLines(1);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A right margin of 4dp separates each tag from the next one in the horizontal
        // featureLayout.
        param.setMargins(0, 0, DeviceUtils.dp2px(this, 4), 0);
        tagView.setLayoutParams(param);
        return tagView;
    }

    /**
     * Returns HTML for the address text: the address, two spaces, and an img tag that
     * getImageGetterInstance turns into a pin drawable. An empty address gives the placeholder
     * text with no pin.
     */
    private String addressWithImage(String address) {
        if (!TextUtils.isEmpty(address)) {
            // the img source is a drawable resource id, resolved by getImageGetterInstance()
            return address + "  <img src='" + R.drawable.map_pin + "'/>";
        } else {
            return "暂无";
        }
    }

    /**
     * Passes the loaded detail and the intent's issueId to both the top and the bottom action bar
     * and lets each update its own visibility. Because it reads floorDetail, it must only be
     * called after the detail has loaded.
     */
    private void refreshActionViews() {
        topActionView.setFloorDetail(floorDetail);
        bottomActionView.setFloorDetail(floorDetail);

        topActionView.setIssueId(extras.getInt("issueId"));
        bottomActionView.setIssueId(extras.getInt("issueId"));

        topActionView.updateVisibility();
        bottomActionView.updateVisibility();
        // Only the bottom bar has its drawables cleared; the top bar keeps its own.
        bottomActionView.clearDrawables();
    }

    /**
     * Builds and sends the BrowseProperty analytics event from onDestroy. Nothing is sent if the
     * detail never loaded.
     */
    private void trackBrowseEvent() {
        if (floorDetail == null) return;

        BrowsePropertyBean browsePropertyBean = new BrowsePropertyBean();
        browsePropertyBean.setProperty_id(String.valueOf(issueId));
        browsePropertyBean.setProperty_name(floorDetail.getFloor());
        browsePropertyBean.setProperty_region(floorDetail.getArea());

        FloorBrief brief = floorDetail.getBrief();
        if (brief != null) {
            browsePropertyBean.setProperty_type(brief.getHouseUse());
            browsePropertyBean.setProperty_primaryschool(brief.getSchool());
            // The same brief school value fills both the primary and the junior middle school
            // properties.
            browsePropertyBean.setProperty_juniormiddleschool(brief.getSchool());
        }

        // The first feature tag is sent as the sales status, matching bindFloorDetail, which
        // styles the first tag by sale state.
        if (floorDetail.getFeatureList() != null && floorDetail.getFeatureList().size() != 0) {
            browsePropertyBean.setSales_status(floorDetail.getFeatureList().get(0));
        }

        if (floorDetail.getDeputyPrice() != null) {
            // The average price is taken from the leading number of the price text, parsed by
            // StringUtils against the "元" unit.
            browsePropertyBean.setProperty_averageprice(StringUtils.parseLeadingFloat(floorDetail.getDeputyPrice().getPrice2(), "元"));
        }

        // Joins all feature tags with commas and then drops the trailing comma, e.g. ["A","B"]
        // gives "A,B,", which is trimmed to "A,B". An empty or null list leaves the tag unset.
        String tag = "";
        if (floorDetail.getFeatureList() != null) {
            for (String s : floorDetail.getFeatureList()) {
                tag += s + ",";
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            browsePropertyBean.setProperty_tag(tag.substring(0, tag.length() - 1));
        }
        // Read duration in whole seconds since onCreate recorded startTime2. For example 95,400 ms
        // gives 95, because long division truncates.
        browsePropertyBean.setContent_read_durtion((System.currentTimeMillis() - startTime2) / 1000);

        SensorsTracker.track2(browsePropertyBean, "BrowseProperty");
    }

    /**
     * Sends a CallClick analytics event tagged as new housing with the floor id and name. It is
     * called after each phone-call action on this page.
     */
    private void trackCallEvent() {
        CallClickBean callClickBean = new CallClickBean();
        callClickBean.setCallclick_type("新房");
        callClickBean.setProperty_id(String.valueOf(floorDetail.getFloorId()));
        callClickBean.setProperty_name(floorDetail.getFloor());

        SensorsTracker.track2(callClickBean, "CallClick");
    }

    /**
     * Sends the shareClick event and returns a ShareMethodBean with the same item type, id and
     * name. The share handler attaches that bean to the Share object so the share flow can report
     * the chosen method.
     */
    private ShareMethodBean trackShareEvent() {
        ShareClickBean shareClickBean = new ShareClickBean();
        shareClickBean.setItem_type("楼盘");
        shareClickBean.setProperty_id(floorDetail.getFloorId());
        shareClickBean.setProperty_name(floorDetail.getFloor());
        SensorsTracker.track2(shareClickBean, "shareClick");

        ShareMethodBean shareMethodBean = new ShareMethodBean();
        shareMethodBean.setItem_type("楼盘");
        shareMethodBean.setProperty_id(floorDetail.getFloorId());
        shareMethodBean.setProperty_name(floorDetail.getFloor());

        return shareMethodBean;
    }

    /**
     * Clears the reply target and the typed text after a reply is posted or the reply box is
     * toggled closed. The reply box's visibility is not changed here.
     */
    private void resetReplyState() {
        replyToUser = "";
        replyCommentId = 0;
        replyOffset = 0;
        replyIndex = 0;
        replyPending = false;
        replyEdit.setText("");
    }

    /**
     * Adds this floor to the user's favourites on the server. The success callback sets isCollect
     * to 1 locally so later toggles and scroll redraws show the red icon.
     */
    private void addCollection() {
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");
        // The request identifies the favourite by user id, the fixed type 5, the site and the
        // issue id as cid. cancelCollection sends the same type with the id as ids, so the two
        // calls must keep those values in step.
        NetClient.request(RequestBuilder.create().url("fcV5/public/addCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 5)
                .param("site", site)
                .param("cid", extras.getInt("issueId"))
                .param("title", floorDetail.getFloor()), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context ctx, String url) {
                DialogManager.getInstance().dismissProgress();
                // Updates the local flag instead of reloading the detail; the scroll listener
                // reads this flag to pick the icon.
                floorDetail.setIsCollect(1);
                collectIcon.setImageResource(R.drawable.new_collection_red_icon);
                DialogManager.getInstance().showToast(ctx, "已添加收藏");
            }

            @Override
            public void onFailure(Context ctx, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(ctx, message);
            }
        });


    }

    /**
     * Fetches the floor detail for the issueId extra, the site, the user id and a device id token.
     * The call is passed to addCall, inherited from the base activity.
     */
    private void loadFloorDetail() {
        addCall(NetClient.request(RequestBuilder.create().url("fcV5/newHouse/newHouseDetailV2.do")
                .param("site", site)
                .param("issueId", extras.getInt("issueId"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("token", DeviceUtils.getDeviceId2(this)), new ResponseCallback<FloorDetail>(this) {
            @Override
            public void onSuccess(Context ctx, FloorDetail detail) {
                // Hides the stub placeholder and only then binds, so the sections are shown
                // already filled.
                stubView.setVisibility(View.GONE);
                floorDetail = detail;
                bindFloorDetail();
                ImageUtils.recordBrowse(ctx, 0, extras.getInt("issueId") + "");
                // Stores the model list as JSON under the "model_new" cache key, separately from
                // the browse record written above.
                ServiceLocator.get(CacheConfig.class).putString(ctx, "model_new", JsonUtils.toJson(detail.getModelList()));
            }

            @Override
            public void onFailure(Context ctx, String message) {
                DialogManager.getInstance().showToast(ctx, message);
            }
        }));
    }

    /**
     * Removes this floor from the favourites on the server and sets isCollect to 0 locally on
     * success.
     */
    private void cancelCollection() {
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");
        NetClient.request(RequestBuilder.create().url("fcV5/public/delCollect.do")
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("type", 5)
                .param("site", site)
                .param("ids", extras.getInt("issueId")), new ResponseCallback<String>(this) {
            @Override
            public void onSuccess(Context ctx, String url) {
                DialogManager.getInstance().dismissProgress();
                floorDetail.setIsCollect(0);
                // When the uncollected icon is restored, it must match the toolbar state: black
                // once the toolbar is at least 75% opaque, white over the photo.
                if (scrollRatio >= 0.75) {
                    collectIcon.setImageResource(R.drawable.new_collection_black_icon);
                } else {
                    collectIcon.setImageResource(R.drawable.new_collection_white_icon);
                }
                DialogManager.getInstance().showToast(ctx, "已取消收藏");
            }

            @Override
            public void onFailure(Context ctx, String message) {
                DialogManager.getInstance().dismissProgress();
                DialogManager.getInstance().showToast(ctx, message);
            }
        });
    }

    /**
     * 绑定楼盘信息数据
     */
    @SuppressLint("SetTextI18n")
    private void bindFloorDetail() {
        //楼盘地址经纬度
        floorLatLng = new LatLng(NumberUtils.parseDouble(floorDetail.getLatitude()), NumberUtils.parseDouble(floorDetail.getLongitude()));

        // bindFloorDetail fills every section from floorDetail, in page order, and hides sections
        // with no data. It starts by refreshing the action bars, which need the detail object.
        refreshActionViews();

        // Only the collected state is set here. The uncollected icon stays as laid out until the
        // scroll listener or cancelCollection changes it.
        if (floorDetail.getIsCollect() == 1) {
            collectIcon.setImageResource(R.drawable.new_collection_red_icon);
        }

        // The count label is shown only when the image list is non-empty, but the number displayed
        // is the server's imgCount, not the list size.
        if (floorDetail.getImgList() != null && floorDetail.getImgList().size() > 0) {
            imageCount.setVisibility(View.VISIBLE);
            // Produces e.g. "共12张" for an imgCount of 12.
            imageCount.setText("共" + floorDetail.getImgCount() + "张");
        } else {
            imageCount.setVisibility(View.GONE);
        }
        // 楼盘信息
        floorName.setText(Html.fromHtml(floorDetail.getFloor()) + "");
        // The filing name is shown in parentheses and is left untouched when empty.
        if (!TextUtils.isEmpty(floorDetail.getFloorFiling()))
            floorFilingName.setText("(" + floorDetail.getFloorFiling() + ")");
        floorAddress.setText(floorDetail.getArea() + "");

        // Without a deputy price block the whole price row is hidden; otherwise the price, and a
        // description built below, are shown.
        FloorDetail.PriceInfo deputyPrice = floorDetail.getDeputyPrice();
        if (deputyPrice == null) {
            priceLayout.setVisibility(View.GONE);
        } else {
            //让价格变得醒目
            String price2 = deputyPrice.getPrice2();
            String time = deputyPrice.getTime();
            // An empty price shows a fixed to-be-decided text in fake bold instead of the
            // digit-highlighted price.
            if (TextUtils.isEmpty(price2)) {
                priceText.setText("售价待定");
                priceText.getPaint().setFakeBoldText(true);
            } else {
                priceText.setText(highlightDigits(price2));
            }

            String buildingTypeAndhouseUse = deputyPrice.getBuildingTypeAndhouseUse();
            // The building type and use text is dropped when it is empty or when the cityOperate
            // preference equals 3; in both cases only the time can remain.
            if (TextUtils.isEmpty(buildingTypeAndhouseUse) || SPUtils.getInstance().getInt("cityOperate") == 3) {
                buildingTypeAndhouseUse = "";
            }
            // The time is appended after two spaces, giving e.g. "高层 住宅  2023" style text, or just
            // "  time" when the type was dropped.
            if (!TextUtils.isEmpty(time)) {
                buildingTypeAndhouseUse += "  " + time;
            }
            // If neither part produced text, a prompt to collect the floor for price updates is
            // shown instead.
            if (TextUtils.isEmpty(buildingTypeAndhouseUse)) {
                buildingTypeAndhouseUse = "收藏此楼盘，关注最新价格动态";
            }
            priceDescText.setText(buildingTypeAndhouseUse);
        }

        addressText.setText(floorDetail.getAddress());
        // Plain address text is set first so the TextView can be laid out. The posted runnable
        // then runs after layout, when getLayout returns the real line count.
        addressText.post(new Runnable() {
            @Override
            public void run() {
                // A single-line address gets 1.3x line spacing, leaving room for the inline pin
                // image added next.
                if (addressText.getLayout() != null && addressText.getLayout().getLineCount() == 1) {
                    addressText.setLineSpacing(0, 1.3f);
                }
                // Re-sets the address as HTML with the pin drawable resolved by
                // getImageGetterInstance.
                addressText.setText(Html.fromHtml(addressWithImage(floorDetail.getAddress()), getImageGetterInstance(), null));
            }
        });

        // Shows the opening date, or dashes when it is empty (see formatOpenDate).
        openQuotationText.setText(formatOpenDate(floorDetail.getOpenQuotationDate()));

        List<String> features = floorDetail.getFeatureList();
        if (CollectionUtils.isEmpty(features)) {
            featureLayout.setVisibility(View.GONE);
        } else {
            // Tags are skipped entirely when cityOperate is 3; the layout then stays visible but
            // holds no tags.
            if (SPUtils.getInstance().getInt("cityOperate") != 3) {
                // The loop stops once the layout already holds more than three children, so at
                // most four tags are added to an empty layout.
                for (int i = 0; i < features.size() && featureLayout.getChildCount() <= 3; i++) {
                    String text = features.get(i);
                    TextView tagView = createFeatureTag(text);
                    // Only the first tag is coloured by state: on-sale, pending and sold-out each
                    // get their own colour and shape, and any other first tag gets the green
                    // style.
                    if (i == 0) {
                        if ("在售".equals(text)) {
                            tagView.setTextColor(ContextCompat.getColor(this, R.color.zai_sou));
                            tagView.setBackgroundResource(R.drawable.shape_zai_sou_radius);
                        } else if ("待售".equals(text)) {
                            tagView.setTextColor(ContextCompat.getColor(this, R.color.dai_sou));
                            tagView.setBackgroundResource(R.drawable.shape_dai_sou_radius);
                        } else if ("售完".equals(text)) {
                            tagView.setTextColor(ContextCompat.getColor(this, R.color.sou_wan));
                            tagView.setBackgroundResource(R.drawable.shape_sou_wan_radius);
                        } else {
                            tagView.setTextColor(ContextCompat.getColor(this, R.color.green_450));
                            tagView.setBackgroundResource(R.drawable.shape_green_stroke_radius);
                        }
                    }
                    featureLayout.addView(tagView);
                }
            }
        }

        String phone = floorDetail.getPhone();
        // Turns a comma into the extension separator "转", e.g. "1234,56" becomes "1234转56". The
        // ASCII comma is checked first; a full-width comma is replaced only when no ASCII comma is
        // present.
        if (phone.contains(",")) {
            phone = phone.replace(",", "转");
        } else if (phone.contains("，")) {
            phone = phone.replace("，", "转");
        }
        // Shows the phone number with its digits bolded by highlightDigits.
        phoneText.setText(highlightDigits(phone));

        //团购信息
        List<SignUp> signUpList = floorDetail.getSignUpNewList();
        // An empty group-buy list hides its section. Otherwise the list and the detail are added
        // to the adapter created in initViews.
        if (CollectionUtils.isEmpty(signUpList)) {
            hotLayout.setVisibility(View.GONE);
        } else {
            // addSignUps appends to the adapter created once in initViews.
            hotAdapter.addSignUps(signUpList);
            hotAdapter.setFloorDetail(floorDetail);
        }

        //新房户型
        if (CollectionUtils.isEmpty(floorDetail.getModelList())) {
            newModelLayout.setVisibility(View.GONE);
        } else {
            // The title shows the model count, e.g. "…（5）" for five models.
            newModelLayout.setVisibility(View.VISIBLE);
            newModelTitle.setText(ResourceUtils.getString2(this, R.string.txt_new_model) + "（" + floorDetail.getModelList().size() + "）");

            //新房户型列表
            FloorRecyclerAdapter adapter = new FloorRecyclerAdapter(this, floorDetail.getModelList());
            // Each tap opens the model detail screen with the tapped model's houseModelId, the
            // site from SiteConfig, from=2 and the floor title from the intent.
            adapter.setOnItemClickListener(new FloorRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle extras = new Bundle();
                    extras.putString("site", ServiceLocator.get(SiteConfig.class).getString(FloorDetailActivity.this, "site"));
                    extras.putInt("from", 2);
                    extras.putString("title", FloorDetailActivity.this.extras.getString("floor"));
                    // The index is looked up in the live model list, which is the same list handed
                    // to the adapter.
                    extras.putInt("houseModelId", floorDetail.getModelList().get(position).getHouseModelId());
                    startActivity(FloorDetailActivity.this, FloorModelDetailActivity.class, extras);
                }
            });

            newModelRecycler.setAdapter(adapter);
        }

        // 楼盘动态
        if (CollectionUtils.isEmpty(floorDetail.getNewsList())) {
            newsLayout.setVisibility(View.GONE);
        } else {
            newsLayout.setVisibility(View.VISIBLE);
            // The section keeps its default title unless newsDtFlag is not 1 and newsZxFlag is 1;
            // then it is retitled as floor news.
            if (floorDetail.getNewsDtFlag() != 1 && floorDetail.getNewsZxFlag() == 1) {
                floorNewsTitle.setText("楼盘资讯");
            }
            newsList.setAdapter(new NewsListAdapter(this, floorDetail.getNewsList()));
        }

        // 周边配套
        String floor = Html.fromHtml(floorDetail.getFloor()) + "";
        // Loads a static map image marked at the floor's coordinates, labelled with the floor name
        // after its HTML markup is stripped.
        ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this, StringUtils.buildMarkedMapUrl(floorDetail.getLongitude(), floorDetail.getLatitude(), floor), locationImage);

        //如果图片为空就不显示
        if (TextUtils.isEmpty(floorDetail.getVideoPhotoUrl())) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this, floorDetail.getVideoPhotoUrl(), videoImage);
        }

        //楼盘配图，如果3D和全景图为空就不显示这个图片，3D不为空就要将3D放到第一位
        List<String> floorImages = floorDetail.getImgList();
        // Without images the photo tab label is hidden; the pager may still show the 3D cover
        // alone.
        if (CollectionUtils.isEmpty(floorImages)) {
            tabImageText.setVisibility(View.GONE);
        }

        // The 3D entry counts as present only when both its cover photo and its link are
        // non-empty.
        boolean noThreeD = true;
        if (!TextUtils.isEmpty(floorDetail.getTemplet3DPhoto()) && !TextUtils.isEmpty(floorDetail.getTemplet3D())) {
            noThreeD = false;
        }
        if (!noThreeD) {
            // The 3D cover is inserted at index 0 of the detail's own image list, so every later
            // reader of getImgList, such as the share poster, sees it first.
            floorImages.add(0, floorDetail.getTemplet3DPhoto());
            videoPicLayout.setVisibility(View.VISIBLE);
        } else {
            videoPicLayout.setVisibility(View.GONE);
        }

        // The pager and its tabs are set up only when there is at least one image after the 3D
        // insertion.
        if (!CollectionUtils.isEmpty(floorImages)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, floorImages, inflater, noThreeD);
            imagePager.setAdapter(imagePagerAdapter);
            final boolean finalNoThreeD = noThreeD;
            imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The 3D tab is highlighted only while page 0 is showing and a 3D entry
                    // exists; every other position highlights the photo tab. The highlight follows
                    // onPageScrolled, so it changes during a swipe and not only when the page
                    // settles.
                    if (finalNoThreeD || position != 0) {
                        tab3dText.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        tab3dText.setTextColor(ContextCompat.getColor(FloorDetailActivity.this, R.color.grey_600));
                        tabImageText.setBackgroundResource(R.drawable.shape_stroke_banner_page_selected);
                        tabImageText.setTextColor(ContextCompat.getColor(FloorDetailActivity.this, R.color.white));
                    } else {
                        tab3dText.setBackgroundResource(R.drawable.shape_stroke_banner_page_selected);
                        tab3dText.setTextColor(ContextCompat.getColor(FloorDetailActivity.this, R.color.white));
                        tabImageText.setBackgroundResource(R.drawable.shape_stroke_banner_page_unselected);
                        tabImageText.setTextColor(ContextCompat.getColor(FloorDetailActivity.this, R.color.grey_600));
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Auto-scroll every 4000 ms runs only when there is no 3D page. With a 3D page the
            // pager only gets a scroll factor of 5, so the 3D cover stays in front.
            if (finalNoThreeD) {
                imagePager.startAutoScroll(4000);
            } else {
                imagePager.setScrollFactor(5);
            }
        } else {
            videoPicLayout.setVisibility(View.GONE);
        }

        //全景看房
        if (noThreeD) {
            fullViewLayout.setVisibility(View.GONE);
        } else {
            fullViewLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this, floorDetail.getTemplet3DPhoto(), fullViewImage);
        }

        // 楼幢信息
        if (CollectionUtils.isEmpty(floorDetail.getBuildList())) {
            buildLayout.setVisibility(View.GONE);
        } else {
            buildLayout.setVisibility(View.VISIBLE);
            // Only the first building's picture is shown; tapping it passes the whole building
            // list to FloorBuildingActivity.
            ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this, floorDetail.getBuildList().get(0).getBuildingPic(), buildingImage);
        }
        // 楼盘点评
        appraiseTitle.setText(ResourceUtils.getString2(this, R.string.txt_appraise) + "（" + floorDetail.getAppraiseCount() + "）");
        // The star count is the score divided by 20, e.g. a score of 90 gives 4.5 stars.
        appraiseRatingBar.setStar((float) floorDetail.getAppraiseScore() / 20);
        appraiseScore.setText(floorDetail.getAppraiseScore() + "分");

        // The comment adapter is built only on the first bind. A later bind only notifies it, so
        // the comment list it shows is whichever list it was given first.
        if (null == commentAdapter) {
            commentAdapter = new AppraiseAdapter2(this, floorDetail.getCommentList(), null, floorDetail.getIsSupport(),
                    floorDetail.getIsReply(), false, floorDetail, issueId);
            commentAdapter.setPicturesCallback(new MessagePicturesLayout.PicturesCallback() {
                @Override
                public void onPicturesClick(ImageView imageView, SparseArray<ImageView> sparseArray, List<String> urlList) {
                    imageWatcher.show(imageView, sparseArray, StringUtils.toUriList(urlList));
                }
            });
            commentAdapter.setActionListener(new AppraiseAdapter2.AppraiseActionListener() {
                @Override
                public void onReplyClick(View v, int position) {
                    // Tapping reply while the box is open resets the reply state instead of
                    // retargeting. Otherwise the box opens for a new top-level reply with no
                    // target user.
                    if (replyLayout.getVisibility() == View.VISIBLE) {
                        resetReplyState();
                    } else {
                        // Making the layout visible here and again inside setReplyVisible is
                        // harmless; setReplyVisible also focuses the field and shows the keyboard.
                        replyLayout.setVisibility(View.VISIBLE);
                        replyCommentId = floorDetail.getCommentList().get(position).getCommentId();
                        replyToUser = "";
                        replyPending = true;
                        replyItemPosition = position;
                        replyEdit.setHint("评论");
                        replyTargetView = null;
                        setReplyVisible(View.VISIBLE);
                    }
                }

                @Override
                public void onChildClick(View v, int position, int childPosition) {
                    // Taps on a child comment are ignored while the reply box is open, so an
                    // in-progress reply keeps its target.
                    if (replyLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    replyCommentId = floorDetail.getCommentList().get(position).getCommentId();
                    replyToUser = floorDetail.getCommentList().get(position).getCommentChildList().get(childPosition).getUsername();
                    replyPending = true;
                    replyItemPosition = position;
                    replyEdit.setHint("回复" + floorDetail.getCommentList().get(position).getCommentChildList().get(childPosition).getUsername() + "：");
                    // Remembers the tapped child view; the top-level reply path sets it to null.
                    replyTargetView = v;
                    setReplyVisible(View.VISIBLE);
                }
            });
            appraiseRecycler.setAdapter(commentAdapter);
        } else {
            // Refreshes the rows after a reload; this also runs after a reply is appended.
            commentAdapter.notifyDataSetChanged();
        }

        //经纪人推荐
        List<Adviser> advisers = floorDetail.getAdviserList();
        if (CollectionUtils.isEmpty(advisers)) {
            adviserLayout.setVisibility(View.GONE);
        } else {
            adviserLayout.setVisibility(View.VISIBLE);
            try {
                // At most the first four advisers are listed. subList returns a view over the
                // detail's list, not a copy.
                if (advisers.size() > 4) {
                    advisers = advisers.subList(0, 4);
                }
            } catch (Exception exception) {
            }

            //经纪人列表
            BrokerListAdapter adapter = new BrokerListAdapter(this, advisers);
            // The adapter is given the floor name and floor id, used for filtering and as the
            // keyword.
            adapter.setFilterText(floorDetail.getFloor());
            adapter.setKeyword(floorDetail.getFloorId());
            adapter.setOnChatClickListener(new BrokerListAdapter.OnChatClickListener() {
                @Override
                public void onChatClick(Adviser adviser) {
                    StatService.onEvent(FloorDetailActivity.this, "A2", "新房：在线咨询");
                    // Starts a chat with the adviser carrying this floor as a house message. The 9
                    // and 3 arguments are fixed values taken from the chat helper's signature.
                    ChatHelper.sendHouseMessage(FloorDetailActivity.this, adviser.getAdviserId(), 9, extras.getInt("issueId") + "", 3, site, floorDetail, adviser);
                }
            });

            adviserList.setAdapter(adapter);
        }

        // 精装案例
        if (CollectionUtils.isEmpty(floorDetail.getAnliList())) {
            anliLayout.setVisibility(View.GONE);
        } else {
            anliLayout.setVisibility(View.VISIBLE);

            //公司信息
            companyText.setText("同城优质装饰公司（" + floorDetail.getHomeCompanyCount() + "）家");

            //精装案例
            anliList.setAdapter(new AnliAdapter(this, floorDetail.getAnliList()));

            //案例点击事件
            anliList.setOnItemClickListener(new SVListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle extras = new Bundle();
                    extras.putInt("classic_id", floorDetail.getAnliList().get(position).getClassicId());
                    extras.putString("company_short", floorDetail.getAnliList().get(position).getCompanyNameShort());
                    startActivity(FloorDetailActivity.this, DAnliDetailActivity.class, extras);
                }
            });
        }

        // The related-floors section is hidden only when all four lists are empty.
        if (CollectionUtils.isEmpty(floorDetail.getNewHouseHotList()) && CollectionUtils.isEmpty(floorDetail.getNewHouseMustList())
                && CollectionUtils.isEmpty(floorDetail.getNewHouseSmallList()) && CollectionUtils.isEmpty(floorDetail.getNewHouseNearbyList())) {
            loupanLayout.setVisibility(View.GONE);
        } else {
            // Tabs are added in a fixed order: hot, must-have, small, nearby. The first non-empty
            // list fills the adapter and becomes selectedTab, because selectedTab is set only
            // while it is still empty.
            if (!CollectionUtils.isEmpty(floorDetail.getNewHouseHotList())) {
                tabLayout.addTab(tabLayout.newTab().setText("热门楼盘"));
                if (TextUtils.isEmpty(selectedTab)) {
                    selectedTab = "热门楼盘";
                    floorAdapter.addFloors(floorDetail.getNewHouseHotList());
                }
            }
            if (!CollectionUtils.isEmpty(floorDetail.getNewHouseMustList())) {
                tabLayout.addTab(tabLayout.newTab().setText("刚需房"));
                if (TextUtils.isEmpty(selectedTab)) {
                    selectedTab = "刚需房";
                    floorAdapter.addFloors(floorDetail.getNewHouseMustList());
                }
            }
            if (!CollectionUtils.isEmpty(floorDetail.getNewHouseSmallList())) {
                tabLayout.addTab(tabLayout.newTab().setText("小户型"));
                if (TextUtils.isEmpty(selectedTab)) {
                    selectedTab = "小户型";
                    floorAdapter.addFloors(floorDetail.getNewHouseSmallList());
                }
            }
            if (!CollectionUtils.isEmpty(floorDetail.getNewHouseNearbyList())) {
                tabLayout.addTab(tabLayout.newTab().setText("附近楼盘"));
                if (TextUtils.isEmpty(selectedTab)) {
                    selectedTab = "附近楼盘";
                    floorAdapter.addFloors(floorDetail.getNewHouseNearbyList());
                }
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                @SensorsDataInstrumented
                public void onTabSelected(TabLayout.Tab tab) {
                    CharSequence text = tab.getText();
                    // A tab reload happens only when the chosen title differs from selectedTab, so
                    // reselecting the same tab keeps the list as it is. The adapter is cleared
                    // first so lists never mix.
                    if (TextUtils.isEmpty(selectedTab) || !selectedTab.equals(text)) {
                        floorAdapter.clear();
                        if ("热门楼盘".equals(text)) {
                            floorAdapter.addFloors(floorDetail.getNewHouseHotList());
                        } else if ("刚需房".equals(text)) {
                            floorAdapter.addFloors(floorDetail.getNewHouseMustList());
                        } else if ("小户型".equals(text)) {
                            floorAdapter.addFloors(floorDetail.getNewHouseSmallList());
                        } else if ("附近楼盘".equals(text)) {
                            floorAdapter.addFloors(floorDetail.getNewHouseNearbyList());
                        }
                        // Recorded after the reload so the next selection compares against the
                        // list now shown.
                        selectedTab = text.toString();
                    }
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        // This local shadows the issueId field with the intent value; the listeners created below
        // capture it.
        int issueId = extras.getInt("issueId");
        // The bottom panel gets three handlers: a general adviser click through
        // AdviserClickListener, a call-the-sales-office click, and per-adviser chat and phone
        // clicks.
        AdviserPanel.bindAdviserPanel(findViewById(R.id.floor_detail_bottom), floorDetail.getAdviserList(), new AdviserClickListener(this, issueId),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        StatService.onEvent(FloorDetailActivity.this, "A0", "新房：联系售楼处");
                        permissionTitle.setText(getString(R.string.ps_tip_device_title));
                        permissionContent.setText(getString(R.string.ps_tip_device_content));

                        // The permission tip is made visible before the call helper runs, and it
                        // is passed to callPhoneAndHide so that helper can hide it again.
                        permissionTipLayout.setVisibility(View.VISIBLE);
                        DeviceUtils.callPhoneAndHide(FloorDetailActivity.this, floorDetail.getPhone(), permissionTipLayout, new DeviceUtils.DialogOption() {
                        });
                        trackCallEvent();

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                },
                new AdviserAdapter.OnAdviserClickListener() {
                    @Override
                    public void onChatClick(Adviser adviser) {
                        StatService.onEvent(FloorDetailActivity.this, "A2", "新房：在线咨询");
                        // Same chat call as the adviser list above, with the issue id captured
                        // from the intent.
                        ChatHelper.sendHouseMessage(FloorDetailActivity.this, adviser.getAdviserId(), 9, issueId + "", 3, site, floorDetail, adviser);
                    }

                    @Override
                    public void onPhoneClick(Adviser adviser) {
                        // An adviser's phone uses the extension phone number and shows the same
                        // permission tip as the sales-office call.
                        permissionTitle.setText(getString(R.string.ps_tip_device_title));
                        permissionContent.setText(getString(R.string.ps_tip_device_content));
                        permissionTipLayout.setVisibility(View.VISIBLE);
                        DeviceUtils.callPhoneAndHide(FloorDetailActivity.this, adviser.getExtPhone(), permissionTipLayout, new DeviceUtils.DialogOption() {
                        });

                        trackCallEvent();
                    }
                });
    }

    /**
     * 显示或者隐藏评论框
     *
     * @param visibility
     */
    private void setReplyVisible(int visibility) {
        // The visibility is always applied. Focus and keyboard change only for VISIBLE and GONE,
        // so INVISIBLE leaves both as they are.
        replyLayout.setVisibility(visibility);
        // Opening requests focus before showing the keyboard so the keyboard attaches to the reply
        // field.
        if (visibility == View.VISIBLE) {
            replyEdit.requestFocus();
            DeviceUtils.showKeyboard(this, replyEdit);
        } else if (View.GONE == visibility) {
            replyEdit.clearFocus();
            DeviceUtils.hideKeyboard(this, replyEdit);
        }
    }

    /**
     * currentLatLng is the user's position from the location callback and stays null until a fix
     * with non-zero coordinates arrives. floorLatLng is set from the detail in bindFloorDetail.
     */
    private LatLng currentLatLng, floorLatLng;
    /**
     * Created only after the location permission is granted, so it can still be null when onStop
     * passes it to MapHelper.stopClient.
     */
    private LocationClient locationClient;

    /**
     * Set in onCreate; trackBrowseEvent measures the page's read duration from it.
     */
    private long startTime2;

    /**
     * Finds the views and attaches listeners. onCreate calls it before loadFloorDetail because the
     * response callback writes into these views.
     */
    protected void initViews() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.new_back_white_icon);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        // The toolbar starts fully transparent over the photo; the scroll listener raises its
        // alpha.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ResourceUtils.getColor2(this, R.color.white)));

        scrollView = (NestedScrollView) findViewById(R.id.sv_floor_detail);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (floorDetail == null) {
                    return;
                }
                int baseColor = getResources().getColor(R.color.white);
                // The header photo is 11/16 of the screen width tall, the same value used for the
                // pager below. For example a 1080 px wide screen gives 742 px.
                final int imageHeight = DeviceUtils.getScreenWidth(FloorDetailActivity.this) * 11 / 16;
                // With a 742 px header, scrolling 371 px gives a ratio of 0.5, and anything from
                // 742 px up is clamped to 1.
                scrollRatio = Math.min(1, (float) scrollY / imageHeight);
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(scrollRatio, baseColor));
                // Moves the photo frame down by half the scroll distance, so it scrolls up at half
                // speed behind the content.
                imageFrame.setTranslationY(scrollY / 2);
                // From a ratio of 0.75, e.g. 557 px of a 742 px header, the toolbar switches to
                // dark icons and the floor title. Below it, it shows white icons and no title.
                if (scrollRatio >= 0.75) {
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar.setTitle(Html.fromHtml(extras.getString("floor")));
                    toolbar.setTitleTextColor(ScrollUtils.getColorWithAlpha(scrollRatio, getResources().getColor(R.color.detail_black)));
                    if (floorDetail.getIsCollect() == 1) {
                        collectIcon.setImageResource(R.drawable.new_collection_red_icon);
                    } else {
                        collectIcon.setImageResource(R.drawable.new_collection_black_icon);
                    }
                    shareIcon.setImageResource(R.drawable.new_share_black_icon);
                    msgIcon.setImageResource(R.drawable.message_black_icon);
                    // statusBarDark makes sure the status bar is re-styled only on the crossing
                    // and not on every scroll event.
                    if (statusBarDark) {
                        statusBarDark = false;
                        ImmersionBar.with(FloorDetailActivity.this).reset().statusBarColor(R.color.white).statusBarDarkFont(true).init();
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.new_back_white_icon);
                    toolbar.setTitle("");
                    if (floorDetail.getIsCollect() == 1) {
                        collectIcon.setImageResource(R.drawable.new_collection_red_icon);
                    } else {
                        collectIcon.setImageResource(R.drawable.new_collection_white_icon);
                    }
                    shareIcon.setImageResource(R.drawable.new_share_white_icon);
                    msgIcon.setImageResource(R.drawable.message_white_icon);
                    // Switches the status bar back to transparent with light text when the toolbar
                    // returns below 0.75.
                    if (!statusBarDark) {
                        statusBarDark = true;
                        ImmersionBar.with(FloorDetailActivity.this).reset().transparentStatusBar().statusBarDarkFont(false).init();
                    }
                }

                // The bottom action bar appears only once the header has scrolled fully out of
                // view (ratio exactly 1).
                if (scrollRatio == 1) {
                    bottomActionView.setVisibility(View.VISIBLE);
                } else {
                    bottomActionView.setVisibility(View.GONE);
                }
            }
        });

        // Inflates the stub once; the resulting view stays visible until the detail request
        // succeeds.
        stubView = ((ViewStub) findViewById(R.id.floor_detail_viewstub)).inflate();

        imageFrame = (FrameLayout) findViewById(R.id.floor_detail_imgs_fram);
        videoPicLayout = (LinearLayout) findViewById(R.id.floor_detail_video_pic_linear);
        tab3dText = (TextView) findViewById(R.id.floor_detail_3d_tv);
        tabImageText = (TextView) findViewById(R.id.floor_detail_img_tv);
        imagePager = (AutoScrollViewPager) findViewById(R.id.floor_detail_imgs);
        // The pager and its background share the 11/16 height so the scroll ratio lines up with
        // the photo's bottom edge.
        imagePager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) * 11 / 16));
        findViewById(R.id.floor_detail_img_bg).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(this) * 11 / 16));

        unreadMsgIcon = (ImageView) findViewById(R.id.detail_toolbar_msg_unread);
        msgIcon = (ImageView) findViewById(R.id.detail_toolbar_msg);
        collectIcon = (ImageView) findViewById(R.id.detail_toolbar_collect);
        shareIcon = (ImageView) findViewById(R.id.detail_toolbar_share);

        msgIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        floorName = (TextView) findViewById(R.id.txt_floor_name);
        floorFilingName = (TextView) findViewById(R.id.txt_floor_filing_name);
        floorAddress = (TextView) findViewById(R.id.txt_floor_address);
        imageCount = (TextView) findViewById(R.id.txt_image_count);
        topActionView = (ActionView) findViewById(R.id.av_top);
        bottomActionView = (ActionView) findViewById(R.id.av_bottom);
        addressText = (TextView) findViewById(R.id.floor_detail_address);

        priceLayout = (RelativeLayout) findViewById(R.id.floor_detail_price_rela);
        priceText = (TextView) findViewById(R.id.floor_detail_price);
        priceDescText = (TextView) findViewById(R.id.floor_detail_price_desc);
        phoneText = (TextView) findViewById(R.id.floor_detail_phone);
        openQuotationText = (TextView) findViewById(R.id.txt_open_quotation_date); // 开盘日期
        newModelTitle = (TextView) findViewById(R.id.txt_new_model);
        newModelRecycler = (RecyclerView) findViewById(R.id.rv_new_model);
        // Both lists below are horizontal or vertical recyclers placed inside the scroll view.
        newModelRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        newModelRecycler.setLayoutManager(layoutManager);

        newModelLayout = (LinearLayout) findViewById(R.id.llay_new_model);
        newsLayout = (LinearLayout) findViewById(R.id.llay_floor_news);
        floorNewsTitle = (TextView) findViewById(R.id.txt_floor_news);
        buildLayout = (LinearLayout) findViewById(R.id.llay_floor_info);
        adviserLayout = (LinearLayout) findViewById(R.id.llay_adviser);
        videoLayout = (LinearLayout) findViewById(R.id.llay_floor_video);
        fullViewLayout = (LinearLayout) findViewById(R.id.llay_full_view);

        adviserList = (SVListView) findViewById(R.id.lv_adviser);
        // Scrolling is turned off so the adviser list scrolls with the outer scroll view instead
        // of on its own.
        adviserList.setScrollEnabled(false);

        ImageView imageView = (ImageView) findViewById(R.id.floor_detail_price_down_img);
        Glide.with(this).asGif().load(R.drawable.floor_detail_down_gif).into(imageView);

        newsList = (SVListView) findViewById(R.id.lv_floor_news);
        newsList.setOnItemClickListener(new SVListView.OnItemClickListener() {

            @Override
            public void onItemClick(View myListView, int position) {
                Bundle extras = new Bundle();
                // A news item of type 1 opens its link in the web screen. Any other type opens the
                // news detail screen with its title, link, news id and site.
                if (floorDetail.getNewsList().get(position).getType() == 1) {
                    extras.putString("URL", floorDetail.getNewsList().get(position).getLink());
                    startActivity(FloorDetailActivity.this, WebActivity.class, extras);
                } else {
                    extras.putString("title", floorDetail.getNewsList().get(position).getTitle());
                    extras.putString("MUrl", floorDetail.getNewsList().get(position).getLink());
                    extras.putInt("newsId", floorDetail.getNewsList().get(position).getNewsId());
                    extras.putString("site", ServiceLocator.get(SiteConfig.class).getString(FloorDetailActivity.this, "site"));
                    startActivity(FloorDetailActivity.this, NewsDetailActivity.class, extras);
                }
            }
        });

        locationImage = (ImageView) findViewById(R.id.img_location);
        buildingImage = (ImageView) findViewById(R.id.img_floor_info);
        fullViewImage = (ImageView) findViewById(R.id.img_full_view);
        videoImage = (ImageView) findViewById(R.id.img_floor_video);
        appraiseRatingBar = (RatingBar) findViewById(R.id.rb_appraise);
        appraiseTitle = (TextView) findViewById(R.id.txt_appraise);
        appraiseScore = (TextView) findViewById(R.id.txt_appraise_score);
        appraiseRecycler = (ScrollRecyclerView) findViewById(R.id.lv_appraise);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        appraiseRecycler.setLayoutManager(layoutManager1);
        appraiseRecycler.addItemDecoration(new DividerItemDecoration(this, layoutManager1.getOrientation()));
        appraiseRecycler.setHasFixedSize(true);
        companyText = (TextView) findViewById(R.id.txt_d_company);

        // 精装房案例
        anliList = (SVListView) findViewById(R.id.lv_anli);
        anliLayout = (LinearLayout) findViewById(R.id.llay_anli);
        replyLayout = (LinearLayout) findViewById(R.id.llay_reply);

        featureLayout = (LinearLayout) findViewById(R.id.llay_character);

        //回复父布局
        final FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) replyLayout.getLayoutParams();

        replyEdit = (EditText) findViewById(R.id.edt_content);
        //键盘可见性监听器
        replyEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The gap between the root view height and the visible frame's bottom. It is small
                // when only system bars take space and large when the keyboard is open.
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                // A gap under 300 px counts as no keyboard and is stored as the baseline. If the
                // keyboard was showing, the reply box is hidden when it closes.
                if (heightDiff < 300) {
                    keyboardHeight = heightDiff;
                    if (keyboardShown) {
                        replyLayout.setVisibility(View.GONE);
                    }
                    keyboardShown = false;
                } else {
                    // On the first layout with the keyboard open, the bottom margin is set to the
                    // gap minus the baseline. For example a 940 px gap with a 126 px baseline
                    // gives an 814 px margin.
                    if (!keyboardShown) {
                        param.setMargins(0, 0, 0, heightDiff - keyboardHeight);
                        replyLayout.setLayoutParams(param);
                    }
                    keyboardShown = true;
                }
            }
        });
        bodyLayout = (FrameLayout) findViewById(R.id.flay_body);

        //图集查看控件
        imageWatcher = ImageWatcherHelper.with(this, new ImageWatcherLoader());

        helpFindIcon = (ImageView) findViewById(R.id.floor_detail_help_find);
        tabLayout = (TabLayout) findViewById(R.id.floor_detail_tablayout);
        loupanLayout = (LinearLayout) findViewById(R.id.floor_detail_loupan_linear);
        floorRecycler = (RecyclerView) findViewById(R.id.floor_detail_recy);
        floorRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Adapter for the related-floor tabs; bindFloorDetail and the tab listener fill and clear
        // it.
        floorAdapter = new FloorListAdapter2(this, false, getSupportFragmentManager());
        floorRecycler.setAdapter(floorAdapter);
        // Nested scrolling is off so this list expands inside the outer scroll view.
        floorRecycler.setNestedScrollingEnabled(false);

        hotLayout = (LinearLayout) findViewById(R.id.floor_detail_hot_rela);
        hotRecycler = (RecyclerView) findViewById(R.id.floor_detail_hot_recy);
        hotRecycler.setLayoutManager(new LinearLayoutManager(this));

        hotRecycler.setNestedScrollingEnabled(false);
        // Uses the issueId field, which onCreate sets from the intent before calling initViews.
        hotAdapter = new FloorDetailHotAdapter(this, getSupportFragmentManager(), issueId);
        hotRecycler.setAdapter(hotAdapter);

        openNoticeText = (TextView) findViewById(R.id.floor_detail_open_notice);
        //权限提示
        permissionTipLayout = (RelativeLayout) findViewById(R.id.permission_tip_info);
        // Title and content views of the permission tip shown before a phone call.
        permissionTitle = (TextView) findViewById(R.id.tv_title);
        permissionContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * EventBus subscriber on the main thread. Only the string "unRead" triggers a badge refresh;
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnreadNum(String msg) {
        if ("unRead".equals(msg)) {
            refreshUnreadBadge();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles the three toolbar icons: messages, favourite toggle and share.
        switch (v.getId()) {
            case R.id.detail_toolbar_msg:
                startActivity(new Intent(FloorDetailActivity.this, ConversationListActivity.class));
                break;
            case R.id.detail_toolbar_collect:
                // A user id of 0 means not logged in, so login is started instead of toggling. The
                // toggle also does nothing until the detail has loaded.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    LoginGate loginGate = new LoginGate(this);
                    loginGate.startLogin(null);
                } else {
                    if (null != floorDetail) {
                        if (1 == floorDetail.getIsCollect()) {
                            cancelCollection();
                        } else {
                            addCollection();
                        }
                    }
                }
                break;
            case R.id.detail_toolbar_share:
                // Sharing needs both the loaded detail and its share data; otherwise the tap does
                // nothing.
                if (null != floorDetail && floorDetail.getShare() != null) {
                    Share share = floorDetail.getShare();

                    //以小程序分享
                    share.setShareToMiniProgram(true);

                    // Mini-program path built from the issue id and site, e.g. issueId=12&site=hz.
                    share.setWxPath("pages/newhouse/detail/detail?issueId=" + extras.getInt("issueId") + "&site=" + site);

                    //设置神策要跟踪的属性
                    ShareMethodBean shareMethodBean = trackShareEvent();
                    // The bean from trackShareEvent rides on the share so the share flow can
                    // report the chosen method.
                    share.setShareMethodBean(shareMethodBean);

                    // When flag_ncov is 1, a poster is added with the name, price, opening date,
                    // first image, address, area range, phone and QR code URL.
                    if (floorDetail.getFlag_ncov() == 1) {
                        PosterBean posterBean = new PosterBean();
                        posterBean.setFloor(floorDetail.getFloor());
                        // bindFloorDetail allows deputyPrice to be null, and then the poster gets
                        // no price.
                        FloorDetail.PriceInfo posterPrice = floorDetail.getDeputyPrice();
                        posterBean.setPrice(posterPrice == null ? null : posterPrice.getPrice2());
                        String openQuotationDate = floorDetail.getOpenQuotationDate();
                        posterBean.setOpenQuotationDate(TextUtils.isEmpty(openQuotationDate) ? "待定" : openQuotationDate);
                        List<String> images = floorDetail.getImgList();
                        // The first image may be the 3D cover, because bindFloorDetail inserts
                        // that at index 0.
                        if (images != null && images.size() != 0)
                            posterBean.setFloorImg(images.get(0));

                        String address = floorDetail.getAddress();
                        posterBean.setAddress(TextUtils.isEmpty(address) ? "暂无" : address);

                        List<FloorModel> modelList = floorDetail.getModelList();

                        // Sorts the detail's own model list in place by FloorModel's natural
                        // order, which also reorders it for anything else reading it.
                        if (modelList != null) {
                            Collections.sort(modelList);
                        }

                        // Area text starts as the placeholder and keeps it when there are no
                        // models.
                        String specArea = "暂无";
                        if (modelList != null && !modelList.isEmpty()) {
                            List<String> areas = new ArrayList<String>();
                            for (FloorModel floorModel : modelList) {
                                String houseArea = floorModel.getHouseArea();
                                // Collects each distinct area in sorted order, so duplicates count
                                // once.
                                if (!areas.contains(houseArea)) {
                                    areas.add(houseArea);
                                }
                            }
                            // One distinct area is used as it is. Otherwise the first area without
                            // its "㎡" is joined to the last by a dash, e.g. "89㎡" and "140㎡" give
                            // "89-140㎡".
                            if (areas.size() == 1) {
                                specArea = areas.get(0);
                            } else {
                                //取第一个area和最后一个area拼接
                                String first = areas.get(0);
                                String last = areas.get(areas.size() - 1);
                                // The unit is stripped from the first value only, so the range
                                // ends with a single unit.
                                if (!TextUtils.isEmpty(first)) {
                                    specArea = first.replace("㎡", "");
                                }
                                if (!TextUtils.isEmpty(last)) {
                                    specArea += "-" + last;
                                }
                            }
                        }

                        posterBean.setHouseArea(specArea);

                        String phone = floorDetail.getPhone();
                        // Same comma-to-extension conversion as bindFloorDetail uses for the phone
                        // row.
                        if (phone.contains(",")) {
                            phone = phone.replace(",", "转");
                        } else if (phone.contains("，")) {
                            phone = phone.replace("，", "转");
                        }
                        posterBean.setPhone(phone);

                        posterBean.setPosterUrl(floorDetail.getQrcode_url());

                        share.setPosterBean(posterBean);
                    }

                    // Hands the assembled share to ShareHelper with a null third argument.
                    ShareHelper.share(FloorDetailActivity.this, share, null);
                }
                break;

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Filled in initViews; used by every call action to fill the permission tip before dialing.
     */
    private TextView permissionTitle, permissionContent;

    /**
     * Sets up the screen in a fixed order: layout, status bar, EventBus, extras, then views, then
     * the detail request, then the optional location lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_detail);

        // Starts with a transparent status bar and light text to match statusBarDark being true.
        ImmersionBar.with(FloorDetailActivity.this).reset().transparentStatusBar().statusBarDarkFont(false).init();

        // Registered here and unregistered in onDestroy so getUnreadNum receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);

        extras = getIntent().getExtras();

        // The browse duration reported in onDestroy counts from here.
        startTime2 = System.currentTimeMillis();

        // The configured site is the default; a non-empty "site" extra replaces it.
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");

        if (null != extras) {
            if (!TextUtils.isEmpty(extras.getString("site"))) {
                site = extras.getString("site");
            }

            // With no extras, issueId stays 0 and both flags stay false.
            issueId = extras.getInt("issueId");
            isShop = extras.getBoolean("isShop", false);
            // When the extra is missing, isOffice keeps its current value, which is false at this
            // point.
            isOffice = extras.getBoolean("isOffice", isOffice);
        }

        // Views must exist before the request, since its callback binds into them.
        initViews();

        // Called on every creation, so the detail is always refetched rather than restored from
        // saved state.
        loadFloorDetail();

        // The location is requested only when the inherited isAgree flag is set and the site
        // config enables lookAround. Any exception from the permission request is printed and
        // ignored.
        if (isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
            try {
                PermissionHelper.requestPermission(FloorDetailActivity.this, "精确定位权限使用说明", "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        locationClient = MapHelper.createLocationClient(FloorDetailActivity.this, new MapHelper.LocationCallback() {
                            @Override
                            public void onLocationReceived(BDLocation location) {
                                double longitude = location.getLongitude();
                                double latitude = location.getLatitude();
                                // A fix with either coordinate equal to 0.0 is treated as invalid
                                // and leaves currentLatLng as it was.
                                if (longitude != 0.0 && latitude != 0.0) {
                                    currentLatLng = new LatLng(latitude, longitude);
                                }
                                // Stops after the first callback so the client does not keep
                                // updating.
                                MapHelper.stopClient(locationClient);
                            }

                            @Override
                            public void onLocationFailed() {
                                // A failed fix clears the position, so the navigation clicks show
                                // their "no location" message.
                                currentLatLng = null;
                            }
                        });
                        MapHelper.startClient(locationClient);
                    }

                    @Override
                    public void onDenied() {

                    }
                }, ACCESS_FINE_LOCATION);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters from EventBus, then sends the browse event with the final read duration before
     * the base class tears down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        //神策事件
        trackBrowseEvent();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only for the first press, not for key repeats. An open reply box is
        // closed first; otherwise the image viewer may consume the press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (null != replyLayout && replyLayout.getVisibility() == View.VISIBLE) {
                setReplyVisible(View.GONE);
                return true;
            } else if (imageWatcher.handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes the badge on every return to the screen, for example after reading messages in the
     * conversation list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadBadge();
    }

    /**
     * Stops location updates whenever the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        MapHelper.stopClient(locationClient);
        super.onStop();
    }

    /**
     * Routes clicks from the page's sections. Every tap is ignored until the detail has loaded,
     * because most cases read floorDetail.
     */
    @Override
    public void onViewClick(View v) {
        if (null == floorDetail) {
            return;
        }
        super.onViewClick(v);

        // A fresh bundle for cases that start with clean extras; other cases reuse this.extras.
        Bundle extras = new Bundle();

        switch (v.getId()) {
            case R.id.floor_detail_3d_tv://点击3D图tab
                // The 3D tab jumps to page 0 and the photo tab to page 1. Page 1 is the first
                // photo when a 3D page exists.
                imagePager.setCurrentItem(0);
                break;
            case R.id.floor_detail_img_tv://点击图片tab
                imagePager.setCurrentItem(1);
                break;
            case R.id.floor_detail_address:
                // Navigation from the address row needs the user's position; floorLatLng is the
                // target.
                if (currentLatLng != null) {
                    MapHelper.openNavigation(this, currentLatLng, floorLatLng);
                } else {
                    Toast.makeText(this, "无法获取小区位置信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_full_view:
                //全景看房
                extras.putString("URL", floorDetail.getTemplet3D());
                extras.putSerializable("share", floorDetail.getShare3D());
                startActivity(this, WebActivity.class, extras);
                break;
            case R.id.img_floor_info:
                Intent intent = new Intent();
                intent.setClass(this, FloorBuildingActivity.class);
                // Passes the building list as a Serializable extra. This works only if the list
                // implementation the detail returns is serializable.
                intent.putExtra("building", (Serializable) floorDetail.getBuildList());
                startActivity(intent);
                break;
            case R.id.img_floor_video:
                extras.putString("URL", floorDetail.getVideoUrl());
                startActivity(this, WebActivity.class, extras);
                break;
            case R.id.img_location:
                // The surroundings screen receives the activity's own extras plus the floor name
                // and coordinates. The "longtitude" key spelling must match what that screen
                // reads.
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;
            case R.id.txt_appraise_rela:
                // The comment list screen gets type 2, the whole detail object and the shop and
                // office flags.
                extras.putInt("issueId", issueId);
                extras.putInt("type", 2);
                extras.putString("floor", floorDetail.getFloor());
                extras.putSerializable("floorDetail", floorDetail);
                extras.putBoolean("isShop", isShop);
                extras.putBoolean("isOffice", isOffice);
                startActivity(this, AppraiseListActivity.class, extras);
                break;
            case R.id.txt_bank:
                // Each surroundings category sets its own poiType before opening the same screen:
                // 4 here, and 0, 1, 5, 3, 2 and 6 for the other categories.
                this.extras.putInt("poiType", 4);
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;
            case R.id.txt_bus:
                this.extras.putInt("poiType", 0);
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;

            case R.id.txt_d_company:
                startActivity(this, DCompanyListActivity.class, null);
                break;
            case R.id.txt_cd_anli:
                extras.putInt("from", 2);
                extras.putInt("floor_id", issueId);
                startActivity(this, DAnliListActivity.class, extras);
                break;
            case R.id.txt_market:
                this.extras.putInt("poiType", 1);
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;
            case R.id.txt_hospital:
                this.extras.putInt("poiType", 5);
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;
            case R.id.txt_hotel:
                this.extras.putInt("poiType", 3);
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;


            case R.id.txt_new_model:
                // The model list title comes from the intent's "floor" extra, not from the loaded
                // detail.
                extras.putString("title", this.extras.getString("floor"));
                extras.putInt("issueId", issueId);
                startActivity(this, FloorModelListActivity.class, extras);
                break;
            case R.id.txt_peripheral_support:
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;
            case R.id.txt_reply:
                // An empty reply is rejected with a toast before any request is made.
                if (TextUtils.isEmpty(replyEdit.getText().toString())) {
                    DialogManager.getInstance().showToast(this, "请输入评论");
                    return;
                }

                // Posts the reply with the isShopOffice and houseModelId extras, which read as 0
                // when absent, along with the target user and comment id.
                ReplyHelper.reply(this, issueId, this.extras.getInt("isShopOffice"),
                        2, replyEdit.getText().toString(), replyToUser,
                        replyCommentId, this.extras.getInt("houseModelId"), new ReplyHelper.OnReplyCallback() {
                            @Override
                            public void onSuccess(String mobile) {
                                //回复成功
                                AppraiseChild child = new AppraiseChild();
                                // Both branches set the username and content; only a reply to a
                                // child comment also records the user being replied to.
                                if (TextUtils.isEmpty(replyToUser)) {
                                    child.setUsername(mobile);
                                    child.setContent(replyEdit.getText().toString());
                                } else {
                                    child.setUsername(mobile);
                                    child.setReplyUsername(replyToUser);
                                    child.setContent(replyEdit.getText().toString());
                                }
                                // Appends the new reply locally to the comment chosen when the box
                                // opened, so it appears without reloading the detail.
                                floorDetail.getCommentList().get(replyItemPosition).getCommentChildList().add(child);
                                commentAdapter.notifyDataSetChanged();
                                // The state is reset only when the box is still open at the time
                                // the reply succeeds.
                                if (replyLayout.getVisibility() == View.VISIBLE) {
                                    resetReplyState();
                                }
                            }
                        });
                break;

            case R.id.txt_restaurant:
                this.extras.putInt("poiType", 2);
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;

            case R.id.txt_school:
                this.extras.putInt("poiType", 6);
                this.extras.putString("location", floorDetail.getFloor());
                this.extras.putString("longtitude", floorDetail.getLongitude());
                this.extras.putString("latitude", floorDetail.getLatitude());
                startActivity(this, SurroundingActivity.class, this.extras);
                break;
            case R.id.txt_more_info:
                this.extras.putSerializable("floorDetail", floorDetail);
                this.extras.putInt("issueId", issueId);
                startActivity(this, FloorDetailInfoActivity.class, this.extras);
                break;
            case R.id.txt_panoram:
                // The panorama opens only when both coordinates parse to positive numbers;
                // otherwise a toast reports that no location is available.
                if (NumberUtils.parseDouble(floorDetail.getLongitude()) > 0.0 && NumberUtils.parseDouble(floorDetail.getLatitude()) > 0.0) {
                    this.extras.putDouble("longitude", NumberUtils.parseDouble(floorDetail.getLongitude()));
                    this.extras.putDouble("latitude", NumberUtils.parseDouble(floorDetail.getLatitude()));
                    startActivity(this, PanoramActivity.class, this.extras);
                } else {
                    DialogManager.getInstance().showToast(this, "无法获取小区位置信息");
                }
                break;
            case R.id.txt_start_navi:
                // Route planning needs a current position and positive coordinates for it; either
                // missing case shows the same toast.
                if (currentLatLng == null) {
                    DialogManager.getInstance().showToast(FloorDetailActivity.this, "无法获取您的位置信息");
                    break;
                }
                double myLongitude = currentLatLng.longitude;
                double myLatitude = currentLatLng.latitude;

                if (myLongitude > 0 && myLatitude > 0) {
                    DetailViewBinder.openMap(FloorDetailActivity.this, myLatitude, myLongitude, NumberUtils.parseDouble(floorDetail.getLatitude()), NumberUtils.parseDouble(floorDetail.getLongitude()));
                } else {
                    DialogManager.getInstance().showToast(FloorDetailActivity.this, "无法获取您的位置信息");
                }
                break;
            case R.id.floor_detail_help_find://帮我找房
                // The help-find and free-consult buttons both require login and then open the same
                // search-help screen.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    LoginGate loginGate = new LoginGate(this);
                    loginGate.startLogin(null);
                } else {
                    intent = new Intent();
                    intent.setClass(FloorDetailActivity.this, SearchHelpActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.floor_detail_help_free://免费咨询
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    LoginGate loginGate = new LoginGate(this);
                    loginGate.startLogin(null);
                } else {
                    intent = new Intent();
                    intent.setClass(FloorDetailActivity.this, SearchHelpActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.floor_detail_floor_news_rela:
                Bundle bundle = new Bundle();
                bundle.putSerializable("floorDetail", floorDetail);
                bundle.putInt("issueId", issueId);
                startActivity(this, NewNewsListActivity.class, bundle);
                break;
            case R.id.floor_detail_txt_adviser_rela:
                Intent adviserIntent = new Intent(this, FloorAdvisersActivity.class);
                adviserIntent.putExtra("floorDetail", floorDetail);
                adviserIntent.putExtra("issueId", issueId);
                startActivity(adviserIntent);
                break;
            case R.id.floor_detail_open_notice:
                StatService.onEvent(FloorDetailActivity.this, "A4", "新房：开盘通知");
                // Each subscription dialog gets a type number in its arguments plus the floor id
                // and name, and its listener submits the entered phone through HouseRequests with
                // a matching TYPE constant.
                FloorDetailDialog floorDetailDialog = new FloorDetailDialog();
                floorDetailDialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                    @Override
                    public void onPhoneSubmit(String phone) {
                        // Uses the issueId field captured from the intent in onCreate.
                        HouseRequests.subscribeHouse(FloorDetailActivity.this, issueId, HouseRequests.TYPE_C, phone, "");
                    }
                });
                Bundle arguments = new Bundle();
                arguments.putInt("type", 5);
                arguments.putString("floorId", floorDetail.getFloorId());
                arguments.putString("floor", floorDetail.getFloor());
                floorDetailDialog.setArguments(arguments);

                floorDetailDialog.show(getSupportFragmentManager(), "open_to_remind");
                break;
            case R.id.floor_detail_make_phone://联系售楼处
                StatService.onEvent(FloorDetailActivity.this, "A0", "新房：联系售楼处");

                permissionTitle.setText(getString(R.string.ps_tip_device_title));
                permissionContent.setText(getString(R.string.ps_tip_device_content));

                permissionTipLayout.setVisibility(View.VISIBLE);
                DeviceUtils.callPhoneAndHide(FloorDetailActivity.this, floorDetail.getPhone(), permissionTipLayout, new DeviceUtils.DialogOption() {
                });
                trackCallEvent();
                break;
            case R.id.floor_detail_send:
                StatService.onEvent(FloorDetailActivity.this, "A18", "新房：发送到手机");
                FloorDetailDialog floorDetailDialog2 = new FloorDetailDialog();
                floorDetailDialog2.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                    @Override
                    public void onPhoneSubmit(String phone) {
                        HouseRequests.subscribeHouse(FloorDetailActivity.this, issueId, HouseRequests.TYPE_D, phone, "");
                    }
                });
                Bundle arguments2 = new Bundle();
                arguments2.putInt("type", 6);
                arguments2.putString("floorId", floorDetail.getFloorId());
                arguments2.putString("floor", floorDetail.getFloor());
                floorDetailDialog2.setArguments(arguments2);

                floorDetailDialog2.show(getSupportFragmentManager(), "send_to_phone");
                break;
            case R.id.floor_detail_news_notice:
                StatService.onEvent(FloorDetailActivity.this, "A1", "新房：预约看房");
                FloorDetailDialog floorDetailDialog3 = new FloorDetailDialog();
                floorDetailDialog3.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                    @Override
                    public void onPhoneSubmit(String phone) {
                        HouseRequests.subscribeHouse(FloorDetailActivity.this, issueId, HouseRequests.TYPE_A, phone, "");
                    }
                });
                Bundle arguments3 = new Bundle();
                arguments3.putInt("type", 4);
                arguments3.putString("floorId", floorDetail.getFloorId());
                arguments3.putString("floor", floorDetail.getFloor());
                floorDetailDialog3.setArguments(arguments3);

                floorDetailDialog3.show(getSupportFragmentManager(), "notice_of_condition");
                break;
            case R.id.floor_detail_price_down:
                StatService.onEvent(FloorDetailActivity.this, "A3", "新房：变价通知");
                FloorDetailDialog floorDetailDialog4 = new FloorDetailDialog();
                floorDetailDialog4.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                    @Override
                    public void onPhoneSubmit(String phone) {
                        HouseRequests.subscribeHouse(FloorDetailActivity.this, issueId, HouseRequests.TYPE_B, phone, "");
                    }
                });
                Bundle arguments4 = new Bundle();
                arguments4.putInt("type", 1);
                arguments4.putString("floorId", floorDetail.getFloorId());
                arguments4.putString("floor", floorDetail.getFloor());
                floorDetailDialog4.setArguments(arguments4);

                floorDetailDialog4.show(getSupportFragmentManager(), "notice_of_lowe_price");
                break;
            case R.id.floor_detail_news_order:
                StatService.onEvent(FloorDetailActivity.this, "A1", "新房：预约看房");
                FloorDetailDialog floorDetailDialog5 = new FloorDetailDialog();
                floorDetailDialog5.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                    @Override
                    public void onPhoneSubmit(String phone) {
                        HouseRequests.subscribeHouse(FloorDetailActivity.this, issueId, HouseRequests.TYPE_A, phone, "");
                    }
                });
                Bundle arguments5 = new Bundle();
                arguments5.putInt("type", 8);
                arguments5.putString("floorId", floorDetail.getFloorId());
                arguments5.putString("floor", floorDetail.getFloor());
                floorDetailDialog5.setArguments(arguments5);

                floorDetailDialog5.show(getSupportFragmentManager(), "order_floor");
                break;
            // Both the arrow and the calculator button open the loan calculator page in the web
            // screen.
            case R.id.floor_detail_pay_arrow:
            case R.id.floor_detail_pay_calculator:
                extras.putString("URL", "http://m.property-portal.example/tools/loan.html");
                extras.putString("page_title", "房贷计算器");
                startActivity(this, WebActivity.class, extras);
                break;
            // 编辑点评
            case R.id.floor_detail_write:
                // Writing a comment needs login; the submit screen gets the issue id, the
                // shop-office flag, the floor name, type 2 and the shop and office flags.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    LoginGate loginGate = new LoginGate(this);
                    loginGate.startLogin(null);
                } else {
                    extras.putInt("issueId", issueId);
                    extras.putInt("isShopOffice", floorDetail.getIsShopOffice());
                    extras.putString("floor", floorDetail.getFloor());
                    extras.putInt("type", 2);
                    extras.putBoolean("isShop", isShop);
                    extras.putBoolean("isOffice", isOffice);
                    startActivity(this, AppraiseSubmitActivity.class, extras);
                }
                break;
        }
    }

    /**
     * Returns the date when it is non-empty, otherwise dashes.
     */
    private String formatOpenDate(String openDate) {
        return StringUtils.firstNonEmpty(openDate, "——");
    }

    /**
     * Asks the IM client for the total unread count and shows the badge when it is above zero.
     * Errors leave the badge as it was.
     */
    private void refreshUnreadBadge() {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer unReadCount) {
                // The count arrives through a callback, so the badge updates asynchronously after
                // onResume or the EventBus event.
                if (unReadCount > 0) {
                    unreadMsgIcon.setVisibility(View.VISIBLE);
                } else {
                    unreadMsgIcon.setVisibility(View.GONE);
                }
            }

            // Nothing is done on error, so the badge keeps its last state.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Click handler for the bottom panel's adviser area. It is a static class and reaches the
     * activity and issue id through the fields it holds.
     */
    private static class AdviserClickListener implements View.OnClickListener {
        final FloorDetailActivity activity;
        final int issueId;

        AdviserClickListener(FloorDetailActivity activity, int issueId) {
            this.activity = activity;
            this.issueId = issueId;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // With no advisers, the tap opens a type 7 dialog whose phone submission goes to
            // AdviserDialogCallback. With exactly one adviser, a chat is started directly. With
            // more than one, only the click is tracked.
            if (CollectionUtils.isEmpty(activity.floorDetail.getAdviserList())) {
                StatService.onEvent(activity, "A1", "新房：预约看房");
                FloorDetailDialog floorDetailDialog = new FloorDetailDialog();
                floorDetailDialog.setOnPhoneSubmitListener(new AdviserDialogCallback(this));
                Bundle arguments = new Bundle();
                arguments.putInt("type", 7);
                arguments.putString("floorId", activity.floorDetail.getFloorId());
                arguments.putString("floor", activity.floorDetail.getFloor());
                floorDetailDialog.setArguments(arguments);
                floorDetailDialog.show(activity.getSupportFragmentManager(), "want_discounts");
            } else if (activity.floorDetail.getAdviserList().size() == 1) {
                Adviser adviser = activity.floorDetail.getAdviserList().get(0);
                StatService.onEvent(activity, "A2", "新房：在线咨询");
                ChatHelper.sendHouseMessage(activity, adviser.getAdviserId(), 9, issueId + "", 3, activity.site, activity.floorDetail, adviser);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Passes the phone entered in the no-adviser dialog to saveHouseGroup with the fixed value 1
     * and the listener's issue id.
     */
    private static class AdviserDialogCallback implements FloorDetailDialog.OnPhoneSubmitListener {
        final AdviserClickListener adviserClickListener;

        AdviserDialogCallback(AdviserClickListener adviserClickListener) {
            this.adviserClickListener = adviserClickListener;
        }

        @Override
        public void onPhoneSubmit(String phone) {
            // Reads the activity and issue id through the listener that created this callback.
            HouseRequests.saveHouseGroup(adviserClickListener.activity, phone, 1, adviserClickListener.issueId);
        }
    }

    /**
     * Pager over the floor's image URLs. When a 3D entry exists, page 0 is the 3D cover with a VR
     * badge and opens the 3D link; every other page opens the gallery.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        final FloorDetailActivity activity;
        /**
         * The same list object as floorDetail's image list, including the 3D cover inserted at
         * index 0.
         */
        final List imageUrls;
        final LayoutInflater inflater;
        final boolean noThreeD;

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates one page, badges it if it is the 3D page, loads the image with a placeholder
         * that is also used on error, and adds it to the container. The view itself is returned as
         * the key that isViewFromObject compares against.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.second_detail_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.detail_item_img);
            ImageView icon = (ImageView) view.findViewById(R.id.detail_item_icon);
            // The VR icon appears only on page 0 and only when a 3D entry was inserted.
            if (!noThreeD && position == 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.ic_detail_vr_icon);
            } else {
                icon.setVisibility(View.GONE);
            }
            // The raw List holds URLs, hence the cast to String.
            Glide.with(activity).load((String) imageUrls.get(position)).placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default).into(image);
            // Each page gets its own listener carrying its position, which decides between opening
            // the 3D link and opening the gallery.
            view.setOnClickListener(new ImageClickListener(this, position));
            container.addView(view);
            return view;
        }

        /**
         * Removes the page view returned by instantiateItem, since that view is the key object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        ImagePagerAdapter(FloorDetailActivity activity, List imageUrls, LayoutInflater inflater, boolean noThreeD) {
            this.activity = activity;
            this.imageUrls = imageUrls;
            this.inflater = inflater;
            this.noThreeD = noThreeD;
        }

        /**
         * Click handler for one pager page, holding the adapter and the page position.
         */
        private class ImageClickListener implements View.OnClickListener {
            final ImagePagerAdapter adapter;
            final int position;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The 3D page opens the web screen with the 3D link and share data. Any other page
                // opens the floor gallery with the floor name, a fixed 1, the floor id and the
                // issue id.
                if (!adapter.noThreeD && position == 0) {
                    Intent intent = new Intent(adapter.activity, WebActivity.class);
                    intent.putExtra("URL", adapter.activity.floorDetail.getTemplet3D());
                    intent.putExtra("share", adapter.activity.floorDetail.getShare3D());
                    adapter.activity.startActivity(intent);
                } else {
                    GalleryLauncher.openFloorGallery(adapter.activity, adapter.activity.floorDetail.getFloor(), 1,
                            adapter.activity.floorDetail.getFloorId(), adapter.activity.issueId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            private ImageClickListener(ImagePagerAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }
        }
    }

    /**
     * Builds an ImageGetter for Html.fromHtml that treats each img source as a drawable resource
     * id. addressWithImage writes that id into the HTML.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Parsing expects a numeric source, as written by addressWithImage; any other
                // source would throw NumberFormatException here.
                int id = Integer.parseInt(source);
                Drawable d = getResources().getDrawable(id);
                int targetHeight = DeviceUtils.dp2px(FloorDetailActivity.this, 14);
                // The aspect ratio is cast to int before it is multiplied, so a drawable narrower
                // than it is tall gives 0. For example 20x28 gives ratio 0.71, then 0, and the
                // width falls back to the intrinsic 20.
                int defaultWidth = (int) ((float) d.getIntrinsicWidth() / d.getIntrinsicHeight()) * targetHeight;
                // When the scaled width is 0, the drawable's intrinsic width is used instead.
                int targetWidth = defaultWidth == 0 ? d.getIntrinsicWidth() : defaultWidth;
                // Five pixels are taken off the height here and the top bound below is set at -5,
                // so the pin sits five pixels higher than the text baseline would place it.
                targetHeight = targetHeight - 5;
                // The bounds run from -5 to targetHeight, which keeps the drawable's overall
                // height at the 14dp value minus 5.
                d.setBounds(0, -5, targetWidth, targetHeight);
                return d;
            }
        };
        return imgGetter;
    }
}
