// Stands in for ms Banner (com.ms.banner.listener.OnBannerClickListener, not served): a page tap,
// with the banner's data list and the page's position in it.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {

    void onBannerClick(List datas, int position);
}
