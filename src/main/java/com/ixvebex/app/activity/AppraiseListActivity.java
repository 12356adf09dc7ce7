/*
 * Shows a paged list of comments for a building or house model and lets the user reply to a
 * comment or to one of its child replies from a bottom reply bar. onCreate reads the intent extras
 * and sets headerCount, initView wires the views and two layout listeners, then loadComments
 * fetches page after page on each load-more. The first successful load builds the adapter and its
 * click listeners, and later loads only announce the inserted range. A reply tap stores the target
 * and the selectedPosition, then opens the bar and keyboard, and the keyboard listener scrolls
 * that item to sit just above the bar. onViewClick sends the reply and adds the new child to the
 * local list.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.appraise.Appraise;
import com.ixvebex.app.bean.appraise.AppraiseChild;
import com.ixvebex.app.bean.appraise.AppraiseList;
import com.ixvebex.app.bean.model.NewModel;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.app.widget.ImageWatcherLoader;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

import app.appraise.AppraiseAdapter2;
import app.location.LoginGate;
import app.location.StringUtils;
import app.device.DeviceUtils;
import app.device.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

import app.dialog2.DialogManager;

import com.ixvebex.app.helper.appraise.ReplyHelper;

/**
 * @Function: 评论列表
 */
public class AppraiseListActivity extends FccsBaseActivity implements OnLoadMoreListener {
    private Toolbar toolbar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AppraiseAdapter2 adapter;
    /**
     * Next page to request: starts at 1 and is incremented only after a successful load.
     */
    private int page = 1;
    private LinearLayout replyLayout;
    /**
     * Whether the keyboard listener may scroll the selected item. A reply tap sets it true, and
     * resetReply and the toolbar back button set it false.
     */
    private boolean autoScroll = true;
    /**
     * Pixel measurements read by computeScrollOffset. bottomInset is the bottom gap measured while
     * no keyboard is shown, and it is subtracted from the reply bar margin.
     */
    private int itemHeight, scrollOffset, rootHeight, keyboardHeight, replyLayoutHeight, bottomInset;
    /**
     * Index into appraises. The matching adapter position is this value plus headerCount.
     */
    private int selectedPosition;
    private EditText inputEdit;
    private int replyCommentId;
    /**
     * An empty name means the reply targets the top-level comment. Otherwise it answers the child
     * reply written by this user.
     */
    private String replyUsername = "";
    private List<Appraise> appraises;
    private FloorDetail floorDetail;
    private NewModel newModel;
    private int issueId;
    private FrameLayout bodyLayout;
    private TextView spaceView;
    private Bundle arguments;
    private int houseModelId;
    private boolean keyboardShown;
    private ImageWatcherHelper imageWatcher;
    /**
     * Number of adapter rows before the first comment: 1 by default, 0 when houseModelId is
     * non-zero. Every conversion between list index and adapter position adds it.
     */
    private int headerCount = 1;


    /**
     * Start offset for scrollToPositionWithOffset that puts the item's bottom just above the reply
     * bar. Example: root 2000, item 300, keyboard 800, bar 120, toolbar 150 and scrollOffset 0
     * give 630, so the item spans 630 to 930. A positive scrollOffset moves the item lower so the
     * tapped child, not the item bottom, meets that line.
     */
    private int computeScrollOffset() {
        return rootHeight - itemHeight - keyboardHeight - replyLayoutHeight - toolbar.getHeight() + scrollOffset;
    }

