/*
 * Receives the horizontal position picked in SelectionDialog and shows its label in the horizontal
 * position field. The fragment's value listener on that field maps the label back with
 * HorizontalPosition.Companion.fromLabel.
 */
package app.watermarkfile;

import app.watermarkmodel.HorizontalPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.view.widget.FieldInfoView;

public final class HorizontalPositionListener extends Lambda implements Function1 {
    public final WatermarkFileFragment fragment;

    public HorizontalPositionListener(WatermarkFileFragment watermarkFileFragment) {
        super(1);
        this.fragment = watermarkFileFragment;
    }

    public final void onSelected(HorizontalPosition it) {
        FieldInfoView horizontalPositionField = WatermarkFileFragment.horizontalPositionFieldOf(this.fragment);
        // Null when the fragment has no view, and the pick is then dropped.
        if (horizontalPositionField == null) {
            return;
        }
        horizontalPositionField.setValue(it.getLabel());
    }

    @Override
    public Object invoke(Object obj) {
        onSelected((HorizontalPosition) obj);
        return Unit.INSTANCE;
    }
}
