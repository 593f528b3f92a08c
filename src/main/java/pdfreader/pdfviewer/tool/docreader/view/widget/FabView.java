/*
 * A vertical LinearLayout that, when attached, hides its untagged children and appends a tagged
 * FloatingActionButton as its main button. Tapping that button while the view is enabled may show
 * a guide toast and then runs the Runnable set through setEditClick. setTintColor applies the tint
 * to the main and secondary buttons, and addMainButton applies the stored tint when it creates the
 * main button. dispatchToggle forwards state to an attached AutoScrollCardView. Attribute indexes
 * 0, 1 and 2 set expanded, showMainButton and showTips, each defaulting to true.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.res.styleable.StyleableIds;
import utils.AppUtils;
import app.files.ToastUtils;

import pdfreader.pdfviewer.tool.docreader.R;

public final class FabView extends LinearLayout {
    public Runnable editRunnable;
    public FloatingActionButton mainButton;
    public AutoScrollCardView autoScrollCard;
    public AutoScrollCardView.AutoScrollListener autoScrollCallback;
    public boolean expanded;
    public FloatingActionButton secondaryButton;
    public int tintColor;
    public boolean showMainButton;
    public boolean showTips;

    /**
     * Does nothing while the view is disabled; the tip is shown before the runnable runs, and a
     * missing runnable is skipped.
     */
    public static final void onMainClick(FabView fabView, View v) {
        Intrinsics.checkNotNullParameter(fabView, "this$0");
        if (!fabView.isEnabled()) {
            return;
        }
        fabView.showGuideTip();
        Runnable runnable = fabView.editRunnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void addMainButton() {
        // The tag lookup keeps repeated attaches from adding a second button; findViewWithTag also
        // matches descendants.
        if (this.showMainButton && findViewWithTag("main") == null) {
            FloatingActionButton floatingActionButton = new FloatingActionButton(getContext());
            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(this.tintColor));
            floatingActionButton.setImageResource(R.drawable.ic_edit_mode);
            // Size 0 is FloatingActionButton.SIZE_NORMAL.
            floatingActionButton.setSize(0);
            floatingActionButton.setScaleType(ImageView.ScaleType.CENTER);
            floatingActionButton.setTag("main");
            mainButton = floatingActionButton;
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FabView.onMainClick(FabView.this, view);
                }
            });
            FloatingActionButton floatingActionButton8 = mainButton;
            // -2 is WRAP_CONTENT; addView appends the button after the existing children, at the
            // bottom of the column, and the bottom margin separates it from the layout's bottom
            // edge.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen._12dp));
            Unit unit = Unit.INSTANCE;
            addView(floatingActionButton8, layoutParams);
        }
    }

    public final void showGuideTip() {
        if (!this.showTips) {
            return;
        }
        // Both the showTips flag and AppUtils.shouldShowGuide must allow the toast.
        if (AppUtils.shouldShowGuide(getContext())) {
            Context context = getContext();
            ToastUtils.showCustomToastAlt(context, context.getString(R.string.text_guide_edit_document));
        }
    }

    // Tagged children (the buttons) are activated; untagged ones are shown or hidden
    public final void toggleExpand(boolean b) {
        // With b true the buttons are activated and the other children shown; with false they are
        // deactivated and hidden with GONE, so hidden children take no space.
        int childCount = getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = getChildAt(i2);
            if (childAt.getTag() != null) {
                childAt.setActivated(b);
            } else {
                Intrinsics.checkNotNullExpressionValue(childAt, "toggleExpand$lambda$3");
                childAt.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs before addMainButton, so on the first attach the new button is not yet a child and
        // keeps its default activated state; on later attaches it is deactivated.
        toggleExpand(false);
        addMainButton();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public final void setTintColor(int color) {
        // Stored so a main button created later by addMainButton gets the same tint.
        this.tintColor = color;
        FloatingActionButton floatingActionButton = this.mainButton;
        if (floatingActionButton != null) {
            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        FloatingActionButton floatingActionButton3 = this.secondaryButton;
        if (floatingActionButton3 != null) {
            floatingActionButton3.setBackgroundTintList(ColorStateList.valueOf(this.tintColor));
        }
    }

    /**
     * Forwards both flags unchanged to the auto-scroll card and does nothing when no card is set.
     */
    public final void dispatchToggle(boolean z, boolean z2) {
        AutoScrollCardView autoScrollCardView = this.autoScrollCard;
        if (autoScrollCardView != null) {
            autoScrollCardView.updateState(z, z2);
        }
    }

    public final void setAutoScrollCallback(AutoScrollCardView.AutoScrollListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.autoScrollCallback = callback;
    }

    public final void setEditClick(Runnable editRunnable) {
        Intrinsics.checkNotNullParameter(editRunnable, "editRunnable");
        this.editRunnable = editRunnable;
    }

    public FabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These defaults stay when attrs is null: the highlight tint and all three flags true.
        this.tintColor = ContextCompat.getColor(context, R.color.color_highlight);
        this.showTips = true;
        this.showMainButton = true;
        this.expanded = true;
        // 1 is VERTICAL, stacking children in a column.
        setOrientation(1);
        if (attrs != null) {
            TypedArray obtainAttributes = context.getResources().obtainAttributes(attrs, StyleableIds.FAB_VIEW);
            this.showMainButton = obtainAttributes.getBoolean(1, true);
            this.expanded = obtainAttributes.getBoolean(0, true);
            this.showTips = obtainAttributes.getBoolean(2, true);
            obtainAttributes.recycle();
        }
    }
}
