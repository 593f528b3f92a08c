/*
 * Singleton label function that the layer SelectionDialog uses to display each LayerPosition by
 * its label text.
 */
package app.watermarkfile;

import app.watermarkmodel.LayerPosition;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LayerLabel extends Lambda<String> implements Function1<LayerPosition, String> {
    public static final LayerLabel INSTANCE = new LayerLabel();

    public LayerLabel() {
        super(1);
    }

    @Override
    public final String invoke(LayerPosition it) {
        // This is the same label that LayerListener writes into the field.
        return it.getLabel();
    }
}
