/*
 * Base dialog with no title and a transparent background, styled and animated from app resources.
 * The constructor inflates getLayoutId and lets subclasses adjust the window, and onCreate runs
 * initData then initView.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pdfreader.pdfviewer.tool.docreader.R;

public abstract class CenterBaseDialog extends Dialog {
    public CenterBaseDialog(Context context) {
        super(context, R.style.dialog_style);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        // Without a window the styling is skipped.
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.anim_open_dialog);
        configureWindow(window);
    }

    /**
     * Allows subclasses to apply additional window attributes after base setup.
     */
    public void configureWindow(@NonNull Window window) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    public abstract void initData();

    public abstract void initView();

    public abstract int getLayoutId();

}
