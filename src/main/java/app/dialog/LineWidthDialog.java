/*
 * Offers a fixed list of line widths, previews the chosen width as the height of a view, and
 * reports each tapped width to the listener without closing. The width passed in sets both the
 * preview height and the selected row; closing the dialog calls onDismiss.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SelectableAdapter;
import app.adapter.WidthAdapter;

import pdfreader.pdfviewer.tool.docreader.R;

public class LineWidthDialog extends BaseDialog {
    /**
     * Boxed Floats match the Float item type of the adapter, and the array order is the row order.
     */
    public final Float[] widths = {0.25f, 0.5f, 1.0f, 1.5f, 3.0f, 4.5f, 6.0f, 8.0f, 12.0f, 18.0f, 24.0f};
    public WidthListener listener;

    public LineWidthDialog(@NonNull Context context, float currentWidth, WidthListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_line_width);

        this.listener = listener;

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        setupList(currentWidth);
    }

    private void onWidthSelected(View view, int pos, Float width) {
        applyHeight(view, width);
        WidthListener listener = this.listener;
        if (listener != null) {
            listener.onWidthChanged(width);
        }
    }

    public final int indexOfWidth(float width) {
        for (int i = 0; i < widths.length; i++) {
            // Uses exact float equality, so only a value that equals an entry exactly, such as
            // 1.5f, finds its row.
            if (widths[i] == width) {
                return i;
            }
        }
        // Widths not in the list select 1.0
        return 2;
    }

    public final void setupList(float width) {
        final View                           view    = findViewById(R.id.vColor);
        SelectableAdapter<Float, WidthAdapter.Callback> adapter = new WidthAdapter(widths, (position, item) -> onWidthSelected(view, position, item));

        int selectedIndex = indexOfWidth(width);
        // The preview uses the width passed in even when that width is not in the list, while the
        // selected row then falls back to 1.0.
        applyHeight(view, width);
        adapter.setSelectedIndex(selectedIndex);

        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        WidthListener listener = this.listener;
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public final void applyHeight(View view, Float width) {
        // The height is 1.5 times the width, truncated, with a floor of 1: 0.25 gives 0, which is
        // raised to 1; 3.0 gives 4; 24.0 gives 36.
        int heightPx = (int) (width * 3f / 2);
        if (heightPx < 1) {
            heightPx = 1;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = heightPx;
        view.setLayoutParams(layoutParams);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public interface WidthListener {
        void onWidthChanged(float width);

        void onDismiss();
    }
}
