package wl

/**
 * The stages a tool run goes through: IDLE before it starts, then CREATE, UPLOAD, WAIT and
 * DOWNLOAD, and it ends in FINISH or ERROR.
 */
enum class SplitStatus {
    IDLE, CREATE, UPLOAD, WAIT, DOWNLOAD, FINISH, ERROR
}
