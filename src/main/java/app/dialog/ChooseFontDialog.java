/*
 * Lists the document's fonts and sets the tapped one as the selection's font, then dismisses; the
 * close button dismisses without changing anything.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.SODoc;

import app.adapter.FontListAdapter;

import pdfreader.pdfviewer.tool.docreader.R;

public class ChooseFontDialog extends BaseDialog {
    public ChooseFontDialog(@NonNull Context context, SODoc doc) {
        super(context);
        setContentView(R.layout.dialog_choose_font);

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        setupList(doc);
    }

    private void applyFont(SODoc doc, String font) {
        doc.setSelectionFontName(font);
        dismiss();
    }

    public final void setupList(SODoc doc) {
        String             fonts   = doc.getFontList();
        // Splitting on commas turns a list such as "A,B,C" into three rows; split does not trim,
        // so each row holds exactly the text between two commas.
        String[]           items   = fonts.split(",");
        FontListAdapter    adapter = new FontListAdapter(items, doc.getSelectionFontName(), font -> applyFont(doc, font));

        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
