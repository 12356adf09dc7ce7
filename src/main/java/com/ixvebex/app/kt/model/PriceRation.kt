/*
 * Plain value pair of two doubles, averagePrice and ratioPrice, compared by value.
 */
package com.ixvebex.app.kt.model

data class PriceRation(val averagePrice: Double, val ratioPrice: Double)
