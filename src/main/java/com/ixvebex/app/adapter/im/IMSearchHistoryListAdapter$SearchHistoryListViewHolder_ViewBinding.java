/*
 * Binds the five view fields of an IMSearchHistoryListAdapter row holder to the child views of one
 * inflated row, and clears them again on request. The constructor looks up each child by id in the
 * given source view and casts it to the field's type; unbind releases the held target exactly
 * once.
 */
package com.ixvebex.app.adapter.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

import io.rong.imkit.widget.AsyncImageView;

public class IMSearchHistoryListAdapter$SearchHistoryListViewHolder_ViewBinding implements Unbinder {
  private IMSearchHistoryListAdapter.SearchHistoryListViewHolder target;

  public IMSearchHistoryListAdapter$SearchHistoryListViewHolder_ViewBinding(
      IMSearchHistoryListAdapter.SearchHistoryListViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception naming the field if the id is absent from
    // source or the view found there has another type.
    target.mImgV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_img, "field 'mImgV'", AsyncImageView.class);
    target.mNameV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_name, "field 'mNameV'", TextView.class);
    target.mRecordV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_record, "field 'mRecordV'", TextView.class);
    target.mTimeV = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_time, "field 'mTimeV'", TextView.class);
    target.mTv_Title = Utils.findRequiredViewAsType(source, R.id.im_search_history_item_title, "field 'mTv_Title'", TextView.class);
  }

  @Override
  public void unbind() {
    IMSearchHistoryListAdapter.SearchHistoryListViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgV = null;
    target.mNameV = null;
    target.mRecordV = null;
    target.mTimeV = null;
    target.mTv_Title = null;
  }
}
