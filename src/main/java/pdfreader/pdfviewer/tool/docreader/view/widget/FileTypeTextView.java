/*
 * Shows a file type as white, capitalised 10 sp text on a rounded background in the colour of the
 * matching document type. setData() picks the title and colour again on each call and builds a new
 * background each time.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.model.DocumentType;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;

/** A small label with a file type's name on that type's colour. */
public class FileTypeTextView extends AppCompatTextView {

    public FileTypeTextView(Context context) {
        super(context);
        init();
    }

    public FileTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setAllCaps(true);
        setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
    }

    public final void setData(FileIconType type) {
        // A null type is shown as OTHER.
        if (type == null) {
            type = FileIconType.OTHER;
        }
        // Falls back to the enum name when the type has no title resource.
        setText(type.getTitleRes() != 0 ? getContext().getString(type.getTitleRes()) : type.name());
        int colorRes = R.color.color_txt;
        // Uses the colour of the first document type, other than ALL, that maps to this file type.
        // With no match, the default text colour stays.
        for (DocumentType documentType : DocumentType.getAll()) {
            if (documentType != DocumentType.ALL && DocumentType.Companion.toFileIconType(documentType) == type) {
                colorRes = documentType.colorRes;
                break;
            }
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        background.setColor(ContextCompat.getColor(getContext(), colorRes));
        setBackground(background);
    }
}
