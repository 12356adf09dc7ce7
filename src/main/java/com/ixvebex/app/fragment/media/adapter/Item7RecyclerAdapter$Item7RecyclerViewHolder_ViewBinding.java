/*
 * Fills the five TextView fields of an Item7RecyclerAdapter.Item7RecyclerViewHolder from its row
 * view: the description, the price, the two change values and the average price. Each view is
 * found by resource id and checked against TextView. unbind nulls all five again so the holder no
 * longer references the row's views.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class Item7RecyclerAdapter$Item7RecyclerViewHolder_ViewBinding implements Unbinder {
	private Item7RecyclerAdapter.Item7RecyclerViewHolder target;

	public Item7RecyclerAdapter$Item7RecyclerViewHolder_ViewBinding(Item7RecyclerAdapter.Item7RecyclerViewHolder target,
			View source) {
		this.target = target;

		target.mDescV = Utils.findRequiredViewAsType(source, R.id.frag_property_desc, "field 'mDescV'", TextView.class);
		target.mPriceV = Utils.findRequiredViewAsType(source, R.id.frag_property_price, "field 'mPriceV'", TextView.class);
		target.mChangeV = Utils.findRequiredViewAsType(source, R.id.frag_property_change, "field 'mChangeV'", TextView.class);
		target.mMonthChangeV = Utils.findRequiredViewAsType(source, R.id.frag_property_month_change, "field 'mMonthChangeV'", TextView.class);
		target.mAvegPrice = Utils.findRequiredViewAsType(source, R.id.frag_house_aveg_price, "field 'mAvegPrice'", TextView.class);
	}

	@Override
	public void unbind() {
		Item7RecyclerAdapter.Item7RecyclerViewHolder target = this.target;
		// A null target means unbind already ran, so a repeated call throws here instead of
		// clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mDescV = null;
		target.mPriceV = null;
		target.mChangeV = null;
		target.mMonthChangeV = null;
		target.mAvegPrice = null;
	}
}
