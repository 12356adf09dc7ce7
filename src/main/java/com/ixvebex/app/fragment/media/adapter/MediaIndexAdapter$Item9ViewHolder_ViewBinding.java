/*
 * Binds the ten child views of one item-9 list row to the fields of a
 * MediaIndexAdapter.Item9ViewHolder, and later releases them. The constructor looks up each view
 * by resource id and casts it to the field's type. unbind nulls every field so the holder stops
 * referring to the row's views, and it may run only once per binding.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item9ViewHolder_ViewBinding implements Unbinder {
    private MediaIndexAdapter.Item9ViewHolder holder;

    /**
     * Utils.findRequiredViewAsType throws if an id is absent from the row or the view has a
     * different class. A layout change that drops or retypes one of these views therefore fails
     * here, at bind time, rather than later at first use.
     */
    public MediaIndexAdapter$Item9ViewHolder_ViewBinding(MediaIndexAdapter.Item9ViewHolder item9ViewHolder, View view) {
        this.holder = item9ViewHolder;
        item9ViewHolder.mImageView = Utils.findRequiredViewAsType(view, R.id.item9_image, "field 'mImageView'", ImageView.class);
        item9ViewHolder.mHouseName = Utils.findRequiredViewAsType(view, R.id.item9_house_name, "field 'mHouseName'", TextView.class);
        item9ViewHolder.mHouseAddress = Utils.findRequiredViewAsType(view, R.id.item9_house_address, "field 'mHouseAddress'", TextView.class);
        item9ViewHolder.mLinear = Utils.findRequiredViewAsType(view, R.id.item9_house_linear, "field 'mLinear'", LinearLayout.class);
        item9ViewHolder.mPrice = Utils.findRequiredViewAsType(view, R.id.item9_house_price, "field 'mPrice'", TextView.class);
        item9ViewHolder.mBenefit = Utils.findRequiredViewAsType(view, R.id.item9_house_benefit, "field 'mBenefit'", TextView.class);
        item9ViewHolder.mPhoneV = Utils.findRequiredViewAsType(view, R.id.item9_house_phone, "field 'mPhoneV'", ImageView.class);
        item9ViewHolder.mBottom = Utils.findRequiredViewAsType(view, R.id.item9_bottom, "field 'mBottom'", TextView.class);
        item9ViewHolder.mHongBaoRela = Utils.findRequiredViewAsType(view, R.id.item9_hongbao_rela, "field 'mHongBaoRela'", RelativeLayout.class);
        item9ViewHolder.mHongBaoText = Utils.findRequiredViewAsType(view, R.id.item9_hongbao_text, "field 'mHongBaoText'", TextView.class);
    }

    @Override
    public void unbind() {
        MediaIndexAdapter.Item9ViewHolder item9ViewHolder = this.holder;
        if (item9ViewHolder != null) {
            // The holder reference is cleared first, so a second unbind finds null and reaches the
            // exception below instead of nulling the fields again.
            this.holder = null;
            item9ViewHolder.mImageView = null;
            item9ViewHolder.mHouseName = null;
            item9ViewHolder.mHouseAddress = null;
            item9ViewHolder.mLinear = null;
            item9ViewHolder.mPrice = null;
            item9ViewHolder.mBenefit = null;
            item9ViewHolder.mPhoneV = null;
            item9ViewHolder.mBottom = null;
            item9ViewHolder.mHongBaoRela = null;
            item9ViewHolder.mHongBaoText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
