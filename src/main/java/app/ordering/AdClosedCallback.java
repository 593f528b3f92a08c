/*
 * Holds the split fragment, the selected page positions, the output file and the password so that,
 * once the ad it is given reports closing, the same values are handed to
 * SplitCallback.forwardResult to open the result screen.
 */
package app.ordering;

import common.AdCloseListener;

import java.io.File;
import java.util.Set;

public final class AdClosedCallback implements AdCloseListener {
    public final File resultFile;
    public final String password;
    public final OrderingSplitFragment fragment;
    public final Set<Integer> selectedPositions;

    public AdClosedCallback(OrderingSplitFragment orderingSplitFragment, Set<Integer> set, File file, String str) {
        this.fragment = orderingSplitFragment;
        this.selectedPositions = set;
        this.resultFile = file;
        this.password = str;
    }

    @Override
    public void onAdClosed() {
        SplitCallback.forwardResult(this.fragment, this.selectedPositions, this.resultFile, this.password);
    }
}
