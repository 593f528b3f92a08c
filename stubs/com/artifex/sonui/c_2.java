package com.artifex.sonui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;

import com.artifex.sonui.editor.NUIView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import pdfreader.pdfviewer.tool.docreader.R;
import prompts.SaveChangesCallback;

/**
 * Stand-in for the editor SDK's document activity (the SDK is not available): it opens the
 * intent's document (its data, at the START_PAGE extra or where it was left) in the plain viewer [H], once the storage
 * gate [T0] lets it, and offers the SDK's hooks to the app's subclass.
 */
public class c_2 extends AppCompatActivity {
    /** The document view. */
    protected NUIView H;
    /** The save-changes dialog while it shows. */
    protected AlertDialog L;
    /** The ad manager of the save-changes dialog's native ad; the app sets it. */
    protected admanager.AdManager K;
    /** The SDK's own record of the page each document was left at. */
    private static final String FILE_STATE = "sodk_file_state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sodk_editor_doc_view_activity);
        H = findViewById(R.id.doc_view);
        H.setPageListener(page -> W0());
        H.setSignListener(v -> U0());
        // Like the SDK, the document loads after onCreate, once the subclass has read its intent.
        if (T0(getIntent(), true)) {
            H.post(() -> S0(getIntent()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Q0(intent);
        if (T0(intent, true)) {
            S0(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (H != null && H.getDoc() != null) {
            getSharedPreferences(FILE_STATE, MODE_PRIVATE).edit()
                    .putInt(H.getDoc().getFile().getAbsolutePath(), H.getCurrentPage()).apply();
        }
    }

    /**
     * Opens the document [intent] names at its START_PAGE, or with none given where it was left (the
     * SDK keeps each document's last page); nothing when it names none.
     */
    public void S0(Intent intent) {
        if (intent == null || intent.getData() == null || H == null) {
            return;
        }
        File file = fileOf(intent.getData());
        if (file != null) {
            int page = intent.getIntExtra("START_PAGE", 0);
            H.open(file, page != 0 ? page : getSharedPreferences(FILE_STATE, MODE_PRIVATE).getInt(file.getAbsolutePath(), 0));
        }
    }

    /** The file a URI names; a content URI's document is copied to the cache first. */
    private File fileOf(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        String name = "document";
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        File copy = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    /** Back: asks to save unsaved changes first, then leaves the document. */
    @Override
    public void onBackPressed() {
        if (H != null && H.f()) {
            C0(new SaveChangesCallback() {
                @Override
                public void onSave() {
                    H.v(() -> G0());
                }

                @Override
                public void onDiscard() {
                    E0();
                }
            });
        } else {
            E0();
        }
    }

    /** Leaving the document: closes it. */
    public void E0() {
        G0();
    }

    /** Asks whether to save the changes. */
    public void C0(SaveChangesCallback callback) {
        L = new AlertDialog.Builder(this)
                .setTitle(R.string.sodk_editor_document_has_been_modified)
                .setMessage(R.string.sodk_editor_would_you_like_to_save_your_changes_2)
                .setPositiveButton(R.string.sodk_editor_save, (dialog, which) -> callback.onSave())
                .setNegativeButton(R.string.sodk_editor_discard, (dialog, which) -> callback.onDiscard())
                .create();
        L.show();
    }

    /** Closes the document and the screen. */
    public void G0() {
        if (H != null) {
            H.close();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (H != null) {
            H.close();
        }
        super.onDestroy();
    }

    /** The storage gate before a document opens: true lets it open now. */
    public boolean T0(Intent intent, boolean keepIntent) {
        return true;
    }

    /** Whether the document may be saved under another name. */
    public boolean a1() {
        return true;
    }

    /** The current page changed. */
    public void W0() {
    }

    /** A new intent arrived, before its document opens. */
    public void Q0(Intent intent) {
    }

    /** The sign tool was asked for (the viewer's sign button). */
    public void U0() {
    }

    /** The edit-PDF-content tool was asked for. */
    public void z0() {
    }

    /** The editing tools were shown or hidden. */
    public void P0() {
    }

    public void V0(boolean editorVisible) {
    }

    public void D0(boolean toolbarVisible) {
    }

    public void A0(boolean toolbarVisible) {
    }

    public void B0(String path, int page) {
    }

    public void h0() {
    }

    public void i0() {
    }

    /** Pausing: the subclass turns keep-screen-on off. */
    public void f0() {
    }

    /** Resuming: the subclass restores keep-screen-on. */
    public void g0() {
    }
}
