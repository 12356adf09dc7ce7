/*
 * Looks up the account-delete row in a given view and stores it on the activity's field, then
 * clears that field on unbind, which can run only once.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.rlAccountDel = Utils.findRequiredViewAsType(source, R.id.account_delete_rl, "field 'rlAccountDel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any second unbind call fail the null check above.
    this.target = null;

    target.rlAccountDel = null;
  }
}
