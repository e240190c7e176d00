/*
 * Models one search autocomplete suggestion that a search list can render and that can be passed
 * through a Parcel. getViewType maps the numeric type to a view-type number. writeToParcel and
 * Creator.createFromParcel must handle the nine fields in the same order, since a Parcel carries
 * no field names.
 */
package com.fentedex.news.search.data

import android.os.Parcel
import android.os.Parcelable

data class SearchAutoComplete(
    var name: String? = null,
    var name2: String? = null,
    var type: Int = 0,
    var userType: String? = null,
    var id: String? = null,
    var followers: Int = 0,
    var logo: String? = null,
    var isExposure: Boolean = false,
    val decoration: String? = null
) : SearchData(), Parcelable {
    override fun getViewType(): Int {
        // For example, SEARCH_PEOPLE (3) gives 3 and SEARCH_HOME_HOT (12) gives 6. SEARCH_HISTORY
        // (0) and SEARCH_HASHTAG (2) fall to else and give 2.
        return when (type) {
            SEARCH_TEXT -> 2
            SEARCH_PEOPLE -> 3
            SEARCH_HOT_TEXT -> 2
            SEARCH_HOME_HOT -> 6
            else -> 2
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(name2)
        parcel.writeInt(type)
        parcel.writeString(userType)
        parcel.writeString(id)
        parcel.writeInt(followers)
        parcel.writeString(logo)
        // Stored as 1 or 0 and read back as readInt() != 0.
        parcel.writeInt(if (isExposure) 1 else 0)
        parcel.writeString(decoration)
    }

    class Creator : Parcelable.Creator<SearchAutoComplete> {
        override fun createFromParcel(parcel: Parcel): SearchAutoComplete {
            return SearchAutoComplete(
                parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readInt() != 0, parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchAutoComplete?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val SEARCH_HISTORY = 0
        const val SEARCH_TEXT = 1
        const val SEARCH_HASHTAG = 2
        const val SEARCH_PEOPLE = 3
        const val SEARCH_HOT_TEXT = 11
        const val SEARCH_HOME_HOT = 12

        @JvmField
        val CREATOR: Parcelable.Creator<SearchAutoComplete> = Creator()
    }

}
