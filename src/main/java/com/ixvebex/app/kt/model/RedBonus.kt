/*
 * Holds one red bonus record for a project: times, text fields, ids, counts and a state code, and
 * makes it parcelable. writeToParcel writes 12 values, strings and ints interleaved, and the
 * Parcel constructor reads the same sequence back. CREATOR hands parcel reading to that
 * constructor.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

data class RedBonus(val beginTime: String,
                    val brief: String,
                    val cityId: Int,
                    val count: Int,
                    val countBase: Int,
                    val endTime: String,
                    val floor: String,
                    val issueId: Int,
                    val projectId: Int,
                    val projectState: Int,
                    val redBonus: Int,
                    val title: String) : Parcelable {
    /**
     * The reads follow writeToParcel exactly: two strings, three ints, two strings, four ints, one
     * string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!)

    override fun describeContents() = 0

    /**
     * Any field added, removed or moved here must be changed in the same place in the Parcel
     * constructor, or later values are read into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(beginTime)
        parcel.writeString(brief)
        parcel.writeInt(cityId)
        parcel.writeInt(count)
        parcel.writeInt(countBase)
        parcel.writeString(endTime)
        parcel.writeString(floor)
        parcel.writeInt(issueId)
        parcel.writeInt(projectId)
        parcel.writeInt(projectState)
        parcel.writeInt(redBonus)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<RedBonus> {
        override fun createFromParcel(parcel: Parcel) = RedBonus(parcel)

        /**
         * The array starts filled with nulls, so its element type is nullable RedBonus.
         */
        override fun newArray(size: Int) = arrayOfNulls<RedBonus>(size)
    }
}
