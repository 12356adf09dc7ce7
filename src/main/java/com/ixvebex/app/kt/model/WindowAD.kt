package com.ixvebex.app.kt.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An advertisement slot of the home page (pop-up window, banners, project and plan ads): its
 * pictures with their size, the project it points to, link, title, price and the 400 phone line.
 */
@Parcelize
data class WindowAD(
    val issueId: Int,
    val floor: String,
    val title: String,
    val url: String,
    val pics: List<String>,
    val width: Int,
    val height: Int,
    val price: Price,
    val tel400: String
) : Parcelable
