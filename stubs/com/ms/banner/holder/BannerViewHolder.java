// Stands in for ms Banner (com.ms.banner.holder.BannerViewHolder, not served): makes the view of one
// banner page from its data.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    View createView(Context context, int position, T data);
}
