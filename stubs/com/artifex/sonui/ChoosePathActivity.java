package com.artifex.sonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * Stand-in for the editor SDK's "choose where to save" screen (the SDK is not available): the
 * user walks the folders of the storage, types a file name and saves; [b_2] hears the choice, or
 * that it was cancelled.
 */
public class ChoosePathActivity extends Activity {
    /** Hears the folder and name chosen ([a] with the browser), or the cancel ([a] without). */
    public interface b_2 {
        void a(FileBrowser fileBrowser);

        void a();
    }

    private static b_2 pending;

    private File folder;
    private EditText nameInput;
    private TextView folderLabel;
    private ArrayAdapter<String> adapter;
    private boolean answered;

    /**
     * Opens the chooser for [mode] (which documents it saves) with [fileName] filled in, its
     * extension left off; [callback] hears the result. The plain chooser lists folders only,
     * whatever [showFiles] says.
     */
    public static void u0(Context context, int mode, boolean showFiles, b_2 callback, String fileName) {
        pending = callback;
        Intent intent = new Intent(context, ChoosePathActivity.class)
                .putExtra("mode", mode)
                .putExtra("fileName", fileName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.sodk_editor_choose_path);
        folderLabel = new TextView(this);
        nameInput = new EditText(this);
        String fileName = getIntent().getStringExtra("fileName");
        if (fileName != null && fileName.lastIndexOf('.') > 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf('.'));
        }
        nameInput.setText(fileName);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String entry = adapter.getItem(position);
            show("..".equals(entry) ? folder.getParentFile() : new File(folder, entry));
        });
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(R.string.sodk_editor_cancel);
        cancel.setOnClickListener(v -> finish());
        Button save = new Button(this);
        save.setText(R.string.sodk_editor_save);
        save.setOnClickListener(v -> {
            answered = true;
            b_2 callback = pending;
            pending = null;
            finish();
            if (callback != null) {
                callback.a(new FileBrowser(folder, nameInput.getText().toString().trim()));
            }
        });
        buttons.addView(cancel);
        buttons.addView(save);
        root.addView(title);
        root.addView(folderLabel);
        root.addView(nameInput);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);
        show(Environment.getExternalStorageDirectory());
    }

    /** Shows the subfolders of [dir], with ".." above them unless it is the storage root. */
    private void show(File dir) {
        if (dir == null) {
            return;
        }
        folder = dir;
        folderLabel.setText(dir.getAbsolutePath());
        List<String> entries = new ArrayList<>();
        if (!dir.equals(Environment.getExternalStorageDirectory()) && dir.getParentFile() != null) {
            entries.add("..");
        }
        File[] children = dir.listFiles(File::isDirectory);
        if (children != null) {
            String[] names = new String[children.length];
            for (int i = 0; i < children.length; i++) {
                names[i] = children[i].getName();
            }
            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
            entries.addAll(Arrays.asList(names));
        }
        adapter.clear();
        adapter.addAll(entries);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered && isFinishing() && pending != null) {
            b_2 callback = pending;
            pending = null;
            callback.a();
        }
    }
}
