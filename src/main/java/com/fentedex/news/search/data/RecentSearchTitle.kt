package com.fentedex.news.search.data

/** Header row above the recent searches (view type 5). */
class RecentSearchTitle : SearchData() {
    override fun getViewType(): Int {
        return 5
    }
}
