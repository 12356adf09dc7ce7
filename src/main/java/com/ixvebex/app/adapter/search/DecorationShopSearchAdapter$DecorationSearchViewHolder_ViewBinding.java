/*
 * Binds the shop-name text view of a decoration shop search row into its holder when
 * ButterKnife.bind runs. It looks up the same id as the company row binding, and unbind may
 * release it only once.
 */
package com.ixvebex.app.adapter.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class DecorationShopSearchAdapter$DecorationSearchViewHolder_ViewBinding implements Unbinder {
  private DecorationShopSearchAdapter.DecorationSearchViewHolder target;

  @UiThread
  public DecorationShopSearchAdapter$DecorationSearchViewHolder_ViewBinding(
      DecorationShopSearchAdapter.DecorationSearchViewHolder target, View source) {
    this.target = target;

    target.mTvShopNameShort = Utils.findRequiredViewAsType(source, R.id.search_decoration_company_tv, "field 'mTvShopNameShort'", TextView.class);
  }

  @Override
  public void unbind() {
    DecorationShopSearchAdapter.DecorationSearchViewHolder target = this.target;
    // The reference is cleared before the field, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvShopNameShort = null;
  }
}
