/*
 * Shows a paged list of comments for one community or floor plan, and lets the user like comments,
 * view and save their pictures, and open the comment editor. onCreate reads the target ids, type
 * and title from the Intent extras and the user id from UserPrefs. initViews then wires the
 * adapter and its callbacks and requests page 1. Further pages load only through pull-up load
 * more, with pageIndex advanced after each successful page. Liking and writing require a non-zero
 * userId, which onResume re-reads so that a login made elsewhere takes effect on return.
 */
package com.ixvebex.app.activity;

import com.yanzhenjie.permission.AndPermission;

import com.yanzhenjie.permission.PermissionListener;

import app.device.ToolbarUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.kt.ui.communitymodeldetail.CommunityModelDetailActivity;
import com.ixvebex.app.adapter.CommentAdapter;
import com.ixvebex.app.bean.CommentList;
import com.ixvebex.app.bean.Page;
import com.ixvebex.app.bean.community.CommunityModel;
import com.ixvebex.app.bean.media.EstateDelete;
import com.ixvebex.app.widget.ImageWatcherLoader;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.TopSpacingDecoration;
import app.location.StringUtils;

import java.util.List;

import config.SiteConfig;
import prefs.UserPrefs;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

public class CommentListActivity extends FccsBaseActivity {
    @BindView(R.id.comment_list_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.comment_list_recy)
    RecyclerView mRecyclerView;
    private CommentAdapter commentAdapter;
    private ImageWatcherHelper imageWatcher;
    private int floorId;
    private int modelId;
    private int type;
    /**
     * Next page to request. It starts at 1 and is incremented only after a page loads, so a failed
     * load retries the same page.
     */
    private int pageIndex = 1;
    /**
     * 0 means not logged in; the value is refreshed in onResume.
     */
    private int userId;
    private String site;
    /**
     * Target name from the extras. It is used in the toolbar title and passed on as floor to the
     * editor and the floor plan detail page.
     */
    private String title;

    /**
     * Requests page pageIndex and appends its comments to the adapter; nothing is cleared, so each
     * call adds to what is already shown.
     */
    private void initData() {
        addCall(NetClient.request(RequestBuilder.create()
                        .url("fcV5/community/getCommentList.do")
                        .param("site", site)
                        .param("floorId", floorId)
                        .param("modelId", modelId)
                        .param("type", type)
                        .param("userId", userId)
                        .param("page", pageIndex),
                new ResponseCallback<CommentList>(this) {
                    @Override
                    public void onSuccess(Context context, CommentList result) {
                        mSmartRefreshLayout.finishLoadMore();
                        commentAdapter.addComments(result.getCommentList());

                        Page page = result.getPage();
                        // When the returned page is the last one, load more is turned off. For
                        // example, with pageCount 3, loading page 3 sets no-more-data and leaves
                        // pageIndex at 4.
                        if (page.getPage() == page.getPageCount()) {
                            mSmartRefreshLayout.setNoMoreData(true);
                        } else {
                            mSmartRefreshLayout.setNoMoreData(false);
                        }
                        pageIndex++;
                    }

                    @Override
                    public void onFailure(Context context, String msg) {
                        // finishLoadMore(false) ends the spinner as a failed load, and pageIndex
                        // is left unchanged.
                        mSmartRefreshLayout.finishLoadMore(false);
                    }
                }));
    }

    /**
     * State 1 sends disCommend and any other value sends commend. The adapter flips the row at
     * position only after the server succeeds; a failure leaves the row as it was and shows
     * nothing.
     */
    private void toggleCommend(final int position, final int commentId, final int state) {
        if (state == 1) {
            NetClient.request(RequestBuilder.create()
                            .url("fcV5/community/disCommend.do")
                            .param("commentId", commentId)
                            .param("userId", userId),
                    new ResponseCallback<EstateDelete>(this) {
                        @Override
                        public void onSuccess(Context context, EstateDelete result) {
                            commentAdapter.toggleSupport(position);
                        }

                        @Override
                        public void onFailure(Context context, String msg) {
                        }
                    });
        } else {
            NetClient.request(RequestBuilder.create()
                            .url("fcV5/community/commend.do")
                            .param("commentId", commentId)
                            .param("userId", userId),
                    new ResponseCallback<EstateDelete>(this) {
                        @Override
                        public void onSuccess(Context context, EstateDelete result) {
                            commentAdapter.toggleSupport(position);
                        }

                        @Override
                        public void onFailure(Context context, String msg) {
                        }
                    });
        }
    }

