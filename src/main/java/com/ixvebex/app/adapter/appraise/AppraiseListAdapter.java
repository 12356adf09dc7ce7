/*
 * Feeds a RecyclerView with a list of reviews, led by an optional score header. When
 * floorScoreList has entries, position 0 is the header and every later position maps to appraises
 * at one less. The header shows the first FloorScore as the overall score and hands the remaining
 * scores to an AppraiseStarAdapter grid. Each review row binds the avatar, name, recommend tag,
 * phone, house-model link, text, time, stars, child replies, pictures, and like and reply buttons.
 * isSupport, isReply and isFrame switch parts of the row on or off. Likes and replies send users
 * whose stored user_id is 0 to the login screen; other reply taps go to OnAppraiseReplyCallback,
 * and picture taps go to the PicturesCallback.
 */
package com.ixvebex.app.adapter.appraise;

import app.device.ResourceUtils;

import app.device.DeviceUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvebex.app.R;
import config.SiteConfig;
import prefs.UserPrefs;
import com.ixvebex.app.activity.DCompanyDetailActivity;
import com.ixvebex.app.activity.LoginMobileActivity;
import com.ixvebex.app.activity.ModelDetailActivity;
import com.ixvebex.app.bean.appraise.Appraise;
import com.ixvebex.app.bean.appraise.FloorScore;
import com.ixvebex.app.helper.appraise.LikeHelper;
import com.ixvebex.app.widget.RatingBar;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.CircleImageView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

/**
 * 点评列表Adapter
 */

public class AppraiseListAdapter extends RecyclerView.Adapter {
    /**
     * 头部类型
     */
    private static final int TYPE_HEAD = 0;

    /**
     * 内容类型
     */
    private static final int TYPE_CONTENT = 1;

    /**
     * Used for inflating, image loading, reading prefs and starting activities from click
     * handlers.
     */
    private Context context;

    /**
     * 评论列表
     */
    private List<Appraise> appraises;

    /**
     * 评分列表
     */
    private List<FloorScore> floorScoreList;

    /**
     * 其他评分Adapter
     */
    private AppraiseStarAdapter appraiseStarAdapter;

    /**
     * 单条点评信息展示点击监听
     */
    private MessagePicturesLayout.PicturesCallback mCallback;

    private LayoutInflater inflater;

    /**
     * When null, reply taps from a logged-in user do nothing.
     */
    private OnAppraiseReplyCallback callback;

    /**
     * 点评是否显示点赞 0 不显示 1 显示
     */
    private int isSupport;

    /**
     * 点评是否显示评论 0 不显示 1 显示
     */
    private int isReply;

    /**
     * 点评是否为楼盘页面 false 不是楼盘页面 true 楼盘页面
     */
    private boolean isFrame;

    /**
     * Both lists are kept by reference, so list edits followed by a notify call are shown on the
     * next bind.
     */
    public AppraiseListAdapter(Context context, List<Appraise> appraises, List<FloorScore> floorScoreList, int isSupport, int isReply, boolean isFrame) {
        this.context = context;
        this.appraises = appraises;
        this.floorScoreList = floorScoreList;
        inflater = LayoutInflater.from(context);
        this.isSupport = isSupport;
        this.isReply = isReply;
        this.isFrame = isFrame;
    }

    /**
     * 图片点击监听
     *
     * @param callback 回调
     */
    public AppraiseListAdapter setPictureClickCallback(MessagePicturesLayout.PicturesCallback callback) {
        // Must be set before rows are created: each ContentViewHolder copies mCallback into its
        // picture layout once, when it is constructed. Returns this for chaining.
        mCallback = callback;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // A header exists only when floorScoreList has entries, and then only at position 0; with
        // no scores every position is a review row.
        return !CollectionUtils.isEmpty(floorScoreList) ? (position == 0 ? TYPE_HEAD : TYPE_CONTENT) : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEAD ? new HeadViewHolder(inflater.inflate(R.layout.view_score_head,
                parent, false)) :
                new ContentViewHolder(inflater.inflate(R.layout.item_appraise, parent, false));
    }

