/*
 * Lists two scanning modes, each tied to an Android string resource id through stringRes. The
 * companion's fromValue turns a nullable integer into a mode by position in values().
 */
package app.items;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import pdfreader.pdfviewer.tool.docreader.R;

public enum ScanMode {
    OCR(R.string.text_ocr_text),
    SCANNER(R.string.text_scan_to_pdf);

    public static final Companion Companion = new Companion(null);

    public final int stringRes;

    ScanMode(int i) {
        this.stringRes = i;
    }

    /**
     * Builds a new array on each call, in the same order as values().
     */
    public static final ScanMode[] all() {
        return new ScanMode[]{OCR, SCANNER};
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Unknown or missing ordinals fall back to SCANNER.
        public final ScanMode fromValue(Integer num) {
            // A null argument becomes index -1, which getOrNull rejects like any other
            // out-of-range index. So 0 gives OCR, 1 gives SCANNER, and both null and 5 give
            // SCANNER.
            ScanMode scanMode = ArraysKt.getOrNull(ScanMode.values(), num != null ? num.intValue() : -1);
            return scanMode == null ? ScanMode.SCANNER : scanMode;
        }
    }

    public final int getStringRes() {
        return this.stringRes;
    }
}
