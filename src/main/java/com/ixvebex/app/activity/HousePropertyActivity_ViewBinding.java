/*
 * Wires the views of a house-property screen into fields of HousePropertyActivity and routes taps
 * on eight views to its click methods. The constructor looks each id up under the given root view,
 * stores the result on the activity, and attaches a debounced listener that calls back into the
 * activity. unbind undoes all of this and may run only once after construction, because it then
 * throws.
 */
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
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.linearlistview.LinearListView;

public class HousePropertyActivity_ViewBinding implements Unbinder
{
  /**
   * Holds the bound activity until unbind runs. A null here is how unbind tells that the bindings
   * were already cleared.
   */
  private HousePropertyActivity activity;
  /**
   * Each clickable view is kept in its own field, one per listened id, so that unbind can detach
   * its listener later.
   */
  private View                  locationView;
  private View                  investView;
  private View                  infoView;
  private View                  tobuyView;
  private View                  sameFloorView;
  private View                  checkHouseView;
  private View                  tosellView;
  private View                  rentView;
  
  public HousePropertyActivity_ViewBinding(final HousePropertyActivity activity, View view)
  {
    this.activity = activity;
    // findRequiredViewAsType fails if the id is absent from the root or the view is not of the
    // given class. The quoted text names the field in that error.
    activity.mScrollView = Utils.findRequiredViewAsType(view, R.id.house_property_scroll, "field 'mScrollView'", ObservableScrollView.class);
    activity.mFloorPic = Utils.findRequiredViewAsType(view, R.id.house_property_floor_pic, "field 'mFloorPic'", ImageView.class);
    activity.mFloorName = Utils.findRequiredViewAsType(view, R.id.house_property_floor_name, "field 'mFloorName'", TextView.class);
    activity.mFloorDesc = Utils.findRequiredViewAsType(view, R.id.house_property_floor_desc, "field 'mFloorDesc'", TextView.class);
    activity.mTotalPrice = Utils.findRequiredViewAsType(view, R.id.house_property_total_price, "field 'mTotalPrice'", TextView.class);
    activity.mAvgPrice = Utils.findRequiredViewAsType(view, R.id.house_property_avg_price, "field 'mAvgPrice'", TextView.class);
    activity.mPercentText = Utils.findRequiredViewAsType(view, R.id.house_property_percent_text, "field 'mPercentText'", TextView.class);
    activity.mPercentNum = Utils.findRequiredViewAsType(view, R.id.house_property_percent_num, "field 'mPercentNum'", TextView.class);
    activity.mPercentRise = Utils.findRequiredViewAsType(view, R.id.house_property_percent_rise, "field 'mPercentRise'", TextView.class);
    // The location view needs both a typed field and a listener. It is found once as a plain View
    // and then cast for the field, while the raw reference is kept for the listener.
    View view2 = Utils.findRequiredView(view, R.id.house_property_location, "field 'mLocationV' and method 'clickInfo'");
    activity.mLocationV = Utils.castView(view2, R.id.house_property_location, "field 'mLocationV'", TextView.class);
    this.locationView = view2;
    // The anonymous listeners capture the activity parameter, which is why it is declared final.
    // DebouncingOnClickListener drops further clicks that arrive before it resets, so a double tap
    // fires the handler once.
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        // Taps on the location text and on the info view both end up in clickInfo.
        activity.clickInfo();
      }
    });
    activity.mBuildTime = Utils.findRequiredViewAsType(view, R.id.house_property_build_time, "field 'mBuildTime'", TextView.class);
    activity.mTenementType = Utils.findRequiredViewAsType(view, R.id.house_property_tenement_type, "field 'mTenementType'", TextView.class);
    activity.mTenementFee = Utils.findRequiredViewAsType(view, R.id.house_property_tenement_fee, "field 'mTenementFee'", TextView.class);
    activity.mAmountV = Utils.findRequiredViewAsType(view, R.id.house_property_amount, "field 'mAmountV'", TextView.class);
    activity.mPriceAvg = Utils.findRequiredViewAsType(view, R.id.house_property_price_avg, "field 'mPriceAvg'", TextView.class);
    activity.mLinkRatio = Utils.findRequiredViewAsType(view, R.id.house_property_link_ratio, "field 'mLinkRatio'", TextView.class);
    activity.mLinkIconl = Utils.findRequiredViewAsType(view, R.id.house_property_link_icon, "field 'mLinkIconl'", TextView.class);
    View view3 = Utils.findRequiredView(view, R.id.house_property_invest, "field 'mInvestRela' and method 'clickInvest'");
    activity.mInvestRela = Utils.castView(view3, R.id.house_property_invest, "field 'mInvestRela'", RelativeLayout.class);
    this.investView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickInvest();
      }
    });
    activity.mInestsLinear = Utils.findRequiredViewAsType(view, R.id.house_property_inests, "field 'mInestsLinear'", LinearLayout.class);
    activity.mResourceList = Utils.findRequiredViewAsType(view, R.id.house_property_resource, "field 'mResourceList'", LinearListView.class);
    // mDiviV is bound as a plain View, so no cast or type check applies to it.
    activity.mDiviV = Utils.findRequiredView(view, R.id.house_property_divi, "field 'mDiviV'");
    // The info view has no field on the activity, only a click handler. So only the raw view is
    // stored here, for unbind.
    View view4 = Utils.findRequiredView(view, R.id.house_property_info, "method 'clickInfo'");
    this.infoView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickInfo();
      }
    });
    // The view3 variable is reused for each lookup. Every reference is copied into its own field
    // before it is overwritten, so unbind still reaches all of them.
    view3 = Utils.findRequiredView(view, R.id.house_property_tobuy, "method 'clickTobuy'");
    this.tobuyView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickTobuy();
      }
    });
    view3 = Utils.findRequiredView(view, R.id.house_property_same_floor, "method 'clickSameFloor'");
    this.sameFloorView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickSameFloor();
      }
    });
    // The check-house view is wired to clickSameFloor as well, the same handler as the same-floor
    // view, as its description string also states.
    view3 = Utils.findRequiredView(view, R.id.house_property_check_house, "method 'clickSameFloor'");
    this.checkHouseView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickSameFloor();
      }
    });
    view3 = Utils.findRequiredView(view, R.id.house_property_tosell, "method 'clickTosell'");
    this.tosellView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickTosell();
      }
    });
    view3 = Utils.findRequiredView(view, R.id.house_property_rent, "method 'clickRent'");
    this.rentView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickRent();
      }
    });
  }
  
  /**
   * Reverses the constructor by clearing every activity field it set and removing every listener
   * it attached.
   */
  public void unbind()
  {
    HousePropertyActivity localHousePropertyActivity = this.activity;
    // A second call throws instead of doing nothing. The field was nulled on the first call, and
    // the view fields would then be null too.
    if (localHousePropertyActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The activity reference is cleared first, through a local copy, so the bindings count as
    // cleared while the local copy is still used to null the activity's fields.
    this.activity = null;
    // Nulling these fields stops the activity from holding views it no longer shows, so those
    // views can be collected even while the activity object is still referenced.
    localHousePropertyActivity.mScrollView = null;
    localHousePropertyActivity.mFloorPic = null;
    localHousePropertyActivity.mFloorName = null;
    localHousePropertyActivity.mFloorDesc = null;
    localHousePropertyActivity.mTotalPrice = null;
    localHousePropertyActivity.mAvgPrice = null;
    localHousePropertyActivity.mPercentText = null;
    localHousePropertyActivity.mPercentNum = null;
    localHousePropertyActivity.mPercentRise = null;
    localHousePropertyActivity.mLocationV = null;
    localHousePropertyActivity.mBuildTime = null;
    localHousePropertyActivity.mTenementType = null;
    localHousePropertyActivity.mTenementFee = null;
    localHousePropertyActivity.mAmountV = null;
    localHousePropertyActivity.mPriceAvg = null;
    localHousePropertyActivity.mLinkRatio = null;
    localHousePropertyActivity.mLinkIconl = null;
    localHousePropertyActivity.mInvestRela = null;
    localHousePropertyActivity.mInestsLinear = null;
    localHousePropertyActivity.mResourceList = null;
    localHousePropertyActivity.mDiviV = null;
    // Each listener holds the activity. Setting it to null breaks the chain from the view to the
    // activity before the view reference itself is dropped.
    this.locationView.setOnClickListener(null);
    this.locationView = null;
    this.investView.setOnClickListener(null);
    this.investView = null;
    this.infoView.setOnClickListener(null);
    this.infoView = null;
    this.tobuyView.setOnClickListener(null);
    this.tobuyView = null;
    this.sameFloorView.setOnClickListener(null);
    this.sameFloorView = null;
    this.checkHouseView.setOnClickListener(null);
    this.checkHouseView = null;
    this.tosellView.setOnClickListener(null);
    this.tosellView = null;
    this.rentView.setOnClickListener(null);
    this.rentView = null;
  }
}
