/*
 * Pairs a house use with its average price and ratio price.
 */
package com.ixvebex.app.kt.model

data class AreaPriceRation(
    val averagePrice: Double,
    val houseUse: String,
    val ratioPrice: Double
)
