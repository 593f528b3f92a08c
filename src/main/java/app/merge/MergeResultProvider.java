/*
 * Deferred builder for the merge process screen. invoke passes the stored paths, the result file's
 * absolute path and the password to ProcessMergeFileFragment.Companion.newInstance.
 */
package app.merge;

import androidx.fragment.app.Fragment;

import app.pdf.process.ProcessMergeFileFragment;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MergeResultProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final List<String> paths;
    public final String password;
    public final File resultFile;

    @Override
    public final Fragment invoke() {
        ProcessMergeFileFragment.Companion companion = ProcessMergeFileFragment.Companion;
        List<String> mergePaths = this.paths;
        String absolutePath = this.resultFile.getAbsolutePath();
        // Throws if getAbsolutePath returned null, and the message names resultFile.absolutePath.
        Intrinsics.checkNotNullExpressionValue(absolutePath, "resultFile.absolutePath");
        return companion.newInstance(mergePaths, absolutePath, this.password);
    }

    public MergeResultProvider(List<String> paths, File resultFile, String password) {
        // Arity 0: invoke takes no arguments, and the stored fields supply everything it needs.
        super(0);
        this.paths = paths;
        this.resultFile = resultFile;
        this.password = password;
    }

}
