/*
 * A LinearLayoutManager that turns off predictive item animations. When an
 * IndexOutOfBoundsException is thrown during child layout, it returns from that layout pass
 * instead of crashing.
 */
package pdfreader.pdfviewer.tool.docreader.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With false, RecyclerView skips the predictive pre-layout pass, so each change is laid out in
     * a single pass.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
            return;
        } catch (IndexOutOfBoundsException e) {
            // Inconsistent adapter state during layout is ignored instead of crashing
            return;
        }
    }
}
