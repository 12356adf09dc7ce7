/*
 * Fills a comment row's holder with its ten views, each looked up by resource id under the row's
 * root view, and sets them to null again in unbind. No listeners are attached here; CommentAdapter
 * sets the click handlers each time it binds a row.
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

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees that null and throws.
   */
  private CommentAdapter.CommentViewHolder target;

  /**
   * source is the row's root view. Each findRequiredViewAsType call throws if its id is missing or
   * the view is not of the given class, so a layout that lacks one of these ids fails here.
   */
  public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    target.mHeadV = Utils.findRequiredViewAsType(source, R.id.comment_head, "field 'mHeadV'", ImageView.class);
    target.mNameV = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'mNameV'", TextView.class);
    target.mWorkV = Utils.findRequiredViewAsType(source, R.id.comment_word, "field 'mWorkV'", TextView.class);
    target.mChatV = Utils.findRequiredViewAsType(source, R.id.comment_chat, "field 'mChatV'", ImageView.class);
    target.mPhoneV = Utils.findRequiredViewAsType(source, R.id.comment_phone, "field 'mPhoneV'", ImageView.class);
    target.mContentV = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'mContentV'", ExpandableTextView.class);
    target.mPicturesLayout = Utils.findRequiredViewAsType(source, R.id.comment_images, "field 'mPicturesLayout'", MessagePicturesLayout.class);
    target.mDescV = Utils.findRequiredViewAsType(source, R.id.comment_desc, "field 'mDescV'", TextView.class);
    target.mTimeV = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'mTimeV'", TextView.class);
    target.mGoodV = Utils.findRequiredViewAsType(source, R.id.comment_good, "field 'mGoodV'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentViewHolder target = this.target;
    // This check stops a double unbind. Setting target to null first means a repeat call fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared; the views and the adapter's listeners on them are left
    // alone.
    target.mHeadV = null;
    target.mNameV = null;
    target.mWorkV = null;
    target.mChatV = null;
    target.mPhoneV = null;
    target.mContentV = null;
    target.mPicturesLayout = null;
    target.mDescV = null;
    target.mTimeV = null;
    target.mGoodV = null;
  }
}
