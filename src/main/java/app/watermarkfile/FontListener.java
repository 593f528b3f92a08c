/*
 * Updates the watermark font field when a font is picked in the font dialog. The chosen FontType's
 * label becomes the field's value, and settingValue is not touched here.
 */
package app.watermarkfile;

import app.watermarkmodel.FontType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.view.widget.FieldInfoView;

public final class FontListener extends Lambda implements Function1 {
    public final WatermarkFileFragment fragment;

    public FontListener(WatermarkFileFragment watermarkFileFragment) {
        super(1);
        this.fragment = watermarkFileFragment;
    }

    public final void onSelected(FontType it) {
        FieldInfoView fontField = WatermarkFileFragment.fontFieldOf(this.fragment);
        // The field lookup returns null when the fragment has no view, and the pick is then
        // dropped.
        if (fontField == null) {
            return;
        }
        fontField.setValue(it != null ? it.getLabel() : null);
    }

    @Override
    public Object invoke(Object obj) {
        onSelected((FontType) obj);
        return Unit.INSTANCE;
    }
}
