/*
 * Shows the detail page of one floor plan: onCreate resolves the site, builds the views and
 * fetches the plan by the houseModelId extra, and bindData fills the page from the returned
 * NewModel, which later click handlers read. The toolbar icons open the conversation list, toggle
 * the saved state through two network requests, and share the plan, while an EventBus subscription
 * and onResume keep the unread-message dot current. Replying to a comment runs through shared
 * fields: a reply click stores the comment id, addressee, list position and anchor view, then
 * shows the reply panel and keyboard. A global-layout listener then scrolls the page so the
 * commented item sits just above the panel. Sending appends the new child comment locally and
 * resets that state; touching the page, pressing back or closing the keyboard hides the panel.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.im.ConversationListActivity;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.appraise.AppraiseChild;
import com.ixvebex.app.bean.model.NewModel;
import com.ixvebex.app.bean.sensors.CallClickBean;
import com.ixvebex.app.bean.sensors.ShareClickBean;
import com.ixvebex.app.bean.sensors.ShareMethodBean;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.app.widget.ImageWatcherLoader;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.ScrollRecyclerView;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.ixvebex.app.widget.dialog.adapter.AdviserAdapter;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.FloorModelAdapter2;
import app.ui.anli.AnliAdapter;
import app.appraise.AppraiseAdapter;
import app.chat.ChatHelper;
import com.ixvebex.app.helper.appraise.ReplyHelper;
import config.SiteConfig;
import prefs.UserPrefs;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import app.location.AdviserPanel;
import app.location.LoginGate;
import app.location.SensorsTracker;
import app.location.ShareHelper;
import app.location.StringUtils;
import app.location.ImageUtils;
import app.condition.HouseRequests;
import com.ixvebex.library.image.ImageLoader;
import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The three toolbar icons send their taps to onClick, while other tappable views reach onViewClick
 * from FccsBaseActivity; model stays null until the detail request succeeds.
 */
public class FloorModelDetailActivity extends FccsBaseActivity implements View.OnClickListener {

    // <editor-fold defaultstate="collapsed" desc="全局变量">
    private String title = "";

    private Toolbar toolbar;
    private View loadingView;
    private ImageWatcherHelper imageWatcher;

    private ImageView modelImage, vrImage;
    private TextView priceText, sellText, houseNoText, frameText, areaText, houseUseText, briefText, floorText, filingText;
    private TextView appraiseCountText, anliTitleText, companyText;
    private LinearLayout vrLayout, appraiseLayout, otherFrameLayout, anliLayout;
    private View bottomBar;
    private SVListView otherModelList, anliList;
    private ScrollRecyclerView appraiseRecycler;
    private ScrollView detailScroll;

    /**
     * Last height difference between the root view and the visible window frame; the layout
     * listener acts only when this value changes, so repeated layout passes at the same keyboard
     * height do nothing.
     */
    private int keyboardHeight;
    /**
     * Distance in pixels from the top of the reply panel down to the bottom of the commented list
     * item, computed when the keyboard opens and zeroed by resetReplyState.
     */
    private int scrollTarget;// 回复评论滑动距离
    /**
     * Space between the bottom of a tapped child comment and the bottom of its list item, summed
     * by computeViewOffset and subtracted from scrollTarget.
     */
    private int accumulatedOffset;// 累加的偏移

    /**
     * Set by a reply click so the next keyboard opening scrolls to the comment; cleared by
     * resetReplyState and by the toolbar back button.
     */
    private boolean shouldScrollToReply = true;// 是否应该滚动到回复视图处
    /**
     * Empty when replying to the top-level comment, otherwise the author of the tapped child
     * comment; sent with the reply and stored on the new child.
     */
    private String replyToUsername = "";// 回复人名称
    /**
     * Id of the top-level comment being answered, also when the reply targets one of its children;
     * 0 after a reset.
     */
    private int commentId;// 评论id

    // 回复视图
    private FrameLayout bodyLayout;
    private LinearLayout replyLayout;
    private EditText replyInput;

    private AppraiseAdapter appraiseAdapter;
    private NewModel model;
    /**
     * Index of the commented item, used both in model's comment list and as the child index in
     * appraiseRecycler.
     */
    private int replyPosition;

