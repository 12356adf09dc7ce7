/*
 * Fills the five view fields of BrokerAdapter's row holder from one inflated broker_list_item
 * view, and nulls them again in unbind. Every lookup is by id with a type check, and a missing or
 * mistyped view fails with a message naming the field. Click handlers are left to the adapter's
 * bind step. A second unbind throws IllegalStateException because the target reference is cleared
 * on the first.
 */
package com.ixvebex.app.widget.dialog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class BrokerAdapter$BrokerViewHolder_ViewBinding implements Unbinder {
    private BrokerAdapter.BrokerViewHolder target;

    public BrokerAdapter$BrokerViewHolder_ViewBinding(BrokerAdapter.BrokerViewHolder target, View source) {
        this.target = target;

        target.mHeadV = Utils.findRequiredViewAsType(source, R.id.broker_item_head, "field 'mHeadV'", ImageView.class);
        target.mNameV = Utils.findRequiredViewAsType(source, R.id.broker_item_name, "field 'mNameV'", TextView.class);
        target.mPhoneNoV = Utils.findRequiredViewAsType(source, R.id.broker_item_phoneno, "field 'mPhoneNoV'", TextView.class);
        target.mPhoneV = Utils.findRequiredViewAsType(source, R.id.broker_item_phone, "field 'mPhoneV'", RelativeLayout.class);
        target.mChatV = Utils.findRequiredViewAsType(source, R.id.broker_item_chat, "field 'mChatV'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BrokerAdapter.BrokerViewHolder target = this.target;
        // target is null only after an earlier unbind, since the constructor always sets it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadV = null;
        target.mNameV = null;
        target.mPhoneNoV = null;
        target.mPhoneV = null;
        target.mChatV = null;
    }
}
