/*
 * Holds an ad's id, image URL and link URL as nullable strings and lets it cross process or
 * component boundaries in a Parcel. writeToParcel writes the three fields in a fixed order and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.fentedex.news.data

import android.os.Parcel
import android.os.Parcelable

data class HomeAd(
    val id: String?,
    val imageUrl: String?,
    val linkUrl: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(imageUrl)
        dest.writeString(linkUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeAd> = object : Parcelable.Creator<HomeAd> {

            override fun createFromParcel(source: Parcel): HomeAd {
                return HomeAd(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<HomeAd?> {
                return arrayOfNulls(size)
            }
        }
    }
}
