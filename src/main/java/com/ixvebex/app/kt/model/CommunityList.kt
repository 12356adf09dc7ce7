/*
 * Immutable record of one community entry; as a data class, all ten fields decide equality and
 * copy().
 */
package com.ixvebex.app.kt.model

data class CommunityList(
    val areaName: String,
    val floor: String,
    val floorId: Int,
    val issuePhoto: String,
    val issuePic: String,
    val leaseCount: Int,
    val priceHouse: Int,
    val priceHouseRatioPrice: Double,
    val saleCount: Int,
    val zone: String
)
