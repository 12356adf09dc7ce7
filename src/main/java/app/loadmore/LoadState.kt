package app.loadmore

/**
 * State of paging; the footer view is bound according to which one is current.
 */
enum class LoadState {
    //加载完成
    Complete,

    // 正在加载
    Loading,

    // 加载失败
    Fail,

    //不再加载更多
    End
}
