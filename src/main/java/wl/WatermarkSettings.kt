package wl

import request.ToolRequest
import java.io.File

/**
 * Watermark [input] into [output], with the picture at [watermarkPath] when there is one, as the
 * watermark screen's [settings] say.
 */
data class WatermarkSettings(
    val input: File,
    val output: File,
    val watermarkPath: String?,
    val settings: app.watermarkmodel.WatermarkSettings,
) : ToolRequest
