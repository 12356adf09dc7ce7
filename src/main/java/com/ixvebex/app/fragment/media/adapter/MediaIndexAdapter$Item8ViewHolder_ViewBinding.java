/*
 * Binds the custom-made text view of an item8 row to a MediaIndexAdapter.Item8ViewHolder and
 * clears it in unbind.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

/**
 * 定制
 */
public class MediaIndexAdapter$Item8ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item8ViewHolder holder;

  public MediaIndexAdapter$Item8ViewHolder_ViewBinding(MediaIndexAdapter.Item8ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mCustomMadeV = Utils.findRequiredViewAsType(source, R.id.item8_custom_made, "field 'mCustomMadeV'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item8ViewHolder holder = this.holder;
    if (holder == null) {
      // This is thrown on a second unbind, since the first call set the stored holder to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mCustomMadeV = null;
  }
}
