/*
 * Looks up the title, summary and bottom text views of an item12 four row and stores them on a
 * MediaIndexAdapter.Item12FourViewHolder; unbind sets those three fields back to null.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item12FourViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item12FourViewHolder holder;

  public MediaIndexAdapter$Item12FourViewHolder_ViewBinding(MediaIndexAdapter.Item12FourViewHolder holder,
      View source) {
    this.holder = holder;

    // A missing id, or a view that is not a TextView, stops construction with an
    // IllegalStateException that quotes the field named here.
    holder.mTitleV = Utils.findRequiredViewAsType(source, R.id.item12_four_title, "field 'mTitleV'", TextView.class);
    holder.mSummaryV = Utils.findRequiredViewAsType(source, R.id.item12_four_summary, "field 'mSummaryV'", TextView.class);
    holder.mBottom = Utils.findRequiredViewAsType(source, R.id.item12_four_bottom, "field 'mBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item12FourViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTitleV = null;
    holder.mSummaryV = null;
    holder.mBottom = null;
  }
}
