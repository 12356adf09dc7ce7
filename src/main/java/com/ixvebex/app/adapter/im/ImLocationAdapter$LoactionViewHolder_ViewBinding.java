/*
 * Binds the site, address and check box fields of an ImLocationAdapter row holder to views found
 * by id in one inflated row, and releases them once through unbind. A missing or mistyped view
 * makes the constructor throw with the field name; a second unbind throws because target is
 * already null.
 */
package com.ixvebex.app.adapter.im;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class ImLocationAdapter$LoactionViewHolder_ViewBinding implements Unbinder {
  private ImLocationAdapter.LoactionViewHolder target;

  public ImLocationAdapter$LoactionViewHolder_ViewBinding(
      ImLocationAdapter.LoactionViewHolder target, View source) {
    this.target = target;

    target.mSiteV = Utils.findRequiredViewAsType(source, R.id.im_location_site, "field 'mSiteV'", TextView.class);
    target.mAddressV = Utils.findRequiredViewAsType(source, R.id.im_location_address, "field 'mAddressV'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.im_location_item_check, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ImLocationAdapter.LoactionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as released, so the guard above catches
    // any later call.
    this.target = null;

    target.mSiteV = null;
    target.mAddressV = null;
    target.mCheckBox = null;
  }
}
