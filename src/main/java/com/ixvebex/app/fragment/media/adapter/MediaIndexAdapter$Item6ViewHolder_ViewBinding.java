/*
 * Stores the nested RecyclerView of an item6 row on a MediaIndexAdapter.Item6ViewHolder and drops
 * it again in unbind.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item6ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item6ViewHolder holder;

  public MediaIndexAdapter$Item6ViewHolder_ViewBinding(MediaIndexAdapter.Item6ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.item6RecyclerV = Utils.findRequiredViewAsType(source, R.id.item6_recyclerview, "field 'item6RecyclerV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item6ViewHolder holder = this.holder;
    // The holder reference doubles as the bound flag: null means unbind has already run, and a
    // second call throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.item6RecyclerV = null;
  }
}
