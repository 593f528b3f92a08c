/*
 * Puts the label of the vertical position chosen in SelectionDialog into the vertical position
 * field. The fragment's value listener on that field converts it back with
 * VerticalPosition.Companion.fromLabel and redraws the preview.
 */
package app.watermarkfile;

import app.watermarkmodel.VerticalPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.view.widget.FieldInfoView;

public final class VerticalPositionListener extends Lambda implements Function1 {
    public final WatermarkFileFragment fragment;

    public VerticalPositionListener(WatermarkFileFragment watermarkFileFragment) {
        super(1);
        this.fragment = watermarkFileFragment;
    }

    public final void onSelected(VerticalPosition it) {
        FieldInfoView verticalPositionField = WatermarkFileFragment.verticalPositionFieldOf(this.fragment);
        if (verticalPositionField == null) {
            // A null field, as when the fragment has no view, drops the choice.
            return;
        }
        verticalPositionField.setValue(it.getLabel());
    }

    @Override
    public Object invoke(Object obj) {
        onSelected((VerticalPosition) obj);
        return Unit.INSTANCE;
    }
}