    /**
     * Launch extras, read again later for houseModelId, from and isShopOffice, so the launching
     * intent must carry a bundle.
     */
    private Bundle extras;
    /**
     * Child-comment view that was tapped, or null for a reply to the comment itself, in which case
     * no anchor offset is computed.
     */
    private View replyAnchorView;// 回复视图锚点

    private ImageView msgUnreadIcon, msgIcon, collectIcon, shareIcon;

    /**
     * Sent with the detail, save and unsave requests and placed in the share path.
     */
    private String site;// 站点

    // </editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_floor_model_detail);
        // Registered here and unregistered in onDestroy, so getUnreadNum receives events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);

        extras = getIntent().getExtras();
        // A missing or empty site extra, as when opened from the other-plans list which passes
        // only houseModelId, falls back to the stored site setting.
        if (TextUtils.isEmpty(extras.getString("site"))) {
            site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        }else {
            site = extras.getString("site");
        }

        // Views must exist before the request, because its callbacks hide loadingView and bindData
        // writes into the views.
        initViews();// 初始化视图
        requestDetail();// 请求详情数据
    }

    // <editor-fold defaultstate="collapsed" desc="初始化控件">

    @SuppressWarnings("ConstantConditions")
    protected void initViews() {

        // The title is still empty here; bindData replaces it with the building name and house
        // number.
        toolbar = ToolbarUtils.initToolbarWithTitle(this, title, R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is cleared so no scroll to a reply is attempted, and the panel is
                // hidden so the keyboard closes with it before the activity finishes.
                shouldScrollToReply = false;
                setReplyPanelVisible(View.GONE);// 隐藏回复视图
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // The loading page is inflated from its stub at once and stays visible until the detail
        // request returns, on success or failure.
        loadingView = ((ViewStub) findViewById(R.id.floor_model_detail_viewstub)).inflate();// 加载页
        modelImage = (ImageView) findViewById(R.id.img_model);
        priceText = (TextView) findViewById(R.id.txt_model_price);
        sellText = (TextView) findViewById(R.id.txt_sale);
        houseNoText = (TextView) findViewById(R.id.txt_house_no);
        frameText = (TextView) findViewById(R.id.txt_model_frame);
        areaText = (TextView) findViewById(R.id.txt_build_area);
        houseUseText = (TextView) findViewById(R.id.txt_house_use);
        briefText = (TextView) findViewById(R.id.txt_model_brief);
        floorText = (TextView) findViewById(R.id.txt_floor);
        filingText = (TextView) findViewById(R.id.txt_more_info);
        appraiseCountText = (TextView) findViewById(R.id.txt_model_appraise);
        vrLayout = (LinearLayout) findViewById(R.id.llay_full_view);
        vrImage = (ImageView) findViewById(R.id.img_full_view);
        otherFrameLayout = (LinearLayout) findViewById(R.id.llay_other_frame);
        otherModelList = (SVListView) findViewById(R.id.lv_other_frame);
        appraiseLayout = (LinearLayout) findViewById(R.id.llay_model_appraise);
        appraiseRecycler = (ScrollRecyclerView) findViewById(R.id.lv_model_appraise);
        // Vertical comment list with dividers; setHasFixedSize lets the recycler skip re-measuring
        // itself when adapter contents change.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        appraiseRecycler.setLayoutManager(manager);
        appraiseRecycler.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
        appraiseRecycler.setHasFixedSize(true);
        companyText = (TextView) findViewById(R.id.txt_d_company);
        anliTitleText = (TextView) findViewById(R.id.txt_cd_anli);
        anliList = (SVListView) findViewById(R.id.lv_anli);
        anliLayout = (LinearLayout) findViewById(R.id.llay_anli);
        bottomBar = findViewById(R.id.floor_model_detail_bottom);

        // 底部回复界面
        detailScroll = (ScrollView) findViewById(R.id.sv_model_detail);
        // While the reply panel is open, the first touch on the page only closes it and clears the
        // reply state; returning true keeps that touch from scrolling the page. replyLayout is
        // found just below, before any touch can arrive.
        detailScroll.setOnTouchListener(new View.OnTouchListener() {// 一级滑动视图
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (replyLayout.getVisibility() == View.VISIBLE) {// 隐藏评论视图
                    resetReplyState();
                    return true;
                }
                return false;
            }
        });
        replyLayout = (LinearLayout) findViewById(R.id.llay_reply);
        replyInput = (EditText) findViewById(R.id.edt_content);
        bodyLayout = (FrameLayout) findViewById(R.id.flay_body);

        // toolbar
        msgUnreadIcon = (ImageView) findViewById(R.id.detail_toolbar_msg_unread);
        msgIcon = (ImageView) findViewById(R.id.detail_toolbar_msg);
        collectIcon = (ImageView) findViewById(R.id.detail_toolbar_collect);
        shareIcon = (ImageView) findViewById(R.id.detail_toolbar_share);
        // The collect icon starts black and turns red in bindData when the plan is already saved.
        msgIcon.setImageResource(R.drawable.message_black_icon);
        collectIcon.setImageResource(R.drawable.new_collection_black_icon);
        shareIcon.setImageResource(R.drawable.new_share_black_icon);
        msgIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The listener is attached to bodyLayout, so bodyLayout has to be found before this call.
        registerKeyboardListener();// 注册键盘监听

        // Full-screen viewer for comment pictures; onKeyDown gives it the back key so an open
        // picture closes before the page does.
        imageWatcher = ImageWatcherHelper.with(this, new ImageWatcherLoader());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_toolbar_msg:// 消息列表
                startActivity(new Intent(this, ConversationListActivity.class));
                break;
            case R.id.detail_toolbar_collect:// 收藏
                // A stored user id of 0 means not logged in; the login screen opens and the saved
                // state is not touched.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {// 判断是否登录
                    new LoginGate(this).startLogin(null);
                    break;
                }

                // Ignored until the detail has loaded; isCollect 1 means saved, so the tap
                // removes, any other value adds.
                if (model != null) {
                    if (model.getIsCollect() == 1) {
                        removeCollect();
                    } else {
                        addCollect();
                    }
                }
                break;
            case R.id.detail_toolbar_share:// 分享
                if (model != null && model.getShare() != null) {
                    Share share = model.getShare();
                    // The mini-program path puts houseModelId under its issueId parameter, e.g.
                    // plan 123 gives pages/newhouse/detail/detail?issueId=123&site= followed by
                    // the current site.
                    share.setShareToMiniProgram(true);
                    share.setWxPath("pages/newhouse/detail/detail?issueId=" + extras.getInt("houseModelId") + "&site=" + site);
                    // Building the bean also records the share-click event, so that event fires
                    // before the share sheet opens.
                    ShareMethodBean shareMethodBean = buildShareMethodBean();
                    share.setShareMethodBean(shareMethodBean);
                    ShareHelper.share(this, share, null);
                }
                break;
        }
        // Runs for every tap, including one redirected to login.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 构建shareMethodBean
    private ShareMethodBean buildShareMethodBean() {
        //对应的神策埋点
        ShareClickBean shareClickBean = new ShareClickBean();
        // Both beans carry the same fields: the building's issueId and name, and this plan's id
        // and house number; only the click bean is tracked here, the method bean is returned to be
        // attached to the Share.
        shareClickBean.setItem_type("户型");
        shareClickBean.setProperty_id(String.valueOf(model.getIssueId()));
        shareClickBean.setProperty_name(model.getFloor());
        shareClickBean.setApartment_id(String.valueOf(extras.getInt("houseModelId")));
        shareClickBean.setApartment_name(model.getHouseNo());
        SensorsTracker.track2(shareClickBean, "shareClick");

        ShareMethodBean shareMethodBean = new ShareMethodBean();
        shareMethodBean.setItem_type("户型");
        shareMethodBean.setProperty_id(String.valueOf(model.getIssueId()));
        shareMethodBean.setProperty_name(model.getFloor());
        shareMethodBean.setApartment_id(String.valueOf(extras.getInt("houseModelId")));
        shareMethodBean.setApartment_name(model.getHouseNo());
        return shareMethodBean;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="消息">
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnreadNum(String event) {
        // EventBus delivers every posted String to this main-thread subscriber, so the text is
        // checked before refreshing.
        if ("unRead".equals(event)) {
            refreshUnreadCount();
        }

    }
    // </editor-fold>

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so returning from the conversation list updates the dot.
        refreshUnreadCount();
    }

    private void refreshUnreadCount() {
        // The total arrives in a callback: a positive count shows the unread dot, 0 hides it, and
        // an error leaves it as it was.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press without repeat first closes an open reply panel, then lets the image viewer
        // close itself; only when neither applies does normal back handling run. The panel is only
        // hidden here, so the reply fields keep their values.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (replyLayout != null && replyLayout.getVisibility() == View.VISIBLE) {
                setReplyPanelVisible(View.GONE);
                return true;
            } else if (imageWatcher.handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 请求户型详情
    private void requestDetail() {
        // userId is 0 when logged out; the token parameter carries a device id.
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/newHouse/modelDetail.do")
                        .param("site", site)
                        .param("houseModelId", extras.getInt("houseModelId"))
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("token", DeviceUtils.getDeviceId2(this))
                , new ResponseCallback<NewModel>(this) {
                    @Override
                    public void onSuccess(Context context, NewModel result) {
                        loadingView.setVisibility(View.GONE);
                        // model is stored before bindData, which reads it, as do the click
                        // handlers afterwards.
                        model = result;
                        // The browse is recorded only after a successful load, keyed by the plan
                        // id.
                        ImageUtils.recordBrowse(context, 2, "" + extras.getInt("houseModelId"));
                        bindData();
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        // On failure the message is shown and model stays null, so the collect and
                        // share icons do nothing.
                        DialogManager.getInstance().showToast(context, message);
                        loadingView.setVisibility(View.GONE);
                    }
                }
        );
    }

    private void bindData() {
        // Guards against binding before initViews has run; collectIcon is one of the views it
        // sets.
        if (collectIcon == null) return;

        // Building name and house number joined by a dash, e.g. building A and house 3-101 give "A
        // - 3-101".
        toolbar.setTitle(model.getFloor() + " - " + model.getHouseNo());

        // toolbar
        if (model.getIsCollect() == 1) {
            // addCollect and removeCollect keep this icon in step with the flag afterwards.
            collectIcon.setImageResource(R.drawable.new_collection_red_icon);
        } else {
            collectIcon.setImageResource(R.drawable.new_collection_black_icon);
        }

        // 户型图
        ImageLoader.with(this).load(this, model.getPic(), modelImage);

        // 1. 基本信息
        priceText.setText(model.getPrice());
        sellText.setText(model.getSellEstate());
        houseNoText.setText(model.getHouseNo());
        houseUseText.setText(model.getHouseUse());
        frameText.setText(model.getHouseFrame());
        areaText.setText(model.getHouseArea());
        // The brief follows a five-character label at indices 0 to 4, with a fallback text passed
        // for when the brief is empty.
        String info = "户型介绍：" + StringUtils.firstNonEmpty(model.getHouseBrief(), "暂无户型描述");
        SpannableStringBuilder spInfo = new SpannableStringBuilder(info);
        // Characters 0 to 3 of the label get black_54 and everything from index 5 gets black_87,
        // so the colon at index 4 keeps the view's default color; a 10-character brief gives
        // length 15 and a second span over 5 to 15.
        spInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_54)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_87)), 5, spInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        briefText.setText(spInfo);
        floorText.setText(model.getFloor());
        // An empty filing note clears the text instead of showing empty parentheses.
        if (TextUtils.isEmpty(model.getFloorFiling())) {
            filingText.setText("");
        } else {
            filingText.setText("(" + model.getFloorFiling() + ")");
        }

        // 2. 全景图
        if (TextUtils.isEmpty(model.getTempletUrl())) {
            vrLayout.setVisibility(View.GONE);
        } else {
            vrLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(this).placeholder(R.drawable.ic_detail_vr_img).error(R.drawable.ic_detail_vr_img)
                    .load(this, model.getTempletUrlPic(), vrImage);// vr图加载
        }

        // 3. 户型点评
        appraiseCountText.setText("户型点评（" + model.getCommentCount() + "）");
        // The adapter is built from model's comment list; the reply callback later appends to that
        // list and calls notifyDataSetChanged.
        appraiseAdapter = new AppraiseAdapter(this, model.getCommentList(), null, model.getIsSupport(), model.getIsReply(), true);
        appraiseAdapter.setPicturesCallback(new MessagePicturesLayout.PicturesCallback() {
            @Override
            public void onPicturesClick(ImageView currentImg, SparseArray<ImageView> imgArr, List<String> urlArr) {
                // Opens the full-screen viewer at the tapped picture, with the URLs turned into a
                // Uri list.
                imageWatcher.show(currentImg, imgArr, StringUtils.toUriList(urlArr));
            }
        });

        appraiseAdapter.setActionListener(new AppraiseAdapter.OnAppraiseActionListener() {
            @Override
            public void onReplyClick(View anchor, int position) {
                // A second reply tap while the panel is open only closes it and clears the state
                // instead of switching targets.
                if (replyLayout.getVisibility() == View.VISIBLE) {
                    resetReplyState();
                } else {
                    // Reply to the comment itself: no addressee and no anchor, so the scroll
                    // targets the bottom of the whole item.
                    commentId = model.getCommentList().get(position).getCommentId();
                    replyToUsername = "";
                    shouldScrollToReply = true;// 键盘弹出后滚动到回复处
                    replyPosition = position;
                    replyInput.setHint("评论");
                    replyAnchorView = null;

                    // Showing the panel opens the keyboard; the resulting layout change triggers
                    // the scroll in registerKeyboardListener.
                    setReplyPanelVisible(View.VISIBLE);
                }
            }

            @Override
            public void onCommentClick(View anchor, int position, int childPosition) {
                if (replyLayout.getVisibility() == View.VISIBLE) {
                    resetReplyState();
                } else {
                    // Replying to a child still sends the parent comment's id; the child's author
                    // becomes the addressee and its view the scroll anchor.
                    commentId = model.getCommentList().get(position).getCommentId();
                    replyToUsername = model.getCommentList().get(position).getCommentChildList().get(childPosition).getUsername();
                    shouldScrollToReply = true;// 键盘弹出后滚动到回复处
                    replyPosition = position;
                    replyInput.setHint("回复" + model.getCommentList().get(position).getCommentChildList().get(childPosition).getUsername() + "：");
                    replyAnchorView = anchor;

                    setReplyPanelVisible(View.VISIBLE);
                }
            }
        });
        appraiseRecycler.setAdapter(appraiseAdapter);

        // The other-plans block is shown only when the model lists at least one other plan.
        if (CollectionUtils.isEmpty(model.getOtherModelList())) {
            otherFrameLayout.setVisibility(View.GONE);
        } else {
            otherFrameLayout.setVisibility(View.VISIBLE);// 显示其他户型
            otherModelList.setAdapter(new FloorModelAdapter2(this, model.getOtherModelList()));
            otherModelList.setOnItemClickListener(new SVListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("houseModelId", model.getOtherModelList().get(position).getHouseModelId());
                    // Opens another instance of this activity with only houseModelId, so onCreate
                    // falls back to the stored site.
                    startActivity(FloorModelDetailActivity.this, FloorModelDetailActivity.class, bundle);
                }
            });
        }

        // 4. 装修案例
        if (CollectionUtils.isEmpty(model.getAnliList())) {
            anliLayout.setVisibility(View.GONE);
        } else {
            anliLayout.setVisibility(View.VISIBLE);
            // The company count comes from the model, independent of the number of cases listed.
            companyText.setText("同城优质装饰公司（" + model.getHomeCompanyCount() + "）家");
            anliList.setAdapter(new AnliAdapter(this, model.getAnliList()));
            anliList.setOnItemClickListener(new SVListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("classic_id", model.getAnliList().get(position).getClassicId());
                    bundle.putString("company_short", model.getAnliList().get(position).getCompanyNameShort());
                    // The case detail receives the case id and the short company name.
                    startActivity(FloorModelDetailActivity.this, DAnliDetailActivity.class, bundle);
                }
            });
        }

        // The bottom bar gets three handlers: a general one, a sales-office call handler, and
        // per-adviser phone and chat callbacks.
        AdviserPanel.bindAdviserPanel(bottomBar, model.getAdviserList(), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (CollectionUtils.isEmpty(model.getAdviserList())) {
                    StatService.onEvent(FloorModelDetailActivity.this, "A1", "新房：预约看房");
                    // With no advisers, a dialog collects a phone number for a viewing request;
                    // its bundle passes type 7 with the building id and name.
                    FloorDetailDialog dialog = new FloorDetailDialog();
                    dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener() {
                        @Override
                        public void onPhoneSubmit(String phone) {
                            // On submit, the request is sent with the plan id, TYPE_A, the entered
                            // phone and the building name.
                            HouseRequests.subscribeHouse(FloorModelDetailActivity.this, extras.getInt("houseModelId"), HouseRequests.TYPE_A, phone, model.getFloor());
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 7);
                    bundle.putString("floorId", String.valueOf(model.getIssueId()));
                    bundle.putString("floor", model.getFloor());
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "order_to_watch_house2");
                } else if (model.getAdviserList().size() == 0) {
                    Adviser adviser = model.getAdviserList().get(0);
                    StatService.onEvent(FloorModelDetailActivity.this, "A2", "新房：在线咨询");

                    ChatHelper.sendHouseMessage(FloorModelDetailActivity.this, adviser.getAdviserId(), 9,
                            "" + extras.getInt("houseModelId"), 4, site, model, adviser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Dials the building's own number and records the call-click event.
                StatService.onEvent(FloorModelDetailActivity.this, "A0", "新房：联系售楼处");
                DeviceUtils.callPhone(FloorModelDetailActivity.this, model.getPhone(), new DeviceUtils.DialogOption() {});

                trackCallClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new AdviserAdapter.OnAdviserClickListener() {
            @Override
            public void onPhoneClick(Adviser adviser) {
                // Each adviser is called on their extension number, and the same call-click event
                // is recorded.
                DeviceUtils.callPhone(FloorModelDetailActivity.this, adviser.getExtPhone(), new DeviceUtils.DialogOption() {});
                trackCallClick();
            }

            @Override
            public void onChatClick(Adviser adviser) {
                // Chat opens with a house message carrying the plan id, the site and the whole
                // model for that adviser.
                StatService.onEvent(FloorModelDetailActivity.this, "A2", "新房：在线咨询");
                ChatHelper.sendHouseMessage(FloorModelDetailActivity.this, adviser.getAdviserId(), 9,
                        "" + extras.getInt("houseModelId"), 4, site, model, adviser);
            }
        });
    }

    /**
     * Call events use the plan id as property_id and the building name as property_name, while the
     * share events use the building's issueId as property_id.
     */
    private void trackCallClick() {
        CallClickBean callClickBean = new CallClickBean();
        callClickBean.setCallclick_type("新房");
        callClickBean.setProperty_id(String.valueOf(extras.getInt("houseModelId")));
        callClickBean.setProperty_name(model.getFloor());
        SensorsTracker.track2(callClickBean, "CallClick");
    }

    /**
     * Walks from the tapped child view up through its parents, adding at each level the parent's
     * height minus the child's bottom, i.e. how far the child ends above its parent's bottom. E.g.
     * a child ending at 80 in a 120-high layout, which ends at 300 in a 320-high item, gives 40 +
     * 20 = 60. The addition happens before the check, so the step into the item at replyPosition
     * is counted; the walk also stops early at the window root.
     */
    private void computeViewOffset(View target) {
        // A null anchor returns before the reset, leaving the previous offset; resetReplyState is
        // what zeroes it between replies.
        if (target == null) return;
        accumulatedOffset = 0;// 每次重新计算
        View nextView = target;// 参考视图
        int nextViewTop;
        do {
            nextViewTop = nextView.getBottom();
            ViewParent parent = nextView.getParent();
            if (!(parent instanceof View)) {
                return;
            }
            nextView = (View) parent;// 父视图
            accumulatedOffset += (nextView.getHeight() - nextViewTop);
        } while (nextView != appraiseRecycler.getChildAt(replyPosition));// 直到评论列表中对应的条目
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 when the resource is
     * not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 监听键盘弹出，滚动到回复的评论处
    private void registerKeyboardListener() {
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout of the view tree. The visible frame's top is forced to the
                // status bar height, so heightDiff is the screen height minus the visible area:
                // root 1920, status bar 72 and visible bottom 1080 give 1920 - 1008 = 912, an open
                // keyboard, while a visible bottom of 1920 gives 72.
                Rect rect = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = getStatusBarHeight();
                int screenHeight = bodyLayout.getRootView().getHeight();
                if (rect.top != statusBarHeight) {
                    rect.top = statusBarHeight;
                }
                int heightDiff = screenHeight - (rect.bottom - rect.top);
                // An unchanged difference means the keyboard did not change, so nothing else runs.
                if (heightDiff == keyboardHeight) {
                    return;
                }
                keyboardHeight = heightDiff;
                // Under 150 px counts as closed: the panel is hidden without clearing the reply
                // fields and the bottom bar returns.
                if (heightDiff < 150) {// 键盘收起
                    setReplyPanelVisible(View.GONE);
                    return;
                }
                // The flag is not cleared after scrolling, so a later change in keyboard height
                // while it stays open scrolls again.
                if (shouldScrollToReply) {
                    // getChildAt reads a laid-out child by index; when none is there, no scroll
                    // happens.
                    View itemView = appraiseRecycler.getChildAt(replyPosition);
                    if (itemView != null) {
                        int[] itemLocation = new int[2];
                        itemView.getLocationOnScreen(itemLocation);
                        int[] replyLocation = new int[2];
                        replyLayout.getLocationOnScreen(replyLocation);
                        // How far the item's bottom lies below the panel's top, e.g. item top
                        // 1200, panel top 900 and height 250 give 550; subtracting an anchor
                        // offset of 60 scrolls 490, leaving the tapped child comment just above
                        // the panel.
                        scrollTarget = itemLocation[1] - replyLocation[1] + itemView.getHeight();
                        computeViewOffset(replyAnchorView);
                        detailScroll.scrollBy(0, scrollTarget - accumulatedOffset);
                    }
                }
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="点评">

    // 显示或隐藏回复视图
    private void setReplyPanelVisible(int visibility) {
        // VISIBLE focuses the input, opens the keyboard and hides the bottom bar; GONE reverses
        // all three. Other values such as INVISIBLE only change the panel's visibility.
        replyLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            replyInput.requestFocus();
            DeviceUtils.showKeyboard(this, replyInput);
            // getInt returns 0 when from is absent, so the bottom bar is toggled unless the extra
            // is 1.
            if (extras.getInt("from") != 1) {
                bottomBar.setVisibility(View.GONE);
            }
        } else if (View.GONE == visibility) {
            replyInput.clearFocus();
            DeviceUtils.hideKeyboard(this, replyInput);
            if (extras.getInt("from") != 1) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears every reply field and the typed text, then hides the panel; after this a keyboard
     * opening does not scroll until a new reply click sets the flag.
     */
    private void resetReplyState() {
        this.replyToUsername = "";
        this.commentId = 0;
        this.scrollTarget = 0;
        this.accumulatedOffset = 0;
        this.shouldScrollToReply = false;
        this.replyInput.setText("");

        setReplyPanelVisible(View.GONE);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="收藏">
    // 加入收藏
    private void addCollect() {
        // The saved flag and icon change only after the server confirms; on failure both stay and
        // the message is shown, so the next tap tries to add again. The progress circle is
        // dismissed on both paths.
        DialogManager.getInstance().showProgressCircle(this, "正在添加收藏");
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/public/addCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("type", 6)
                        .param("site", site)
                        .param("issueId", model.getIssueId())
                        .param("cid", extras.getInt("houseModelId"))
                        .param("title", model.getFloor())
                , new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String result) {
                        DialogManager.getInstance().dismissProgress();
                        model.setIsCollect(1);// 设置已收藏
                        collectIcon.setImageResource(R.drawable.new_collection_red_icon);
                        DialogManager.getInstance().showToast(context, "已添加收藏");
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                }
        );
    }

    // 取消收藏
    private void removeCollect() {
        // Removal sends only the plan id as ids, with the same type 6 used when adding; on success
        // the flag drops to 0, so the next tap adds.
        DialogManager.getInstance().showProgressCircle(this, "正在取消收藏");
        NetClient.request(RequestBuilder.create()
                        .url("fcV5/public/delCollect.do")
                        .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                        .param("site", site)
                        .param("type", 6)
                        .param("ids", extras.getInt("houseModelId"))
                , new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String result) {
                        DialogManager.getInstance().dismissProgress();
                        model.setIsCollect(0);// 设置未收藏
                        collectIcon.setImageResource(R.drawable.new_collection_black_icon);
                        DialogManager.getInstance().showToast(context, "已取消收藏");
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                    }
                }
        );
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="其他点击事件">
    @Override
    public void onViewClick(View v) {
        // Routes taps on the content views by id after the base class's handling, building a fresh
        // bundle for each tap.
        super.onViewClick(v);

        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_model:// 查看大图
                // The full picture list goes to the gallery as a Serializable under urls.
                bundle.putSerializable("urls", (Serializable) model.getPicList());
                startActivity(this, GalleryActivity.class, bundle);
                break;
            case R.id.txt_model_mark:
                // Same login check as the collect icon: a user id of 0 opens login instead of the
                // review form.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {// 判断是否登录
                    new LoginGate(this).startLogin(null);

                    break;
                }
                bundle.putInt("issueId", model.getIssueId());
                bundle.putInt("houseModelId", extras.getInt("houseModelId"));
                bundle.putInt("type", 3);
                bundle.putString("floor", model.getFloor());
                startActivity(this, AppraiseSubmitActivity.class, bundle);
                break;
            // Opens the full review list, passing the whole model as well as the ids.
            case R.id.txt_model_appraise:
                bundle.putInt("houseModelId", extras.getInt("houseModelId"));
                bundle.putInt("type", 3);
                bundle.putInt("issueId", model.getIssueId());
                bundle.putSerializable("newModel", model);
                bundle.putString("floor", model.getFloor());
                startActivity(this, AppraiseListActivity.class, bundle);
                break;
            case R.id.txt_d_company:
                startActivity(this, DCompanyListActivity.class, null);
                break;
            case R.id.txt_cd_anli:
                bundle.putInt("from", 2);
                bundle.putInt("floor_id", model.getIssueId());
                startActivity(this, DAnliListActivity.class, bundle);
                break;
            case R.id.llay_more_info:
                // Uses the stored site setting rather than this page's site field when opening the
                // building detail.
                bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"));
                bundle.putString("floor", model.getFloor());
                bundle.putInt("issueId", model.getIssueId());
                startActivity(this, FloorDetailActivity.class, bundle);// 打开楼盘详情页
                break;
            case R.id.txt_other_frame:// 该楼盘其他户型
                bundle.putString("title", model.getFloor());
                bundle.putInt("issueId", model.getIssueId());
                startActivity(this, FloorModelListActivity.class, bundle);// 打开其他户型页面
                break;
            case R.id.img_full_view:// 360全景
                // The panorama URL opens in the web page together with the model's 3D share data.
                bundle.putString("URL", model.getTempletUrl());
                bundle.putSerializable("share", model.getShare3D());
                startActivity(this, WebActivity.class, bundle);
                break;
            case R.id.img_calculate:
                bundle.putString("URL", "http://m.loanportal.example/tools/loan.html");
                bundle.putString("page_title", "房贷计算器");
                startActivity(this, WebActivity.class, bundle);
                break;
            case R.id.txt_reply:
                // Empty text shows a prompt and returns before any request is made.
                if (TextUtils.isEmpty(replyInput.getText().toString())) {
                    DialogManager.getInstance().showToast(this, "请输入评论");
                    return;
                }
                // Sends the building id, the isShopOffice extra, type 3, the text, the addressee
                // (empty for a top-level reply), the parent comment id and the plan id.
                ReplyHelper.reply(this,
                        model.getIssueId(),
                        extras.getInt("isShopOffice"),
                        3,
                        replyInput.getText().toString(),
                        replyToUsername,
                        commentId,
                        extras.getInt("houseModelId"),
                        new ReplyHelper.OnReplyCallback() {
                            @Override
                            public void onSuccess(String username) {
                                // Builds the new child locally from the username the server
                                // returns; replyUsername is set only when answering another child.
                                AppraiseChild appraiseChild = new AppraiseChild();
                                if (TextUtils.isEmpty(replyToUsername)) {
                                    appraiseChild.setUsername(username);
                                    appraiseChild.setContent(replyInput.getText().toString());
                                } else {
                                    appraiseChild.setUsername(username);
                                    appraiseChild.setReplyUsername(replyToUsername);
                                    appraiseChild.setContent(replyInput.getText().toString());
                                }
                                // Appended to the children of the comment at replyPosition; the
                                // text was read above, before resetReplyState clears the input
                                // below.
                                model.getCommentList().get(replyPosition).getCommentChildList().add(appraiseChild);
                                appraiseAdapter.notifyDataSetChanged();// 刷新适配器
                                // The panel is reset only if still open; if it was closed
                                // meanwhile, the reply fields keep their values.
                                if (replyLayout.getVisibility() == View.VISIBLE) {
                                    resetReplyState();
                                }
                            }
                        }
                );
                break;
        }
    }
    // </editor-fold>

}
