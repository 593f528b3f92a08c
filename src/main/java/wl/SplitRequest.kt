package wl

import android.graphics.Bitmap
import request.ToolRequest

/**
 * Page thumbnails of the PDF at [path], the longer side fitted to [thumbnailSize] (0 keeps the
 * page size), handed to [callback] on the main thread.
 */
class SplitRequest @JvmOverloads constructor(
    val path: String,
    val thumbnailSize: Int = 0,
    val callback: (List<Bitmap>) -> Unit,
) : ToolRequest
