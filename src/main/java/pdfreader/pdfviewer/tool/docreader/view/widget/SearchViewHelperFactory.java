/*
 * A zero-argument Kotlin function whose invoke builds a new SearchViewHelper on each call.
 * SearchView hands the shared instance to LazyKt.lazy, so each view creates its helper on first
 * use.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import app.support.SearchViewHelper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SearchViewHelperFactory extends Lambda<SearchViewHelper> implements Function0<SearchViewHelper> {
    public static final SearchViewHelperFactory instance = new SearchViewHelperFactory();

    public SearchViewHelperFactory() {
        super(0);
    }

    @Override
    public final SearchViewHelper invoke() {
        return new SearchViewHelper();
    }
}
