package com.ixvebex.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.github.mikephil.charting.charts.LineChart;
import com.ixvebex.app.widget.SVListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

/**
 * Binds the views of SecondDetailActivity to its fields and wires the three toolbar icons to
 * onMenuItemClick. An instance holds the activity until unbind() is called.
 */
public class SecondDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the bindings as cleared.
   */
  private SecondDetailActivity target;

  /**
   * The three clickable toolbar views are kept only so unbind() can take their listeners off.
   */
  private View shareView;

  private View collectView;

  private View msgView;

  /**
   * Every id is looked up under source, so all of them must be in that view tree. A missing one
   * throws IllegalStateException with the description text, and a view of another class fails the
   * cast.
   */
  public SecondDetailActivity_ViewBinding(final SecondDetailActivity target, View source) {
    this.target = target;
    // The description names the field and method, and appears only in the exception message.
    View view = Utils.findRequiredView(source, R.id.detail_toolbar_share, "field 'itemShare' and method 'onMenuItemClick'");
    // castView throws if the view found is not an ImageView, naming the field.
    target.itemShare = Utils.castView(view, R.id.detail_toolbar_share, "field 'itemShare'", ImageView.class);
    this.shareView = view;
    // DebouncingOnClickListener passes a click on only while clicks are enabled. After one click
    // it disables clicks for all such listeners until a post to the main thread enables them
    // again, so quick taps on two toolbar icons reach onMenuItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            // All three icons call the same method with the clicked view, so the activity tells
            // them apart by the view's id.
            target.onMenuItemClick(clickedView);
          }
        });
    // Each toolbar icon is both a field and a click source, so it is bound with findRequiredView
    // plus castView rather than in one call.
    view = Utils.findRequiredView(source, R.id.detail_toolbar_collect, "field 'itemCollect' and method 'onMenuItemClick'");
    target.itemCollect = Utils.castView(view, R.id.detail_toolbar_collect, "field 'itemCollect'", ImageView.class);
    this.collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onMenuItemClick(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.detail_toolbar_msg, "field 'itemMsg' and method 'onMenuItemClick'");
    target.itemMsg = Utils.castView(view, R.id.detail_toolbar_msg, "field 'itemMsg'", ImageView.class);
    this.msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onMenuItemClick(clickedView);
          }
        });
    // findRequiredViewAsType does the lookup and the cast of the lines above in one call.
    target.msgUnreadPoint = Utils.findRequiredViewAsType(source, R.id.detail_toolbar_msg_unread, "field 'msgUnreadPoint'", ImageView.class);
    // Bound as a plain View, so any view class with this id fits.
    target.mView = Utils.findRequiredView(source, R.id.second_detail_img_bg, "field 'mView'");
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.second_detail_video_img, "field 'mVideoImg'", ImageView.class);
    target.m3DTv = Utils.findRequiredViewAsType(source, R.id.second_detail_3d_tv, "field 'm3DTv'", TextView.class);
    target.mCommunityLinear = Utils.findRequiredViewAsType(source, R.id.detail_community_linear, "field 'mCommunityLinear'", LinearLayout.class);
    target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.detail_community_name, "field 'mCommunityName'", TextView.class);
    target.mCommunityImg = Utils.findRequiredViewAsType(source, R.id.detail_community_img, "field 'mCommunityImg'", ImageView.class);
    // LineChart is the MPAndroidChart class; the layout must declare that class under this id.
    target.mCommunityChart = Utils.findRequiredViewAsType(source, R.id.detail_community_linearchart, "field 'mCommunityChart'", LineChart.class);
    target.mCommunityAvgePrice = Utils.findRequiredViewAsType(source, R.id.detail_community_avge_price, "field 'mCommunityAvgePrice'", TextView.class);
    target.mCommunityBuildYear = Utils.findRequiredViewAsType(source, R.id.detail_community_build_year, "field 'mCommunityBuildYear'", TextView.class);
    target.mCommunityLouNum = Utils.findRequiredViewAsType(source, R.id.detail_community_lou_num, "field 'mCommunityLouNum'", TextView.class);
    target.mCommunityHuNum = Utils.findRequiredViewAsType(source, R.id.detail_community_hu_num, "field 'mCommunityHuNum'", TextView.class);
    target.mCommunityMonthPrice = Utils.findRequiredViewAsType(source, R.id.detail_community_month_price, "field 'mCommunityMonthPrice'", TextView.class);
    target.mCommunityMonthRise = Utils.findRequiredViewAsType(source, R.id.detail_community_month_rise, "field 'mCommunityMonthRise'", TextView.class);
    target.mCommunityYearRise = Utils.findRequiredViewAsType(source, R.id.detail_community_year_rise, "field 'mCommunityYearRise'", TextView.class);
    target.mDatasLinear = Utils.findRequiredViewAsType(source, R.id.second_detail_datas, "field 'mDatasLinear'", LinearLayout.class);
    target.mCarRela = Utils.findRequiredViewAsType(source, R.id.second_detail_car_rela, "field 'mCarRela'", RelativeLayout.class);
    target.mCarLabal = Utils.findRequiredViewAsType(source, R.id.second_detail_car, "field 'mCarLabal'", TextView.class);
    target.mCarStall = Utils.findRequiredViewAsType(source, R.id.second_detail_car_stall, "field 'mCarStall'", TextView.class);
    target.mSchoolRela = Utils.findRequiredViewAsType(source, R.id.second_detail_school_rela, "field 'mSchoolRela'", RelativeLayout.class);
    target.mSchoolLabal = Utils.findRequiredViewAsType(source, R.id.second_detail_school, "field 'mSchoolLabal'", TextView.class);
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.second_detail_school_names, "field 'mSchoolName'", TextView.class);
    target.mCodeRela = Utils.findRequiredViewAsType(source, R.id.second_detail_code_rela, "field 'mCodeRela'", RelativeLayout.class);
    target.mCodeNum = Utils.findRequiredViewAsType(source, R.id.second_detail_code_num, "field 'mCodeNum'", TextView.class);
    target.mSheShiRela = Utils.findRequiredViewAsType(source, R.id.second_detail_sheshi_rela, "field 'mSheShiRela'", RelativeLayout.class);
    target.mSheShiLabal = Utils.findRequiredViewAsType(source, R.id.second_detail_sheshi, "field 'mSheShiLabal'", TextView.class);
    target.mSheShi = Utils.findRequiredViewAsType(source, R.id.second_detail_sheshi_names, "field 'mSheShi'", TextView.class);
    target.mSheNeiRela = Utils.findRequiredViewAsType(source, R.id.second_detail_shenei_rela, "field 'mSheNeiRela'", RelativeLayout.class);
    target.mSheNeiLabal = Utils.findRequiredViewAsType(source, R.id.second_detail_shenei, "field 'mSheNeiLabal'", TextView.class);
    target.mSheNei = Utils.findRequiredViewAsType(source, R.id.second_detail_shenei_names, "field 'mSheNei'", TextView.class);
    // Ids ending in _rela are bound as LinearLayout here; the cast follows the field's class, not
    // the id.
    target.mHeYanAreaLinear = Utils.findRequiredViewAsType(source, R.id.second_detail_area_rela, "field 'mHeYanAreaLinear'", LinearLayout.class);
    target.mHeYanArea = Utils.findRequiredViewAsType(source, R.id.second_detail_area, "field 'mHeYanArea'", TextView.class);
    target.mHeYanTimeLinear = Utils.findRequiredViewAsType(source, R.id.second_detail_heyan_time_rela, "field 'mHeYanTimeLinear'", LinearLayout.class);
    target.mHeYanTime = Utils.findRequiredViewAsType(source, R.id.second_detail_heyan_time, "field 'mHeYanTime'", TextView.class);
    target.mHeYanCommunityLinear = Utils.findRequiredViewAsType(source, R.id.second_detail_community_rela, "field 'mHeYanCommunityLinear'", LinearLayout.class);
    target.mHeYanCommunity = Utils.findRequiredViewAsType(source, R.id.second_detail_community, "field 'mHeYanCommunity'", TextView.class);
    target.mCodeIconV = Utils.findRequiredViewAsType(source, R.id.second_detail_heyan_code_icon, "field 'mCodeIconV'", ImageView.class);
    target.mCodeArrowV = Utils.findRequiredViewAsType(source, R.id.second_detail_heyan_code_arrow, "field 'mCodeArrowV'", ImageView.class);
    target.mHeYanCode2 = Utils.findRequiredViewAsType(source, R.id.second_detail_heyan_code2, "field 'mHeYanCode2'", TextView.class);
    target.mHeYanLinear = Utils.findRequiredViewAsType(source, R.id.second_detail_heyan_linear, "field 'mHeYanLinear'", LinearLayout.class);
    target.mDetailSameRela = Utils.findRequiredViewAsType(source, R.id.detail_same_title_rela, "field 'mDetailSameRela'", RelativeLayout.class);
    target.mDetailSameLinear = Utils.findRequiredViewAsType(source, R.id.detail_same_linear, "field 'mDetailSameLinear'", LinearLayout.class);
    target.mDetailSameTitle = Utils.findRequiredViewAsType(source, R.id.detail_same_title, "field 'mDetailSameTitle'", TextView.class);
    // SVListView is the app's own list class, and the layout must use it for this id.
    target.mSVListView = Utils.findRequiredViewAsType(source, R.id.detail_same_list, "field 'mSVListView'", SVListView.class);
    target.mLocationLinear = Utils.findRequiredViewAsType(source, R.id.detail_location_linear, "field 'mLocationLinear'", LinearLayout.class);
    target.mLocationName = Utils.findRequiredViewAsType(source, R.id.detail_location_name, "field 'mLocationName'", TextView.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    target.mSecondHouse = Utils.findRequiredViewAsType(source, R.id.second_detail_second_house, "field 'mSecondHouse'", TextView.class);
    target.mPriceSecondHouse = Utils.findRequiredViewAsType(source, R.id.second_detail_price_second_house, "field 'mPriceSecondHouse'", TextView.class);
    // include_broker is bound as a whole; the broker views after it are still looked up from
    // source, not from this view.
    target.mBottom = Utils.findRequiredView(source, R.id.include_broker, "field 'mBottom'");
    target.mBrokerLinear = Utils.findRequiredViewAsType(source, R.id.detail_broker_linear, "field 'mBrokerLinear'", LinearLayout.class);
    target.mBrokerNoLinear = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_no_linear, "field 'mBrokerNoLinear'", LinearLayout.class);
    target.mBrokerDian = Utils.findRequiredViewAsType(source, R.id.detail_broker_join_dian, "field 'mBrokerDian'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.second_detail_desc_view, "field 'mDescView'", ExpandableTextView.class);
    target.mVideoRela = Utils.findRequiredViewAsType(source, R.id.second_detail_video_rela, "field 'mVideoRela'", LinearLayout.class);
    target.mWeiTuoRela = Utils.findRequiredViewAsType(source, R.id.second_detail_weituo_rela, "field 'mWeiTuoRela'", RelativeLayout.class);
    target.mWeiTuo = Utils.findRequiredViewAsType(source, R.id.second_detail_weituo_num, "field 'mWeiTuo'", TextView.class);
    target.mDetailOrder = Utils.findRequiredViewAsType(source, R.id.second_detail_order, "field 'mDetailOrder'", TextView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.second_detail_update_time, "field 'mUpdateTime'", TextView.class);
    target.imgCertHead = Utils.findRequiredViewAsType(source, R.id.img_cert_head, "field 'imgCertHead'", ImageView.class);
    target.imgCertIdCard = Utils.findRequiredViewAsType(source, R.id.img_cert_id_card, "field 'imgCertIdCard'", ImageView.class);
    target.imgCertLicence = Utils.findRequiredViewAsType(source, R.id.img_cert_licence, "field 'imgCertLicence'", ImageView.class);
    target.imgCertBizCard = Utils.findRequiredViewAsType(source, R.id.img_cert_biz_card, "field 'imgCertBizCard'", ImageView.class);
    target.txtSecondBrokerName = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_name, "field 'txtSecondBrokerName'", TextView.class);
    target.txtSecondBrokerNo = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_no, "field 'txtSecondBrokerNo'", TextView.class);
    target.txtSecondBrokerPhone = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_phone, "field 'txtSecondBrokerPhone'", TextView.class);
    target.txtSecondBrokerShop = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_shop, "field 'txtSecondBrokerShop'", TextView.class);
    target.txtSecondBrokerCompany = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_company, "field 'txtSecondBrokerCompany'", TextView.class);
    target.txtSecondBrokerAddress = Utils.findRequiredViewAsType(source, R.id.txt_second_broker_address, "field 'txtSecondBrokerAddress'", TextView.class);
    target.txtHouseFrame = Utils.findRequiredViewAsType(source, R.id.txt_house_frame, "field 'txtHouseFrame'", TextView.class);
    target.txtHouserFrameLabal = Utils.findRequiredViewAsType(source, R.id.txt_house_frame_labal, "field 'txtHouserFrameLabal'", TextView.class);
    target.txtBuildArea = Utils.findRequiredViewAsType(source, R.id.txt_build_area, "field 'txtBuildArea'", TextView.class);
    target.txtBuildAreaLabal = Utils.findRequiredViewAsType(source, R.id.txt_build_area_labal, "field 'txtBuildAreaLabal'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.priceDetail = Utils.findRequiredViewAsType(source, R.id.second_detail_price_detail, "field 'priceDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SecondDetailActivity t = this.target;
    // A second unbind() throws, since target is already null.
    if (t == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // target is cleared first, which makes this binding single-use.
    this.target = null;
    // Nulling each field drops the activity's hold on the view tree while the activity itself may
    // live on.
    t.itemShare = null;
    t.itemCollect = null;
    t.itemMsg = null;
    t.msgUnreadPoint = null;
    t.mView = null;
    t.mVideoImg = null;
    t.m3DTv = null;
    t.mCommunityLinear = null;
    t.mCommunityName = null;
    t.mCommunityImg = null;
    t.mCommunityChart = null;
    t.mCommunityAvgePrice = null;
    t.mCommunityBuildYear = null;
    t.mCommunityLouNum = null;
    t.mCommunityHuNum = null;
    t.mCommunityMonthPrice = null;
    t.mCommunityMonthRise = null;
    t.mCommunityYearRise = null;
    t.mDatasLinear = null;
    t.mCarRela = null;
    t.mCarLabal = null;
    t.mCarStall = null;
    t.mSchoolRela = null;
    t.mSchoolLabal = null;
    t.mSchoolName = null;
    t.mCodeRela = null;
    t.mCodeNum = null;
    t.mSheShiRela = null;
    t.mSheShiLabal = null;
    t.mSheShi = null;
    t.mSheNeiRela = null;
    t.mSheNeiLabal = null;
    t.mSheNei = null;
    t.mHeYanAreaLinear = null;
    t.mHeYanArea = null;
    t.mHeYanTimeLinear = null;
    t.mHeYanTime = null;
    t.mHeYanCommunityLinear = null;
    t.mHeYanCommunity = null;
    t.mCodeIconV = null;
    t.mCodeArrowV = null;
    t.mHeYanCode2 = null;
    t.mHeYanLinear = null;
    t.mDetailSameRela = null;
    t.mDetailSameLinear = null;
    t.mDetailSameTitle = null;
    t.mSVListView = null;
    t.mLocationLinear = null;
    t.mLocationName = null;
    t.imgLocation = null;
    t.mSecondHouse = null;
    t.mPriceSecondHouse = null;
    t.mBottom = null;
    t.mBrokerLinear = null;
    t.mBrokerNoLinear = null;
    t.mBrokerDian = null;
    t.mDescView = null;
    t.mVideoRela = null;
    t.mWeiTuoRela = null;
    t.mWeiTuo = null;
    t.mDetailOrder = null;
    t.mUpdateTime = null;
    t.imgCertHead = null;
    t.imgCertIdCard = null;
    t.imgCertLicence = null;
    t.imgCertBizCard = null;
    t.txtSecondBrokerName = null;
    t.txtSecondBrokerNo = null;
    t.txtSecondBrokerPhone = null;
    t.txtSecondBrokerShop = null;
    t.txtSecondBrokerCompany = null;
    t.txtSecondBrokerAddress = null;
    t.txtHouseFrame = null;
    t.txtHouserFrameLabal = null;
    t.txtBuildArea = null;
    t.txtBuildAreaLabal = null;
    t.txtPrice = null;
    t.priceDetail = null;
    // Each anonymous listener holds target, so it is removed before the view reference is dropped;
    // otherwise a surviving view would keep the activity reachable.
    this.shareView.setOnClickListener(null);
    this.shareView = null;
    this.collectView.setOnClickListener(null);
    this.collectView = null;
    this.msgView.setOnClickListener(null);
    // After this the binding holds nothing, and the views no longer call into the activity.
    this.msgView = null;
  }
}
