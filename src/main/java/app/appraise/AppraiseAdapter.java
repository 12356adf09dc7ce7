/*
 * Binds a list of appraisal entries into a RecyclerView, optionally preceded by one score header
 * row when the floor score list is non-empty. getItemCount, getItemViewType and onBindViewHolder
 * all derive the header offset from the same emptiness check, so the header sits at position 0 and
 * each appraisal one slot later. Binding fills each row from its Appraise and wires click handlers
 * that open detail screens, dial a phone, toggle likes through LikeHelper, or pass reply and
 * comment taps to the registered listener after a login check. Like results are written back into
 * the shared Appraise objects and the bound views directly.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.DCompanyDetailActivity;
import com.ixvebex.app.activity.ModelDetailActivity;
import com.ixvebex.app.bean.appraise.Appraise;
import com.ixvebex.app.bean.appraise.FloorScore;
import com.ixvebex.app.widget.RatingBar;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ixvebex.library.widget.image.CircleImageView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.DeviceUtils;
import app.device.ResourceUtils;
import app.location.LoginGate;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import util.ServiceLocator;

import com.ixvebex.library.image.ImageLoader;

import com.ixvebex.app.helper.appraise.LikeHelper;

import java.util.List;

public class AppraiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Appraise> appraises;
    private OnAppraiseActionListener actionListener;
    private LayoutInflater inflater;
    /**
     * Score rows for the header; when null or empty no header row is added, and entry 0 supplies
     * the overall name and score.
     */
    private List<FloorScore> floorScores;
    /**
     * Grid adapter for the header, built on the first header bind and only refreshed afterwards.
     */
    private FloorStarAdapter floorScoreAdapter;
    /**
     * Handed to each row's picture layout when its holder is built, so it must be set before rows
     * are created to reach them.
     */
    private MessagePicturesLayout.PicturesCallback picturesCallback;
    /**
     * Zero hides the like control on every row; any other value shows it and enables toggling.
     */
    private int likeMode;
    /**
     * Zero hides the reply control and leaves comment taps unhandled; any other value turns both
     * on.
     */
    private int replyMode;
    /**
     * When true the model button is hidden on every row whatever its house model id.
     */
    private boolean hideFrame;

    /**
     * The lists are kept by reference, so changes made to them later appear after a notify call.
     */
    public AppraiseAdapter(Context context, List<Appraise> appraises, List<FloorScore> scores, int likeMode, int replyMode, boolean hideFrame) {
        this.context = context;
        this.appraises = appraises;
        this.floorScores = scores;
        this.inflater = LayoutInflater.from(context);
        this.likeMode = likeMode;
        this.replyMode = replyMode;
        this.hideFrame = hideFrame;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header; e.g. five appraisals with scores give six items, without
        // scores five.
        if (!CollectionUtils.isEmpty(floorScores)) {
            return appraises.size() + 1;
        }
        return appraises.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 is only returned for position 0 when scores exist, so the casts below match the
        // holder built by onCreateViewHolder.
        if (getItemViewType(position) == 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            final ScoreHeaderViewHolder scoreHolder = (ScoreHeaderViewHolder) holder;
            scoreHolder.allText.setText(floorScores.get(0).getName());
            scoreHolder.scoreText.setText(floorScores.get(0).getScore() + "分");
            // The score string is parsed and divided by 20 for the star bar, so "80" gives 4.0
            // stars; text that is not a number throws NumberFormatException.
            scoreHolder.scoreBar.setStar(Float.parseFloat(floorScores.get(0).getScore()) / 20);

            // The grid adapter is made once and attached to this header's grid; later binds reuse
            // it and only call notifyDataSetChanged, which picks up changes made to floorScores in
            // place.
            if (floorScoreAdapter == null) {
                floorScoreAdapter = new FloorStarAdapter(context, floorScores);
                scoreHolder.starGrid.setAdapter(floorScoreAdapter);
            } else {
                floorScoreAdapter.notifyDataSetChanged();
            }
        } else {
            // Removes the header slot from the adapter position: with scores present, adapter
            // position 3 maps to appraise index 2.
            int offset = 0;
            if (!CollectionUtils.isEmpty(floorScores)) {
                offset = 1;
            }

            // The index is fixed at bind time and captured by every click handler below, which
            // read the appraisal at this index when tapped.
            final int appraisePosition = holder.getAdapterPosition() - offset;
            final AppraiseViewHolder appraiseHolder = (AppraiseViewHolder) holder;
            ImageLoader.with(context).placeholder(R.drawable.ic_broker).error(R.drawable.ic_broker).
                    load(context, appraises.get(appraisePosition).getMyface(), appraiseHolder.avatar);

            // The short company name is preferred; the user name is the fallback when it is null
            // or empty.
            if (TextUtils.isEmpty(appraises.get(appraisePosition).getCompanyNameShort())) {
                appraiseHolder.userName.setText(appraises.get(appraisePosition).getUsername());
            } else {
                appraiseHolder.userName.setText(appraises.get(appraisePosition).getCompanyNameShort());
            }

            appraiseHolder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Only entries with a non-zero company id open the company detail screen; the
                    // site from SiteConfig, the displayed name and the id go along as extras.
                    if (appraises.get(appraisePosition).getCompanyId() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                        if (TextUtils.isEmpty(appraises.get(appraisePosition).getCompanyNameShort())) {
                            bundle.putString("company_short", appraises.get(appraisePosition).getUsername());
                        } else {
                            bundle.putString("company_short", appraises.get(appraisePosition).getCompanyNameShort());
                        }
                        bundle.putInt("company_id", appraises.get(appraisePosition).getCompanyId());
                        Intent intent = new Intent();
                        intent.setClass(context, DCompanyDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    // Click tracking runs for every tap, including ones that start nothing.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            appraiseHolder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    DeviceUtils.callPhone(context, appraises.get(appraisePosition).getTel());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The call button is shown only when both a company id and a phone number are present,
            // so the dial handler above is reachable only then.
            if (appraises.get(appraisePosition).getCompanyId() == 0 || TextUtils.isEmpty(appraises.get(appraisePosition).getTel())) {
                appraiseHolder.phone.setVisibility(View.GONE);
            } else {
                appraiseHolder.phone.setVisibility(View.VISIBLE);
            }

            if (appraises.get(appraisePosition).getRecommend() == 1) {
                appraiseHolder.recommend.setVisibility(View.VISIBLE);
            } else {
                appraiseHolder.recommend.setVisibility(View.GONE);
            }

            // hideFrame overrides the entry: the button shows only when hideFrame is false and the
            // house model id is non-zero, labelled with the model title.
            if (hideFrame) {
                appraiseHolder.modelButton.setVisibility(View.GONE);
            } else {
                if (appraises.get(appraisePosition).getHouseModelId() == 0) {
                    appraiseHolder.modelButton.setVisibility(View.GONE);
                } else {
                    appraiseHolder.modelButton.setVisibility(View.VISIBLE);
                    appraiseHolder.modelButton.setText(appraises.get(appraisePosition).getModelTitle());
                }
            }

            // Opens the model detail screen with from set to 2, the title and the house model id;
            // it is bound on every row, but a hidden button takes no taps.
            appraiseHolder.modelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("site", ServiceLocator.get(SiteConfig.class).getString(context, "site"));
                    bundle.putInt("from", 2);
                    bundle.putString("title", appraises.get(appraisePosition).getModelTitle());
                    bundle.putInt("houseModelId", appraises.get(appraisePosition).getHouseModelId());
                    Intent intent = new Intent();
                    intent.setClass(context, ModelDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            appraiseHolder.content.setText(appraises.get(appraisePosition).getContent());
            appraiseHolder.time.setText(appraises.get(appraisePosition).getAddTime());
            // Same scale as the header: the star string divided by 20, e.g. "60" gives 3.0.
            appraiseHolder.ratingBar.setStar(Float.parseFloat(appraises.get(appraisePosition).getStar()) / 20);

            // Child comments are shown in a non-scrolling list inside the row, with a fresh
            // adapter on each bind; a null or empty list hides it.
            if (CollectionUtils.isEmpty(appraises.get(appraisePosition).getCommentChildList())) {
                appraiseHolder.commentList.setVisibility(View.GONE);
            } else {
                appraiseHolder.commentList.setVisibility(View.VISIBLE);
                appraiseHolder.commentList.setScrollEnabled(false);
                ChildCommentAdapter commentAdapter = new ChildCommentAdapter(context, appraises.get(appraisePosition).getCommentChildList());
                appraiseHolder.commentList.setAdapter(commentAdapter);
            }

            if (CollectionUtils.isEmpty(appraises.get(appraisePosition).getPicList())) {
                appraiseHolder.picturesLayout.setVisibility(View.GONE);
            } else {
                appraiseHolder.picturesLayout.setVisibility(View.VISIBLE);
                // The same picture list is passed as both arguments to the picture layout.
                appraiseHolder.picturesLayout.setPictures(appraises.get(appraisePosition).getPicList(), appraises.get(appraisePosition).getPicList());
            }
            // The icon follows isCommended, 1 meaning liked, with bounds set to the drawable's
            // minimum size because setCompoundDrawables draws nothing without bounds.
            if (likeMode == 0) {
                appraiseHolder.likeCount.setVisibility(View.GONE);
            } else {
                appraiseHolder.likeCount.setVisibility(View.VISIBLE);
                Drawable drawable;
                if (appraises.get(appraisePosition).getIsCommended() == 1) {
                    drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_liked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } else {
                    drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_like);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                appraiseHolder.likeCount.setCompoundDrawables(drawable, null, null, null);

                // A count above zero is shown as a number; zero or less shows the fixed text label
                // instead.
                if (appraises.get(appraisePosition).getSupportCount() > 0) {
                    appraiseHolder.likeCount.setText(String.valueOf(appraises.get(appraisePosition).getSupportCount()));
                } else {
                    appraiseHolder.likeCount.setText("点赞");
                }

                appraiseHolder.likeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A user id of 0 means nobody is logged in, so the tap starts the login
                        // flow instead of liking.
                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            LoginGate gate = new LoginGate(context);
                            gate.startLogin(null);
                        } else {
                            // An entry not yet liked is liked, otherwise unliked; each request's
                            // callback handles only its own outcome and leaves the other method
                            // empty.
                            if (appraises.get(appraisePosition).getIsCommended() != 1) {
                                // 点赞
                                LikeHelper.thumbsUp(context, appraises.get(appraisePosition).getCommentId(), new LikeHelper.OnLikeCallback() {
                                    @Override
                                    public void onUnLike() {

                                    }

                                    @Override
                                    public void onLike() {
                                        // On success the model is updated before the view, without
                                        // notifying the adapter, so a later rebind reads the same
                                        // state from the model.
                                        appraises.get(appraisePosition).setIsCommended(1);
                                        Drawable drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_liked);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        appraiseHolder.likeCount.setCompoundDrawables(drawable, null, null, null);

                                        // E.g. a count of 4 becomes 5 and the label shows "5".
                                        appraises.get(appraisePosition).setSupportCount(appraises.get(appraisePosition).getSupportCount() + 1);
                                        appraiseHolder.likeCount.setText(String.valueOf(appraises.get(appraisePosition).getSupportCount()));
                                    }
                                });
                            } else {
                                // 取消点赞
                                LikeHelper.cancelThumbsUp(context, appraises.get(appraisePosition).getCommentId(), new LikeHelper.OnLikeCallback() {
                                    @Override
                                    public void onUnLike() {
                                        appraises.get(appraisePosition).setIsCommended(0);
                                        Drawable drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_like);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        appraiseHolder.likeCount.setCompoundDrawables(drawable, null, null, null);
                                        // E.g. 1 becomes 0, and the label falls back to the fixed
                                        // text rather than showing "0".
                                        appraises.get(appraisePosition).setSupportCount(appraises.get(appraisePosition).getSupportCount() - 1);
                                        if (appraises.get(appraisePosition).getSupportCount() > 0) {
                                            appraiseHolder.likeCount.setText(String.valueOf(appraises.get(appraisePosition).getSupportCount()));
                                        } else {
                                            appraiseHolder.likeCount.setText("点赞");
                                        }
                                    }

                                    @Override
                                    public void onLike() {

                                    }
                                });
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // replyMode 0 hides replies and also skips setting the comment tap handler below.
            if (replyMode == 0) {
                appraiseHolder.replyCount.setVisibility(View.GONE);
            } else {
                appraiseHolder.replyCount.setVisibility(View.VISIBLE);
                // The reply label shows how many child comments exist, e.g. "3", or the fixed text
                // when there are none.
                if (!CollectionUtils.isEmpty(appraises.get(appraisePosition).getCommentChildList())) {
                    appraiseHolder.replyCount.setText(String.valueOf(appraises.get(appraisePosition).getCommentChildList().size()));
                } else {
                    appraiseHolder.replyCount.setText("回复");
                }
                appraiseHolder.replyCount.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            LoginGate gate = new LoginGate(context);
                            gate.startLogin(null);
                        } else {
                            // The listener receives the row view and the appraise index, not the
                            // adapter position, so the header offset is already removed.
                            if (actionListener != null) {
                                actionListener.onReplyClick(appraiseHolder.itemView, appraisePosition);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });


                // Tapping a child comment reports the appraise index, the tapped comment's index,
                // and the child view taken from the list at that same index.
                appraiseHolder.commentList.setOnItemClickListener(new SVListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (ServiceLocator.get(UserPrefs.class).getInt(context, "user_id") == 0) {
                            LoginGate gate = new LoginGate(context);
                            gate.startLogin(null);
                        } else {
                            if (actionListener != null) {
                                actionListener.onCommentClick(appraiseHolder.commentList.getChildAt(position), appraisePosition, position);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * viewType comes from getItemViewType: 0 inflates the score header, anything else an appraisal
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ScoreHeaderViewHolder(inflater.inflate(R.layout.view_score_head, parent, false));
        } else {
            return new AppraiseViewHolder(inflater.inflate(R.layout.item_appraise, parent, false));
        }
    }

    /**
     * Position 0 is the header only when floorScores is non-empty; every other position is an
     * appraisal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (!CollectionUtils.isEmpty(floorScores) && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setActionListener(OnAppraiseActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Returns this so it can be chained right after the constructor, before any holders exist.
     */
    public AppraiseAdapter setPicturesCallback(MessagePicturesLayout.PicturesCallback callback) {
        this.picturesCallback = callback;
        return this;
    }

    /**
     * Holds the views of one appraisal row, looked up once when the holder is created.
     */
    private class AppraiseViewHolder extends RecyclerView.ViewHolder {
        private TextView userName;
        private CircleImageView avatar;
        private TextView time;
        private TextView replyCount;
        private TextView likeCount;
        private TextView phone;
        private TextView modelButton;
        private TextView recommend;
        private RatingBar ratingBar;
        private ExpandableTextView content;
        private MessagePicturesLayout picturesLayout;
        private SVListView commentList;

        AppraiseViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.txt_user);
            recommend = (TextView) itemView.findViewById(R.id.txt_recommend);
            phone = (TextView) itemView.findViewById(R.id.txt_phone);
            modelButton = (TextView) itemView.findViewById(R.id.txt_frame);
            replyCount = (TextView) itemView.findViewById(R.id.txt_appraise);
            likeCount = (TextView) itemView.findViewById(R.id.txt_like);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_user);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rb_score);
            content = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            picturesLayout = (MessagePicturesLayout) itemView.findViewById(R.id.mpl_image);
            commentList = (SVListView) itemView.findViewById(R.id.lv_comments);
            // Copies the adapter's current pictures callback; holders made before
            // setPicturesCallback keep the earlier value.
            this.picturesLayout.setCallback(picturesCallback);
        }
    }

    /**
     * Holds the header's overall name, score text, star bar and per-score grid.
     */
    private class ScoreHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView allText;
        private TextView scoreText;
        private RatingBar scoreBar;
        private ScrollGridView starGrid;

        ScoreHeaderViewHolder(View itemView) {
            super(itemView);
            allText = (TextView) itemView.findViewById(R.id.txt_all);
            scoreText = (TextView) itemView.findViewById(R.id.txt_score);
            scoreBar = (RatingBar) itemView.findViewById(R.id.rb_appraise_all);
            starGrid = (ScrollGridView) itemView.findViewById(R.id.gv_star);
        }
    }

    /**
     * 评论部分的点击回调
     */
    public interface OnAppraiseActionListener {
        // 回复
        void onReplyClick(View itemView, int position);

        // 评论
        void onCommentClick(View itemView, int position, int commentPosition);
    }
}
