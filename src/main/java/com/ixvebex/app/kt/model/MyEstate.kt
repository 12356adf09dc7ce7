/*
 * Holds one estate record as an immutable value: prices, area, floor and layout are strings, while
 * guJiaId and the two flags beside increment and priceDifference are integers.
 */
package com.ixvebex.app.kt.model

data class MyEstate(val averagePrice: String,
                    val buildArea: String,
                    val floor: String,
                    val guJiaId: Int,
                    val houseFrame: String,
                    val increment: String,
                    val incrementFlag: Int,
                    val monthPrice: String,
                    val priceDifference: String,
                    val priceDifferenceFlag: Int)
