package com.ixvebex.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.TimerView;

/**
 * Binds the views of the add-property screen to the activity's fields and routes their clicks to
 * its handler methods, as HousePropertyActivity_ViewBinding does for the property screen. It keeps
 * its own references to the clickable views so unbind can detach their listeners.
 */
public class HousePropertyAddActivity_ViewBinding implements Unbinder
{
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private HousePropertyAddActivity activity;
  /**
   * Click targets are kept here only so unbind can remove their listeners. Views that are only
   * fields live on the activity alone.
   */
  private View                     nameView;
  private View                     purposeView;
  private View                     typeView;
  private View                     floorTypeView;
  private View                     orientationView;
  private View                     fitmentView;
  private View                     codeView;
  private View                     yearView;
  private View                     assessView;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type throws at once with the
   * quoted field or method name. The view passed in must contain all of these ids.
   */
  public HousePropertyAddActivity_ViewBinding(final HousePropertyAddActivity activity, View view)
  {
    this.activity = activity;
    // The code button is both a field and a click target: looked up once as a plain View for the
    // listener, then cast for the field, so both refer to the same view.
    View view2 = Utils.findRequiredView(view, R.id.house_property_add_code, "field 'mTimerView' and method 'clickCode'");
    activity.mTimerView = Utils.castView(view2, R.id.house_property_add_code, "field 'mTimerView'", TimerView.class);
    this.codeView = view2;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a double tap runs the handler once.
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      // The clicked view is ignored; every handler takes no arguments.
      public void doClick(View paramAnonymousView)
      {
        activity.clickCode();
      }
    });
    // These views have no click handler and are stored only on the activity, which unbind clears.
    activity.mFitmentFee = Utils.findRequiredViewAsType(view, R.id.house_property_add_fitment_fee, "field 'mFitmentFee'", EditText.class);
    activity.mTotalFee = Utils.findRequiredViewAsType(view, R.id.house_property_add_total_fee, "field 'mTotalFee'", EditText.class);
    activity.mPhoneRela = Utils.findRequiredViewAsType(view, R.id.house_property_add_phone_rela, "field 'mPhoneRela'", RelativeLayout.class);
    activity.mPhoneV = Utils.findRequiredViewAsType(view, R.id.house_property_add_phone, "field 'mPhoneV'", EditText.class);
    activity.mCodeRela = Utils.findRequiredViewAsType(view, R.id.house_property_add_code_rela, "field 'mCodeRela'", RelativeLayout.class);
    activity.mCodeV = Utils.findRequiredViewAsType(view, R.id.house_property_add_code_edit, "field 'mCodeV'", EditText.class);
    activity.mHouseOrientationV = Utils.findRequiredViewAsType(view, R.id.house_property_add_orientation_text, "field 'mHouseOrientationV'", TextView.class);
    activity.mHouseTypeV = Utils.findRequiredViewAsType(view, R.id.house_property_add_type_text, "field 'mHouseTypeV'", TextView.class);
    activity.mFloorTypeText = Utils.findRequiredViewAsType(view, R.id.house_property_add_floor_type_text, "field 'mFloorTypeText'", TextView.class);
    activity.mNameText = Utils.findRequiredViewAsType(view, R.id.house_property_add_name_text, "field 'mNameText'", TextView.class);
    activity.mPurposeText = Utils.findRequiredViewAsType(view, R.id.house_property_add_purpose_text, "field 'mPurposeText'", TextView.class);
    activity.mFitmentText = Utils.findRequiredViewAsType(view, R.id.house_property_add_fitment_text, "field 'mFitmentText'", TextView.class);
    activity.edtStart = Utils.findRequiredViewAsType(view, R.id.edt_start, "field 'edtStart'", EditText.class);
    activity.edtEnd = Utils.findRequiredViewAsType(view, R.id.edt_end, "field 'edtEnd'", EditText.class);
    activity.edtArea = Utils.findRequiredViewAsType(view, R.id.edt_area, "field 'edtArea'", EditText.class);
    activity.edtTotal = Utils.findRequiredViewAsType(view, R.id.edt_total, "field 'edtTotal'", EditText.class);
    activity.txtEnd = Utils.findRequiredViewAsType(view, R.id.txt_end, "field 'txtEnd'", TextView.class);
    activity.mYearText = Utils.findRequiredViewAsType(view, R.id.house_property_add_year_text, "field 'mYearText'", TextView.class);
    // Click-only views are held here, not on the activity.
    view2 = Utils.findRequiredView(view, R.id.house_property_add_name, "method 'clickName'");
    this.nameView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickName();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.house_property_add_purpose, "method 'clickPurpose'");
    this.purposeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickPurpose();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.house_property_add_type, "method 'clickType'");
    this.typeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickType();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.house_property_add_floor_type, "method 'clickFloorType'");
    this.floorTypeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickFloorType();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.house_property_add_orientation, "method 'clickOrientation'");
    this.orientationView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickOrientation();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.house_property_add_fitment, "method 'clickFitment'");
    this.fitmentView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickFitment();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.house_property_add_year, "method 'clickYear'");
    this.yearView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickYear();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.house_property_add_assess, "method 'clickAssess'");
    this.assessView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View paramAnonymousView)
      {
        activity.clickAssess();
      }
    });
  }

  /**
   * Clears every view field on the activity and detaches each click listener. Call it once; a
   * second call throws.
   */
  public void unbind()
  {
    // The binding is marked cleared before anything else, so a later call throws even if clearing
    // stops partway.
    HousePropertyAddActivity localActivity = this.activity;
    if (localActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    // Every field set in the constructor must be nulled here; adding or removing a binding means
    // changing both.
    localActivity.mTimerView = null;
    localActivity.mFitmentFee = null;
    localActivity.mTotalFee = null;
    localActivity.mPhoneRela = null;
    localActivity.mPhoneV = null;
    localActivity.mCodeRela = null;
    localActivity.mCodeV = null;
    localActivity.mHouseOrientationV = null;
    localActivity.mHouseTypeV = null;
    localActivity.mFloorTypeText = null;
    localActivity.mNameText = null;
    localActivity.mPurposeText = null;
    localActivity.mFitmentText = null;
    localActivity.edtStart = null;
    localActivity.edtEnd = null;
    localActivity.edtArea = null;
    localActivity.edtTotal = null;
    localActivity.txtEnd = null;
    localActivity.mYearText = null;
    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    this.nameView.setOnClickListener(null);
    this.nameView = null;
    this.purposeView.setOnClickListener(null);
    this.purposeView = null;
    this.typeView.setOnClickListener(null);
    this.typeView = null;
    this.floorTypeView.setOnClickListener(null);
    this.floorTypeView = null;
    this.orientationView.setOnClickListener(null);
    this.orientationView = null;
    this.fitmentView.setOnClickListener(null);
    this.fitmentView = null;
    // This is the same view as mTimerView, so the timer's click listener is cleared here too.
    this.codeView.setOnClickListener(null);
    this.codeView = null;
    this.yearView.setOnClickListener(null);
    this.yearView = null;
    this.assessView.setOnClickListener(null);
    this.assessView = null;
  }
}
