/*
 * Looks up the time, title and content TextViews of a HeadLine2ViewHolder by id in the constructor
 * and sets them to null in unbind, which may run only once.
 */
package com.ixvebex.app.adapter.im;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class ImHeadLineAdapter$HeadLine2ViewHolder_ViewBinding implements Unbinder {
  private ImHeadLineAdapter.HeadLine2ViewHolder target;

  @UiThread
  public ImHeadLineAdapter$HeadLine2ViewHolder_ViewBinding(ImHeadLineAdapter.HeadLine2ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView; the
    // quoted text names the field in that error.
    target.mTimeV = Utils.findRequiredViewAsType(source, R.id.headline_item2_time, "field 'mTimeV'", TextView.class);
    target.mTitleV = Utils.findRequiredViewAsType(source, R.id.headline_item2_title, "field 'mTitleV'", TextView.class);
    target.mContentV = Utils.findRequiredViewAsType(source, R.id.headline_item2_content, "field 'mContentV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImHeadLineAdapter.HeadLine2ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeV = null;
    target.mTitleV = null;
    target.mContentV = null;
  }
}
