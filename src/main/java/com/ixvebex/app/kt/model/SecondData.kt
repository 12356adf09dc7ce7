package com.ixvebex.app.kt.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A second-hand listing (saleId, houseSort) of the home page list; excellent and verification may be missing (null),
 * vr and orderVideo are 1 when the listing has a VR tour or a video viewing.
 */
@Parcelize
data class SecondData(
    val saleId: String,
    val houseSort: Int,
    val title: String,
    val floor: String,
    val areaName: String,
    val houseFrame: String,
    val buildArea: String,
    val price: String,
    val imgUrl: String,
    val excellent: Int?,
    val verification: Int?,
    val vr: Int,
    val orderVideo: Int
) : Parcelable
