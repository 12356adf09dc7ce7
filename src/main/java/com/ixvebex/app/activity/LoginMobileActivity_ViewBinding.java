/*
 * Binds LoginMobileActivity's annotated fields to views found by id in a source view and routes
 * three clickable views to onViewClick. The constructor does the binding, and unbind later nulls
 * every field and detaches the listeners. The findRequired helpers throw if a view is missing or
 * has the wrong type.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.SplitPhoneEditText;
import com.ixvebex.app.widget.TimerView;

public class LoginMobileActivity_ViewBinding implements Unbinder {
    private LoginMobileActivity target;

    /**
     * These references are kept only so unbind can detach the click listeners.
     */
    private View tvCodeView;
    private View txtLoginView;
    private View txtAccountLoginView;

    public LoginMobileActivity_ViewBinding(final LoginMobileActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitleOne = Utils.findRequiredViewAsType(source, R.id.login_mobile_login_title_1_tv, "field 'mTvTitleOne'", TextView.class);
        target.mTvTitleTwo = Utils.findRequiredViewAsType(source, R.id.login_mobile_login_title_2_tv, "field 'mTvTitleTwo'", TextView.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", SplitPhoneEditText.class);
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
        // tv_code serves both as a field and as a click source, so it is looked up once, cast to
        // TimerView and then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClick'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TimerView.class);
        tvCodeView = view;
        // DebouncingOnClickListener drops rapid repeated clicks before forwarding to onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_login, "field 'mTvLogin' and method 'onViewClick'");
        target.mTvLogin = Utils.castView(view, R.id.txt_login, "field 'mTvLogin'", TextView.class);
        txtLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // mLLWeChatLogin is bound only as a field. Its taps are handled by the Rx stream in
        // initView, not here.
        target.mLLOtherWayLogin = Utils.findRequiredViewAsType(source, R.id.other_login_ways_main_ll, "field 'mLLOtherWayLogin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_account_login, "field 'mTvAccountLogin' and method 'onViewClick'");
        target.mTvAccountLogin = Utils.castView(view, R.id.txt_account_login, "field 'mTvAccountLogin'", TextView.class);
        txtAccountLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mLLWeChatLogin = Utils.findRequiredViewAsType(source, R.id.other_login_wx, "field 'mLLWeChatLogin'", LinearLayout.class);
        target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.login_permission_cb, "field 'cbAgreement'", CheckBox.class);
    }

    @Override
    public void unbind() {
        LoginMobileActivity target = this.target;
        // A second unbind throws instead of silently repeating.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as used before the fields are nulled.
        this.target = null;

        target.mTvTitleOne = null;
        target.mTvTitleTwo = null;
        target.edtPhone = null;
        target.edtCode = null;
        target.tvCode = null;
        target.mTvLogin = null;
        target.mLLOtherWayLogin = null;
        target.mTvAccountLogin = null;
        target.mLLWeChatLogin = null;
        target.cbAgreement = null;

        tvCodeView.setOnClickListener(null);
        tvCodeView = null;
        txtLoginView.setOnClickListener(null);
        txtLoginView = null;
        txtAccountLoginView.setOnClickListener(null);
        txtAccountLoginView = null;
    }
}
