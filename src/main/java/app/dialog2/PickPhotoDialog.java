/*
 * Bottom sheet offering camera or gallery. initData sets the optional title and wires the two
 * buttons. onClick forwards the tapped choice to the listener if one exists, and the sheet closes
 * after either tap.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ads.BottomSheetBaseDialog;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.Intrinsics;

public final class PickPhotoDialog extends BottomSheetBaseDialog implements View.OnClickListener {
    public interface PickPhotoListener {
        void onCameraClick();

        void onGalleryClick();
    }

    /**
     * String resource for the header. 0, which the two-argument constructor passes, keeps the
     * layout's title text.
     */
    public final int titleRes;
    public final PickPhotoListener listener;

    public PickPhotoDialog(Context context, int title, PickPhotoListener listener) {
        super(context);
        // Throws when context is null; the listener may still be null.
        Intrinsics.checkNotNullParameter(context, "context");
        this.titleRes = title;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_pick_photo;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (this.titleRes > 0) {
            tvTitle.setText(this.titleRes);
        }
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.btn_camera) {
            if (this.listener != null) {
                this.listener.onCameraClick();
            }
        } else if (id == R.id.btn_gallery) {
            if (this.listener != null) {
                this.listener.onGalleryClick();
            }
        }
        // Runs even without a listener, so a tap on either button always closes the sheet.
        this.dismiss();
    }

    public PickPhotoDialog(Context context, PickPhotoListener listener) {
        this(context, 0, listener);
    }
}
