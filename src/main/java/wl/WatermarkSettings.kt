package wl

import jobs.jobOptions
import jobs.jobTask
import org.json.JSONObject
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
) : ToolRequest {
    /**
     * The remote job: upload the document (and the picture), watermark, then export for download.
     * Sizes are points of a 595-point-wide page, adjusts percent of the page, rotation degrees
     * clockwise, as the screen's preview draws them.
     */
    val options: JSONObject
        get() {
            val image = !watermarkPath.isNullOrBlank()
            val inputs = if (image) listOf("import-android", "import-android-2") else listOf("import-android")
            val tasks = mutableListOf("import-android" to jobTask("import/upload"))
            if (image) tasks += "import-android-2" to jobTask("import/upload")
            tasks += "watermark-android" to jobTask(
                "watermark", inputs,
                "input_format" to input.extension,
                "pages" to settings.pages,
                "layer" to settings.layer?.name,
                "text" to if (image) null else settings.text,
                "font" to settings.fontType?.label,
                "font_size" to settings.size,
                "font_color" to settings.textColor,
                "vertical_position" to settings.verticalPosition?.name,
                "horizontal_position" to settings.horizontalPosition?.name,
                "vertical_adjust" to settings.verticalAdjust,
                "horizontal_adjust" to settings.horizontalAdjust,
                "opacity" to settings.opacity,
                "rotation" to settings.rotation,
            )
            tasks += "export-android" to jobTask("export/url", listOf("watermark-android"), "filename" to output.name)
            return jobOptions(*tasks.toTypedArray())
        }
}
