package app.ads;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import admanager.AdManager;

import adunit.AdId;

import common.AdNetwork;

import loading.LoadMode;

import go.app.sdk.helper.AppOpenWarmStartHelper;
import go.app.sdk.ultils.ProcessLifecycleHelper;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;



import config.AdConfigBuilder;
import config.AdPolicy;
import config.AdStrategyConfig;
import config.AdTimingConfig;
import config.AppNoticeConfig;
import config.AppOpenConfigBuilder;
import config.RewardAdConfig;
import config.WarmStartConfig;

import lifecycle.AppLifecycleTracker;

import controllers.AppOpenAdManager;
import controllers.InterstitialManager;
import controllers.NetworkInitManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

/**
 * Entry point that initializes the ad networks and holds the global ad configuration.
 */
public final class AdsManager {
	/**
	 * Eagerly created singleton. The static helpers below read and write its state through this
	 * field.
	 */
	public static final AdsManager instance = new AdsManager();

	private long lastShowTime = 0;

	private boolean testMode = false;
	private boolean adsInitialized = false;
	private boolean allNetworksInit = false;
	private AppNoticeConfig appNoticeConfig = new AppNoticeConfig();
	
	private int retryCount = 0;
	@Nullable
	private NetworkInitManager networkInitManager = null;

	@Nullable
	private InterstitialManager interstitialManager = null;

	private AdTimingConfig adTimingConfig = new AdTimingConfig();

	@Nullable
	private AdStrategyConfig adStrategyConfig = null;
	private boolean autoShowEnabled = true;
	@NonNull
	private AdPolicy adPolicy = AdPolicy.Companion.getDefault();

	@Nullable
	private AppOpenAdManager appOpenAdManager = null;

	private boolean screenBlocked = false;
	private boolean adLoadingAllowed = false;
	
	// Main-thread handler, created on first use
	@NonNull
	private static final Lazy<Handler> mainHandlerLazy = LazyKt.lazy(AdsManager.MainHandlerProvider.instance);
	
	private boolean appOpenShowing = false;
	@Nullable
	private AppOpenWarmStartHelper warmStartHelper = null;

	@NonNull
	private LoadMode showOrder = LoadMode.TopDownSequential;
	private boolean warmStartHooked = false;
	private boolean foregroundHooked = false;

	// Lazy accessor for mainHandler
	@NonNull
	private Handler getMainHandler() {
		// The handler is built on first access. It targets the main looper, so asking for it from
		// any thread gives the same main-thread handler.
		return mainHandlerLazy.getValue();
	}

	private final List<Function0<Unit>> initCallbacks = new ArrayList<>();
	private final List<Function0<Unit>> readyCallbacks = new ArrayList<>();

	/**
	 * Initializes ad infrastructure and starts network initialization.
	 *
	 * @param app Current application instance.
	 * @param testMode Passed to the network manager and enables verbose AppLovin logging.
	 * @param testDevices Test device identifiers passed to AdMob and the network manager.
	 * @param onInitializationFinished Invoked after every enabled network has reported readiness.
	 */
	public final void initialize(@NonNull Application app, boolean testMode, @NonNull List<String> testDevices, @Nullable Function0<Unit> onInitializationFinished) {
		// Only the application context is handed to the network and app-open code, so no Activity
		// is held by the stored managers or listeners.
		Context context = app.getApplicationContext();
		this.testMode = testMode;
		List<AdNetwork> networkList = CollectionsKt.listOf(AdNetwork.ADMOB);
		// One FALSE flag is added per entry of networkList. Flag i tracks the network at position
		// i in InitCompletionAction, because both walk the same list in the same order.
		Collection<Boolean> initFlags = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(networkList, 10));

		for (AdNetwork network : networkList) {
			initFlags.add(Boolean.FALSE);
		}

		List<Boolean> adNetworksInitList = CollectionsKt.toMutableList(initFlags);
		// This must run before the listener is set below. With networkInitManager still null, the
		// null checks would silently skip registering the completion and consent listeners.
		this.initNetworkManager(app, testMode, testDevices);
		// Holds the completion action so that it can hand itself to the network manager
		Ref.ObjectRef<Function0<Unit>> initCallbackRef = new Ref.ObjectRef<>();
		initCallbackRef.element = new InitCompletionAction(networkList, initCallbackRef, context, testDevices, testMode, adNetworksInitList, onInitializationFinished);
		NetworkInitManager manager = this.networkInitManager;
		if (manager != null) {
			manager.setInitCompleteListener(initCallbackRef.element);
		}

