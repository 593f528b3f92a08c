package app.callback

import app.model.HomeTab
import app.model.SortOrder
import pdfreader.pdfviewer.tool.docreader.model.FileItem

/**
 * What a home-list page asks its host fragment: the tab filter, sort and search to apply, whether
 * they changed since the page last applied them, and where to report its selection.
 */
interface FileListItemCallback {
    fun getFilter(): HomeTab
    fun getQuery(): String?
    fun getSortOrder(): SortOrder
    fun isReversed(): Boolean
    fun needsUpdate(search: String, sortType: SortOrder?, reversed: Boolean, filter: HomeTab?): Boolean
    fun updateSelection(isActive: Boolean, selected: Set<FileItem>)
}
