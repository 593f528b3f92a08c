/*
 * Builds the export fragment lazily when openFragment invokes it. It combines the source file's
 * absolute path, the selected page positions as a list, the target path from the tool config and
 * the config's file type.
 */
package app.solrimex;

import androidx.fragment.app.Fragment;

import app.pdf.process.ExportPdfContentFragment;

import app.tools.ToolConfig;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResultFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {

    private final PdfContentSplitFragment fragment;
    private final Set<Integer> selected;

    @Override
    public final Fragment invoke() {
        ExportPdfContentFragment.Factory exportFactory = ExportPdfContentFragment.Factory;
        String absolutePath = fragment.getFile().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        // The list follows the Set's iteration order, so the page order depends on the Set
        // implementation the adapter returns.
        List pages = CollectionsKt.toList(selected);
        ToolConfig toolConfig = fragment.getConfig();
        String name = toolConfig != null ? toolConfig.getTargetPath() : null;
        // A missing config or target path becomes an empty name. The file type, by contrast, is
        // passed as null when the config is missing.
        if (name == null) {
            name = "";
        }
        ToolConfig config = fragment.getConfig();
        return exportFactory.newInstance(absolutePath, pages, name, config != null ? config.getFileType() : null);
    }

    ResultFragmentProvider(PdfContentSplitFragment fragment, Set<Integer> selected) {
        super(0);
        this.fragment = fragment;
        this.selected = selected;
    }
}
