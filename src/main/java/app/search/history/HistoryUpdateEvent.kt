package app.search.history

import app.data.BaseLikeData

/** Posted on RxBus after the saved search history changed. */
class HistoryUpdateEvent : BaseLikeData()
