/*
 * Receives the colour string chosen in ColorPickerDialog and sets it as the text colour field's
 * value. The fragment's value listener on that field stores such values and redraws the preview.
 */
package app.watermarkfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.view.widget.FieldInfoView;

public final class TextColorListener extends Lambda implements Function1 {
    public final WatermarkFileFragment fragment;

    public TextColorListener(WatermarkFileFragment watermarkFileFragment) {
        super(1);
        this.fragment = watermarkFileFragment;
    }

    public final void onSelected(String it) {
        FieldInfoView textColorField = WatermarkFileFragment.textColorFieldOf(this.fragment);
        if (textColorField == null) {
            // With no fragment view there is no field, and the colour is dropped.
            return;
        }
        textColorField.setValue(it);
    }

    @Override
    public Object invoke(Object obj) {
        onSelected((String) obj);
        return Unit.INSTANCE;
    }
}
