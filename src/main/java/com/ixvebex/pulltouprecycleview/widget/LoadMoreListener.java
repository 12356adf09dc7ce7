/*
 * Single callback that asks for more items to be loaded.
 */
package com.ixvebex.pulltouprecycleview.widget;

public interface LoadMoreListener {
    void onLoadMore();
}
