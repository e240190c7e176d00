package app.search.state

/** Where a paged load stands. */
enum class LoadStatus {
    RUNNING,
    SUCCESS,
    FAILED,
    NO_MORE_DATA
}
