/*
 * Describes one rental listing: agency, floor and user ids, location, layout, price and media
 * fields. @Parcelize generates the Parcelable code, so every property, including characterList, is
 * written to and read from a Parcel.
 */
package com.ixvebex.app.kt.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RentData(
    val agencyId: Int,
    val areaName: String,
    val buildArea: String,
    val buildingType: String,
    val characterList: List<String>,
    val decorationDegree: String,
    val floor: String,
    val floorId: Int,
    val floorPic: String,
    val houseFrame: String,
    val houseSort: Int,
    val imgUrl: String,
    val layer: String,
    val leaseId: String,
    val orderVideo: Int,
    val price: String,
    val rentType: String,
    val title: String,
    val userId: Int,
    val vr: String,
    val zone: String
) : Parcelable
