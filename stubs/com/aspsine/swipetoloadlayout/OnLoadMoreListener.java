// Stands in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.OnLoadMoreListener, not served).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {

    void onLoadMore();
}
