/*
 * Carries one new-house listing record and lets Android pass it between components through a
 * Parcel. writeToParcel writes every field in declaration order. The Parcel constructor reads them
 * back in exactly that order, and CREATOR calls that constructor when the system rebuilds the
 * object. Adding, removing or reordering a field means changing both lists in the same way, or
 * every later value is read from the wrong position.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvebex.app.bean.Adviser
import java.util.Date

data class NewHouseData(
    val adWord: String,
    val address: String,
    val adviser: Adviser,
    val appraiseCount: Int,
    val appraiseScore: Double,
    val area: String,
    val areaId: String,
    val company: String,
    val companyId: Int,
    val fccsMoney: Int,
    val fccsMoneyPrice: Double,
    val fccsMoneyProjectId: Int,
    val fccsMoneyUnit: String,
    val feature: String,
    val floor: String,
    val floorFiling: String,
    val floorUse: Int,
    val floorlength: Int,
    val groupBuyCount: Int,
    val houseCount: Int,
    val houseUse: String,
    val houseUseId: Int,
    val issueId: Int,
    val mapX: Double,
    val mapY: Double,
    val modelCount: Int,
    val modelString: String,
    val phone: String,
    val photo: String,
    val photoCount: Int,
    val price: Price,
    val redBonus: RedBonus,
    val saleInfo: String,
    val saleInfoUrl: String,
    val sellSchedule: Int,
    val sellSchedule1: Int,
    val sellSchedule2: Int,
    val sellScheduleList: List<String>,
    val shellOut: Date,
    val shop: Boolean,
    val templet3d: String,
    val templet3dPhoto: String,
    val updateTime: Date,
    val url: String,
    val vr: Int,
    val video: Boolean,
    val zone: String
) : Parcelable {
    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel wrote them. Each
     * !! throws if a string or list comes back null. Each `as` cast of a readSerializable result
     * throws on null, so a null in the stream fails the whole read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as Adviser,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        Price.CREATOR.createFromParcel(parcel),
        RedBonus.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readSerializable() as Date,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as Date,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adWord)
        parcel.writeString(address)
        // writeSerializable takes a Serializable, so Adviser must implement it. It is stored with
        // Java serialization rather than as a Parcelable.
        parcel.writeSerializable(adviser)
        parcel.writeInt(appraiseCount)
        parcel.writeDouble(appraiseScore)
        parcel.writeString(area)
        parcel.writeString(areaId)
        parcel.writeString(company)
        parcel.writeInt(companyId)
        parcel.writeInt(fccsMoney)
        parcel.writeDouble(fccsMoneyPrice)
        parcel.writeInt(fccsMoneyProjectId)
        parcel.writeString(fccsMoneyUnit)
        parcel.writeString(feature)
        parcel.writeString(floor)
        parcel.writeString(floorFiling)
        parcel.writeInt(floorUse)
        parcel.writeInt(floorlength)
        parcel.writeInt(groupBuyCount)
        parcel.writeInt(houseCount)
        parcel.writeString(houseUse)
        parcel.writeInt(houseUseId)
        parcel.writeInt(issueId)
        parcel.writeDouble(mapX)
        parcel.writeDouble(mapY)
        parcel.writeInt(modelCount)
        parcel.writeString(modelString)
        parcel.writeString(phone)
        parcel.writeString(photo)
        parcel.writeInt(photoCount)
        // Price and RedBonus are written inline with no type marker. The reader calls
        // Price.CREATOR and then RedBonus.CREATOR at this exact spot, so these two calls must stay
        // in this order and match their own read logic.
        price.writeToParcel(parcel, 0)
        redBonus.writeToParcel(parcel, 0)
        parcel.writeString(saleInfo)
        parcel.writeString(saleInfoUrl)
        parcel.writeInt(sellSchedule)
        parcel.writeInt(sellSchedule1)
        parcel.writeInt(sellSchedule2)
        // Paired with createStringArrayList in the constructor. That call rebuilds the list as an
        // ArrayList of strings, with the count written first.
        parcel.writeStringList(sellScheduleList)
        // Date is Serializable, so shellOut and updateTime go through Java serialization and come
        // back as new Date objects.
        parcel.writeSerializable(shellOut)
        // Parcel has no boolean field here, so true becomes 1 and false becomes 0. The reader
        // treats any nonzero int as true, so the same applies to video below.
        parcel.writeInt(if (shop) 1 else 0)
        parcel.writeString(templet3d)
        parcel.writeString(templet3dPhoto)
        parcel.writeSerializable(updateTime)
        parcel.writeString(url)
        parcel.writeInt(vr)
        parcel.writeInt(if (video) 1 else 0)
        parcel.writeString(zone)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires a static CREATOR. Naming the companion object CREATOR gives the class a
     * static field with that name.
     */
    companion object CREATOR : Parcelable.Creator<NewHouseData> {
        override fun createFromParcel(parcel: Parcel): NewHouseData {
            return NewHouseData(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls for the caller to fill in.
         */
        override fun newArray(size: Int): Array<NewHouseData?> {
            return arrayOfNulls(size)
        }
    }
}
