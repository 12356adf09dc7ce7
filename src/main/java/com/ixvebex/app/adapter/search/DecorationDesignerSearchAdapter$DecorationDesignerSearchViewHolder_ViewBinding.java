/*
 * Binds the name and company text views of a decoration designer search row into its holder when
 * ButterKnife.bind runs. unbind releases both once; each lookup throws if the row lacks a TextView
 * with that id.
 */
package com.ixvebex.app.adapter.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class DecorationDesignerSearchAdapter$DecorationDesignerSearchViewHolder_ViewBinding implements Unbinder {
  private DecorationDesignerSearchAdapter.DecorationDesignerSearchViewHolder target;

  @UiThread
  public DecorationDesignerSearchAdapter$DecorationDesignerSearchViewHolder_ViewBinding(
      DecorationDesignerSearchAdapter.DecorationDesignerSearchViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.search_decoration_designer_name_tv, "field 'mTvName'", TextView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.search_decoration_designer_company_name_tv, "field 'mTvCompanyName'", TextView.class);
  }

  @Override
  public void unbind() {
    DecorationDesignerSearchAdapter.DecorationDesignerSearchViewHolder target = this.target;
    // The reference is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvCompanyName = null;
  }
}
