package app.callback

import app.model.DocumentType
import pdfreader.pdfviewer.tool.docreader.model.FileItem

/** What the home list tells its screen: the selection changed, or another type tab was chosen. */
interface SelectionListener {
    fun onSelectionChanged(selectionMode: Boolean, selected: Set<FileItem>)
    fun onFileTypeSelected(type: DocumentType)
}
