// Stands in for ms Banner (com.ms.banner.holder.HolderCreator, not served): gives the page view
// maker a Banner uses.
package com.ms.banner.holder;

public interface HolderCreator<VH extends BannerViewHolder> {

    VH createViewHolder();
}
