/*
 * House model record; floor and houseBrief are reassignable, and floorAdviserVO defaults to an
 * empty list when omitted.
 */
package com.ixvebex.app.kt.model

data class Model(
        var floor: String,
        var houseBrief: String,
        val floorUse: String,
        val houseUse: String,
        val houseArea: Double,
        val houseFrame: String,
        val houseNo: String,
        val modelId: Int,
        val pic: String,
        val floorAdviserVO:List<FloorAdviser> = listOf()
)
