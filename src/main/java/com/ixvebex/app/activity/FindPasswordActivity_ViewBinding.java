/*
 * Looks up the views FindPasswordActivity needs from its layout and stores them in its fields. It
 * also attaches debounced click listeners to the password-eye icon, the submit text and the code
 * timer, all forwarding to onViewClick. The three clickable views are kept so unbind can detach
 * their listeners after clearing the activity fields; a second unbind throws because target is
 * already null.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.SplitPhoneEditText;
import com.ixvebex.app.widget.TimerView;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  /**
   * Kept only so unbind can remove the listener, and the same holds for commitView and codeView.
   */
  private View pwdVisibleView;

  private View commitView;

  private View codeView;

  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.find_back_pwd_title_tv, "field 'mTvTitle'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, and the description names both
    // the field and the method for that error.
    view = Utils.findRequiredView(source, R.id.find_back_pwd_visible_status_iv, "field 'mIvPwdVisibleStatus' and method 'onViewClick'");
    target.mIvPwdVisibleStatus = Utils.castView(view, R.id.find_back_pwd_visible_status_iv, "field 'mIvPwdVisibleStatus'", ImageView.class);
    pwdVisibleView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not fire onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", SplitPhoneEditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_register, "field 'mTvCommit' and method 'onViewClick'");
    target.mTvCommit = Utils.castView(view, R.id.txt_register, "field 'mTvCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClick'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TimerView.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvPwdVisibleStatus = null;
    target.edtPhone = null;
    target.edtCode = null;
    target.edtPassword = null;
    target.mTvCommit = null;
    target.tvCode = null;

    // Listeners are removed so the views no longer call back into the released activity.
    pwdVisibleView.setOnClickListener(null);
    pwdVisibleView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    codeView.setOnClickListener(null);
    codeView = null;
  }
}