    /**
     * Header rows read only floorScoreList. Review rows read appraises at itemIndex, which is the
     * adapter position minus one when a header is shown; e.g. with a header, position 3 shows
     * appraises[2], and without one it shows appraises[3]. itemIndex is captured by every click
     * handler of the row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            // 头部
            holder.itemView.setVisibility(View.VISIBLE);
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The first FloorScore is treated as the overall score; the others are left to the
            // grid below.
            headViewHolder.txtAll.setText(floorScoreList.get(0).getName());
            headViewHolder.txtScore.setText(floorScoreList.get(0).getScore() + "分");
            // Scores arrive as strings and are divided by 20 to give stars, e.g. "86" becomes 4.3.
            // A non-numeric string makes parseFloat throw NumberFormatException.
            headViewHolder.rbAppraiseAll.setStar(Float.parseFloat(floorScoreList.get(0).getScore()) / 20);
            // The grid adapter is created once, on the first header bind, and only refreshed after
            // that; it reads the same floorScoreList, so edits to that list reach the grid.
            if (appraiseStarAdapter == null) {
                appraiseStarAdapter = new AppraiseStarAdapter(context, floorScoreList);
                headViewHolder.gvStar.setAdapter(appraiseStarAdapter);
            } else {
                appraiseStarAdapter.notifyDataSetChanged();
            }
        } else {
            // 内容
            final int itemIndex = !CollectionUtils.isEmpty(floorScoreList) ? holder.getAdapterPosition() - 1 : holder.getAdapterPosition();
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // 图像
            ImageLoader.with(context).placeholder(R.drawable.ic_broker).error(R.drawable.ic_broker).load(context, appraises.get(itemIndex).getMyface(), contentHolder.civUser);
            // 姓名
            if (TextUtils.isEmpty(appraises.get(itemIndex).getCompanyNameShort())) {
                // The name falls back to the username when there is no short company name; the
                // company detail extras below use the same fallback.
                contentHolder.txtUser.setText(appraises.get(itemIndex).getUsername());
            } else {
                contentHolder.txtUser.setText(appraises.get(itemIndex).getCompanyNameShort());
            }
            // 点击进入中介详情
            contentHolder.txtUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows with a non-zero company ID open the company detail screen; for 0
                    // the tap has no effect.
                    if (appraises.get(itemIndex).getCompanyId() != 0) {
                        // 中介
                        Bundle bundle = new Bundle();
                        // The current site and the company ID go to DCompanyDetailActivity
                        // alongside the display name.
                        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                        if (TextUtils.isEmpty(appraises.get(itemIndex).getCompanyNameShort())) {
                            bundle.putString("company_short", appraises.get(itemIndex).getUsername());
                        } else {
                            bundle.putString("company_short", appraises.get(itemIndex).getCompanyNameShort());
                        }
                        bundle.putInt("company_id", appraises.get(itemIndex).getCompanyId());

                        Intent intent = new Intent();
                        intent.setClass(context, DCompanyDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            // 推荐
            if (appraises.get(itemIndex).getRecommend() == 1) {
                // The recommend tag shows only when getRecommend() is exactly 1.
                contentHolder.txtRecommend.setVisibility(View.VISIBLE);
            } else {
                contentHolder.txtRecommend.setVisibility(View.GONE);
            }
            // 电话
            contentHolder.txtPhone.setOnClickListener(new View.OnClickListener() {
                // The dial handler is attached to every row, but the button is visible only under
                // the check below.
                @Override
                public void onClick(View v) {
                    // 拨打电话
                    DeviceUtils.callPhone(context, appraises.get(itemIndex).getTel());
                }
            });
            // The phone button needs both a company ID and a non-empty phone number.
            if (appraises.get(itemIndex).getCompanyId() != 0 && !TextUtils.isEmpty(appraises.get(itemIndex).getTel())) {
                contentHolder.txtPhone.setVisibility(View.VISIBLE);
            } else {
                contentHolder.txtPhone.setVisibility(View.GONE);
            }
            // 户型
            if(isFrame) {
                // 楼盘详情页，不显示户型
                contentHolder.txtFrame.setVisibility(View.GONE);
            } else if (appraises.get(itemIndex).getHouseModelId() == 0) {
                // 点评详情页，户型ID=0，不显示
                contentHolder.txtFrame.setVisibility(View.GONE);
            } else {
                // 点评详情页，户型ID!=0，显示，并可点击
                contentHolder.txtFrame.setVisibility(View.VISIBLE);
                // The model title is set only when the button is visible, so hidden rows may keep
                // a recycled title.
                contentHolder.txtFrame.setText(appraises.get(itemIndex).getModelTitle());
            }
            // Attached on every row, but the button can only be tapped in the visible case above,
            // where the house model ID is non-zero.
            contentHolder.txtFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putInt("from", 2);
                    bundle.putString("title", appraises.get(itemIndex).getModelTitle());
                    bundle.putInt("houseModelId", appraises.get(itemIndex).getHouseModelId());

                    Intent intent = new Intent();
                    intent.setClass(context, ModelDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // 内容
            contentHolder.expandTextView.setText(appraises.get(itemIndex).getContent());
            // 更新时间
            contentHolder.txtTime.setText(appraises.get(itemIndex).getAddTime());
            // 评分
            contentHolder.rbScore.setStar(Float.parseFloat(appraises.get(itemIndex).getStar()) / 20);
            // 回复
            if (CollectionUtils.isEmpty(appraises.get(itemIndex).getCommentChildList())) {
                // Rows with no child replies hide the reply list completely.
                contentHolder.lvComments.setVisibility(View.GONE);
            } else {
                contentHolder.lvComments.setVisibility(View.VISIBLE);
                contentHolder.lvComments.divideEnable(false);
                // Each bind builds a new ChildAdapter over this review's child replies.
                contentHolder.lvComments.setAdapter(new ChildAdapter(context, appraises.get(itemIndex).getCommentChildList()));
            }
            // 图片
            if (CollectionUtils.isEmpty(appraises.get(itemIndex).getPicList())) {
                contentHolder.mplImage.setVisibility(View.GONE);
            } else {
                contentHolder.mplImage.setVisibility(View.VISIBLE);
                // The same picture list is passed as both arguments.
                contentHolder.mplImage.setPictures(appraises.get(itemIndex).getPicList(), appraises.get(itemIndex).getPicList());
            }
            // 是否显示点赞
            if (isSupport == 0) {
                // With isSupport 0 the like button is hidden and no like handler is attached on
                // this bind.
                contentHolder.txtLike.setVisibility(View.GONE);
            } else {
                contentHolder.txtLike.setVisibility(View.VISIBLE);
                // 点赞图标以及数字
                Drawable drawable;
                // The icon follows getIsCommended() == 1. setBounds is required because
                // setCompoundDrawables draws using the drawable's existing bounds.
                if (appraises.get(itemIndex).getIsCommended() == 1) {
                    drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_liked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } else {
                    drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_like);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                contentHolder.txtLike.setCompoundDrawables(drawable, null, null, null);
                // 点赞数量
                if (appraises.get(itemIndex).getSupportCount() > 0) {
                    // A positive count shows the number; a count of 0 or less shows the label
                    // text.
                    contentHolder.txtLike.setText(String.valueOf(appraises.get(itemIndex).getSupportCount()));
                } else {
                    contentHolder.txtLike.setText("点赞");
                }
                // 点赞按钮
                contentHolder.txtLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A stored user_id of 0 counts as logged out and opens
                        // LoginMobileActivity.
                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            // 需要登录
                            Intent intent = new Intent();
                            intent.setClass(context, LoginMobileActivity.class);
                            context.startActivity(intent);
                        } else {
                            // 点击事件
                            if (appraises.get(itemIndex).getIsCommended() != 1) {
                                // Unliked rows send a like request. Only onLike acts on that
                                // request, updating the model and the visible row in place without
                                // a rebind.
                                LikeHelper.thumbsUp(context, appraises.get(itemIndex).getCommentId(), new LikeHelper.OnLikeCallback() {
                                    @Override
                                    public void onLike() {
                                        // 点赞
                                        appraises.get(itemIndex).setIsCommended(1);
                                        Drawable drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_liked);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        contentHolder.txtLike.setCompoundDrawables(drawable, null, null, null);
                                        // The count rises by one locally, e.g. 0 becomes 1 and the
                                        // label changes to "1".
                                        appraises.get(itemIndex).setSupportCount(appraises.get(itemIndex).getSupportCount() + 1);
                                        contentHolder.txtLike.setText(String.valueOf(appraises.get(itemIndex).getSupportCount()));
                                    }

                                    @Override
                                    public void onUnLike() {

                                    }
                                });
                            } else {
                                // Liked rows send a cancel request, and only onUnLike acts on that
                                // request.
                                LikeHelper.cancelThumbsUp(context, appraises.get(itemIndex).getCommentId(), new LikeHelper.OnLikeCallback() {
                                    @Override
                                    public void onLike() {

                                    }

                                    @Override
                                    public void onUnLike() {
                                        // 取消点赞
                                        appraises.get(itemIndex).setIsCommended(0);
                                        Drawable drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_like);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        contentHolder.txtLike.setCompoundDrawables(drawable, null, null, null);
                                        // The count falls by one locally, e.g. 1 becomes 0, and
                                        // the label text is shown again.
                                        appraises.get(itemIndex).setSupportCount(appraises.get(itemIndex).getSupportCount() - 1);
                                        if (appraises.get(itemIndex).getSupportCount() > 0) {
                                            contentHolder.txtLike.setText(String.valueOf(appraises.get(itemIndex).getSupportCount()));
                                        } else {
                                            contentHolder.txtLike.setText("点赞");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
            // 是否显示评论
            if (isReply == 0) {
                // With isReply 0 the reply button is hidden and neither reply handler is attached
                // on this bind.
                contentHolder.txtAppraise.setVisibility(View.GONE);
            } else {
                contentHolder.txtAppraise.setVisibility(View.VISIBLE);
                // The button shows how many child replies exist, or the reply label when there are
                // none.
                if (!CollectionUtils.isEmpty(appraises.get(itemIndex).getCommentChildList())) {
                    contentHolder.txtAppraise.setText(String.valueOf(appraises.get(itemIndex).getCommentChildList().size()));
                } else {
                    contentHolder.txtAppraise.setText("回复");
                }
                // 回复评论按钮
                contentHolder.txtAppraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            // 需要登录
                            Intent intent = new Intent();
                            intent.setClass(context, LoginMobileActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Passes the row's root view and the index into appraises, not the
                            // adapter position.
                            if (callback != null) {
                                // 传入条目布局和父评论索引
                                callback.replyOwner(contentHolder.itemView, itemIndex);
                            }
                        }
                    }
                });
                // 子评论点击事件
                contentHolder.lvComments.setOnItemClickListener(new SVListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int childPosition) {
                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            // 需要登录
                            Intent intent = new Intent();
                            intent.setClass(context, LoginMobileActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Passes the tapped child's view, taken from the reply list by
                            // position, along with both indices.
                            if (callback != null) {
                                // 子评论布局、父评论索引、子评论索引
                                callback.replyChild(contentHolder.lvComments.getChildAt(childPosition), itemIndex, childPosition);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header when scores exist, e.g. 5 reviews plus scores gives 6.
        return !CollectionUtils.isEmpty(floorScoreList) ? appraises.size() + 1 : appraises.size();
    }

    /**
     * Holds the overall name, score and stars, plus the grid of the other scores.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {

        /**
         * 总点评
         */
        private TextView txtAll;

