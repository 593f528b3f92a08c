package com.artifex.solib;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the editor SDK's open document (the SDK is not available). A PDF is opened with
 * PDFBox and has its pages; a text file or a Word document has its text on one page; any other file is one page.
 * The plain viewer never selects anything, so the selection's formatting is what the editor
 * dialogs last set (text starts left aligned, plain, in the default font).
 */
public class SODoc {
    private final File file;
    private final PDDocument pdf;
    private final String text;

    private String selectionFontName = "sans-serif";
    private int selectionLineType = 0;
    private String selectedCellFormat = "General";

    private SODoc(File file, PDDocument pdf, String text) {
        this.file = file;
        this.pdf = pdf;
        this.text = text;
    }

    /** Opens [file]: a PDF with PDFBox (throws when it can't be read), a .txt/.csv/.docx as its text. */
    public static SODoc open(File file) throws Exception {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".pdf")) {
            return new SODoc(file, PDDocument.load(file), null);
        }
        if (name.endsWith(".txt") || name.endsWith(".csv")) {
            return new SODoc(file, null, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        if (name.endsWith(".docx")) {
            try (FileInputStream in = new FileInputStream(file); XWPFDocument docx = new XWPFDocument(in);
                 XWPFWordExtractor extractor = new XWPFWordExtractor(docx)) {
                return new SODoc(file, null, extractor.getText());
            }
        }
        return new SODoc(file, null, null);
    }

    public File getFile() {
        return file;
    }

    /** The PDFBox document of a PDF, null otherwise. */
    public PDDocument getPdf() {
        return pdf;
    }

    /** The text of a text file, null otherwise. */
    public String getText() {
        return text;
    }

    public int getNumPages() {
        return pdf != null ? pdf.getNumberOfPages() : 1;
    }

    public void close() {
        if (pdf != null) {
            try {
                pdf.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The font families the viewer can show, comma-separated. */
    public String getFontList() {
        return "sans-serif,serif,monospace";
    }

    public String getSelectionFontName() {
        return selectionFontName;
    }

    public void setSelectionFontName(String name) {
        selectionFontName = name;
    }

    public int getSelectionLineType() {
        return selectionLineType;
    }

    public void setSelectionLineType(int type) {
        selectionLineType = type;
    }

    public String getSelectedCellFormat() {
        return selectedCellFormat;
    }

    public void setSelectedCellFormat(String format) {
        selectedCellFormat = format;
    }

    public boolean getSelectionIsAlignLeft() {
        return true;
    }

    public boolean getSelectionIsAlignCenter() {
        return false;
    }

    public boolean getSelectionIsAlignRight() {
        return false;
    }

    public boolean getSelectionIsAlignJustify() {
        return false;
    }

    public boolean getSelectionListStyleIsDisc() {
        return false;
    }

    public boolean getSelectionListStyleIsDecimal() {
        return false;
    }

    /** The selection's indentation level and the deepest one allowed: plain text is at {0, 0}. */
    public int[] getIndentationLevel() {
        return new int[]{0, 0};
    }

    /** The viewer selects nothing. */
    public SOSelectionLimits getSelectionLimits() {
        return new SOSelectionLimits(false);
    }
}
