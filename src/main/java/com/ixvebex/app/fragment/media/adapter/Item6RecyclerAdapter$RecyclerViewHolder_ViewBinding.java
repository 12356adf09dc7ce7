/*
 * Fills the three view fields of an Item6RecyclerAdapter.RecyclerViewHolder from its row view: the
 * LinearLayout that sets the tile width, the image and the description. Each view is found by
 * resource id and checked against the expected type. unbind nulls the fields again so the holder
 * drops the views.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class Item6RecyclerAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
	private Item6RecyclerAdapter.RecyclerViewHolder target;

	public Item6RecyclerAdapter$RecyclerViewHolder_ViewBinding(Item6RecyclerAdapter.RecyclerViewHolder target, View source) {
		this.target = target;

		target.mItemLinear = Utils.findRequiredViewAsType(source, R.id.item6_recycler_item_linear, "field 'mItemLinear'", LinearLayout.class);
		target.itemImg = Utils.findRequiredViewAsType(source, R.id.item6_recycler_item_img, "field 'itemImg'", ImageView.class);
		target.itemDesc = Utils.findRequiredViewAsType(source, R.id.item6_recycler_item_desc, "field 'itemDesc'", TextView.class);
	}

	@Override
	public void unbind() {
		Item6RecyclerAdapter.RecyclerViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first means any later unbind call hits the check above and throws.
		this.target = null;

		target.mItemLinear = null;
		target.itemImg = null;
		target.itemDesc = null;
	}
}
