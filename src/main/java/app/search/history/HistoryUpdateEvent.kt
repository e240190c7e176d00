package app.search.history

import app.event.BaseLikeData

/** Posted on RxBus after the saved search history changed. */
class HistoryUpdateEvent : BaseLikeData()
