/*
 * Feeds a RecyclerView with a list of reviews, preceded by one score-summary row whenever
 * floorScores is non-empty. Row type 0 is that header: it is built from the first FloorScore, with
 * a FloorStarAdapter grid for the other scores. Every other row is an AppraiseViewHolder bound to
 * the Appraise at its position, shifted back by one when the header is present. Review rows wire
 * their own clicks: opening a company page, calling or chatting with authors of user type 9,
 * toggling likes through LikeHelper, and forwarding reply and child-comment taps to the
 * AppraiseActionListener. Before acting, the like, reply and child-comment taps read the user_id
 * from UserPrefs and start LoginGate instead when it is 0.
 */
package app.appraise;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.DCompanyDetailActivity;
import com.ixvebex.app.bean.Adviser;
import com.ixvebex.app.bean.appraise.Appraise;
import com.ixvebex.app.bean.appraise.FloorScore;
import com.ixvebex.app.bean.newhouse.FloorDetail;
import com.ixvebex.app.widget.RatingBar;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import app.location.RoundCropTransformation;
import app.location.LoginGate;
import app.chat.ChatHelper;
import app.device.DeviceUtils;
import app.device.ResourceUtils;
import config.SiteConfig;
import prefs.UserPrefs;
import util.CollectionUtils;
import util.ServiceLocator;
import com.ixvebex.app.helper.appraise.LikeHelper;

import java.util.List;

/**
 * Holds the caller's lists as given rather than copies. The like callbacks change the Appraise
 * objects in place, so a later rebind of the same review shows the updated like state and count.
 */
