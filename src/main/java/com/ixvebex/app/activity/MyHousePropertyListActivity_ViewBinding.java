/*
 * Wires MyHousePropertyListActivity's views. The constructor looks up the recycler view and the
 * two add controls in the given root view. It routes clicks on both controls to onAddClick through
 * debouncing listeners. unbind reverses this, clearing the injected field and both listeners so
 * the binding no longer refers to the activity or its views.
 */
package com.ixvebex.app.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MyHousePropertyListActivity_ViewBinding implements Unbinder {
    private MyHousePropertyListActivity target;

    /**
     * Kept only so that unbind can remove their click listeners.
     */
    private View addPropertyView;
    private View addButtonView;

    public MyHousePropertyListActivity_ViewBinding(MyHousePropertyListActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.house_property_recy, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.house_property_add_property, "method 'onAddClick'");
        addPropertyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.house_property_add_btn, "method 'onAddClick'");
        addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClick();
            }
        });
    }

    @Override
    public void unbind() {
        MyHousePropertyListActivity binding = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (binding == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        binding.mRecyclerView = null;

        this.addPropertyView.setOnClickListener(null);
        this.addPropertyView = null;
        this.addButtonView.setOnClickListener(null);
        this.addButtonView = null;
    }
}
