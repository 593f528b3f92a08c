/*
 * Builds an alert dialog around a single EditText that starts with the given text. Cancel does
 * nothing, and OK passes the field's current contents to the callback. The second constructor is
 * the Kotlin default-argument form: bits 8 and 16 of the mask swap in a hint of 0 and plain-text
 * input, then it delegates to the first. Each call to show() builds a new field and dialog.
 */
package app.watermarkfile;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** Asks for one line of text, starting from [text]; OK hands the entry to [onEntered]. */
public final class TextInputDialog {
    private final Context context;
    private final int titleRes;
    private final String text;
    private final int hintRes;
    private final int inputType;
    private final Function1<? super String, Unit> onEntered;

    public TextInputDialog(Context context, int titleRes, String text, int hintRes, int inputType, Function1<? super String, Unit> onEntered) {
        this.context = context;
        this.titleRes = titleRes;
        this.text = text;
        this.hintRes = hintRes;
        this.inputType = inputType;
        this.onEntered = onEntered;
    }

    /** Mask bit 8 leaves out the hint, bit 16 the input type (plain text). */
    public TextInputDialog(Context context, int titleRes, String text, int hintRes, int inputType, Function1<? super String, Unit> onEntered, int mask, DefaultConstructorMarker marker) {
        // With a mask of 24, both bits are set, so the hint becomes 0 and the input type becomes
        // TYPE_CLASS_TEXT whatever was passed; a mask of 0 keeps both arguments.
        this(context, titleRes, text, (mask & 8) != 0 ? 0 : hintRes, (mask & 16) != 0 ? InputType.TYPE_CLASS_TEXT : inputType, onEntered);
    }

    public void show() {
        EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setText(text);
        // A hintRes of 0 means no hint, which is the value the masked constructor puts in.
        if (hintRes != 0) {
            editText.setHint(hintRes);
        }
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onEntered.invoke(editText.getText().toString()))
                .show();
    }
}
