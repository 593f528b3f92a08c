/*
 * Static helpers that the app's screens use for file work: locating and creating storage folders,
 * picking free copy names, copying, renaming, sharing and opening files in the viewer activity,
 * and keeping pinned home-screen shortcuts in step with renames. Copy and rename run on an RxJava
 * io thread, deliver results on the main thread through the callbacks passed in, and return the
 * Disposable so callers can cancel. Icon-type decisions go through detectFileType, which matches
 * the exact extension text after the last dot. Shortcuts made by createShortcut are labelled with
 * the file name, and updateShortcuts later finds them again by that label.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import callbacks.CopyCallback;
import callbacks.RenameCallback;

import com.artifex.sonui.ChoosePathActivity;
import com.artifex.sonui.FileBrowser;

import filetype.FileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository;
import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity;
import pdfreader.pdfviewer.tool.docreader.screens.activities.ViewEditorActivity;

@SuppressWarnings({"SpellCheckingInspection"})
public class FileUtils {

    // Resolved once when the class loads, from the primary shared storage root that Environment
    // reports.
    public static File externalStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    // On Android 11 (API 30, VERSION_CODES.R) and later, the folder is a "documents" subfolder of
    // the public Documents directory. Earlier versions use a "documents" folder under the
    // app-specific external files directory. The folder is created on demand, but the mkdirs
    // result is not checked, so the returned File may still not exist if creation failed.
    public static File getDocumentsDir(Context context) {
        String path;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "documents";
        } else {
            File f = new File(context.getExternalFilesDir(null), File.separator + "documents");
            path = f.getPath();
        }
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    // Each of these getters returns a named folder under getDocumentsDir via getSubDir, creating
    // it first when it is missing.
    public static File getWatermarksDir(Context context) {
        return getSubDir(context, "watermarks");
    }

    public static File getProtectsDir(Context context) {
        return getSubDir(context, "protects");
    }

    public static File getScannedDir(Context context) {
        return getSubDir(context, "scanned");
    }

    public static File getUnprotectsDir(Context context) {
        return getSubDir(context, "unprotects");
    }

    public static File getSignsDir(Context context) {
        return getSubDir(context, "signs");
    }

    public static File getConvertsDir(Context context) {
        return getSubDir(context, "converts");
    }

    // Unlike the documents folders, this lives in internal app storage (getFilesDir) and is
    // emptied by clearConvertsCache.
    public static File getConvertsCacheDir(Context context) {
        File f = new File(context.getFilesDir(), "converts-cache");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    // Only builds the path inside the converts cache folder; the file itself is not created.
    public static File getConvertsCacheFile(Context context, String fileName) {
        File file = getConvertsCacheDir(context);

        return new File(file, fileName);
    }

    public static File getCacheDir(Context context) {
        File f = new File(context.getFilesDir(), "cache");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    // With isRemoveCache set, every direct entry of the cache folder is deleted first, so earlier
    // cache files are gone before the new path is handed out. Subfolders that still hold files
    // survive, because File.delete fails on non-empty directories. Errors while clearing are
    // swallowed, and the returned file is not created.
    public static File getCacheFile(Context context, String fileName, boolean isRemoveCache) {
        File file = getCacheDir(context);
        if (isRemoveCache) {
            try {
                File[] cacheFiles = file.listFiles();
                if (cacheFiles != null) {
                    for (File f : cacheFiles) {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return new File(file, fileName);
    }

    // Nests under getDocumentsDir, so its location also switches with the Android version rule
    // there.
    public static File getSubDir(Context context, String name) {
        File f = new File(getDocumentsDir(context), name);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static Uri getFileUri(Context context, File file) {
        Uri fileUri = null;

        if (file == null) {
            return null;
        }

        try {
            fileUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider",
                    file);
        } catch (Exception e) {
        }
        return fileUri;
    }

    // Values under 1000 print as plain bytes, e.g. 999 gives "999 B". Otherwise exp is the
    // power-of-1024 unit index, floor(log2(bytes)) / 10, computed from the leading-zero count.
    // Example: 5,000,000 bytes has floor(log2) 22, so exp is 2, bytesF is about 4.77 and the
    // result is "4.8 MB". String.format uses the default locale, so the decimal separator may be a
    // comma.
    public static String formatFileSize(long bytes) {
        //special case: < 1KB
        if (bytes < 1000) {
            return bytes + " B";

        } else {
            //apply a nice formatting to the nearest multiplo of 1024
            int exp = (63 - Long.numberOfLeadingZeros(bytes)) / 10;

            double bytesF = (double) bytes / (1L << (10 * exp));

            // Values from 1000 up to just under the next power of 1024 would print as four-digit
            // numbers in the smaller unit, so bytes and kilobytes in that band move up one unit.
            // Example: 1000 bytes has exp 0 and bytesF 1000, so the result is 1000/1024 printed as
            // "1.0 KB".
            if ((exp == 0) && (bytesF >= 1000)) {
                return String.format("%.1f KB", (double) bytes / (1L << (10 * 1)));

            } else if ((exp == 1) && (bytesF >= 1000)) {
                return String.format("%.1f MB", (double) bytes / (1L << (10 * 2)));

            } else {
                // charAt picks the unit letter from " KMGTPE", where index 1 is K, 2 is M and so
                // on. Index 0 is never reached here, because every exp-0 value at this point is
                // between 1000 and 1023 and took the KB branch above.
                return String.format("%.1f %sB", bytesF, " KMGTPE".charAt(exp));
            }
        }
    }

    // Errors are printed and swallowed, so the caller cannot tell whether the file was fully
    // written.
    public static void writeStreamToFile(InputStream in, File f) {
        try {
            copyStreamToFile(in, f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Try-with-resources closes both streams even when copying fails, including the InputStream
    // the caller passed in. FileOutputStream truncates an existing file. Data moves in 1 KB
    // chunks, and read returning -1 at end of stream ends the loop.
    private static void copyStreamToFile(InputStream in, File f) throws IOException {
        try (InputStream input = in; FileOutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
        }
    }

    // A file with no parent, such as a bare relative name, gets a sibling resolved against the
    // current working directory.
    public static File getSiblingFile(File file, String newFileName) {
        File siblingFile;

        File parent = file.getParentFile();
        if (parent != null) {
            siblingFile = new File(parent, newFileName);
        } else {
            siblingFile = new File(newFileName);
        }

        return siblingFile;
    }

    // The copy runs on the io scheduler and both callbacks run on the main thread; neither
    // receives the copied file or the error. The destination goes through copyToUniqueFile, so an
    // existing file at newFile is left in place and the copy gets a " copy" name instead.
    public static Disposable copyFileAsync(File fileToCopy, File newFile, Runnable callback,
                                       Runnable errorCallback) {
        return Single.fromCallable(() -> copyToUniqueFile(newFile, fileToCopy))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> runSuccess(callback, file),
                                t -> runError(errorCallback, t));
    }

    // Returns the file unchanged if it does not exist. Otherwise it appends " copy" to the base
    // name, in the same folder, until the name is free. With report.pdf taken, the first loop pass
    // re-checks report.pdf, the next tries "report copy.pdf", then "report copy copy.pdf". A name
    // without an extension still gets the dot, so "notes" becomes "notes copy.".
    public static File getUniqueFile(File file) {
        if (!file.exists()) {
            return file;
        }

        StringBuilder sb = new StringBuilder();
        String fileName = FilesKt.getNameWithoutExtension(file);
        String fileExt = "." + FilesKt.getExtension(file);
        String newFileName = fileName + sb + fileExt;

        File uniqueFile = file;
        while (uniqueFile.exists()) {
            uniqueFile = new File(file.getParentFile(), newFileName);

            sb.append(" copy");
            newFileName = fileName + sb + fileExt;
        }

        return uniqueFile;
    }

    public static void openFile(Context context, File file, int startPage) {
        openFileInViewer(context, file, startPage, false);
    }

    public static void openFileInViewer(Context context, File file, int startPage, boolean isTemplate) {
        FileIconType fileType = detectFileType(file);

        switch (fileType) {
            case ZIP:
                    // getUriForFile runs outside the try, so a file the provider cannot serve
                    // throws to the caller; only a startActivity failure is caught.
                    Uri uri2 = FileProvider.getUriForFile(context,

                            context.getPackageName() + ".provider", file);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);

                    intent2.setDataAndType(uri2, fileType.mimetype);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        context.startActivity(Intent.createChooser(intent2, "Select to open"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                break;
            case RAR:
                Uri uri1 = FileProvider.getUriForFile(context,

                        context.getPackageName() + ".provider", file);
                Intent intent1 = new Intent(Intent.ACTION_VIEW);

                intent1.setDataAndType(uri1, fileType.mimetype);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    context.startActivity(Intent.createChooser(intent1, "Select to open"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DOC:
            case PDF:
            case EXCEL:
            case PPT:
            case TEXT:
            default:
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
            // application context.
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(context, ViewEditorActivity.class);

            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.putExtra("STARTED_FROM_EXPLORER", true);
            intent.putExtra("START_PAGE", startPage);
            intent.putExtra("IS_TEMPLATE", isTemplate);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }


    public static void launchFilePicker(ActivityResultLauncher<String> callback) {
        try {
            callback.launch("*/*");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The same editor launch as openFileInViewer's default branch, but for any URI, always at page
    // 0 and never as a template.
    public static void openUriInViewer(Context context, Uri uri) {
        Intent intent = new Intent(context, ViewEditorActivity.class);

        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", 0);
        intent.putExtra("IS_TEMPLATE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    // The source stream is opened here and closed by copyStreamToFile. A failure to open or copy
    // propagates, and copyFileAsync routes it to its error callback.
    public static File copyToUniqueFile(File newFile, File oldFile) throws Exception {
        File dst = getUniqueFile(newFile);
        InputStream source = new FileInputStream(oldFile);
        copyStreamToFile(source, dst);

        return dst;
    }

    // Adapters for the subscribe lambdas: the copied file and the error are not passed on, and
    // only the no-argument callback runs, when present.
    public static void runSuccess(Runnable callback, File file) throws Exception {
        if (callback != null) {
            callback.run();
        }
    }

    public static void runError(Runnable callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.run();
        }
    }

    // The same as renameFileWithCallback with no callback; the success and error messages still
    // appear.
    public static Disposable renameFileAsync(Context context, File f, String newName) {
        return renameFileWithCallback(context, f, newName, null);
    }

    public static Disposable renameFileWithCallback(Context context, File file,
                                                String newName, RenameCallback callback) {
        // renameFile runs on the io scheduler. The success and error handlers run on the main
        // thread, where they show short messages through ToastUtils.
        return Single.fromCallable(() -> renameFile(file, newName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(f -> onRenameSuccess(context, file, callback, f),
                        t -> onRenameError(context,callback, t));
    }

    // The new file sits in the same folder, so only the name changes. The repository entry is
    // updated only after renameTo succeeds; a failed rename throws IllegalStateException and
    // leaves the repository untouched.
    public static File renameFile(File file, String newName) throws Exception {
        if (file == null) {
            throw new Exception("Null file rename");
        }
        File f;
        if (file.renameTo(f = getSiblingFile(file, newName))) {
            FileRepository.getInstance().renameFile(file, f);

            return f;
        } else {
            throw new IllegalStateException("error rename file");
        }
    }

    // The update of pinned shortcuts still labelled with the old name is started before the
    // caller's callback runs. That update runs in the background, and its Disposable is not kept.
    public static void onRenameSuccess(Context context, File file, RenameCallback callback, File f) throws Exception {
        updateShortcut(context, file, f);
        ToastUtils.showShort(context.getApplicationContext(), context.getString(R.string.text_rename_success));
        if (callback != null) {
            callback.onSuccess(f);
        }
    }

    public static void onRenameError(Context context, RenameCallback callback, Throwable throwable) throws Exception {
        ToastUtils.showShort(context.getApplicationContext(), context.getString(R.string.text_error_rename_file));
        if (callback != null) {
            callback.onError(throwable);
        }
    }

    // Returns without doing anything when the file or the activity is null. The a(FileBrowser)
    // method of the handler given to ChoosePathActivity.u0 reads the chosen name, adds the source
    // file's extension and starts the copy; the source name is passed as the last argument.
    public static void copyFileToChosenPath(Activity context, File fileToCopy,
                                            CopyCallback callback) {
        if (fileToCopy == null) {
            return;
        }

        if (context == null) {
            return;
        }

        ChoosePathActivity.u0(context , 3 , false , new ChoosePathActivity.b_2() {

            @Override
            public void a(FileBrowser fileBrowser) {
                String fileName = fileBrowser.getFileName();

                // When p_2.R returns false for the name, an empty title and the invalid-file-name
                // text go to p_2.l0 and nothing is copied.
                if (!com.artifex.sonui.editor.p_2.R(fileName)) {
                    com.artifex.sonui.editor.p_2.l0(context, "", context.getString(R.string.sodk_editor_invalid_file_name));
                    return;
                }

                // Adds the source file's extension, so the name "draft" chosen for report.pdf
                // becomes "draft.pdf".
                fileName += "." + FilesKt.getExtension(fileToCopy);
                copyTo(fileBrowser.getFolderAppFile().t(fileName).H());
            }

            @Override
            public void a() {
            }

            // The caller receives the Disposable through onCopyStarted as soon as the copy is
            // scheduled, so it can cancel it; onCopyFinished later reports true or false.
            public final void copyTo(String folder) {
                Disposable r = copyFileAsync(fileToCopy, new File(folder), () -> notifyCopied(callback), () -> notifyCopyFailed(callback));
                if (callback != null) {
                    callback.onCopyStarted(r);
                }
            }

            public static void notifyCopied(CopyCallback callback) {
                if (callback != null) {
                    callback.onCopyFinished(true);
                }
            }

            public static void notifyCopyFailed(CopyCallback callback) {
                if (callback != null) {
                    callback.onCopyFinished(false);
                }
            }
        } , fileToCopy.getName());

    }

    public static Disposable updateShortcut(Context context, File file, File newFile) {
        return updateShortcutsAsync(context, Collections.singletonList(file), Collections.singletonList(newFile));
    }

    // Runs on the io scheduler and discards errors, so a failed shortcut update never reaches the
    // user.
    public static Disposable updateShortcutsAsync(Context context, List<File> oldFile, List<File> newFiles) {
        return Completable.fromAction(() -> updateShortcutsInternal(context, oldFile, newFiles))
                .subscribeOn(Schedulers.io())
                .subscribe(FileUtils::doNothing,
                        FileUtils::ignoreError);
    }

    public static void updateShortcutsInternal(Context context, List oldFiles, List newFiles) throws Exception {
        updateShortcuts(context, oldFiles, newFiles);
    }

    // Pinned shortcuts are matched to oldFiles when their short label equals the file name, the
    // same label createShortcut sets. The match index picks the replacement from newFiles. A
    // missing or null entry marks the file as deleted, giving a shortcut that opens SplashActivity
    // without a file, shows the deleted icon and uses the delete-success label. Matched shortcuts
    // keep their id, so they are replaced in place, and nothing is sent when none match.
    public static void updateShortcuts(Context context, List<File> oldFiles, List<File> newFiles) {
        List<ShortcutInfoCompat> newShortcutInfos = new ArrayList<>();

        if (oldFiles == null || oldFiles.isEmpty()) {
            return;
        }

        List<ShortcutInfoCompat> shortcutInfos = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED);

        for (ShortcutInfoCompat shortcutInfo : shortcutInfos) {
            if (shortcutInfo != null) {
                // indexOfFirst returns the first match, so when two old files share a name only
                // the first one's replacement is used.
                int index = CollectionsKt.indexOfFirst(oldFiles, oldFile ->
                        isSameFileName(shortcutInfo, oldFile));
                if (index != -1) {
                    File oldFile = oldFiles.get(index);
                    File newFile = newFiles == null
                            ? null : CollectionsKt.getOrNull(newFiles, index);

                    Intent clickHandle = (newFile == null) ? new Intent(context, SplashActivity.class) :
                            new Intent(context, SplashActivity.class)
                            .putExtra("fileName", newFile.getAbsolutePath())
                            .putExtra("pageNum", 0);
                    clickHandle.setAction(Intent.ACTION_VIEW);
                    clickHandle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The icon comes from the old file's type, which equals the new file's type
                    // when the rename keeps the extension.
                    int id = (newFile == null) ? R.drawable.ic_file_deleted :
                            detectFileType(oldFile).iconRes;

                    ShortcutInfoCompat newShortcutInfo = new ShortcutInfoCompat.Builder(context, shortcutInfo.getId())
                            .setIntent(clickHandle)
                            .setShortLabel(newFile == null ? context.getString(R.string.text_delete_success) : newFile.getName())
                            .setIcon(IconCompat.createWithResource(context, id))
                            .build();

                    newShortcutInfos.add(newShortcutInfo);
                }
            }
        }

        if (!newShortcutInfos.isEmpty()) {
            ShortcutManagerCompat.updateShortcuts(context, newShortcutInfos);
        }
    }

    // Compares the file name with the shortcut label as character sequences; a null old file never
    // matches.
    public static Boolean isSameFileName(ShortcutInfoCompat shortCutInfo, File oldFile) {
        if (oldFile == null) {
            return false;
        }

        return oldFile.getName().contentEquals(shortCutInfo.getShortLabel());
    }

    // Empty completion and error handlers for updateShortcutsAsync. Supplying an error handler
    // keeps RxJava from sending a failure to its global error handler.
    public static void doNothing() throws Exception {
    }

    public static void ignoreError(Throwable throwable) throws Exception {
    }

    // Deletes each direct entry of the converts cache folder and ignores any failure; subfolders
    // that still hold files stay.
    public static void clearConvertsCache(Context context) {
        try {
            File f = getConvertsCacheDir(context);
            File[] convertFiles = f.listFiles();
            if (convertFiles != null) {
                for (File ff : convertFiles) {
                    //noinspection ResultOfMethodCallIgnored
                    ff.delete();
                }
            }
        } catch (Exception ignored) {
        }
    }

    // An existing file is typed by its own name. For a path that does not exist, whatever a_2.a
    // returns for that path, parsed as a Uri, is appended to a placeholder name after a dot, and
    // detectFileType then reads only the text after the last dot.
    public static FileIconType getFileIconTypeFor(Context context, File file) {

        if (file == null) {
            return FileIconType.OTHER;
        }
        if (!file.exists()) {
            String lixoName =
                    "SomeFileName." + com.artifex.solib.a_2.a(context, Uri.parse(file.getAbsolutePath()));
            file = new File(lixoName);
        }

        return detectFileType(file);
    }

    // The same rule as getFileIconTypeFor, starting from a path string; an empty or null path
    // gives OTHER.
    public static FileIconType getFileIconTypeFromPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return FileIconType.OTHER;
        }
        File f = new File(path);
        if (!f.exists()) {
            String lixoName =
                    "SomeFileName." + com.artifex.solib.a_2.a(context, Uri.parse(path));
            f = new File(lixoName);
        }
        return detectFileType(f);
    }

    public static void shareFile(Context context, File fileItem) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("file/*");
            Uri fileUri;
            try {
                fileUri = FileProvider.getUriForFile(context, "pdfreader.pdfviewer.tool.docreader.provider", fileItem);
            } catch (Exception e) {
                fileUri = Uri.fromFile(fileItem);
            }
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            context.startActivity(Intent.createChooser(intent, "Share Document!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each file is converted as in shareFile, and all URIs go out in one ACTION_SEND_MULTIPLE
    // intent. An empty list still opens the chooser, with no streams.
    public static void shareFiles(Context context, List<File> selectedFiles) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            intent.setType("file/*");
            ArrayList<Uri> files = new ArrayList<>();
            for (File file: selectedFiles) {
                Uri fileUri;
                try {
                    fileUri = FileProvider.getUriForFile(context, "pdfreader.pdfviewer.tool.docreader.provider", file);
                } catch (Exception e) {
                    fileUri = Uri.fromFile(file);
                }
                if (fileUri != null) {
                    files.add(fileUri);
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            context.startActivity(Intent.createChooser(intent, "Share Document!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps each listed type to the name of a blank starting file; null and any other type give an
    // empty string.
    public static String getBlankTemplateName(FileType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case DOC:
                return "document-office2003.doc";
            case DOCX:
                return "document-blank.docx";
            case XLS:
                return "spreadsheet-office2003.xls";
            case XLSX:
                return "spreadsheet-blank.xlsx";
            case PPT:
                return "presentation-office2003.ppt";
            case PPTX:
                return "presentation-blank.pptx";
            case TXT:
                return "blank.txt";
            case PDF:
                return "blank.pdf";
            default:
                return "";
        }
    }

    public static boolean isDocumentFile(File file) {
        if (file == null) {
            return false;
        }
        return isDocumentType(detectFileType(file));
    }

    // Only archives and the DOC, EXCEL, PPT, PDF and TEXT kinds count. RTF, ODT, WEB, media,
    // FOLDER and OTHER return false, and a null type throws NullPointerException from the switch.
    public static boolean isDocumentType(FileIconType fileType) {
        switch (fileType) {
            case ZIP:
            case RAR:
            case DOC:
            case EXCEL:
            case PPT:
            case PDF:
            case TEXT:
                return true;
            default:
                return false;
        }
    }

    // Does nothing for an empty path or a missing file, and ignores any failure.
    public static void deleteFileAtPath(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        } catch (Exception ignored) {

        }
    }

    // Runs only when the launcher supports pin requests. Each call uses a random id, so repeated
    // calls ask for separate shortcuts, and the file-name label is what updateShortcuts later
    // matches on. The toast appears as soon as the request is sent, without waiting for the user's
    // answer.
    public static void createShortcut(Context context, File file) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent mainIntent = new Intent(context, SplashActivity.class);
            Intent clickHandle = new Intent(mainIntent);
            clickHandle.setAction(Intent.ACTION_VIEW);
            clickHandle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickHandle.putExtra("fileName", file.getAbsolutePath());
            clickHandle.putExtra("pageNum", 0);

            FileIconType fileType = detectFileType(file);

            ShortcutInfoCompat newShortcutInfo = new ShortcutInfoCompat.Builder(context, UUID.randomUUID().toString())
                    .setIntent(clickHandle)
                    .setShortLabel(file.getName())
                    .setIcon(IconCompat.createWithResource(context, fileType.iconRes))
                    .build();
            ShortcutManagerCompat.requestPinShortcut(context, newShortcutInfo, null);
            Toast.makeText(context, "Create shortcut success!", Toast.LENGTH_SHORT).show();
        }
    }

    // Opens replyTo in ViewEditorActivity with IS_EDIT set. The target file path, the single and
    // multiple target pages and the start page go in as extras.
    public static void openEditorForSave(Context context, File replyTo, File target, int targetPage, ArrayList<Integer> targetPages, int startPage) {
        Uri uri = Uri.fromFile(replyTo);
        Intent intent = new Intent(context, ViewEditorActivity.class);

        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("TARGET_FILE", target.getAbsolutePath());
        intent.putExtra("TARGET_SAVE_PAGE", targetPage);
        intent.putIntegerArrayListExtra("TARGET_SAVE_PAGES", targetPages);
        intent.putExtra("IS_EDIT", true);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", startPage);
        intent.putExtra("IS_TEMPLATE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    // Null gives OTHER and a directory gives FOLDER. The extension is the text after the last dot,
    // or the whole name when there is no dot, so "README" is looked up as "README". Matching is
    // case-sensitive: "scan.pdf" is PDF but "SCAN.PDF" is OTHER. The pairs doc/docx, xls/xlsx and
    // ppt/pptx share DOC, EXCEL and PPT.
    public static FileIconType detectFileType(File file) {
        if (file == null) {
            return FileIconType.OTHER;
        }

        if (file.isDirectory()) {
            return FileIconType.FOLDER;
        }
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        FileIconType type;
        switch (extension) {
            case "pdf":
                type = FileIconType.PDF;
                break;
            case "zip":
                type = FileIconType.ZIP;
                break;
            case "doc":
                type = FileIconType.DOC;
                break;
            case "docx":
                type = FileIconType.DOC;
                break;
            case "txt":
                type = FileIconType.TEXT;
                break;
            case "mp3":
            case "wav":
            case "flac":
            case "ape":
                type = FileIconType.AUDIO;
                break;
            case "avi":
            case "rmvb":
            case "wmv":
            case "3gp":
            case "mp4":
            case "flv":
            case "mkv":
                type = FileIconType.VIDEO;
                break;
            case "jpg":
            case "gif":
            case "png":
            case "bmp":
                type = FileIconType.IMAGE;
                break;
            case "xls":
                type = FileIconType.EXCEL;
                break;
            case "xlsx":
                type = FileIconType.EXCEL;
                break;
            case "ppt":
                type = FileIconType.PPT;
                break;
            case "pptx":
                type = FileIconType.PPT;
                break;
            case "rar":
                type = FileIconType.RAR;
                break;
            case "rtf":
                type = FileIconType.RTF;
                break;
            case "xml":
            case "js":
            case "css":
            case "java":
            case "json":
            case "html":
                type = FileIconType.WEB;
                break;
            case "odt":
                type = FileIconType.ODT;
                break;

            default:
                type = FileIconType.OTHER;
        }

        return type;
    }

    // Files whose modification time KeyboardUtils.isCurrentYear places in the current year show
    // day and month only; older files also show the year. Both patterns use the default locale.
    public static String formatDate(File file) {
        if (file == null) {
            return "";
        }
        String inFormat = KeyboardUtils.isCurrentYear(file.lastModified()) ? "dd/MM" : "dd/MM/yyyy";
        SimpleDateFormat inFormatter = new SimpleDateFormat(inFormat, Locale.getDefault());
        return inFormatter.format(new Date(file.lastModified()));
    }

    // Prints 24-hour time, then the full month name, day and year, with month names from the
    // default locale.
    public static String formatDateTime(File file) {
        if (file == null) {
            return "";
        }
        String inFormat = "HH:mm, MMMM dd, yyyy";
        SimpleDateFormat inFormatter = new SimpleDateFormat(inFormat, Locale.getDefault());

        return inFormatter.format(new Date(file.lastModified()));
    }
}
