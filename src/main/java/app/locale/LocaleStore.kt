package app.locale

import android.content.Context
import android.content.res.Configuration
import com.artifex.sonui.MainApp
import java.util.Locale

/**
 * The app language the user chose (SelectLanguageActivity), kept in SharedPreferences. Until one is
 * chosen the device's language stands, and [wrap] leaves a context as it is.
 */
class LocaleStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val hasLanguage: Boolean
        get() = prefs.contains(KEY_LANGUAGE)

    var languageCode: String
        get() = prefs.getString(KEY_LANGUAGE, null) ?: SystemLocaleInfo().language
        set(value) {
            prefs.edit().putString(KEY_LANGUAGE, value).apply()
        }

    companion object {
        private const val PREFS_NAME = "locale_store"
        private const val KEY_LANGUAGE = "language_code"

        val shared: LocaleStore by lazy { LocaleStore(MainApp.g()) }

        /** A context whose configuration carries the chosen language (for an activity's attachBaseContext). */
        @JvmStatic
        fun wrap(base: Context): Context {
            val store = LocaleStore(base)
            if (!store.hasLanguage) return base
            val locale = Locale(store.languageCode)
            Locale.setDefault(locale)
            val config = Configuration(base.resources.configuration)
            config.setLocale(locale)
            return base.createConfigurationContext(config)
        }
    }
}
