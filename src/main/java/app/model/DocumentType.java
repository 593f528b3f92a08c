/*
 * Lists document categories. Each category carries Android resource ids for a color, a label, an
 * icon, a fixed color and a fixed tab color. The Companion returns fixed groupings and maps
 * categories to and from FileIconType. The groupings and getAll build new collections on every
 * call. The two mappings are not inverses: several icon types collapse to OTHER or ALL.
 */
package app.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum DocumentType {
    ALL(R.color.color_all_document, R.string.all, R.drawable.files,
            R.color.fixed_color_all_document, R.color.fixed_tab_color_all_document),

    PDF(R.color.color_pdf, R.string.pdf, R.drawable.pdf,
            R.color.fixed_color_pdf, R.color.fixed_tab_color_pdf),

    WORD(R.color.color_word_files, R.string.word, R.drawable.doc,
            R.color.fixed_color_word_files, R.color.fixed_tab_color_word_files),

    EXCEL(R.color.color_excel, R.string.excel, R.drawable.sheets,
            R.color.fixed_color_excel, R.color.fixed_tab_color_excel),

    PPT(R.color.color_pwd, R.string.ppt, R.drawable.slides,
            R.color.fixed_color_pwd, R.color.fixed_tab_color_pwd),

    TXT(R.color.color_txt, R.string.txt, R.drawable.txt,
            R.color.fixed_color_txt, R.color.fixed_tab_color_txt),

    /**
     * RTF, ZIP, RAR and IMAGE use the transparent color as their fixed tab color, unlike the other
     * entries.
     */
    RTF(R.color.color_rtf, R.string.rtf, R.drawable.rtf,
            R.color.fixed_color_rtf, R.color.transparent),

    ZIP(R.color.color_zip, R.string.zip, R.drawable.zip,
            R.color.fixed_color_zip, R.color.transparent),

    RAR(R.color.color_rar, R.string.rar, R.drawable.rar,
            R.color.fixed_color_rar, R.color.transparent),

    IMAGE(R.color.color_image, R.string.image, R.drawable.image,
            R.color.fixed_color_image, R.color.transparent),

    /**
     * OTHER reuses the TXT color for colorRes but has its own fixed colors.
     */
    OTHER(R.color.color_txt, R.string.text_other, R.drawable.files,
            R.color.fixed_color_other, R.color.fixed_tab_color_other);

    public static final Companion Companion = new Companion(null);

    public final int colorRes;
    public final int labelRes;
    public final int iconRes;
    public final int fixedColorRes;
    public final int fixedTabColorRes;

    DocumentType(int colorRes, int labelRes, int iconRes, int fixedColorRes, int fixedTabColorRes) {
        this.colorRes = colorRes;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.fixedColorRes = fixedColorRes;
        this.fixedTabColorRes = fixedTabColorRes;
    }

    public static final class Companion {


        /**
         * Puts WORD before PDF, unlike getDefaultTypes; IMAGE appears here and in
         * getSecondaryTypes alike.
         */
        public final List<DocumentType> getPrimaryTypes() {
            return CollectionsKt.listOf(new DocumentType[]{
                    DocumentType.WORD,
                    DocumentType.PDF,
                    DocumentType.EXCEL,
                    DocumentType.PPT,
                    DocumentType.TXT,
                    DocumentType.IMAGE
            });
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The only grouping that contains ALL; a new array is built on each call, so a caller
         * changing it affects no one else.
         */
        public final DocumentType[] getDefaultTypes() {
            return new DocumentType[]{
                    DocumentType.ALL,
                    DocumentType.PDF,
                    DocumentType.WORD,
                    DocumentType.EXCEL,
                    DocumentType.PPT
            };
        }

        public final List<DocumentType> getSecondaryTypes() {
            return CollectionsKt.listOf(new DocumentType[]{
                    DocumentType.TXT,
                    DocumentType.RTF,
                    DocumentType.ZIP,
                    DocumentType.RAR,
                    DocumentType.IMAGE
            });
        }

        public final DocumentType fromFileIconType(FileIconType fileIconType) {

            // A Java switch on a null enum throws NullPointerException. TEXT, RTF, ZIP and RAR all
            // become OTHER, and an icon type with no case, such as IMAGE, falls through to ALL.
            switch(fileIconType) {
                case PDF:
                    return DocumentType.PDF;
                case DOC:
                    return DocumentType.WORD;
                case EXCEL:
                    return DocumentType.EXCEL;
                case PPT:
                    return DocumentType.PPT;
                case TEXT:
                    return DocumentType.OTHER;
                case RTF:
                    return DocumentType.OTHER;
                case ZIP:
                    return DocumentType.OTHER;
                case RAR:
                    return DocumentType.OTHER;
            }

                return DocumentType.ALL;
        }

        public final FileIconType toFileIconType(DocumentType documentType) {
            // Every constant except ALL has a case, so ALL reaches default and gets null; null
            // input throws NullPointerException. Round trips can change the value: TXT maps to
            // TEXT, which fromFileIconType turns into OTHER.
            switch (documentType) {
                case PDF:
                    return FileIconType.PDF;
                case WORD:
                    return FileIconType.DOC;
                case EXCEL:
                    return FileIconType.EXCEL;
                case PPT:
                    return FileIconType.PPT;
                case TXT:
                    return FileIconType.TEXT;
                case RTF:
                    return FileIconType.RTF;
                case ZIP:
                    return FileIconType.ZIP;
                case RAR:
                    return FileIconType.RAR;
                case IMAGE:
                    return FileIconType.IMAGE;
                case OTHER:
                    return FileIconType.OTHER;
                default:
                    return null;
            }
        }
    }

    /**
     * Same order as the declarations, in a fresh array.
     */
    public static final DocumentType[] getAll() {
        return new DocumentType[]{
                ALL,
                PDF,
                WORD,
                EXCEL,
                PPT,
                TXT,
                RTF,
                ZIP,
                RAR,
                IMAGE,
                OTHER
        };
    }

    public final int getFixedColorRes() {
        return this.fixedColorRes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
