/*
 * Binds the company-name text view of a decoration company search row into its holder when
 * ButterKnife.bind runs. unbind releases it once; the lookup throws if the row lacks a TextView
 * with that id.
 */
package com.ixvebex.app.adapter.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class DecorationCompanySearchAdapter$DecorationSearchViewHolder_ViewBinding implements Unbinder {
  private DecorationCompanySearchAdapter.DecorationSearchViewHolder target;

  @UiThread
  public DecorationCompanySearchAdapter$DecorationSearchViewHolder_ViewBinding(
      DecorationCompanySearchAdapter.DecorationSearchViewHolder target, View source) {
    this.target = target;

    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.search_decoration_company_tv, "field 'mTvCompanyName'", TextView.class);
  }

  @Override
  public void unbind() {
    DecorationCompanySearchAdapter.DecorationSearchViewHolder target = this.target;
    // The reference is cleared before the field, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCompanyName = null;
  }
}
