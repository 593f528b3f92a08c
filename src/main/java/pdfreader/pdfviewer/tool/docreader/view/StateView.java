/*
 * A FrameLayout that inflates layout_state_view into itself and switches between a loading child
 * and an empty-state child, which has an image and a text. The child views are found lazily on
 * first use, after the constructor has inflated the layout. The constructor reads three styled
 * attributes: index 0 is the empty image resource, index 1 is the empty text, and index 2, if
 * present at all, hides both children from the start. Callers then pick a state with showLoading,
 * showEmpty or the hide methods, and each of these sets the visibility of both children.
 */
package pdfreader.pdfviewer.tool.docreader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import pdfreader.pdfviewer.tool.docreader.R;

import app.res.styleable.StyleableIds;

public final class StateView extends FrameLayout {

    /**
     * Each lazy runs findViewById only on its first getValue and caches the result, so none of
     * them may be read before the inflate call below has added the children.
     */
    public final Lazy loadingViewLazy;
    public final Lazy emptyViewLazy;
    public final Lazy emptyImageViewLazy;
    public final Lazy emptyTextViewLazy;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        loadingViewLazy = LazyKt.lazy(new Function0<View>() {
            @Override
            public View invoke() {
                return StateView.this.findViewById(R.id.loadingView);
            }
        });

        emptyViewLazy = LazyKt.lazy(new Function0<View>() {
            @Override
            public View invoke() {
                return StateView.this.findViewById(R.id.emptyView);
            }
        });

        emptyImageViewLazy = LazyKt.lazy(new Function0<ImageView>() {
            @Override
            public ImageView invoke() {
                return (ImageView) StateView.this.findViewById(R.id.image);
            }
        });

        emptyTextViewLazy = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public TextView invoke() {
                return (TextView) StateView.this.findViewById(R.id.tv);
            }
        });

        // This must run before the attribute handling, because setEmptyContent and
        // showLoadingHidden reach the inflated children through the lazies.
        LayoutInflater.from(context).inflate(R.layout.layout_state_view, this, true);

        if (attrs != null) {
            // Attribute values are read by position in the StateView styleable array, so index 0,
            // 1 and 2 must match the order of that array's entries.
            TypedArray typedArray = context.getResources().obtainAttributes(attrs, StyleableIds.StateView);
            setEmptyContent(typedArray.getResourceId(0, 0), typedArray.getString(1));
            // Only whether attribute 2 is present matters, not its value.
            if (typedArray.hasValue(2)) {
                showLoadingHidden();
            }
            typedArray.recycle();
        }
    }

    /**
     * Hides both the loading and the empty view; the constructor calls it when attribute 2 is set.
     */
    public final void showLoadingHidden() {
        View loadingView = getLoadingView();
        Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView");
        loadingView.setVisibility(View.GONE);
        View emptyView = getEmptyView();
        Intrinsics.checkNotNullExpressionValue(emptyView, "emptyView");
        emptyView.setVisibility(View.GONE);
    }

    /**
     * A zero resource id leaves the current image alone, and a null or blank text leaves the
     * current text alone, so "   " changes nothing while "No files" replaces the text.
     */
    public final void setEmptyContent(int i, String str) {
        if (i != 0) {
            getEmptyImageView().setImageResource(i);
        }
        boolean z = str == null || StringsKt.isBlank(str);
        if (!z) {
            getEmptyTextView().setText(str);
        }
    }

    /**
     * Shows the empty view and hides the loading view.
     */
    public final void showEmpty() {
        View loadingView = getLoadingView();
        Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView");
        loadingView.setVisibility(View.GONE);
        View emptyView = getEmptyView();
        Intrinsics.checkNotNullExpressionValue(emptyView, "emptyView");
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both children and does not read str.
     */
    public final void hideAll(String str) {
        View loadingView = getLoadingView();
        Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView");
        loadingView.setVisibility(View.GONE);
        View emptyView = getEmptyView();
        Intrinsics.checkNotNullExpressionValue(emptyView, "emptyView");
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the loading view and hides the empty view.
     */
    public final void showLoading() {
        View loadingView = getLoadingView();
        Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView");
        loadingView.setVisibility(View.VISIBLE);
        View emptyView = getEmptyView();
        Intrinsics.checkNotNullExpressionValue(emptyView, "emptyView");
        emptyView.setVisibility(View.GONE);
    }

    /**
     * When bit 1 of i is set, str becomes null before hideAll is called; obj is not used.
     */
    public static void hideAll$default(StateView stateView, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = null;
        }
        stateView.hideAll(str);
    }

    /**
     * These getters cast the cached lazy values to the needed view type, and the first call
     * triggers the lookup.
     */
    private final ImageView getEmptyImageView() {
        return (ImageView) emptyImageViewLazy.getValue();
    }

    private final TextView getEmptyTextView() {
        return (TextView) emptyTextViewLazy.getValue();
    }

    private final View getEmptyView() {
        return (View) emptyViewLazy.getValue();
    }

    private final View getLoadingView() {
        return (View) loadingViewLazy.getValue();
    }
}
