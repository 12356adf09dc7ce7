/*
 * Binds an advertisement row to a MediaIndexAdapter.Item16ViewHolder, storing a RelativeLayout
 * container and two banners; unbind nulls all three fields.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.youth.banner.Banner;

/**
 * 广告条目
 */
public class MediaIndexAdapter$Item16ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item16ViewHolder holder;

  public MediaIndexAdapter$Item16ViewHolder_ViewBinding(MediaIndexAdapter.Item16ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.item1Rela = Utils.findRequiredViewAsType(source, R.id.item1_rela, "field 'item1Rela'", RelativeLayout.class);
    holder.mBanner = Utils.findRequiredViewAsType(source, R.id.item1_advertisement, "field 'mBanner'", Banner.class);
    // Two different Banner classes are bound here. mBanner uses the imported
    // com.youth.banner.Banner, while banner spells out com.ms.banner.Banner in full because the
    // import already takes the simple name.
    holder.banner = Utils.findRequiredViewAsType(source, R.id.item16_ad_banner, "field 'banner'", com.ms.banner.Banner.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item16ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.item1Rela = null;
    holder.mBanner = null;
    holder.banner = null;
  }
}
