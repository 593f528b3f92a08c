/*
 * Builds one flat list of section headers and template rows, which the grid lays out with headers
 * at full width and templates three to a row. Sections are filled in onCreate and kept in
 * insertion order. Folding a section removes its rows from the shared list, and unfolding puts
 * them back right after the header, with the adapter told the exact range. A template tap copies
 * its asset on an IO thread, names the copy after the template or the section title, and on
 * success opens the copy and closes the screen.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.adapter.FileCreateAdapter;
import app.files.FileUtils;
import app.files.ToastUtils;
import app.model.FileSource;
import app.model.TitledOption;

import filetype.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * New document from a template: a section per kind (Word, Excel, PowerPoint), each with its blank
 * template and the templates shipped in assets/templates. A tap copies the chosen template into the
 * documents folder and opens the copy in the viewer; a tap on a section title folds it or unfolds it.
 */
public final class CreateWithTemplatesActivity extends AppCompatActivity implements FileCreateAdapter.Listener {
    private static final int SPAN_COUNT = 3;

    /**
     * The adapter's rows, shared with it and with the span lookup: headers and template rows in
     * display order.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Every section's templates, kept even while folded so unfolding can reinsert them; the
     * LinkedHashMap keeps the Word, Excel, PowerPoint order.
     */
    private final Map<TitledOption, List<FileSource>> sections = new LinkedHashMap<>();
    private FileCreateAdapter adapter;
    private Disposable disposable;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CreateWithTemplatesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_with_templates);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // A shipped template's label starts the copy's file name, e.g.
        // Letter_<yyyyMMdd_HHmmss>.docx.
        addSection(getString(R.string.word), FileType.DOCX, new FileSource("templates/letter.docx", "templates/letter.png", "Letter"));
        addSection(getString(R.string.excel), FileType.XLSX, new FileSource("templates/monthly-budget.xlsx", "templates/monthly-budget.png", "Monthly budget"));
        addSection(getString(R.string.ppt), FileType.PPTX, new FileSource("templates/title-slide.pptx", "templates/title-slide.png", "Title slide"));
        for (Map.Entry<TitledOption, List<FileSource>> section : sections.entrySet()) {
            items.add(section.getKey());
            items.addAll(section.getValue());
        }

        adapter = new FileCreateAdapter(items, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position) instanceof TitledOption ? SPAN_COUNT : 1;
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void addSection(String title, FileType blankFormat, FileSource... templates) {
        List<FileSource> sources = new ArrayList<>();
        // The blank template comes first in every section.
        sources.add(new FileSource(FileUtils.getBlankTemplateName(blankFormat), true));
        for (FileSource template : templates) {
            sources.add(template);
        }
        sections.put(new TitledOption(title, false, true), sources);
    }

    /**
     * Shipped templates give their own label. A checked one gets the title of the section holding
     * it, e.g. Word, and gets the generic blank text only if no section holds it.
     */
    private String labelOf(FileSource source) {
        if (!source.isChecked()) {
            return source.getLabel();
        }
        for (Map.Entry<TitledOption, List<FileSource>> section : sections.entrySet()) {
            if (section.getValue().contains(source)) {
                return section.getKey().title;
            }
        }
        return getString(R.string.text_blank_template);
    }

    @Override
    public void onSectionClick(TitledOption option) {
        List<FileSource> sources = sections.get(option);
        int index = items.indexOf(option);
        if (sources == null || index < 0) {
            return;
        }
        // Rows are taken to be the ones right after the header. For example, with Word at 0 and
        // its blank and Letter rows below it, folding drops positions 1 and 2, and Excel's header
        // moves from 3 to 1.
        if (option.isExpanded) {
            items.removeAll(sources);
            adapter.notifyItemRangeRemoved(index + 1, sources.size());
        } else {
            items.addAll(index + 1, sources);
            adapter.notifyItemRangeInserted(index + 1, sources.size());
        }
        option.isExpanded = !option.isExpanded;
        // A folded header is shown as selected, an unfolded one is not.
        option.isSelected = !option.isExpanded;
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onTemplateClick(FileSource source) {
        // Ignores taps while a copy is running. The subscription counts as disposed once it
        // succeeds or fails, so a tap after a failure tries again.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        String label = labelOf(source);
        disposable = Single.fromCallable(() -> CreateFileActivity.copyAssetToDocuments(this, source.getName(), label))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((File file) -> {
                    FileUtils.openFile(this, file, 0);
                    // Closing this screen means back from the viewer does not return to this list.
                    finish();
                }, error -> ToastUtils.showShort(this, getString(R.string.text_create_file_failed)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending result from reaching a destroyed screen.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
