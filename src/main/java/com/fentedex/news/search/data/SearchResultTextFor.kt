/*
 * Search data holding one optional name, always reporting view type 4.
 */
package com.fentedex.news.search.data

data class SearchResultTextFor(
    var name: String? = null
) : SearchData() {
    override fun getViewType(): Int {
        return 4
    }
}
