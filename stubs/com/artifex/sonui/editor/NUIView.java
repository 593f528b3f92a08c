package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.artifex.solib.SODoc;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import app.dialog.OpenErrorDialog;
import jobserver.DocumentTasks;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * Stand-in for the editor SDK's document view (the SDK is not available): a plain viewer. It shows
 * the current page of a PDF as PDFBox renders it, with buttons to the previous and next page and,
 * for a PDF, a sign button, the text of a text file or Word document, which can be edited, or the
 * name of any other file on its one page. A document that can't be read shows the app's open-error
 * dialog. Saving writes the document, with the edited text, in the format the target file's
 * name asks for (converted as the document-job stand-in server converts).
 */
public class NUIView extends FrameLayout {
    /** Hears the current page change. */
    public interface PageListener {
        void onPageChanged(int page);
    }

    static NUIView current;

    private final ImageView pageImage;
    private final EditText text;
    private final TextView pageLabel;
    private final Button sign;
    private SODoc doc;
    private int currentPage;
    private PageListener pageListener;

    public NUIView(Context context) {
        this(context, null);
    }

    public NUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        pageImage = new ImageView(context);
        pageImage.setAdjustViewBounds(true);
        text = new EditText(context);
        text.setBackground(null);
        text.setTextColor(Color.BLACK);
        int pad = p_2.n(12f);
        text.setPadding(pad, pad, pad, pad);
        content.addView(pageImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scroll.addView(content);
        column.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> goToPage(currentPage - 1));
        pageLabel = new TextView(context);
        pageLabel.setPadding(pad, 0, pad, 0);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> goToPage(currentPage + 1));
        sign = new Button(context);
        sign.setText(R.string.text_sign_file);
        sign.setVisibility(GONE);
        bar.addView(previous);
        bar.addView(pageLabel);
        bar.addView(next);
        bar.addView(sign);
        column.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Opens [file] at [startPage]; false, with the open-error dialog, when it can't be opened (e.g. a
     * PDF needing a password).
     */
    public boolean open(File file, int startPage) {
        close();
        try {
            doc = SODoc.open(file);
        } catch (Exception e) {
            doc = null;
            if (getContext() instanceof Activity) {
                OpenErrorDialog.showDialog((Activity) getContext(), file.getName() + ": " + e.getMessage());
            }
            return false;
        }
        current = this;
        sign.setVisibility(doc.getPdf() != null ? VISIBLE : GONE);
        text.setEnabled(doc.getText() != null);
        if (doc.getText() != null) {
            text.setText(doc.getText());
        } else if (doc.getPdf() == null) {
            text.setText(file.getName());
        }
        currentPage = -1;
        goToPage(startPage);
        return true;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    /** [listener] hears the sign button. */
    public void setSignListener(OnClickListener listener) {
        sign.setOnClickListener(listener);
    }

    public SODoc getDoc() {
        return doc;
    }

    /** Shows page [page] (0-based), kept within the document. */
    public void goToPage(int page) {
        if (doc == null) {
            return;
        }
        int target = Math.max(0, Math.min(page, doc.getNumPages() - 1));
        if (target == currentPage) {
            return;
        }
        currentPage = target;
        if (doc.getPdf() != null) {
            pageImage.setImageBitmap(renderPage(target, 1.5f));
        }
        pageLabel.setText((target + 1) + " / " + doc.getNumPages());
        if (pageListener != null) {
            pageListener.onPageChanged(target);
        }
    }

    /** Page [page] of the open PDF at [scale] (1 is 72 dpi); for other documents, what the view shows. */
    Bitmap renderPage(int page, float scale) {
        if (doc == null) {
            return null;
        }
        if (doc.getPdf() != null) {
            try {
                return new PDFRenderer(doc.getPdf()).renderImage(page, scale);
            } catch (Exception e) {
                return null;
            }
        }
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public int getCurrentPage() {
        return Math.max(currentPage, 0);
    }

    public int getPageCount() {
        return doc != null ? doc.getNumPages() : 0;
    }

    /** Whether the document has unsaved changes: its text was edited. */
    public boolean f() {
        return doc != null && doc.getText() != null && !doc.getText().equals(text.getText().toString());
    }

    /** Whether no document is open (it failed to open or was closed). */
    public boolean g() {
        return doc == null;
    }

    /** Whether the editing tools are shown: the viewer has none. */
    public boolean h() {
        return false;
    }

    /** Saves the document to its file, then runs [then]. */
    public void v(Runnable then) {
        if (doc != null) {
            write(doc.getFile());
        }
        if (then != null) {
            then.run();
        }
    }

    /** Saves the document as [path] (in the format its extension names), then runs [then]. */
    public void w(String path, Runnable then) {
        if (doc != null) {
            write(new File(path));
        }
        if (then != null) {
            then.run();
        }
    }

    private void write(File target) {
        try {
            File source = doc.getFile();
            String from = extension(source);
            if (f()) {
                source = File.createTempFile("edited", ".txt", getContext().getCacheDir());
                Files.write(source.toPath(), text.getText().toString().getBytes(StandardCharsets.UTF_8));
                from = "txt";
            }
            if (!from.equals(extension(target))) {
                DocumentTasks.convert(source, from, extension(target), target);
                return;
            }
            byte[] bytes = Files.readAllBytes(source.toPath());
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /** Lays the document out again, e.g. after the space around it changed. */
    public void x() {
        requestLayout();
    }

    public void close() {
        sign.setVisibility(GONE);
        if (doc != null) {
            doc.close();
            doc = null;
        }
        if (current == this) {
            current = null;
        }
    }
}
