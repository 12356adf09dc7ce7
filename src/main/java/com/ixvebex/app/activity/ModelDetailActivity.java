/*
 * Shows one floor-plan detail screen in two modes chosen by the "from" extra. With value 1 it
 * renders a community model passed in the intent and hides the price, sale, recommendation, review
 * and contact sections. Otherwise it fetches the full model over the network and binds sales,
 * recommendations, reviews and adviser contacts. onCreate resolves the site and title, then
 * bindViews wires views and listeners before initContent fills them. Review replies share state
 * across several fields: the adapter callbacks set them, the keyboard layout listener uses them to
 * scroll the chosen comment above the input panel, and resetReplyState clears them.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.appraise.AppraiseChild;
import com.ixvebex.app.bean.community.CommunityModel;
import com.ixvebex.app.bean.model.NewModel;
import com.ixvebex.app.widget.BrokerPopupWindow;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.app.widget.ImageWatcherLoader;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.ScrollRecyclerView;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

import app.adapter.FloorModelAdapter;
import app.adapter.SaleAdapter;
import app.appraise.AppraiseAdapter;
import com.ixvebex.app.helper.appraise.ReplyHelper;
import app.condition.HouseRequests;
import app.condition.ViewVisibility;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import com.ixvebex.library.image.ImageLoader;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.ShareHelper;
import app.location.StringUtils;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

/**
 * 户型详情
 */
public class ModelDetailActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener
{

    /**
     * Set only when "from" is 1, from the serialized "community" extra; stays null if that extra
     * is absent.
     */
    private CommunityModel community;       // 楼盘信息
    /**
     * Filled by the success callback of loadModelDetail; null until then, and stays null in "from"
     * 1 mode, where nothing is fetched.
     */
    private NewModel newModel;              // 新盘信息
    /**
     * Created hidden in onCreateOptionsMenu and made visible by bindModelDetail, so the share
     * action only becomes reachable once newModel is set.
     */
    private MenuItem shareItem;
    private ScrollView svModelDetail;       // 户型详情 滚动布局
    private FrameLayout flayBody;           // 主体布局
    /**
     * Last keyboard height measured by the layout listener; comparing against it skips layout
     * passes where the keyboard did not change.
     */
    private int keyboardHeight;
    /**
     * Screen distance from the reply panel's top to the bottom of the chosen comment row, computed
     * when the keyboard opens.
     */
    private int scrollDistance;
    /**
     * Space below the tapped sub-reply inside its comment row; it is subtracted from
     * scrollDistance so the tapped line, not the row's bottom, lands just above the input.
     */
    private int bottomOffset;
    private LinearLayout llayReply;         // 回复布局
    private EditText edtContent;            // 评论内容
    /**
     * Tapped sub-reply view, or null for a reply to the comment itself, in which case
     * computeBottomOffset does nothing.
     */
    private View reply;                     // 回复
    /**
     * Used both as the index into newModel's comment list and as the child index in lvAppraise; a
     * successful reply appends to this comment's child list.
     */
    private int commentPosition;            // 评论在列表索引值
    private int commentId;                  // 评论ID
    /**
     * Taken from the "site" extra, or from the stored site preference when that extra is empty.
     */
    private String site;
    private ImageWatcherHelper imageWatcher;
    private RelativeLayout rlayWait;
    private ImageView imgModel;
    private TextView txtPrice;
    private TextView txtFrame;
    private TextView txtArea;
    private TextView txtUse;
    private TextView txtBrief;
    private TextView txtAppraise;
    private TextView txtCollect;
    private View lineConnect;
    private LinearLayout llaySale;
    private LinearLayout llayLike;
    private LinearLayout llayConnect;
    private SVListView lvSale;
    private SVListView lvLike;
    private ScrollRecyclerView lvAppraise;
    private AppraiseAdapter adpAppraise;
    /**
     * Intent extras, read throughout; onCreate dereferences them without a null check, so the
     * activity must be started with extras.
     */
    private Bundle bundle;
    private Toolbar toolbar;
    /**
     * Initial toolbar title: the community's house number in "from" 1 mode; after loading,
     * bindModelDetail replaces it with floor and house number.
     */
    private String title = "";

