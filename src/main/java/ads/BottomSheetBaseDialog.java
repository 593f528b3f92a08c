/*
 * Base dialog shown at the bottom of the screen at full display width with a transparent
 * background. The constructor sets the content from getLayoutId and styles the window, and
 * onCreate then runs initData before initView.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import pdfreader.pdfviewer.tool.docreader.R;

public abstract class BottomSheetBaseDialog extends Dialog {

    public BottomSheetBaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_style);
        setContentView(getLayoutId());
        Window window = getWindow();
        // Without a window the remaining styling is skipped, and the dialog keeps its theme
        // defaults.
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setGravity(Gravity.BOTTOM);
        // configureWindow runs before setLayout, so a subclass can change window attributes but
        // not the full-width, wrap-content size that is set last. The default keeps the soft
        // keyboard hidden.
        configureWindow(window);
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Allow subclass to adjust window-level behavior after base setup.
     */
    public void configureWindow(@NonNull Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    public abstract void initData();

    public abstract void initView();

    public abstract int getLayoutId();
}
