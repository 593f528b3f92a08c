package recent

import android.content.Context
import app.model.ReadingNotice

/**
 * Keeps the one recent document as the JSON of its ReadingNotice in the app's preferences.
 */
object RecentDocumentUtils {
    private const val PREFS_NAME = "recent_document"
    private const val KEY_RECENT_DOCUMENT = "recent_document"

    fun getRecentDocument(context: Context): ReadingNotice =
        ReadingNotice.fromJson(prefs(context).getString(KEY_RECENT_DOCUMENT, null) ?: "")

    fun updateRecentDocument(context: Context, notice: ReadingNotice) {
        prefs(context).edit().putString(KEY_RECENT_DOCUMENT, notice.toString()).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
