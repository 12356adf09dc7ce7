package com.ixvebex.app.kt.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Who answered a question: name, photo and user type (1 = ordinary user).
 */
@Parcelize
data class User(
    val name: String,
    val photo: String,
    val userType: Int
) : Parcelable
