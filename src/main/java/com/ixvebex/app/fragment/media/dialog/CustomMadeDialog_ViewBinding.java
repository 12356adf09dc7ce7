/*
 * Binds CustomMadeDialog's five text fields to their views and routes clicks on six views to its
 * onViewClick, then undoes both in unbind. The constructor looks up each view by id and stores the
 * clickable ones so unbind can detach their listeners. Every click passes through a
 * DebouncingOnClickListener before reaching onViewClick, which picks the action from the view id.
 * unbind may run only once.
 */
package com.ixvebex.app.fragment.media.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class CustomMadeDialog_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; null marks this binding as already released.
     */
    private CustomMadeDialog target;
    private View closeView;
    private View featureRelaView;
    private View houseRelaView;
    private View placeRelaView;
    private View priceRelaView;
    private View sureView;

    public CustomMadeDialog_ViewBinding(final CustomMadeDialog customMadeDialog, View view) {
        this.target = customMadeDialog;
        // findRequiredViewAsType and findRequiredView throw if an id is missing from the dialog
        // layout, so the layout must contain all eleven ids. The description strings appear only
        // in that error message.
        customMadeDialog.mTitleV = Utils.findRequiredViewAsType(view, R.id.made_dialog_title, "field 'mTitleV'", TextView.class);
        customMadeDialog.mHouseV = Utils.findRequiredViewAsType(view, R.id.made_dialog_house, "field 'mHouseV'", TextView.class);
        customMadeDialog.mPlaceV = Utils.findRequiredViewAsType(view, R.id.made_dialog_place, "field 'mPlaceV'", TextView.class);
        customMadeDialog.mPriceV = Utils.findRequiredViewAsType(view, R.id.made_dialog_price, "field 'mPriceV'", TextView.class);
        customMadeDialog.mFeatureV = Utils.findRequiredViewAsType(view, R.id.made_dialog_feature, "field 'mFeatureV'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.made_dialog_close, "method 'onViewClick'");
        this.closeView = findRequiredView;
        // DebouncingOnClickListener ignores further clicks until its re-enable step, posted to the
        // main thread, has run. A fast double tap therefore reaches onViewClick once, rather than
        // opening two pickers or confirming twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Each listener forwards the clicked view itself, so onViewClick can tell the six
                // views apart by id.
                customMadeDialog.onViewClick(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.made_dialog_house_rela, "method 'onViewClick'");
        this.houseRelaView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                customMadeDialog.onViewClick(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.made_dialog_place_rela, "method 'onViewClick'");
        this.placeRelaView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                customMadeDialog.onViewClick(view);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.made_dialog_price_rela, "method 'onViewClick'");
        this.priceRelaView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                customMadeDialog.onViewClick(view);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.made_dialog_feature_rela, "method 'onViewClick'");
        this.featureRelaView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                customMadeDialog.onViewClick(view);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.made_dialog_sure, "method 'onViewClick'");
        this.sureView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                customMadeDialog.onViewClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        CustomMadeDialog customMadeDialog = this.target;
        if (customMadeDialog != null) {
            // target is nulled first, so a second call falls through to the exception.
            this.target = null;
            customMadeDialog.mTitleV = null;
            customMadeDialog.mHouseV = null;
            customMadeDialog.mPlaceV = null;
            customMadeDialog.mPriceV = null;
            customMadeDialog.mFeatureV = null;
            // Each listener is detached before its stored view is dropped, so the views no longer
            // hold callbacks into the dialog.
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.houseRelaView.setOnClickListener(null);
            this.houseRelaView = null;
            this.placeRelaView.setOnClickListener(null);
            this.placeRelaView = null;
            this.priceRelaView.setOnClickListener(null);
            this.priceRelaView = null;
            this.featureRelaView.setOnClickListener(null);
            this.featureRelaView = null;
            this.sureView.setOnClickListener(null);
            this.sureView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
