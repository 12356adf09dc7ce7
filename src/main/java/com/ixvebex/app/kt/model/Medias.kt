/*
 * Makes a media record Parcelable: writeToParcel writes the nine fields in declaration order, and
 * the nested Creator reads them back in that same order to rebuild the object, so both sides must
 * change together.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

data class Medias(
        val city:Int,
        val focusCount:Int,
        val mediaBrief:String,
        val mediaHead:String,
        val mediaId:Int,
        val mediaName:String,
        val mediaType:Int,
        val state:Int,
        val userId:Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Medias> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flag is unused; the int and string writes must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeInt(city)
        parcel.writeInt(focusCount)
        parcel.writeString(mediaBrief)
        parcel.writeString(mediaHead)
        parcel.writeInt(mediaId)
        parcel.writeString(mediaName)
        parcel.writeInt(mediaType)
        parcel.writeInt(state)
        parcel.writeInt(userId)
    }
     class Creator : Parcelable.Creator<Medias> {
        override fun createFromParcel(parcel: Parcel): Medias {
            // Arguments are evaluated in order, so each read lines up with its write; !! throws if
            // a string reads back null.
            return Medias(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Medias?> {
            return arrayOfNulls(size)
        }
    }
}
