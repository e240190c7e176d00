package app.search.state

/** State of a paged load: its status and, on failure, the message and error. */
data class NetworkState(
    @JvmField val status: LoadStatus,
    @JvmField val msg: String? = null,
    @JvmField val error: Throwable? = null
) {
    companion object {
        @JvmField
        val LOADING = NetworkState(LoadStatus.RUNNING)

        @JvmField
        val SUCCESS = NetworkState(LoadStatus.SUCCESS)

        /** The source has no more items. */
        @JvmField
        val ENDED = NetworkState(LoadStatus.NO_MORE_DATA)

        fun error(msg: String, error: Throwable): NetworkState = NetworkState(LoadStatus.FAILED, msg, error)
    }
}
