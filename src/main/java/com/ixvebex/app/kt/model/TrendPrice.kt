/*
 * Holds one price point, keyed by year and month, with price as a Double.
 */
package com.ixvebex.app.kt.model

data class TrendPrice (
    val month: Int,
    val price: Double,
    val year: Int
)
