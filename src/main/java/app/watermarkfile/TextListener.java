/*
 * Receives the text entered in TextInputDialog and puts it in the text field. The value listener
 * that initView registers on that field copies it into settingValue and refreshes the preview.
 */
package app.watermarkfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import pdfreader.pdfviewer.tool.docreader.view.widget.FieldInfoView;

public final class TextListener extends Lambda implements Function1 {
    public final WatermarkFileFragment fragment;

    public TextListener(WatermarkFileFragment watermarkFileFragment) {
        super(1);
        this.fragment = watermarkFileFragment;
    }

    public final void onEntered(String it) {
        FieldInfoView textField = WatermarkFileFragment.textFieldOf(this.fragment);
        if (textField == null) {
            // The field is null once the view is gone.
            return;
        }
        textField.setValue(it);
    }

    @Override
    public Object invoke(Object obj) {
        onEntered((String) obj);
        return Unit.INSTANCE;
    }
}
