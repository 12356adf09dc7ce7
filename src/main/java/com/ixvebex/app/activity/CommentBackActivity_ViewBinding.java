/*
 * Binds CommentBackActivity's three annotated view fields and its submit click to the inflated
 * layout, and undoes both in unbind.
 */
package com.ixvebex.app.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.edit.MaterialEditText;
import com.kyleduo.switchbutton.SwitchButton;

public class CommentBackActivity_ViewBinding implements Unbinder {
  private CommentBackActivity target;

  private View submitView;

  /**
   * Each lookup throws if the id is missing or the view has a different type, so a layout mismatch
   * fails at bind time.
   */
  public CommentBackActivity_ViewBinding(final CommentBackActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_back_pics, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.comment_back_switch, "field 'mSwitchButton'", SwitchButton.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.comment_back_edt, "field 'mEditText'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.comment_back_submit, "method 'onViewClick'");
    submitView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not submit the comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick();
      }
    });
  }

  /**
   * May run only once: a second call throws because target has been cleared. The submit listener
   * is detached so the view no longer refers to the activity.
   */
  @Override
  public void unbind() {
    CommentBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwitchButton = null;
    target.mEditText = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
