package com.fentedex.news.search.data

/** Header row above the hot searches (view type 1). */
class HotSearchTitle : SearchData() {
    override fun getViewType(): Int {
        return 1
    }
}
