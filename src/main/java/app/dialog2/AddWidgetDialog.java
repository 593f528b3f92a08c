/*
 * Bottom-sheet prompt that asks the user to add the quick widget, together with the timing logic
 * that decides when to show it. The companion's showIfNeeded reads the stored show count and last
 * show time. It compares the elapsed time against remotely configured delays and opens the dialog
 * only if a remote flag allows it. initData then records the new show time and count, so the next
 * check measures from this display. Choosing continue either pins the widget directly or, where
 * pinning is unsupported, opens a manual guide dialog instead.
 */
package app.dialog2;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import ads.BottomSheetBaseDialog;

import app.analytics.AnalyticsLogger;
import remoteconfig.RemoteConfig;
import app.files.WidgetPrefs;
import app.widget.WidgetHelper;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.widget.ConfigQuickWidgetActivity;
import pdfreader.pdfviewer.tool.docreader.widget.QuickWidgetProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class AddWidgetDialog extends BottomSheetBaseDialog implements View.OnClickListener {

    public static final Companion Companion = new Companion(null);

    @Override // ads.BottomSheetBaseDialog
    public int getLayoutId() {
        return R.layout.dialog_bottom_add_widget;
    }

    @Override // ads.BottomSheetBaseDialog
    public void initData() {
        // Back presses and outside taps can't close the sheet, so only the two buttons dismiss it.
        setCancelable(false);
        findViewById(R.id.btn_latter).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        // The time and count are recorded on every display. This is what makes showIfNeeded switch
        // from the first-show delay to the repeat delay, measured from this moment.
        WidgetPrefs.saveShowTime(getContext(), System.currentTimeMillis());
        WidgetPrefs.incrementShowCount(getContext());
        AnalyticsLogger.logEvent("add_widget_dialog_impression");
    }

    @Override // ads.BottomSheetBaseDialog
    public void initView() {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // The sheet is dismissed before branching, so it closes for any clicked view, even an id
        // that matches neither check and logs nothing.
        dismiss();
        int id = view.getId();
        if (id != R.id.btn_continue) {
            if (id == R.id.btn_latter) {
                AnalyticsLogger.logEvent("add_widget_dialog_click_dismiss");
                return;
            }
            return;
        }
        WidgetHelper widgetHelper = WidgetHelper.instance;
        if (widgetHelper.isSupported()) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            widgetHelper.pinWidget(context, ConfigQuickWidgetActivity.class, new ComponentName(getContext(), QuickWidgetProvider.class));
        } else {
            Context guideContext = getContext();
            Intrinsics.checkNotNullExpressionValue(guideContext, "context");
            new GuideAddWidgetDialog(guideContext).show();
        }
        AnalyticsLogger.logEvent("add_widget_dialog_click_ok");
    }

    public AddWidgetDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final long getFirstShowDelay() {
            // The remote value is in minutes with a default of 1440, so the default delay is 1440
            // × 60,000 = 86,400,000 ms, one day.
            return TimeUnit.MINUTES.toMillis(((Number) RemoteConfig.getValue("show_first_widget_dialog_minute", 1440, Integer.TYPE)).intValue());
        }

        public final long getShowFreqDelay() {
            return TimeUnit.MINUTES.toMillis(((Number) RemoteConfig.getValue("show_widget_dialog_minute_freq", 1440, Integer.TYPE)).intValue());
        }

        public final boolean showIfNeeded(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            boolean widgetAdded = WidgetPrefs.isWidgetAdded(context);
            boolean shown = false;
            if (widgetAdded) {
                return false;
            }
            int showCount = WidgetPrefs.getShowCount(context);
            long showTime = WidgetPrefs.getShowTime(context);
            // A stored time of 0 means no time has been recorded yet. Saving now starts the clock,
            // so the first call with count 0 sees an elapsed time near 0 and returns false.
            if (showTime == 0) {
                showTime = System.currentTimeMillis();
                WidgetPrefs.saveShowTime(context, showTime);
            }
            long elapsed = System.currentTimeMillis() - showTime;
            // Example with defaults: count 0 and 30 minutes elapsed gives 1,800,000 < 86,400,000,
            // so the dialog is not shown. A count above 0 compares against the frequency delay
            // instead, counted from the last display.
            if ((showCount == 0 && elapsed < getFirstShowDelay()) || (showCount > 0 && elapsed < getShowFreqDelay())) {
                return false;
            }
            // The method returns true only when the dialog was actually opened. With the flag off
            // the timing checks pass but no time is recorded, so the next call passes them again.
            if (RemoteConfig.getBoolean("use_add_widget_popup")) {
                new AddWidgetDialog(context).show();
                shown = true;
            }
            return shown;
        }
    }
}