public class AppraiseAdapter2 extends
        RecyclerView.Adapter {
    private Context context;

    private List<Appraise> appraises;
    private List<FloorScore> floorScores;
    private LayoutInflater inflater;

    private AppraiseActionListener actionListener;
    /**
     * Each review holder's pictures layout receives this when the holder is constructed, so it
     * only reaches holders created after it is set.
     */
    private MessagePicturesLayout.PicturesCallback picturesCallback;
    /**
     * Created on the first header bind and kept, so later header binds only notify it instead of
     * building a new one.
     */
    private FloorStarAdapter starAdapter;

    /**
     * Used as a flag: 0 hides the like control and any other value shows it; showReply works the
     * same way for the reply control.
     */
    private int showLike;
    private int showReply;

    private boolean allowAction;

    /**
     * The chat button sends a message only when this is non-null; sourceId travels with that
     * message as a string.
     */
    private FloorDetail floorDetail;
    private int sourceId;


    public AppraiseAdapter2(Context context, List<Appraise> appraises, List<FloorScore> floorScores, int showLike, int showReply,
                            boolean allowAction, FloorDetail floorDetail, int sourceId) {
        this.context = context;
        this.appraises = appraises;
        this.floorScores = floorScores;
        this.floorDetail = floorDetail;
        this.sourceId = sourceId;
        inflater = LayoutInflater.from(context);
        this.showLike = showLike;
        this.showReply = showReply;
        this.allowAction = allowAction;
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the header. For example, 3 reviews with a non-empty score list
        // give 4 rows, and without scores they give 3.
        if (!CollectionUtils.isEmpty(floorScores)) {
            return appraises.size() + 1;
        } else {
            return appraises.size();
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {


        if (getItemViewType(position) == 0) {

            viewHolder.itemView.setVisibility(View.VISIBLE);
            final ScoreHeadViewHolder holder = (ScoreHeadViewHolder) viewHolder;

            // The first FloorScore is the overall one. Its score string must parse as a float, and
            // dividing by 20 turns it into stars, so a score of "85" becomes 4.25.
            holder.allText.setText(floorScores.get(0).getName());
            holder.scoreText.setText(floorScores.get(0).getScore() + "分");
            holder.ratingAll.setStar(Float.parseFloat(floorScores.get(0).getScore()) / 20F);

            // The grid adapter reads the same floorScores list, so notifying it is enough to show
            // changed scores.
            if (starAdapter == null) {
                starAdapter = new FloorStarAdapter(context, floorScores);
                holder.starGrid.setAdapter(starAdapter);
            } else {
                starAdapter.notifyDataSetChanged();
            }

        } else {


            // the score header takes the first row when scores exist
            final int tipPosition;
            if (!CollectionUtils.isEmpty(floorScores)) {
                // For example, with the header present, adapter row 1 maps to review 0. The
                // listeners below capture this index, so callbacks report review indexes, not
                // adapter rows.
                tipPosition = viewHolder.getAdapterPosition() - 1;
            } else {
                tipPosition = viewHolder.getAdapterPosition();
            }

            final AppraiseViewHolder holder = (AppraiseViewHolder) viewHolder;
            final Appraise appraise = appraises.get(tipPosition);

            Glide.with(this.context)
                    .load(appraise.getMyface())
                    .transform(new RoundCropTransformation(this.context))
                    .placeholder(R.drawable.ic_broker_cricle)
                    .error(R.drawable.ic_broker_cricle)
                    .into(holder.avatar);


            // The label shows the company short name when there is one, and the username
            // otherwise. On rows of user type 9, a non-empty truename set further down overrides
            // both.
            final String userName = appraise.getUsername();

            if (TextUtils.isEmpty(appraise.getCompanyNameShort())) {
                holder.userName.setText(userName);
            } else {
                holder.userName.setText(appraise.getCompanyNameShort());
            }

            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a companyId of 0 the tap does nothing. Otherwise the company page
                    // receives the site, the id, and the same name choice as the label, without
                    // the truename override.
                    if (appraise.getCompanyId() != 0) {
                        Bundle params = new Bundle();
                        params.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                        if (TextUtils.isEmpty(appraise.getCompanyNameShort())) {
                            params.putString("company_short", userName);
                        } else {
                            params.putString("company_short", appraise.getCompanyNameShort());
                        }

                        params.putInt("company_id", appraise.getCompanyId());
                        Intent intent = new Intent();
                        intent.setClass(context, DCompanyDetailActivity.class);
                        intent.putExtras(params);
                        context.startActivity(intent);
                    }
                }
            });

            // The flag value 1 shows the recommend marker. Both branches set visibility because a
            // recycled holder keeps the previous row's state.
            if (appraise.getRecommend() == 1) {
                holder.recommendText.setVisibility(View.VISIBLE);
            } else {
                holder.recommendText.setVisibility(View.GONE);
            }

            holder.contentText.setText(appraise.getContent());

            holder.timeText.setText(appraise.getAddTime());

            // The type marker and the phone and chat buttons appear only for user type 9 with a
            // non-empty name that lacks the fixed marker text. All other rows hide them explicitly
            // so recycled holders do not carry them over.
            if (appraise.getUserType() == 9 && !TextUtils.isEmpty(userName) &&
                    !userName.contains("fccs网友")) {

                holder.typeText.setVisibility(View.VISIBLE);
                holder.phoneButton.setVisibility(View.VISIBLE);
                holder.chatButton.setVisibility(View.VISIBLE);

                holder.phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeviceUtils.callPhone(context, appraise.getExtPhone());

                    }
                });

                holder.chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Adviser adviser = new Adviser();
                        adviser.setAdviserId(appraise.getUserId());
                        adviser.setTrueName(appraise.getTruename());


                        // The site is read at tap time, not at bind time.
                        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");

                        if (floorDetail != null) {
                            ChatHelper.sendHouseMessage(context, adviser.getAdviserId(), 9, sourceId + "", 3, site, floorDetail, adviser);
                        }
                    }
                });

                if (!TextUtils.isEmpty(appraise.getTruename())) {
                    holder.userName.setText(appraise.getTruename());
                }

            } else {
                holder.typeText.setVisibility(View.GONE);
                holder.phoneButton.setVisibility(View.GONE);
                holder.chatButton.setVisibility(View.GONE);
            }


            // The review's star string must parse as a float; it is scaled by 20 like the header,
            // so "60" gives 3 stars.
            holder.ratingBar.setStar(Float.parseFloat(appraise.getStar()) / 20F);

            // An empty or missing child list hides the inner list. Otherwise each bind gives the
            // list a new ChildCommentAdapter over that review's children.
            if (CollectionUtils.isEmpty(appraise.getCommentChildList())) {
                holder.commentList.setVisibility(View.GONE);
            } else {
                holder.commentList.setVisibility(View.VISIBLE);
                holder.commentList.setScrollEnabled(false);
                holder.commentList.setAdapter(new ChildCommentAdapter(context, appraise.getCommentChildList()));
            }

            // The same picture list is passed as both arguments of setPictures.
            if (CollectionUtils.isEmpty(appraise.getPicList())) {
                holder.picturesLayout.setVisibility(View.GONE);
            } else {
                holder.picturesLayout.setVisibility(View.VISIBLE);
                holder.picturesLayout.setPictures(appraise.getPicList(), appraise.getPicList());

            }

            if (showLike == 0) {
                holder.likeText.setVisibility(View.GONE);
            } else {
                holder.likeText.setVisibility(View.VISIBLE);

                Drawable drawable;
                if (appraise.getIsCommended() == 1) {
                    drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_liked);
                    // setCompoundDrawables draws only drawables that already have bounds, so each
                    // icon is sized to its minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } else {
                    drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_like);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                holder.likeText.setCompoundDrawables(drawable, null, null, null);

                // A count of 0 or less shows the fixed like label instead of a number.
                if (appraise.getSupportCount() > 0) {
                    holder.likeText.setText(String.valueOf(appraise.getSupportCount()));
                } else {
                    holder.likeText.setText("点赞");
                }

                holder.likeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A stored user_id of 0 counts as logged out, and the tap only opens the
                        // login flow.
                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            new LoginGate(context).startLogin(null);
                        } else if (appraise.getIsCommended() != 1) {


                            // Only the onLike result matters here. It marks the review as liked
                            // and raises the count on both the model and the view, for example
                            // from 4 to 5.
                            LikeHelper.thumbsUp(context, appraise.getCommentId(), new LikeHelper.OnLikeCallback() {
                                @Override
                                public void onLike() {
                                    appraise.setIsCommended(1);

                                    Drawable drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_liked);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    holder.likeText.setCompoundDrawables(drawable, null, null, null);
                                    appraise.setSupportCount(appraise.getSupportCount() + 1);
                                    holder.likeText.setText(String.valueOf(appraise.getSupportCount()));
                                }

                                @Override
                                public void onUnLike() {

                                }
                            });

                        } else {

                            // This is the reverse path: onUnLike clears the flag and lowers the
                            // count. Dropping from 1 to 0 brings back the text label rather than
                            // showing "0".
                            LikeHelper.cancelThumbsUp(context, appraise.getCommentId(), new LikeHelper.OnLikeCallback() {
                                @Override
                                public void onLike() {

                                }

                                @Override
                                public void onUnLike() {
                                    appraise.setIsCommended(0);
                                    Drawable drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_like);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    holder.likeText.setCompoundDrawables(drawable, null, null, null);

                                    appraise.setSupportCount(appraise.getSupportCount() - 1);

                                    if (appraise.getSupportCount() > 0) {
                                        holder.likeText.setText(String.valueOf(appraise.getSupportCount()));
                                    } else {
                                        holder.likeText.setText("点赞");
                                    }
                                }
                            });

                        }

                    }
                });
            }

            if (showReply == 0) {
                holder.replyCountText.setVisibility(View.GONE);
            } else {
                holder.replyCountText.setVisibility(View.VISIBLE);

                // Shows how many child comments the review has, or the fixed reply label when it
                // has none.
                if (!CollectionUtils.isEmpty(appraise.getCommentChildList())) {
                    holder.replyCountText.setText(String.valueOf(appraise.getCommentChildList().size()));
                } else {
                    holder.replyCountText.setText("回复");
                }

                holder.replyCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            new LoginGate(context).startLogin(null);
                        } else if (actionListener != null) {
                            // Passes the whole row view and the review index; without a listener
                            // the tap does nothing.
                            actionListener.onReplyClick(holder.itemView, tipPosition);
                        }

                    }
                });


                // This listener is attached only when replies are shown. It reports the tapped
                // child's view within the inner list, the parent review index and the child index.
                holder.commentList.setOnItemClickListener(new SVListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            new LoginGate(context).startLogin(null);
                        } else if (actionListener != null) {
                            actionListener.onChildClick(holder.commentList.getChildAt(position), tipPosition, position);
                        }
                    }
                });

            }
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == 0) {
            return new ScoreHeadViewHolder(inflater.inflate(R.layout.view_score_head, viewGroup, false));
        } else {
            return new AppraiseViewHolder(inflater.inflate(R.layout.item_appraise2, viewGroup, false));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only row 0, and only when there are scores, is the header type; every other row is a
        // review.
        if (!CollectionUtils.isEmpty(floorScores) && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The listener is read when a tap happens, so it can be set or replaced after rows are bound.
     */
    public void setActionListener(AppraiseActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public interface AppraiseActionListener {
        void onReplyClick(View view, int position);

        void onChildClick(View view, int parentPosition, int childPosition);
    }

    /**
     * Returns the adapter so the call can be chained.
     */
    public AppraiseAdapter2 setPicturesCallback(MessagePicturesLayout.PicturesCallback picturesCallback) {
        this.picturesCallback = picturesCallback;
        return this;
    }


    private class ScoreHeadViewHolder extends RecyclerView.ViewHolder {

        private RatingBar ratingAll;
        private TextView allText;
        private TextView scoreText;
        private ScrollGridView starGrid;

        ScoreHeadViewHolder(View v) {
            super(v);
            allText = (TextView) v.findViewById(R.id.txt_all);
            scoreText = (TextView) v.findViewById(R.id.txt_score);
            ratingAll = (RatingBar) v.findViewById(R.id.rb_appraise_all);
            starGrid = (ScrollGridView) v.findViewById(R.id.gv_star);
        }
    }

    private class AppraiseViewHolder extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView recommendText;
        private TextView replyCountText;
        private TextView likeText;
        private android.widget.ImageView avatar;
        private TextView timeText;
        private RatingBar ratingBar;
        private com.ms.square.android.expandabletextview.ExpandableTextView contentText;
        private MessagePicturesLayout picturesLayout;
        private SVListView commentList;
        private TextView typeText;
        private android.widget.ImageView phoneButton;
        private android.widget.ImageView chatButton;

        AppraiseViewHolder(View itemView) {
            super(itemView);

            userName = (TextView) itemView.findViewById(R.id.txt_user);
            recommendText = (TextView) itemView.findViewById(R.id.txt_recommend);
            replyCountText = (TextView) itemView.findViewById(R.id.txt_appraise);
            likeText = (TextView) itemView.findViewById(R.id.txt_like);
            avatar = (ImageView) itemView.findViewById(R.id.civ_user);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rb_score);
            contentText = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            picturesLayout = (MessagePicturesLayout) itemView.findViewById(R.id.mpl_image);
            commentList = (SVListView) itemView.findViewById(R.id.lv_comments);
            typeText = (TextView) itemView.findViewById(R.id.item_appraise_type);
            phoneButton = (ImageView) itemView.findViewById(R.id.item_appraise_phone);
            chatButton = (ImageView) itemView.findViewById(R.id.item_appraise_chat);

            // The callback is captured once per holder, so a holder built before
            // setPicturesCallback keeps the earlier value.
            picturesLayout.setCallback(picturesCallback);

        }
    }


}