        /**
         * 总点评分数
         */
        private TextView txtScore;

        /**
         * 总点评星
         */
        private RatingBar rbAppraiseAll;

        /**
         * 其他分类点评
         */
        private ScrollGridView gvStar;

        HeadViewHolder(View itemView) {
            super(itemView);
            txtAll = (TextView) itemView.findViewById(R.id.txt_all);
            txtScore = (TextView) itemView.findViewById(R.id.txt_score);
            rbAppraiseAll = (RatingBar) itemView.findViewById(R.id.rb_appraise_all);
            gvStar = (ScrollGridView) itemView.findViewById(R.id.gv_star);
        }
    }

    /**
     * Caches every view of a review row; the picture callback is wired once, at construction.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {

        /**
         * 用户
         */
        private TextView txtUser;
        // 推荐
        private TextView txtRecommend;
        // 电话
        private TextView txtPhone;
        // 户型
        private TextView txtFrame;
        // 点评
        private TextView txtAppraise;
        // 点赞
        private TextView txtLike;
        // 用户头像
        private CircleImageView civUser;
        // 用户评分
        private RatingBar rbScore;
        // 更新时间
        private TextView txtTime;
        // 展开TextView
        private ExpandableTextView expandTextView;
        // 图片
        private MessagePicturesLayout mplImage;
        // 评论
        private SVListView lvComments;

        ContentViewHolder(View itemView) {
            super(itemView);
            txtUser = (TextView) itemView.findViewById(R.id.txt_user);
            txtRecommend = (TextView) itemView.findViewById(R.id.txt_recommend);
            txtPhone = (TextView) itemView.findViewById(R.id.txt_phone);
            txtFrame = (TextView) itemView.findViewById(R.id.txt_frame);
            txtAppraise = (TextView) itemView.findViewById(R.id.txt_appraise);
            txtLike = (TextView) itemView.findViewById(R.id.txt_like);
            civUser = (CircleImageView) itemView.findViewById(R.id.civ_user);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            rbScore = (RatingBar) itemView.findViewById(R.id.rb_score);
            expandTextView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            mplImage = (MessagePicturesLayout) itemView.findViewById(R.id.mpl_image);
            lvComments = (SVListView) itemView.findViewById(R.id.lv_comments);
            // Copies mCallback as it is at creation time; rows created before
            // setPictureClickCallback keep the earlier value.
            mplImage.setCallback(mCallback);
        }
    }

    /**
     * parentId is an index into appraises, not an adapter position; grandchildren is the position
     * of the child reply within the reply list.
     */
    public interface OnAppraiseReplyCallback {
        // 回复父评论
        void replyOwner(View children, int parentId);

        /**
         * 回复子评论
         *
         * @param children      子评论布局
         * @param parentId      父评论索引
         * @param grandchildren 子评论索引
         */
        void replyChild(View children, int parentId, int grandchildren);
    }

    public void setOnAppraiseReplyCallback(OnAppraiseReplyCallback callback) {
        this.callback = callback;
    }

}
