/*
 * Each constant carries a key and three string resource ids, which the constructor sets and the
 * getters return. Every key is the constant's name in lowercase, but it is stored on its own,
 * apart from name(). ToolConfig parcels a tool by name(), not by this key.
 */
package app.tools;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * The PDF tools. The key names the tool in analytics events; the title heads its screens, the label
 * names it inside sentences and the error says a picked file can't be used with it.
 */
public enum ToolType {
    MERGE("merge", R.string.tool_title_merge, R.string.tool_label_merge, R.string.tool_error_merge),
    SPLIT("split", R.string.tool_title_split, R.string.tool_label_split, R.string.tool_error_split),
    FIX("fix", R.string.tool_title_fix, R.string.tool_label_fix, R.string.tool_error_fix),
    CONVERT("convert", R.string.tool_title_convert, R.string.tool_label_convert, R.string.tool_error_convert),
    IMAGE_TO_PDF("image_to_pdf", R.string.tool_title_image_to_pdf, R.string.tool_label_image_to_pdf, R.string.tool_error_image_to_pdf),
    EXPORT_EDIT_PDF_CONTENT("export_edit_pdf_content", R.string.tool_title_edit_pdf_content, R.string.tool_label_edit_pdf_content, R.string.tool_error_edit_pdf_content),
    /**
     * Saving shares the edit tool's error string, so both show the same message for a file that
     * can't be used.
     */
    SAVE_EDIT_PDF_CONTENT("save_edit_pdf_content", R.string.tool_title_save_pdf_content, R.string.tool_label_save_pdf_content, R.string.tool_error_edit_pdf_content),
    PROTECT_PDF("protect_pdf", R.string.tool_title_protect, R.string.tool_label_protect, R.string.tool_error_protect),
    UNPROTECT_PDF("unprotect_pdf", R.string.tool_title_unprotect, R.string.tool_label_unprotect, R.string.tool_error_unprotect),
    SIGN("sign", R.string.tool_title_sign, R.string.tool_label_sign, R.string.tool_error_sign),
    COMPRESS("compress", R.string.tool_title_compress, R.string.tool_label_compress, R.string.tool_error_compress),
    WATERMARK("watermark", R.string.tool_title_watermark, R.string.tool_label_watermark, R.string.tool_error_watermark),
    PRINT("print", R.string.tool_title_print, R.string.tool_label_print, R.string.tool_error_print);

    /**
     * The key is kept apart from name(), so renaming a constant leaves its analytics key
     * unchanged.
     */
    private final String key;
    private final int titleRes;
    private final int labelRes;
    private final int errorRes;

    /**
     * The arguments go in the order key, title, label, error. Because all three resources are
     * ints, swapping two of them would still compile.
     */
    ToolType(String key, int titleRes, int labelRes, int errorRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.labelRes = labelRes;
        this.errorRes = errorRes;
    }

    public String getKey() {
        return key;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public int getErrorRes() {
        return errorRes;
    }
}
