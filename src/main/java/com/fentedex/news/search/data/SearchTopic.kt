/*
 * Models one topic search result that Gson fills from JSON keys id, follower and type into renamed
 * properties, and that @Parcelize makes Parcelable; the companion diffCallback tells DiffUtil how
 * to compare two lists of them.
 */
package com.fentedex.news.search.data

import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import com.fentedex.news.data.BaseData
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchTopic(
    @SerializedName("id")
    val _id: String,
    val name: String? = null,
    @SerializedName("follower")
    var _follower: Number = 0,
    var isFollowed: Boolean? = false,
    val logo: String? = null,
    val bizType: String? = null,
    @SerializedName("type") val followType: String? = null,
) : BaseData(), Parcelable {
    override fun getId(): String = _id

    // Gson may leave the field null despite its declared type
    var follower: Number
        get() = _follower ?: 0
        set(value) {
            // Writes the constructor-backed field, so equals, and therefore areContentsTheSame,
            // sees the new count.
            _follower = value
        }

    override fun getType(): Int {
        // Fixed value, distinct from the 8000 that SearchTribe returns.
        return 8001
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SearchTopic>() {
            override fun areItemsTheSame(oldItem: SearchTopic, newItem: SearchTopic): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SearchTopic, newItem: SearchTopic): Boolean {
                // Data-class equality covers every constructor property, including _follower and
                // isFollowed.
                return oldItem == newItem
            }
        }
    }
}
