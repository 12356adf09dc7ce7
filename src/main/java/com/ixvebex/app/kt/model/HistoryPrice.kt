package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a community's price history, passed to HistoryPriceDialogFragment in a Bundle.
 * No reader takes any of its values yet, so nothing is written to the parcel.
 */
class HistoryPrice() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HistoryPrice> {
        override fun createFromParcel(parcel: Parcel) = HistoryPrice(parcel)
        override fun newArray(size: Int): Array<HistoryPrice?> = arrayOfNulls(size)
    }
}