    protected void initViews() {
        // Type 6 gives the community title and adapter flag true; every other type uses the floor
        // plan title and false.
        if (type == 6) {
            ToolbarUtils.initToolbarWithTitle(this, title+"小区点评", R.drawable.ic_back);
            commentAdapter = new CommentAdapter(this, true);
        } else {
            ToolbarUtils.initToolbarWithTitle(this, title+"户型点评", R.drawable.ic_back);
            commentAdapter = new CommentAdapter(this, false);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(commentAdapter);

        TopSpacingDecoration spacingDecoration = new TopSpacingDecoration();
        mRecyclerView.addItemDecoration(spacingDecoration);

        // Full-screen picture viewer. Long-pressing a picture offers to save it.
        imageWatcher = ImageWatcherHelper.with(this, new ImageWatcherLoader());
        imageWatcher.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {

            @Override
            public void onPictureLongPress(ImageView imageView, final Uri uri, int position) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(CommentListActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("是否保存该图片？");
                dialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes at once while Glide loads the bitmap asynchronously.
                        // Only when the bitmap is ready are storage permissions requested, and the
                        // image is saved to the gallery only if they are granted.
                        Glide.with(CommentListActivity.this)
                                .asBitmap()
                                .load(uri)
                                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(Drawable drawable) {
                                    }

                                    @Override
                                    public void onResourceReady(final Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                                        AndPermission.with(CommentListActivity.this)
                                                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                                .callback(new PermissionListener() {
                                                    @Override
                                                    public void onSucceed(int i, List<java.lang.String> list) {
                                                        ImageUtils.saveBitmapToGallery(CommentListActivity.this,bitmap, true);
                                                    }

                                                    @Override
                                                    public void onFailed(int i, List<java.lang.String> list) {

                                                    }
                                                }).start();

                                    }
                                });
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.create().show();
            }
        });

        // Tapping a comment picture opens the viewer from that image, with the row's picture
        // strings turned into Uris.
        commentAdapter.setPicCallback(new MessagePicturesLayout.PicturesCallback() {
            @Override
            public void onPicturesClick(ImageView imageView, SparseArray<ImageView> lists, List<String> target) {
                imageWatcher.show(imageView, lists, StringUtils.toUriList(target));
            }
        });

        commentAdapter.setActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onLikeClick(int position, int id, int like) {
                // A zero userId starts login instead of sending the like.
                if (userId == 0) {
                    LoginGate authGate = new LoginGate(CommentListActivity.this);
                    authGate.startLogin(null);
                } else {
                    toggleCommend(position, id, like);
                }
            }

            @Override
            public void onHouseClick(CommunityModel model) {
                // Only community comments open the floor plan detail page; for other types the tap
                // does nothing.
                if (type == 6){
                    Bundle bundle = new Bundle();
                    bundle.putInt(CommunityModelDetailActivity.MODEL_ID, model.getModelId());
                    bundle.putInt(CommunityModelDetailActivity.FLOOR_ID, floorId);
                    bundle.putString("floor", title);
                    bundle.putString("houseNo",model.getHouseNo());
                    startActivity(CommentListActivity.this,CommunityModelDetailActivity.class,bundle);
                }

            }
        });

        // Pull-to-refresh is off, so the list only grows through load more.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData();
            }
        });

        // This runs from onCreate, which reads userId first, so the first page is requested
        // for the current user.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);

        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");

        Bundle bundle = getIntent().getExtras();
        floorId = bundle.getInt("floorId", 0);
        modelId = bundle.getInt("modelId", 0);
        // Without a type extra the screen treats the target as a community (6).
        type = bundle.getInt("type", 6);
        title = bundle.getString("title");
        userId = ServiceLocator.get(UserPrefs.class).getInt(CommentListActivity.this, "user_id");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UserPrefs userPrefs = ServiceLocator.get(UserPrefs.class);
        // Re-read on each resume so that, after LoginGate, later likes, page requests and the
        // write button use the current user id.
        userId = userPrefs.getInt(CommentListActivity.this, "user_id");
    }

    /**
     * These extra keys are the ones CommentBackActivity reads, with title sent as floor.
     */
    @OnClick(R.id.comment_want)
    public void onViewClick() {
        if (userId == 0) {
            LoginGate authGate = new LoginGate(CommentListActivity.this);
            authGate.startLogin(null);
        } else {
            Intent intent = new Intent(this, CommentBackActivity.class);
            intent.putExtra("floorId", floorId);
            intent.putExtra("floor", title);
            intent.putExtra("modelId", modelId);
            intent.putExtra("type",type);
            startActivity(intent);
        }
    }
}
