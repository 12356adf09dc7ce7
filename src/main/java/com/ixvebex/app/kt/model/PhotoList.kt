/*
 * Makes a counted, typed list of Photo objects parcelable so it can be passed between Android
 * components. writeToParcel writes count, type, the list size and then each photo, and the Parcel
 * constructor reads them back in that order. For two photos the parcel holds an int, a string, the
 * int 2, then two photo records.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

data class PhotoList(var count: Int,
                     var type: String = "",
                     var list: ArrayList<Photo>) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            ArrayList<Photo>().apply {
                // The length prefix says how many photo records follow; each one is read from the
                // current parcel position by Photo's creator.
                repeat(parcel.readInt()) {
                    add(Photo.CREATOR.createFromParcel(parcel))
                }
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeString(type)
        // The size must come before the elements, or the reader cannot tell where the list ends.
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PhotoList> {
        override fun createFromParcel(parcel: Parcel) = PhotoList(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PhotoList?>(size)
    }
}
