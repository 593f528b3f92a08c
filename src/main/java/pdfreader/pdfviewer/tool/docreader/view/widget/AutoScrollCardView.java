/*
 * A card with an arrow icon and a play/pause icon, both driven by updateState. Expanded turns the
 * arrow to 0 degrees and collapsed turns it to 180. The playing flag picks the pause or the play
 * drawable. The icon fields and the listener are public and are set from outside. updateState
 * reads both icons, so they must be assigned before the first call.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.Intrinsics;

public final class AutoScrollCardView extends CardView {

    public ImageView arrowIcon;
    public ImageView playPauseIcon;

    public AutoScrollListener callback;

    public interface AutoScrollListener {
    }

    protected AutoScrollCardView() {
        super(null, null);
    }

    public AutoScrollCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(AutoScrollListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    public void updateState(boolean isPlaying, boolean isExpand) {
        float rotation = isExpand ? 0.0F : 180.0F;
        // The rotation is animated only when the target angle differs, so repeated calls with the
        // same flag do not restart the animation.
        if (arrowIcon.getRotation() != rotation) {
            arrowIcon.animate().rotation(rotation).start();
        }

        playPauseIcon.setImageResource(isPlaying ? R.drawable.ic_auto_scroll_pause : R.drawable.ic_auto_scroll_play);
    }
}
