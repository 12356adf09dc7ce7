/*
 * Binds SharePicActivity's view fields to views found by id in the source hierarchy and routes
 * clicks on the cancel view to onViewClick; unbind reverses this.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class SharePicActivity_ViewBinding implements Unbinder {
  private SharePicActivity target;

  private View cancelView;

  /**
   * findRequiredViewAsType fails if a view is missing or has the wrong type, so the layout must
   * contain every id.
   */
  public SharePicActivity_ViewBinding(final SharePicActivity target, View source) {
    this.target = target;

    View view;
    target.mPicRela = Utils.findRequiredViewAsType(source, R.id.share_pic_rela, "field 'mPicRela'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_pic_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // The cancel view is looked up once and used for both the field and the click listener. It is
    // kept in cancelView so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.share_pic_cancle, "field 'mCancle' and method 'onViewClick'");
    target.mCancle = Utils.castView(view, R.id.share_pic_cancle, "field 'mCancle'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores rapid repeat taps before calling onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    target.mTimeV = Utils.findRequiredViewAsType(source, R.id.share_pic_time, "field 'mTimeV'", TextView.class);
    target.mMainLinear = Utils.findRequiredViewAsType(source, R.id.share_pic_main, "field 'mMainLinear'", LinearLayout.class);
    target.mTitleV = Utils.findRequiredViewAsType(source, R.id.share_pic_title, "field 'mTitleV'", TextView.class);
    target.mFitPic = Utils.findRequiredViewAsType(source, R.id.share_pic_fit_pic, "field 'mFitPic'", ImageView.class);
    target.mContentV = Utils.findRequiredViewAsType(source, R.id.share_pic_content, "field 'mContentV'", TextView.class);
    target.mCodeV = Utils.findRequiredViewAsType(source, R.id.share_pic_code_pic, "field 'mCodeV'", ImageView.class);
    target.mBottomRela = Utils.findRequiredViewAsType(source, R.id.share_pic_bottom_img, "field 'mBottomRela'", RelativeLayout.class);
    target.mTopRela = Utils.findRequiredViewAsType(source, R.id.share_pic_top_img, "field 'mTopRela'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SharePicActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicRela = null;
    target.mRecyclerView = null;
    target.mCancle = null;
    target.mTimeV = null;
    target.mMainLinear = null;
    target.mTitleV = null;
    target.mFitPic = null;
    target.mContentV = null;
    target.mCodeV = null;
    target.mBottomRela = null;
    target.mTopRela = null;

    // Detaching the listener stops it from keeping the activity reachable through the view.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
