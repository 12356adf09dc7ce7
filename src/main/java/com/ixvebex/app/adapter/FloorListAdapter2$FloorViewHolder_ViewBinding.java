/*
 * Fills the view fields of a FloorListAdapter2.FloorViewHolder by finding each child of an
 * inflated list row by its resource id, and later clears them again. The constructor does every
 * lookup at once and keeps a reference to the holder. unbind drops that reference and nulls each
 * field the constructor set, so it runs at most once for each binding.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class FloorListAdapter2$FloorViewHolder_ViewBinding implements Unbinder {
    private FloorListAdapter2.FloorViewHolder holder;

    /**
     * Each lookup throws, with its description string naming the field, if source has no view with
     * that id or the view is not of the stated class. A layout missing any of these ids therefore
     * fails here, when the holder is built, rather than leaving a null field to fail later.
     */
    public FloorListAdapter2$FloorViewHolder_ViewBinding(FloorListAdapter2.FloorViewHolder holder, View source) {
        this.holder = holder;
        holder.mImageView = Utils.findRequiredViewAsType(source, R.id.item9_image, "field 'mImageView'",
                ImageView.class);
        holder.mVRImg = Utils.findRequiredViewAsType(source, R.id.item9_vr_image, "field 'mVRImg'",
                ImageView.class);
        holder.mHouseName = Utils.findRequiredViewAsType(source, R.id.item9_house_name, "field 'mHouseName'",
                TextView.class);
        holder.mHouseAddress = Utils.findRequiredViewAsType(source, R.id.item9_house_address,
                "field 'mHouseAddress'", TextView.class);
        holder.mLinear = Utils.findRequiredViewAsType(source, R.id.item9_house_linear, "field 'mLinear'",
                LinearLayout.class);
        holder.mPrice = Utils.findRequiredViewAsType(source, R.id.item9_house_price, "field 'mPrice'",
                TextView.class);
        holder.mBenefit = Utils.findRequiredViewAsType(source, R.id.item9_house_benefit, "field 'mBenefit'",
                TextView.class);
        holder.mPhoneV = Utils.findRequiredViewAsType(source, R.id.item9_house_phone, "field 'mPhoneV'",
                ImageView.class);
        holder.mHongBaoRela = Utils.findRequiredViewAsType(source, R.id.item9_hongbao_rela, "field 'mHongBaoRela'",
                LinearLayout.class);
        holder.mHongBaoText = Utils.findRequiredViewAsType(source, R.id.item9_hongbao_text, "field 'mHongBaoText'",
                TextView.class);
        holder.mAdviseRela = Utils.findRequiredViewAsType(source, R.id.floor_item_advise, "field 'mAdviseRela'",
                RelativeLayout.class);
        holder.mHeadV = Utils.findRequiredViewAsType(source, R.id.floor_item_head, "field 'mHeadV'",
                ImageView.class);
        holder.mNameV = Utils.findRequiredViewAsType(source, R.id.floor_item_name, "field 'mNameV'",
                TextView.class);
        // The divider is looked up as a plain View, so only its presence is checked, not its
        // class.
        holder.mDiviV = Utils.findRequiredView(source, R.id.floor_item_divi, "field 'mDiviV'");
    }

    @Override
    public void unbind() {
        FloorListAdapter2.FloorViewHolder holder = this.holder;
        // A second call finds the reference already null and throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later call reaches the check above.
        this.holder = null;
        holder.mImageView = null;
        holder.mVRImg = null;
        holder.mHouseName = null;
        holder.mHouseAddress = null;
        holder.mLinear = null;
        holder.mPrice = null;
        holder.mBenefit = null;
        holder.mPhoneV = null;
        holder.mHongBaoRela = null;
        holder.mHongBaoText = null;
        holder.mAdviseRela = null;
        holder.mHeadV = null;
        holder.mNameV = null;
        holder.mDiviV = null;
    }
}
