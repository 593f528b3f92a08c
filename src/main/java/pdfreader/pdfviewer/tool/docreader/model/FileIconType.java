/*
 * Defines the file categories the app shows, each carrying a list icon, an optional header icon,
 * an optional MIME type string and a title string resource, with unset values filled as 0 or null
 * by the shorter constructors. Names are turned back into constants by Finder.find, which ignores
 * case and falls back to OTHER, and safe is a static shortcut to it. Because headerIconRes and
 * titleRes have setters and each enum constant is a single shared instance, a change made through
 * a setter is seen by every user of that constant.
 */
package pdfreader.pdfviewer.tool.docreader.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import kotlin.text.StringsKt;

import pdfreader.pdfviewer.tool.docreader.R;

@Keep
public enum FileIconType {
    /**
     * AUDIO and VIDEO use the no-argument constructor, so all their resource ids are 0 and their
     * MIME type is null; FOLDER sets only the list icon.
     */
    AUDIO, FOLDER(R.drawable.ic_folder_item), WEB(R.drawable.ic_excel_item, R.drawable.zui_ic_insert_drive_file, null, R.string.web_files), EXCEL(R.drawable.ic_excel_item, R.drawable.ic_excel_item_2, null, R.string.excel), IMAGE(R.drawable.ic_image_item, R.drawable.ic_image_item_2, null, R.string.image), PDF(R.drawable.ic_pdf_item, R.drawable.ic_pdf_item_2, null, R.string.pdf), PPT(
            R.drawable.ic_ppt_item, R.drawable.ic_ppt_item_2, null, R.string.ppt), TEXT(R.drawable.ic_text_item, R.drawable.ic_text_item_2, null, R.string.txt), VIDEO,
    /**
     * RAR, ZIP and OTHER go through the three-argument constructor, so their header icon is 0; RAR
     * and ZIP are the only constants given a non-null MIME type.
     */
    DOC(R.drawable.ic_doc_item, R.drawable.ic_doc_item_2, null, R.string.word), RAR(R.drawable.ic_rar_item, "application/rar", R.string.rar), ZIP(R.drawable.ic_zip_item, "application/zip", R.string.zip), RTF(R.drawable.ic_rtf_item, R.drawable.ic_rtf_item_2, null, R.string.rtf), ODT(
            R.drawable.ic_odt_item, R.drawable.ic_odt_item_2, null, R.string.odt), OTHER(R.drawable.ic_other_item, null, R.string.feedback_other);

    /**
     * Shared finder used by safe and by FileItem.getFileIconType.
     */
    public static final Finder Companion = new Finder();
    public int iconRes;
    public String mimetype;
    private int headerIconRes;
    private int titleRes;

    FileIconType(int iconRes, String mimetype, int titleRes) {
        this(iconRes, 0, mimetype, titleRes);
    }

    FileIconType(int iconRes, int headerIconRes, String mimetype, int titleRes) {
        this.iconRes = iconRes;
        this.headerIconRes = headerIconRes;
        this.mimetype = mimetype;
        this.titleRes = titleRes;
    }

    FileIconType(int iconRes) {
        this(iconRes, 0, null, 0);
    }

    FileIconType() {
        this(0, 0, null, 0);
    }

    /**
     * Unlike valueOf, this never throws for an unknown name; it returns OTHER.
     */
    public static final FileIconType safe(String name) {
        return Companion.find(name);
    }

    public final int getHeaderIconRes() {
        return headerIconRes;
    }

    public final void setHeaderIconRes(int headerIconRes) {
        this.headerIconRes = headerIconRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public static final class Finder {
        public final FileIconType find(String name) {
            // TextUtils.isEmpty is true for both null and "", so both map to OTHER.
            if (TextUtils.isEmpty(name)) {
                return FileIconType.OTHER;
            }
            FileIconType[] types = FileIconType.values();
            int count = types.length;

            FileIconType match;
            int index = 0;

            // Case-insensitive match against the constant names; unknown names fall back to OTHER
            while (true) {
                if (index >= count) {
                    match = null;
                    break;
                }

                match = types[index];
                // Comparison ignores case, so "pdf", "Pdf" and "PDF" all match PDF; this lets the
                // lowercase names stored by FileItem map back to their constants.
                if (StringsKt.equals(name, match.name(), true)) {
                    break;
                }

                ++index;
            }

            return match == null ? FileIconType.OTHER : match;
        }
    }
}
