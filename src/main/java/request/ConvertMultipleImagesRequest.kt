package request

import filetype.FileType

/**
 * One page per image of [imageUris] (paths or content URIs) into the PDF at [toPath];
 * [options] is the document's title, left unset when null.
 */
data class ConvertMultipleImagesRequest(
    val imageUris: List<String>,
    val toPath: String,
    val type: FileType,
    val options: String? = null,
) : ToolRequest
