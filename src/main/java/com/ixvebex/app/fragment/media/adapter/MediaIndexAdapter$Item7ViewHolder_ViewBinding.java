/*
 * Binds the estate row to a MediaIndexAdapter.Item7ViewHolder: an empty-state LinearLayout, price
 * and percent text views, a RelativeLayout holding the estates, an add-property text, a
 * RecyclerView and a BannerIndex3 indicator. All seven views are looked up under source when the
 * binding is built and set back to null by unbind, which can run once.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.auto.BannerIndex3;

/**
 * 楼盘
 */
public class MediaIndexAdapter$Item7ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item7ViewHolder holder;

  public MediaIndexAdapter$Item7ViewHolder_ViewBinding(MediaIndexAdapter.Item7ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mEstateEmpty = Utils.findRequiredViewAsType(source, R.id.item7_estate_empty, "field 'mEstateEmpty'", LinearLayout.class);
    holder.mPriceV = Utils.findRequiredViewAsType(source, R.id.item7_estate_price, "field 'mPriceV'", TextView.class);
    holder.mPercentV = Utils.findRequiredViewAsType(source, R.id.item7_estate_percent, "field 'mPercentV'", TextView.class);
    holder.mEstatesLinear = Utils.findRequiredViewAsType(source, R.id.item7_estates, "field 'mEstatesLinear'", RelativeLayout.class);
    holder.mAddProperty = Utils.findRequiredViewAsType(source, R.id.item7_add_property, "field 'mAddProperty'", TextView.class);
    // The field called mViewPager is bound as a RecyclerView, not a ViewPager, so code on the
    // holder must treat it as a RecyclerView, and the item7_viewpager view must be a RecyclerView
    // or a subclass.
    holder.mViewPager = Utils.findRequiredViewAsType(source, R.id.item7_viewpager, "field 'mViewPager'", RecyclerView.class);
    holder.item7Index = Utils.findRequiredViewAsType(source, R.id.item7_banner_index, "field 'item7Index'", BannerIndex3.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item7ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mEstateEmpty = null;
    holder.mPriceV = null;
    holder.mPercentV = null;
    holder.mEstatesLinear = null;
    holder.mAddProperty = null;
    holder.mViewPager = null;
    holder.item7Index = null;
  }
}
