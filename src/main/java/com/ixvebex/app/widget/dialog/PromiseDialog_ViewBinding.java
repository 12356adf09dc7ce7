/*
 * Binds PromiseDialog's three view fields from its inflated layout, routes clicks on the confirm
 * button and close icon to onViewClicked, and undoes all of that in unbind. The constructor looks
 * up each view by id and casts it to the field's type. It also keeps the two clickable views in
 * its own fields so their listeners can be removed later. unbind works once: it clears the target
 * reference first, so any later call throws IllegalStateException.
 */
package com.ixvebex.app.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class PromiseDialog_ViewBinding implements Unbinder {
    private PromiseDialog target;

    /**
     * Kept apart from the target's fields because unbind nulls those before it detaches the
     * listeners.
     */
    private View floorDetailDialogBtnView;
    private View ivCloseView;

    public PromiseDialog_ViewBinding(final PromiseDialog target, View source) {
        this.target = target;

        // Throws if the id is absent from the layout or the view is not a TextView; the quoted
        // text names the field in that error.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View viewfloor_detail_dialog_btn = Utils.findRequiredView(source, R.id.floor_detail_dialog_btn, "field 'floorDetailDialogBtn' and method 'onViewClicked'");
        target.floorDetailDialogBtn = Utils.castView(viewfloor_detail_dialog_btn, R.id.floor_detail_dialog_btn, "field 'floorDetailDialogBtn'", TextView.class);
        floorDetailDialogBtnView = viewfloor_detail_dialog_btn;
        // The debouncing listener drops rapid repeated clicks. It passes the clicked view on, so
        // onViewClicked can switch on its id.
        viewfloor_detail_dialog_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View viewIv_close = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(viewIv_close, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = viewIv_close;
        viewIv_close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PromiseDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before anything else marks these bindings as used, which is what
        // makes a repeat call fail at the check above.
        this.target = null;

        target.tvContent = null;
        target.floorDetailDialogBtn = null;
        target.ivClose = null;

        // Removing the listeners drops the anonymous classes that hold the final target reference.
        floorDetailDialogBtnView.setOnClickListener(null);
        floorDetailDialogBtnView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
