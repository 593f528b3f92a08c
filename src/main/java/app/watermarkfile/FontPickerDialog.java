/*
 * Shows a single-choice list of every font label, with the current font checked, and hands the
 * tapped font to the listener before closing. The Companion's newInstance sets the selection and
 * the listener straight on a new fragment, and onCreateDialog reads both when it builds the list.
 */
package app.watermarkfile;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.watermarkmodel.FontType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pdfreader.pdfviewer.tool.docreader.R;

/** Lists the watermark fonts, the current one checked; a pick goes to the listener. */
public final class FontPickerDialog extends DialogFragment {
    public static final Companion companion = new Companion();
    private FontType selected;
    private Function1<? super FontType, Unit> listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FontType[] fonts = FontType.values();
        String[] labels = new String[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            labels[i] = fonts[i].getLabel();
        }
        // An ordinal matches an index in labels because both come from values() in the same order;
        // for example, TIMES_ROMAN (ordinal 2) checks the third label. A null selection gives -1,
        // which checks no item.
        int checked = selected != null ? selected.ordinal() : -1;
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.text_font)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // The listener may be null, for example when newInstance is given null; a tap
                    // then just closes the dialog.
                    if (listener != null) {
                        listener.invoke(fonts[which]);
                    }
                    dialog.dismiss();
                })
                .create();
    }

    public static final class Companion {
        public FontPickerDialog newInstance(FontType selected, Function1<? super FontType, Unit> listener) {
            FontPickerDialog dialog = new FontPickerDialog();
            dialog.selected = selected;
            dialog.listener = listener;
            return dialog;
        }
    }
}