		NetworkInitManager consentManager = this.networkInitManager;
		if (consentManager != null) {
			consentManager.setConsentChangeListener(new ConsentStateAction(context));
		}

		// Each of these helpers returns early once its object or hook exists, so a repeated
		// initialize call creates no duplicates. testMode, the flag list and the completion
		// listener are still replaced on every call.
		this.initAppOpenManager(context);
		this.initWarmStartHooks(context);
		this.initInterstitialManager(app);
	}

	private final void initInterstitialManager(Application application) {
		if (interstitialManager != null) {
			return;
		}
		interstitialManager = new InterstitialManager(application);
	}

	private final void initNetworkManager(Application app, boolean testMode, List<String> testDevices) {
		if (networkInitManager != null) {
			return;
		}
		networkInitManager = new NetworkInitManager(app, testMode, testDevices);
	}

	private final void initAppOpenManager(Context context) {
		Context appContext = context.getApplicationContext();
		if (appOpenAdManager == null) {
			AppOpenAdManager manager = new AppOpenAdManager(appContext);
			appOpenAdManager = manager;
			manager.load();
			AppOpenAdManager current = appOpenAdManager;
			if (current != null) {
				current.setListener(new AdStateChangeListener(appContext));
			}
		}

	}

	private final void initWarmStartHooks(Context context) {
		if (warmStartHooked) {
			return;
		}
		warmStartHooked = true;
		final Context appContext = context.getApplicationContext();

		ProcessLifecycleHelper.INSTANCE.observe(true, new TriggerReinitAction(appContext), null);
	}

	// Runs the init callbacks on the main thread
	private final void dispatchInitOnMain() {
		// Already on the main thread, the callbacks run inline before returning. Otherwise they
		// run later, when the main looper reaches the posted task.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			notifyInitCallbacks();
		} else {
			getMainHandler().post(() -> notifyInitCallbacks());
		}
	}

	private final void notifyInitCallbacks() {
		// This iterates the live list. A callback that adds or removes an init callback during
		// this loop makes the iterator throw ConcurrentModificationException. Callbacks stay
		// registered and run again on every later dispatch.
		Iterator<Function0<Unit>> iterator = this.initCallbacks.iterator();

		while(iterator.hasNext()) {
			Function0<Unit> cb = iterator.next();
			cb.invoke();
		}

	}

	private final void notifyReadyCallbacks() {
		// The same rules as for init callbacks apply here.
		Iterator<Function0<Unit>> iterator = this.readyCallbacks.iterator();

		while(iterator.hasNext()) {
			Function0<Unit> cb = iterator.next();
			cb.invoke();
		}

	}

	private static void postNetworkInit(List<Boolean> adNetworksInitList, Function0<Unit> onInitializationFinished, int index) {
		// Every readiness report is funnelled through the main looper. The flag list is therefore
		// only mutated and scanned on one thread, whatever thread the SDK callback arrived on.
		instance.getMainHandler().post(() -> markNetworkInit(index, adNetworksInitList, onInitializationFinished));
	}

	// Marks one network as ready; once all are ready, finishes initialization
	private static void markNetworkInit(int index, List<Boolean> adNetworksInitList, Function0<Unit> onInitializationFinished) {
		// An index outside the list is ignored, but the all-ready scan still runs. An empty list
		// counts as all ready on the first call.
		if (index >= 0 && index < adNetworksInitList.size()) {
			adNetworksInitList.set(index, Boolean.TRUE);
		}

		boolean allReady = true;
		for (Boolean ready : adNetworksInitList) {
			if (!ready) {
				allReady = false;
				break;
			}
		}

		// This fires on every call that finds all flags true. A second report from a network after
		// completion runs both the finish callback and the ready callbacks again.
		if (allReady) {
			AdsManager adsManager = instance;
			// This is set before the callbacks run, so isAllNetworksInit() already returns true
			// inside them.
			adsManager.allNetworksInit = true;
			if (onInitializationFinished != null) {
				onInitializationFinished.invoke();
			}
			adsManager.notifyReadyCallbacks();
		}
	}

	private final void initAdMob(Context context, List<String> testDevices, Function0<Unit> onInitializationFinished) {
		// AdmobInitStep ignores the InitializationStatus. The network counts as ready as soon as
		// the SDK calls back, regardless of per-adapter state.
		MobileAds.initialize(context, new AdmobInitStep(onInitializationFinished));
		// An empty testDevices list registers no test devices.
		RequestConfiguration.Builder builder = (new RequestConfiguration.Builder()).setTestDeviceIds(testDevices);
		RequestConfiguration requestConfiguration = builder.build();
		MobileAds.setRequestConfiguration(requestConfiguration);
	}

	// OpenAppAd warm-start helper APIs
	public final void initWarmStartHelper(@NonNull Application app, @NonNull WarmStartConfig config, @NonNull Function0<Boolean> canShowAd) {
		// Only the first call takes effect. Later calls, including ones with a different config or
		// predicate, are ignored.
		if (warmStartHelper != null) {
			return;
		}
		warmStartHelper = new AppOpenWarmStartHelper(app, config, canShowAd);
	}

	private final void initAppLovin(Context context, boolean isDebug, Function0<Unit> onInitializationFinished) {
		AppLovinSdk.initializeSdk(context, new AppLovinInitStep(onInitializationFinished));
		// Verbose logging is switched on only in test mode and never switched off here.
		if (isDebug) {
			AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(true);
		}
	}

	/**
	 * Registers the foreground and background lifecycle hooks once.
	 *
	 * @param context Context handed to the lifecycle tracker.
	 */
	public final void registerForegroundHooks(@NonNull Context context) {
		if (foregroundHooked) {
			return;
		}
		foregroundHooked = true;

		// The context is stored in the actions as given and not converted to the application
		// context, so callers should pass a long-lived one.
		ProcessLifecycleHelper.INSTANCE.observe(new TrackForegroundAction(context), new TrackBackgroundAction(context));
	}

	/**
	 * Returns whether initialization has been dispatched to the networks.
	 *
	 * @return {@code true} once initialization has been marked.
	 */
	public final boolean isAdsInitialized() {
		return adsInitialized;
	}

	/**
	 * Reports whether every enabled network has reported readiness.
	 *
	 * @return {@code true} only when all enabled networks are ready.
	 */
	public final boolean isAllNetworksInit() {
		return allNetworksInit;
	}

	/**
	 * Checks with AdManager whether the ad for the identifier is available.
	 *
	 * @param adId Ad identifier.
	 * @return Whether the ad is available.
	 */
	public final boolean isAdAvailable(@NonNull AdId adId) {
		return AdManager.Companion.isAvailable(adId);
	}

	/**
	 * Checks with AdManager whether the ad for the identifier may be shown.
	 *
	 * @param adId Ad identifier.
	 * @return Whether the ad may be shown.
	 */
	public final boolean isAdShowable(@NonNull AdId adId) {
		return AdManager.Companion.isShowable(adId);
	}

	/**
	 * Asks AdManager to show the ad for the identifier.
	 *
	 * @param context Context used to show the ad.
	 * @param adId Ad identifier.
	 */
	public final void showAd(@NonNull Context context, @NonNull AdId adId) {
		AdManager.Companion.show(context, adId);
	}
	/**
	 * Passes the configuration to {@link AdManager}.
	 *
	 * @param config Configuration to apply.
	 */
	public final void applyBannerConfig(@NonNull AppOpenConfigBuilder config) {
		AdManager.Companion.setAppOpenConfig(config);
	}

	/**
	 * Passes the interstitial configuration to {@link AdManager}.
	 *
	 * @param config Configuration to apply.
	 */
	public final void applyInterstitialConfig(@NonNull AdConfigBuilder config) {
		AdManager.Companion.setInterstitialConfig(config);
	}

	/**
	 * Passes the rewarded configuration to {@link AdManager}.
	 *
	 * @param config Configuration to apply.
	 */
	public final void applyRewardConfig(@NonNull RewardAdConfig config) {
		AdManager.Companion.setRewardConfig(config);
	}

	/**
	 * Adds a callback fired when initialization has been dispatched.
	 *
	 * @param callback Callback to register.
	 */
	public final void addInitCallback(@NonNull Function0<Unit> callback) {
		// The same callback may be added twice and then runs twice. Adding does not run it, even
		// if initialization was already dispatched.
		initCallbacks.add(callback);
	}

	/**
	 * Removes a previously registered init callback.
	 *
	 * @param callback Callback to unregister.
	 */
	public final void removeInitCallback(@NonNull Function0<Unit> callback) {
		// This removes only the first entry equal to the callback.
		initCallbacks.remove(callback);
	}

	/**
	 * Adds a callback fired once every enabled network reports readiness.
	 *
	 * @param callback Callback to register.
	 */
	public final void addReadyCallback(@NonNull Function0<Unit> callback) {
		// A callback added after all networks are ready is not run until another all-ready report
		// arrives.
		readyCallbacks.add(callback);
	}

	/**
	 * Removes a previously registered readiness callback.
	 *
	 * @param callback Callback to unregister.
	 */
	public final void removeReadyCallback(@NonNull Function0<Unit> callback) {
		readyCallbacks.remove(callback);
	}

	/**
	 * Stores the notice configuration.
	 *
	 * @param appNoticeConfig Notice configuration.
	 */
	public final void setAppNoticeConfig(@NonNull AppNoticeConfig appNoticeConfig) {
		this.appNoticeConfig = appNoticeConfig;
	}

	@NonNull
	public final LoadMode getShowOrder() {
		return showOrder;
	}

	
	/**
	 * Sets the timing configuration.
	 *
	 * @param config Timing configuration.
	 */
	public final void setAdTimingConfig(@NonNull AdTimingConfig config) {
		adTimingConfig = config;
	}
	
	/**
	 * Sets the strategy configuration.
	 *
	 * @param config Strategy configuration.
	 */
	public final void setAdStrategyConfig(@NonNull AdStrategyConfig config) {
		this.adStrategyConfig = config;
	}
	
	/**
	 * Sets the auto-show flag.
	 *
	 * @param enabled Whether to enable this behavior.
	 */
	public final void setAutoShowEnabled(boolean enabled) {
		this.autoShowEnabled = enabled;
	}

	public final void setShowStrategyOrder(@NonNull List<? extends WarmStartConfig.AdFormat> showStrategyOrder) {
		// Before initWarmStartHelper has run, this call does nothing and the order is lost.
		if (warmStartHelper != null) {
			warmStartHelper.setAdTypes(showStrategyOrder);
		}
	}

	/**
	 * Sets the ad policy.
	 *
	 * @param config Policy to use.
	 */
	public final void setAdPolicy(@NonNull AdPolicy config) {
		this.adPolicy = config;
	}

	/**
	 * Sets the screen-blocked flag.
	 *
	 * @param blocked New flag value.
	 */
	public final void setScreenBlocked(boolean blocked) {
		this.screenBlocked = blocked;
	}

	/**
	 * Sets the ad-loading-allowed flag.
	 *
	 * @param allow New flag value.
	 */
	public final void setAdLoadingAllowed(boolean allow) {
		this.adLoadingAllowed = allow;
	}

	/**
	 * Read-only accessor for current testMode status.
	 *
	 */
	public final boolean getTestMode() {
		return testMode;
	}

	/**
	 * Returns the last show time.
	 *
	 */
	public final long getLastShowTime() {
		return lastShowTime;
	}

	/**
	 * Returns the notice configuration.
	 *
	 */
	@NonNull
	public final AppNoticeConfig getAppNoticeConfig() {
		return appNoticeConfig;
	}
	
	/**
	 * Returns the ad policy.
	 *
	 */
	@NonNull
	public final AdPolicy getAdPolicy() {
		return adPolicy;
	}
	
	/**
	 * Returns the strategy configuration, if one was set.
	 *
	 */
	@Nullable
	public final AdStrategyConfig getAdStrategyConfig() {
		return adStrategyConfig;
	}
	
	/**
	 * Returns the auto-show flag.
	 *
	 */
	public final boolean getAutoShowEnabled() {
		return autoShowEnabled;
	}
	
	/**
	 * Returns the screen-blocked flag.
	 *
	 */
	public final boolean getScreenBlocked() {
		return this.screenBlocked;
	}
	
	/**
	 * Returns the ad-loading-allowed flag.
	 *
	 */
	public final boolean getAdLoadingAllowed() {
		return this.adLoadingAllowed;
	}
	
	/**
	 * Returns the timing configuration.
	 *
	 */
	@NonNull
	public final AdTimingConfig getAdTimingConfig() {
		return adTimingConfig;
	}
	
	/**
	 * Returns the retry count.
	 *
	 */
	public final int getRetryCount() {
		return retryCount;
	}
	
	/**
	 * Returns whether an app-open ad is currently showing.
	 *
	 */
	public final boolean isAppOpenShowing() {
		return appOpenShowing;
	}

	@Nullable
	public final AppOpenAdManager getAppOpenManager() {
		return appOpenAdManager;
	}

	@Nullable
	public final NetworkInitManager getNetworkManager() {
		return networkInitManager;
	}

    // Creates the main-thread handler for the lazy value
    private static final class MainHandlerProvider implements Function0<Handler> {
        @NonNull
        public static final MainHandlerProvider instance = new MainHandlerProvider();

        @Override
        public final Handler invoke() {
            return new Handler(Looper.getMainLooper());
        }

        private MainHandlerProvider() {
        }
    }

	private static final class InitCompletionAction implements Function0<Unit> {
		private final List<AdNetwork> networkList;
		private final Ref.ObjectRef<Function0<Unit>> initCallbackRef;
		private final Context context;
		private final List<String> testDevices;
		private final boolean testMode;
		private final List<Boolean> adNetworksInitList;
		private final Function0<Unit> onInitializationFinished;

		@Override
		public Unit invoke() {
			this.execute();
			return Unit.INSTANCE;
		}

		public final void execute() {
			List<AdNetwork> allNetworks = this.networkList;
			Context context = this.context;
			List<String> testDevices = this.testDevices;
			boolean testMode = this.testMode;
			List<Boolean> adNetworksInitList = this.adNetworksInitList;
			Function0<Unit> onInitializationFinished = this.onInitializationFinished;

			int index = 0;
			Iterator<AdNetwork> iterator = allNetworks.iterator();
			while(iterator.hasNext()) {
				AdNetwork networkType = iterator.next();
				// The position is taken before the switch, so skipped networks still consume an
				// index and positions stay aligned with the flag list.
				int position = index++;

				switch (networkType) {
					case APPLOVIN:
						AdsManager appLovinManager = AdsManager.instance;
						appLovinManager.initAppLovin(context, testMode, new StartAppLovinInit(position, adNetworksInitList, onInitializationFinished));
						break;
					case ADMOB:
						AdsManager adMobManager = AdsManager.instance;
						adMobManager.initAdMob(context, testDevices, new StartAdMobInit(position, adNetworksInitList, onInitializationFinished));
						break;
					// A network not handled here never reports, so its flag stays false and the
					// ready callbacks never fire.
					default:
						break;
				}
			}

			AdsManager adsManager = AdsManager.instance;
			// This is marked right after the SDK init calls are started, before any network has
			// reported readiness.
			adsManager.adsInitialized = true;
			adsManager.dispatchInitOnMain();
			NetworkInitManager networkManager = adsManager.getNetworkManager();
			if (networkManager != null) {
				// The network manager receives this same action through the holder so it can run
				// it again later.
				networkManager.setPendingInitCallback(this.initCallbackRef.element);
			}

		}

		InitCompletionAction(List<AdNetwork> networkList, Ref.ObjectRef<Function0<Unit>> initCallbackRef, Context context, List<String> testDevices, boolean testMode, List<Boolean> adNetworksInitList, Function0<Unit> onInitializationFinished) {
			this.networkList = networkList;
			this.initCallbackRef = initCallbackRef;
			this.context = context;
			this.testDevices = testDevices;
			this.testMode = testMode;
			this.adNetworksInitList = adNetworksInitList;
			this.onInitializationFinished = onInitializationFinished;
		}

		private static final class StartAdMobInit implements Function0<Unit> {
			private final int index;
			private final List<Boolean> adNetworksInitList;
			private final Function0<Unit> onInitializationFinished;

			@Override
			public Unit invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				// The position captured at creation selects the flag to set, e.g. ADMOB first in
				// the list sets flag 0.
				AdsManager.postNetworkInit(adNetworksInitList, onInitializationFinished, index);
			}

			StartAdMobInit(int index, List<Boolean> adNetworksInitList, Function0<Unit> onInitializationFinished) {
				this.index = index;
				this.adNetworksInitList = adNetworksInitList;
				this.onInitializationFinished = onInitializationFinished;
			}
		}

		private static final class StartAppLovinInit implements Function0<Unit> {
			private final int index;
			private final List<Boolean> adNetworksInitList;
			private final Function0<Unit> onInitializationFinished;

			@Override
			public Unit invoke() {
				this.execute();
				return Unit.INSTANCE;
			}

			public final void execute() {
				AdsManager.postNetworkInit(adNetworksInitList, onInitializationFinished, index);
			}

			StartAppLovinInit(int index, List<Boolean> adNetworksInitList, Function0<Unit> onInitializationFinished) {
				this.index = index;
				this.adNetworksInitList = adNetworksInitList;
				this.onInitializationFinished = onInitializationFinished;
			}
		}
	}

	private static final class ConsentStateAction implements Function1<Boolean, Unit> {
		private final Context context;

		@Override
		public Unit invoke(Boolean p1) {
			this.invoke(p1.booleanValue());
			return Unit.INSTANCE;
		}

		public final void invoke(boolean hasConsent) {
			// A false consent value is ignored. A true value schedules AdManager init after 3000
			// ms.
			if (hasConsent) {
				AdManager.Companion adManager = AdManager.Companion;
				Context context = this.context;
				AppOpenAdManager appOpenManager = AdsManager.instance.getAppOpenManager();
				// This is false while no app-open manager exists.
				boolean enabled = appOpenManager != null ? appOpenManager.isEnabled() : false;
				adManager.initWithDelay(context, enabled, 3000L);
			}

		}

		ConsentStateAction(Context context) {
			this.context = context;
		}
	}

	private static final class TriggerReinitAction implements Function0<Unit> {
		private final Context context;

		@Override
		public Unit invoke() {
			this.execute();
			return Unit.INSTANCE;
		}

		public final void execute() {
			AdManager.Companion adManager = AdManager.Companion;
			Context context = this.context;
			AppOpenAdManager appOpenManager = AdsManager.instance.getAppOpenManager();
			boolean enabled = appOpenManager != null ? appOpenManager.isEnabled() : false;
			// This delay is 15000 ms, longer than the 3000 ms used after consent changes.
			adManager.initWithDelay(context, enabled, 15000L);
		}

		TriggerReinitAction(Context context) {
			this.context = context;
		}
	}

	private static final class TrackForegroundAction implements Function0<Unit> {
		private final Context context;

		@Override
		public Unit invoke() {
			this.execute();
			return Unit.INSTANCE;
		}

		public final void execute() {
			AppLifecycleTracker.instance.onForeground(context);
		}

		TrackForegroundAction(Context context) {
			this.context = context;
		}
	}

	private static final class TrackBackgroundAction implements Function0<Unit> {
		private final Context context;

		@Override
		public Unit invoke() {
			this.execute();
			return Unit.INSTANCE;
		}

		public final void execute() {
			AppLifecycleTracker.instance.onBackground(context);
		}

		TrackBackgroundAction(Context context) {
			this.context = context;
		}
	}

	private static final class AdmobInitStep implements OnInitializationCompleteListener {
		private final Function0<Unit> onInitializationFinished;

		@Override
		public void onInitializationComplete(@NonNull InitializationStatus it) {
			// A null finish action makes the SDK callback a no-op, so no readiness flag is set.
			if (onInitializationFinished != null) {
				onInitializationFinished.invoke();
			}

		}

		AdmobInitStep(Function0<Unit> onInitializationFinished) {
			this.onInitializationFinished = onInitializationFinished;
		}
	}

	private static final class AppLovinInitStep implements AppLovinSdk.SdkInitializationListener {
		private final Function0<Unit> onInitializationFinished;

		@Override
		public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
			if (onInitializationFinished != null) {
				onInitializationFinished.invoke();
			}

		}

		AppLovinInitStep(Function0<Unit> onInitializationFinished) {
			this.onInitializationFinished = onInitializationFinished;
		}
	}

	private static final class AdStateChangeListener implements AppOpenAdManager.AppOpenAdListener {
		private final Context appContext;

		@Override
		public void onAdStatusChanged(boolean hasConsent) {
			AdManager.Companion adManager = AdManager.Companion;
			Context context = this.appContext;
			// Unlike ConsentStateAction, this runs for both true and false. The value is passed to
			// initWithDelay and to the network manager.
			adManager.initWithDelay(context, hasConsent, 3000L);
			NetworkInitManager networkManager = AdsManager.instance.getNetworkManager();
			if (networkManager != null) {
				networkManager.onConsentChanged(hasConsent);
			}

		}

		AdStateChangeListener(Context appContext) {
			this.appContext = appContext;
		}
	}
}
