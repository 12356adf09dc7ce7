/*
 * Binds PushSettingActivity's status TextView and click handler. The constructor finds the view in
 * the source hierarchy, stores it in the activity's tvPush field and attaches a debouncing click
 * listener that forwards to onClick. It keeps its own reference to the view so unbind can later
 * detach the listener and clear the activity's field.
 */
package com.ixvebex.app.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

/**
 * 推送设置
 */
public class PushSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private PushSettingActivity target;

    /**
     * Kept only so unbind can remove the click listener from this exact view.
     */
    private View viewPushSettingPushTv;

    @UiThread
    public PushSettingActivity_ViewBinding(final PushSettingActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need this view, for the error
        // raised when it is missing from the layout.
        view = Utils.findRequiredView(source, R.id.push_setting_push_tv, "field 'tvPush' and method 'onClick'");
        target.tvPush = Utils.castView(view, R.id.push_setting_push_tv, "field 'tvPush'", TextView.class);
        viewPushSettingPushTv = view;
        // DebouncingOnClickListener drops rapid repeated taps, so onClick is not run several times
        // in a row by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PushSettingActivity target = this.target;
        // A second unbind call fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPush = null;

        // Removing the listener drops its reference to the activity, so the view no longer points
        // back to it after unbind.
        this.viewPushSettingPushTv.setOnClickListener(null);
        this.viewPushSettingPushTv = null;
    }
}
