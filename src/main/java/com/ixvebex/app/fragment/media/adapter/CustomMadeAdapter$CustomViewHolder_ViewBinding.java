/*
 * Fills the three TextView fields of a CustomMadeAdapter.CustomViewHolder from its row view, then
 * clears them again on unbind. The constructor looks up each view by resource id and checks its
 * type. unbind nulls the fields so the holder stops referencing the views, and it may run only
 * once per binding.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class CustomMadeAdapter$CustomViewHolder_ViewBinding implements Unbinder {
	private CustomMadeAdapter.CustomViewHolder target;

	public CustomMadeAdapter$CustomViewHolder_ViewBinding(CustomMadeAdapter.CustomViewHolder target, View source) {
		this.target = target;

		target.mTypeV = Utils.findRequiredViewAsType(source, R.id.custom_made_type, "field 'mTypeV'", TextView.class);
		target.mDescV = Utils.findRequiredViewAsType(source, R.id.custom_made_desc, "field 'mDescV'", TextView.class);
		target.mDeleteV = Utils.findRequiredViewAsType(source, R.id.custom_item_delete, "field 'mDeleteV'", TextView.class);
	}

	@Override
	public void unbind() {
		CustomMadeAdapter.CustomViewHolder target = this.target;
		// A second unbind finds target already cleared by the first call and fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTypeV = null;
		target.mDescV = null;
		target.mDeleteV = null;
	}
}
