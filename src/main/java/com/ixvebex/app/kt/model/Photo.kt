/*
 * Holds a picture reference, text and number as a Parcelable, written and read in the order pic,
 * text, numberId.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * pic and text default to empty strings, but numberId has no default and must always be passed.
 */
data class Photo(var pic:String = "",
                 var text:String = "",
                 var numberId:Int) :Parcelable{
    companion object {
        @JvmField
        val CREATOR = object:Parcelable.Creator<Photo>{
            override fun createFromParcel(parcel: Parcel) = Photo(parcel.readString()!!,parcel.readString()!!,parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pic)
        parcel.writeString(text)
        parcel.writeInt(numberId)
    }
}
