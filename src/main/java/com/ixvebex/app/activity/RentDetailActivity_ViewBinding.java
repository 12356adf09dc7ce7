/*
 * Connects a RentDetailActivity to the views of its layout. The constructor looks up each view by
 * resource id under the source view, casts it to the field's type and stores it on the activity.
 * Three toolbar icons also get click listeners that forward to the activity's onMenuItemClick, and
 * the binding keeps its own references to those three views. unbind later nulls every field it set
 * and detaches the three listeners. The constructor must run before the activity reads any bound
 * field, and unbind works once per binding; a second call throws.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.app.widget.auto.AutoScrollViewPager;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class RentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null; that null is how a repeated
   * unbind is detected.
   */
  private RentDetailActivity target;

  /**
   * Kept only so unbind can clear this icon's click listener. The activity's itemMsg field cannot
   * be used for that, because unbind nulls the activity fields before it removes the listeners.
   * The same holds for collectView and shareView.
   */
  private View msgView;

  private View collectView;

  private View shareView;

  /**
   * Every lookup here is required. If an id is absent from the layout or the view has an
   * unexpected class, the call throws IllegalStateException. The quoted field description goes
   * into the message, and fields assigned before the failing lookup stay assigned.
   */
  public RentDetailActivity_ViewBinding(final RentDetailActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType does the lookup and the cast in one step. The string argument is used
    // only to name the field in an error message.
    target.mAutoViewPager = Utils.findRequiredViewAsType(source, R.id.asv_rent_gallery, "field 'mAutoViewPager'", AutoScrollViewPager.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.asv_rent_gallery_rela, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mAutoText = Utils.findRequiredViewAsType(source, R.id.asv_rent_gallery_num, "field 'mAutoText'", TextView.class);
    // A plain findRequiredView call with no cast, so any view class with this id is accepted; the
    // two divider views and mBottomV below are bound the same way.
    target.mView = Utils.findRequiredView(source, R.id.rent_detail_img_bg, "field 'mView'");
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.rent_detail_video_pic_linear, "field 'mLinearLayout'", LinearLayout.class);
    target.mVideoRela = Utils.findRequiredViewAsType(source, R.id.rent_detail_video_rela, "field 'mVideoRela'", LinearLayout.class);
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.rent_detail_video_img, "field 'mVideoImg'", ImageView.class);
    target.mVideoV = Utils.findRequiredViewAsType(source, R.id.rent_detail_video_tv, "field 'mVideoV'", TextView.class);
    target.mPicV = Utils.findRequiredViewAsType(source, R.id.rent_detail_img_tv, "field 'mPicV'", TextView.class);
    target.msgUnreadPoint = Utils.findRequiredViewAsType(source, R.id.detail_toolbar_msg_unread, "field 'msgUnreadPoint'", ImageView.class);
    // Lookup and cast are split here because the untyped view is still needed afterwards, to be
    // stored in msgView and given the listener. The local variable view is reused for the collect
    // and share icons.
    View view = Utils.findRequiredView(source, R.id.detail_toolbar_msg, "field 'itemMsg' and method 'onMenuItemClick'");
    target.itemMsg = Utils.castView(view, R.id.detail_toolbar_msg, "field 'itemMsg'", ImageView.class);
    this.msgView = view;
    // The debouncing listener suppresses clicks that follow one another too closely, so a rapid
    // double tap does not run the handler twice. The anonymous class captures the final target
    // parameter, which is one reason unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            // All three icons call the same activity method with the clicked view, so that method
            // must tell the icons apart itself.
            target.onMenuItemClick(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.detail_toolbar_collect, "field 'itemCollect' and method 'onMenuItemClick'");
    target.itemCollect = Utils.castView(view, R.id.detail_toolbar_collect, "field 'itemCollect'", ImageView.class);
    this.collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onMenuItemClick(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.detail_toolbar_share, "field 'itemShare' and method 'onMenuItemClick'");
    target.itemShare = Utils.castView(view, R.id.detail_toolbar_share, "field 'itemShare'", ImageView.class);
    this.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onMenuItemClick(clickedView);
          }
        });
    // From here on the lookups are plain field bindings with no listeners. Their relative order
    // does not matter, but each id must exist in the inflated layout.
    target.mTitleV = Utils.findRequiredViewAsType(source, R.id.rent_detail_title, "field 'mTitleV'", TextView.class);
    target.mRPriceV = Utils.findRequiredViewAsType(source, R.id.rent_detail_rprice, "field 'mRPriceV'", TextView.class);
    target.mHouseFrameLabal = Utils.findRequiredViewAsType(source, R.id.txt_house_frame_labal, "field 'mHouseFrameLabal'", TextView.class);
    target.mHouseFrame = Utils.findRequiredViewAsType(source, R.id.rent_house_frame, "field 'mHouseFrame'", TextView.class);
    target.mBuildAreaLabal = Utils.findRequiredViewAsType(source, R.id.txt_build_area_labal, "field 'mBuildAreaLabal'", TextView.class);
    target.mBuildArea = Utils.findRequiredViewAsType(source, R.id.rent_build_area, "field 'mBuildArea'", TextView.class);
    target.mDatasLinear = Utils.findRequiredViewAsType(source, R.id.rent_detail_datas, "field 'mDatasLinear'", LinearLayout.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.rent_detail_update_time, "field 'mUpdateTime'", TextView.class);
    target.mCodeRela = Utils.findRequiredViewAsType(source, R.id.rent_detail_code_rela, "field 'mCodeRela'", RelativeLayout.class);
    target.mCodeNumV = Utils.findRequiredViewAsType(source, R.id.rent_detail_code_num, "field 'mCodeNumV'", TextView.class);
    target.mCarRela = Utils.findRequiredViewAsType(source, R.id.rent_detail_car_rela, "field 'mCarRela'", RelativeLayout.class);
    target.mCarLabal = Utils.findRequiredViewAsType(source, R.id.rent_detail_car, "field 'mCarLabal'", TextView.class);
    target.mCarStallV = Utils.findRequiredViewAsType(source, R.id.rent_detail_car_stall, "field 'mCarStallV'", TextView.class);
    target.mNoRela = Utils.findRequiredViewAsType(source, R.id.rent_detail_no_rela, "field 'mNoRela'", RelativeLayout.class);
    target.mNoValLabal = Utils.findRequiredViewAsType(source, R.id.rent_detail_no, "field 'mNoValLabal'", TextView.class);
    target.mNoVal = Utils.findRequiredViewAsType(source, R.id.rent_detail_no_val, "field 'mNoVal'", TextView.class);
    target.mSheShiRela = Utils.findRequiredViewAsType(source, R.id.rent_detail_sheshi_rela, "field 'mSheShiRela'", RelativeLayout.class);
    target.mSheShiLabal = Utils.findRequiredViewAsType(source, R.id.rent_detail_sheshi, "field 'mSheShiLabal'", TextView.class);
    target.mSheShi = Utils.findRequiredViewAsType(source, R.id.rent_detail_sheshi_names, "field 'mSheShi'", TextView.class);
    target.mSheNeiRela = Utils.findRequiredViewAsType(source, R.id.rent_detail_shenei_rela, "field 'mSheNeiRela'", RelativeLayout.class);
    target.mSheNeiLabal = Utils.findRequiredViewAsType(source, R.id.rent_detail_shenei, "field 'mSheNeiLabal'", TextView.class);
    target.mSheNei = Utils.findRequiredViewAsType(source, R.id.rent_detail_shenei_names, "field 'mSheNei'", TextView.class);
    target.mExpandableTextView = Utils.findRequiredViewAsType(source, R.id.rent_detail_desc_view, "field 'mExpandableTextView'", ExpandableTextView.class);
    target.mLocationName = Utils.findRequiredViewAsType(source, R.id.detail_location_name, "field 'mLocationName'", TextView.class);
    target.mLocationLinear = Utils.findRequiredViewAsType(source, R.id.detail_location_linear, "field 'mLocationLinear'", LinearLayout.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    target.mSecondHouse = Utils.findRequiredViewAsType(source, R.id.rent_detail_second_house, "field 'mSecondHouse'", TextView.class);
    target.mRentInfoLinear = Utils.findRequiredViewAsType(source, R.id.detail_rent_info_linear, "field 'mRentInfoLinear'", LinearLayout.class);
    target.mSVListView = Utils.findRequiredViewAsType(source, R.id.detail_rent_info_list, "field 'mSVListView'", SVListView.class);
    target.mBrokerLinear = Utils.findRequiredViewAsType(source, R.id.detail_broker_linear, "field 'mBrokerLinear'", LinearLayout.class);
    target.mBrokerDian = Utils.findRequiredViewAsType(source, R.id.detail_broker_join_dian, "field 'mBrokerDian'", TextView.class);
    target.llayLevel = Utils.findRequiredViewAsType(source, R.id.llay_level, "field 'llayLevel'", LinearLayout.class);
    target.txtSecondBrokerName = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_name, "field 'txtSecondBrokerName'", TextView.class);
    target.mBrokerNoLinear = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_no_linear, "field 'mBrokerNoLinear'", LinearLayout.class);
    target.txtSecondBrokerNo = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_no, "field 'txtSecondBrokerNo'", TextView.class);
    target.txtSecondBrokerPhone = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_phone, "field 'txtSecondBrokerPhone'", TextView.class);
    target.imgCertHead = Utils.findRequiredViewAsType(source, R.id.img_cert_head, "field 'imgCertHead'", ImageView.class);
    target.imgCertIdCard = Utils.findRequiredViewAsType(source, R.id.img_cert_id_card, "field 'imgCertIdCard'", ImageView.class);
    target.imgCertLicence = Utils.findRequiredViewAsType(source, R.id.img_cert_licence, "field 'imgCertLicence'", ImageView.class);
    target.imgCertBizCard = Utils.findRequiredViewAsType(source, R.id.img_cert_biz_card, "field 'imgCertBizCard'", ImageView.class);
    target.txtSecondBrokerCompany = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_company, "field 'txtSecondBrokerCompany'", TextView.class);
    target.txtSecondBrokerShop = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_shop, "field 'txtSecondBrokerShop'", TextView.class);
    target.txtSecondBrokerAddress = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_address, "field 'txtSecondBrokerAddress'", TextView.class);
    target.mSrTitle = Utils.findRequiredViewAsType(source, R.id.txt_sr_title, "field 'mSrTitle'", TextView.class);
    target.mSrContent = Utils.findRequiredViewAsType(source, R.id.txt_sr_content, "field 'mSrContent'", TextView.class);
    target.mSrTurn = Utils.findRequiredViewAsType(source, R.id.txt_sr_turn, "field 'mSrTurn'", TextView.class);
    target.mCommunityLinear = Utils.findRequiredViewAsType(source, R.id.detail_community_linear, "field 'mCommunityLinear'", LinearLayout.class);
    target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.detail_community_name, "field 'mCommunityName'", TextView.class);
    target.mCommunityImg = Utils.findRequiredViewAsType(source, R.id.detail_community_img, "field 'mCommunityImg'", ImageView.class);
    target.mCommunityPrice = Utils.findRequiredViewAsType(source, R.id.detail_community_avge_price, "field 'mCommunityPrice'", TextView.class);
    target.mCommunityYear = Utils.findRequiredViewAsType(source, R.id.detail_community_build_year, "field 'mCommunityYear'", TextView.class);
    target.mCommunityLouNum = Utils.findRequiredViewAsType(source, R.id.detail_community_lou_num, "field 'mCommunityLouNum'", TextView.class);
    target.mCommunityHuNum = Utils.findRequiredViewAsType(source, R.id.detail_community_hu_num, "field 'mCommunityHuNum'", TextView.class);
    target.mCommunityFrame = Utils.findRequiredViewAsType(source, R.id.detail_community_chart_frame, "field 'mCommunityFrame'", FrameLayout.class);
    target.mCommunityDatas = Utils.findRequiredViewAsType(source, R.id.detail_community_data_linear, "field 'mCommunityDatas'", LinearLayout.class);
    target.mCommunityDivi1 = Utils.findRequiredView(source, R.id.detail_community_divi1, "field 'mCommunityDivi1'");
    target.mCommunityDivi2 = Utils.findRequiredView(source, R.id.detail_community_divi2, "field 'mCommunityDivi2'");
    target.mBottomV = Utils.findRequiredView(source, R.id.include_broker, "field 'mBottomV'");
    target.mSameHouse = Utils.findRequiredViewAsType(source, R.id.rent_detail_price_second_house, "field 'mSameHouse'", TextView.class);
    target.mDetailOrder = Utils.findRequiredViewAsType(source, R.id.rent_detail_order, "field 'mDetailOrder'", TextView.class);
  }

  /**
   * Must not be called twice. Each call after the first finds target already null and throws
   * instead of doing nothing.
   */
  @Override
  public void unbind() {
    // Reads target into a local once, so the null check and all the clearing below act on the same
    // activity after the field itself is reset.
    RentDetailActivity t = this.target;
    if (t == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    // Nulls every field the constructor set, so the activity stops holding views after unbinding.
    // Any field added to the constructor needs a matching line here.
    t.mAutoViewPager = null;
    t.mRelativeLayout = null;
    t.mAutoText = null;
    t.mView = null;
    t.mLinearLayout = null;
    t.mVideoRela = null;
    t.mVideoImg = null;
    t.mVideoV = null;
    t.mPicV = null;
    t.msgUnreadPoint = null;
    t.itemMsg = null;
    t.itemCollect = null;
    t.itemShare = null;
    t.mTitleV = null;
    t.mRPriceV = null;
    t.mHouseFrameLabal = null;
    t.mHouseFrame = null;
    t.mBuildAreaLabal = null;
    t.mBuildArea = null;
    t.mDatasLinear = null;
    t.mUpdateTime = null;
    t.mCodeRela = null;
    t.mCodeNumV = null;
    t.mCarRela = null;
    t.mCarLabal = null;
    t.mCarStallV = null;
    t.mNoRela = null;
    t.mNoValLabal = null;
    t.mNoVal = null;
    t.mSheShiRela = null;
    t.mSheShiLabal = null;
    t.mSheShi = null;
    t.mSheNeiRela = null;
    t.mSheNeiLabal = null;
    t.mSheNei = null;
    t.mExpandableTextView = null;
    t.mLocationName = null;
    t.mLocationLinear = null;
    t.imgLocation = null;
    t.mSecondHouse = null;
    t.mRentInfoLinear = null;
    t.mSVListView = null;
    t.mBrokerLinear = null;
    t.mBrokerDian = null;
    t.llayLevel = null;
    t.txtSecondBrokerName = null;
    t.mBrokerNoLinear = null;
    t.txtSecondBrokerNo = null;
    t.txtSecondBrokerPhone = null;
    t.imgCertHead = null;
    t.imgCertIdCard = null;
    t.imgCertLicence = null;
    t.imgCertBizCard = null;
    t.txtSecondBrokerCompany = null;
    t.txtSecondBrokerShop = null;
    t.txtSecondBrokerAddress = null;
    t.mSrTitle = null;
    t.mSrContent = null;
    t.mSrTurn = null;
    t.mCommunityLinear = null;
    t.mCommunityName = null;
    t.mCommunityImg = null;
    t.mCommunityPrice = null;
    t.mCommunityYear = null;
    t.mCommunityLouNum = null;
    t.mCommunityHuNum = null;
    t.mCommunityFrame = null;
    t.mCommunityDatas = null;
    t.mCommunityDivi1 = null;
    t.mCommunityDivi2 = null;
    t.mBottomV = null;
    t.mSameHouse = null;
    t.mDetailOrder = null;
    // Listeners are removed last, through the binding's own view references, because the activity
    // fields pointing at these views were already nulled. Removing them drops the views' hold on
    // the captured activity.
    this.msgView.setOnClickListener(null);
    this.msgView = null;
    this.collectView.setOnClickListener(null);
    this.collectView = null;
    this.shareView.setOnClickListener(null);
    this.shareView = null;
  }
}
