package app.watermarkfile;

import pdfreader.pdfviewer.tool.docreader.R;

/** A watermark of text or of a picture; the screen gets it by ordinal. */
public enum WatermarkType {
    TEXT(R.string.text_watermark_text),
    IMAGE(R.string.text_watermark_image);

    public static final Companion companion = new Companion();
    private final int title;

    WatermarkType(int title) {
        this.title = title;
    }

    public int getTitle() {
        return title;
    }

    public static final class Companion {
        /** The type at [ordinal]; TEXT for an ordinal out of range. */
        public WatermarkType fromOrdinal(int ordinal) {
            WatermarkType[] values = values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : TEXT;
        }
    }
}
