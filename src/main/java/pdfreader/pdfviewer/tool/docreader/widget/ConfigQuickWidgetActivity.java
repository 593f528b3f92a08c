/*
 * Records which home-screen widget id belongs to QuickWidgetProvider. If WidgetConfigHelper
 * reports a widget-picker launch, the first id it lists for that provider is saved. If there is no
 * such id, a failure toast shows and the activity finishes. Any other launch saves the id carried
 * in the intent.
 */
package pdfreader.pdfviewer.tool.docreader.widget;

import android.os.Bundle;

import app.files.ToastUtils;

import kotlin.collections.CollectionsKt;

import pdfreader.pdfviewer.tool.docreader.R;

import ads.BaseActivity;

import qt.WidgetConfigHelper;

public final class ConfigQuickWidgetActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WidgetConfigHelper.INSTANCE.isWidgetPicker(this.getIntent())) {
            // firstOrNull yields null for an empty id list, which leads to the failure branch.
            Integer targetWidgetId = CollectionsKt.firstOrNull(WidgetConfigHelper.INSTANCE.getWidgetIds(this, QuickWidgetProvider.class));
            if (targetWidgetId != null) {
                applyWidgetId(targetWidgetId);
            } else {
                ToastUtils.showShort(this, this.getString(R.string.zui_label_failed));
                finish();
            }
        } else {
            applyWidgetId(WidgetConfigHelper.INSTANCE.getWidgetIdFromIntent(getIntent()));
        }
    }

    public void applyWidgetId(int widgetId) {
        qt.WidgetConfigHelper.INSTANCE.saveWidgetId(this, widgetId);
    }
}
