/*
 * Fills the three view fields of an Item5RecyclerAdapter.Item5RecyclerViewHolder from its row
 * view: the clickable RelativeLayout, the image and the description. Each view is found by
 * resource id and checked against the expected type. unbind nulls the fields again so the holder
 * no longer holds the views.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class Item5RecyclerAdapter$Item5RecyclerViewHolder_ViewBinding implements Unbinder {
	private Item5RecyclerAdapter.Item5RecyclerViewHolder target;

	public Item5RecyclerAdapter$Item5RecyclerViewHolder_ViewBinding(Item5RecyclerAdapter.Item5RecyclerViewHolder target,
			View source) {
		this.target = target;

		target.item5Rela = Utils.findRequiredViewAsType(source, R.id.item5_recycler_item_rela, "field 'item5Rela'", RelativeLayout.class);
		target.mImageView = Utils.findRequiredViewAsType(source, R.id.item5_recycler_item_img, "field 'mImageView'", ImageView.class);
		target.itemDesc = Utils.findRequiredViewAsType(source, R.id.item5_recycler_item_desc, "field 'itemDesc'", TextView.class);
	}

	@Override
	public void unbind() {
		Item5RecyclerAdapter.Item5RecyclerViewHolder target = this.target;
		// Calling unbind twice fails here, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.item5Rela = null;
		target.mImageView = null;
		target.itemDesc = null;
	}
}
