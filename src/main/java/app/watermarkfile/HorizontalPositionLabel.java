/*
 * Singleton label function that SelectionDialog uses to show each HorizontalPosition option by its
 * label.
 */
package app.watermarkfile;

import app.watermarkmodel.HorizontalPosition;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HorizontalPositionLabel extends Lambda<String> implements Function1<HorizontalPosition, String> {
    public static final HorizontalPositionLabel INSTANCE = new HorizontalPositionLabel();

    public HorizontalPositionLabel() {
        super(1);
    }

    @Override
    public final String invoke(HorizontalPosition it) {
        // Returns the enum's own label, the same string HorizontalPositionListener writes into the
        // field.
        return it.getLabel();
    }
}
