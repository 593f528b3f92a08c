/*
 * Mapping function used to collect selected feedback reasons. It returns a chip's text when the
 * view is a checked Chip and null otherwise, so a mapNotNull pass keeps only checked chips. The
 * one shared instance holds no state.
 */
package app.dialog2;

import android.view.View;

import com.google.android.material.chip.Chip;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CheckedChipText extends Lambda<CharSequence> implements Function1<View, CharSequence> {
    public static final CheckedChipText EMPTY_INSTANCE = new CheckedChipText();

    public CheckedChipText() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final CharSequence invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Chip chip = view instanceof Chip ? (Chip) view : null;
        if (chip == null || !chip.isChecked()) {
            return null;
        }
        return chip.getText();
    }
}
