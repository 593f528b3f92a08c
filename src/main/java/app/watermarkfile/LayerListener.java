/*
 * Writes the label of the layer picked in SelectionDialog into the layer field. The fragment's
 * value listener on that field turns the label back into a LayerPosition via fromLabel.
 */
package app.watermarkfile;

import app.watermarkmodel.LayerPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.view.widget.FieldInfoView;

public final class LayerListener extends Lambda implements Function1 {
    public final WatermarkFileFragment fragment;

    public LayerListener(WatermarkFileFragment watermarkFileFragment) {
        super(1);
        this.fragment = watermarkFileFragment;
    }

    public final void onSelected(LayerPosition it) {
        FieldInfoView layerField = WatermarkFileFragment.layerFieldOf(this.fragment);
        // No view means no field, so the choice is ignored.
        if (layerField == null) {
            return;
        }
        layerField.setValue(it.getLabel());
    }

    @Override
    public Object invoke(Object obj) {
        onSelected((LayerPosition) obj);
        return Unit.INSTANCE;
    }
}
