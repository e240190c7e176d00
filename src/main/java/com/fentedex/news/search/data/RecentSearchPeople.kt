package com.fentedex.news.search.data

/** One row holding every recently opened person (view type 0). */
class RecentSearchPeople : SearchData() {
    @JvmField
    var peoples: ArrayList<SearchAutoComplete> = arrayListOf()

    override fun getViewType(): Int {
        return 0
    }
}
