// Stand-in for the app's remote-config wrapper over Firebase Remote Config (also imported as
// app.config.RemoteConfig, app.remoteconfig.RemoteConfig, remoteconfig.RemoteFlags, remoteconfig.RemoteConfigHelper,
// app.config.ConfigStore, app.flags.FeatureFlags): a key without a fetched value gives the caller's default.
package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import config.AdPolicy;

public final class RemoteConfig {
    public static final RemoteConfig INSTANCE = new RemoteConfig();
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(FirebaseRemoteConfig.getInstance().getString(key));
    }

    public static <T> T getValue(String key, T defaultValue, Class<T> type) {
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        T parsed = gson.fromJson(value, type);
        return parsed != null ? parsed : defaultValue;
    }

    /** The ad policy: nothing is fetched, so it is the ad library's default policy. */
    public static AdPolicy getAdPolicy() {
        return AdPolicy.Companion.getDefault();
    }

    /** The viewer's extra-ad settings: never fetched, so the defaults (off). */
    public static adconfig.AdConfig getAdConfig() {
        return new adconfig.AdConfig(false, false, 0L, adtypes.BannerSize.BANNER_SMALL);
    }
}
