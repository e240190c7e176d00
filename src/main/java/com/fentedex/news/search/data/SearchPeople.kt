/*
 * Represents a person returned by search, used as BaseData with its own id and a fixed type,
 * carried through Parcels and compared during list diffing. writeToParcel and
 * Creator.createFromParcel follow the same field order. Each nullable Boolean is stored as a
 * presence int followed by an optional value int. The companion's diffCallback matches rows by id
 * and checks their contents by full equality.
 */
package com.fentedex.news.search.data

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.fentedex.news.data.BaseData
import com.google.gson.annotations.SerializedName

/**
 * Gson fills _id, _follower and followType from the JSON keys id, follower and type.
 */
data class SearchPeople(
    @SerializedName("id") val _id: String,
    val name: String? = null,
    @SerializedName("follower") var _follower: Number = 0,
    val description: String? = null,
    @SerializedName("type") val followType: String? = null,
    var isFollowed: Boolean? = false, // 表示是否关注过
    val logo: String? = null,
    val canFollowed: Boolean? = true,
    val decoration: String? = null
) : BaseData(), Parcelable {

    override fun getId(): String {
        return _id
    }

    override fun getType(): Int {
        return 8002
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this._id)
        parcel.writeString(this.name)
        // The Number is written as a Serializable, so the concrete boxed type, such as Int or
        // Long, comes back from readSerializable.
        parcel.writeSerializable(this._follower)
        parcel.writeString(this.description)
        parcel.writeString(this.followType)
        // nullable booleans are written as a presence flag followed by the value
        val isFollowed = this.isFollowed
        if (isFollowed != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isFollowed) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.logo)
        // Same scheme as isFollowed: false writes 1 then 0, and null writes only 0.
        val canFollowed = this.canFollowed
        if (canFollowed != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (canFollowed) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.decoration)
    }

    fun getFollower(): Number {
        return this._follower
    }

    fun setFollower(value: Number) {
        this._follower = value
    }

    class Creator : Parcelable.Creator<SearchPeople> {
        override fun createFromParcel(parcel: Parcel): SearchPeople {
            // For each nullable Boolean, the presence int is read first and a second int is read
            // only when it is nonzero, consuming exactly what writeToParcel wrote. A null id in
            // the Parcel makes !! throw.
            return SearchPeople(
                parcel.readString()!!, parcel.readString(), parcel.readSerializable() as Number, parcel.readString(),
                parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() != 0 else null, parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null, parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchPeople?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchPeople> = Creator()

        val diffCallback = object : DiffUtil.ItemCallback<SearchPeople>() {
            override fun areItemsTheSame(oldItem: SearchPeople, newItem: SearchPeople): Boolean {
                return oldItem.getId() == newItem.getId()
            }

            // Data-class equality compares every constructor property, so a change to isFollowed
            // or _follower alone makes DiffUtil rebind the row.
            override fun areContentsTheSame(oldItem: SearchPeople, newItem: SearchPeople): Boolean {
                return oldItem == newItem
            }
        }
    }

}