    /**
     * Reads the platform status_bar_height dimension and returns 0 when the resource id is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void updateItemOffset(View itemView) {
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        // getChildAt takes an index among the attached children, so the first visible position is
        // subtracted. Example: selectedPosition 5, headerCount 1 and first visible 3 give child 3.
        // An off-screen item yields null and itemHeight keeps its old value.
        View viewItem = layoutManager.getChildAt(selectedPosition + headerCount - firstVisibleItemPos); //获取recycleView中对应position的View
        if (viewItem != null) {
            itemHeight = viewItem.getHeight();
        }
        if (itemView != null) {
            // Sums the empty space below the tapped view inside each ancestor up to the item row.
            // Example: a view ending at 80 in a 200-high box adds 120, and that box ending at 500
            // in a 600-high item adds 100, giving 220. The walk also stops if a parent is not a
            // View.
            scrollOffset = 0;
            // 累加从被点击的View到条目View之间各层父布局底部的剩余高度
            while (true) {
                int offset = itemView.getBottom();
                ViewParent viewParent = itemView.getParent();
                if (!(viewParent instanceof View)) {
                    break;
                }
                itemView = (View) viewParent;
                scrollOffset += (itemView.getHeight() - offset);
                if (itemView == viewItem) {
                    break;
                }
            }
        }
    }

    private void resetReply() {
        replyUsername = "";
        replyCommentId = 0;
        scrollOffset = 0;
        // autoScroll is cleared first so the layout pass caused by the hiding keyboard does not
        // scroll the list again.
        autoScroll = false;
        inputEdit.setText("");
        spaceView.setVisibility(View.GONE);
        setReplyVisible(View.GONE, null);
    }

    /**
     * 网络数据
     */
    private void loadComments() {
        // The isShopOffice request value comes from floorDetail.getIsShopOffice, else from
        // newModel.getIsSupport, else stays 0.
        int isSupport = 0;
        if (floorDetail != null) {
            isSupport = floorDetail.getIsShopOffice();
        } else if (newModel != null) {
            isSupport = newModel.getIsSupport();
        }
        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/newHouse/commentList.do")
                        .param("site", ServiceLocator.get(SiteConfig.class).getString(this, "site"))
                        .param("issueId", issueId)
                        .param("houseModelId", houseModelId)
                        .param("isShopOffice", isSupport)
                        .param("page", page),
                new ResponseCallback<AppraiseList>(this) {

                    @Override
                    public void onSuccess(Context context, AppraiseList response) {
                        DialogManager.getInstance().dismissProgress();
                        swipeLayout.setLoadingMore(false);
                        // The adapter holds this same list, so new comments are added here before
                        // the adapter is created or notified.
                        appraises.addAll(response.getCommentList());
                        if (adapter == null) {
                            // These flags for the adapter use floorDetail.getIsSupport, not the
                            // getIsShopOffice value sent in the request.
                            int isSupport = 0;
                            int isReply = 0;
                            if (floorDetail != null) {
                                isSupport = floorDetail.getIsSupport();
                                isReply = floorDetail.getIsReply();
                            } else if (newModel != null) {
                                isSupport = newModel.getIsSupport();
                                isReply = newModel.getIsReply();
                            }
                            // houseModelId != 0 is the same test that set headerCount to 0 in
                            // onCreate.
                            adapter = new AppraiseAdapter2(context, appraises, response.getFloorScoreList(), isSupport, isReply, houseModelId != 0, floorDetail, issueId);
                            adapter.setPicturesCallback(new MessagePicturesLayout.PicturesCallback() {
                                @Override
                                public void onPicturesClick(ImageView thumbnailView, SparseArray<ImageView> sparseArray, List<String> urls) {
                                    imageWatcher.show(thumbnailView, sparseArray, StringUtils.toUriList(urls));
                                }
                            });
                            adapter.setActionListener(new AppraiseAdapter2.AppraiseActionListener() {
                                @Override
                                public void onReplyClick(View view, int position) {
                                    // While the bar is open, any reply tap just closes it instead
                                    // of changing the target.
                                    if (replyLayout.getVisibility() == View.VISIBLE) {
                                        resetReply();
                                        return;
                                    }
                                    replyCommentId = appraises.get(position).getCommentId();
                                    replyUsername = "";
                                    autoScroll = true;
                                    selectedPosition = position;
                                    inputEdit.setHint("评论");
                                    // spaceView is shown only for the last comment. Example:
                                    // headerCount 1 with 11 adapter rows makes position 9 the
                                    // last.
                                    if (selectedPosition == adapter.getItemCount() - headerCount - 1) {
                                        spaceView.setVisibility(View.VISIBLE);
                                    } else {
                                        spaceView.setVisibility(View.GONE);
                                    }
                                    setReplyVisible(View.VISIBLE, null);
                                }

                                @Override
                                public void onChildClick(View view, int position, int subPosition) {
                                    if (replyLayout.getVisibility() == View.VISIBLE) {
                                        resetReply();
                                        return;
                                    }
                                    replyCommentId = appraises.get(position).getCommentId();
                                    // The child's author becomes replyUsername, so the sent reply
                                    // and its local copy address that user.
                                    replyUsername = appraises.get(position).getCommentChildList().get(subPosition).getUsername();
                                    autoScroll = true;
                                    selectedPosition = position;
                                    inputEdit.setHint("回复" + appraises.get(position).getCommentChildList().get(subPosition).getUsername() + "：");
                                    if (selectedPosition == adapter.getItemCount() - headerCount - 1) {
                                        spaceView.setVisibility(View.VISIBLE);
                                    } else {
                                        spaceView.setVisibility(View.GONE);
                                    }
                                    // The tapped child view is passed so updateItemOffset measures
                                    // how far it sits above the item bottom.
                                    setReplyVisible(View.VISIBLE, view);
                                }
                            });
                            // The adapter and its listeners are created only once, on the first
                            // successful page.
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Adapter position of the first new comment. Example: 10 old plus 10
                            // new comments with headerCount 1 give 20 - 10 + 1 = 11.
                            int positionStart = appraises.size() - response.getCommentList().size() + headerCount;
                            adapter.notifyItemRangeInserted(positionStart, response.getCommentList().size());
                        }
                        Page pageInfo = response.getPage();
                        // Load-more is switched off when the page just loaded is the last one, or
                        // when the server reports zero pages.
                        if (pageInfo.getPageCount() == page || pageInfo.getPageCount() == 0) {
                            swipeLayout.setLoadMoreEnabled(false);
                        }
                        page++;
                    }

                    @Override
                    public void onFailure(Context context, String errorMsg) {
                        // page is not incremented on failure, so the next load-more requests the
                        // same page again.
                        DialogManager.getInstance().dismissProgress();
                        swipeLayout.setLoadingMore(false);
                        DialogManager.getInstance().showToast(context, errorMsg);
                    }
                }
        );
    }

    private void listenKeyboardLayout() {
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // r为屏幕没有键盘时的现实区域
                Rect r = new Rect();
                // 计算出除键盘外现实区域的高度
                bodyLayout.getWindowVisibleDisplayFrame(r);
                // The top of the visible frame is forced to the status bar height, so the height
                // measured below covers only the visible area under the status bar.
                int statusHeight = getStatusBarHeight();
                int screenHeight = bodyLayout.getRootView().getHeight();
                if (r.top != statusHeight) {
                    r.top = statusHeight;
                }
                // 键盘的高度=被跟布局减去 应用可见区域的高度
                int keyboardHeight = screenHeight - (r.bottom - r.top);
                // Repeated layout passes with an unchanged keyboard height return here, so the
                // list is not scrolled again.
                if (keyboardHeight == AppraiseListActivity.this.keyboardHeight) {
                    return;
                }
                AppraiseListActivity.this.keyboardHeight = keyboardHeight;
                rootHeight = screenHeight;
                replyLayoutHeight = replyLayout.getHeight();
                // Heights under 150 count as no keyboard, and the reply bar is hidden.
                if (keyboardHeight < 150) {// 说明是隐藏键盘的情况
                    setReplyVisible(View.GONE, null);
                    return;
                }
                // 偏移listview
                if (layoutManager != null && autoScroll) {
                    // The adapter position adds headerCount, and the offset comes from the
                    // measurements stored just above.
                    layoutManager.scrollToPositionWithOffset(selectedPosition + headerCount,
                            computeScrollOffset());
                }
            }
        });
    }

    private void setReplyVisible(int visibility, View itemView) {
        replyLayout.setVisibility(visibility);
        // Offsets are recomputed on every change, including hiding. With a null itemView only
        // itemHeight is refreshed.
        updateItemOffset(itemView);
        // Showing focuses the input and opens the keyboard, and GONE clears focus and closes it.
        // Any other visibility value only changes visibility and offsets.
        if (visibility == View.VISIBLE) {
            inputEdit.requestFocus();
            DeviceUtils.showKeyboard(this, inputEdit);
        } else if (View.GONE == visibility) {
            inputEdit.clearFocus();
            DeviceUtils.hideKeyboard(this, inputEdit);
        }
    }

    protected void initView() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "评论", R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolling is turned off before the keyboard closes, so the layout listener does
                // not move the list while finishing.
                autoScroll = false;
                setReplyVisible(View.GONE, null);
                finish();
            }
        });
        findViewById(R.id.comment_want).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored user_id of 0 counts as not logged in and starts login. Otherwise the
                // submit screen opens with the same extras.
                if (ServiceLocator.get(UserPrefs.class)
                        .getInt(AppraiseListActivity.this, "user_id") == 0) {
                    new LoginGate(AppraiseListActivity.this).startLogin(null);
                } else {
                    startActivity(AppraiseListActivity.this, AppraiseSubmitActivity.class, arguments);
                }
            }
        });
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // Refresh is disabled and the complete delay is zero, so only load-more is used and it
        // finishes at once.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreCompleteDelayDuration(0);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the bar is open, touching the list closes it and consumes the event, so
                // that touch does not scroll.
                if (replyLayout.getVisibility() == View.VISIBLE) {
                    resetReply();
                    return true;
                }
                return false;
            }
        });

        replyLayout = (LinearLayout) findViewById(R.id.llay_reply);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) replyLayout.getLayoutParams();
        inputEdit = (EditText) findViewById(R.id.edt_content);
        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Height hidden at the bottom of the window. Under 300 it is taken as the
                // no-keyboard gap and stored in bottomInset.
                int bottomH = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                if (bottomH < 300) {
                    bottomInset = bottomH;
                    if (keyboardShown) {
                        // The bar is hidden only when the keyboard was shown before and has now
                        // gone.
                        replyLayout.setVisibility(View.GONE);
                    }
                    keyboardShown = false;
                } else {
                    if (!keyboardShown) {
                        // The margin is set only on the first layout after the keyboard appears,
                        // placing the bar on top of it. Example: 926 hidden minus an inset of 126
                        // gives 800.
                        params.setMargins(0, 0, 0, bottomH - bottomInset);
                        replyLayout.setLayoutParams(params);
                    }
                    keyboardShown = true;

                }
            }
        });
        bodyLayout = (FrameLayout) findViewById(R.id.flay_body);
        spaceView = (TextView) findViewById(R.id.txt_space);
        listenKeyboardLayout();
        imageWatcher = ImageWatcherHelper.with(this, new ImageWatcherLoader());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_appraise_list);
        arguments = getIntent().getExtras();
        appraises = new ArrayList<>();
        if (arguments != null) {
            // The floorDetail path takes issueId from the extras. The newModel path takes
            // houseModelId from the extras and issueId from the model, overriding the earlier
            // value when both are present.
            floorDetail = (FloorDetail) arguments.getSerializable("floorDetail");
            if (floorDetail != null) {
                issueId = arguments.getInt("issueId");
            }
            newModel = (NewModel) arguments.getSerializable("newModel");
            if (newModel != null) {
                houseModelId = arguments.getInt("houseModelId");
                issueId = newModel.getIssueId();
            }
            if (houseModelId != 0) {
                headerCount = 0;
            }
        }
        initView();
        // The loading dialog is dismissed in both the success and failure callbacks of
        // loadComments.
        DialogManager.getInstance().showLoading(this);
        loadComments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open reply bar, then lets an open image viewer consume it, and only
        // then falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (replyLayout != null && replyLayout.getVisibility() == View.VISIBLE) {
                setReplyVisible(View.GONE, null);
                return true;
            }
            if (imageWatcher.handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.txt_reply://回复评论
                // An empty input shows a toast and sends nothing.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    DialogManager.getInstance().showToast(this, "请输入评论");
                    return;
                }
                // The type argument comes from the extras. The target fields were set by the last
                // reply tap.
                ReplyHelper.reply(this, issueId, floorDetail != null ? floorDetail.getIsShopOffice() : newModel.getIsSupport(),
                        arguments.getInt("type"), inputEdit.getText().toString(), replyUsername, replyCommentId, houseModelId, new ReplyHelper.OnReplyCallback() {
                            @Override
                            public void onSuccess(String username) {
                                // The new child is built locally instead of reloading the page. A
                                // reply username is set only when a child reply was answered.
                                AppraiseChild appraiseChild = new AppraiseChild();
                                if (TextUtils.isEmpty(replyUsername)) {
                                    appraiseChild.setUsername(username);
                                    appraiseChild.setContent(inputEdit.getText().toString());
                                } else {
                                    appraiseChild.setUsername(username);
                                    appraiseChild.setReplyUsername(replyUsername);
                                    appraiseChild.setContent(inputEdit.getText().toString());
                                }
                                // The child is added to the comment at selectedPosition, and then
                                // the whole list is redrawn.
                                appraises.get(selectedPosition).getCommentChildList().add(appraiseChild);
                                adapter.notifyDataSetChanged();
                                // resetReply runs last because it clears inputEdit, whose text was
                                // read above.
                                if (replyLayout.getVisibility() == View.VISIBLE) {
                                    resetReply();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Each load-more requests the next page, and the callback appends it.
        loadComments();
    }

}
