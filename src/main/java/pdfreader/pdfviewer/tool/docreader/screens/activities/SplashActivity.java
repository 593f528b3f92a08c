package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import ads.AdLifecycleActivity;

import app.ads2.AdUnitIds;
import app.files.FileUtils;

import config.SplashAdConfig;
import go.app.sdk.ads.SplashAdHelper;
import hooks.LifecycleHooks;
import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The launcher. A home-screen shortcut (extras "fileName", "pageNum") opens its file in the viewer,
 * a VIEW intent from another app opens the content it points at; in every case the home screen
 * is started under it. The handle_files screens change what is done with the incoming file.
 */
public class SplashActivity extends AdLifecycleActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIncomingIntent();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    public void handleIncomingIntent() {
        Intent intent = getIntent();
        String shortcutPath = intent != null ? intent.getStringExtra("fileName") : null;
        if (shortcutPath != null) {
            proceedToApp();
            File file = new File(shortcutPath);
            if (file.exists()) {
                FileUtils.openFile(this, file, intent.getIntExtra("pageNum", 0));
            }
            finish();
            return;
        }
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            loadFileAsync(intent.getData(), this::openLoadedFile, this::onLoadError);
            return;
        }
        // A plain start shows the splash ad first; with no ad ready it goes on after the shortest show time.
        new SplashAdHelper(this, LifecycleHooks::canShowAds, getLifecycle(),
                new SplashAdConfig(AdUnitIds.appOpenIds, AdUnitIds.interstitialIds, AdUnitIds.exitIds,
                        1000L, 10000L, 10000L, false, true, true, false, Arrays.asList(SplashAdConfig.AdTypeOption.values())),
                null, () -> true, () -> {
                    proceedToApp();
                    finish();
                    return Unit.INSTANCE;
                });
    }

    private void openLoadedFile(String filePath) {
        proceedToApp();
        FileUtils.openFile(this, new File(filePath), 0);
        finish();
    }

    private void onLoadError(Throwable throwable) {
        proceedToApp();
        finish();
    }

    /** Goes on to the home screen. */
    public void proceedToApp() {
        openMainActivity(null);
    }

    /** Starts the home screen with the given extras (read by MainActivity.processIntent). */
    public void openMainActivity(@Nullable Bundle extras) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Gives a readable path for uri off the main thread: a file URI's own path, or a content URI's
     * data copied into the app's cache under its display name. onLoaded or onError runs on the main
     * thread.
     */
    public void loadFileAsync(Uri uri, Consumer<String> onLoaded, Consumer<Throwable> onError) {
        disposables.add(Single.fromCallable(() -> resolveToFile(uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, onError));
    }

    private String resolveToFile(Uri uri) throws Exception {
        if (uri == null) {
            throw new FileNotFoundException("no file in the intent");
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            if (!file.canRead()) {
                throw new FileNotFoundException(file.getPath());
            }
            return file.getAbsolutePath();
        }
        ContentResolver resolver = getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "document";
        }
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File target = FileUtils.getCacheFile(this, name, false);
        FileUtils.writeStreamToFile(in, target);
        if (!target.exists()) {
            throw new FileNotFoundException(target.getPath());
        }
        return target.getAbsolutePath();
    }
}
