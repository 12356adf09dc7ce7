/*
 * Shows comments in a RecyclerView with two row layouts. Comments from a type-4 user with a
 * company id above zero get a company row; all others get a personal row. getItemViewType makes
 * that choice, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * header for that layout. It then runs one shared path over content, pictures, the house-model
 * link, time and the like button. Taps on like and house links go to a CommentActionListener, and
 * toggleSupport changes one comment's liked state and count and redraws that row.
 */
package com.ixvebex.app.adapter;

import app.device.DeviceUtils;
import app.device.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.DDesignActivity;
import com.ixvebex.app.bean.CommentList;
import com.ixvebex.app.bean.community.CommunityModel;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.location.RoundCropTransformation;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list items come from. Only addComments adds to it, and nothing here removes items;
     * positions index straight into it.
     */
    private List<CommentList.CommentListBean> comments;
    private LayoutInflater inflater;
    /**
     * May be null. Each use checks it first, so without a listener the like and house taps are
     * only tracked.
     */
    private CommentActionListener listener;
    /**
     * Given to each pictures layout when its row binds. Rows already on screen keep the old
     * callback until they are bound again.
     */
    private MessagePicturesLayout.PicturesCallback picCallback;
    /**
     * When false, the house-model line is hidden for every comment.
     */
    private boolean showHouseInfo;

    public CommentAdapter(Context context, boolean showHouseInfo) {
        this.context = context;
        this.showHouseInfo = showHouseInfo;
        inflater = LayoutInflater.from(context);
        comments = new ArrayList<>();
    }

    /**
     * Appends to the list and refreshes every row. A null list makes addAll throw.
     */
    public void addComments(List<CommentList.CommentListBean> list) {
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        CommentList.CommentListBean bean= comments.get(position);
        // Returns 1 (company layout) only if all four checks pass: user type 4, company info
        // present, company id above 0, and a username other than this literal. For example, type 4
        // with company id 0 gets 2, the personal layout. onBindViewHolder and onCreateViewHolder
        // both branch on this value.
        if(bean.getUserType() == 4 && bean.getCompanyInfo() != null && bean.getCompanyInfo().getCompanyId() > 0 && !"fccs网友".equals(bean.getUsername())){
            return 1;
        }
        return 2;
    }

    /**
     * Flips the liked flag and moves the count one step the same way. Flag 1 with count 5 becomes
     * flag 0 with count 4; flag 0 with count 5 becomes flag 1 with count 6. Any flag other than 1
     * counts as not liked. Only this row is redrawn.
     */
    public void toggleSupport(int position){
        int count = comments.get(position).getSupportCount();
        if(comments.get(position).getIsCommended() == 1){
            comments.get(position).setIsCommended(0);
            comments.get(position).setSupportCount(--count);
        }else{
            comments.get(position).setIsCommended(1);
            comments.get(position).setSupportCount(++count);
        }
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentList.CommentListBean bean = comments.get(position);
        // Each branch below copies its holder's five shared views into these locals, so the rest
        // of the method works the same for both layouts.
        ExpandableTextView contentView;
        MessagePicturesLayout picturesLayout;
        TextView sourceView;
        TextView timeView;
        TextView likeView;

       if(getItemViewType(position) == 1){
           // Type 1 is the type for which onCreateViewHolder built a CompanyViewHolder, so this
           // cast matches.
           CompanyViewHolder h = (CompanyViewHolder) holder;
           // Not null here, because type 1 requires company info.
           CommentList.CommentListBean.CompanyInfoBean companyInfo = bean.getCompanyInfo();
           Glide.with(context).load(companyInfo.getCompanyHeadpic()).error(R.drawable.ic_company_default).placeholder(R.drawable.ic_company_default).into(h.mLogoV);
           // Holders are reused across positions, so listeners are set again on every bind. Each
           // listener captures the companyInfo of the comment shown now.
           h.mDesignV.setOnClickListener(new View.OnClickListener() {
               @Override
               @SensorsDataInstrumented
               public void onClick(View view) {
                   Intent intent = new Intent(context, DDesignActivity.class);
                   // DDesignActivity gets the company id under the extra key company_id.
                   intent.putExtra("company_id", companyInfo.getCompanyId());
                   context.startActivity(intent);
                   SensorsDataAutoTrackHelper.trackViewOnClick(view);
               }
           });
           h.mPhoneV.setOnClickListener(new View.OnClickListener() {
               @Override
               @SensorsDataInstrumented
               public void onClick(View view) {
                   DeviceUtils.callPhone(context, companyInfo.getTel());
                   SensorsDataAutoTrackHelper.trackViewOnClick(view);
               }
           });

           contentView = h.mContentV;
           picturesLayout = h.mPicturesLayout;
           sourceView = h.mDescV;
           timeView = h.mTimeV;
           likeView = h.mGoodV;
       }else{
           CommentViewHolder h = (CommentViewHolder) holder;
           // The avatar goes through RoundCropTransformation and falls back to the broker drawable
           // on load failure, while the company logo above loads untransformed.
           Glide.with(context).load(bean.getMyface()).error(R.drawable.ic_broker_cricle).placeholder(R.drawable.ic_broker_cricle).transform(new RoundCropTransformation(context)).into(h.mHeadV);
           h.mNameV.setText(bean.getUsername());
           // Agent label, chat and phone appear only for user type 2 with agency info and a real
           // username. Otherwise all three are hidden, which also resets a reused holder that last
           // showed an agent.
           if(bean.getUserType() == 2 && bean.getUsersAgencyInfo() != null && !"fccs网友".equals(bean.getUsername())){
               h.mWorkV.setVisibility(View.VISIBLE);
               h.mWorkV.setText("经纪人");
               h.mChatV.setVisibility(View.VISIBLE);
               h.mChatV.setImageResource(R.drawable.ic_make_chat);

               h.mPhoneV.setVisibility(View.VISIBLE);
               h.mChatV.setOnClickListener(new View.OnClickListener() {
                   @Override
                   @SensorsDataInstrumented
                   public void onClick(View view) {
                       CommentList.CommentListBean.UsersAgencyInfoBean usersAgencyInfo = bean.getUsersAgencyInfo();
                       // Opens a RongIM private chat with the commenter's user id as a string,
                       // titled with the agency name.
                       RongIM.getInstance().startPrivateChat(context, String.valueOf(bean.getUserId()), usersAgencyInfo.getName());
                       SensorsDataAutoTrackHelper.trackViewOnClick(view);
                   }
               });

               h.mPhoneV.setOnClickListener(new View.OnClickListener() {
                   @Override
                   @SensorsDataInstrumented
                   public void onClick(View view) {
                       DeviceUtils.callPhone(context, bean.getUsersAgencyInfo().getMobile());
                       SensorsDataAutoTrackHelper.trackViewOnClick(view);
                   }
               });
           }else{
               h.mWorkV.setVisibility(View.GONE);
               h.mChatV.setVisibility(View.GONE);
               h.mPhoneV.setVisibility(View.GONE);
           }

           contentView = h.mContentV;
           picturesLayout = h.mPicturesLayout;
           sourceView = h.mDescV;
           timeView = h.mTimeV;
           likeView = h.mGoodV;
       }


        String content = bean.getContent();
        // TextUtils.isEmpty treats null and "" alike, so both hide the content view.
        if(TextUtils.isEmpty(content)){
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        List<String> picList = bean.getPicList();
        // Both null and an empty list hide the layout. Otherwise the same list is passed as both
        // arguments of setPictures.
        if(picList == null || picList.size() == 0){
            picturesLayout.setVisibility(View.GONE);
        }else{
            picturesLayout.setVisibility(View.VISIBLE);
            picturesLayout.setPictures(picList, picList);
            picturesLayout.setCallback(picCallback);
        }

        CommentList.CommentListBean.XiaoquModelInfoBean xiaoquModelInfo = bean.getXiaoquModelInfo();
        // xiaoquModelInfo may be null, so it is checked before it is dereferenced.
        if(showHouseInfo && xiaoquModelInfo != null && !TextUtils.isEmpty(xiaoquModelInfo.getHouseFrame())){
            // The label gives the house frame, then the house area followed by m².
            sourceView.setText("查看被点评户型：" + xiaoquModelInfo.getHouseFrame() + "，约" + xiaoquModelInfo.getHouseArea() + "m²");
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setOnClickListener(new View.OnClickListener() {
              @Override
              @SensorsDataInstrumented
              public void onClick(View view) {
                  if(listener != null) {
                      CommunityModel housety = new CommunityModel();
                      // Copies the comment's house-model fields into a fresh CommunityModel; the
                      // area becomes a string by joining it to "".
                      housety.setModelId(xiaoquModelInfo.getModelId());
                      housety.setHouseNo(xiaoquModelInfo.getHouseNo());
                      housety.setHouseFrame(xiaoquModelInfo.getHouseFrame());
                      housety.setHouseArea("" + xiaoquModelInfo.getHouseArea());
                      housety.setPic(xiaoquModelInfo.getPic());
                      listener.onHouseClick(housety);
                  }
                  SensorsDataAutoTrackHelper.trackViewOnClick(view);
              }
          });
        }else{
            sourceView.setVisibility(View.GONE);
            // The listener is cleared as well, so a reused row does not keep the last comment's
            // house link.
            sourceView.setOnClickListener(null);
        }

        timeView.setText(bean.getAddTime());
        Drawable drawable;
        // Liked state 1 picks the filled icon; any other value picks the outline icon. setBounds
        // is needed because setCompoundDrawables draws with the drawable's current bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds.
        if(bean.getIsCommended() == 1){
            drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_liked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }else{
            drawable = ResourceUtils.getDrawable2(context, R.drawable.ic_floor_like);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        likeView.setCompoundDrawables(drawable, null, null, null);
        // A count above zero is shown as the number, so 3 shows "3". Zero or below shows the fixed
        // label instead.
        if(bean.getSupportCount() > 0) {
            likeView.setText(String.valueOf(bean.getSupportCount()));
        }else {
            likeView.setText("赞");
        }
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(listener != null)
                    listener.onLikeClick(position, bean.getCommentId(), bean.getIsCommended());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 1 inflates the company layout; any other value falls through to the personal layout.
        if(viewType == 1){
            View view = inflater.inflate(R.layout.item_comment_company, viewGroup, false);
            return new CompanyViewHolder(view);
        }

        View view = inflater.inflate(R.layout.item_comment, viewGroup, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Holder for the personal row. ButterKnife.bind in the constructor fills the annotated fields
     * from itemView.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_head)
        ImageView mHeadV;
        @BindView(R.id.comment_name)
        TextView mNameV;
        @BindView(R.id.comment_word)
        TextView mWorkV;
        @BindView(R.id.comment_chat)
        ImageView mChatV;
        @BindView(R.id.comment_phone)
        ImageView mPhoneV;
        @BindView(R.id.comment_content)
        ExpandableTextView mContentV;
        @BindView(R.id.comment_images)
        MessagePicturesLayout mPicturesLayout;
        @BindView(R.id.comment_desc)
        TextView mDescV;
        @BindView(R.id.comment_time)
        TextView mTimeV;
        @BindView(R.id.comment_good)
        TextView mGoodV;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setPicCallback(MessagePicturesLayout.PicturesCallback picCallback) {
        this.picCallback = picCallback;
    }

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * onLikeClick gets the row position, the comment id and the liked state at the time of the tap
     * (1 means liked). onHouseClick gets a CommunityModel built from the comment's house data.
     */
    public interface CommentActionListener {
        void onLikeClick(int pos, int commentId, int state);
        void onHouseClick(CommunityModel housety);
    }

    /**
     * Holder for the company row. Its eight views are filled by ButterKnife.bind in the
     * constructor.
     */
    static class CompanyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_company_logo)
        ImageView mLogoV;
        @BindView(R.id.comment_company_design)
        ImageView mDesignV;
        @BindView(R.id.comment_company_phone)
        ImageView mPhoneV;
        @BindView(R.id.comment_company_content)
        ExpandableTextView mContentV;
        @BindView(R.id.comment_company_images)
        MessagePicturesLayout mPicturesLayout;
        @BindView(R.id.comment_company_desc)
        TextView mDescV;
        @BindView(R.id.comment_company_time)
        TextView mTimeV;
        @BindView(R.id.comment_company_good)
        TextView mGoodV;


        public CompanyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
