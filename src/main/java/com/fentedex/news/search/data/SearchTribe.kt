/*
 * Models one tribe search result that Gson fills from JSON, mapping id and members onto
 * underscored properties, with @Parcelize making it Parcelable and the companion diffCallback
 * comparing lists for DiffUtil.
 */
package com.fentedex.news.search.data

import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import com.fentedex.news.data.BaseData
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchTribe(
    @SerializedName("id")
    var _id: String,
    val name: String? = null,
    val logo: String? = null,
    @SerializedName("members")
    var _members: Number = 0,
    val description: String? = null,
    var isJoined: Boolean? = false,
) : BaseData(), Parcelable {

    override fun getId(): String = _id

    /**
     * Public view of _members; setting it changes a constructor property, so data-class equals
     * reflects the new count.
     */
    var members: Number
        get() = _members
        set(value) {
            _members = value
        }

    override fun getType(): Int {
        return 8000
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SearchTribe>() {
            override fun areItemsTheSame(oldItem: SearchTribe, newItem: SearchTribe): Boolean {
                // Two items count as the same entry when their ids match, even if name, members or
                // isJoined differ.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SearchTribe, newItem: SearchTribe): Boolean {
                return oldItem == newItem
            }
        }
    }
}
