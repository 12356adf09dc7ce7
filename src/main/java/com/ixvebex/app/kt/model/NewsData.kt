/*
 * Carries one news item so it can pass through an Android Parcel. writeToParcel writes the fields
 * in declaration order and nests the IssueId and Medias entries through their own parcel code.
 * CREATOR.createFromParcel reads them back in exactly that order, so any change to one sequence
 * must be made in the other.
 */
package com.ixvebex.app.kt.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class NewsData(val addTime: String,
                    val bbsopen: Int,
                    val color: String,
                    val commentCount: Int,
                    val description: String,
                    val issueIdList: List<IssueId>,
                    val keyword: String,
                    val murl: String,
                    val newsId: Int,
                    val pcUrl: String,
                    val photo: String,
                    val replenish: Int,
                    val seoTags: String,
                    val siteId: Int,
                    val title: String,
                    val userId: Int,
                    val medias: Medias) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addTime)
        parcel.writeInt(bbsopen)
        parcel.writeString(color)
        parcel.writeInt(commentCount)
        parcel.writeString(description)
        // The list length goes first so the reader knows how many IssueId records follow; an empty
        // list writes only 0.
        parcel.writeInt(issueIdList.size)
        for (issueId: IssueId in issueIdList) {
            // Nested entries get flags 0 whatever flags this call received.
            issueId.writeToParcel(parcel, 0)
        }
        parcel.writeString(keyword)
        parcel.writeString(murl)
        parcel.writeInt(newsId)
        parcel.writeString(pcUrl)
        parcel.writeString(photo)
        parcel.writeInt(replenish)
        parcel.writeString(seoTags)
        parcel.writeInt(siteId)
        parcel.writeString(title)
        parcel.writeInt(userId)
        // Medias is written last, so the reader takes it right after userId.
        medias.writeToParcel(parcel, 0)
    }


    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewsData> {
            override fun createFromParcel(parcel: Parcel): NewsData {
                // Each readString is forced non-null with !!, so a null at any string slot throws
                // NullPointerException and no object is built.
                return NewsData(parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt().let { count ->
                            ArrayList<IssueId>(count).apply {
                                repeat(count) {
                                    add(IssueId.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        Medias.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<NewsData?> {
                return arrayOfNulls(size)
            }

        }
    }
}
