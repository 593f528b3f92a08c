package com.artifex.sonui;

import android.app.Application;
import android.content.Context;

import pdfreader.pdfviewer.tool.docreader.repository.FileRepository;
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository;

/**
 * The app's Application class: holds the application context for the static callers and the foreground flag, and
 * starts the document index and the storage scan.
 */
public class MainApp extends Application {
    private static MainApp instance;
    /** Set while the app is in the foreground. */
    public static boolean b;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StorageRepository.INSTANCE.init(this);
        FileRepository.getInstance();
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static Context g() {
        return instance;
    }

    public static Context h() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
