package callbacks

import wl.SplitStatus

/**
 * Hears a tool run's overall progress (0 to 100) and its status changes, on the main thread.
 */
interface SplitCallback {
    fun onProgress(progress: Float)

    fun onStatusChanged(status: SplitStatus, e: Exception?)
}
