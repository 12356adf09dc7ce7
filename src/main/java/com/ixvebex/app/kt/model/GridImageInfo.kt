package com.ixvebex.app.kt.model

/**
 * A picture of a nine-grid: the small and the full-size url.
 */
class GridImageInfo {
    /**
     * Either url may be null. NineGridView loads only thumbnailUrl.
     */
    var thumbnailUrl: String? = null
    var bigImageUrl: String? = null
}
