package app.watermarkfile;

import android.content.Context;
import android.text.InputType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pdfreader.pdfviewer.tool.docreader.R;

/** Asks which pages get the watermark ("1-3,5"; empty for all) and hands the entry on. */
public final class PagesInputDialog {
    private final TextInputDialog dialog;

    public PagesInputDialog(Context context, String pages, Function1<? super String, Unit> onEntered) {
        dialog = new TextInputDialog(context, R.string.text_pages, pages == null ? "" : pages, R.string.text_pages_hint,
                InputType.TYPE_CLASS_TEXT, onEntered);
    }

    public void show() {
        dialog.show();
    }
}
