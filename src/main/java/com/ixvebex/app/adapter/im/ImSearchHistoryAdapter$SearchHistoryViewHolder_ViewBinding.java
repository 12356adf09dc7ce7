/*
 * Binds the title, avatar, name, record and time fields of an ImSearchHistoryAdapter row holder to
 * views found by id in one inflated row, and releases them through unbind. Each lookup throws with
 * the field's name if the id is missing from source or the view is not of the expected type.
 */
package com.ixvebex.app.adapter.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

import io.rong.imkit.widget.AsyncImageView;

public class ImSearchHistoryAdapter$SearchHistoryViewHolder_ViewBinding implements Unbinder {
  private ImSearchHistoryAdapter.SearchHistoryViewHolder target;

  public ImSearchHistoryAdapter$SearchHistoryViewHolder_ViewBinding(
      ImSearchHistoryAdapter.SearchHistoryViewHolder target, View source) {
    this.target = target;

    target.mTitleV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_title, "field 'mTitleV'", TextView.class);
    target.mImgV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_img, "field 'mImgV'", AsyncImageView.class);
    target.mNameV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_name, "field 'mNameV'", TextView.class);
    target.mRecordV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_record, "field 'mRecordV'", TextView.class);
    target.mTimeV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_time, "field 'mTimeV'", TextView.class);
  }

  @Override
  public void unbind() {
    ImSearchHistoryAdapter.SearchHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call fails the check above instead of clearing
    // the fields twice.
    this.target = null;

    target.mTitleV = null;
    target.mImgV = null;
    target.mNameV = null;
    target.mRecordV = null;
    target.mTimeV = null;
  }
}
