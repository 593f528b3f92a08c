package model

import request.ToolRequest

/**
 * Put the pages of the edited PDF at [editedPath] into the PDF at [originalPath] in place of its
 * page [pageCount] (0-based), keeping the pages before and after it.
 */
data class SaveEditPdfRequest(val originalPath: String, val editedPath: String, val pageCount: Int) : ToolRequest
