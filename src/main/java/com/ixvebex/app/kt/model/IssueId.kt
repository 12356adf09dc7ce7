/*
 * Wraps a single Int issue id so it can be written to and rebuilt from an Android Parcel.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable

data class IssueId(val issueId: Int) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(issueId)
    }

    companion object CREATOR : Parcelable.Creator<IssueId> {
        /**
         * Reads back the one Int that writeToParcel wrote, so read and write order must stay
         * matched.
         */
        override fun createFromParcel(parcel: Parcel): IssueId {
            return IssueId(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IssueId?> {
            return arrayOfNulls(size)
        }
    }
}
