package app.editor;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.d_2;

/**
 * Stand-in for the editor SDK's presentation editor (the SDK is not available): the editor of a slide document. The
 * stand-in viewer edits no slides, so nothing makes one; FormatDialog only asks whether its editor is one.
 */
public class PresentationEditor extends d_2 {
    public PresentationEditor(SODoc doc) {
        super(doc);
    }
}
