package model

import request.ToolRequest

/**
 * Put the pages of the edited PDF at [editedPath] into the PDF at [originalPath] in place of its
 * [pages] (0-based), at the first of them, [pageCount]; the other pages stay.
 */
data class SaveEditPdfRequest(val originalPath: String, val editedPath: String, val pageCount: Int, val pages: List<Int>) : ToolRequest
