package com.artifex.sonui;

import android.app.Application;
import android.content.Context;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.util.Arrays;
import java.util.Collections;

import app.ads.AdsManager;
import app.ads2.AdUnitIds;
import app.ads2.InlineAdManager;
import app.files.NightModeManager;
import app.notification.DailyNotificationUtils;
import app.support.NotificationHelper;
import config.WarmStartConfig;
import hooks.LifecycleHooks;
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository;
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository;

/**
 * The app's Application class: holds the application context for the static callers and the foreground flag, and
 * applies the stored night mode and starts the document index, the storage scan, PDFBox and the ads.
 */
public class MainApp extends Application {
    private static MainApp instance;
    /** Set while the app is in the foreground. */
    public static boolean b;

    /** The context is usable from here on: the widget provider reads it while its class loads, before onCreate. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NightModeManager.applyNightMode();
        StorageRepository.INSTANCE.init(this);
        FileRepository.getInstance();
        PDFBoxResourceLoader.init(this);
        NotificationHelper.INSTANCE.createChannels(this);
        DailyNotificationUtils.scheduleDailyNotifications(this);
        AdsManager.instance.initialize(this, false, Collections.emptyList(), null);
        AdsManager.instance.registerForegroundHooks(this);
        AdsManager.instance.initWarmStartHelper(this, new WarmStartConfig(AdUnitIds.appOpenIds, AdUnitIds.interstitialIds,
                AdUnitIds.exitIds, Arrays.asList(WarmStartConfig.AdFormat.values()), 5000L, 0L), LifecycleHooks::canShowAds);
        InlineAdManager.init(this, false, LifecycleHooks::canShowAds);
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