    /**
     * The keyboard listener scrolls only while this is set. It starts true and is cleared by
     * resetReplyState and by the toolbar back navigation.
     */
    private boolean isReplying = true;                 // 回复
    /**
     * Empty for a reply to the comment itself; otherwise the sub-reply author being answered,
     * which also becomes replyUsername on the appended child.
     */
    private String replyUserName = "";


    /**
     * 获取系统状态栏高度
     *
     * @return 系统状态栏高度
     */
    private int getStatusBarHeight()
    {
        // The platform dimension is looked up by name; getIdentifier returns 0 when it is not
        // found, which leaves the height at 0.
        int result = 0;
        // 获得状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 计算底部间距
     */
    private void computeBottomOffset(View view)
    {
        // Leaves bottomOffset untouched when no sub-reply view was tapped.
        if (view == null) {
            return;
        }
        // Walks up from the tapped view, adding at each level the gap between the child's bottom
        // and its parent's height. It stops at the comment's row view or at the first parent that
        // is not a View. Example: a view with bottom 300 in a 340-high parent adds 40; that
        // parent, with bottom 500 in a 520-high row, adds 20; the loop stops at the row with 60.
        bottomOffset = 0;
        while (true) {
            // Read before stepping up, because the gap is measured inside the parent that is about
            // to become the current view.
            int measuredHeight = view.getBottom();
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            view = (View) parent;
            bottomOffset += view.getHeight() - measuredHeight;
            if (view == lvAppraise.getChildAt(commentPosition)) {
                break;
            }
        }
    }


    /**
     * 重置回复状态
     */
    private void resetReplyState()
    {
        // Clears every reply field so the next tap starts fresh. Hiding the panel at the end also
        // drops focus, hides the keyboard and, outside "from" 1 mode, shows the contact bar again.
        this.replyUserName = "";
        this.commentId = 0;
        this.scrollDistance = 0;
        this.bottomOffset = 0;
        this.isReplying = false;
        edtContent.setText("");
        setReplyPanelVisible(View.GONE);
    }

    /**
     * 户型详情
     */
    private void loadModelDetail()
    {
        // Sends the site, the houseModelId extra, the stored user id and a device identifier as
        // the token. The model is bound only on success; a failure just toasts the message and
        // leaves the wait layout showing.
        NetClient.request(RequestBuilder.create()
                .url("fcV5/newHouse/modelDetail.do")
                .param("site", site)
                .param("houseModelId", bundle.getInt("houseModelId"))
                .param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
                .param("token", DeviceUtils.getDeviceId2(this))
                , new ResponseCallback<NewModel>(this)
                {
                    @Override
                    public void onSuccess(Context context, NewModel modelBean)
                    {
                        ViewVisibility.hide(rlayWait);
                        newModel = modelBean;
                        // Records the browse using the model id from the extras rather than from
                        // the response, before any view is bound.
                        ImageUtils.recordBrowse(context, 2, bundle.getInt("houseModelId") + "");
                        // Must follow the assignment above, because binding reads newModel
                        // throughout.
                        bindModelDetail();
                    }

                    @Override
                    public void onFailure(Context context, String errorMsg)
                    {
                        DialogManager.getInstance().showToast(context, errorMsg);
                    }
                }
        );
    }

    /**
     * 监听软键盘弹出，将被回复的评论滚动到输入框上方
     */
    private void listenKeyboardLayout()
    {
        // Infers the keyboard from the window's visible frame on every global layout pass of the
        // body layout.
        flayBody.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {

                    @Override
                    public void onGlobalLayout()
                    {
                        Rect r = new Rect();
                        flayBody.getWindowVisibleDisplayFrame(r);

                        int statusBar = getStatusBarHeight();
                        int screenHeight = flayBody.getRootView().getHeight();
                        // Forces the visible top to the status bar height so the status bar area
                        // is not counted as keyboard.
                        if (r.top != statusBar) {
                            r.top = statusBar;
                        }
                        // Example: a root height of 1920 with visible bottom 1020 and top 60 gives
                        // 1920 - 960 = 960 pixels of keyboard; with the keyboard closed the
                        // visible bottom reaches the screen bottom and the value stays small.
                        int keyboardHeight = screenHeight - (r.bottom - r.top);
                        if (keyboardHeight == ModelDetailActivity.this.keyboardHeight) {
                            return;
                        }
                        ModelDetailActivity.this.keyboardHeight = keyboardHeight;

                        // Anything under 150 pixels counts as a closed keyboard and hides the
                        // reply panel.
                        if (keyboardHeight < 150) {
                            setReplyPanelVisible(View.GONE);
                        } else {
                            if (isReplying) {
                                // Stops here if the chosen row is not currently laid out as a
                                // child.
                                View selectedView = lvAppraise.getChildAt(commentPosition);
                                if (null == selectedView) {
                                    return;
                                }

                                int[] location = new int[2];                  // 获得子视图在屏幕中的位置
                                selectedView.getLocationOnScreen(location);
                                int[] editLocation = new int[2];
                                llayReply.getLocationOnScreen(editLocation);  // 获得输入法布局在屏幕中的位置

                                // Example: row top 1200, panel top 950 and row height 180 give
                                // 430, so the scroll view moves up by 430 minus bottomOffset.
                                scrollDistance = location[1] - editLocation[1] + selectedView.getHeight();
                                // When reply is null, bottomOffset keeps whatever value it already
                                // holds.
                                computeBottomOffset(reply);
                                svModelDetail.scrollBy(0, scrollDistance - bottomOffset);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 绑定数据
     */
    private void bindModelDetail()
    {
        // Requires newModel, and shareItem must already exist from onCreateOptionsMenu.
        toolbar.setTitle(newModel.getFloor() + " - " + newModel.getHouseNo());

        shareItem.setVisible(true);

        /*
         * 户型信息
         */
        ImageLoader.with(this).load(this, newModel.getPic(), imgModel);
        txtPrice.setText(newModel.getPrice());
        txtFrame.setText(newModel.getHouseFrame());
        txtArea.setText(newModel.getHouseArea());
        txtUse.setText(newModel.getHouseUse());
        // Falls back to a fixed placeholder text when the brief is empty.
        txtBrief.setText(StringUtils.firstNonEmpty(newModel.getHouseBrief(), "暂无户型描述"));

        /*
         * 最近在售
         */
        if (!CollectionUtils.isEmpty(newModel.getSaleList())) {
            lvSale.setAdapter(new SaleAdapter(this, newModel.getSaleList()));
        } else {
            llaySale.setVisibility(View.GONE);
        }

        /*
         * 猜你喜欢
         */
        if (!CollectionUtils.isEmpty(newModel.getModelList())) {
            lvLike.setAdapter(new FloorModelAdapter(this, newModel.getModelList()));
        } else {
            llayLike.setVisibility(View.GONE);
        }

        /*
         * 评论列表
         */
        txtAppraise.setText("户型点评（" + newModel.getCommentCount() + "）");
        adpAppraise = new AppraiseAdapter(this, newModel.getCommentList(), null, newModel.getIsSupport(), newModel.getIsReply(), true);
        adpAppraise.setPicturesCallback(new MessagePicturesLayout.PicturesCallback()
        {
            @Override
            public void onPicturesClick(ImageView imageView, SparseArray<ImageView> imgRef, List<String> list)
            {
                imageWatcher.show(imageView, imgRef, StringUtils.toUriList(list));
            }
        });
        adpAppraise.setActionListener(new AppraiseAdapter.OnAppraiseActionListener()
        {
            @Override
            public void onReplyClick(View view, int position)
            {
                // A tap while the panel is open only closes it; a second tap is needed to start a
                // new reply.
                if (llayReply.getVisibility() == View.VISIBLE) {
                    resetReplyState();
                } else {
                    // Reply to the comment itself: no target name and no reply view, so the scroll
                    // targets the whole comment row.
                    commentId = newModel.getCommentList().get(position).getCommentId();
                    replyUserName = "";
                    isReplying = true;
                    commentPosition = position;
                    edtContent.setHint("评论");
                    reply = null;
                    setReplyPanelVisible(View.VISIBLE);
                }
            }

            @Override
            public void onCommentClick(View view, int position, int childPosition)
            {
                if (llayReply.getVisibility() == View.VISIBLE) {
                    resetReplyState();
                } else {
                    commentId = newModel.getCommentList().get(position).getCommentId();
                    // Sub-reply: the child's author becomes both the target name and the input
                    // hint, and the tapped view is kept for computeBottomOffset.
                    replyUserName = newModel.getCommentList().get(position).getCommentChildList().get(childPosition).getUsername();
                    isReplying = true;
                    commentPosition = position;
                    edtContent.setHint("回复" + newModel.getCommentList().get(position).getCommentChildList().get(childPosition).getUsername() + "：");
                    reply = view;
                    setReplyPanelVisible(View.VISIBLE);
                }
            }
        });
        lvAppraise.setAdapter(adpAppraise);

        /*
         * 专属方案
         */
        if (CollectionUtils.isEmpty(newModel.getAdviserList())) {
            lineConnect.setVisibility(View.GONE);
            txtCollect.setVisibility(View.GONE);
        }

    }

    private void initContent()
    {
        // Mode 1 shows only the fields the passed community carries and makes no request; any
        // other mode loads the detail, and the wait layout stays until that succeeds.
        if (bundle.getInt("from") == 1) {
            ImageLoader.with(this)
                    .placeholder(R.drawable.bg_gallery_default)
                    .error(R.drawable.bg_gallery_default)
                    .load(this, community.getPic(), imgModel);
            txtFrame.setText(community.getHouseFrame());
            txtArea.setText(community.getHouseArea());
            txtUse.setText(community.getFloorUse());
            txtBrief.setText(StringUtils.firstNonEmpty(community.getHouseBrief(), "暂无户型描述"));
        } else {
            loadModelDetail();
        }
    }

    /**
     * 设置回复框
     */
    private void setReplyPanelVisible(int visibility)
    {
        // Only VISIBLE and GONE have side effects. Opening focuses the input and shows the
        // keyboard, which triggers the layout listener's scroll. Outside mode 1, the contact bar
        // swaps visibility with the panel so the two are not shown together.
        llayReply.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            edtContent.requestFocus();
            DeviceUtils.showKeyboard(this, edtContent);
            if (bundle.getInt("from") != 1) {
                llayConnect.setVisibility(View.GONE);
            }
        } else if (View.GONE == visibility) {
            edtContent.clearFocus();
            DeviceUtils.hideKeyboard(this, edtContent);
            if (bundle.getInt("from") != 1) {
                llayConnect.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void bindViews()
    {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, title, R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the panel and the keyboard before the activity finishes.
                isReplying = false;
                setReplyPanelVisible(View.GONE);
                finish();
            }
        });

        rlayWait = ViewVisibility.findWaitLayout(this);
        imgModel = (ImageView) findViewById(R.id.img_model);
        txtPrice = (TextView) findViewById(R.id.txt_model_price);
        txtFrame = (TextView) findViewById(R.id.txt_model_frame);
        txtArea = (TextView) findViewById(R.id.txt_model_area);
        txtUse = (TextView) findViewById(R.id.txt_model_use);
        txtBrief = (TextView) findViewById(R.id.txt_model_brief);
        txtAppraise = (TextView) findViewById(R.id.txt_model_appraise);
        txtCollect = (TextView) findViewById(R.id.txt_collect);
        lineConnect = findViewById(R.id.line_connect);
        llaySale = (LinearLayout) findViewById(R.id.llay_sale_floor);
        llayLike = (LinearLayout) findViewById(R.id.llay_like_frame);
        LinearLayout llayAppraise = (LinearLayout) findViewById(R.id.llay_model_appraise);
        llayConnect = (LinearLayout) findViewById(R.id.llay_connect);
        lvSale = (SVListView) findViewById(R.id.lv_sale_floor);
        lvLike = (SVListView) findViewById(R.id.lv_like_frame);
        lvAppraise = (ScrollRecyclerView) findViewById(R.id.lv_model_appraise);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lvAppraise.setLayoutManager(linearLayoutManager);
        lvAppraise.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        lvAppraise.setHasFixedSize(true);

        lvSale.setOnItemClickListener(new SVListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Bundle house = new Bundle();
                // Opens the house detail for the tapped sale entry, passing its house id and floor
                // number.
                house.putInt("houseId", newModel.getSaleList().get(position).getHouseId());
                house.putInt("layerNumber", newModel.getSaleList().get(position).getLayerNumber());
                startActivity(ModelDetailActivity.this, HouseDetailActivity.class, house);
            }
        });
        lvLike.setOnItemClickListener(new SVListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Bundle model = new Bundle();
                // Opens another instance of this activity in network mode ("from" 2) for the
                // recommended model.
                model.putInt("from", 2);
                model.putInt("houseModelId", newModel.getModelList().get(position).getHouseModelId());
                startActivity(ModelDetailActivity.this, ModelDetailActivity.class, model);
            }
        });

        // Mode 1 hides every section that depends on fetched data, and the wait layout too, since
        // nothing is loaded.
        if (bundle.getInt("from") == 1) {
            txtPrice.setVisibility(View.GONE);
            llaySale.setVisibility(View.GONE);
            llayLike.setVisibility(View.GONE);
            llayAppraise.setVisibility(View.GONE);
            llayConnect.setVisibility(View.GONE);
            ViewVisibility.hide(rlayWait);
        }

        svModelDetail = (ScrollView) findViewById(R.id.sv_model_detail);
        // While the reply panel is open, any touch on the scroll view closes it and consumes the
        // event, so that touch does not scroll.
        svModelDetail.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (llayReply.getVisibility() == View.VISIBLE) {
                    resetReplyState();
                    return true;
                }
                return false;
            }
        });
        // These must be assigned before listenKeyboardLayout, which registers on flayBody at once
        // and whose callback reads llayReply.
        llayReply = (LinearLayout) findViewById(R.id.llay_reply);
        edtContent = (EditText) findViewById(R.id.edt_content);
        flayBody = (FrameLayout) findViewById(R.id.flay_body);
        listenKeyboardLayout();
        imageWatcher = ImageWatcherHelper.with(this, new ImageWatcherLoader());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The site extra wins over the stored site only when it is non-empty. bindViews must come
        // before initContent, because initContent writes into the views that bindViews finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_detail);
        bundle = getIntent().getExtras();
        if (TextUtils.isEmpty(bundle.getString("site"))) {
            this.site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
        } else {
            this.site = bundle.getString("site");
        }
        if (bundle.getInt("from") == 1) {
            community = (CommunityModel) bundle.getSerializable("community");
            if (community != null) {
                this.title = community.getHouseNo();
            }
        }
        bindViews();
        initContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_frame, menu);
        // The item stays hidden until detail data is bound.
        shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(false);
        shareItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes the reply panel, then lets the image watcher close an open preview,
        // and only then falls through to default handling; repeats of a held key skip the first
        // two steps.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (llayReply != null && llayReply.getVisibility() == View.VISIBLE) {
                // Only hides the panel; unlike resetReplyState, it keeps the reply fields and the
                // typed text.
                setReplyPanelVisible(View.GONE);
                return true;
            }
            if (imageWatcher.handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Shares the share data from the loaded model; the click is always reported as handled.
        if (item.getItemId() == R.id.action_share) {
            ShareHelper.share(this, newModel.getShare(), null);
        }
        return true;
    }

    @Override
    public void onViewClick(View v)
    {
        // Dispatches on the clicked view id; extra2 carries the extras for whichever screen is
        // opened.
        super.onViewClick(v);
        Bundle extra2 = new Bundle();
        switch (v.getId()) {
            case R.id.img_model:
                ArrayList<String> urlList = new ArrayList<>();
                // The gallery gets a one-image list taken from whichever source the current mode
                // uses.
                if (bundle.getInt("from") == 1) {
                    urlList.add(community.getPic());
                    extra2.putSerializable("urls", urlList);
                } else {
                    urlList.add(newModel.getPic());
                    extra2.putSerializable("urls", urlList);
                }
                startActivity(ModelDetailActivity.this, GalleryActivity.class, extra2);
                break;
            case R.id.txt_collect:
                BrokerPopupWindow connectPop = new BrokerPopupWindow(this);
                connectPop.setAdviserAdapter(newModel.getAdviserList());
                // Shows the adviser popup anchored to the bottom of the contact bar area, lifted
                // by 64 dp.
                connectPop.showAtLocation(llayConnect, Gravity.BOTTOM, 0, -DeviceUtils.dp2px(this, 64.0F));
                break;
            case R.id.txt_model_appraise:  // 户型点评
                extra2.putInt("houseModelId", bundle.getInt("houseModelId"));
                extra2.putInt("type", 3);
                extra2.putSerializable("newModel", newModel);
                startActivity(this, AppraiseListActivity.class, extra2);
                break;
            case R.id.txt_model_mark:      // 我要点评
                // A stored user id of 0 means no login, so the login flow starts instead of the
                // submit screen.
                if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                } else {
                    extra2.putInt("issueId", newModel.getIssueId());
                    extra2.putInt("houseModelId", bundle.getInt("houseModelId"));
                    extra2.putInt("type", 3);
                    extra2.putString("floor", newModel.getFloor());
                    startActivity(this, AppraiseSubmitActivity.class, extra2);
                }
                break;
            case R.id.txt_order:
                FloorDetailDialog dialog = new FloorDetailDialog();
                dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener()
                {
                    @Override
                    public void onPhoneSubmit(String phone)
                    {
                        // Submits the phone number from the dialog as a subscription for this
                        // model's issue id.
                        HouseRequests.subscribeHouse(ModelDetailActivity.this, newModel.getIssueId(), HouseRequests.TYPE_A, phone, "");
                    }
                });
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 3);
                bundle1.putString("floorId", String.valueOf(newModel.getIssueId()));
                bundle1.putString("floor", newModel.getFloor());
                dialog.setArguments(bundle1);
                dialog.show(getSupportFragmentManager(), "order_to_watch_house2");
                break;
            case R.id.txt_phone:
                DeviceUtils.callPhone(this, newModel.getPhone());
                break;
            case R.id.txt_reply:
                // Empty input only shows a toast and sends nothing.
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    DialogManager.getInstance().showToast(this, "请输入评论");
                } else {
                    // commentId and replyUserName decide whether the reply goes to the comment
                    // itself or to a sub-reply author.
                    ReplyHelper.reply(this,
                            newModel.getIssueId(),
                            bundle.getInt("isShopOffice"),
                            3,
                            edtContent.getText().toString(),
                            replyUserName,
                            commentId,
                            bundle.getInt("houseModelId"),
                            new ReplyHelper.OnReplyCallback()
                            {
                                @Override
                                public void onSuccess(String username)
                                {
                                    // Builds the new child locally from the user name returned by
                                    // the server and the input text, which still holds its value
                                    // because resetReplyState clears it only afterwards.
                                    AppraiseChild appraiseChild = new AppraiseChild();
                                    if (TextUtils.isEmpty(replyUserName)) {
                                        appraiseChild.setUsername(username);
                                        appraiseChild.setContent(edtContent.getText().toString());
                                    } else {
                                        appraiseChild.setUsername(username);
                                        appraiseChild.setReplyUsername(replyUserName);
                                        appraiseChild.setContent(edtContent.getText().toString());
                                    }
                                    // Appends the child to the comment at commentPosition and
                                    // refreshes the whole list.
                                    newModel.getCommentList().get(commentPosition).getCommentChildList().add(appraiseChild);
                                    adpAppraise.notifyDataSetChanged();
                                    // Resets only if the panel is still open when the response
                                    // arrives.
                                    if (llayReply.getVisibility() == View.VISIBLE) {
                                        resetReplyState();
                                    }
                                }
                            }
                    );
                }
                break;
        }
    }
}
