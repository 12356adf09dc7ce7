/*
 * Links AccountDeleteActivity's annotated view fields and its click handler to the views under a
 * given root, and undoes that link in unbind. The constructor fills every field and routes clicks
 * on the apply view to the activity's onClick. unbind clears the same fields and the listener, and
 * it may run only once.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class AccountDeleteActivity_ViewBinding implements Unbinder {
  private AccountDeleteActivity target;

  /**
   * The apply view is kept so that unbind can remove the click listener set on it.
   */
  private View applyView;

  public AccountDeleteActivity_ViewBinding(final AccountDeleteActivity target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.delete_account_tips_tv, "field 'tvTips'", TextView.class);
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.account_del_cb, "field 'cbCheck'", CheckBox.class);
    // The apply view is both the tvDelApply field and the click source, so it is found once and
    // then cast, not looked up twice.
    view = Utils.findRequiredView(source, R.id.account_del_apply_tv, "field 'tvDelApply' and method 'onClick'");
    target.tvDelApply = Utils.castView(view, R.id.account_del_apply_tv, "field 'tvDelApply'", TextView.class);
    applyView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so rapid presses reach
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llDelSucceed = Utils.findRequiredViewAsType(source, R.id.account_del_succeed_ll, "field 'llDelSucceed'", LinearLayout.class);
    target.rlDelTips = Utils.findRequiredViewAsType(source, R.id.account_del_tips_rl, "field 'rlDelTips'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AccountDeleteActivity target = this.target;
    // The first unbind sets target to null, so any second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.cbCheck = null;
    target.tvDelApply = null;
    target.llDelSucceed = null;
    target.rlDelTips = null;

    applyView.setOnClickListener(null);
    applyView = null;
  }
}
