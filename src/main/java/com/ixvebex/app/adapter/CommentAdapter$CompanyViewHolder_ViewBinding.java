/*
 * Fills the holder of a company comment row with its eight views, each looked up by resource id
 * under the row's root view, and sets them to null in unbind. The layout has no name or agent
 * views, only a logo and design and phone icons, and CommentAdapter attaches the click handlers
 * when it binds.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.appraise.MessagePicturesLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class CommentAdapter$CompanyViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeat unbind is detected.
   */
  private CommentAdapter.CompanyViewHolder target;

  /**
   * Each lookup is required and type-checked, so the company layout must contain all eight ids
   * with matching view classes.
   */
  public CommentAdapter$CompanyViewHolder_ViewBinding(CommentAdapter.CompanyViewHolder target,
      View source) {
    this.target = target;

    target.mLogoV = Utils.findRequiredViewAsType(source, R.id.comment_company_logo, "field 'mLogoV'", ImageView.class);
    target.mDesignV = Utils.findRequiredViewAsType(source, R.id.comment_company_design, "field 'mDesignV'", ImageView.class);
    target.mPhoneV = Utils.findRequiredViewAsType(source, R.id.comment_company_phone, "field 'mPhoneV'", ImageView.class);
    target.mContentV = Utils.findRequiredViewAsType(source, R.id.comment_company_content, "field 'mContentV'", ExpandableTextView.class);
    target.mPicturesLayout = Utils.findRequiredViewAsType(source, R.id.comment_company_images, "field 'mPicturesLayout'", MessagePicturesLayout.class);
    target.mDescV = Utils.findRequiredViewAsType(source, R.id.comment_company_desc, "field 'mDescV'", TextView.class);
    target.mTimeV = Utils.findRequiredViewAsType(source, R.id.comment_company_time, "field 'mTimeV'", TextView.class);
    target.mGoodV = Utils.findRequiredViewAsType(source, R.id.comment_company_good, "field 'mGoodV'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.CompanyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw above.
    this.target = null;

    target.mLogoV = null;
    target.mDesignV = null;
    target.mPhoneV = null;
    target.mContentV = null;
    target.mPicturesLayout = null;
    target.mDescV = null;
    target.mTimeV = null;
    target.mGoodV = null;
  }
}
