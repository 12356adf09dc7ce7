/*
 * Links a CustomMadeTwoDialog to its inflated layout. The constructor finds the title TextView and
 * the RecyclerView by id and assigns them to the dialog's fields. It also attaches click listeners
 * on the close and confirm views, and both forward to onClickView, which tells them apart by id.
 * unbind reverses all of this.
 */
package com.ixvebex.app.fragment.media.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class CustomMadeTwoDialog_ViewBinding implements Unbinder {
    private CustomMadeTwoDialog target;
    /**
     * Both views are kept so that unbind can detach their listeners.
     */
    private View closeView;
    private View sureView;

    public CustomMadeTwoDialog_ViewBinding(final CustomMadeTwoDialog target, View source) {
        this.target = target;
        target.mTitleV = Utils.findRequiredViewAsType(source, R.id.made_two_dialog_title, "field 'mTitleV'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.made_two_dialog_recycler, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.made_two_dialog_close, "method 'onClickView'");
        this.closeView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap on confirm reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        target.onClickView(v);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.made_two_dialog_sure, "method 'onClickView'");
        this.sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        target.onClickView(v);
                                    }
                                }
        );
    }

    @Override
    public void unbind() {
        CustomMadeTwoDialog target = this.target;
        // target is cleared first, so any later unbind call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleV = null;
        target.mRecyclerView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.sureView.setOnClickListener(null);
        this.sureView = null;
    }
}
