/*
 * Binds the site and address fields of an ImSearchLocationAdapter row holder to views found by id
 * in one inflated row, and clears them through unbind. A missing or mistyped view makes the
 * constructor throw, and a second unbind throws because the target was already released.
 */
package com.ixvebex.app.adapter.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class ImSearchLocationAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private ImSearchLocationAdapter.SearchViewHolder target;

  public ImSearchLocationAdapter$SearchViewHolder_ViewBinding(
      ImSearchLocationAdapter.SearchViewHolder target, View source) {
    this.target = target;

    target.mSiteV = Utils.findRequiredViewAsType(source, R.id.im_search_location_site, "field 'mSiteV'", TextView.class);
    target.mAddressV = Utils.findRequiredViewAsType(source, R.id.im_search_location_address, "field 'mAddressV'", TextView.class);
  }

  @Override
  public void unbind() {
    ImSearchLocationAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSiteV = null;
    target.mAddressV = null;
  }
}
