/*
 * Carries one question record with its answer between Android components through a Parcel.
 * writeToParcel writes every field in declaration order, and Creator reads them back in that same
 * order, so adding, removing or reordering a field means changing both lists together. Both dates
 * travel as Serializable values, and the nested AnswerBO travels as a Parcelable.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Ask(
    val addTime: Date,
    val answer: String,
    val answerCount: Int,
    val ask: String,
    val askId: Int,
    val askSource: Int,
    val askSourcePort: Int,
    val askUserId: Int,
    val askUserMobile: String,
    val askUserName: String,
    val askUserType: Int,
    val cityId: Int,
    val commend: Int,
    val description: String,
    val future: Int,
    val issueId: Int,
    val sensitiveFlag: Int,
    val status: Int,
    val statusStr: String,
    val tag: String,
    val typeId: Int,
    val updateTime: Date,
    val userAnswerCount: Int,
    val view: Int,
    val answerBO: AnswerBO
): Parcelable {
    /**
     * Returning 0 marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Int and String writes carry no field names, so each value's position is the only thing
        // that tells the reader which field it belongs to.
        parcel.writeSerializable(addTime)
        parcel.writeString(answer)
        parcel.writeInt(answerCount)
        parcel.writeString(ask)
        parcel.writeInt(askId)
        parcel.writeInt(askSource)
        parcel.writeInt(askSourcePort)
        parcel.writeInt(askUserId)
        parcel.writeString(askUserMobile)
        parcel.writeString(askUserName)
        parcel.writeInt(askUserType)
        parcel.writeInt(cityId)
        parcel.writeInt(commend)
        parcel.writeString(description)
        parcel.writeInt(future)
        parcel.writeInt(issueId)
        parcel.writeInt(sensitiveFlag)
        parcel.writeInt(status)
        parcel.writeString(statusStr)
        parcel.writeString(tag)
        parcel.writeInt(typeId)
        parcel.writeSerializable(updateTime)
        parcel.writeInt(userAnswerCount)
        parcel.writeInt(view)
        // The nested AnswerBO is written at the end as a Parcelable with flags 0, so it must stay
        // the last item and be read last through readParcelable.
        parcel.writeParcelable(answerBO,0)
    }
    class Creator: Parcelable.Creator<Ask> {
        /**
         * Each read takes the next value off the parcel, so one mismatched type or position shifts
         * every later field. The !! calls work because writeToParcel only writes non-null strings
         * from the non-null properties.
         */
        override fun createFromParcel(source: Parcel) = Ask(
            source.readSerializable() as Date,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readSerializable() as Date,
            source.readInt(),
            source.readInt(),
            source.readParcelable<AnswerBO>(AnswerBO::class.java.classLoader) as AnswerBO
        )

        /**
         * The framework asks for this array when it unparcels a list or array of Ask; its slots
         * start as null.
         */
        override fun newArray(size: Int): Array<Ask?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ask> = Creator()
    }
}
