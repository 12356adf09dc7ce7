/*
 * Holds one shop's details as immutable data; indexPic and latestGroupBuy are typed Any, so
 * readers must cast them before use.
 */
package com.ixvebex.app.kt.model

data class Shop(
    val address: String,
    val cityId: Int,
    val extCode: String,
    val indexPic: Any,
    val latestGroupBuy: Any,
    val logo: String,
    val materialCount: Int,
    val member: Int,
    val memberType: Int,
    val saleInfo: String,
    val shopId: Int,
    val shopName: String,
    val tel: String,
    val shopNameShort: String,
    val distance: String
)
