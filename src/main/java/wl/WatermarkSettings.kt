package wl

import request.ToolRequest
import java.io.File

/** Watermark [input] into [output], with the picture at [watermarkPath] when there is one. */
data class WatermarkSettings(val input: File, val output: File, val watermarkPath: String?) : ToolRequest
