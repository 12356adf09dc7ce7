/*
 * Stores the nested RecyclerView of an item5 row on a MediaIndexAdapter.Item5ViewHolder and drops
 * it again in unbind.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item5ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item5ViewHolder holder;

  public MediaIndexAdapter$Item5ViewHolder_ViewBinding(MediaIndexAdapter.Item5ViewHolder holder,
      View source) {
    this.holder = holder;

    // This binding sets the view reference only; nothing here attaches an adapter or a layout
    // manager to the RecyclerView.
    holder.item5RecyclerV = Utils.findRequiredViewAsType(source, R.id.item5_recyclerview, "field 'item5RecyclerV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item5ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.item5RecyclerV = null;
  }
}
