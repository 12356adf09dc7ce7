/*
 * Floor record with coordinates, prices and counts, passed between Android components as a
 * Parcelable.
 */
package com.ixvebex.app.kt.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SurroundingFloor(
    val floor: String,
    val floorId: Int,
    val issuePhoto: String,
    val issuePic: String,
    val leaseCount: Int,
    val mapx: Double,
    val mapy: Double,
    val mapz: Double,
    val priceHouse: Double,
    val saleCount: Int,
    val distance: Double
) : Parcelable
