/*
 * Fills the five text fields of an Item7RecyclerViewHolder from its row by id and clears them on
 * unbind. ButterKnife.bind in the holder's constructor creates this class by its name.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MyHousePropertyAdapter$Item7RecyclerViewHolder_ViewBinding implements Unbinder {
  private MyHousePropertyAdapter.Item7RecyclerViewHolder target;

  public MyHousePropertyAdapter$Item7RecyclerViewHolder_ViewBinding(MyHousePropertyAdapter.Item7RecyclerViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row lacks this id or the view is not a TextView.
    target.mDescV = Utils.findRequiredViewAsType(source, R.id.frag_property_desc, "field 'mDescV'", TextView.class);
    target.mPriceV = Utils.findRequiredViewAsType(source, R.id.frag_property_price, "field 'mPriceV'", TextView.class);
    target.mChangeV = Utils.findRequiredViewAsType(source, R.id.frag_property_change, "field 'mChangeV'", TextView.class);
    target.mMonthChangeV = Utils.findRequiredViewAsType(source, R.id.frag_property_month_change, "field 'mMonthChangeV'", TextView.class);
    target.mAvegPrice = Utils.findRequiredViewAsType(source, R.id.frag_house_aveg_price, "field 'mAvegPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    MyHousePropertyAdapter.Item7RecyclerViewHolder target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescV = null;
    target.mPriceV = null;
    target.mChangeV = null;
    target.mMonthChangeV = null;
    target.mAvegPrice = null;
  }
}
