package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a community's price history (the average price of a month), passed to
 * HistoryPriceDialogFragment in a Bundle.
 */
class HistoryPrice() : Parcelable {
    var year: Int = 0
    var month: Int = 0
    var price: Double = 0.0

    /**
     * The read order must match writeToParcel (year, month, price). Changing one side alone shifts
     * every field after it.
     */
    constructor(parcel: Parcel) : this() {
        year = parcel.readInt()
        month = parcel.readInt()
        price = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeDouble(price)
    }

    /**
     * No file descriptors are written, so 0.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HistoryPrice> {
        override fun createFromParcel(parcel: Parcel) = HistoryPrice(parcel)
        override fun newArray(size: Int): Array<HistoryPrice?> = arrayOfNulls(size)
    }
}
