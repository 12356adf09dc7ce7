/*
 * Describes a selectable area with its ids and count of child areas.
 */
package com.ixvebex.app.kt.model

data class AreaOption(
    val area: String,
    val areaId: String,
    val childCount: Int,
    val searchAreaId: String
)
