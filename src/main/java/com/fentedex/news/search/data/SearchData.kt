package com.fentedex.news.search.data

/** A row of the search screen's list; the view type picks its holder in SearchAdapter. */
abstract class SearchData {
    abstract fun getViewType(): Int
}
