package com.artifex.sonui.editor;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOSelectionLimits;

/**
 * Stand-in for the editor SDK's document editor (the SDK is not available): the editing side of an
 * open document, here only its selection.
 */
public class d_2 {
    private final SODoc doc;

    public d_2(SODoc doc) {
        this.doc = doc;
    }

    public SOSelectionLimits getSelectionLimits() {
        return doc != null ? doc.getSelectionLimits() : null;
    }
}
