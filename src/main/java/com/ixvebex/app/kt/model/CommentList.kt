/*
 * Carries one page of comment data between Android components as a Parcelable. writeToParcel
 * writes page, pageCount, comments and commentIds in that order, and CREATOR reads them back in
 * the same order, so both must change together.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

data class CommentList(
        val page: Int = 0,
        val pageCount: Int = 0,
        val comments: String = "",
        val commentIds: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentList> = object : Parcelable.Creator<CommentList> {
            // The !! on each string throws if the parcel holds null there; writeToParcel only
            // writes non-null properties.
            override fun createFromParcel(source: Parcel): CommentList = CommentList(
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!
            )
            override fun newArray(size: Int): Array<CommentList?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(page)
            writeInt(pageCount)
            writeString(comments)
            writeString(commentIds)
        }
    }
}
