/*
 * Looks up each annotated view of PerfectInfoActivity inside a source view and assigns it to the
 * matching field. Clicks on the timer and commit views are routed to onViewClick through
 * debouncing listeners. Those two views are kept so that unbind can detach their listeners after
 * nulling every bound field. unbind may run only once; a second call throws.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.SplitPhoneEditText;
import com.ixvebex.app.widget.TimerView;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
    private PerfectInfoActivity target;

    /**
     * Kept so unbind can remove this view's listener after the activity fields are cleared.
     */
    private View timerClickView;
    private View commitClickView;

    public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target, View source) {
        this.target = target;

        target.mTvTitleOne = Utils.findRequiredViewAsType(source, R.id.perfect_info_title_1_tv, "field 'mTvTitleOne'", TextView.class);
        target.mTvTitleTwo = Utils.findRequiredViewAsType(source, R.id.perfect_info_title_2_tv, "field 'mTvTitleTwo'", TextView.class);
        target.mEtSplitPhone = Utils.findRequiredViewAsType(source, R.id.perfect_info_phone_et, "field 'mEtSplitPhone'", SplitPhoneEditText.class);
        // A required lookup throws if the id is absent; the description names both the field and
        // the click method for that message.
        timerClickView = Utils.findRequiredView(source, R.id.perfect_info_timer_view, "field 'timerView' and method 'onViewClick'");
        target.timerView = Utils.castView(timerClickView, R.id.perfect_info_timer_view, "field 'timerView'", TimerView.class);
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, guarding against double submission.
        timerClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.perfect_info_code_et, "field 'mEtCode'", EditText.class);
        target.mTvPermission = Utils.findRequiredViewAsType(source, R.id.login_permission_text, "field 'mTvPermission'", TextView.class);
        commitClickView = Utils.findRequiredView(source, R.id.perfect_info_commit_tv, "field 'mTvCommit' and method 'onViewClick'");
        target.mTvCommit = Utils.castView(commitClickView, R.id.perfect_info_commit_tv, "field 'mTvCommit'", TextView.class);
        commitClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.login_permission_cb, "field 'cbAgreement'", CheckBox.class);
    }

    @Override
    public void unbind() {
        PerfectInfoActivity target = this.target;
        // target doubles as the bound flag: null means bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleOne = null;
        target.mTvTitleTwo = null;
        target.mEtSplitPhone = null;
        target.timerView = null;
        target.mEtCode = null;
        target.mTvPermission = null;
        target.mTvCommit = null;
        target.cbAgreement = null;

        // Detaching the listeners stops the views from holding the activity through the anonymous
        // classes.
        timerClickView.setOnClickListener((View.OnClickListener) null);
        timerClickView = (View) null;
        commitClickView.setOnClickListener((View.OnClickListener) null);
        commitClickView = (View) null;

    }
}
