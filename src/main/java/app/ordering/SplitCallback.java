/*
 * Finishes the split flow once the export dialog returns the output file and an optional password.
 * Depending on the quota flag and on whether the fragment has an interstitial ad, it opens the
 * result screen at once or shows the ad first. In the ad case, AdClosedCallback brings the same
 * values back through forwardResult after the ad closes. openResultFragment hands the fragment a
 * factory that builds a SplitFileFragment from the input path, the output path, the selected
 * positions and the password.
 */
package app.ordering;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import admanager.AdManager;

import app.pdf.process.SplitFileFragment;

import kotlin.Unit;

import java.io.File;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the exported file and an optional password from the export dialog. forward is the
 * quota flag that decides whether an interstitial ad comes first.
 */
public final class SplitCallback extends Lambda implements Function2 {
    public final boolean forward;
    public final OrderingSplitFragment fragment;
    public final Set<Integer> selectedPositions;

    public SplitCallback(boolean z, OrderingSplitFragment orderingSplitFragment, Set<Integer> set) {
        super(2);
        this.forward = z;
        this.fragment = orderingSplitFragment;
        this.selectedPositions = set;
    }

    /**
     * Public entry point for AdClosedCallback; it adds nothing beyond calling openResultFragment.
     */
    public static final void forwardResult(OrderingSplitFragment fragment, Set selectedPositions, File resultFile, String str) {
        openResultFragment(fragment, selectedPositions, resultFile, str);
    }

    public static final void openResultFragment(final OrderingSplitFragment fragment, final Set<Integer> set, final File file, final String str) {
        final class ResultFragmentFactory extends Lambda<Fragment> implements Function0<Fragment> {
            public ResultFragmentFactory() {
                super(0);
            }

            @Override
            public final Fragment invoke() {
                SplitFileFragment.Factory factory = SplitFileFragment.Companion;
                String absolutePath = OrderingSplitFragment.access$getInputFile(fragment).getAbsolutePath();
                // The selected set is turned into a list in the set's own iteration order.
                List positions = CollectionsKt.toList(set);
                String absolutePath2 = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "absolutePath");
                Intrinsics.checkNotNullExpressionValue(absolutePath2, "absolutePath");
                return factory.newInstance(absolutePath, absolutePath2, positions, str);
            }
        }
        // openFragment receives a factory rather than a fragment, so the result fragment is built
        // only when the factory is invoked.
        fragment.openFragment(new ResultFragmentFactory());
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Only the file is checked for null below; the password may be null and is passed through
        // as is.
        invoke((File) obj, (String) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(File resultFile, String str) {
        Intrinsics.checkNotNullParameter(resultFile, "resultFile");
        // When forward is true, the result screen opens at once and no ad is shown.
        if (this.forward) {
            openResultFragment(this.fragment, this.selectedPositions, resultFile, str);
            return;
        }
        // Without an interstitial the result screen opens directly, so the flow never waits on an
        // ad that does not exist.
        AdManager adManager = this.fragment.getInterstitialAd();
        if (adManager != null) {
            FragmentActivity activity = this.fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            adManager.showAdWithCallback(activity, false, new AdClosedCallback(this.fragment, this.selectedPositions, resultFile, str));
        } else {
            openResultFragment(this.fragment, this.selectedPositions, resultFile, str);
        }
    }
}
