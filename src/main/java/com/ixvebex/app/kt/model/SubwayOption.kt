/*
 * Groups a line's stations under it; only stationList can be reassigned.
 */
package com.ixvebex.app.kt.model

data class SubwayOption(
    val lineId: Int,
    val lineName: String,
    var stationList: List<Station>
)
