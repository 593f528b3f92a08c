/*
 * Full-screen instruction dialog shown when the widget can't be pinned from code. The constructor
 * inflates the layout and stretches the window to fill the screen with a transparent background
 * and no dimming. It also wires the close and continue buttons, and both of them simply dismiss
 * the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.Intrinsics;

public final class GuideAddWidgetDialog extends Dialog implements View.OnClickListener {
    public GuideAddWidgetDialog(Context context) {
        super(context, R.style.style_dialog_limit);
        Intrinsics.checkNotNullParameter(context, "context");
        setContentView(R.layout.dialog_guide_add_widget);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
        }
        // Each button is looked up with a null check, so a layout missing either id leaves that
        // button unwired instead of throwing.
        View closeButton = findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        View continueButton = findViewById(R.id.btn_continue);
        if (continueButton != null) {
            continueButton.setOnClickListener(this);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        dismiss();
    }
}
