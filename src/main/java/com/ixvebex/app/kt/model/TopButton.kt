/*
 * Carries a button's three strings and lets Android pass it between components through a Parcel,
 * writing and reading the fields in the same fixed order.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

data class TopButton (
    val code: String,
    val menuurl: String,
    val name: String
):Parcelable{
    companion object CREATOR : Parcelable.Creator<TopButton> {
        override fun createFromParcel(parcel: Parcel): TopButton {
            // Reads in the order writeToParcel wrote: code, menuurl, then name. Reordering either
            // side swaps values, and a null string throws NullPointerException at the !! operator.
            return TopButton(parcel.readString()!!,parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TopButton?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(menuurl)
        parcel.writeString(name)
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
