/*
 * Binds the banner row to a MediaIndexAdapter.Item1ViewHolder: it looks up a com.ms.banner Banner
 * and a PageIndicatorView under source and stores them on the holder, and unbind clears both.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ms.banner.Banner;
import com.rd.PageIndicatorView;

public class MediaIndexAdapter$Item1ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item1ViewHolder holder;

  public MediaIndexAdapter$Item1ViewHolder_ViewBinding(MediaIndexAdapter.Item1ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mBanner = Utils.findRequiredViewAsType(source, R.id.item1_banner, "field 'mBanner'", Banner.class);
    // Both views must exist with the right types; otherwise the lookup throws before the holder is
    // fully set.
    holder.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.item1_page_indicator_view, "field 'mPageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item1ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mBanner = null;
    holder.mPageIndicatorView = null;
  }
}
