/*
 * Holds one price range with float bounds; the high bound comes first in the constructor.
 */
package com.ixvebex.app.kt.model

data class PriceRangeOption(val rangeHigh: Float, val rangeLow: Float)
