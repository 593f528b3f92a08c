package app.watermarkfile;

import android.content.Context;
import android.text.InputType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pdfreader.pdfviewer.tool.docreader.R;

/** Shows at once and asks which pages get the watermark ("1-3,5"; empty for all), handing the entry on. */
public final class PagesInputDialog {

    public PagesInputDialog(Context context, String pages, Function1<? super String, Unit> onEntered) {
        new TextInputDialog(context, R.string.text_pages, pages == null ? "" : pages, R.string.text_pages_hint,
                InputType.TYPE_CLASS_TEXT, onEntered).show();
    }
}
