/*
 * Singleton that SelectionDialog calls to turn each VerticalPosition option into its display
 * label.
 */
package app.watermarkfile;

import app.watermarkmodel.VerticalPosition;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VerticalPositionLabel extends Lambda<String> implements Function1<VerticalPosition, String> {
    public static final VerticalPositionLabel INSTANCE = new VerticalPositionLabel();

    public VerticalPositionLabel() {
        super(1);
    }

    @Override
    public final String invoke(VerticalPosition it) {
        // fromLabel in the field's value listener parses this label back.
        return it.getLabel();
    }
}
