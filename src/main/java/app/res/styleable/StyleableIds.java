/*
 * Each constant refers to the same array as the generated styleable it names, so the index
 * constants from the resource class apply to it unchanged.
 */
package app.res.styleable;

import pdfreader.pdfviewer.tool.docreader.R;

/** The custom views' attribute sets. */
public final class StyleableIds {
    public static final int[] SearchView = R.styleable.AppSearchView;
    public static final int[] FAB_VIEW = R.styleable.FabView;
    public static final int[] CUSTOM_EDIT_TEXT = R.styleable.CustomEditText;
    public static final int[] COLORS_VIEW = R.styleable.ColorsView;
    public static final int[] AddedRecentView = R.styleable.AddedRecentView;
    public static final int[] ToolView = R.styleable.ToolView;
    public static final int[] StateView = R.styleable.StateView;
}
