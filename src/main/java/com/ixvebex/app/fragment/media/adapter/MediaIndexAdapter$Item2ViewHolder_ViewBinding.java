/*
 * Links an item2 row to a MediaIndexAdapter.Item2ViewHolder by storing its ViewPager and the app's
 * BannerIndex2 view on the holder; unbind releases both.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.auto.BannerIndex2;

public class MediaIndexAdapter$Item2ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item2ViewHolder holder;

  public MediaIndexAdapter$Item2ViewHolder_ViewBinding(MediaIndexAdapter.Item2ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mViewPager = Utils.findRequiredViewAsType(source, R.id.item2_viewpager, "field 'mViewPager'", ViewPager.class);
    holder.mBannerIndex2 = Utils.findRequiredViewAsType(source, R.id.item2_banner_index, "field 'mBannerIndex2'", BannerIndex2.class);
  }

  @Override
  public void unbind() {
    // Copying the field to a local lets the method clear this.holder before nulling the holder's
    // views, so a repeated call hits the null check and throws.
    MediaIndexAdapter.Item2ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mViewPager = null;
    holder.mBannerIndex2 = null;
  }
}
