/*
 * Carries a price value with its prefix, suffix and two unit strings, and makes it parcelable.
 * writeToParcel and CREATOR.createFromParcel must agree on field order: four strings around one
 * double, in the order the constructor declares them.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 通用的价格数据。
 */
data class Price(
    val prefix: String, // 价格前缀。如"总价"、“均价”。
    val price: Double, // 价格的数值
    val priceUnit: String, // 价格单位，“元/㎡”。
    val priceUnitOther: String, // 价格单位（其他写法），“元/月”。
    val suffix: String // 价格后缀。如，“首付120万”。
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The order here is prefix, price, priceUnit, priceUnitOther, suffix; reordering either side
     * silently shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prefix)
        parcel.writeDouble(price)
        parcel.writeString(priceUnit)
        parcel.writeString(priceUnitOther)
        parcel.writeString(suffix)
    }

    companion object CREATOR : Parcelable.Creator<Price> {
        /**
         * Reading a null string here throws because of `!!`, so every string field must have been
         * written as non-null.
         */
        override fun createFromParcel(parcel: Parcel) = Price(
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Price?>(size)
    }
}
