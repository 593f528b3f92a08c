/*
 * Enumerates the three sort choices, each carrying a string resource id for its label.
 */
package app.model;

import pdfreader.pdfviewer.tool.docreader.R;

public enum SortOrder {
    NAME(R.string.sort_by_file_name),
    TIME(R.string.sort_by_time),
    SIZE(R.string.sort_by_size);

    public final int labelRes;

    SortOrder(int labelRes) {
        this.labelRes = labelRes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
