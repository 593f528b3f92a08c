/*
 * Builds the conversion screen for a chosen output file. When invoked, it reads the source path
 * from the owning ConvertFormatFragment and turns null into an empty string. It then passes that
 * path, the result file's absolute path, the target format and the name to ConvertFileFragment's
 * factory, creating a new fragment on each call.
 */
package app.convertformat;

import androidx.fragment.app.Fragment;

import filetype.FileType;
import app.pdf.process.ConvertFileFragment;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the fragment that shows the result of a conversion.
 */
public final class ConvertResultFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {

    private final ConvertFormatFragment fragment;
    private final File resultFile;
    private final FileType fileType;
    private final String name;

    public ConvertResultFragmentProvider(ConvertFormatFragment fragment,
                                         File resultFile,
                                         FileType fileType,
                                         String name) {
        super(0);
        this.fragment = fragment;
        this.resultFile = resultFile;
        this.fileType = fileType;
        this.name = name;
    }

    @Override
    public final Fragment invoke() {
        ConvertFileFragment.Factory factory = ConvertFileFragment.Factory;
        // The path is read at invoke time rather than at construction, so it reflects the
        // fragment's arguments at that moment.
        String path = ConvertFormatFragment.getFilePathOf(fragment);
        String source = path != null ? path : "";
        String target = resultFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(target, "resultFile.absolutePath");
        return factory.newInstance(source, target, fileType, name);
    }
}
