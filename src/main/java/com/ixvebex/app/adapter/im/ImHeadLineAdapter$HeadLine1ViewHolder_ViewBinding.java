/*
 * Binds the three views of a HeadLine1ViewHolder by resource id when constructed and clears them
 * again on unbind.
 */
package com.ixvebex.app.adapter.im;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class ImHeadLineAdapter$HeadLine1ViewHolder_ViewBinding implements Unbinder {
  private ImHeadLineAdapter.HeadLine1ViewHolder target;

  @UiThread
  public ImHeadLineAdapter$HeadLine1ViewHolder_ViewBinding(ImHeadLineAdapter.HeadLine1ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent from
    // source or its view is not of the given class.
    target.mTimeV = Utils.findRequiredViewAsType(source, R.id.headline_item1_time, "field 'mTimeV'", TextView.class);
    target.mImgV = Utils.findRequiredViewAsType(source, R.id.headline_item1_img, "field 'mImgV'", ImageView.class);
    target.mTitleV = Utils.findRequiredViewAsType(source, R.id.headline_item1_title, "field 'mTitleV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImHeadLineAdapter.HeadLine1ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the check above and throw.
    this.target = null;

    target.mTimeV = null;
    target.mImgV = null;
    target.mTitleV = null;
  }
}
