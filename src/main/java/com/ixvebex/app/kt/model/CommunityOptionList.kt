/*
 * Groups five option lists, each defaulting to an empty list, so a no-argument
 * CommunityOptionList() is valid.
 */
package com.ixvebex.app.kt.model

/**
 * Only subwayOptionList is var and can be replaced after construction; orderOptionList reuses the
 * FloorUseOption element type.
 */
data class CommunityOptionList(
    val orderOptionList: List<FloorUseOption> = listOf(),
    val priceRangeOptionList: List<PriceRangeOption> = listOf(),
    val floorUseOptionList: List<FloorUseOption> = listOf(),
    val areaOptionList: List<AreaOption> = listOf(),
    var subwayOptionList: List<SubwayOption> = listOf()
)
