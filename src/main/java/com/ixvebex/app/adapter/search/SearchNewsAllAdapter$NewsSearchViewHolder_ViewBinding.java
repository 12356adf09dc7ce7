/*
 * Finds the name, tag and count TextViews of a news search row by id and stores them on the
 * holder. unbind sets them back to null and can run only once per binding.
 */
package com.ixvebex.app.adapter.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class SearchNewsAllAdapter$NewsSearchViewHolder_ViewBinding implements Unbinder {
  private SearchNewsAllAdapter.NewsSearchViewHolder target;

  public SearchNewsAllAdapter$NewsSearchViewHolder_ViewBinding(SearchNewsAllAdapter.NewsSearchViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or is not a TextView, and the message
    // names the field.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtTag = Utils.findRequiredViewAsType(source, R.id.txt_tag, "field 'txtTag'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchNewsAllAdapter.NewsSearchViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtTag = null;
    target.txtCount = null;
  }
}
