/*
 * Declares a single no-argument callback, onLoadMore, with no return value.
 */
package app.loadmore2;

public interface OnLoadMoreListener {

    void onLoadMore();
}
